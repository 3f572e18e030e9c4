/*
 * Makes the welfare cells of a horizontal nested list; each cell shows a reward's name,
 * description and rounded picture with one action button. A shared SvipMineBean set from outside
 * decides whether the user counts as VIP, and a null bean counts as non-VIP. reward_show_type and
 * that VIP state choose both the button text in onSetData and the tap action in onRewardClicked,
 * so the two switches must stay in step. Tapping anywhere else on the cell opens the rights
 * screen.
 */
package com.sina.anime.ui.factory.vip.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.svip.mine.SvipMineBean;
import com.sina.anime.bean.svip.mine.SvipVipWelfareRecommnedInfo;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.SvipMineActivity;
import com.sina.anime.ui.activity.SvipRightActivity;
import com.sina.anime.ui.activity.user.OpenVIPActivity;
import com.sina.anime.ui.dialog.NormalDialog;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;
import com.tortetor.common.utils.ClickUtils;

import app.image.ImageLoader;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;

/**
 * 福利
 */
public class FactorySvipMineRecyclerWelfareItem extends BaseFactorySvipMineRecyclerItem<FactorySvipMineRecyclerWelfareItem.Item> {

    /**
     * Shared by all cells. onSetData reads it only at bind time, so set it before binding; already
     * bound labels are not refreshed when it changes.
     */
    SvipMineBean mSvipMineBean;

    public void setSvipMineBean(SvipMineBean svipMineBean) {
        mSvipMineBean = svipMineBean;
    }

    @Override
    public boolean isTarget(Object o) {
        return o instanceof SvipVipWelfareRecommnedInfo;
    }

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.factory_svip_mine_recycler_welfare, parent);
    }

    @Override
    public int[] getPadding() {
        // dp values for the left, top, right and bottom padding of the nested list.
        return new int[]{16, 21, 8, 0};
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager(Context context) {
        return new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration(Context context) {
        // Every position gets the same divider, an 8 dp gap on the right side of each cell,
        // including the last.
        return new Y_DividerItemDecoration(context) {
            @Override
            public Y_Divider getDivider(int itemPosition) {
                Y_DividerBuilder builder = new Y_DividerBuilder();
                builder.setRightSideLine(true, 0, 8.0F, 0.0F, 0.0F);
                return builder.create();
            }
        };
    }

    class Item extends AssemblyRecyclerItem<SvipVipWelfareRecommnedInfo> {

        @BindView(R.id.background)
        ImageView mBackground;
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.infoTitle)
        TextView mInfoTitle;
        @BindView(R.id.btn)
        TextView mBtn;
        @BindView(R.id.info)
        TextView mInfo;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            ButterKnife.bind(this, getItemView());
            // The button and the rest of the cell have separate listeners, so a tap on the button
            // does not open the rights screen.
            mBtn.setOnClickListener(v -> onRewardClicked(context, v));
            getItemView().setOnClickListener(v -> onRightsClicked(context, v));
        }

        private void onRightsClicked(Context context, View v) {
            if (ClickUtils.isFastClick()) return;

            // With no bean, or an empty rights list, the rights screen opens without a list.
            if (mSvipMineBean == null || mSvipMineBean.mRightsInfo.isEmpty()) {
                SvipRightActivity.start(context, true);
            } else {
                SvipRightActivity.start(context, mSvipMineBean.mRightsInfo, true);
            }
        }

        private void onRewardClicked(Context context, View v) {
            if (ClickUtils.isFastClick()) return;

            // VIP branch: types 1 to 4 ask the host to receive the reward only when it is not yet
            // received and the host is SvipMineActivity, otherwise the tap does nothing. Type 5
            // opens the VIP purchase screen, and any other type lets the data open its own target.
            if (mSvipMineBean != null && mSvipMineBean.isVip()) {
                switch (getData().reward_show_type) {
                    case 1:
                    case 2:
                    case 3:
                    case 4: {
                        if (!getData().hasReceive()) {
                            AppCompatActivity activity = AppUtils.getActivity(context);
                            if (activity instanceof SvipMineActivity) {
                                ((SvipMineActivity) activity).requestReceiveWelfare(getData());
                            }
                        }
                    }
                    break;
                    case 5: {
                        OpenVIPActivity.launch(context, "04044006");
                    }
                    break;
                    default: {
                        getData().jumpActivity(context);
                    }
                    break;
                }
            } else {
                // For non-VIP users, types 1 to 5 all lead to the purchase screen. A logged-in
                // user first sees a confirm dialog whose positive button opens it, while a
                // logged-out user goes there straight away.
                switch (getData().reward_show_type) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5: {
                        if (LoginHelper.isLogin()) {
                            NormalDialog.start(AppUtils.getActivity(context)
                                    , "主人，您还不是会员哦！\n" +
                                            "立即开通，享受超级会员福利吧！"
                                    , "再看看"
                                    , "开通"
                                    , null
                                    , (dialog) -> {
                                        OpenVIPActivity.launch(context, "04044006");
                                    }, false, false, false);
                        } else {
                            OpenVIPActivity.launch(context, "04044006");
                        }
                    }
                    break;
                    default: {
                        getData().jumpActivity(context);
                    }
                    break;
                }
            }
        }

        @Override
        protected void onSetData(int i, SvipVipWelfareRecommnedInfo svipVipWelfareRecommnedInfo) {
            mTitle.setText(svipVipWelfareRecommnedInfo.activity_name);
            mInfo.setText(svipVipWelfareRecommnedInfo.activity_desc);
            ImageLoader.loadRounded(getItemView().getContext(), svipVipWelfareRecommnedInfo.activity_pic, 12, R.mipmap.holder_svip_mine_welfare, mBackground);

            // Selection and visibility are reset first, because a recycled cell may still be
            // selected or hidden from an earlier item.
            mBtn.setSelected(false);
            mBtn.setVisibility(View.VISIBLE);
            // Non-VIP users see the same open-to-receive label for types 1 to 5. For other types
            // the button shows show_label, or is hidden when show_label is empty.
            if (mSvipMineBean == null || !mSvipMineBean.isVip()) {
                switch (svipVipWelfareRecommnedInfo.reward_show_type) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5: {
                        mBtn.setText("开通即领");
                    }
                    break;
                    default: {
                        if (TextUtils.isEmpty(svipVipWelfareRecommnedInfo.show_label)) {
                            mBtn.setVisibility(View.GONE);
                        } else {
                            mBtn.setText(svipVipWelfareRecommnedInfo.show_label);
                        }
                    }
                    break;
                }
            } else {
                switch (svipVipWelfareRecommnedInfo.reward_show_type) {
                    case 1:
                    case 2:
                    case 3:
                    case 4: {
                        // A limit of 1 or less shows received-today or receive-now. A larger limit
                        // shows a countdown once received, e.g. a limit of 3, already received,
                        // with getReceiveLeftDay of 2 gives "2天后领取". In both cases the selected
                        // state marks a received reward.
                        if (svipVipWelfareRecommnedInfo.reward_limit_num <= 1) {
                            mBtn.setText(svipVipWelfareRecommnedInfo.hasReceive() ? "今日已领" : "立即领取");
                            mBtn.setSelected(svipVipWelfareRecommnedInfo.hasReceive());
                        } else {
                            mBtn.setText(svipVipWelfareRecommnedInfo.hasReceive() ? svipVipWelfareRecommnedInfo.getReceiveLeftDay() + "天后领取" : "立即领取");
                            mBtn.setSelected(svipVipWelfareRecommnedInfo.hasReceive());
                        }
                    }
                    break;
                    case 5: {
                        // Type 5 shows a renew label for VIP users, matching the purchase screen
                        // opened on tap.
                        mBtn.setText("续费会员");
                    }
                break;
                    default: {
                        if (TextUtils.isEmpty(svipVipWelfareRecommnedInfo.show_label)) {
                            mBtn.setVisibility(View.GONE);
                        } else {
                            mBtn.setText(svipVipWelfareRecommnedInfo.show_label);
                        }
                    }
                    break;
                }
            }
        }
    }
}
