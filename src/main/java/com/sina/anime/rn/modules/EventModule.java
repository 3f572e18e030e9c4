package com.sina.anime.rn.modules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sina.anime.view.FavView;
import com.tortetor.common.event.RxBus;
import com.sina.anime.rxbus.EventFav;

public class EventModule extends ReactContextBaseJavaModule {
    private static String REACT_CLASS = "EventModule";
    public EventModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * Posted as the follow buttons post a user follow (EventFav, fav type 2), tagged "ReactNative".
     * A missing isFav or objectId key throws, and then no event is posted.
     */
    @ReactMethod
    public void sendFavUserEvent(ReadableMap readableMap) {
        try {
            // event type 1 = followed, 2 = unfollowed
            RxBus.post(new EventFav().setTag("ReactNative").setFavType(FavView.FAV_USER)
                    .setEventType(readableMap.getBoolean("isFav") ? 1 : 2)
                    .setObjectId(readableMap.getString("objectId")));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
