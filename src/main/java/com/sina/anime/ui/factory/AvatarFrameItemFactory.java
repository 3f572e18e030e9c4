/*
 * Builds the rows of an avatar frame grid for either the user's own frames or the frame shop,
 * chosen by the position passed to the constructor. Each Item looks up its views in onConfigViews.
 * onSetData then shows the frame image and name and hands the status line to setMine or setShop,
 * which also show the wear marker when the frame is worn. Tapping a row passes its AvatarFrameBean
 * to the consumer given at construction.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Consumer;

import com.sina.anime.R;
import com.sina.anime.bean.avatar.AvatarFrameBean;
import com.tortetor.common.utils.DateTimeUtils;
import app.image.ImageLoader;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class AvatarFrameItemFactory extends AssemblyRecyclerItemFactory<AvatarFrameItemFactory.Item> {

    Consumer<AvatarFrameBean> onSelectedListener;
    int position = 0;

    public AvatarFrameItemFactory(int position, Consumer<AvatarFrameBean> onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
        this.position = position;
    }

    @Override
    public boolean isTarget(Object o) {
        // Claims every object, so each item this factory is asked about is bound as an
        // AvatarFrameBean.
        return true;
    }

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.item_avatar_frame, parent);
    }


    class Item extends AssemblyRecyclerItem<AvatarFrameBean> {

        public Item(int itemFactoryId, ViewGroup parent) {
            super(itemFactoryId, parent);
        }

        private ImageView mImg;
        private TextView mTv1;
        private TextView mTv2;
        private View wear;

        @Override
        protected void onConfigViews(Context context) {
            // The views are found here rather than in onFindViews; onSetData reads these fields
            // and depends on them being set first.
            mImg = (ImageView) findViewById(R.id.img);
            mTv1 = (TextView) findViewById(R.id.tv1);
            mTv2 = (TextView) findViewById(R.id.tv2);
            wear = findViewById(R.id.wear);
            getItemView().setOnClickListener(this::onFrameClick);
        }

        @Override
        protected void onSetData(int i, AvatarFrameBean listBean) {
            getItemView().setSelected(listBean.isSelected);
            ImageLoader.loadSimple(getItemView().getContext(), listBean.frame_img, 0, mImg);
            mTv1.setText(listBean.frame_name);

            // position 0 is the user's own frames, otherwise the shop
            if (position == 0) {
                setMine(listBean);
            } else {
                setShop(listBean);
            }
        }

        /**
         * Sets the status text for an owned frame. With a record, end_time 0 means it never
         * expires, a time still in range shows its end date, and one past range shows an expired
         * label. Without a record, the frame type name is shown.
         */
        private void setMine(AvatarFrameBean listBean) {
            if (listBean.hasLog) {
                if (listBean.end_time == 0) {
                    mTv2.setText("永久有效");
                } else {
                    if (listBean.isInTime()) {
                        // end_time is in seconds; multiplying by 1000L turns, say, 86400 into
                        // 86400000 milliseconds in long arithmetic before formatting.
                        mTv2.setText(DateTimeUtils.dateDayDotFormat.format(listBean.end_time * 1000L) + "到期");
                    } else {
                        mTv2.setText("已过期");
                    }
                }
            } else {
                mTv2.setText(listBean.frame_type_name);
            }
            if (listBean.isWear())
                wear.setVisibility(View.VISIBLE);
            else
                wear.setVisibility(View.GONE);
        }

        private void setShop(AvatarFrameBean listBean) {
            // In the shop, an in-range frame is shown as already owned; otherwise the type name is
            // shown.
            if (listBean.isInTime())
                mTv2.setText("已拥有");
            else
                mTv2.setText(listBean.frame_type_name);
            if (listBean.isWear())
                wear.setVisibility(View.VISIBLE);
            else
                wear.setVisibility(View.GONE);
        }


        private void onFrameClick(View v) {
            if (onSelectedListener != null)
                onSelectedListener.accept(getData());
        }

    }
}
