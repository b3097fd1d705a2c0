// Stand-in for MobTech's MobSDK: takes the privacy-policy grant and the app's controller; the stand-ins collect no data, so neither is kept.
package com.mob;

public class MobSDK {

    public static void submitPolicyGrantResult(MobCustomController customController, boolean granted) {
    }
}
