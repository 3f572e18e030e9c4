/*
 * Builds the option-selector row for SortFilterBean entries in an AssemblyAdapter list. The row
 * hosts a SelectLayout whose option clicks are forwarded to the factory's selectListener with
 * position, data and extras. The factory holds the option data and a one-shot layout hook in its
 * fields. The row reads the listeners only when a click or layout happens, so those can be set
 * later. onSetData does nothing, so rebinding never changes the row.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.base.ItemClickListener;
import com.sina.anime.bean.comic.SortFilterBean;
import com.sina.anime.view.selectLayout.SelectLayout;
import com.weibo.comic.R;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class SortSelectFactory extends AssemblyRecyclerItemFactory {
    private ItemClickListener selectListener;
    private SortFilterBean filterBean;  //标签实体
    /**
     * Overwritten by every createItem call, so it refers only to the most recently created row.
     */
    private SortItem sortItem;
    /**
     * Run once, on the first global layout after it has been set.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup viewGroup) {
        return createItem(viewGroup);
    }

    @Override
    public boolean isTarget(Object data) {
        return data instanceof SortFilterBean;
    }

    public SortItem createItem(ViewGroup parent) {
        this.sortItem = new SortItem(R.layout.f8, parent);
        return this.sortItem;
    }

    class SortItem extends AssemblyRecyclerItem<SortFilterBean> {
        @BindView(R.id.zt)
        SelectLayout mSelectLayout;

        Context context;

        public SortItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            this.context = context;
            mSelectLayout.setOnSelectClickedListener(new ItemClickListener() {
                @Override
                public boolean onItemClick(View view, int position, Object data, Object... extra) {
                    if (selectListener != null) {
                        selectListener.onItemClick(view, position, data, extra);
                    }
                    return true;
                }
            });
            // The option list is read once at creation, not on bind. It is skipped while filterBean
            // is null, and later changes to it don't reach existing items.
            if (filterBean != null) {
                mSelectLayout.setDataList(filterBean.endAndPlayList);
            }
            mSelectLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The hook removes itself only after it has run, so layouts that happen while
                    // globalLayoutListener is null leave it installed and a later layout can still
                    // fire it.
                    if (globalLayoutListener != null) {
                        globalLayoutListener.onGlobalLayout();
                        mSelectLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }

        @Override
        protected void onSetData(int position, SortFilterBean data) {

        }
    }
}
