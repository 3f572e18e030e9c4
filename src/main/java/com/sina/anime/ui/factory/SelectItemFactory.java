package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.base.ItemClickListener;
import com.sina.anime.bean.comic.FilterItemBean;
import com.tortetor.common.utils.ClickUtils;
import com.sina.anime.view.StateButton;
import com.weibo.comic.R;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * Builds single-choice filter rows for FilterItemBean entries, with the factory holding which
 * adapter position is chosen. A tap on an unselected row stores its position in selectedPosition,
 * redraws the whole adapter, and then tells the listener. Each bind compares its own position with
 * selectedPosition to set the selected state and the button's background and text colours, so the
 * choice survives scrolling and recycling.
 */
public class SelectItemFactory extends AssemblyRecyclerItemFactory {

    /**
     * Adapter position of the chosen row; it starts at 0, so the first row looks selected before
     * any tap. It is public, and a change made from outside shows only after the adapter rebinds
     * its rows.
     */
    public int selectedPosition = 0;
    private ItemClickListener clickListener;

    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup viewGroup) {
        return createItem(viewGroup);
    }

    public void setClickListener(ItemClickListener<String> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean isTarget(Object data) {
        return data instanceof FilterItemBean;
    }

    public MyItem createItem(ViewGroup parent) {
        return new MyItem(R.layout.hz, parent);
    }

    class MyItem extends AssemblyRecyclerItem<FilterItemBean> {
        @BindView(R.id.a3q)
        StateButton mTextItem;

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
                // Taps on the row that is already selected are ignored, as are fast repeats, so
                // the listener fires only when the choice really changes.
                if (!ClickUtils.isFastClick() && !mTextItem.isSelected()) {
                    selectedPosition = getAdapterPosition();
                    // Every row rebinds, so the previously chosen row loses its selected look;
                    // this runs before the listener is told.
                    SelectItemFactory.this.getAdapter().notifyDataSetChanged();
                    if (clickListener != null) {
                        clickListener.onItemClick(getItemView(), selectedPosition, getData());
                    }
                }
            });
        }

        @Override
        protected void onSetData(int position, FilterItemBean data) {
            // The selected state is set first because the branch below reads it back. For example,
            // with selectedPosition 2 the row at position 2 gets the selected colours and every
            // other row the unselected ones; an unselected row switches to the selected background
            // and text colours only while pressed.
            mTextItem.setSelected(selectedPosition == position);
            mTextItem.setText(data.name);
            if (mTextItem.isSelected()) {
                mTextItem.setNormalBackgroundColor(context.getResources().getColor(R.color.b6));
                mTextItem.setPressedBackgroundColor(context.getResources().getColor(R.color.b6));
                mTextItem.setNormalTextColor(context.getResources().getColor(R.color.es));
                mTextItem.setPressedTextColor(context.getResources().getColor(R.color.es));
            } else {
                mTextItem.setNormalBackgroundColor(context.getResources().getColor(R.color.ig));
                mTextItem.setPressedBackgroundColor(context.getResources().getColor(R.color.b6));
                mTextItem.setNormalTextColor(context.getResources().getColor(R.color.gi));
                mTextItem.setPressedTextColor(context.getResources().getColor(R.color.es));
            }
        }
    }
}
