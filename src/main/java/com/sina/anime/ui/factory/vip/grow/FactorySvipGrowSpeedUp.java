/*
 * Supplies the rows of the speed-up section. As a BaseSvipGrowInnerFactory, it is what a location
 * section uses to set up its nested RecyclerView and to render each SvipGrowSpeedUpBean. Each row
 * shows an icon, a name, an intro and a button. Pressing the button opens the VIP purchase screen
 * only for beans that allow it.
 */
package com.sina.anime.ui.factory.vip.grow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.svip.grow.SvipGrowSpeedUpBean;
import com.sina.anime.ui.activity.user.OpenVIPActivity;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;
import com.tortetor.common.view.statebutton.StateButton;

import app.image.ImageLoader;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;

public class FactorySvipGrowSpeedUp extends BaseSvipGrowInnerFactory<FactorySvipGrowSpeedUp.Item> {

    @Override
    void configRecyclerView(RecyclerView mRecyclerView) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        mRecyclerView.addItemDecoration(new Y_DividerItemDecoration(mRecyclerView.getContext()) {
            @Override
            public Y_Divider getDivider(int itemPosition) {
                Y_DividerBuilder builder = new Y_DividerBuilder();

                // The first row gets no top line and every later row gets one, so lines appear
                // only between rows.
                if (itemPosition != 0) {
                    builder.setTopSideLine(true, 0, 8, 0, 0);
                }

                return builder.create();
            }
        });
    }

    @Override
    public boolean isTarget(Object o) {
        return o instanceof SvipGrowSpeedUpBean;
    }

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.item_svip_grow_speed_up, parent);
    }

    class Item extends AssemblyRecyclerItem<SvipGrowSpeedUpBean> {

        @BindView(R.id.icon)
        ImageView mIcon;
        @BindView(R.id.btn)
        StateButton mBtn;
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.subTitle)
        TextView mSubTitle;

        public Item(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            // The lambda captures the context given at configuration. The bean is looked up only
            // when the button is clicked, so the click follows any rebinding.
            mBtn.setOnClickListener(view -> openVipSpeedUp(context, view));
        }

        @Override
        protected void onFindViews() {
            super.onFindViews();
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int i, SvipGrowSpeedUpBean svipGrowSpeedUpBean) {

            mTitle.setText(svipGrowSpeedUpBean.config_cn_name);
            mSubTitle.setText(svipGrowSpeedUpBean.config_intro);
            mBtn.setText(svipGrowSpeedUpBean.config_btn_txt);
            ImageLoader.loadSimple(getItemView().getContext(), svipGrowSpeedUpBean.config_icon, 0, mIcon);
        }

        private void openVipSpeedUp(Context context, View view) {
            // When isOpenVipSpeedUp is false, the button does nothing. Otherwise
            // config_product_type is turned into a string by concatenation with "" and passed as
            // the fourth launch argument.
            if (getData().isOpenVipSpeedUp()) {
                OpenVIPActivity.launch(context, "", "", "" + getData().config_product_type, true);
            }
        }
    }
}
