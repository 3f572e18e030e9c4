package com.tortetor.agg.control;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.tortetor.common.utils.LogUtils;

/**
 * Plays one sound from a url at a time: looped (background music, box shaking) or once (box
 * opening). A new sound stops the one before.
 */
public class MusicPlayer {
    private MediaPlayer player;
    private String playingUrl;

    public void play(String url) {
        start(url, true);
    }

    public void playOnce(String url) {
        start(url, false);
    }

    /**
     * Stops the sound of this url if it is playing, else starts it looped.
     */
    public void toggle(String url) {
        if (player != null && TextUtils.equals(url, playingUrl)) {
            stop();
        } else {
            play(url);
        }
    }

    public void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                LogUtils.error("MusicPlayer", e.getMessage());
            }
            player.release();
            player = null;
        }
        playingUrl = null;
    }

    private void start(String url, boolean looping) {
        stop();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        playingUrl = url;
        player = new MediaPlayer();
        try {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build());
            player.setLooping(looping);
            player.setDataSource(url);
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
        } catch (Exception e) {
            LogUtils.error("MusicPlayer", e.getMessage());
            stop();
        }
    }
}
