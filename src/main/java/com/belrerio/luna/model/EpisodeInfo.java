/*
 * Parcelable episode that screens pass to each other in intents. The two-argument constructor
 * leaves id null and checked false until setId or setChecked is called.
 */
package com.belrerio.luna.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一集：序号、标题、播放地址，以及界面上的选中状态。序号只在本地按位置编出，服务端给的剧集没有（为 null）。
 * The Parcel constructor reads the fields in the order writeToParcel writes them.
 */
public class EpisodeInfo implements Parcelable {
    /**
     * Boxed Integer, so null can mark an episode with no local number, which a plain int could not
     * hold.
     */
    private Integer id;
    private String title;
    private String url;
    private boolean checked;

    public EpisodeInfo(String url, String title) {
        this.url = url;
        this.title = title;
    }

    protected EpisodeInfo(Parcel in) {
        // readValue pairs with writeValue, which records a null as well as a number, so a null id
        // survives the parcel round trip.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        title = in.readString();
        url = in.readString();
        // The boolean travels as one byte: 1 for true, 0 for false.
        checked = in.readByte() != 0;
    }

    public static final Creator<EpisodeInfo> CREATOR = new Creator<EpisodeInfo>() {
        @Override
        public EpisodeInfo createFromParcel(Parcel in) {
            return new EpisodeInfo(in);
        }

        @Override
        public EpisodeInfo[] newArray(int size) {
            return new EpisodeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(id);
        parcel.writeString(title);
        parcel.writeString(url);
        parcel.writeByte((byte) (checked ? 1 : 0));
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
