package com.tortetor.agg.ui.base;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * A mall page that opens other pages on its own stack: a list page asks its parent host to start
 * a goods detail page.
 */
public interface FragmentHost {
    void start(ISupportFragment fragment);

    FragmentHost getParentHost();
}
