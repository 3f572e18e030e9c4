/*
 * Maps style names to SpinnerStyle values. Only "translate" is registered, so any other name looks
 * up null.
 */
package com.scwang.smartrefresh.layout.rct;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import java.util.HashMap;
import java.util.Map;

/**
 * JS 传来的 spinnerStyle 名称对应的头部移动方式
 */
public class SpinnerStyleConstants {

    public static final Map<String, SpinnerStyle> SpinnerStyleMap = new HashMap<>();

    static {
        SpinnerStyleMap.put("translate", SpinnerStyle.Translate);
    }
}
