/*
 * Builds and fills list rows for followed authors in an assembly RecyclerView adapter. isTarget
 * tells the adapter that this factory takes FocusAuthorBean data, and createAssemblyItem inflates
 * item_focus into a MyItem. MyItem binds its views with ButterKnife, stores the context and sets a
 * click handler in onConfigViews. onSetData then fills avatar, nickname, level, medals, tag icon
 * and one info line from the bean's userInfoBean. A click opens one of two screens depending on
 * userSpecialStatus and then uploads two click logs.
 */
package com.sina.anime.ui.factory;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.user.FocusAuthorBean;
import com.sina.anime.ui.activity.HomeActivity;
import com.sina.anime.ui.activity.StarRoleActivity;
import com.sina.anime.utils.CateIconUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.tu.PointLogTopicUtils;
import com.sina.anime.view.UserLevelView;
import com.sina.anime.view.UserMedalIconsView;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;

import app.image.ImageLoader;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 关注作者
 */
public class FocusFactory extends AssemblyRecyclerItemFactory<FocusFactory.MyItem> {
    @Override
    public boolean isTarget(Object o) {
        return o instanceof FocusAuthorBean;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup viewGroup) {
        return new MyItem(R.layout.item_focus, viewGroup);
    }

    class MyItem extends AssemblyRecyclerItem<FocusAuthorBean> {
        @BindView(R.id.text_title)
        TextView mTextTitle;
        @BindView(R.id.text_info)
        TextView mTextInfo;
        @BindView(R.id.imgAvatar)
        ImageView mImgAvatar;
        @BindView(R.id.imgTag)
        ImageView mImgTag;
        @BindView(R.id.userLevel)
        UserLevelView mUserLevel;
        @BindView(R.id.llMedal)
        UserMedalIconsView llMedal;
        /**
         * Stays null until onConfigViews runs. onSetData uses it for resources, the medal view and
         * the level view, so rows must be configured before they are bound.
         */
        private Context mContext;

        MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            this.mContext = context;
            getItemView().setBackgroundResource(R.drawable.touch_transparent_bg);
            // The whole row is the touch target, with a transparent touch background set just
            // above.
            getItemView().setOnClickListener(this::openAuthorHome);
        }

        /**
         * Taps that ClickUtils reports as too quick are dropped before anything else happens. A
         * status of 6 opens StarRoleActivity with the user id as a string and true. That branch
         * casts the row's own context to Activity, so the row must sit in an Activity. Any other
         * status opens HomeActivity with mContext.
         */
        private void openAuthorHome(View view) {
            if (ClickUtils.isFastClick()) return;
            if (getData().userInfoBean.userSpecialStatus == 6) {
                StarRoleActivity.launch((Activity) getItemView().getContext(), String.valueOf(getData().userInfoBean.userId), true);
            } else {
                HomeActivity.start(mContext, String.valueOf(getData().userInfoBean.userId));
            }
            // The logged index is the adapter position minus one. For example, the row at adapter
            // position 3 logs index 2.
            PointLog.upload(new String[]{"author_id", "index"}, new Object[]{getData().userInfoBean.userId, getAdapterPosition() - 1}, "04", "028", "003");
            PointLogTopicUtils.jumpHomeClick(getData().userInfoBean.userId, "mine_boggerp");
        }

        @Override
        protected void onSetData(int i, FocusAuthorBean author) {
            llMedal.init(author.userInfoBean.medalIcons, mContext);
            ImageLoader.loadCenterCrop(getItemView().getContext(), author.userInfoBean.userAvatar, R.mipmap.bg_avatar_normal, mImgAvatar);
            // When StringUtils.isEmpty reports no nickname, the title is set to "" so that a
            // reused row does not keep the previous author's name. Otherwise surrounding
            // whitespace is trimmed.
            if (!StringUtils.isEmpty(author.userInfoBean.userNickName))
                mTextTitle.setText(author.userInfoBean.userNickName.trim());
            else
                mTextTitle.setText("");
            // The tag passed here is this item's simple class name, "MyItem".
            mUserLevel.initLevelView(mContext, this.getClass().getSimpleName(), author.userInfoBean.userLevel);
            // Status 6 shows userIntro and every other status shows userSpecialDesc. In both
            // branches the line is hidden when that text is empty, and the text is still set, so a
            // hidden line never holds text from an earlier bind.
            if (author.userInfoBean.userSpecialStatus == 6) {
                if (StringUtils.isEmpty(author.userInfoBean.userIntro)) {
                    mTextInfo.setVisibility(View.GONE);
                } else {
                    mTextInfo.setVisibility(View.VISIBLE);
                }
                mTextInfo.setText(author.userInfoBean.userIntro);
            } else {
                if (StringUtils.isEmpty(author.userInfoBean.userSpecialDesc)) {
                    mTextInfo.setVisibility(View.GONE);
                } else {
                    mTextInfo.setVisibility(View.VISIBLE);
                }
                mTextInfo.setText(author.userInfoBean.userSpecialDesc);
            }
            mTextTitle.setTextColor(
                    mContext.getResources().getColor(R.color.normal_font_primary));
            // The tag icon is chosen by CateIconUtils from the same status value that picks the
            // info text and the click target.
            CateIconUtils.setUserTagIcon(mImgTag, author.userInfoBean.userSpecialStatus);
        }
    }
}
