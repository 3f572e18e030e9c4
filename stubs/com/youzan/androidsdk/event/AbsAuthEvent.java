package com.youzan.androidsdk.event;

import android.content.Context;

/**
 * Stand-in for Youzan's page event asking the app to log the user in.
 */
public abstract class AbsAuthEvent {

    public abstract void call(Context context, boolean needLogin);
}
