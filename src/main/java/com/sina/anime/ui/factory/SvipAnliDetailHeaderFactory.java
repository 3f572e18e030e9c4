/*
 * Builds the header card for a post in the assembly RecyclerView adapter: the comic's cover,
 * title, score and description, the poster's profile, and a like button. Each Item the factory
 * creates is kept in mViewList, so notifyFollowViewUpdate can redraw the like button of whichever
 * holder shows a given post. A tap on the like button goes through a network check and a login
 * check, then the double-tap timer in likeBtnClick, then changeLikeState. changeLikeState plays
 * the scale animation, sends the request through ZanHelper and flips isZan and postLikeNum at
 * once. The request callbacks clear isRequest and post an EventZan on RxBus, or undo the flip on
 * failure. Releasing a touch stops the long-press animation and clears isFirstRequest 500 ms
 * later.
 */
package com.sina.anime.ui.factory;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.rxbus.EventZan;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.HomeActivity;
import com.sina.anime.ui.activity.StarRoleActivity;
import com.sina.anime.ui.helper.ZanHelper;
import com.sina.anime.ui.listener.OnCustomClickListener;
import com.sina.anime.ui.listener.ZanChangedListener;
import com.sina.anime.utils.AnimationUtil;
import com.sina.anime.utils.CateIconUtils;
import com.sina.anime.utils.LikeNumberHelper;
import com.sina.anime.utils.NumberFormatUtils;
import com.sina.anime.utils.tu.PointLogAnliUtils;
import com.sina.anime.view.UserLevelView;
import com.sina.anime.view.UserMedalIconsView;
import com.sina.anime.widget.svipVp.SuperVipLogoView;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.DateTimeUtils;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.TopicApi;
import app.image.ImageLoader;

import java.util.ArrayList;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class SvipAnliDetailHeaderFactory extends AssemblyRecyclerItemFactory<SvipAnliDetailHeaderFactory.Item> {

    /**
     * Holders are only added here, one per createAssemblyItem call, so that notifyFollowViewUpdate
     * can reach every holder this factory created.
     */
    private ArrayList<Item> mViewList = new ArrayList<>();
    private String TAG = getClass().getSimpleName();
    private TopicApi topicService;
    /**
     * Its simple name is passed to ZanHelper.doTopicPostZan with every like request.
     */
    Class<?> parent;
    /**
     * Called when the anli description text is tapped; it may stay null, in which case the tap
     * does nothing.
     */
    private OnCustomClickListener desOnClickListenser;
    /**
     * Sent as the source in the cover-click log; in the like-success log it is used only when it
     * equals "menu_page".
     */
    private String location;

    public SvipAnliDetailHeaderFactory(Class<?> parent, TopicApi topicService) {
        this.topicService = topicService;
        this.parent = parent;
    }

    @Override
    public boolean isTarget(Object data) {
        // The adapter routes only PostBean items to this factory; null data is not an instance, so
        // it is not matched.
        return data instanceof PostBean;
    }

    /**
     * 改变关注状态
     */
    public void notifyFollowViewUpdate(String postId, boolean isFollow) {
        if (mViewList.size() > 0) {
            // Each holder compares the id with its own post and redraws only on a match; isFollow
            // is treated as the liked state.
            for (Item viewHolder : mViewList) {
                viewHolder.updateFollowView(postId, isFollow);
            }
        }
    }

    /**
     * 设置安利作品详情点击事件
     */
    public void setAnliDesOnClickListenser(OnCustomClickListener desOnClickListenser) {
        this.desOnClickListenser = desOnClickListenser;
    }


    /**
     * 设置作品来源
     */
    public void setLocation(String location){
        this.location = location;
    }

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        // The new holder is registered before it is returned, so that later broadcasts include it.
        Item item = new Item(R.layout.factory_svip_anli_header, parent);
        mViewList.add(item);
        return item;
    }

    public class Item extends AssemblyRecyclerItem<PostBean> {

        @BindView(R.id.imgCover)
        ImageView mImgCover;
        @BindView(R.id.tvTitle)
        TextView mTvTitle;
        @BindView(R.id.tvDes)
        TextView mTvDes;
        @BindView(R.id.ratingBar)
        RatingBar mRatingBar;
        @BindView(R.id.rating)
        TextView mRating;
        @BindView(R.id.driver)
        View mDriver;
        @BindView(R.id.imgAvatar)
        ImageView mImgAvatar;
        @BindView(R.id.ivBigV)
        ImageView mIvBigV;
        @BindView(R.id.textName)
        TextView mTextName;
        @BindView(R.id.stateAuthor)
        ImageView mStateAuthor;
        @BindView(R.id.test_group)
        LinearLayout mTestGroup;
        @BindView(R.id.userLevel)
        UserLevelView mUserLevel;
        @BindView(R.id.llMedal)
        UserMedalIconsView mLlMedal;
        @BindView(R.id.consUserInfo)
        ConstraintLayout mConsUserInfo;
        @BindView(R.id.tvTime)
        TextView mTvTime;
        @BindView(R.id.clUserInfo)
        ConstraintLayout mClUserInfo;
        @BindView(R.id.tvAnliDes)
        TextView mTvAnliDes;
        @BindView(R.id.imgLike)
        ImageView mImgLike;
        @BindView(R.id.bgLike)
        RelativeLayout mBgLike;
        @BindView(R.id.textLike)
        TextView mTextLike;
        @BindView(R.id.id_zan_view)
        LinearLayout mIdZanView;
        @BindView(R.id.tootView)
        ConstraintLayout mTootView;
        /**
         * Set in onConfigViews and used for image loading, colors and activity launches; the login
         * and star-role paths cast it to Activity.
         */
        Context mContext;

        @BindView(R.id.ivSuperVip)
        SuperVipLogoView ivSuperVip;

        public Item(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            // The listeners read getData() when they fire rather than capturing it, so they follow
            // whatever post the holder was last bound to.
            this.mContext = context;
            mImgCover.setOnClickListener(view -> onCoverClick(view));
            mTvTitle.setOnClickListener(view -> onTitleClick(view));
            mTvDes.setOnClickListener(view -> onDesClick(view));
            mImgAvatar.setOnClickListener(view -> onAvatarClick(view));
            mTextName.setOnClickListener(view -> onNameClick(view));
            mTvAnliDes.setOnClickListener(view -> onAnliDesClick(view));
        }

        @Override
        protected void onFindViews() {
            // Fills the @BindView fields through the generated binding; the listeners set in
            // onConfigViews dereference these fields.
            ButterKnife.bind(this, getItemView());
        }

        void updateFollowView(String topicId, boolean isFollow) {
            PostBean tempPostData = this.getData();
            // A null or empty id matches nothing, and only the holder showing that exact post
            // redraws.
            if (!TextUtils.isEmpty(topicId) && topicId.equals(tempPostData.postId)) {
                // The liked style needs both a logged-in user and isFollow true; otherwise the
                // unliked style is drawn with the current count.
                if (LoginHelper.isLogin() && isFollow) {
                    like(getData());
                } else {
                    liked(getData());
                }
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(int position, PostBean data) {
            if (null == data) {
                // With null data the holder keeps showing whatever it displayed before.
                return;
            }
            // userInfoBean and mAliComicBean are dereferenced without checks, so both must be
            // present in the post.
            ivSuperVip.setNormalState(data.userInfoBean.mSvipInfo);
            ImageLoader.loadSimple(mContext, data.mAliComicBean.comic_hcover, R.mipmap.ic_holder_comic_detail_banner, mImgCover);
            mTvTitle.setText(data.mAliComicBean.comic_name);
            // 评分向上取整后折半显示
            double rating = data.mAliComicBean.comic_score;
            double roundRating = Math.ceil(rating);
            // For example, a score of 7.3 goes to ceil 8.0 and then to 4 stars, and 8.0 also gives
            // 4 stars.
            mRatingBar.setRating((float) (roundRating / 2));
            // The text shows the raw, unrounded score, such as "7.3", next to the rounded stars.
            mRating.setText(String.valueOf(data.mAliComicBean.comic_score));
            mTvAnliDes.setText(data.postContent);
            mTvDes.setText(data.mAliComicBean.comic_desc);

            ImageLoader.loadCenterCrop(mContext, data.userInfoBean.userAvatar, R.mipmap.bg_avatar_normal, mImgAvatar);
            mTextName.setText(data.userInfoBean.userNickName);

            // 设置勋章
            mLlMedal.init(data.userInfoBean.medalIcons, mContext);
            // 设置用户等级
            mUserLevel.initLevelView(mContext, getClass().getSimpleName(), data.userInfoBean.userLevel);

            // A createTime of 0 is treated as missing; INVISIBLE keeps the row's space in the
            // layout, so the other views do not shift.
            if (0L != data.createTime) {
                mTvTime.setVisibility(View.VISIBLE);
                mTvTime.setText(DateTimeUtils.getRelativeTimeFromString(String.valueOf(data.createTime)));
            } else {
                mTvTime.setVisibility(View.INVISIBLE);
            }

            //设置大v标识
            CateIconUtils.setUserTagIcon(mIvBigV, data.userInfoBean.userSpecialStatus);

            // 已点赞时点赞数至少为1
            if (data.isZan && data.postLikeNum <= 0) {
                // This writes into the bean itself, so like() never renders "已赞(0)" for this post.
                data.postLikeNum = 1;
            }

            //点赞
            if (LoginHelper.isLogin() && data.isZan) {
                //已点赞
                like(data);
            } else {
                //未点赞
                liked(data);
            }

            //点赞
            mIdZanView.setOnClickListener(view -> onZanClick(data, view));

            // 初始化数据
            if (data.isZan) {
                // When the post is bound already liked, the single-tap path in likeBtnClick no
                // longer acts on it.
                isFirstRequest = false;
            }
            mIdZanView.setOnLongClickListener(view -> onZanLongClick(data, view));

            // 触摸事件,方便外面事件传递
            mIdZanView.setOnTouchListener((view, event) -> onZanTouch(view, event));
        }

        /**
         * Starts true for each holder; it is cleared when a liked post is bound, or by runnable
         * 500 ms after the last touch release.
         */
        private boolean isFirstRequest = true;
        /**
         * The no-argument Handler is tied to the looper of the thread that constructs the Item.
         */
        private Handler handler = new Handler();
        private Runnable runnable = () -> clearFirstRequest();

        private void clearFirstRequest() {
            isFirstRequest = false;
        }

        /**
         * Any earlier animation on the icon is cleared first; when this one ends, the liked style
         * is redrawn from the current data and, for a long press, the repeating animation starts.
         */
        private void addLikeAnima(boolean isLongPress) {
            mImgLike.clearAnimation();
            AnimationUtil.scalingAnimLike(mImgLike, 0, 1.4f, 0, 1.4f, 200, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    like(getData());
                    if (isLongPress) {
                        longScaleAnimation();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        private void onCoverClick(View view) {
            // 防止连点
            if (ClickUtils.isFastClick()) {
                return;
            }

            // The svip flag is "0" for svip users and "1" otherwise; unlike the title and
            // description taps, this log uses location as its source.
            PointLogAnliUtils.clickAnliComic(getData().postId, getData().mAliComicBean.comic_id, LoginHelper.isSvip()? "0" : "1", location);
            // 跳漫画详情页
            ComicDetailActivity.launcher(mContext, getData().mAliComicBean.comic_id);
        }

        /**
         * 处理点赞状态变化
         */
        private void changeLikeState(PostBean tempData, boolean isLongPress) {
            // Only one like request per post can be in flight; every callback of the request
            // clears this flag again.
            if (getData().isRequest) {
                return;
            }

            // The animation runs before the flip below, so zanAnima sees the old state: a liked
            // post plays the remove animation.
            zanAnima(tempData, isLongPress);
            getData().isRequest = true;
            // The final argument passes the pre-flip isZan, which tells ZanHelper the state the
            // post had before this tap.
            ZanHelper.doTopicPostZan(mContext, topicService, getData().postId, getData().topicId,
                    getAdapterPosition(), parent.getSimpleName(), new ZanChangedListener() {
                        @Override
                        public void onZanSuccess(String postId, int position) {
                            // 打点记录
                            String cover_from = "anli_post_detail";
                            //判断入口来源
                            if (location != null) {
                                if (location.equals("menu_page")) {
                                    cover_from = location;
                                }
                            }
                            PointLogAnliUtils.clickAnli(getData().postId, getData().mAliComicBean.comic_id, LoginHelper.isSvip() ? "0" : "1", cover_from);
                            tempData.isZan = true;
                            tempData.isRequest = false;
                            sendEventBus(postId, true);
                        }

                        @Override
                        public void onZanDouble(String postId, int position) {
                            // These callbacks set isZan outright, which overrides the flip done
                            // below.
                            tempData.isRequest = false;
                            tempData.isZan = true;
                            sendEventBus(postId, true);
                        }

                        @Override
                        public void onDelZan(String postId, int position) {
                            tempData.isRequest = false;
                            tempData.isZan = false;
                            sendEventBus(postId, false);
                        }

                        @Override
                        public void onZanFailed(String postId, String errorMessage, int position) {
                            // Undoes the flip: for example, an unliked post with 5 likes was
                            // flipped to liked with 6, and here it goes back to unliked with 5.
                            // The button is then animated back to that state.
                            tempData.isRequest = false;
                            if (tempData.isZan) {
                                tempData.postLikeNum = Math.max(tempData.postLikeNum - 1, 0);
                                tempData.isZan = false;
                            } else {
                                tempData.postLikeNum += 1;
                                tempData.isZan = true;
                            }
                            setZanBtnRevert(tempData);
                            ToastUtils.showShort(errorMessage);
                        }

                        private void sendEventBus(String postId, boolean isZan) {
                            // Publishes the post id and its new like state to RxBus subscribers.
                            RxBus.post(new EventZan().setObjectType(2).setObjectId(postId).setIsZan(isZan));
                        }
                    }, getData().isZan);
            // The counter flips after the request is sent; for example, unliked with 3 becomes
            // liked with 4, and liked with 0 stays at 0 because of Math.max.
            if (tempData.isZan) {
                tempData.postLikeNum = Math.max(tempData.postLikeNum - 1, 0);
                tempData.isZan = false;
            } else {
                tempData.postLikeNum += 1;
                tempData.isZan = true;
            }
        }

        private void onTitleClick(View view) {
            // 防止连点
            if (ClickUtils.isFastClick()) {
                return;
            }
            PointLogAnliUtils.clickAnliComic(getData().postId, getData().mAliComicBean.comic_id, LoginHelper.isSvip() ? "0" : "1", "anli_post_detail");
            // 跳漫画详情页
            ComicDetailActivity.launcher(mContext, getData().mAliComicBean.comic_id);
        }

        private void onDesClick(View view) {
            // 防止连点
            if (ClickUtils.isFastClick()) {
                return;
            }
            PointLogAnliUtils.clickAnliComic(getData().postId, getData().mAliComicBean.comic_id, LoginHelper.isSvip() ? "0" : "1", "anli_post_detail");
            // 跳漫画详情页
            ComicDetailActivity.launcher(mContext, getData().mAliComicBean.comic_id);
        }

        private void onAvatarClick(View view) {
            jumpHome();
        }

        private void jumpHome() {
            // 防止连点
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Does nothing without bound data or a user id; a userSpecialStatus of 6 opens
            // StarRoleActivity instead of HomeActivity.
            if (getData() != null && getData().userInfoBean.userId != null) {
                if (getData().userInfoBean.userSpecialStatus == 6) {
                    StarRoleActivity.launch((Activity)mContext, getData().userInfoBean.userId, true);
                } else {
                    HomeActivity.start(mContext, getData().userInfoBean.userId);
                }
            }
        }

        private void onNameClick(View view) {
            jumpHome();
        }


        /**
         * Draws the liked state: "已赞" plus the count in parentheses, white text, the heart at full
         * width and a filled background.
         */
        private void like(PostBean tempPostData) {
            StringBuilder textLike = new StringBuilder();
            textLike.append("已赞");
            textLike.append("(" + NumberFormatUtils.formatCountNum2(tempPostData.postLikeNum) + ")");
            mTextLike.setText(textLike);
            mTextLike.setTextColor(mContext.getResources().getColor(R.color.white));
            mImgLike.setScaleX(1.0f);
            mIdZanView.setBackgroundResource(R.drawable.bg_ff6680_radio_100);
        }

        /**
         * A tap acts only while isFirstRequest is set or the post is not liked. A tap within 500
         * ms of the previous one counts as a double: it shows the floating count but sends no
         * request.
         */
        private void likeBtnClick(PostBean postBean) {
            boolean isDouble = false;

            // clickTime starts at 0, so the first tap on a holder is never treated as a double.
            if ((System.currentTimeMillis() - clickTime) <= 500) {
                // double
                isDouble = true;
            }
            clickTime = System.currentTimeMillis();

            // 第一次加载数据，去掉系统处理不当导致的异常
            if (isFirstRequest || !postBean.isZan) {
                if (!postBean.isZan || isDouble) {
                    LikeNumberHelper.getInstance().showPostLikeNumber(postBean, mIdZanView, false, 2);
                }

                if (!isDouble) {
                    // 第一次后，清除标志位
                    if (postBean.isZan) {
                        // Resetting the timer here means the tap after an un-like is not counted
                        // as a double of it.
                        clickTime = 0;
                    }
                    changeLikeState(postBean, false);
                }
            }
        }

        private void likeBtnLongClick(PostBean tempPostData) {
            // A long press only acts on a post that is not yet liked; it shows the long-press
            // count and keeps the icon animating after the scale-in.
            if (!tempPostData.isZan) {
                LikeNumberHelper.getInstance().showPostLikeNumber(tempPostData, mIdZanView, true, 2);
                changeLikeState(tempPostData, true);
            }
        }

        /**
         * Draws the unliked state: "点赞", with the count only when it is above 0, pink text, a
         * hidden heart at scale 0 and an outlined background.
         */
        private void liked(PostBean tempPostData) {
            StringBuilder textLike = new StringBuilder();
            textLike.append("点赞");
            if (tempPostData.postLikeNum > 0) {
                textLike.append("(" + NumberFormatUtils.formatCountNum2(tempPostData.postLikeNum) + ")");
            }
            mTextLike.setText(textLike);
            mImgLike.setScaleX(0.0f);
            mTextLike.setTextColor(mContext.getResources().getColor(R.color.color_FF6680));
            mIdZanView.setBackgroundResource(R.drawable.bg_ff6680_stroke_radio_100);
        }

        /**
         * Kept so that stopScaleAnimation can cancel the repeating animation when the finger is
         * lifted.
         */
        private Animation longAnimator;
        private void longScaleAnimation() {
            mImgLike.clearAnimation();
            longAnimator = AnimationUtils.loadAnimation(getItemView().getContext(), R.anim.like_long_anim);
            // The repeat count is set so high that, in practice, the animation runs until it is
            // cancelled on touch release.
            longAnimator.setRepeatCount(Integer.MAX_VALUE);
            mImgLike.setAnimation(longAnimator);
            longAnimator.start();
        }

        private void onAnliDesClick(View view) {
            // 防止连点
            if (ClickUtils.isFastClick()) {
                return;
            }

            if (desOnClickListenser != null) {
                desOnClickListenser.onClick();
            }
        }

        /**
         * Time of the previous accepted tap, in milliseconds, as read by likeBtnClick's 500 ms
         * double-tap window.
         */
        private long clickTime;// 双击时间统计
        private void onZanClick(PostBean tempData, View view) {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showShortRes(R.string.error_net_unavailable);
                return;
            }

            // 未登录，跳登录
            if (!LoginHelper.isLogin()) {
                LoginHelper.launch((Activity) mContext, null, new LoginListenerImpl() {
                    @Override
                    public void onLoginSuccess() {
                        super.onLoginSuccess();
                        // After login the tap is replayed, so onZanClick runs again, now as a
                        // logged-in user.
                        mIdZanView.performClick();
                    }
                });
                return;
            }

            likeBtnClick(tempData);
        }

        private boolean onZanLongClick(PostBean tempData, View view) {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showShortRes(R.string.error_net_unavailable);
                return true;
            }

            // 未登录，跳登录
            if (!LoginHelper.isLogin()) {
                LoginHelper.launch((Activity) mContext, null, new LoginListenerImpl() {
                    @Override
                    public void onLoginSuccess() {
                        super.onLoginSuccess();
                        // The replay after login is a normal click, so a long press made before
                        // login becomes a single tap.
                        mIdZanView.performClick();
                    }
                });
                return true;
            }

            likeBtnLongClick(tempData);

            return true;
        }

        private void removeLikeAnima() {
            mImgLike.clearAnimation();
            AnimationUtil.scalingAnimRunListenser(mImgLike, 1, 0, 1, 0, 200, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    liked(getData());
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        private boolean onZanTouch(View view, MotionEvent event) {
            // Both release and cancel stop the long-press count and the repeating icon animation.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                LikeNumberHelper.getInstance().stopLongShot();
                stopScaleAnimation();
                // 清除Handler 和Runnable
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(runnable, 500);
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                LikeNumberHelper.getInstance().stopLongShot();
            }
            return false;
        }

        private void setZanBtnRevert(PostBean postModel) {
            // Animates the button toward the state restored after a failed request; a null post is
            // ignored.
            if (postModel == null) {
                return;
            }

            if (postModel.isZan) {
                addLikeAnima(false);
            } else {
                removeLikeAnima();
            }
        }

        private void stopScaleAnimation() {
            if (null != longAnimator) {
                longAnimator.cancel();
                mImgLike.clearAnimation();
                longAnimator = null;
            }
        }

        private void zanAnima(PostBean postModel, boolean isLongPress) {
            // Chooses the animation from the state before the flip; a liked post is animated out
            // and its localLikeNumber is reset to 0.
            if (postModel == null) {
                return;
            }

            if (postModel.isZan) {
                removeLikeAnima();
                postModel.localLikeNumber = 0;
            } else {
                addLikeAnima(isLongPress);// 播放赞动画
            }
        }
    }
}
