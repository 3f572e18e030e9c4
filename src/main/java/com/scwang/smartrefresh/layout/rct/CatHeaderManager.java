/*
 * Registers CatRefreshHeader with React Native as RCTCatHeader. As a SimpleViewManager, it sets no
 * props here and manages no child views.
 */
package com.scwang.smartrefresh.layout.rct;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.sina.anime.view.refresh.CatRefreshHeader;

public class CatHeaderManager extends SimpleViewManager<CatRefreshHeader> {

    @Override
    public String getName() {
        return "RCTCatHeader";
    }

    @Override
    protected CatRefreshHeader createViewInstance(ThemedReactContext reactContext) {
        return new CatRefreshHeader(reactContext);
    }
}
