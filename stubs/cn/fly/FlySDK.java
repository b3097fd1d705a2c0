// Stand-in for MobTech's FlySDK: keeps the user's privacy-policy grant, which the FlyVerify stand-in requires.
package cn.fly;

public class FlySDK {
    private static boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
