/*
 * Renders the header row of the recharge list whenever the adapter holds a RechargeListBean. The
 * factory builds one MyItem from the header layout and hands it a BuyRenewWeekProductListener, if
 * one was set beforehand. On each bind, MyItem fills in the coin totals. If the bean's auto-renew
 * list has a non-null first product, it also shows the renew-week group with that product's cover,
 * an animated buy button and three click targets. The buy button and the cover both forward the
 * product to the listener, while the question icon opens MoBiRenewWeekActivity. The button's pulse
 * animation follows the group's attach state, so it stops when the row leaves the window.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sina.anime.R;
import com.sina.anime.bean.mobi.RechargeListBean;
import com.sina.anime.ui.activity.user.MoBiRenewWeekActivity;

import app.image.ImageLoader;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class MobiRechargeHeaderFactory extends AssemblyRecyclerItemFactory<MobiRechargeHeaderFactory.MyItem> {

    /**
     * Refers only to the item created most recently; each call to createAssemblyItem overwrites
     * it.
     */
    public MyItem myItem;
    @Override
    public boolean isTarget(Object data) {
        return data instanceof RechargeListBean;
    }

    /**
     * Copied into an item only when that item is created, so it must be set before the adapter
     * builds the header; setting it later leaves existing items without it.
     */
    BuyRenewWeekProductListener autoRenewOnClickListener = null;

    public void setItemOnClickListener(BuyRenewWeekProductListener autoRenewOnClickListener) {
        this.autoRenewOnClickListener = autoRenewOnClickListener;
    }

    @NonNull
    @Override
    public MyItem createAssemblyItem(@NonNull ViewGroup parent) {
        myItem = new MyItem(R.layout.factory_mobi_recharge_header, parent);
        if(autoRenewOnClickListener != null){
            myItem.setItemOnClickListener(autoRenewOnClickListener);
        }
        return myItem;
    }

    public void setTextWithNoAnim() {

    }

    /**
     * Holds the views found once in onConfigViews and rebinds them on every onSetData, so each
     * bind must reset everything a previous bean may have changed.
     */
    public static class MyItem extends AssemblyRecyclerItem<RechargeListBean> {
        TextView number;
        TextView number2;
        TextView number3;
        TextView number4;

        public ImageView buy_renew_week;

        ImageView renew_week_view,qa_image;
        ConstraintLayout renew_week_group;
        BuyRenewWeekProductListener autoRenewOnClickListener = null;
        public MyItem(int itemFactory, @NonNull ViewGroup parent) {
            super(itemFactory, parent);
        }

        /**
         * 购买自动续购按钮
         */
        private void onBuyClicked(RechargeListBean.AutoRenewProduct product, View view) {
            if (autoRenewOnClickListener != null) {
                autoRenewOnClickListener.buy(product);
            }
        }

        /**
         * 自动续购图点击
         */
        private void onRenewWeekClicked(RechargeListBean.AutoRenewProduct product, View view) {
            if (autoRenewOnClickListener != null) {
                autoRenewOnClickListener.buy(product);
            }
        }

        /**
         * 常见提问点击
         */
        private void onQaClicked(RechargeListBean.AutoRenewProduct product, View view) {
            // Uses the item view's context and passes along the product's description string;
            // unlike the other two targets, it does not go through the listener.
            MoBiRenewWeekActivity.start(getItemView().getContext(), product.getProduct_desc());

        }


        /**
         * 加载购买按钮动画
         */
        private void loadBuyAnimation() {
            // The tag holds the listener added on a previous bind; removing it first stops
            // repeated binds of the same recycled view from stacking listeners that would each
            // restart the animation.
            if (renew_week_group.getTag() != null) {
                renew_week_group.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) renew_week_group.getTag());
            }

            // Attaching restarts the pulse and detaching clears it, so scrolling the row off
            // screen and back resumes the animation.
            View.OnAttachStateChangeListener onAttachStateChangeListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    playBuyAnimation();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    buy_renew_week.clearAnimation();
                }
            };
            renew_week_group.addOnAttachStateChangeListener(onAttachStateChangeListener);
            renew_week_group.setTag(onAttachStateChangeListener);


        }


        /**
         * 开始播放动画
         */
        private void playBuyAnimation() {
            // Loads a fresh Animation instance on each call, so repeated starts do not share
            // state.
            Animation animation = AnimationUtils.loadAnimation(getItemView().getContext(), R.anim.anim_renew_week_btn);
            buy_renew_week.startAnimation(animation);
        }
        @Override
        protected void onConfigViews(Context context) {
            number = getItemView().findViewById(R.id.mobi_number);
            number2 = getItemView().findViewById(R.id.mobi_number2);
            number3 = getItemView().findViewById(R.id.mobi_number3);
            number4 = getItemView().findViewById(R.id.mobi_number4);
            renew_week_view = getItemView().findViewById(R.id.renew_week_view);
            qa_image = getItemView().findViewById(R.id.qa_image);
            renew_week_group = getItemView().findViewById(R.id.renew_week_group);
            buy_renew_week = getItemView().findViewById(R.id.buy_renew_week);
        }
        public void setItemOnClickListener(BuyRenewWeekProductListener autoRenewOnClickListener) {
            this.autoRenewOnClickListener = autoRenewOnClickListener;
        }
        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(int i, RechargeListBean recharge) {
            number.setText(recharge.mUserBean.getAllCoinNum() + "");
            number3.setText("墨币 " + recharge.mUserBean.userTotalVcoin);
            number4.setText("赠币 " + recharge.mUserBean.userGiveVcoin);
            // Hidden at the start of every bind so a recycled row does not keep an earlier
            // product's group when the new list is empty or its first entry is null.
            renew_week_group.setVisibility(View.GONE);
            // The IOS line sums the two fields and shows whenever either is positive. For example,
            // userTotalIosVcoin 0 and userGiveVcoin 20 shows 20, while both at 0 hide the line.
            if (recharge.mUserBean.userTotalIosVcoin > 0 || recharge.mUserBean.userGiveVcoin > 0) {
                number2.setText("IOS余额：" + (recharge.mUserBean.userTotalIosVcoin + recharge.mUserBean.userGiveVcoin));
                number2.setVisibility(View.VISIBLE);
            } else {
                number2.setVisibility(View.GONE);
            }

            // Only the first auto-renew product is ever shown, and mAutoRenewProductList must be
            // non-null here because isEmpty is called on it directly.
            if (!recharge.mAutoRenewProductList.isEmpty()) {

                RechargeListBean.AutoRenewProduct product = recharge.mAutoRenewProductList.get(0);


                if (product != null) {

                    renew_week_group.setVisibility(View.VISIBLE);


                    ImageLoader.loadRounded(getItemView().getContext(), product.getProduct_cover(), 6, R.mipmap.ic_holder_comic_detail_banner, renew_week_view);
                    // The animation starts only once the button image is ready, so a failed load
                    // leaves the button still. Returning false from both callbacks lets Glide go
                    // on to set the result into buy_renew_week.
                    Glide.with(getItemView().getContext())
                            .load(product.getProduct_button_image())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // The direct call covers a view that is already attached,
                                    // since the attach listener registered next fires only on
                                    // later attach events.
                                    playBuyAnimation();
                                    loadBuyAnimation();
                                    return false;
                                }
                            })
                            .into(buy_renew_week);

                    // Click listeners are set again on each bind so the lambdas capture the
                    // current product rather than one from an earlier bind.
                    buy_renew_week.setOnClickListener(view -> onBuyClicked(product, view));
                    renew_week_view.setOnClickListener(view -> onRenewWeekClicked(product, view));
                    qa_image.setOnClickListener(view -> onQaClicked(product, view));
                }
            }

        }


    }

    public interface BuyRenewWeekProductListener {
        void buy(RechargeListBean.AutoRenewProduct product);

    }
}
