/*
 * Builds the header card of the SVIP mine list for a SvipMineBean: avatar and name, a level badge,
 * a status line, an action button whose text depends on login and VIP state, and a horizontal row
 * of rights drawn by FactorySvipMineHeaderRight. When the item finds its views, it copies its root
 * and button views into the factory's public fields, so isBtnShowing can tell the owner whether
 * the button is still below the status bar. Each bind refills the rights list shared with the
 * inner adapter and hands the bean to the rights factory.
 */
package com.sina.anime.ui.factory.vip.mine;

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
import com.sina.anime.bean.svip.SvipInfo;
import com.sina.anime.bean.svip.mine.SvipMineBean;
import com.sina.anime.bean.svip.mine.SvipNormalRecommnedInfo;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListener;
import com.sina.anime.ui.activity.SvipGrowActivity;
import com.sina.anime.ui.activity.user.OpenVIPActivity;
import com.sina.anime.utils.tu.SvipLogUtils;
import com.sina.anime.widget.svipVp.SuperVipLogoView;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.StatusBarUtils;

import app.image.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class FactorySvipMineHeader extends AssemblyRecyclerItemFactory<FactorySvipMineHeader.SvipMineHeaderItem> {
    /**
     * Adds the button's bottom, relative to the item, to the item's top in the list to get the
     * button's bottom edge; for example, item top -300 and button bottom 350 give 50, which is not
     * above a 60px status bar, so the result is false. Before any item exists the null fields
     * throw, and the result stays false.
     */
    public boolean isBtnShowing() {
        boolean isBtnShowing = false;

        try {
            isBtnShowing = mBtnView.getBottom() + mItemView.getTop() > StatusBarUtils.getStatusBarHeight(mItemView.getContext());
        } catch (Exception e) {

        }

        return isBtnShowing;
    }

    @Override
    public boolean isTarget(Object itemObject) {
        // Any SvipMineBean matches, so this factory handles every such bean in the list.
        return itemObject instanceof SvipMineBean;
    }

    @Override
    public SvipMineHeaderItem createAssemblyItem(ViewGroup parent) {
        return new SvipMineHeaderItem(R.layout.factory_svip_mine_header, parent);
    }

    /**
     * Hold the views of the item most recently created by this factory; they stay null until then.
     */
    public View mItemView;
    public View mBtnView;

    class SvipMineHeaderItem extends AssemblyRecyclerItem<SvipMineBean> {

        @BindView(R.id.bg)
        ImageView mBgView;

        @BindView(R.id.avatar)
        ImageView mAvatarView;
        @BindView(R.id.btn)
        TextView mBtnView;
        @BindView(R.id.name)
        TextView mNameView;
        @BindView(R.id.svip)
        SuperVipLogoView mSvipView;
        @BindView(R.id.svipInfo)
        TextView mSvipInfoView;
        @BindView(R.id.recyclerView)
        RecyclerView mRecyclerView;

        FactorySvipMineHeaderRight mFactorySvipMineHeaderRight;
        AssemblyRecyclerAdapter adapter;

        /**
         * Backing list of the inner rights adapter; each bind clears and refills it in place, so
         * the adapter keeps the same list object.
         */
        public ArrayList<SvipNormalRecommnedInfo> mRightsInfo = new ArrayList<>();

        public SvipMineHeaderItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onFindViews() {
            super.onFindViews();

            ButterKnife.bind(this, getItemView());

            // Published to the factory so isBtnShowing can measure this item without holding the
            // item itself.
            mItemView = getItemView();
            FactorySvipMineHeader.this.mBtnView = mBtnView;
        }

        @Override
        protected void onConfigViews(Context context) {
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getItemView().getContext(), LinearLayoutManager.HORIZONTAL, false));

            // The rights factory starts with the data present at configure time; onSetData passes
            // each newly bound bean through setMineBean.
            adapter = new AssemblyRecyclerAdapter(mRightsInfo);
            mFactorySvipMineHeaderRight = new FactorySvipMineHeaderRight(getData());
            adapter.addItemFactory(mFactorySvipMineHeaderRight);
            mRecyclerView.setAdapter(adapter);

            mSvipView.setOnClickListener(view -> {
                SvipGrowActivity.start(context);
            });
            mBtnView.setOnClickListener(view -> onBtnClick(context, view));

        }

        private void onBtnClick(Context context, View view) {
            // Rapid repeat taps are dropped before any navigation.
            if (ClickUtils.isFastClick()) {
                return;
            }

            SvipMineBean svipMineBean = getData();
            // Logged-in users go to the VIP page; guests are sent to login, and only the login
            // outcome is logged, with the last argument 0 on success and 1 on cancel.
            if (svipMineBean.isLogin()) {
                OpenVIPActivity.launch(context, "04044005");
            } else {
                LoginHelper.launch(context, "", new LoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        SvipLogUtils.logOpenVipBtn("04044005", "2", "0");
                    }

                    @Override
                    public void onLoginCancel() {
                        SvipLogUtils.logOpenVipBtn("04044005", "2", "1");
                    }
                });
            }

        }

        @Override
        protected void onSetData(int position, SvipMineBean svipMineBean) {
            setSvipImage(svipMineBean);

            if (svipMineBean.isLogin()) {
                ImageLoader.loadCenterCrop(getItemView().getContext(), svipMineBean.userAvatar, R.mipmap.bg_avatar_normal, mAvatarView);
                mNameView.setText(svipMineBean.userName);

                if (svipMineBean.isNormalVip()) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    // vip_end_time is in seconds and is shown as a calendar date in GMT+8,
                    // followed by the expiry suffix.
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                    mSvipInfoView.setText(simpleDateFormat.format(
                            svipMineBean.mSvipInfo.vip_end_time * 1000L) + "到期");
                    mBtnView.setText("续 费");
                } else if (svipMineBean.isExperienceVip()) {
                    // Remaining trial seconds are rounded up to whole hours: 7201 seconds gives 2
                    // from the division and 3 after the remainder check, while exactly 7200 stays
                    // 2.
                    long time = svipMineBean.mSvipInfo.vip_end_time - svipMineBean.current_time;
                    time = time / 3600;

                    if ((svipMineBean.mSvipInfo.vip_end_time - svipMineBean.current_time) % 3600 > 0) {
                        time = time + 1;
                    }
                    mSvipInfoView.setText(time + "小时后到期（体验会员）");
                    mBtnView.setText("续 费");
                } else {
                    if (svipMineBean.isOverdueVip()) {
                        mSvipInfoView.setText("开通会员，享多重特权");
                    } else {
                        // The number of rights fills both placeholders; for example, 5 rights give
                        // '5项特权，5倍惊喜'.
                        int size = svipMineBean.mRightsInfo.size();
                        if (size > 0) {
                            mSvipInfoView.setText(String.format("%d项特权，%d倍惊喜", size, size));
                        } else {
                            mSvipInfoView.setText("多项特权，多倍惊喜");
                        }
                    }
                    mBtnView.setText("开 通");
                }

            } else {
                mNameView.setText("您当前为游客");
                mAvatarView.setImageResource(R.mipmap.bg_avatar_normal);
                mBtnView.setText("登 录");
                mSvipInfoView.setText("登录享优惠！");
            }

            // Runs for guests too, so the rights row is filled whether or not the user is logged
            // in.
            mRightsInfo.clear();
            mRightsInfo.addAll(svipMineBean.mRightsInfo);
            mFactorySvipMineHeaderRight.setMineBean(svipMineBean);
            adapter.notifyDataSetChanged();
        }

        private void setSvipImage(SvipMineBean svipMineBean) {
            SvipInfo info = svipMineBean.mSvipInfo;

            if (info == null) {
                mSvipView.setVisibility(View.GONE);
            } else {
                mSvipView.setText(String.valueOf(info.vip_level));
                // Selected marks the badge of a user whose info says not VIP; both states keep the
                // badge visible, and only missing info hides it.
                if (svipMineBean.mSvipInfo.isVip()) {
                    mSvipView.setSelected(false);
                    mSvipView.setVisibility(View.VISIBLE);
                } else {
                    mSvipView.setSelected(true);
                    mSvipView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
