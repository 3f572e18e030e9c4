/*
 * Process-wide singleton that plays one audio URL at a time and broadcasts its lifecycle to
 * registered listeners. player stops any current audio, builds a fresh MediaPlayer, notifies
 * prepare and prepares asynchronously. When ready it starts playback, notifies start, and ticks
 * once a second to report remaining seconds from the caller's duration. Completion or stop
 * notifies playerEnd, cancels the tick and clears the current path.
 */
package com.sina.anime.control.topic;

import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;

import com.tortetor.common.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;

public class TopicMediaControl {
    private static TopicMediaControl instance;
    private MediaPlayer mMediaPlayer = null;
    private ArrayList<TopicMediaPlayerListener> listeners = new ArrayList<>();
    private String nowAudioPath = "";
    private int nowAudioTime = 0;

    /**
     * A no-argument Handler binds to the looper of the thread that creates the singleton, so the
     * first getInstance call needs a looper thread.
     */
    private Handler mTimeHandler = new Handler();
    private int nowTime = 0;
    private boolean isPlayer = false;

    private boolean isPrepared = false;

    private TopicMediaControl() {
        initMediaControl();
    }

    /**
     * Creates the instance lazily on the first call while holding the class lock.
     */
    public static TopicMediaControl getInstance() {
        synchronized (TopicMediaControl.class) {
            synchronized (TopicMediaControl.class) {
                if (instance == null)
                    instance = new TopicMediaControl();
            }
        }
        return instance;
    }

    /**
     * init MediaControl
     */
    private void initMediaControl() {
        mMediaPlayer = new MediaPlayer();
    }

    /**
     * 播放准备完毕
     */
    private void startPlayback(MediaPlayer mp) {
        // isPrepared is true only between the prepareAsync call and the start of playback.
        isPrepared = false;
        mMediaPlayer.start();
        isPlayer = true;
        startCallbackToAll();
        mTimeHandler.postDelayed(mTimeRunnable, 1000);
    }

    /**
     * 播放完毕
     */
    private void onPlaybackComplete(MediaPlayer mp) {
        isPlayer = false;
        stopStatus();
    }

    /**
     * time is the audio length in seconds, used only for the countdown. The same URL is ignored
     * while it is playing but restarted from zero otherwise, for example while it is still
     * preparing.
     */
    public void player(String url, int time) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (TextUtils.equals(url, nowAudioPath)) {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                return;
            }
        }

        nowAudioTime = time;

        //强制停
        stop();

        nowAudioPath = url;
        nowTime = 0;
        mMediaPlayer = new MediaPlayer();

        try {
            mMediaPlayer.reset();
            mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                LogUtils.error("error:" + extra);
                return false;
            });
            mMediaPlayer.setOnCompletionListener(mp -> onPlaybackComplete(mp));
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.setOnPreparedListener(mp -> startPlayback(mp));
            // Set before the prepare broadcast so listeners can already see isPrepared() return
            // true.
            isPrepared = true;
            prepareCallbackToAll();
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            stopStatus();
        }
    }

    /**
     * Listeners get the ending URL, because the path is cleared only after the broadcast.
     */
    private void stopStatus() {
        endCallbackToAll();
        nowTime = 0;
        mTimeHandler.removeCallbacksAndMessages(null);
        nowAudioPath = "";
    }

    /**
     * Reports nowAudioTime minus elapsed ticks. For example, with time 30 the fifth tick reports
     * 25.
     */
    private Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isPlayer) return;
            nowTime++;
            updateCallbackToAll(nowAudioTime - nowTime);
            mTimeHandler.postDelayed(this, 1000);
        }
    };

    private void prepareCallbackToAll() {
        for (TopicMediaPlayerListener listener : listeners) {
            if (listener != null) {
                listener.prepare(nowAudioPath);
            }
        }
    }

    private void startCallbackToAll() {
        for (TopicMediaPlayerListener listener : listeners) {
            if (listener != null) {
                listener.start(nowAudioPath);
            }
        }
    }

    private void updateCallbackToAll(int time) {
        for (TopicMediaPlayerListener listener : listeners) {
            if (listener != null) {
                listener.update(nowAudioPath, time);
            }
        }
    }

    private void endCallbackToAll() {
        for (TopicMediaPlayerListener listener : listeners) {
            if (listener != null) {
                listener.playerEnd(nowAudioPath);
            }
        }
    }

    public void addTopicMediaPlayerListener(TopicMediaPlayerListener listener) {
        listeners.add(listener);
    }

    public void removeTopicMediaPlayerListener(TopicMediaPlayerListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns the live list, so changes to it change who receives broadcasts.
     */
    public ArrayList<TopicMediaPlayerListener> getListeners() {
        return listeners;
    }

    public void clearListeners() {
        if (listeners != null && !listeners.isEmpty())
            listeners.clear();
    }

    public String getNowPlayerPatch() {
        return nowAudioPath;
    }

    public int getNowTime() {
        return nowTime;
    }

    public boolean isPrepared() {
        return isPrepared;
    }

    /**
     * In update, time is the remaining seconds, not the elapsed seconds.
     */
    public interface TopicMediaPlayerListener {
        void prepare(String url);

        void start(String url);

        void update(String url, int time);

        void playerEnd(String url);
    }
}
