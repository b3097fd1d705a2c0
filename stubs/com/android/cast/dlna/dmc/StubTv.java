// Stand-in for a DLNA TV (media renderer) on the LAN: the TVs that system property stub.dlna.tvs names, each with its AVTransport state.
package com.android.cast.dlna.dmc;

import android.os.SystemClock;

import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.ManufacturerDetails;
import org.fourthline.cling.model.meta.ModelDetails;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.RemoteDeviceIdentity;
import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.support.model.PositionInfo;
import org.fourthline.cling.support.model.TransportState;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The TV does not fetch or decode the media. It learns no track length either: that is the
 * number of seconds in system property stub.dlna.duration, read when a URI is set (unset: 0, unknown).
 * While PLAYING the position advances with the uptime clock.
 */
public final class StubTv extends RemoteDevice {
    private static final String NOT_AVAILABLE = "701 Transition not available";
    private static final Map<String, StubTv> TVS = new LinkedHashMap<>();
    private static int created;

    private String uri;
    private String title;
    private TransportState state = TransportState.NO_MEDIA_PRESENT;
    private long durationSeconds;
    /** Position at playingSince (while PLAYING) or the fixed position (otherwise). */
    private long positionMillis;
    private long playingSince;

    private StubTv(String friendlyName, URL descriptorURL) {
        super(new RemoteDeviceIdentity(descriptorURL), new DeviceType("MediaRenderer"),
                new DeviceDetails(friendlyName, new ManufacturerDetails("Stub"), new ModelDetails("Stub TV")));
    }

    /**
     * The TVs named in stub.dlna.tvs (comma-separated friendly names; none when unset), one object
     * per name. A TV no longer named is switched off: named again later, it starts afresh.
     */
    static synchronized List<StubTv> switchedOn() {
        List<StubTv> tvs = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (String name : System.getProperty("stub.dlna.tvs", "").split(",")) {
            if (!name.trim().isEmpty()) names.add(name.trim());
        }
        TVS.keySet().retainAll(names);
        for (String name : names) {
            StubTv tv = TVS.get(name);
            if (tv == null) {
                try {
                    tv = new StubTv(name, new URL("http", "127.0.0.1", 49152, "/" + created++ + "/description.xml"));
                } catch (MalformedURLException e) {
                    throw new IllegalStateException(e);
                }
                TVS.put(name, tv);
            }
            tvs.add(tv);
        }
        return tvs;
    }

    /** For tests: the switched-on TV with this friendly name once a search has found it, else null. */
    public static synchronized StubTv find(String friendlyName) {
        return TVS.get(friendlyName);
    }

    public synchronized String getUri() {
        return uri;
    }

    public synchronized String getTitle() {
        return title;
    }

    public synchronized TransportState getState() {
        return state;
    }

    public synchronized long getPositionMillis() {
        long position = state == TransportState.PLAYING ? positionMillis + SystemClock.uptimeMillis() - playingSince : positionMillis;
        return durationSeconds > 0 ? Math.min(position, durationSeconds * 1000) : position;
    }

    synchronized void setUri(String uri, String title) {
        this.uri = uri;
        this.title = title;
        durationSeconds = Long.getLong("stub.dlna.duration", 0L);
        positionMillis = 0;
        state = TransportState.STOPPED;
    }

    /** Each action returns null on success, else the UPnP error. */
    synchronized String play() {
        if (uri == null) return NOT_AVAILABLE;
        if (state != TransportState.PLAYING) {
            playingSince = SystemClock.uptimeMillis();
            state = TransportState.PLAYING;
        }
        return null;
    }

    synchronized String pause() {
        if (state != TransportState.PLAYING) return NOT_AVAILABLE;
        positionMillis = getPositionMillis();
        state = TransportState.PAUSED_PLAYBACK;
        return null;
    }

    synchronized String stop() {
        positionMillis = 0;
        state = uri == null ? TransportState.NO_MEDIA_PRESENT : TransportState.STOPPED;
        return null;
    }

    synchronized String seek(long millis) {
        if (uri == null) return NOT_AVAILABLE;
        positionMillis = millis;
        playingSince = SystemClock.uptimeMillis();
        return null;
    }

    synchronized PositionInfo positionInfo() {
        return new PositionInfo(durationSeconds, getPositionMillis() / 1000);
    }
}
