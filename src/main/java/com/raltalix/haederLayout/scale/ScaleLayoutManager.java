/*
 * Registers a React Native view manager named SLMScaleLayout that creates FrameLayout containers
 * for use inside a collapsing toolbar. Each new view fills its parent's width, wraps its content
 * height, carries the tag "scale" and collapses in parallax mode.
 */
package com.raltalix.haederLayout.scale;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

public class ScaleLayoutManager extends ViewGroupManager<FrameLayout> {

    private static final String REACT_CLASS = "SLMScaleLayout";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected FrameLayout createViewInstance(ThemedReactContext reactContext) {
        FrameLayout navzoom=new FrameLayout(reactContext);
        // The CollapsingToolbarLayout params type is needed because only it has a collapse mode to
        // set; plain ViewGroup params do not.
        CollapsingToolbarLayout.LayoutParams params = new CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        navzoom.setLayoutParams(params);
        // The string tag is stored on the view so it can be found by tag later.
        navzoom.setTag("scale");
        // Changing params after setLayoutParams still applies, because the view holds this same object.
        params.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX);
        return navzoom;
    }


}
