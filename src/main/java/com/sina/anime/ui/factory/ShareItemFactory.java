/*
 * Builds RecyclerView rows for ShareType items, each showing the type's icon and text, and reports
 * taps to a ShareDialog.OnItemClick listener supplied through a chainable setter. ButterKnife
 * fills the view fields in onFindViews, onConfigViews attaches the click handler to the row
 * container, and onSetData refreshes the text and icon on every bind.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.sharesdk.share.ShareType;
import com.sina.anime.ui.dialog.ShareDialog;
import com.tortetor.common.utils.ClickUtils;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class ShareItemFactory extends AssemblyRecyclerItemFactory<ShareItemFactory.MyItem> {

    private ShareDialog.OnItemClick mListener;

    @Override
    public boolean isTarget(Object o) {
        return o instanceof ShareType;
    }

    /**
     * Returns this so the call can be chained after construction; rows read mListener at tap time,
     * so rows created before this call also use the new listener.
     */
    public ShareItemFactory setItemClickListener(ShareDialog.OnItemClick listener) {
        this.mListener = listener;
        return this;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_share_type, parent);
    }

    public class MyItem extends AssemblyRecyclerItem<ShareType> {

        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.item)
        LinearLayout item;
        @BindView(R.id.text)
        TextView text;

        Context mContext;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            mContext = context;
            item.setOnClickListener(v -> handleItemClick(v));
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int i, ShareType shareType) {
            text.setText(shareType.mess);
            icon.setImageResource(shareType.icon);
        }

        private void handleItemClick(View view) {
            // Taps that ClickUtils.isFastClick flags are ignored, so quick repeat taps don't reach
            // the listener twice.
            if (ClickUtils.isFastClick()) {
                return;
            }

            // With no listener set a tap does nothing; otherwise the listener receives the
            // ShareType currently bound to this row.
            if (mListener != null) {
                mListener.onItemClick(getData());
            }
        }
    }

}
