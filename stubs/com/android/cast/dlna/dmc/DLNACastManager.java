// Stand-in for DLNA-Cast's control point: no SSDP on the LAN; a search finds the stub TVs (StubTv) and connects to them in-process.
package com.android.cast.dlna.dmc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.cast.dlna.dmc.control.DeviceControl;
import com.android.cast.dlna.dmc.control.OnDeviceControlListener;
import com.android.cast.dlna.dmc.control.ServiceActionCallback;

import kotlin.Unit;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.support.model.PositionInfo;
import org.fourthline.cling.support.model.TransportState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Every listener and callback runs on the main thread, posted after the call that causes it.
 * Use it from the main thread.
 */
public final class DLNACastManager {
    public static final DLNACastManager INSTANCE = new DLNACastManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnDeviceRegistryListener> registryListeners = new ArrayList<>();
    private final List<StubTv> found = new ArrayList<>();
    /** The listener of each connected device; a device leaves it on disconnectDevice. */
    private final Map<Device<?, ?, ?>, OnDeviceControlListener> connected = new HashMap<>();

    private DLNACastManager() {
    }

    /** Starts the control point, which searches once (there is no service to bind in the stand-in). */
    public void bindCastService(Context context) {
        search(null);
    }

    public void unbindCastService(Context context) {
    }

    /** The listener hears at once of the devices found so far, then of each one found later. */
    public void registerDeviceListener(OnDeviceRegistryListener listener) {
        registryListeners.add(listener);
        for (StubTv tv : found) {
            report(listener, tv, true);
        }
    }

    public void unregisterListener(Object listener) {
        registryListeners.remove(listener);
    }

    /**
     * Reports each switched-on TV not found before, and each found TV that is now switched off as
     * removed. Every stub TV is a MediaRenderer, so type is not checked.
     */
    public void search(DeviceType type) {
        List<StubTv> switchedOn = StubTv.switchedOn();
        for (StubTv tv : new ArrayList<>(found)) {
            if (switchedOn.contains(tv)) continue;
            found.remove(tv);
            for (OnDeviceRegistryListener listener : registryListeners) {
                report(listener, tv, false);
            }
        }
        for (StubTv tv : switchedOn) {
            if (found.contains(tv)) continue;
            found.add(tv);
            for (OnDeviceRegistryListener listener : registryListeners) {
                report(listener, tv, true);
            }
        }
    }

    private void report(OnDeviceRegistryListener listener, StubTv tv, boolean added) {
        mainHandler.post(() -> {
            if (!registryListeners.contains(listener)) return;
            if (added) {
                listener.onDeviceAdded(tv);
            } else {
                listener.onDeviceRemoved(tv);
            }
        });
    }

    public DeviceControl connectDevice(Device device, OnDeviceControlListener listener) {
        StubTv tv = (StubTv) device;
        connected.put(tv, listener);
        mainHandler.post(() -> {
            if (connected.get(tv) == listener) listener.onConnected(tv);
        });
        return new TvControl(tv, listener);
    }

    /** Ends the connection the caller asked to end: its listener hears nothing more (no onDisconnected). */
    public void disconnectDevice(Device device) {
        connected.remove(device);
    }

    private final class TvControl implements DeviceControl {
        private final StubTv tv;
        private final OnDeviceControlListener listener;

        TvControl(StubTv tv, OnDeviceControlListener listener) {
            this.tv = tv;
            this.listener = listener;
        }

        /** Runs the action (null on success, else the UPnP error), answers it, then tells the listener of the transport state if it changed. */
        private void run(Supplier<String> action, ServiceActionCallback<Unit> callback) {
            TransportState before = tv.getState();
            String error = action.get();
            mainHandler.post(() -> {
                if (error == null) {
                    callback.onSuccess(Unit.INSTANCE);
                } else {
                    callback.onFailure(error);
                }
            });
            TransportState after = tv.getState();
            if (after != before) {
                mainHandler.post(() -> {
                    if (connected.get(tv) == listener) listener.onAvTransportStateChanged(after);
                });
            }
        }

        @Override
        public void setAVTransportURI(String uri, String title, ServiceActionCallback<Unit> callback) {
            run(() -> {
                tv.setUri(uri, title);
                return null;
            }, callback);
        }

        @Override
        public void play(String speed, ServiceActionCallback<Unit> callback) {
            run(tv::play, callback);
        }

        @Override
        public void pause(ServiceActionCallback<Unit> callback) {
            run(tv::pause, callback);
        }

        @Override
        public void stop(ServiceActionCallback<Unit> callback) {
            run(tv::stop, callback);
        }

        @Override
        public void seek(long millis, ServiceActionCallback<Unit> callback) {
            run(() -> tv.seek(millis), callback);
        }

        @Override
        public void getPositionInfo(ServiceActionCallback<PositionInfo> callback) {
            PositionInfo info = tv.positionInfo();
            mainHandler.post(() -> callback.onSuccess(info));
        }
    }
}
