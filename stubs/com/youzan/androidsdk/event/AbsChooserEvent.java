package com.youzan.androidsdk.event;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Youzan's page event asking the app to open a file chooser.
 */
public abstract class AbsChooserEvent {

    public abstract void call(Context context, Intent intent, int requestCode) throws ActivityNotFoundException;
}
