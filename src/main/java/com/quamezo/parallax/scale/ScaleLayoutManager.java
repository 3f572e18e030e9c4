/*
 * Exposes a plain FrameLayout to React Native as REACT_CLASS, preset as the stretchable header.
 * Its collapsing-toolbar parallax params and its "scale" tag are what ScaleBehavior looks for when
 * it finds and scales this view.
 */
package com.quamezo.parallax.scale;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

public class ScaleLayoutManager extends ViewGroupManager<FrameLayout> {
    private static final String REACT_CLASS = "SLMScaleLayout";

    @Override
    protected FrameLayout createViewInstance(ThemedReactContext context) {
        final FrameLayout scaleLayout = new FrameLayout(context);
        final CollapsingToolbarLayout.LayoutParams params = new CollapsingToolbarLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // In parallax mode the layout moves more slowly than the collapsing toolbar.
        params.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX);
        scaleLayout.setLayoutParams(params);
        // This tag must match the lookup in ScaleBehavior.onLayoutChild, or no stretching happens.
        scaleLayout.setTag("scale");
        return scaleLayout;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
