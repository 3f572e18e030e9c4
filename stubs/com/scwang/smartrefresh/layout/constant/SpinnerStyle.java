// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.constant.SpinnerStyle), not on
// Maven Central. Written from the app's callers: how a header or footer moves; the app's headers all
// use Translate (they move with the content).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
