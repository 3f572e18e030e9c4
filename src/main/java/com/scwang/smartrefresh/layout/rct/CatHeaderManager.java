package com.scwang.smartrefresh.layout.rct;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.scwang.smartrefresh.layout.b.a;

public class CatHeaderManager extends SimpleViewManager<a> {

    @Override
    public String getName() {
        return "RCTCatHeader";
    }

    @Override
    protected a createViewInstance(ThemedReactContext reactContext) {
        return new a(reactContext);
    }
}
