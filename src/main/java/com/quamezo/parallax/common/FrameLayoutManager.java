/*
 * Exposes a FrameLayout to React Native as "FLFrameLayout" and maps JS props onto the view's
 * layout params so it can sit in a CoordinatorLayout or CollapsingToolbarLayout. React Native
 * creates the view, then calls each @ReactProp setter as props arrive. Every setter reads the
 * view's current params and changes them only when they have the needed type. As a result, a
 * collapse mode, parallax or gravity prop that arrives before the parent assigns its params is
 * dropped.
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

public class FrameLayoutManager extends ViewGroupManager<FrameLayout> {

    /**
     * The name returned by getName, which the JS side uses to look up this manager.
     */
    private static final String REACT_CLASS = "FLFrameLayout";

    @Override
    public FrameLayout createViewInstance(ThemedReactContext reactContext) {
        FrameLayout view = new FrameLayout(reactContext);
        // These starting params are plain ViewGroup.LayoutParams. The collapse mode, parallax and
        // gravity instanceof checks below fail until a CollapsingToolbarLayout parent gives the
        // view its own params type; setBehavior converts plain params itself.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
    /**
     * Stores the string as the view's tag, where View.findViewWithTag can match it.
     */
    @ReactProp(name = "locationTag")
    public void setTag(FrameLayout view, String tag) {
        view.setTag(tag);
    }


    /**
     * 设置 app:layout_behavior="@string/appbar_scrolling_view_behavior" 属性
     * @param root
     */
    @ReactProp(name = "behaviorEnable")
    public void setBehavior(FrameLayout root, boolean enable){
        ViewGroup.LayoutParams params = root.getLayoutParams();
        // Plain starting params are converted so the behavior is kept until the view is attached.
        if(params != null && params.getClass() == ViewGroup.LayoutParams.class){
            // The copy keeps the width and height, so the MATCH_PARENT and WRAP_CONTENT set in
            // createViewInstance carry over.
            params = new CoordinatorLayout.LayoutParams(params);
        }
        // Any other params, such as MarginLayoutParams or null, fail this check, so the prop is
        // ignored.
        if(params instanceof CoordinatorLayout.LayoutParams){
            CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) params;
            // False clears the behavior by setting null; each true installs a new
            // ScrollingViewBehavior.
            p.setBehavior(enable ? new AppBarLayout.ScrollingViewBehavior() : null);
            // Setting the params back is needed because the converted copy is a new object that
            // must replace the view's plain params.
            root.setLayoutParams(p);
        }
    }


    /**
     * The int goes straight to setCollapseMode as the CollapsingToolbarLayout mode, with no range
     * check.
     */
    @ReactProp(name = "layoutCollapseMode")
    public void setLayoutCollapseMode(FrameLayout view, int collapseMode){
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if(params instanceof CollapsingToolbarLayout.LayoutParams){
            ((CollapsingToolbarLayout.LayoutParams)params).setCollapseMode(collapseMode);
        }
    }

    @ReactProp(name = "parallaxMultiplier")
    public void setParallaxMultiplier(FrameLayout view, float parallaxMultiplier){
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if(params instanceof CollapsingToolbarLayout.LayoutParams){
            CollapsingToolbarLayout.LayoutParams argsTempl = (CollapsingToolbarLayout.LayoutParams)params;
            argsTempl.setParallaxMultiplier(parallaxMultiplier);
            // Setting the params again makes the view request a new layout, so the new multiplier
            // takes effect.
            view.setLayoutParams(argsTempl);
        }
    }

    @ReactProp(name = "layoutGravity")
    public void setLayoutGravity(FrameLayout view, String layoutGravity){
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if(params instanceof CollapsingToolbarLayout.LayoutParams){
            CollapsingToolbarLayout.LayoutParams argsTempl = (CollapsingToolbarLayout.LayoutParams)params;
            // For example, "CENTER" yields Gravity.CENTER, while "center" or "CENTER_HORIZONTAL"
            // fall to the default and yield Gravity.TOP.
            argsTempl.gravity = getGravity(layoutGravity);
            view.setLayoutParams(argsTempl);
        }
    }

    private int getGravity(String gravity){
        // Names match exactly and are case-sensitive. A null name places the view at the top.
        if (gravity == null) {
            return Gravity.TOP;
        }
        switch (gravity) {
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
