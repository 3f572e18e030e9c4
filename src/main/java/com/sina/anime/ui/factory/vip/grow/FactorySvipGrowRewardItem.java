/*
 * Displays one reward card, with image, title and action button, for each SvipGrowRewardBean. The
 * caller passes a RewardClickListener, which receives the bound bean when the button is pressed.
 * The caller may also call setSize, so that a row of three rewards splits the screen width evenly.
 */
package com.sina.anime.ui.factory.vip.grow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.svip.grow.SvipGrowRewardBean;
import com.sina.anime.ui.listener.RewardClickListener;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.view.InkImageView;
import com.tortetor.common.utils.ClickUtils;

import app.image.ImageLoader;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class FactorySvipGrowRewardItem extends AssemblyRecyclerItemFactory<FactorySvipGrowRewardItem.Item> {

    private RewardClickListener rewardClickListener;
    /**
     * Number of rewards in the row; only 3 triggers the width sizing. All items of this factory
     * share it, so setSize must run before items are bound.
     */
    private int size;

    public FactorySvipGrowRewardItem(RewardClickListener listener) {
        rewardClickListener = listener;
    }

    @Override
    public boolean isTarget(Object o) {
        return o instanceof SvipGrowRewardBean;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.item_svip_grow_reward, parent);
    }

    class Item extends AssemblyRecyclerItem<SvipGrowRewardBean> {

        @BindView(R.id.img)
        InkImageView img;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.btn)
        TextView btn;

        Context context;

        public Item(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            this.context = context;

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that ClickUtils.isFastClick reports are dropped before they reach the
                    // listener.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }

                    if (rewardClickListener != null) {
                        // getData() is read at click time, so the listener gets the bean the
                        // recycled holder shows now, not the one bound when the listener was set.
                        rewardClickListener.rewardClickListenser(getData());
                    }
                }
            });
        }

        @Override
        protected void onFindViews() {
            super.onFindViews();
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int i, SvipGrowRewardBean svipGrowRewardBean) {
            if (svipGrowRewardBean != null) {

                if (size == 3) {
                    int screenWidth = ScreenUtils.getScreenWidth();
                    // The width left after six 12dp gaps is split into thirds. For example, with a
                    // 1080px screen and dpToPxInt(12) returning 36: 1080 - 216 = 864, so each item
                    // gets 288px.
                    int width = screenWidth - ScreenUtils.dpToPxInt(12) * 6;
                    getItemView().getLayoutParams().width = width / 3;
                }


                // A fictitious reward keeps its button but disables it. The else branch re-enables
                // the button because holders are recycled between beans.
                if (svipGrowRewardBean.isFictitiousReward) {
                    btn.setEnabled(false);
                } else {
                    btn.setEnabled(true);
                }
                title.setText(svipGrowRewardBean.reward_title);
                btn.setText(svipGrowRewardBean.btnText);
                ImageLoader.loadSimple(context, svipGrowRewardBean.reward_image, 0, img);
            }
        }
    }
}
