/*
 * Shows SortTitleBean entries as tabs whose selected state lives in each bean's isSelect flag. A
 * tap rewrites the flags of every SortTitleBean in the adapter's data list, then redraws all rows.
 * onSetData turns each flag into the title colour and the underline's visibility. The adapter's
 * list is the shared state, so a tap works on whatever data the adapter holds at that moment.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.bean.comic.SortTitleBean;
import com.tortetor.common.utils.ClickUtils;
import com.weibo.comic.R;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class SortTitleFactory extends AssemblyRecyclerItemFactory {
    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup viewGroup) {
        return createItem(viewGroup);
    }

    @Override
    public boolean isTarget(Object data) {
        return data instanceof SortTitleBean;
    }

    public SortTitleItem createItem(ViewGroup parent) {
        return new SortTitleItem(R.layout.i5, parent);
    }

    class SortTitleItem extends AssemblyRecyclerItem<SortTitleBean> {
        @BindView(R.id.a0p)
        TextView mSortTitle;
        @BindView(R.id.a0m)
        View mSortLine;

        private Context context;

        public SortTitleItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(final Context context) {
            this.context = context;
            getItemView().setOnClickListener(v -> {
                if (!ClickUtils.isFastClick()) {
                    // Nothing happens if the factory is not attached to an adapter or the adapter
                    // has no list.
                    if (SortTitleFactory.this.getAdapter() != null && SortTitleFactory.this.getAdapter().getDataList() != null) {
                        for (int i = 0; i < SortTitleFactory.this.getAdapter().getDataList().size(); i++) {
                            Object object = SortTitleFactory.this.getAdapter().getDataList().get(i);
                            // The index set to selected is one less than the adapter position. For example, position
                            // 3 selects data index 2, while position 0 changes no flags at all.
                            // Entries that are not SortTitleBean are skipped.
                            if (object instanceof SortTitleBean && (getAdapterPosition() - 1) >= 0) {
                                if (i == (getAdapterPosition() - 1)) {
                                    ((SortTitleBean) object).isSelect = true;
                                } else {
                                    ((SortTitleBean) object).isSelect = false;
                                }
                            }
                        }
                        // Every row is redrawn so both the new and the old tab update; this also
                        // happens when the tap changed no flags.
                        SortTitleFactory.this.getAdapter().notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        protected void onSetData(int position, SortTitleBean data) {
            mSortTitle.setText(data.title);
            // INVISIBLE rather than GONE keeps the line's space in the layout, so the row keeps
            // its size when the line is hidden.
            mSortTitle.setTextColor(data.isSelect ? context.getResources().getColor(R.color.b5) : context.getResources().getColor(R.color.gi));
            mSortLine.setVisibility(data.isSelect ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
