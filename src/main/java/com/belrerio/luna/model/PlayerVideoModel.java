/*
 * Video details that can be sent between Android components as a Parcelable: title, URL, source,
 * path, episode, host and a nested playlist. writeToParcel writes the six strings in a fixed order
 * and then the playlist with its sizes first. The Parcel constructor reads everything back in
 * exactly that order.
 */
package com.belrerio.luna.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PlayerVideoModel implements Parcelable {
    private String title;
    private String url;
    private String sourceAddress;
    private String path;
    private String episode;
    private String host;
    /**
     * Outer list of groups, each an inner list of EpisodeInfo entries.
     */
    private List<List<EpisodeInfo>> playList;

    /**
     * Sets only title and playList; the other five strings stay null until their setters are
     * called.
     */
    public PlayerVideoModel(String title,List<List<EpisodeInfo>> playList){
        this.title=title;
        this.playList=playList;
    }

    /**
     * The read order must match writeToParcel field for field, or every later value is read from
     * the wrong place.
     */
    protected PlayerVideoModel(Parcel in) {
        title = in.readString();
        url = in.readString();
        sourceAddress = in.readString();
        path = in.readString();
        episode = in.readString();
        host = in.readString();
        int listSize = in.readInt();
        // -1 marks a null playlist, and in that case playList stays null. An empty list was
        // written as 0 and comes back as an empty list.
        if (listSize >= 0) {
            playList = new ArrayList<>(listSize);
            for (int i = 0; i < listSize; i++) {
                // Each inner list is preceded by its own size. For [[a,b],[c]] the reader sees 2,
                // then 2, a, b, then 1, c.
                int innerListSize = in.readInt();
                List<EpisodeInfo> innerList = new ArrayList<>(innerListSize);
                for (int j = 0; j < innerListSize; j++) {
                    // Reads each entry straight from the shared parcel, so EpisodeInfo must read
                    // back exactly what its writeToParcel wrote.
                    EpisodeInfo episodeInfo = EpisodeInfo.CREATOR.createFromParcel(in);
                    innerList.add(episodeInfo);
                }
                playList.add(innerList);
            }
        }
    }

    public static final Creator<PlayerVideoModel> CREATOR = new Creator<PlayerVideoModel>() {
        @Override
        public PlayerVideoModel createFromParcel(Parcel in) {
            return new PlayerVideoModel(in);
        }

        @Override
        public PlayerVideoModel[] newArray(int size) {
            return new PlayerVideoModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(url);
        parcel.writeString(sourceAddress);
        parcel.writeString(path);
        parcel.writeString(episode);
        parcel.writeString(host);
        // Writes -1 so that null and empty stay distinct after the round trip.
        if (playList == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(playList.size());
            for (List<EpisodeInfo> linesValue : playList) {
                // The size of each inner list is read here, so inner lists must be non-null when
                // the object is written.
                parcel.writeInt(linesValue.size());
                for (EpisodeInfo value : linesValue) {
                    value.writeToParcel(parcel, i);
                }
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<List<EpisodeInfo>> getPlayList() {
        return playList;
    }

    public void setPlayList(List<List<EpisodeInfo>> playList) {
        this.playList = playList;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSourceAddress() {
        return sourceAddress;
    }

    public void setSourceAddress(String address) {
        this.sourceAddress = address;
    }

    public String getPath() {
        return path;
    }
    public void setPath(String path) {
        this.path = path;
    }

    public String getEpisode() {
        return episode;
    }
    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public String getHost() {
        return host;
    }
    public void setHost(String host) {
        this.host = host;
    }
    
}
