/*
 * Builds the rows of a feeding ranking list for an assembly recycler adapter. The factory claims
 * each TWRankItemBean, and each row holder binds its views in onFindViews, sets a click listener
 * in onConfigViews and fills the views in onSetData. The mode given to the constructor is shared
 * by all rows: it picks the count text template and the list type that is logged on click. Tapping
 * a row logs the click and opens either a role page or a user home page, depending on
 * user_special_status.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.image.ImageLoader;

import com.sina.anime.R;
import com.sina.anime.bean.touwei.TWRankItemBean;
import com.sina.anime.ui.activity.HomeActivity;
import com.sina.anime.ui.activity.StarRoleActivity;
import com.sina.anime.ui.fragment.TouWeiFansRankFragment;
import com.sina.anime.utils.CateIconUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.tu.PointLogTouWeiUtils;
import com.sina.anime.widget.svipVp.SuperVipLogoView;
import com.tortetor.common.utils.ClickUtils;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 投喂榜Factory
 *
 */
public class TouWeiRankFactory extends AssemblyRecyclerItemFactory<TouWeiRankFactory.MyItem> {
    /**
     * Compared only against TouWeiFansRankFragment.MODE_FANS; any other value takes the non-fans
     * branch both in the count text and in click logging.
     */
    private int mode;

    public TouWeiRankFactory(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean isTarget(Object o) {
        // A null item fails instanceof, so it is never handed to this factory.
        return o instanceof TWRankItemBean;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_towei_rank_item, parent);
    }

    /**
     * Non-static inner class, so rows read the factory's mode directly.
     */
    class MyItem extends AssemblyRecyclerItem<TWRankItemBean> {
        /**
         * Set in onConfigViews and read by onSetData and jumpHome, so both rely on onConfigViews
         * having run first.
         */
        private Context mContext;
        @BindView(R.id.tvTwNum)
        TextView mTvTwNum;
        @BindView(R.id.imgAvatar)
        ImageView mImgAvatar;
        @BindView(R.id.tvTwName)
        TextView mTvTwName;
        @BindView(R.id.svip)
        SuperVipLogoView superVipLogoView;
        @BindView(R.id.tvTwCount)
        TextView mTvTwCount;
        @BindView(R.id.imgRank)
        ImageView imgRank;
        @BindView(R.id.rootView)
        ConstraintLayout rootView;
        @BindView(R.id.ivBigV)
        ImageView ivBigV;

        MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            mContext = context;
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpHome();
                }
            });
        }

        @Override
        protected void onFindViews() {
            // Fills the @BindView fields through the generated binding; onConfigViews dereferences
            // rootView, so this binding must come before it.
            ButterKnife.bind(this, getItemView());
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(int i, TWRankItemBean rankItemBean) {
            // A null bean skips every update, so the views keep their earlier contents.
            if (rankItemBean != null) {
                // Indexes 1 to 3 show a badge image and hide the number; any other index,
                // including 0 or a negative one, shows the number as text, e.g. index 7 shows "7".
                if (rankItemBean.index == 1) {
                    //set前三名排名图标
                    imgRank.setImageResource(R.mipmap.icon_num_one);
                    imgRank.setVisibility(View.VISIBLE);
                    mTvTwNum.setVisibility(View.GONE);
                } else if (rankItemBean.index == 2) {
                    imgRank.setImageResource(R.mipmap.icon_num_two);
                    imgRank.setVisibility(View.VISIBLE);
                    mTvTwNum.setVisibility(View.GONE);
                } else if (rankItemBean.index == 3) {
                    imgRank.setImageResource(R.mipmap.icon_num_three);
                    imgRank.setVisibility(View.VISIBLE);
                    mTvTwNum.setVisibility(View.GONE);
                } else {
                    imgRank.setVisibility(View.GONE);
                    mTvTwNum.setVisibility(View.VISIBLE);
                    mTvTwNum.setText(rankItemBean.index + "");
                }
                mTvTwName.setText(rankItemBean.user_nickname);
                superVipLogoView.setNormalState(rankItemBean.mSvipInfo);

                // The template holds a "|" placeholder that is replaced with the formatted feed
                // value below.
                String templeteStr = mContext.getResources().getString(R.string.touwei__num);
                String valueStr = "";
                // Fans mode swaps in the touwei_cur_week_num template; both templates go through
                // the same replacement.
                if (mode == TouWeiFansRankFragment.MODE_FANS) {
                    valueStr = mContext.getResources().getString(R.string.touwei_cur_week_num);
                } else {
                    valueStr = templeteStr;
                }
                // String.replace swaps every "|" in the template, not only the first.
                valueStr = valueStr.replace("|", StringUtils.formatNumKeep2Decimal(rankItemBean.feed_value));

                mTvTwCount.setText(valueStr);
                ImageLoader.loadCenterCrop(mContext, rankItemBean.user_avatar, R.mipmap.bg_avatar_normal, mImgAvatar);

                // CateIconUtils picks the tag icon for ivBigV from the user's special status.
                CateIconUtils.setUserTagIcon(ivBigV, rankItemBean.user_special_status);
            }
        }

        private void jumpHome() {
            // A quick second tap returns here, so no second log entry or page launch happens.
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            // Without data or a user_id, nothing is logged and nothing is opened.
            if (getData() != null && getData().user_id != null) {
                String feedType;
                // The logged list type follows mode: "weeklist" for fans mode, "alllist" for any
                // other, sent with the rank index as a string.
                if (mode == TouWeiFansRankFragment.MODE_FANS) {
                    feedType = "weeklist";
                } else {
                    feedType = "alllist";
                }
                PointLogTouWeiUtils.clickRankUser(getData().comic_id, getData().user_id, feedType, String.valueOf(getData().index));

                // 特殊身份用户进入角色页，其余进入个人主页
                if(getData().user_special_status == 6){
                    StarRoleActivity.launch((Activity) mContext, getData().user_id, true);
                }else {
                    HomeActivity.start(mContext, getData().user_id);
                }
            }
        }
    }
}
