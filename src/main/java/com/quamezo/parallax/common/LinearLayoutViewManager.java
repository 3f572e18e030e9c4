/*
 * Exposes LinearLayoutView to React Native as "LLLinearLayout", with the same tag, scrolling
 * behavior, collapse mode, parallax and gravity props as the FrameLayout manager. Each setter
 * reads the view's current layout params and acts only if they already have the needed type.
 * Nothing here converts params, so every prop except locationTag does nothing until a
 * CoordinatorLayout or CollapsingToolbarLayout parent has given the view its params.
 */
package com.quamezo.parallax.common;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

public class LinearLayoutViewManager extends ViewGroupManager<LinearLayoutView> {

    /**
     * The component name returned by getName, which the JS side uses to look up this manager.
     */
    private static final String REACT_CLASS = "LLLinearLayout";

    @Override
    public LinearLayoutView createViewInstance(ThemedReactContext reactContext) {
        // Unlike the FrameLayout manager, this sets no starting layout params.
        return new LinearLayoutView(reactContext);
    }

    @ReactProp(name = "locationTag")
    public void setTag(LinearLayoutView view, String tag) {
        view.setTag(tag);
    }

    /**
     * 设置 app:layout_behavior="@string/appbar_scrolling_view_behavior" 属性
     * @param root
     */
    @ReactProp(name = "behaviorEnable")
    public void setBehavior(LinearLayoutView root, boolean enable){
        ViewGroup.LayoutParams params = root.getLayoutParams();
        // Only CoordinatorLayout params pass this check, so a behaviorEnable value set before the
        // view has such params is dropped, not kept for later.
        if(params instanceof CoordinatorLayout.LayoutParams){
            CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) params;
            p.setBehavior(enable ? new AppBarLayout.ScrollingViewBehavior() : null);
            root.setLayoutParams(p);
        }
    }

    @ReactProp(name = "layoutCollapseMode")
    public void setLayoutCollapseMode(LinearLayoutView view, int collapseMode){
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The int is applied as the CollapsingToolbarLayout collapse mode, with no range check.
        if(params instanceof CollapsingToolbarLayout.LayoutParams){
            ((CollapsingToolbarLayout.LayoutParams)params).setCollapseMode(collapseMode);
        }
    }

    @ReactProp(name = "parallaxMultiplier")
    public void setParallaxMultiplier(LinearLayoutView view, float parallaxMultiplier){
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if(params instanceof CollapsingToolbarLayout.LayoutParams){
            CollapsingToolbarLayout.LayoutParams argsTempl = (CollapsingToolbarLayout.LayoutParams)params;
            argsTempl.setParallaxMultiplier(parallaxMultiplier);
            // Setting the params again requests a new layout, so the new multiplier takes effect.
            view.setLayoutParams(argsTempl);
        }
    }

    @ReactProp(name = "layoutGravity")
    public void setLayoutGravity(FrameLayout view, String layoutGravity){
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if(params instanceof CollapsingToolbarLayout.LayoutParams){
            CollapsingToolbarLayout.LayoutParams argsTempl = (CollapsingToolbarLayout.LayoutParams)params;
            // For example, "END" gives Gravity.END, while "end" or any unlisted name gives
            // Gravity.TOP.
            argsTempl.gravity = getGravity(layoutGravity);
            view.setLayoutParams(argsTempl);
        }
    }

    private int getGravity(String gravity){
        // Matching is case-sensitive. A null string falls back to TOP.
        switch (gravity == null ? "TOP" : gravity) {
            case "LEFT":
                return Gravity.LEFT;
            case "RIGHT":
                return Gravity.RIGHT;
            case "BOTTOM":
                return Gravity.BOTTOM;
            case "TOP":
                return Gravity.TOP;
            case "START":
                return Gravity.START;
            case "END":
                return Gravity.END;
            case "CENTER_VERTICAL":
                return Gravity.CENTER_VERTICAL;
            case "CENTER":
                return Gravity.CENTER;
            default:
                return Gravity.TOP;
        }

    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
