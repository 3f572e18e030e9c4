/*
 * A recycler adapter for browsing-history items that supports multiple selection. BrowsingFactory
 * draws the items; when one is tapped, its listener flips the item's isSelected flag. It then adds
 * or removes the item in selectedList and passes the tap on to the listener the caller registered.
 * selectAll sets every item's flag and rebuilds the list in one pass. setType passes delete mode
 * to the factory and redraws.
 */
package com.sina.anime.ui.adapter;

import android.view.View;

import com.sina.anime.base.BaseOnItemClickListener;
import com.sina.anime.db.BrowsingBean;
import com.sina.anime.ui.factory.BrowsingFactory;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

/**
 * 历史记录
 */
public class BrowsingAdapter extends AssemblyRecyclerAdapter {
    private BrowsingFactory itemFactory;
    // 可多选的ItemClick
    private BaseOnItemClickListener<BrowsingBean> mSelectableOnItemClickListener;
    /**
     * Kept in step with each bean's isSelected flag; getSelectedes returns this same list, so
     * callers see later changes.
     */
    private List<BrowsingBean> selectedList = new ArrayList<>();

    public BrowsingAdapter(List dataList) {
        super(dataList);
        setItemFactory();
    }

    private void setItemFactory() {
        this.itemFactory = new BrowsingFactory();
        // Each item tap goes to toggleSelection, whose true result is passed back to the factory.
        itemFactory.setListener((v, position, data, params) -> {
            return toggleSelection(v, position, data, params);
        });
        this.addItemFactory(itemFactory);
    }

    /**
     * 记录选中的个数
     */
    public int getSelectedCount() {
        return selectedList.size();
    }

    /**
     * 得到选中列表
     */
    public List<BrowsingBean> getSelectedes() {
        return selectedList;
    }

    /**
     * 选择全部
     */
    public void selectAll(boolean isSelect) {
        // The list is cleared first so repeated calls never duplicate entries; with three items,
        // selectAll(true) leaves size 3 and selectAll(false) leaves 0.
        selectedList.clear();
        List<BrowsingBean> data = getDataList();
        if (data != null && !data.isEmpty()) {
            for (BrowsingBean bean : data) {
                bean.isSelected = isSelect;
                if (isSelect) {
                    selectedList.add(bean);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setOnSelectableOnItemClickListener(BaseOnItemClickListener<BrowsingBean> listener) {
        this.mSelectableOnItemClickListener = listener;
    }

    /**
     * Flips the flag and then adds or removes the bean to match; removal finds it through the
     * list's equals lookup.
     */
    private boolean toggleSelection(View view, int position, BrowsingBean data, Object[] params) {
        data.isSelected = !data.isSelected;
        if (data.isSelected) {
            selectedList.add(data);
        } else {
            selectedList.remove(data);
        }
        // The listener must be set before any item is tapped, since it is called without a null
        // check.
        mSelectableOnItemClickListener.onSelected(view, position, data, params);
        return true;
    }

    private boolean isDelMode;

    /**
     * Stores the mode, passes it to the factory, and redraws every row so the change shows.
     */
    public void setType(boolean isDelMode) {
        this.isDelMode = isDelMode;
        itemFactory.setType(this.isDelMode);
        notifyDataSetChanged();
    }
}
