/*
 * Supplies the user nameplate row of a RecyclerView list. isTarget picks the bean,
 * createAssemblyItem inflates the row, and Item fills it in. Each bind shows the bean's title and
 * remark and the first recommendation's image, then starts an asynchronous title icon load whose
 * result is applied only if it still belongs to the latest bind. The button opens the VIP purchase
 * screen.
 */
package com.sina.anime.ui.factory.vip.mine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;
import com.sina.anime.R;
import com.sina.anime.bean.svip.mine.SvipMineLocationBean;
import com.sina.anime.bean.svip.mine.SvipNormalRecommnedInfo;
import com.sina.anime.ui.activity.user.OpenVIPActivity;
import com.sina.anime.view.InkImageView;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.view.statebutton.StateButton;

import app.image.EmptyTarget;
import app.image.ImageLoader;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

//用户铭牌
public class FactorySvipMineUserMarkItem extends AssemblyRecyclerItemFactory<FactorySvipMineUserMarkItem.Item> {
    @Override
    public boolean isTarget(Object data) {
        // Only beans for which isLocationEn accepts this key come to this factory; any other
        // object is left to other factories.
        return data instanceof SvipMineLocationBean && ((SvipMineLocationBean)data).isLocationEn("recommend_vip_home_user_mark");
    }

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.factory_svip_mine_user_mark_item, parent);
    }

    class Item extends AssemblyRecyclerItem<SvipMineLocationBean> {
        @BindView(R.id.titleIcon)
        ImageView mTitleIcon;
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.subTitle)
        TextView mSubTitle;
        @BindView(R.id.background)
        InkImageView mbackground;
        @BindView(R.id.btn)
        StateButton mBtn;
        // The bean of the latest bind, so an icon load finishing for an older bind is ignored.
        private SvipMineLocationBean mIconData;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        public Item(View itemView) {
            super(itemView);
        }

        @Override
        protected void onConfigViews(final Context context) {
            // Binding has to come first, because mBtn stays null until ButterKnife fills it.
            ButterKnife.bind(this, getItemView());
            mBtn.setOnClickListener(v -> {
                // A tap that ClickUtils treats as a fast double click is dropped, so one tap opens
                // one screen.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                OpenVIPActivity.launch(context, "04044013");
            });
        }

        @Override
        protected void onSetData(int position, SvipMineLocationBean data) {
            mTitle.setText(data.location_cn);
            mSubTitle.setText(data.location_remark);
            // Expects mList to hold at least one entry, with a SvipNormalRecommnedInfo first. An
            // empty list throws IndexOutOfBoundsException, and another type throws
            // ClassCastException.
            ImageLoader.loadSimple(getItemView().getContext(), ((SvipNormalRecommnedInfo) data.mList.get(0)).image_url, 0, mbackground);

            //小标题左侧icon
            mBtn.setText("现在开通，即刻佩戴");
            // The icon stays hidden until its image arrives. A recycled row therefore never shows
            // the previous bean's icon, and a failed load leaves no empty slot.
            mTitleIcon.setVisibility(View.GONE);
            mIconData = data;
            Glide.with(getItemView().getContext()).load(data.location_icon).placeholder(0).error(0).diskCacheStrategy(DiskCacheStrategy.ALL).into(new EmptyTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // A recycled row may be rebound before this load ends. Comparing with
                    // mIconData drops the result unless data is still the bound bean, and the null
                    // check covers a row that has been unbound.
                    if (mTitleIcon != null && mIconData == data) {
                        mTitleIcon.setVisibility(View.VISIBLE);
                        mTitleIcon.setImageDrawable(resource);
                    }
                }
            });
        }
    }
}
