/*
 * Keeps this module registered as a listener of the shared TopicMediaControl player and relays
 * player events to JS. It registers at construction, registers again before each playAudio if no
 * AudioModule listener is present, and unregisters when the React instance is torn down. Player
 * calls are posted through the current activity's UI thread, so they are skipped when no activity
 * is in front.
 */
package com.sina.anime.rn.modules;

import android.app.Activity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.sina.anime.control.topic.TopicMediaControl;
import com.sina.anime.rn.event.RnEventEmitter;

import java.util.ArrayList;

/**
 * Bridges TopicMediaControl to JS. Play and stop run on the UI thread, and player callbacks
 * become kNativeAudioState events with a state code (prepare 0, start 1, end 3) and a progress of
 * -1.
 */
public class AudioModule extends ReactContextBaseJavaModule implements TopicMediaControl.TopicMediaPlayerListener {

    private static final int STATE_END = 3;
    private static final int STATE_PLAY = 2;
    private static final int STATE_PREPARE = 0;
    private static final int STATE_START = 1;

    private String RECT_CLASS = AudioModule.class.getSimpleName();

    public AudioModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Registration goes through the current activity, so a module built before any activity
        // exists starts with no listener; checkHasListener in playAudio covers that case.
        fixListener();
    }

    private void fixListener() {
        switchToMainThread(() -> TopicMediaControl.getInstance().addTopicMediaPlayerListener(AudioModule.this));
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // Listeners are added and called on the UI thread, so the removal runs there too.
        UiThreadUtil.runOnUiThread(() -> TopicMediaControl.getInstance().removeTopicMediaPlayerListener(this));
    }

    @Override
    public String getName() {
        return RECT_CLASS;
    }

    @ReactMethod
    public void playAudio(ReadableMap audio) {
        try {
            switchToMainThread(() -> {
                checkHasListener();
                // The listener check runs before input validation, so even a call with a missing
                // uri or length restores registration; such a call plays nothing.
                if (audio == null || !audio.hasKey("uri") || !audio.hasKey("length")) return;
                String path = audio.getString("uri");
                int length = audio.getInt("length");
                TopicMediaControl.getInstance().player(path, length);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds this module only when no listener of type AudioModule is registered, which keeps
     * repeated plays from adding duplicates.
     */
    private void checkHasListener() {
        if (!hasAudioModuleListener()) {
            TopicMediaControl.getInstance().addTopicMediaPlayerListener(this);
        }
    }

    /**
     * Like play, stop is dropped when no activity is in front.
     */
    @ReactMethod
    public void stopAudio() {
        switchToMainThread(() -> TopicMediaControl.getInstance().stop());
    }

    @Override
    public void playerEnd(String path) {
        RnEventEmitter.send("kNativeAudioState", createAudioParams(STATE_END, path, -1));
    }

    @Override
    public void start(String path) {
        RnEventEmitter.send("kNativeAudioState", createAudioParams(STATE_START, path, -1));
    }

    @Override
    public void update(String path, int progress) {
        // Progress updates are not forwarded to JS.
    }

    @Override
    public void prepare(String path) {
        RnEventEmitter.send("kNativeAudioState", createAudioParams(STATE_PREPARE, path, -1));
    }

    /**
     * Builds the map that every kNativeAudioState event uses: state, path and progress.
     */
    private WritableMap createAudioParams(int state, String path, int progress) {
        WritableMap audioParams = Arguments.createMap();
        audioParams.putInt("state", state);
        audioParams.putString("path", path);
        audioParams.putInt("progress", progress);
        return audioParams;
    }

    private void switchToMainThread(Runnable runnable) {
        Activity currentActivity = getCurrentActivity();
        if (currentActivity != null) {
            currentActivity.runOnUiThread(runnable);
        }
    }

    /**
     * Matches by type, so any AudioModule instance in the list counts, not only this one.
     */
    private boolean hasAudioModuleListener() {
        boolean hasListener = false;
        ArrayList<TopicMediaControl.TopicMediaPlayerListener> listenerList = TopicMediaControl.getInstance().getListeners();
        if (!listenerList.isEmpty()) {
            for (TopicMediaControl.TopicMediaPlayerListener audioPlayerListener : listenerList) {
                if (audioPlayerListener instanceof AudioModule) {
                    hasListener = true;
                    break;
                }
            }
        }
        return hasListener;
    }
}
