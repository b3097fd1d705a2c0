// Stand-in for media3's HLS module (not served): plays a VOD media playlist as the run of its segments, each read by media3's progressive extractors.
package androidx.media3.exoplayer.hls;

import android.net.Uri;
import android.os.Handler;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.UriUtil;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSourceUtil;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.source.CompositeMediaSource;
import androidx.media3.exoplayer.source.ConcatenatingMediaSource2;
import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.upstream.Allocator;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Unlike media3's HlsMediaSource, this stub reads only #EXTINF lines and URI lines: it ignores
 * encryption keys, discontinuities and live reloading, and the URIs of a master playlist would be
 * played as segments instead of choosing a variant.
 */
public final class HlsMediaSource extends CompositeMediaSource<Void> {
    private final MediaItem mediaItem;
    private final DataSource.Factory dataSourceFactory;
    private MediaSource segments;
    private volatile IOException error;

    /** Made by DefaultMediaSourceFactory, by reflection, for .m3u8 items. */
    public static final class Factory implements MediaSource.Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        @Override
        public MediaSource.Factory setDrmSessionManagerProvider(DrmSessionManagerProvider provider) {
            return this;
        }

        @Override
        public MediaSource.Factory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy policy) {
            // The policy is dropped too, whereas media3 applies it to playlist and segment loads.
            return this;
        }

        @Override
        public int[] getSupportedTypes() {
            return new int[]{C.CONTENT_TYPE_HLS};
        }

        @Override
        public MediaSource createMediaSource(MediaItem mediaItem) {
            return new HlsMediaSource(mediaItem, dataSourceFactory);
        }
    }

    private HlsMediaSource(MediaItem mediaItem, DataSource.Factory dataSourceFactory) {
        this.mediaItem = mediaItem;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public MediaItem getMediaItem() {
        return mediaItem;
    }

    /** Reads the playlist off the playback thread, then plays its segments (#EXTINF durations) one after another. */
    @Override
    protected void prepareSourceInternal(TransferListener transferListener) {
        super.prepareSourceInternal(transferListener);
        Handler handler = Util.createHandlerForCurrentLooper();
        new Thread(() -> {
            DataSource source = dataSourceFactory.createDataSource();
            try {
                Uri uri = mediaItem.localConfiguration.uri;
                source.open(new DataSpec(uri));
                String playlist = new String(DataSourceUtil.readToEnd(source), StandardCharsets.UTF_8);
                ConcatenatingMediaSource2.Builder builder = new ConcatenatingMediaSource2.Builder()
                        .setMediaSourceFactory(new ProgressiveMediaSource.Factory(dataSourceFactory));
                long durationMs = C.TIME_UNSET;
                for (String line : playlist.split("\n")) {
                    line = line.trim();
                    if (line.startsWith("#EXTINF:")) {
                        durationMs = (long) (Double.parseDouble(line.substring(8).split(",")[0]) * 1000);
                    } else if (!line.isEmpty() && !line.startsWith("#")) {
                        builder.add(MediaItem.fromUri(UriUtil.resolveToUri(uri.toString(), line)), durationMs);
                    }
                }
                MediaSource built = builder.build();
                handler.post(() -> {
                    segments = built;
                    prepareChildSource(null, built);
                });
            } catch (IOException | RuntimeException e) {
                error = e instanceof IOException ? (IOException) e : new IOException(e);
            } finally {
                DataSourceUtil.closeQuietly(source);
            }
        }, "hls-playlist").start();
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        if (error != null) throw error;
        super.maybeThrowSourceInfoRefreshError();
    }

    @Override
    protected void onChildSourceInfoRefreshed(Void id, MediaSource mediaSource, Timeline timeline) {
        refreshSourceInfo(timeline);
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        return segments.createPeriod(id, allocator, startPositionUs);
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
        segments.releasePeriod(mediaPeriod);
    }
}
