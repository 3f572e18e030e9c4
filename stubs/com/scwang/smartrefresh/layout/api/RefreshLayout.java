// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.api.RefreshLayout), not on Maven
// Central. Written from the app's callers. a(int) and e/f/i/k(boolean) are kept as the callers spell
// them: the callers do not tell which settings they are.
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshLayout {
    RefreshLayout setRefreshHeader(@NonNull RefreshHeader header);

    RefreshLayout setRefreshFooter(@NonNull RefreshFooter footer);

    RefreshLayout setEnableLoadMore(boolean enabled);

    /** Farthest pull, as a multiple of the header height. */
    RefreshLayout setHeaderMaxDragRate(float rate);

    /** Pull needed for a release to refresh, as a multiple of the header height. */
    RefreshLayout setHeaderTriggerRate(float rate);

    RefreshLayout finishRefresh(int delayed);

    RefreshState getState();

    RefreshLayout a(int value);

    RefreshLayout e(boolean value);

    RefreshLayout f(boolean value);

    RefreshLayout i(boolean value);

    RefreshLayout k(boolean value);
}
