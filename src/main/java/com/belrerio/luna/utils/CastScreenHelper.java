/*
 * Keeps one DLNA casting session for the app. setDevice connects a renderer through
 * DLNACastManager and stores both the device and the DeviceControl it returns. The play, resume,
 * pause, stop, seek and position methods all work through that stored control. Results of the
 * control actions go to one registered OnCastListener as success or failure, tagged with a
 * ControlType. Renderer events other than connect and disconnect are only logged. setDevice must
 * run before any control method; otherwise play, resume, pause and stop report a failure at once,
 * while seek and position queries do nothing.
 */
package com.belrerio.luna.utils;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.cast.dlna.dmc.DLNACastManager;
import com.android.cast.dlna.dmc.control.DeviceControl;
import com.android.cast.dlna.dmc.control.OnDeviceControlListener;
import com.android.cast.dlna.dmc.control.ServiceActionCallback;
import com.google.gson.Gson;

import kotlin.Unit;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.support.lastchange.EventedValue;
import org.fourthline.cling.support.model.PositionInfo;
import org.fourthline.cling.support.model.TransportState;

public class CastScreenHelper {
    private static final String TAG = "CastScreenHelper";
    /**
     * Set together with deviceControl in setDevice and cleared together with it in disconnect(),
     * always under the instance lock. It is also how onDisconnected tells whether a disconnect
     * event belongs to the current session.
     */
    private Device currentDevice;
    private DeviceControl deviceControl;
    /**
     * volatile, so the double-checked locking in getInstance() never hands out a reference to a
     * partly constructed instance.
     */
    private static volatile CastScreenHelper sInstance;
    /**
     * Holds a single listener, and setting a new one replaces the old. Callbacks read it without
     * the lock, so each one checks it for null first.
     */
    private OnCastListener onCastListener;

    /**
     * 投屏控制操作类型
     */
    public enum ControlType {
        PLAY,
        RESUME,
        PAUSE,
        STOP
    }

    public interface OnCastListener {
        void onConnected();

        /**
         * 投屏断开
         */
        void onDisconnect();

        /**
         * 被投屏后的 操作 成功后的回调
         */
        void onControlSuccess(ControlType controlType);

        /**
         * 被投屏后的 操作 失败后的回调
         */
        void onControlFailed(ControlType controlType, String error);
    }

    private CastScreenHelper() {
    }

    public static CastScreenHelper getInstance() {
        if (sInstance == null) {
            synchronized (CastScreenHelper.class) {
                if (sInstance == null) {
                    sInstance = new CastScreenHelper();
                }
            }
        }
        return sInstance;
    }

    public synchronized void setDevice(Device device) {
        // 连接新的设备，先断开已连接的设备
        if (deviceControl != null && currentDevice != null) {
            disconnect();
        }

        currentDevice = device;
        deviceControl = DLNACastManager.INSTANCE.connectDevice(device, new OnDeviceControlListener() {
            @Override
            public void onConnected(@NonNull Device<?, ?, ?> device) {
                if (onCastListener != null)
                    onCastListener.onConnected();
            }

            @Override
            public void onDisconnected(@NonNull Device<?, ?, ?> device) {
                synchronized (CastScreenHelper.this) {
                    // Events for any device other than currentDevice are ignored, so a late
                    // disconnect from a device that a later setDevice call replaced cannot clear
                    // the newer session. Example: after switching from A to B, a disconnect for A
                    // returns here and B stays connected.
                    if (!device.equals(currentDevice)) return;
                    disconnect();
                }
                // The listener runs after the state is cleared and outside the lock. So
                // isConnected() called from onDisconnect() returns false, and the listener never
                // runs while the lock is held.
                if (onCastListener != null)
                    onCastListener.onDisconnect();
            }

            @Override
            public void onEventChanged(@NonNull EventedValue<?> eventedValue) {
                Log.d(TAG, "onEventChanged: " + new Gson().toJson(eventedValue));
            }

            @Override
            public void onAvTransportStateChanged(@NonNull TransportState transportState) {
                Log.d(TAG, "onAvTransportStateChanged: " + new Gson().toJson(transportState));
            }

            @Override
            public void onRendererVolumeChanged(int volume) {
                Log.d(TAG, "onRendererVolumeChanged: " + volume);
            }

            @Override
            public void onRendererVolumeMuteChanged(boolean mute) {
                Log.d(TAG, "onRendererVolumeMuteChanged: " + mute);
            }
        });
    }

    public void getPositionInfo(ServiceActionCallback<PositionInfo> cb) {
        // The field is read once into a local, so the null check and the call use the same
        // reference even if disconnect() clears the field in between. With no device, the callback
        // is never invoked.
        DeviceControl control = deviceControl;
        if (control == null) return;
        control.getPositionInfo(cb);
    }

    public void seek(long position,ServiceActionCallback<Unit> cb){
        // Uses the same single read as getPositionInfo. The position goes to the control
        // unchanged, and nothing is called back when no device is set.
        DeviceControl control = deviceControl;
        if (control == null) return;
        control.seek(position,cb);
    }

    public synchronized void setOnCastListener(OnCastListener onCastListener) {
        this.onCastListener = onCastListener;
    }

    public synchronized void removeOnCastListener() {
        this.onCastListener = null;
    }

    /**
     * Hands the current device to DLNACastManager.disconnectDevice, then clears both fields so
     * isConnected() becomes false. It does not call onDisconnect(); only the renderer's disconnect
     * callback in setDevice does that.
     */
    public synchronized void disconnect() {
        DLNACastManager.INSTANCE.disconnectDevice(currentDevice);
        if (deviceControl != null)
            deviceControl = null;
        currentDevice = null;
    }

    public synchronized boolean isConnected() {
        return currentDevice != null && deviceControl != null;
    }

    public synchronized Device getCurrentDevice() {
        return currentDevice;
    }

    public void play(String videoUrl, String title) {
        DeviceControl control = deviceControl;
        // With no control, the failure is reported synchronously with a fixed not-connected
        // message. resume, pause and stop follow the same pattern.
        if (control == null) {
            if (onCastListener != null)
                onCastListener.onControlFailed(ControlType.PLAY, "设备未连接");
            return;
        }
        // PLAY success means the renderer accepted the URI and title and then started playing.
        ServiceActionCallback<Unit> played = new ServiceActionCallback<Unit>() {
            @Override
            public void onSuccess(Unit s) {
                if (onCastListener != null)
                    onCastListener.onControlSuccess(ControlType.PLAY);
            }

            @Override
            public void onFailure(String msg) {
                if (onCastListener != null)
                    onCastListener.onControlFailed(ControlType.PLAY, msg);
            }
        };
        // Works in two steps: the URI and title are set first, and play is sent only from that
        // step's success callback. A failure at either step reaches the listener once, as a PLAY
        // failure carrying the renderer's message.
        control.setAVTransportURI(videoUrl, title, new ServiceActionCallback<Unit>() {
            @Override
            public void onSuccess(Unit s) {
                control.play("1", played);
            }

            @Override
            public void onFailure(String msg) {
                played.onFailure(msg);
            }
        });
    }

    public void resume() {
        DeviceControl control = deviceControl;
        if (control == null) {
            if (onCastListener != null)
                onCastListener.onControlFailed(ControlType.RESUME, "设备未连接");
            return;
        }
        // Sends the same play action as the second step of play(), but without setting a URI
        // first; only the reported ControlType differs.
        control.play("1", new ServiceActionCallback<Unit>() {
            @Override
            public void onSuccess(Unit s) {
                if (onCastListener != null)
                    onCastListener.onControlSuccess(ControlType.RESUME);
            }

            @Override
            public void onFailure(String msg) {
                if (onCastListener != null)
                    onCastListener.onControlFailed(ControlType.RESUME, msg);
            }
        });
    }

    public void pause() {
        DeviceControl control = deviceControl;
        if (control == null) {
            if (onCastListener != null)
                onCastListener.onControlFailed(ControlType.PAUSE, "设备未连接");
            return;
        }
        control.pause(new ServiceActionCallback<Unit>() {
            @Override
            public void onSuccess(Unit s) {
                if (onCastListener != null)
                    onCastListener.onControlSuccess(ControlType.PAUSE);
            }

            @Override
            public void onFailure(String msg) {
                if (onCastListener != null)
                    onCastListener.onControlFailed(ControlType.PAUSE, msg);
            }
        });
    }

    public void stop() {
        DeviceControl control = deviceControl;
        if (control == null) {
            if (onCastListener != null)
                onCastListener.onControlFailed(ControlType.STOP, "设备未连接");
            return;
        }
        // A successful stop also ends the session. The listener hears STOP success first, then
        // disconnect() clears the device and control, so later control calls fail as not connected
        // until setDevice runs again. A failed stop keeps the session.
        control.stop(new ServiceActionCallback<Unit>() {
            @Override
            public void onSuccess(Unit s) {
                if (onCastListener != null)
                    onCastListener.onControlSuccess(ControlType.STOP);
                disconnect();
            }

            @Override
            public void onFailure(String msg) {
                if (onCastListener != null)
                    onCastListener.onControlFailed(ControlType.STOP, msg);
            }
        });
    }
}
