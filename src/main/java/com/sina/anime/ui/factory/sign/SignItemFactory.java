/*
 * Builds the cells of a sign-in list from SignItemBean entries inside an assembly recycler
 * adapter. The factory holds one shared currentType, set through the chainable setCurrentType, and
 * every cell it creates reads it on each bind. On bind a cell decides its own visibility and picks
 * its icon from the check-in status, the award status, the type and whether the user is a formal
 * SVIP. It then fills the fill label, the VIP day text, the award count and the award name.
 */
package com.sina.anime.ui.factory.sign;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.newSign.SignItemBean;
import com.sina.anime.control.sign.SignUiHelper;
import com.sina.anime.sharesdk.login.LoginHelper;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class SignItemFactory extends AssemblyRecyclerItemFactory<SignItemFactory.MyItem> {

    /**
     * Shared by all cells this factory creates; a change affects only later binds, so the list has
     * to be rebound to show a new type.
     */
    private int currentType;

    @Override
    public boolean isTarget(@NonNull Object o) {
        return (o instanceof SignItemBean);
    }

    /**
     * Returns this so it can be chained after construction, e.g. new
     * SignItemFactory().setCurrentType(1).
     */
    public SignItemFactory setCurrentType(int currentType) {
        this.currentType = currentType;
        return this;
    }

    @NonNull
    @Override
    public MyItem createAssemblyItem(@NonNull ViewGroup parent) {
        return new MyItem(R.layout.view_sign_item, parent);
    }


    class MyItem extends AssemblyRecyclerItem<SignItemBean> {

        private Context mContext;

        @BindView(R.id.imgIcon)
        ImageView mImgIcon;

        @BindView(R.id.textFill)
        TextView mTextFill;

        @BindView(R.id.textDay)
        TextView mTextDay;

        @BindView(R.id.textNum)
        TextView mTextNum;

        @BindView(R.id.textType)
        TextView mTextType;

        public MyItem(@NonNull View itemView) {
            super(itemView);
        }

        public MyItem(@LayoutRes int itemLayoutId, @NonNull ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            mContext = context;
        }

        @Override
        protected void onFindViews() {
            // The @BindView fields are filled here rather than in the constructor, so they stay
            // null until this hook runs.
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int i, @Nullable SignItemBean itemBean) {
            //节点是否显示
            if (!itemBean.isShowItem(currentType)) {
                // INVISIBLE rather than GONE keeps the cell's space, so neighbouring cells keep
                // their positions.
                getItemView().setVisibility(View.INVISIBLE);
            } else {
                getItemView().setVisibility(View.VISIBLE);
            }

            //类型不为1时，按签到状态与奖励状态选择图标
            if (LoginHelper.isFormalSvip()) {
                if (currentType != 1) {
                    // Formal SVIP users: check-in status 2 or 4 with award_status 1 takes the
                    // unavailable VIP icon, while status 3 does not, unlike the non-SVIP branch
                    // below.
                    if ((itemBean.checkin_status == 2 || itemBean.checkin_status == 4) && itemBean.award_status == 1) {
                        mImgIcon.setImageResource(SignUiHelper.getSignItemIconVipUnAvailable(itemBean, currentType));
                    } else {
                        mImgIcon.setImageResource(SignUiHelper.getSignItemIcon(itemBean, currentType));
                    }
                } else {
                    mImgIcon.setImageResource(SignUiHelper.getSignItemIcon(itemBean, currentType));
                }
            } else {
                if (currentType != 1) {
                    // Non-SVIP users also send status 3 to the unavailable icon; e.g. status 3
                    // with award_status 1 and type 2 gets getSignItemIconVipUnAvailable here but
                    // getSignItemIcon for an SVIP.
                    if ((itemBean.checkin_status == 2 || itemBean.checkin_status == 3 || itemBean.checkin_status == 4) && itemBean.award_status == 1) {
                        mImgIcon.setImageResource(SignUiHelper.getSignItemIconVipUnAvailable(itemBean, currentType));
                    } else {
                        mImgIcon.setImageResource(SignUiHelper.getSignItemIcon(itemBean, currentType));
                    }
                } else {
                    mImgIcon.setImageResource(SignUiHelper.getSignItemIcon(itemBean, currentType));
                }
            }

            //是否显示补签字样
            mTextFill.setVisibility(itemBean.isShowFill(currentType, LoginHelper.isFormalSvip()) ? View.VISIBLE : View.GONE);

            //是否显示vip天数
            mTextDay.setVisibility(itemBean.isShowVipDay(currentType) ? View.VISIBLE : View.GONE);
            mTextDay.setText(itemBean.getVipDayText(currentType));

            //奖励数量
            mTextNum.setText(itemBean.getAddAwardNum(currentType));
            //奖励类型
            mTextType.setText(SignUiHelper.getAwardName(itemBean, currentType));

        }
    }
}
