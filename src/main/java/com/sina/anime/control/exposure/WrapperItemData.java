/*
 * Holds an item's attach and detach times in milliseconds for exposure-duration checks.
 */
package com.sina.anime.control.exposure;

public class WrapperItemData {
    public long attachTime;
    public long detachTime;

    public WrapperItemData() {

    }

    public WrapperItemData setAttachTimeNow() {
        attachTime = System.currentTimeMillis();
        return this;
    }
}
