/*
 * Manages ReactLikeView instances for React Native. A tap goes to makeOneShot, a long press starts
 * the long-press like path, and lifting the finger stops it. Each step is reported to JavaScript
 * as a direct event, and the like number is shown through LikeNumberHelper. makeOneShot groups
 * taps that come no more than 500 ms apart and decides when to ask JavaScript to change the
 * favourite state. The event emitter and requestFavTime are fields of the manager, so every view
 * it creates shares them, while the last tap time is kept on each view.
 */
package com.sina.anime.rn.view.likeView;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.utils.LikeNumberHelper;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.tortetor.common.utils.toast.ToastUtils;
import com.weibo.comic.R;

import java.util.Map;

public class LikeViewGroupManager extends ViewGroupManager<ReactLikeView> {

    /**
     * JavaScript receives these as props with the same names; each one is registered as a direct
     * event below.
     */
    private static final String EVENT_ON_CLICK = "onClick";
    private static final String EVENT_ON_LONG_CLICK = "onLongClick";
    private static final String EVENT_ON_LONG_PRESS_OUT = "onLongPressOut";
    private static final String EVENT_ON_LOGIN = "onLogin";
    private static final String EVENT_FAV_STATE_CHANGED = "onFavStateChanged";
    /**
     * Command ids: getCommandsMap hands them to JavaScript under their names, and receiveCommand
     * switches on the same values.
     */
    private static final int ON_CLICK = 1;
    private static final int ON_LONG_CLICK = 2;
    private static final int STOP_LONG_SHOT = 3;
    private static final int CLEAR = 4;
    private static final String reactClass = "ReactLikeView";
    private RCTEventEmitter rctEventEmitter;
    /**
     * Time of the last onFavStateChanged event; makeOneShot skips a repeated request that comes
     * less than 300 ms after it.
     */
    private long requestFavTime = 0;


    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder builder = MapBuilder.builder();
        builder.put(EVENT_FAV_STATE_CHANGED, MapBuilder.of("registrationName", EVENT_FAV_STATE_CHANGED));
        builder.put(EVENT_ON_CLICK, MapBuilder.of("registrationName", EVENT_ON_CLICK));
        builder.put(EVENT_ON_LONG_CLICK, MapBuilder.of("registrationName", EVENT_ON_LONG_CLICK));
        builder.put(EVENT_ON_LOGIN, MapBuilder.of("registrationName", EVENT_ON_LOGIN));
        builder.put(EVENT_ON_LONG_PRESS_OUT, MapBuilder.of("registrationName", EVENT_ON_LONG_PRESS_OUT));
        return builder.build();
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of("performClick", ON_CLICK,
                "performLongClick", ON_LONG_CLICK,
                "stopLongShot", STOP_LONG_SHOT,
                "clear", CLEAR);
    }

    @Override
    public void receiveCommand(ReactLikeView root, int commandId, ReadableArray args) {
        Assertions.assertNotNull(root);
        switch (commandId) {
            case ON_CLICK:
                root.performClick();
                break;
            case ON_LONG_CLICK:
                root.performLongClick();
                break;
            case STOP_LONG_SHOT:
                // These two commands act on the LikeNumberHelper singleton, not on root.
                LikeNumberHelper.getInstance().stopLongShot();
                break;
            case CLEAR:
                LikeNumberHelper.getInstance().clear();
                break;
            default:
                break;
        }
    }

    @Override
    public String getName() {
        return reactClass;
    }

    @Override
    protected ReactLikeView createViewInstance(ThemedReactContext reactContext) {
        ReactLikeView like = new ReactLikeView(reactContext);
        // With no login the tap only shows a toast; otherwise it sends one like.
        like.setOnClickListener(view -> {
            if (!LoginHelper.isLogin()) {
                ToastUtils.show(R.string.ev);
            } else if (!LoginHelper.isLogin()) {
                LoginHelper.launch(getActivityFromView(like), null, new LoginListenerImpl() {
                    @Override
                    public void onLoginSuccess() {
                        super.onLoginSuccess();
                        sendEvent(reactContext, like, EVENT_ON_LOGIN);
                        makeOneShot(reactContext, like);
                    }
                });
            } else {
                makeOneShot(reactContext, like);
            }
        });
        // After a login, a long press registers a single like rather than starting
        // the long-press path. Returning true stops a click from also firing.
        like.setOnLongClickListener(view -> {
            if (!LoginHelper.isLogin()) {
                ToastUtils.show(R.string.ev);
            } else if (!LoginHelper.isLogin()) {
                LoginHelper.launch(getActivityFromView(like), null, new LoginListenerImpl() {
                    @Override
                    public void onLoginSuccess() {
                        super.onLoginSuccess();
                        sendEvent(reactContext, like, EVENT_ON_LOGIN);
                        makeOneShot(reactContext, like);
                    }
                });
            } else {
                postLikeLongClick(reactContext, like);
            }
            return true;
        });
        // A down, up or cancel stops any running long-press count. On up or cancel after a long
        // press, onLongPressOut is sent once and the flag is cleared. Returning false leaves the
        // event to the click and long-click handling.
        like.setOnTouchListener((view, ev) -> {
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                LikeNumberHelper.getInstance().stopLongShot();
                if (like.isLongClickActive()) {
                    sendEvent(reactContext, like, EVENT_ON_LONG_PRESS_OUT);
                    like.setLongClickActive(false);
                }
            } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                LikeNumberHelper.getInstance().stopLongShot();
            }
            return false;
        });
        // The field is overwritten for each new view, so the latest context supplies the emitter
        // for all views.
        rctEventEmitter = reactContext.getJSModule(RCTEventEmitter.class);
        return like;
    }

    /**
     * Flags the long press so that the touch listener sends onLongPressOut on release, then
     * notifies JavaScript and starts the helper's count. A view with isFav false also gets one
     * like through makeOneShot.
     */
    private void postLikeLongClick(ThemedReactContext reactContext, ReactLikeView like) {
        like.setLongClickActive(true);
        sendEvent(reactContext, like, EVENT_ON_LONG_CLICK);
        LikeNumberHelper.getInstance().showPostLikeNumber(like.getPostBean(), like, true, 2);
        if (!like.isFav()) {
            makeOneShot(reactContext, like);
        }
    }

    private void makeOneShot(ThemedReactContext reactContext, ReactLikeView like) {
        boolean clickedWithin500ms;
        sendEvent(reactContext, like, EVENT_ON_CLICK);
        // A tap joins the current group when it comes no more than 500 ms after the previous tap.
        // A later tap starts a new group by setting localLikeNumber back to 0.
        clickedWithin500ms = (SystemClock.elapsedRealtime() - like.getClickTime()) <= 500;
        if (!clickedWithin500ms) {
            like.getPostBean().localLikeNumber = 0;
        }
        // The time is stored before the checks, so the window always runs from the previous tap:
        // taps at 0, 400 and 800 ms all fall in one group.
        like.setClickTime(SystemClock.elapsedRealtime());
        // With isFav true, the number is shown only inside a group; with isFav false, it is shown
        // only on a group's first tap.
        if (like.isFav() && clickedWithin500ms) {
            LikeNumberHelper.getInstance().showPostLikeNumber(like.getPostBean(), like, false, 2);
        } else if (!like.isFav() && !clickedWithin500ms) {
            LikeNumberHelper.getInstance().showPostLikeNumber(like.getPostBean(), like, false, 2);
        }
        // Example: a first tap while isFav is false sends targetFavState true. A second tap at 200
        // ms, with isFav still false, is skipped because it is under 300 ms since that request;
        // one at 400 ms sends the request again. Inside a group, a view with isFav true sends no
        // change, and a tap after a pause sends targetFavState false.
        if (clickedWithin500ms) {
            if (!like.isFav() && (SystemClock.elapsedRealtime() - requestFavTime) > 300) {
                onFavStateChanged(reactContext, like, like.isFav());
            }
        } else {
            onFavStateChanged(reactContext, like, like.isFav());
        }
    }

    private void sendEvent(ThemedReactContext reactContext, ReactLikeView like, String eventName) {
        if (rctEventEmitter == null) {
            rctEventEmitter = reactContext.getJSModule(RCTEventEmitter.class);
        }
        // These events carry no payload.
        rctEventEmitter.receiveEvent(like.getId(), eventName, null);
    }

    private void onFavStateChanged(ThemedReactContext reactContext, ReactLikeView like, boolean isFav) {
        WritableMap event = Arguments.createMap();
        // The requested state is the opposite of the current one: isFav false sends targetFavState
        // true.
        event.putBoolean("targetFavState", !isFav);
        if (rctEventEmitter == null) {
            rctEventEmitter = reactContext.getJSModule(RCTEventEmitter.class);
        }
        rctEventEmitter.receiveEvent(like.getId(), EVENT_FAV_STATE_CHANGED, event);
        requestFavTime = SystemClock.elapsedRealtime();
    }

    @ReactProp(name = "likeNum")
    public void setLikeNumber(ReactLikeView view, int num) {
        view.setLikeNum(num);
    }

    @ReactProp(name = "isFav")
    public void setFav(ReactLikeView view, boolean isFav) {
        view.setFav(isFav);
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until it reaches an Activity. It
     * returns null for a null view or when no Activity is in the chain.
     */
    private Activity getActivityFromView(View view) {
        Activity activity = null;
        if (view != null) {
            Context context = view.getContext();
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    activity = (Activity) context;
                    break;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return activity;
    }
}
