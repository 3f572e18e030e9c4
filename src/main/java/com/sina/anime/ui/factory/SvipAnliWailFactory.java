/*
 * Builds the recycler rows for anli wall posts. The adapter asks isTarget whether a data item is a
 * PostBean, createAssemblyItem inflates a row and records it in mViewList, and each row fills
 * itself from its PostBean in onSetData. A row opens the comic detail, the anli detail or the
 * poster's page on click, and uploads a point log first for the first two. A caller that changed a
 * post's like state elsewhere calls notifyLikeViewUpdate, so that every recorded row bound to that
 * same PostBean instance refreshes its LikeView.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.HomeActivity;
import com.sina.anime.ui.activity.StarRoleActivity;
import com.sina.anime.ui.activity.SvipAnliDetailActivity;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.tu.PointLogAnliUtils;
import com.sina.anime.utils.tu.SvipLogUtils;
import com.sina.anime.widget.like.LikeView;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;

import app.api.TopicApi;
import app.image.ImageLoader;

import java.util.ArrayList;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class SvipAnliWailFactory extends AssemblyRecyclerItemFactory<SvipAnliWailFactory.Item> {
    /**
     * One TopicApi built from the host given to the constructor, shared by every row and handed to
     * each row's LikeView.
     */
    private final TopicApi topicService;
    /**
     * Every row this factory has created; entries are added in createAssemblyItem and never
     * removed here.
     */
    private ArrayList<Item> mViewList = new ArrayList<>();
    private String TAG = getClass().getSimpleName();
    private String location;
    /**
     * The class whose simple name each LikeView receives as a label.
     */
    Class<?> parent;

    public SvipAnliWailFactory(DisposableHost disposableHost, Class<?> parent) {
        topicService = new TopicApi(disposableHost);
        this.parent = parent;
    }

    @Override
    public boolean isTarget(Object data) {
        return data instanceof PostBean;
    }
    /**
     * Rows compare by reference, so postBean must be the very object bound to a row, not an equal
     * copy.
     */
    public void notifyLikeViewUpdate(PostBean postBean) {
        if (mViewList.size() > 0) {
            for (Item item : mViewList) {
                item.updateLikeView(postBean);
            }
        }
    }
    public void setLocation(String location) {
        this.location = location;
    }
    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        Item item = new Item(R.layout.factory_svip_anli, parent);
        mViewList.add(item);
        return item;
    }

    public class Item extends AssemblyRecyclerItem<PostBean> {
        @BindView(R.id.imgCover)
        ImageView mImgCover;
        @BindView(R.id.tvTitle)
        TextView mTvTitle;
        @BindView(R.id.rating)
        RatingBar mRating;
        @BindView(R.id.textDes)
        TextView mTextDes;

        @BindView(R.id.imgAvatar)
        ImageView mImgAvatar;
        @BindView(R.id.zanView)
        LikeView mZanView;
        @BindView(R.id.tvUserName)
        TextView mTvUserName;
        @BindView(R.id.rlUserInfo)
        RelativeLayout mRlUserInfo;

        Context mContext;
        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            mContext = context;
            // The cover opens the comic, a tap elsewhere on the row opens the anli post, and the
            // user block opens the poster's page.
            mImgCover.setOnClickListener(this::openComicDetail);
            getItemView().setOnClickListener(this::openAnliDetail);
            mRlUserInfo.setOnClickListener(this::onUserInfoClick);
        }

        private void openComicDetail(View view) {
            // When ClickUtils.isFastClick reports a fast click, nothing is logged or launched.
            if (ClickUtils.isFastClick()) return;
            PointLogAnliUtils.clickAnliComic(
                    getData().postId,
                    getData().mAliComicBean.comic_id,
                    LoginHelper.isSvip() ? "0":"1",
                    "anli_wall"
            );
            ComicDetailActivity.launcher(mContext, getData().mAliComicBean.comic_id);
        }

        private void openAnliDetail(View view) {
            if (ClickUtils.isFastClick()) return;
            // index is the adapter position minus one; for example, the row at adapter position 3
            // logs index 2.
            PointLog.upload(new String[]{"location","id", "comic_id", "index", "is_vip"},
                    new String[]{"anli_wall", getData().postId, getData().mAliComicBean.comic_id,
                            (getAdapterPosition()-1)+"", SvipLogUtils.getSvipTyp()}, "02", "028", "002");
            // location is whatever setLocation last stored on the factory, and is null if it was
            // never called.
            SvipAnliDetailActivity.launcher(AppUtils.getActivity(mContext), getData().topicId, getData().postId, location);
        }

        private void onUserInfoClick(View view) {
            jumpHome();
        }

        private void jumpHome() {
            if (ClickUtils.isFastClick()) return;
            // Returns without navigating when no post is bound or the poster has no userId.
            if (getData() == null || getData().userInfoBean.userId == null) return;
            // special status 6 opens the star role page instead of the user home
            if (getData().userInfoBean.userSpecialStatus == 6){
                StarRoleActivity.launch((Activity) mContext, getData().userInfoBean.userId,true);
            } else {
                HomeActivity.start(mContext, getData().userInfoBean.userId);
            }
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        public void updateLikeView(PostBean postBean) {
            PostBean boundPostBean = getData();
            if (postBean == boundPostBean) {
                mZanView.setTopicData(boundPostBean, topicService, getAdapterPosition(),parent.getSimpleName(),true);
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(int i, PostBean dataBean) {
            if (dataBean != null) {
                ImageLoader.loadSimple(mContext, dataBean.mAliComicBean.comic_hcover, R.mipmap.icon_anli_top_default, mImgCover);
                mTvTitle.setText(dataBean.mAliComicBean.comic_name);
                // The score is rounded up and then halved for the star bar; for example, a score
                // of 7.2 gives a ceiling of 8.0 and a rating of 4.0.
                mRating.setRating((float) (Math.ceil(dataBean.mAliComicBean.comic_score)/2d));
                mTextDes.setText(dataBean.postContent);
                // maxLine comes from the bean, so each post caps its description at its own line
                // count.
                mTextDes.setMaxLines(dataBean.maxLine);

                ImageLoader.loadCenterCrop(mContext, dataBean.userInfoBean.userAvatar, R.mipmap.bg_avatar_normal, mImgAvatar);
                mTvUserName.setText(dataBean.userInfoBean.userNickName);

                // Passes the adapter position current at bind time; a later updateLikeView reads
                // the position again.
                mZanView.setTopicData(getData(), topicService, getAdapterPosition(), parent.getSimpleName(), true);
            }
        }
    }
}
