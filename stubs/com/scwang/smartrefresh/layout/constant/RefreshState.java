// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.constant.RefreshState), not on
// Maven Central (only 2.x, under another package). Written from the app's callers: the states a pull
// goes through; isDragging is true while the finger moves the header or footer.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None(false),
    PullDownToRefresh(true),
    PullUpToLoad(true),
    ReleaseToRefresh(true),
    ReleaseToLoad(true),
    ReleaseToTwoLevel(true),
    RefreshReleased(false),
    LoadReleased(false),
    Refreshing(false),
    Loading(false),
    RefreshFinish(false),
    LoadFinish(false);

    public final boolean isDragging;

    RefreshState(boolean isDragging) {
        this.isDragging = isDragging;
    }
}
