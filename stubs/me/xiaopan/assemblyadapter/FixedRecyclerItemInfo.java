// Stand-in for AssemblyAdapter 2.x (me.xiaopan.assemblyadapter.FixedRecyclerItemInfo), which is not on
// Maven Central. Written from the app's callers: a header or footer row (factory + data) that
// addHeaderItem/addFooterItem hand back; it can be shown or hidden and given new data.
package me.xiaopan.assemblyadapter;

public class FixedRecyclerItemInfo {
    private final AssemblyRecyclerAdapter adapter;
    private final AssemblyRecyclerItemFactory itemFactory;
    private Object data;
    private boolean enabled = true;

    FixedRecyclerItemInfo(AssemblyRecyclerAdapter adapter, AssemblyRecyclerItemFactory itemFactory, Object data) {
        this.adapter = adapter;
        this.itemFactory = itemFactory;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
        adapter.onFixedItemChanged();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        adapter.onFixedItemChanged();
    }

    public AssemblyRecyclerItemFactory getItemFactory() {
        return itemFactory;
    }
}
