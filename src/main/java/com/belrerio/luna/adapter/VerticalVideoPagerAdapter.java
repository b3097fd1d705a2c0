/*
 * Feeds a ViewPager2 with one video fragment per episode, and builds each play URL from a shared
 * base URL plus the episode path. setData replaces the episode list and the resume context
 * together, then bumps a version counter. The item ids and containsItem both encode that version,
 * so after each setData every old page is judged gone and is rebuilt from the new data. Only the
 * page at the remembered position gets the real URL and the seek offset.
 */
package com.belrerio.luna.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.belrerio.luna.model.EpisodeInfo;
import com.belrerio.luna.ui.search.VerticalVideoFragment;

import java.util.ArrayList;
import java.util.List;

public class VerticalVideoPagerAdapter extends FragmentStateAdapter {
    private final List<EpisodeInfo> episodeList = new ArrayList<>();
    private String title = "";
    private String baseUrl = ""; // 源站 baseUrl，用于拼完整播放 URL

    // 当前播放上下文：仅对应 position 的 fragment 使用
    private int currentPosition = -1;
    private String currentRealUrl = "";
    private long currentSeekPosition = 0;
    // Bumped on every setData so pages built from older data get new item ids
    private long dataVersion = 0;

    public VerticalVideoPagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    /**
     * Passing -1 as the position means no page matches, so every fragment starts from the
     * beginning.
     */
    public void setData(List<EpisodeInfo> episodeList, String title, String baseUrl) {
        setData(episodeList, title, baseUrl, -1, "", 0);
    }

    public void setData(List<EpisodeInfo> episodeList, String title, String baseUrl,
                        int currentPosition, String currentRealUrl, long currentSeekPosition) {
        this.episodeList.clear();
        if (episodeList != null) {
            this.episodeList.addAll(episodeList);
        }
        this.baseUrl = baseUrl != null ? baseUrl : "";
        this.title = title != null ? title : "";
        this.currentPosition = currentPosition;
        this.currentRealUrl = currentRealUrl;
        this.currentSeekPosition = currentSeekPosition;
        dataVersion++;
        notifyDataSetChanged();
    }

    @Override
    public Fragment createFragment(int position) {
        EpisodeInfo episode = episodeList.get(position);
        // baseUrl + episodeUrl 拼成完整的播放 URL
        String playUrl = baseUrl + episode.getUrl();
        // 仅当前集使用真实地址和续播位置，其余集从头播放
        boolean isCurrent = (position == currentPosition);
        String realUrl = isCurrent ? currentRealUrl : "";
        long seekPosition = isCurrent ? currentSeekPosition : 0;
        return VerticalVideoFragment.newInstance(
                position,
                playUrl,
                title,
                episode.getTitle(),
                realUrl,
                seekPosition,
                isCurrent
        );
    }

    @Override
    public int getItemCount() {
        return episodeList.size();
    }

    @Override
    public long getItemId(int position) {
        // Packs the data version into the high 32 bits and the position into the low ones; version
        // 2 and position 5 give (2 << 32) | 5 = 8589934597.
        return (dataVersion << 32) | position;
    }

    @Override
    public boolean containsItem(long itemId) {
        // Accepts an id only if its high half equals the current version and its low half is a
        // valid index, so ids from before the last setData are rejected.
        return (itemId >>> 32) == dataVersion && (itemId & 0xFFFFFFFFL) < episodeList.size();
    }

    public EpisodeInfo getEpisodeAt(int position) {
        if (position >= 0 && position < episodeList.size()) {
            return episodeList.get(position);
        }
        return null;
    }

    /**
     * Returns the adapter's own backing list, not a copy.
     */
    public List<EpisodeInfo> getEpisodeList() {
        return episodeList;
    }
}
