/*
 * Exposes ToolBarLayout to React Native as "TBLToolBarLayout" with two props: locationTag, which
 * is stored as the view's tag, and layoutCollapseMode.
 */
package com.quamezo.parallax.common;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import android.view.ViewGroup;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

public class TollBarManager extends ViewGroupManager<ToolBarLayout> {


    private static final String REACT_CLASS = "TBLToolBarLayout";


    @Override
    protected ToolBarLayout createViewInstance(ThemedReactContext reactContext) {
        return new ToolBarLayout(reactContext);
    }

    @ReactProp(name = "layoutCollapseMode")
    public void setLayoutCollapseMode(ToolBarLayout root, int collapseMode){
        ViewGroup.LayoutParams params = root.getLayoutParams();
        // The mode applies only once a CollapsingToolbarLayout parent has given the view its
        // params; a value set earlier is not kept, and the int goes to setCollapseMode unchecked.
        if(params instanceof CollapsingToolbarLayout.LayoutParams){
            ((CollapsingToolbarLayout.LayoutParams)params).setCollapseMode(collapseMode);
        }
    }

    @ReactProp(name = "locationTag")
    public void setTag(ToolBarLayout root, String tag) {
        root.setTag(tag);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
