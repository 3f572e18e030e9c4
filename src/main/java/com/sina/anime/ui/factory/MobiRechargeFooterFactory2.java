/*
 * Shows a simpler footer for RechargeListBean: an optional red-packet image and the description
 * text. The image is visible only when the bean has a redPacketBean. Tapping it opens the
 * destination of that packet's first push entry through PushTransferHelper and uploads a
 * statistics event with location 1.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.mobi.RechargeListBean;
import com.sina.anime.control.jump.PushTransferHelper;
import com.sina.anime.view.InkImageView;
import com.tortetor.common.bean.statistic.PointLogBuilder;

import app.image.ImageLoader;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 充值列表底部
 */
public class MobiRechargeFooterFactory2 extends AssemblyRecyclerItemFactory<MobiRechargeFooterFactory2.MyItem> {

    @Override
    public boolean isTarget(Object data) {
        return data instanceof RechargeListBean;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_mobi_recharge_footer2, parent);
    }

    static class MyItem extends AssemblyRecyclerItem<RechargeListBean> {

        @BindView(R.id.redPkg)
        InkImageView mRedPkg;
        @BindView(R.id.textDes)
        TextView mTextDes;

        public MyItem(@LayoutRes int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            // The listener is set once per view and reads getData() at click time, so it acts on
            // the bean bound when the tap happens.
            mRedPkg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getData() is used without a null check. The check here only covers a bean
                    // that has no red packet.
                    if (getData().redPacketBean != null) {
                        PushTransferHelper.jumpActivity(context, getData().redPacketBean.getPushBean(0));
                        new PointLogBuilder("99088007")
                                .setKeys("location")
                                .setValues("1")
                                .upload();
                    }

                }
            });
        }

        @Override
        protected void onSetData(int i, RechargeListBean data) {
            // Visibility is set in both branches, so a recycled view does not keep an image from
            // an earlier bean.
            if (data.redPacketBean!=null){
                mRedPkg.setVisibility(View.VISIBLE);
                ImageLoader.loadRounded(getItemView().getContext(),data.redPacketBean.image_url ,8, 0, mRedPkg);
            }else{
                mRedPkg.setVisibility(View.GONE);
            }
            // Set without an emptiness check, unlike the other footer, so an empty description
            // leaves a blank text view.
            mTextDes.setText(data.vcoinDesc);
        }
    }
}
