package com.mob;

/**
 * Stand-in for MobTech's MobSDK (ShareSDK core): records the user's privacy-policy answer.
 */
public class MobSDK {
    private static Boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted, Object callback) {
        policyGranted = granted;
    }
}
