package com.tortetor.agg.control;

/**
 * The mall's background music, shared by its pages; released when the mall closes.
 */
public class BackgroundMusicManager {
    private static BackgroundMusicManager instance;

    private final MusicPlayer player = new MusicPlayer();

    public static BackgroundMusicManager getInstance() {
        if (instance == null) {
            instance = new BackgroundMusicManager();
        }
        return instance;
    }

    public void release() {
        player.stop();
    }
}
