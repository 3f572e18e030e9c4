/*
 * Builds the avatar cells of a queue row in code, without a layout file. Each cell is a 30dp
 * square FrameLayout with a 5dp right margin, stacking an ImageView and a centered TextView of the
 * same size. QueueUserItem finds those two children by index, so the add order in
 * createAssemblyItem and the getChildAt indices must stay in step. A bean shows either its avatar
 * or, in number mode, its folded-count text.
 */
package com.tortetor.agg.ui.factory.box;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortetor.agg.R;
import com.tortetor.agg.http.bean.spu.QueueUserBean;
import com.tortetor.common.utils.ScreenUtils;

import app.image.ImageLoader;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 排队的一位用户：头像；被折叠的人数显示为 "+N"。
 */
public class QueueUserItemFactory extends AssemblyRecyclerItemFactory<QueueUserItemFactory.QueueUserItem> {

    @Override
    public boolean isTarget(Object data) {
        return data instanceof QueueUserBean;
    }

    @Override
    public QueueUserItem createAssemblyItem(ViewGroup parent) {
        Context context = parent.getContext();
        int size = ScreenUtils.dpToPx(30);
        FrameLayout root = new FrameLayout(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.rightMargin = ScreenUtils.dpToPx(5);
        root.setLayoutParams(params);
        // Child 0 is the avatar image and must stay first for getChildAt(0) in QueueUserItem.
        root.addView(new ImageView(context), new FrameLayout.LayoutParams(size, size));
        TextView numText = new TextView(context);
        numText.setGravity(Gravity.CENTER);
        // Child 1 is added after the image, so the text draws on top of it.
        root.addView(numText, new FrameLayout.LayoutParams(size, size));
        return new QueueUserItem(root);
    }

    public static class QueueUserItem extends AssemblyRecyclerItem<QueueUserBean> {
        private final ImageView avatar;
        private final TextView numText;

        QueueUserItem(FrameLayout itemView) {
            super(itemView);
            avatar = (ImageView) itemView.getChildAt(0);
            numText = (TextView) itemView.getChildAt(1);
        }

        @Override
        protected void onSetData(int position, QueueUserBean bean) {
            if (bean.isNumMode) {
                // Cells are recycled, so each branch clears what the other branch set: here the
                // old avatar, below the old number text.
                avatar.setImageDrawable(null);
                numText.setText(bean.hideNumText);
            } else {
                numText.setText("");
                ImageLoader.loadSimple(avatar.getContext(), bean.user_avatar, R.mipmap.agg_ink_bg_blind, avatar);
            }
        }
    }
}
