/*
 * Parcelable source line, holding a title, its episodes and a checked UI flag, so a list of them
 * can cross screens in an Intent. The constructor that reads a Parcel and writeToParcel must keep
 * the same field order, and CREATOR is what the framework uses to rebuild instances.
 */
package com.belrerio.luna.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 一个数据源（线路）及其剧集列表；checked 是界面上的选中状态。
 * Parcelable because the cast screen receives the list through an Intent extra.
 */
public class VideoSourceChildModel implements Parcelable {
    private String title;
    private ArrayList<EpisodeInfo> episodeList;
    private boolean checked;

    public VideoSourceChildModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: title, then episode list, then checked
     * byte. Changing one side alone corrupts every field after it.
     */
    protected VideoSourceChildModel(Parcel in) {
        title = in.readString();
        // Requires EpisodeInfo to be Parcelable with its own CREATOR; a null list written by
        // writeTypedList reads back as null, not as an empty list.
        episodeList = in.createTypedArrayList(EpisodeInfo.CREATOR);
        // Any non-zero byte means true, which matches the 1 or 0 written below.
        checked = in.readByte() != 0;
    }

    public static final Creator<VideoSourceChildModel> CREATOR = new Creator<VideoSourceChildModel>() {
        @Override
        public VideoSourceChildModel createFromParcel(Parcel in) {
            return new VideoSourceChildModel(in);
        }

        @Override
        public VideoSourceChildModel[] newArray(int size) {
            return new VideoSourceChildModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the flattened data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeTypedList(episodeList);
        // Booleans travel as a byte because Parcel's readBoolean and writeBoolean exist only on
        // newer API levels.
        parcel.writeByte((byte) (checked ? 1 : 0));
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<EpisodeInfo> getEpisodeList() {
        return episodeList;
    }

    public void setEpisodeList(ArrayList<EpisodeInfo> episodeList) {
        this.episodeList = episodeList;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
