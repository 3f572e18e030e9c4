/*
 * Renders FilterItemBean entries as text rows whose colour follows each bean's isSelect flag.
 * Selection is not stored here. A tap on an unselected row only reports its adapter position to
 * the OnSortSelectListener, and the row changes colour after the caller updates the flags and the
 * adapter rebinds.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.bean.comic.FilterItemBean;
import com.sina.anime.ui.listener.OnSortSelectListener;
import com.weibo.comic.R;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class SortSelectItemFactory extends AssemblyRecyclerItemFactory {
    private OnSortSelectListener listener;

    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup viewGroup) {
        return createItem(viewGroup);
    }

    public void setListener(OnSortSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isTarget(Object data) {
        return data instanceof FilterItemBean;
    }

    public MyItem createItem(ViewGroup parent) {
        return new MyItem(R.layout.i6, parent);
    }

    class MyItem extends AssemblyRecyclerItem<FilterItemBean> {
        @BindView(R.id.a0o)
        TextView mSortSelectTitle;

        Context context;

        MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            this.context = context;
            getItemView().setOnClickListener(v -> {
                // Taps on an already selected row, or before setListener is called, do nothing;
                // the position passed is the raw adapter position with no offset.
                if (!getData().isSelect && listener != null) {
                    listener.onSelect(getAdapterPosition());
                }
            });
        }

        @Override
        protected void onSetData(int position, FilterItemBean data) {
            mSortSelectTitle.setText(data.name);
            // The colour comes only from the bean's flag, so if several beans are flagged, every
            // one of them shows the selected colour.
            if (data.isSelect) {
                mSortSelectTitle.setTextColor(context.getResources().getColor(R.color.es));
            } else {
                mSortSelectTitle.setTextColor(context.getResources().getColor(R.color.gi));
            }
        }
    }
}
