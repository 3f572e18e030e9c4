package com.youzan.androidsdk.event;

/**
 * Stand-in for Youzan's page event asking to check the user's bound mobile number.
 */
public abstract class AbsCheckAuthMobileEvent {
}
