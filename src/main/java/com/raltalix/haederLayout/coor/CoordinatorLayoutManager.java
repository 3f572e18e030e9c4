/*
 * Wraps the CoordinatorLayoutView for React Native: it creates the view, lays out its children,
 * and reports how much of the window's height is covered at the bottom. Each new view adds a
 * global-layout listener to the activity's decor view, and a matching remover is stored per view.
 * That remover runs when React drops the view. Non-AppBarLayout children get a scrolling behaviour
 * tied to the app bar as they are added.
 */
package com.raltalix.haederLayout.coor;

import android.app.Activity;
import android.graphics.Rect;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Class responsible of instantiate our custom view for Coordinator Layout
 */

public class CoordinatorLayoutManager extends ViewGroupManager<CoordinatorLayoutView> {

    /**
     * Exported as a bubbling event whose registration name is the same string.
     */
    private static final String EVENT_GLOBAL_LAYOUT = "onGlobalLayout";

    private static final String REACT_CLASS = "CTLCoordinatorLayoutAndroid";

    /**
     * Filled in initGlobalLayoutListener and drained in onDropViewInstance, so each decor listener
     * lives only as long as its view; a view whose registration failed has no entry.
     */
    private final Map<CoordinatorLayoutView, Runnable> mGlobalLayoutRemovers = new HashMap<>();

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public CoordinatorLayoutView createViewInstance(ThemedReactContext context) {
        CoordinatorLayoutView coordinatorLayoutView = new CoordinatorLayoutView(context);

        initGlobalLayoutListener(coordinatorLayoutView, context);

        return coordinatorLayoutView;
    }

    @Override
    public void onDropViewInstance(CoordinatorLayoutView view) {
        // The entry is removed rather than read, so a dropped view is not kept in the map; a null
        // result means no listener was ever added.
        Runnable remover = mGlobalLayoutRemovers.remove(view);
        if (remover != null) {
            remover.run();
        }
        super.onDropViewInstance(view);
    }

    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        MapBuilder.Builder builder = MapBuilder.builder();
        builder.put(EVENT_GLOBAL_LAYOUT, MapBuilder.of("registrationName", EVENT_GLOBAL_LAYOUT));
        return builder.build();
    }

    @Override
    public void addView(CoordinatorLayoutView parent, View child, int index) {
        super.addView(parent, child, index);

        // An AppBarLayout keeps the params it came with; any other child fills the parent and uses
        // ScrollingViewBehavior, which places it below the app bar and links it to the bar's
        // scrolling.
        if (!(child instanceof AppBarLayout)){
            CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            params.setBehavior(new AppBarLayout.ScrollingViewBehavior());
            child.setLayoutParams(params);
        }
    }

    /**
     * When the global layout of the decor view changes we dispatch an event from Native Android to JS.
     * @param coordinatorLayoutView Root view to be re-rendered when the visible area on the screen has changed
     * @param context Context used to access DeviceEventManager using getJSModule() for emitting the event to JS
     */
    private void initGlobalLayoutListener(CoordinatorLayoutView coordinatorLayoutView, ThemedReactContext context) {
        try {

            Activity activity = context.getCurrentActivity();

            View decorView = activity.getWindow().getDecorView();
            ViewTreeObserver.OnGlobalLayoutListener listener =
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {

                            //Just re-render the view when the visible screen size has changed
                            //(i.e when soft keyboard input has opened)
                            coordinatorLayoutView.requestLayout();

                            // Application visible area
                            Rect r = new Rect();
                            View rootView = activity.getWindow().getDecorView();
                            rootView.getWindowVisibleDisplayFrame(r);

                            // For example, a decor view 2000 px tall whose visible frame ends at
                            // 1200 gives 800 px hidden at the bottom, such as by a soft keyboard;
                            // it is sent in dp.
                            int heightDiff = rootView.getHeight() - r.bottom;

                            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit("EventOnGlobalLayout", PixelUtil.toDIPFromPixel(heightDiff));
                        }
                    };
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
            // The remover captures this decorView and listener instance, so removal targets
            // exactly the listener added here.
            mGlobalLayoutRemovers.put(coordinatorLayoutView,
                    () -> decorView.getViewTreeObserver().removeOnGlobalLayoutListener(listener));
        } catch (Exception e) {
            // If any step throws, for instance when the context has no current activity, the stack
            // trace is printed and no listener or remover is stored.
            e.printStackTrace();

        }

    }
}
