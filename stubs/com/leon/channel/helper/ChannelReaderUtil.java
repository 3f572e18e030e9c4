package com.leon.channel.helper;

import android.content.Context;

/**
 * Stand-in for VasDolly's ChannelReaderUtil (channel written into the signed APK). Not on Maven
 * Central. An APK built here carries no channel block, so no channel is read.
 */
public class ChannelReaderUtil {
    public static String getChannel(Context context) {
        return null;
    }
}
