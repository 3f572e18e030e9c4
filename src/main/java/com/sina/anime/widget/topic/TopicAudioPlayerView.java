/*
 * Builds its row in code (play icon, duration text, hidden delete icon) and plays the bound
 * TopicAudioFile with a new MediaPlayer on each play. A non-null mMediaPlayer is the playing
 * state. stop releases it, resets the icon and clears the static sPlayingView, which play uses to
 * stop whichever other view is playing. Tapping the row toggles between play and stop.
 */
package com.sina.anime.widget.topic;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.anime.bean.topic.TopicAudioFile;

/**
 * 帖子中的一段语音：播放/暂停按钮、时长，可带删除按钮（设了 DelCallback 时显示）。
 * 同一时间只有一段在播放，开始播放另一段时前一段停止
 */
public class TopicAudioPlayerView extends LinearLayout {

    public interface DelCallback {
        void onDel(TopicAudioPlayerView view);
    }

    /**
     * Shared by all instances in the process; it points at a view only while that view's player
     * runs, since stop clears it.
     */
    private static TopicAudioPlayerView sPlayingView;

    private final ImageView mPlayIcon;
    private final TextView mTimeText;
    private final ImageView mDelIcon;
    private TopicAudioFile mTopicAudioFile;
    private MediaPlayer mMediaPlayer;
    private DelCallback mDelCallback;

    public TopicAudioPlayerView(Context context) {
        this(context, null);
    }

    public TopicAudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);

        mPlayIcon = new ImageView(context);
        mPlayIcon.setImageResource(android.R.drawable.ic_media_play);
        addView(mPlayIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTimeText = new TextView(context);
        mTimeText.setPadding(padding, 0, padding, 0);
        addView(mTimeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mDelIcon = new ImageView(context);
        mDelIcon.setImageResource(android.R.drawable.ic_delete);
        mDelIcon.setVisibility(GONE);
        mDelIcon.setOnClickListener(v -> {
            // Stops playback before telling the host, so no player is running when the callback
            // fires.
            clear();
            if (mDelCallback != null) {
                mDelCallback.onDel(this);
            }
        });
        addView(mDelIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setOnClickListener(v -> {
            if (isPlaying()) {
                stop();
            } else {
                play();
            }
        });
    }

    public void initPlayerView(TopicAudioFile audioFile) {
        // A running player belongs to the previous file, so it is stopped before the new file is
        // bound. Example: a record time of 5 shows as 5".
        stop();
        mTopicAudioFile = audioFile;
        mTimeText.setText(audioFile == null ? "" : audioFile.getRecordTime() + "\"");
    }

    public TopicAudioFile getTopicAudioFile() {
        return mTopicAudioFile;
    }

    public void setDelCallback(DelCallback delCallback) {
        mDelCallback = delCallback;
        mDelIcon.setVisibility(delCallback == null ? GONE : VISIBLE);
    }

    private boolean isPlaying() {
        return mMediaPlayer != null;
    }

    private void play() {
        // Without a file path there is nothing to play, and the view stays in its stopped state.
        if (mTopicAudioFile == null || mTopicAudioFile.getFilePath() == null) {
            return;
        }
        if (sPlayingView != null && sPlayingView != this) {
            sPlayingView.stop();
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(mTopicAudioFile.getFilePath());
            // On completion stop runs, releasing this player and turning the icon back to play.
            player.setOnCompletionListener(mp -> stop());
            player.prepare();
            player.start();
        } catch (Exception e) {
            // A failing setDataSource, prepare or start releases the new player and leaves the
            // fields untouched, so the view still counts as stopped; another view stopped above
            // stays stopped.
            player.release();
            return;
        }
        mMediaPlayer = player;
        sPlayingView = this;
        mPlayIcon.setImageResource(android.R.drawable.ic_media_pause);
    }

    private void stop() {
        if (mMediaPlayer != null) {
            try {
                // stop can throw IllegalStateException in some player states; it is caught so that
                // release and the state reset still run.
                mMediaPlayer.stop();
            } catch (Exception ignored) {
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (sPlayingView == this) {
            sPlayingView = null;
        }
        mPlayIcon.setImageResource(android.R.drawable.ic_media_play);
    }

    /**
     * 停止播放并释放播放器
     */
    public void clear() {
        stop();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window releases the player and the static reference to this view.
        stop();
    }
}
