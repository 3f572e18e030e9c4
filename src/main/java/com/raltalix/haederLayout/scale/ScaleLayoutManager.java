package com.raltalix.haederLayout.scale;

import com.google.android.material.appbar.CollapsingToolbarLayout;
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
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full parent width, height sized to content.
        CollapsingToolbarLayout.LayoutParams params = new CollapsingToolbarLayout.LayoutParams(-1, -2);
        navzoom.setLayoutParams(params);
        navzoom.setTag("scale");
        // Mode 2 is parallax collapse. Changing params after setLayoutParams still applies,
        // because the view holds this same object.
        params.setCollapseMode(2);
        return navzoom;
    }


}
