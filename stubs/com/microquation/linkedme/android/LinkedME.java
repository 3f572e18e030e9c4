package com.microquation.linkedme.android;

/**
 * Stand-in for the LinkedME deep-link SDK: keeps the "open links immediately" switch.
 */
public class LinkedME {
    private static final LinkedME INSTANCE = new LinkedME();
    private boolean immediate;

    public static LinkedME getInstance() {
        return INSTANCE;
    }

    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }
}
