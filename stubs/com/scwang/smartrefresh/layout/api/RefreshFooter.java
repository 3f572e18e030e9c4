// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.api.RefreshFooter), not on Maven
// Central. Written from the app's footer: the view shown below the content while loading more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /** Returns whether the footer shows the no-more-data state itself. */
    boolean setNoMoreData(boolean noMoreData);
}
