package com.tendcloud.tenddata;

import android.content.Context;

/**
 * Stand-in for TalkingData's TCAgent: events are accepted and not sent.
 */
public class TCAgent {

    public static void onEvent(Context context, String eventId) {
    }
}
