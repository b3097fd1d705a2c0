// Stand-in for MobTech's MobSDK: keeps the privacy-policy grant and the app's controller (the stand-ins collect no data).
package com.mob;

public class MobSDK {
    private static MobCustomController controller;
    private static boolean policyGranted;

    public static void submitPolicyGrantResult(MobCustomController customController, boolean granted) {
        controller = customController;
        policyGranted = granted;
    }
}
