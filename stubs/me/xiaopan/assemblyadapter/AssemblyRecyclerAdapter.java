// Stand-in for AssemblyAdapter 2.x (me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter), which is not
// on Maven Central. Written from the app's callers: a RecyclerView adapter over a data list (kept by
// reference), with header rows first and footer rows last; each data row is shown by the first item
// factory whose isTarget accepts its data. Positions handed to items are adapter positions.
package me.xiaopan.assemblyadapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AssemblyRecyclerAdapter extends RecyclerView.Adapter {
    private List dataList;
    private final List<AssemblyRecyclerItemFactory> itemFactoryList = new ArrayList<>();
    private final List<AssemblyRecyclerItemFactory> typeFactoryList = new ArrayList<>();
    private final List<FixedRecyclerItemInfo> headerItemList = new ArrayList<>();
    private final List<FixedRecyclerItemInfo> footerItemList = new ArrayList<>();
    private boolean notifyOnChange = true;

    public AssemblyRecyclerAdapter(List dataList) {
        this.dataList = dataList;
    }

    public AssemblyRecyclerAdapter(Object[] dataArray) {
        this.dataList = dataArray != null ? new ArrayList<>(Arrays.asList(dataArray)) : null;
    }

    private void register(AssemblyRecyclerItemFactory itemFactory) {
        if (!typeFactoryList.contains(itemFactory)) {
            itemFactory.attach(this, typeFactoryList.size());
            typeFactoryList.add(itemFactory);
        }
    }

    public void addItemFactory(AssemblyRecyclerItemFactory itemFactory) {
        register(itemFactory);
        itemFactoryList.add(itemFactory);
    }

    public FixedRecyclerItemInfo addHeaderItem(AssemblyRecyclerItemFactory itemFactory, Object data) {
        register(itemFactory);
        FixedRecyclerItemInfo info = new FixedRecyclerItemInfo(this, itemFactory, data);
        headerItemList.add(info);
        return info;
    }

    public FixedRecyclerItemInfo addFooterItem(AssemblyRecyclerItemFactory itemFactory, Object data) {
        register(itemFactory);
        FixedRecyclerItemInfo info = new FixedRecyclerItemInfo(this, itemFactory, data);
        footerItemList.add(info);
        return info;
    }

    public List<FixedRecyclerItemInfo> getHeaderItemList() {
        return headerItemList;
    }

    public List getDataList() {
        return dataList;
    }

    public void setDataList(List dataList) {
        this.dataList = dataList;
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void setNotifyOnChange(boolean notifyOnChange) {
        this.notifyOnChange = notifyOnChange;
    }

    void onFixedItemChanged() {
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    private static List<FixedRecyclerItemInfo> enabled(List<FixedRecyclerItemInfo> infoList) {
        List<FixedRecyclerItemInfo> list = new ArrayList<>();
        for (FixedRecyclerItemInfo info : infoList) {
            if (info.isEnabled()) {
                list.add(info);
            }
        }
        return list;
    }

    public int getHeaderItemCount() {
        return enabled(headerItemList).size();
    }

    public int getFooterItemCount() {
        return enabled(footerItemList).size();
    }

    public int getDataCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public int getItemCount() {
        // This stub has no load-more row, so the count is only enabled headers, then data, then
        // enabled footers; the library's adapter can also append a load-more item. For example, 1
        // header, 3 data items and 1 footer give 5 rows.
        return getHeaderItemCount() + getDataCount() + getFooterItemCount();
    }

    /** The header/footer row at this adapter position, or null for a data row. */
    private FixedRecyclerItemInfo fixedItemAt(int position) {
        int headerCount = getHeaderItemCount();
        if (position < headerCount) {
            return enabled(headerItemList).get(position);
        }
        int footerPosition = position - headerCount - getDataCount();
        if (footerPosition >= 0) {
            return enabled(footerItemList).get(footerPosition);
        }
        return null;
    }

    /** The data shown at this adapter position; null for a position outside the list. */
    public Object getItem(int position) {
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        FixedRecyclerItemInfo info = fixedItemAt(position);
        if (info != null) {
            return info.getData();
        }
        return dataList.get(position - getHeaderItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        FixedRecyclerItemInfo info = fixedItemAt(position);
        if (info != null) {
            return info.getItemFactory().getItemType();
        }
        Object data = getItem(position);
        for (AssemblyRecyclerItemFactory itemFactory : itemFactoryList) {
            if (itemFactory.isTarget(data)) {
                return itemFactory.getItemType();
            }
        }
        throw new IllegalStateException("No item factory matches the data at position " + position + ": " + data);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return typeFactoryList.get(viewType).dispatchCreateAssemblyItem(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((AssemblyRecyclerItem) holder).setData(position, getItem(position));
    }
}
