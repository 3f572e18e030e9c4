package com.tortetor.agg.manager;

import com.tortetor.agg.control.BackgroundMusicManager;

/**
 * Frees what the mall shares between its pages once the mall closes: the background music.
 */
public class AggResourceReleaser {

    public static void release() {
        BackgroundMusicManager.getInstance().release();
    }
}
