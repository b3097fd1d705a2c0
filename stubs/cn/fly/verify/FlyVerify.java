// Stand-in for FlyVerify one-tap login: no carrier service; with a SIM (system property stub.sim.phone) it vouches for that number through stubserver.SignIn.
package cn.fly.verify;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.UUID;

import cn.fly.FlySDK;
import cn.fly.verify.common.exception.VerifyException;
import cn.fly.verify.datatype.UiSettings;
import cn.fly.verify.datatype.VerifyResult;
import stubserver.SignIn;

public class FlyVerify {
    public static void preVerify(PreVerifyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            VerifyException e = check();
            if (e == null) {
                callback.onComplete(null);
            } else {
                callback.onFailure(e);
            }
        });
    }

    /** Shows no page: answers as if the user tapped the login button at once. */
    public static void verify(VerifyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            VerifyException e = check();
            if (e != null) {
                callback.onFailure(e);
                return;
            }
            String phone = System.getProperty("stub.sim.phone");
            callback.onComplete(new VerifyResult(UUID.randomUUID().toString(),
                    SignIn.issue("flyverify", phone), operator(phone)));
        });
    }

    public static void finishOAuthPage() {
    }

    public static void setUiSettings(UiSettings uiSettings) {
    }

    private static VerifyException check() {
        if (!FlySDK.isPolicyGranted()) {
            return new VerifyException(1, "privacy policy not granted");
        }
        String phone = System.getProperty("stub.sim.phone");
        if (phone == null || phone.isEmpty()) {
            return new VerifyException(2, "no SIM card");
        }
        return null;
    }

    /** The carrier by the number's prefix: CUCC, CTCC, else CMCC. */
    private static String operator(String phone) {
        String prefix = phone.length() >= 3 ? phone.substring(0, 3) : phone;
        if (Arrays.asList("130", "131", "132", "145", "155", "156", "166", "175", "176", "185", "186").contains(prefix)) {
            return "CUCC";
        }
        if (Arrays.asList("133", "149", "153", "173", "177", "180", "181", "189", "190", "191", "193", "199").contains(prefix)) {
            return "CTCC";
        }
        return "CMCC";
    }
}
