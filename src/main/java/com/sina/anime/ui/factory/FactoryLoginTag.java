/*
 * Shows each FollowGuideLabelBean as a toggle button and reports every toggle to a listener.
 * Tapping flips the bean's isSelceted flag, passes the bean to the listener and mirrors the flag
 * on the row view. Binding restores the text and selected state from the bean, so the state
 * survives view recycling.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sina.anime.R;
import com.sina.anime.bean.follow.FollowGuideLabelBean;
import com.tortetor.common.view.statebutton.SelectedStateButton;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class FactoryLoginTag extends AssemblyRecyclerItemFactory<FactoryLoginTag.Item> {

    Listener mListener;

    @Override
    public boolean isTarget(Object o) {
        return o instanceof FollowGuideLabelBean;
    }

    /**
     * Returns the factory so the call can be chained; the click handler calls this listener on
     * every tap, so it has to be set before any row is tapped.
     */
    public FactoryLoginTag setListener(Listener listener) {
        this.mListener = listener;
        return this;
    }

    @Override
    public Item createAssemblyItem(ViewGroup viewGroup) {
        return new Item(R.layout.item_login_tag, viewGroup);
    }


    protected class Item extends AssemblyRecyclerItem<FollowGuideLabelBean> {

        SelectedStateButton button;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        public Item(View view) {
            super(view);
        }

        @Override
        protected void onConfigViews(Context context) {
            // The button is taken as the first child of the row view, so the layout's root must be
            // a ViewGroup whose first child is a SelectedStateButton.
            button = (SelectedStateButton) ((ViewGroup) getItemView()).getChildAt(0);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped on the bean itself before the listener runs, so the
                    // listener sees the new state.
                    getData().isSelceted = !getData().isSelceted;
                    mListener.onSelected(Item.this.getData());
                    // Here the selected state goes on the row view, while onSetData sets it on the
                    // button.
                    Item.this.getItemView().setSelected(getData().isSelceted);
                }
            });
        }

        @Override
        protected void onSetData(int i, FollowGuideLabelBean followGuideLabelBean) {
            button.setText(followGuideLabelBean.tag_name);
            button.setSelected(followGuideLabelBean.isSelceted);
        }
    }

    public interface Listener {
        void onSelected(FollowGuideLabelBean labelBean);
    }
}
