/*
 * Registers the view manager for AnyHeader under the JavaScript name RCTAnyHeader and maps two
 * props onto each instance: a color string and a spinner style name.
 */
package com.scwang.smartrefresh.layout.rct;

import android.graphics.Color;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * 自定义头部管理
 */
public class AnyHeaderManager extends ViewGroupManager<AnyHeader> {

    @Override
    public String getName() {
        return "RCTAnyHeader";
    }

    @Override
    protected AnyHeader createViewInstance(ThemedReactContext reactContext) {
        return new AnyHeader(reactContext);
    }

    @ReactProp(name = "primaryColor")
    public void setPrimaryColor(AnyHeader view, String color) {
        // Null or empty strings leave the color unchanged. Other values go through
        // Color.parseColor, which accepts forms like "#FF0000" or "red" and throws
        // IllegalArgumentException on unknown strings.
        if (color != null && !"".equals(color)) {
            view.setPrimaryColor(Color.parseColor(color));
        }
    }

    @ReactProp(name = "spinnerStyle")
    public void setSpinnerStyle(AnyHeader view, String spinnerStyle) {
        view.setSpinnerStyle(SpinnerStyleConstants.SpinnerStyleMap.get(spinnerStyle));
    }

}
