/*
 * Builds the list card for the monthly free-order slot of the SVIP mine page: isTarget picks
 * location beans tagged for that slot, and Item shows their title, remark, first recommended
 * image, icon and a state button. The button's text, enablement and click action come from the
 * public freeLogBean, which the owner must set before binding, together with the current login and
 * VIP state. Claiming is passed out through ReceiveFreeOrderClickListener, and other branches open
 * the VIP purchase page.
 */
package com.sina.anime.ui.factory.vip.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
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
import com.sina.anime.base.BaseActivity;
import com.sina.anime.bean.svip.mine.SVipFreeLogBean;
import com.sina.anime.bean.svip.mine.SvipMineLocationBean;
import com.sina.anime.bean.svip.mine.SvipNormalRecommnedInfo;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.user.OpenVIPActivity;
import com.sina.anime.ui.dialog.SVipMonthFreeRuleDialog;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.view.statebutton.StateButton;

import app.image.EmptyTarget;
import app.image.ImageLoader;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class FactorySVipMineFreeItem extends AssemblyRecyclerItemFactory<FactorySVipMineFreeItem.Item> {

    /**
     * Callback for the claim branch of the state button; the factory only invokes it, and the
     * owner does the claiming.
     */
    public interface ReceiveFreeOrderClickListener {
        void receiveFreeOrder();
    }

    /**
     * Progress and claim state read on every bind and click; while it is null the button is hidden
     * and gets no click handling.
     */
    public SVipFreeLogBean freeLogBean;
    private ReceiveFreeOrderClickListener listener;

    public FactorySVipMineFreeItem(ReceiveFreeOrderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isTarget(Object itemObject) {
        // Matches only location beans whose location key is the free-charge slot, so other
        // location beans are not taken by this factory.
        return itemObject instanceof SvipMineLocationBean &&
                ((SvipMineLocationBean) itemObject).isLocationEn("recommend_vip_home_free_charge");
    }

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.factory_svip_mine_free_item, parent);
    }

    class Item extends AssemblyRecyclerItem<SvipMineLocationBean> {

        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.subTitle)
        TextView mSubTitle;
        @BindView(R.id.image_activity)
        ImageView mImage;
        @BindView(R.id.titleIcon)
        ImageView mTitleIcon;
        @BindView(R.id.icon_rule)
        ImageView mIconRule;
        @BindView(R.id.btn)
        StateButton stateButton;

        public Item(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            // Binds the views and the rule-icon listener once per item; onSetData then only
            // updates them.
            ButterKnife.bind(this, getItemView());
            mIconRule.setOnClickListener(this::onRuleIconClick);
        }

        private void onRuleIconClick(View view) {
            showRuleDialog();
        }

        private void showRuleDialog() {
            // Shows the location's free_rule_txt; the item view's context must be a BaseActivity,
            // because its support fragment manager hosts the dialog.
            SVipMonthFreeRuleDialog.newInstance(getData().free_rule_txt).show(((BaseActivity) getItemView().getContext()).getSupportFragmentManager(), "1");
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(int i, SvipMineLocationBean iTEMCLoudBean) {
            mTitle.setText(iTEMCLoudBean.location_cn);
            mSubTitle.setText(iTEMCLoudBean.location_remark);
            // The location's list must hold at least one entry and its first entry must be a
            // SvipNormalRecommnedInfo, or else get or the cast throws.
            SvipNormalRecommnedInfo item = (SvipNormalRecommnedInfo) iTEMCLoudBean.mList.get(0);
            ImageLoader.loadRounded(getItemView().getContext(), item.image_url, getItemView().getResources().getDimensionPixelOffset(R.dimen.dimen_2dp), 0, mImage);
            // The title icon is hidden first, so a row whose icon fails to load shows none;
            // placeholder and error are both 0.
            mTitleIcon.setVisibility(View.GONE);

            Glide.with(getItemView().getContext())
                    .load(iTEMCLoudBean.location_icon)
                    .placeholder(0)
                    .error(0)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new EmptyTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // Guards against the field having been cleared by unbinding before the
                            // load finished.
                            if (mTitleIcon != null) {
                                mTitleIcon.setVisibility(View.VISIBLE);
                                mTitleIcon.setImageDrawable(resource);
                            }
                        }
                    });
            if (freeLogBean != null) {
                UserBean userBean = LoginHelper.getUserData();
                //免单按钮
                stateButton.setUnableBackgroundColor(Color.parseColor("#CCCCCC"));
                stateButton.setUnableTextColor(Color.parseColor("#ffffff"));
                // Logged-out users always get the enabled open-membership text.
                if (userBean == null) {
                    //未登录
                    stateButton.setText("开通会员");
                    stateButton.setEnabled(true);
                } else {
                    //已登录
                    if (freeLogBean.schedule < freeLogBean.consume_times) {
                        if (userBean.isVip()) {
                            //更新进度
                            stateButton.setText("当前免单进度" + freeLogBean.schedule + "/" + freeLogBean.consume_times);
                            stateButton.setUnableBackgroundColor(Color.parseColor("#ffffd3db"));
                            stateButton.setUnableTextColor(Color.parseColor("#FF6680"));
                            stateButton.setEnabled(false);
                        } else {
                            stateButton.setText("开通会员");
                            stateButton.setEnabled(true);
                        }

                    } else {
                        // Progress reached: free_status 1 enables the button, offering the claim
                        // to current or lapsed VIPs and membership to everyone else; any other
                        // status shows the already-claimed text, disabled.
                        if (freeLogBean.free_status == 1) {
                            if (userBean.isVip()) {
                                //立即领取
                                stateButton.setText("立即领取");
                            } else if (userBean.isOverdueVip()) {
                                stateButton.setText("立即领取");
                            } else {
                                stateButton.setText("开通会员");
                            }
                            stateButton.setEnabled(true);
                        } else {
                            //本月免单奖励已领取
                            stateButton.setText("本月免单奖励已领取");
                            stateButton.setEnabled(false);
                        }
                    }

                }
                // The click handler is attached on each bind with a non-null log; a disabled
                // button keeps it but receives no clicks.
                stateButton.setOnClickListener(this::onStateButtonClick);
                stateButton.setVisibility(View.VISIBLE);

            } else {
                stateButton.setVisibility(View.GONE);
            }
        }

        private void onStateButtonClick(View view) {
            btnClick();
        }

        /**
         * Re-reads the login state at click time and repeats the branching of onSetData, so the
         * action matches the label: open membership, or call the listener to claim.
         */
        private void btnClick() {
            UserBean userBean = LoginHelper.getUserData();
            if (userBean == null) {
                //开通会员
                OpenVIPActivity.launch(getItemView().getContext(), "", "9", true);
            } else {
                // A VIP whose progress is incomplete, or any user when free_status is not 1, gets
                // no action here, matching the disabled labels.
                if (freeLogBean.schedule < freeLogBean.consume_times) {
                    if (!userBean.isVip()) {
                        //开通会员
                        OpenVIPActivity.launch(getItemView().getContext(), "", "9", true);
                    }
                } else {
                    if (freeLogBean.free_status == 1) {
                        if (userBean.isVip()) {
                            //领取
                            if (listener != null) {
                                // The listener may be null, in which case claiming is skipped.
                                listener.receiveFreeOrder();
                            }
                        } else if (userBean.isOverdueVip()) {
                            if (listener != null) {
                                listener.receiveFreeOrder();
                            }
                        } else {
                            //开通会员
                            OpenVIPActivity.launch(getItemView().getContext(), "", "9", true);
                        }
                    }
                }

            }
        }
    }
}
