/*
 * Posts today's check-in result on RxBus; setEventType should run before sendRxBus, and it also
 * stores the flag through CheckInStateUtils as a side effect.
 */
package com.sina.anime.rxbus;

import com.sina.anime.utils.CheckInStateUtils;
import com.tortetor.common.event.RxBus;

public class EventCheckIn {
    private boolean hasCheckIn;

    public boolean getEventState() {
        return hasCheckIn;
    }

    public void sendRxBus() {
        RxBus.post(this);
    }

    public EventCheckIn setEventType(boolean hasCheckIn) {
        this.hasCheckIn = hasCheckIn;
        CheckInStateUtils.setTodayCheckinStatus(hasCheckIn);
        return this;
    }
}
