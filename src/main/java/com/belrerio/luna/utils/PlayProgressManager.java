package com.belrerio.luna.utils;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

/**
 * 播放进度管理类
 * 使用 MMKV 持久化存储播放进度和当前选中的分片索引
 * 提供基于视频ID和分片索引的读写功能
 */
public class PlayProgressManager {
    private static final String MMKV_ID = "play_progress";
    private static final String KEY_PREFIX = "progress_";
    private static final long MIN_SAVE_PROGRESS = 10L; // 10秒
    private static final long MIN_RESUME_PROGRESS = 5L; // 5秒
    
    // 存储当前选中的分片索引的 key 前缀（也使用 MMKV）
    private static final String KEY_EPISODE_POSITION_PREFIX = "episode_position_";

    private final MMKV mmkv;
    private static volatile PlayProgressManager sInstance;

    private PlayProgressManager() {
        mmkv = MMKV.mmkvWithID(MMKV_ID);
    }

    public static PlayProgressManager getInstance() {
        // Double-checked locking. The volatile field makes the fully constructed instance visible
        // to other threads.
        if (sInstance == null) {
            synchronized (PlayProgressManager.class) {
                if (sInstance == null) {
                    sInstance = new PlayProgressManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 生成 key
     * @param videoId 视频ID
     * @param episodeIndex 分片索引
     * @return key
     */
    private String generateKey(String videoId, int episodeIndex) {
        if (TextUtils.isEmpty(videoId)) {
            return null;
        }
        // For example, videoId "abc" with episode 2 gives "progress_abc_2". An empty or null id
        // yields null, which every caller treats as a no-op.
        return KEY_PREFIX + videoId + "_" + episodeIndex;
    }

    /**
     * 保存播放进度
     * @param videoId 视频ID
     * @param episodeIndex 分片索引
     * @param positionMs 播放进度（毫秒）
     */
    public void saveProgress(String videoId, int episodeIndex, long positionMs) {
        String key = generateKey(videoId, episodeIndex);
        if (key == null) {
            return;
        }
        
        // 只保存超过最小阈值的进度
        if (positionMs / 1000L < MIN_SAVE_PROGRESS) {
            // Integer division truncates: 9999 ms gives 9 and is skipped, while 10000 ms is
            // stored. A skipped save leaves any earlier value for that key in place.
            return;
        }
        
        mmkv.encode(key, positionMs);
    }

    /**
     * 获取播放进度
     * @param videoId 视频ID
     * @param episodeIndex 分片索引
     * @return 播放进度（毫秒），如果没有保存记录或进度太小则返回 -1
     */
    public long getProgress(String videoId, int episodeIndex) {
        String key = generateKey(videoId, episodeIndex);
        if (key == null) {
            return -1;
        }
        
        long positionMs = mmkv.decodeLong(key, -1L);
        
        // 如果进度小于最小恢复阈值，返回 -1
        if (positionMs > 0 && positionMs / 1000L < MIN_RESUME_PROGRESS) {
            // For example, 4999 ms gives 4, which is below 5, so -1 is returned. Zero passes
            // through unchanged. Values written by saveProgress are always at least 10000 ms, so
            // this filter never applies to them.
            return -1;
        }
        
        return positionMs;
    }

    /**
     * 清除指定视频和分片的播放进度
     * @param videoId 视频ID
     * @param episodeIndex 分片索引
     */
    public void clearProgress(String videoId, int episodeIndex) {
        String key = generateKey(videoId, episodeIndex);
        if (key == null) {
            return;
        }
        mmkv.removeValueForKey(key);
    }

    /**
     * 清除所有播放进度
     */
    public void clearAllProgress() {
        // Episode positions live in the same MMKV instance, so they are wiped too.
        mmkv.clearAll();
    }

    /**
     * 保存当前选中的分片索引（使用 MMKV）
     * @param videoId 视频ID
     * @param position 分片索引
     */
    public void saveEpisodePosition(String videoId, int position) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        // The separate prefix keeps these keys apart from the progress keys.
        mmkv.encode(KEY_EPISODE_POSITION_PREFIX + videoId, position);
    }

    /**
     * 获取当前选中的分片索引（使用 MMKV）
     * @param videoId 视频ID
     * @return 分片索引，如果没有保存记录则返回 -1
     */
    public int getEpisodePosition(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return -1;
        }
        return mmkv.decodeInt(KEY_EPISODE_POSITION_PREFIX + videoId, -1);
    }

    /**
     * 清除指定视频的当前选中分片索引
     * @param videoId 视频ID
     */
    public void clearEpisodePosition(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        mmkv.removeValueForKey(KEY_EPISODE_POSITION_PREFIX + videoId);
    }
}
