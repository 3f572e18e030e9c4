/*
 * Registers a plain ReactViewGroup with React Native as ReactViewGroupC and reports taps and long
 * presses to JavaScript as the direct events onClick and onLongClick. JavaScript can also trigger
 * them with the performClick and performLongClick commands. These run the same listeners and so
 * send the same events. The emitter field is shared by every view this manager creates and is set
 * again for each new view.
 */
package com.sina.anime.rn.view.likeView;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.view.ReactViewGroup;

import java.util.Map;

public class RCTViewGroupManager extends ViewGroupManager<ReactViewGroup> {

    private static final String EVENT_ON_CLICK = "onClick";
    private static final String EVENT_ON_LONG_CLICK = "onLongClick";
    private static final int ON_CLICK = 1;
    private static final int ON_LONG_CLICK = 2;
    private static final String reactClass = "ReactViewGroupC";
    private RCTEventEmitter rctEventEmitter;


    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder builder = MapBuilder.builder();
        builder.put(EVENT_ON_CLICK, MapBuilder.of("registrationName", EVENT_ON_CLICK));
        builder.put(EVENT_ON_LONG_CLICK, MapBuilder.of("registrationName", EVENT_ON_LONG_CLICK));
        return builder.build();
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        return MapBuilder.of("performClick", ON_CLICK, "performLongClick", ON_LONG_CLICK);
    }

    @Override
    public void receiveCommand(ReactViewGroup root, int commandId, ReadableArray args) {
        Assertions.assertNotNull(root);
        switch (commandId) {
            case ON_CLICK:
                // performClick runs the listener set in createViewInstance, so this command also
                // ends in an onClick event.
                root.performClick();
                break;
            case ON_LONG_CLICK:
                root.performLongClick();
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
    protected ReactViewGroup createViewInstance(ThemedReactContext reactContext) {
        ReactViewGroup like = new ReactViewGroup(reactContext);
        // Fetched before the listeners are attached, because they read the field without a null
        // check.
        rctEventEmitter = reactContext.getJSModule(RCTEventEmitter.class);
        like.setOnClickListener(view -> {
            rctEventEmitter.receiveEvent(like.getId(), EVENT_ON_CLICK, null);
        });
        like.setOnLongClickListener(view -> {
            rctEventEmitter.receiveEvent(like.getId(), EVENT_ON_LONG_CLICK, null);
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
        return like;
    }
}
