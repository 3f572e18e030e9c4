// Stand-in for AssemblyAdapter 2.x (me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory), which is
// not on Maven Central. Written from the app's callers: says which data it shows (isTarget) and makes
// the row for it; the adapter gives each factory its own view type.
package me.xiaopan.assemblyadapter;

import android.view.ViewGroup;

public abstract class AssemblyRecyclerItemFactory<ITEM extends AssemblyRecyclerItem> {
    private int itemType;
    private AssemblyRecyclerAdapter adapter;

    public abstract boolean isTarget(Object data);

    public abstract ITEM createAssemblyItem(ViewGroup parent);

    public AssemblyRecyclerAdapter getAdapter() {
        return adapter;
    }

    void attach(AssemblyRecyclerAdapter adapter, int itemType) {
        this.adapter = adapter;
        this.itemType = itemType;
    }

    int getItemType() {
        return itemType;
    }

    ITEM dispatchCreateAssemblyItem(ViewGroup parent) {
        ITEM item = createAssemblyItem(parent);
        item.onFindViews();
        item.onConfigViews(parent.getContext());
        return item;
    }
}
