/*
 * A like button that shows a heart icon, a background image and two stacked count labels, and
 * toggles the like state of either a picture bean or a topic post bean. Callers bind a bean with
 * setPicData, setTopicData or setTopicDataFromRN, which store the bean, API service, position and
 * tag, render the resting state and attach listeners. A tap checks network and login, then flips
 * the bean's flag and count at once and plays the add or remove animation. The server request goes
 * through ZanHelper only when that AnimatorSet ends. Success posts an EventZan on RxBus, and
 * failure restores the old flag and count and redraws if that bean is still bound. Posts also
 * handle taps repeated within 500 ms and long presses, which show a count popup through
 * LikeNumberHelper and loop a scale animation until the finger lifts.
 */
package com.sina.anime.widget.like;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.anime.R;
import com.sina.anime.bean.pic.PicItemBean;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.rxbus.EventZan;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.ui.activity.SvipAnliActivity;
import com.sina.anime.ui.helper.ZanHelper;
import com.sina.anime.ui.listener.ZanChangedListener;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.LikeNumberHelper;
import com.sina.anime.utils.NumberFormatUtils;
import com.sina.anime.utils.tu.PointLogAnliUtils;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.PicZanApi;
import app.api.TopicApi;

public class LikeView extends RelativeLayout {

    private View mBtnView;
    private ImageView mImageView;
    private TextView mTextView1;
    private TextView mTextView2;

    /**
     * The bean currently bound, either a PicItemBean or a PostBean; request callbacks compare
     * against it by identity to tell whether this view still shows the same bean.
     */
    private Object mData;
    private TopicApi topicService;

    private PicZanApi picService;

    /**
     * Host tag carried in every EventZan; it is also compared to the simple class name of
     * SvipAnliActivity to switch on that screen's special rules.
     */
    private String parentTag;
    /**
     * Item position handed through to ZanHelper and back in its callbacks.
     */
    private int position;

    private int colorRed;
    private int colorNormal;
    /**
     * The most recently built add or remove set; besides being cancelled, it acts as a guard so
     * that taps are ignored while it is running.
     */
    private AnimatorSet mAnimatorSet;
    private View mBgLike;
    /**
     * When true, the post paths skip LikeNumberHelper's count popups.
     */
    private boolean isNoAnimal;
    /**
     * Time in milliseconds of the last post tap, starting at 0 so the first tap is never counted
     * as a repeat.
     */
    private long clickTime = 0;
    /**
     * Looping scale animation on the heart during long presses; it is null whenever no such loop
     * is active.
     */
    private Animation longAnimator;
    private boolean hasSetDataFromRN;


    public LikeView(Context context) {
        this(context, null);
    }

    public LikeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Update-listener target that forces the heart to redraw on each frame of the shrink
     * animation.
     */
    private void invalidateImage(ValueAnimator it) {
        mImageView.postInvalidate();
    }

    /**
     * Same per-frame redraw, for the background during its fade-in.
     */
    private void invalidateBg(ValueAnimator it) {
        mBgLike.postInvalidate();
    }

    /**
     * Cancelling an Android Animator also fires onAnimationEnd, so a cancelled set still runs its
     * pending request runnable.
     */
    private void cancelAnimator() {
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
    }

    /**
     * Entry point for picture taps. It drops the tap when clicks come too fast, when a request for
     * this bean is already in flight, or while an animation is running. It checks the network in
     * both login branches, so an offline user is never sent to login.
     */
    private void handlePicClick(final PicItemBean data, final View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (data.isRequest) {
            return;
        }
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            return;
        }
        if (LoginHelper.isLogin()) {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showShortRes(R.string.error_net_unavailable);
                return;
            }
            zanPic(data);
        } else {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showShortRes(R.string.error_net_unavailable);
                return;
            }
            // After a successful login the toggle resumes with the same bean that was captured
            // here.
            LoginHelper.launch(AppUtils.getActivity(getContext()), null, new LoginListenerImpl() {
                @Override
                public void onLoginSuccess() {
                    super.onLoginSuccess();
                    zanPic(data);
                }
            });
        }
    }


    /**
     * Optimistic toggle: it captures the old flag, starts the matching animation with the current
     * count, and updates the bean right away. For example, 5 liked becomes 4 unliked, and 0 liked
     * clamps to 0. The request runs only when the animation finishes.
     */
    private void zanPic(final PicItemBean data) {
        final boolean isZan = data.is_zan_pic;
        Runnable run = () -> requestPicZan(data, isZan);
        if (isZan) {
            removeLikeAnime(data.news_zan_num, run);
            data.news_zan_num = Math.max(data.news_zan_num - 1, 0);
            data.is_zan_pic = false;
        } else {
            addLikeAnime(data.news_zan_num, run);
            data.news_zan_num += 1;
            data.is_zan_pic = true;
        }
    }


    /**
     * Entry point for post taps: it checks the network first, then runs postLikeClick directly or
     * after login.
     */
    private void handlePostClick(final PostBean data, final View view) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showShortRes(R.string.error_net_unavailable);
            return;
        }
        if (LoginHelper.isLogin()) {
            postLikeClick(data, false);
        } else {
            LoginHelper.launch(AppUtils.getActivity(getContext()), null, new LoginListenerImpl() {
                @Override
                public void onLoginSuccess() {
                    super.onLoginSuccess();
                    postLikeClick(data, false);
                }
            });
        }
    }

    /**
     * Returns true in every branch so the long press is consumed and Android does not also deliver
     * a plain click when the finger lifts.
     */
    private boolean handlePostLongClick(final PostBean data, final View view) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showShortRes(R.string.error_net_unavailable);
            return true;
        }
        if (LoginHelper.isLogin()) {
            postLikeLongClick(data);
        } else {
            LoginHelper.launch(AppUtils.getActivity(getContext()), null, new LoginListenerImpl() {
                @Override
                public void onLoginSuccess() {
                    super.onLoginSuccess();
                    postLikeClick(data, false);
                }
            });
        }
        return true;
    }

    /**
     * attachToRoot is true, so the layout's children sit directly inside this RelativeLayout.
     * Clipping is off so the heart scaled to 1.1 and the text sliding by its own height can draw
     * past the view's bounds.
     */
    private void init(final Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.like_layout, this, true);
        setClipChildren(false);
        setClipToPadding(false);
        mTextView1 = rootView.findViewById(R.id.textLike1);
        mTextView2 = rootView.findViewById(R.id.textLike2);
        mImageView = rootView.findViewById(R.id.imgLike);
        mBtnView = rootView.findViewById(R.id.btnLike);
        mBgLike = rootView.findViewById(R.id.bgLike);
        // Hard-coded ARGB value used for the second label and for the first label in the liked
        // state; the other color comes from resources.
        colorRed = 0xffff798f;
        colorNormal = getResources().getColor(R.color.normal_font_secondary);

    }

    private boolean isFromAnliWail() {
        return SvipAnliActivity.class.getSimpleName().equals(parentTag);
    }

    /**
     * Always returns false so the click and long-click listeners still receive the gesture.
     * Lifting or cancelling ends both the popup sequence and the looping scale, while a new press
     * only ends the popup sequence.
     */
    private boolean handleTouch(final View view, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() ==
                MotionEvent.ACTION_CANCEL) {
            LikeNumberHelper.getInstance().stopLongShot();
            stopScaleAnimation();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            LikeNumberHelper.getInstance().stopLongShot();
        }
        return false;
    }

    /**
     * Loads the scale animation from resources and repeats it Integer.MAX_VALUE times, so in
     * practice it loops until stopScaleAnimation clears it.
     */
    private void longScaleAnimation() {
        mImageView.clearAnimation();
        longAnimator = AnimationUtils.loadAnimation(getContext(),
                R.anim.like_long_anim);
        longAnimator.setRepeatCount(Integer.MAX_VALUE);
        mImageView.setAnimation(longAnimator);
        longAnimator.start();
    }

    /**
     * isZan is the flag from before the optimistic flip. isRequest stays true from here until any
     * callback clears it, which blocks further picture taps meanwhile.
     */
    private void requestPicZan(final PicItemBean data, final boolean isZan) {
        data.isRequest = true;
        ZanHelper.doPicZan(getContext(), picService, data.id, position, new ZanChangedListener() {
            @Override
            public void onZanSuccess(String id, int position) {
                data.isRequest = false;
                // Object type 1 marks picture events; the post path posts type 2.
                RxBus.post(new EventZan().setObjectType(1).setObjectId(id)
                        .setIsZan(true).setTag(parentTag));
                sendZanPicEventToRn(data.id, true);
            }

            @Override
            public void onDelZan(String id, int position) {
                data.isRequest = false;
                RxBus.post(new EventZan().setObjectType(1).setObjectId(id)
                        .setIsZan(false).setTag(parentTag));
                sendZanPicEventToRn(data.id, false);
            }

            @Override
            public void onZanFailed(String id, String msg, int position) {
                data.isRequest = false;
                // Rollback: if the user was unliking (isZan true), add the count back and relike;
                // otherwise undo the increment, clamped at 0.
                if (isZan) {
                    data.news_zan_num += 1;
                    data.is_zan_pic = true;
                } else {
                    data.news_zan_num = Math.max(data.news_zan_num - 1, 0);
                    data.is_zan_pic = false;
                }
                // The view may have been rebound to another bean while the request ran, so it
                // redraws only if this bean is still displayed.
                if (data == mData) {
                    setDataState(data.news_zan_num, data.is_zan_pic);
                }
                ToastUtils.showShort(msg);
            }

            @Override
            public void onZanDouble(String id, int position) {
                if (isZan) {
                    onDelZan(id, position);
                } else {
                    onZanSuccess(id, position);
                }
            }
        }, isZan);
    }


    /**
     * Skips the call entirely while an earlier request for the same post is still pending.
     * showAnimation is true only on the long-press path, where it starts the looping heart scale.
     */
    private void requestPostZan(final PostBean data, final boolean showAnimation, final boolean isZan) {
        if (data.isRequest) {
            return;
        }
        data.isRequest = true;
        if (showAnimation) {
            longScaleAnimation();
        }
        ZanHelper.doTopicPostZan(getContext(), topicService, data.postId, data.topicId, position, parentTag, new ZanChangedListener() {
            @Override
            public void onZanSuccess(String id, int position) {
                data.isRequest = false;
                if (SvipAnliActivity.class.getSimpleName().equals(parentTag)) {
                    // Logs only on the SvipAnliActivity screen, passing a flag derived from
                    // LoginHelper.isSvip alongside the post and comic ids.
                    PointLogAnliUtils.clickAnli(data.postId, data.mAliComicBean.comic_id, (LoginHelper.isSvip() ? "0" : "1"), "anli_wall");
                }
                RxBus.post(new EventZan().setObjectType(2).setObjectId(id)
                        .setIsZan(true).setTag(parentTag));
                sendZanPicEventToRn(data.postId, true);
            }

            @Override
            public void onDelZan(String id, int position) {
                data.isRequest = false;
                RxBus.post(new EventZan().setObjectType(2).setObjectId(id)
                        .setIsZan(false).setTag(parentTag));
                sendZanPicEventToRn(data.postId, false);
            }

            @Override
            public void onZanFailed(String id, String msg, int position) {
                data.isRequest = false;
                // Same rollback as for pictures, using the long post count and clamping a
                // decrement at 0.
                if (isZan) {
                    data.postLikeNum += 1L;
                    data.isZan = true;
                } else {
                    data.postLikeNum = Math.max(data.postLikeNum - 1L, 0);
                    data.isZan = false;
                }
                if (data == mData) {
                    setDataState(data.postLikeNum, data.isZan);
                }
                ToastUtils.showShort(msg);
            }

            @Override
            public void onZanDouble(String id, int position) {
                if (isZan) {
                    onDelZan(id, position);
                } else {
                    onZanSuccess(id, position);
                }
            }
        }, isZan);
    }

    private void sendZanPicEventToRn(final String id, final boolean isZan) {

    }


    /**
     * Handles a post tap and rapid repeats. hasClick is true when this tap comes within 500 ms of
     * the previous one. On the SvipAnliActivity screen a liked post can never be unliked from
     * here. Example: tap an unliked post, so the popup shows and it becomes liked; tap again 300
     * ms later, so hasClick is true and isZan is true, the popup shows again and nothing toggles.
     * Rapid taps therefore keep adding to the popup instead of undoing the like.
     */
    private void postLikeClick(final PostBean data, final boolean fromLongClick) {

        boolean hasClick = System.currentTimeMillis() - clickTime <= 500;
        if (isFromAnliWail() && data.isZan) {
            return;
        }
        // clickTime is updated after hasClick was computed, so each tap is measured against the
        // one before it.
        clickTime = System.currentTimeMillis();
        // The popup appears for a rapid repeat on a liked post or a slow tap on an unliked one,
        // and never on the long-press path, which shows its own popup.
        if (data.isZan && hasClick) {
            if (!fromLongClick && !isNoAnimal) {
                LikeNumberHelper.getInstance().showPostLikeNumber(data, this, false, 3);
            }
        } else if (!data.isZan && !hasClick) {
            if (!fromLongClick && !isNoAnimal) {
                LikeNumberHelper.getInstance().showPostLikeNumber(data, this, false, 3);
            }
        }
        if (!hasClick) {
            zanPost(data, fromLongClick);
        } else if (!data.isZan) {
            if (mAnimatorSet == null) {
                return;
            }
            if (!mAnimatorSet.isStarted() && !mAnimatorSet.isRunning()) {
                zanPost(data, fromLongClick);
            }
        }
    }

    /**
     * A long press shows the popup in its long mode, then likes an unliked post through
     * postLikeClick with the long-press flag, or just loops the heart scale on a liked post
     * without unliking it.
     */
    private void postLikeLongClick(final PostBean data) {
        if (!isNoAnimal) {
            LikeNumberHelper.getInstance().showPostLikeNumber(data, this, true, 3);
        }
        if (!data.isZan) {
            postLikeClick(data, true);
        } else {
            longScaleAnimation();
        }
    }

    /**
     * Post version of the optimistic toggle; unliking also zeroes localLikeNumber. showAnimation
     * is forwarded to requestPostZan to decide whether to start the looping scale.
     */
    private void zanPost(final PostBean data, final boolean showAnimation) {
        if (data.isRequest) {
            return;
        }
        Log.i("LikeView", "点击的时候的数据: " + data.postId + " : " + data.isZan + " : " + data.postLikeNum + " : " + parentTag);
        final boolean isZan = data.isZan;
        Runnable run = () -> requestPostZan(data, showAnimation, isZan);
        if (isZan) {
            removeLikeAnime(data.postLikeNum, run);
            data.postLikeNum = Math.max(data.postLikeNum - 1, 0);
            data.isZan = false;
            data.localLikeNumber = 0;
        } else {
            addLikeAnime(data.postLikeNum, run);
            data.postLikeNum += 1;
            data.isZan = true;
        }
    }

    /**
     * Returns null when nothing is bound or when a picture bean is bound.
     */
    public PostBean getPostBean() {
        if (mData != null && mData instanceof PostBean) {
            return (PostBean) mData;
        }
        return null;
    }

    /**
     * Plays the like animation and calls runnable when the whole set ends, including after a
     * cancel. The heart grows from 0 to 1.1 over 150 ms. Once that ends, the background squeezes 1
     * to 0.7 to 1 over 250 ms. Meanwhile both labels slide up by their own height over 300 ms.
     */
    public void addLikeAnime(long likeNum, final Runnable runnable) {
        cancelAnimator();
        ValueAnimator animator1 = ObjectAnimator.ofFloat(mImageView, "scaleX", 0.0f, 1.1f);
        animator1.setDuration(150);
        ValueAnimator animator2 = ObjectAnimator.ofFloat(mImageView, "scaleY", 0.0f, 1.1f);
        animator2.setDuration(150);
        ValueAnimator animator3 = ObjectAnimator.ofFloat(mBgLike, "scaleX", 1.0f, 0.7f, 1.0f);
        animator3.setDuration(250);
        ValueAnimator animator4 = ObjectAnimator.ofFloat(mBgLike, "scaleY", 1.0f, 0.7f, 1.0f);
        animator4.setDuration(250);
        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the heart finishes growing, the background image is removed, leaving the
                // filled heart.
                mBgLike.setBackgroundResource(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // A formatted count of "0" or an empty one shows the placeholder label instead, so likeNum
        // 0 rolls from the placeholder up to the formatted value of 1.
        String currentLikeText = NumberFormatUtils.formatCountNum2(likeNum);
        if (TextUtils.isEmpty(currentLikeText) || "0".equals(currentLikeText)) {
            currentLikeText = "点赞";
        }
        String newLikeText = NumberFormatUtils.formatCountNum2(likeNum + 1);

        if (TextUtils.isEmpty(newLikeText) || "0".equals(newLikeText)) {
            newLikeText = "点赞";
        }
        mTextView1.setText(currentLikeText);
        mTextView2.setText(newLikeText);
        mTextView1.setTextColor(colorNormal);
        mTextView2.setTextColor(colorRed);
        // The label height is read at start time, so a view that has not been laid out yet slides
        // by 0.
        ValueAnimator animator5 = ObjectAnimator.ofFloat(mTextView1, "translationY", 0.0f, -mTextView1.getHeight());
        animator5.setDuration(300);
        ValueAnimator animator6 = ObjectAnimator.ofFloat(mTextView2, "translationY", 0.0f, -mTextView2.getHeight());
        animator6.setDuration(300);

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animator1, animator2, animator5, animator6);
        // The two background scales are chained after animator1, so they start when the heart
        // growth ends and not alongside the text.
        mAnimatorSet.play(animator3).after(animator1);
        mAnimatorSet.play(animator4).after(animator1);
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtils.log("aaa end");
                // The request is started here, after the animation, so the view is never redrawn
                // by a response in the middle of the animation.
                runnable.run();
                // On one specific device model the whole view is also invalidated once the set
                // ends.
                if (Build.MODEL.equals("vivo NEX A")) {
                    postInvalidate();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animator1.cancel();
                animator2.cancel();
                animator3.cancel();
                animator4.cancel();
                animator5.cancel();
                animator6.cancel();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mAnimatorSet.start();
    }


    /**
     * Mirror of addLikeAnime for unliking: the heart shrinks from 1 to 0 over 280 ms, then the
     * background fades in over 50 ms, while the labels slide back down from minus their height to
     * 0. The new count is clamped at 0, so 1 becomes "0", which shows the placeholder.
     */
    public void removeLikeAnime(long likeNum, final Runnable runnable) {
        cancelAnimator();
        ValueAnimator animator1 = ObjectAnimator.ofFloat(mImageView, "scaleX", 1.0f, 0.0f);
        animator1.setDuration(280);
        ValueAnimator animator2 = ObjectAnimator.ofFloat(mImageView, "scaleY", 1.0f, 0.0f);
        animator2.setDuration(280);
        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the heart has shrunk away, the unliked background image is restored.
                mBgLike.setBackgroundResource(R.mipmap.ic_info_like);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator1.addUpdateListener(animation -> invalidateImage(animation));
        ValueAnimator animator3 = ObjectAnimator.ofFloat(mBgLike, "alpha", 0.0F, 1.0F);
        animator3.setDuration(50);
        animator3.addUpdateListener(animation -> invalidateBg(animation));
        String currentLikeText = NumberFormatUtils.formatCountNum2(likeNum);
        if (TextUtils.isEmpty(currentLikeText) || "0".equals(currentLikeText)) {
            currentLikeText = "点赞";
        }
        String newLikeText = NumberFormatUtils.formatCountNum2(Math.max(likeNum - 1L, 0L));
        if (TextUtils.isEmpty(newLikeText) || "0".equals(newLikeText)) {
            newLikeText = "点赞";
        }
        // The roles of the labels are swapped compared with the add case: label 1 gets the lower
        // count and ends at rest, and label 2 holds the old count.
        mTextView1.setText(newLikeText);
        mTextView2.setText(currentLikeText);
        mTextView1.setTextColor(colorNormal);
        mTextView2.setTextColor(colorRed);
        ValueAnimator animator5 = ObjectAnimator.ofFloat(mTextView1, "translationY", -mTextView1.getHeight(), 0f);
        animator5.setDuration(300);
        ValueAnimator animator6 = ObjectAnimator.ofFloat(mTextView2, "translationY", -mTextView2.getHeight(), 0f);
        animator6.setDuration(300);

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animator1, animator2, animator5, animator6);
        mAnimatorSet.play(animator3).after(animator1);
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                runnable.run();
                if (Build.MODEL.equals("vivo NEX A")) {
                    postInvalidate();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animator1.cancel();
                animator2.cancel();
                animator3.cancel();
                animator5.cancel();
                animator6.cancel();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mAnimatorSet.start();
    }

    /**
     * Stores the binding without drawing anything. A liked post with a count of 0 or less is
     * raised to 1, so a liked item never shows the placeholder and unliking it lands on 0.
     */
    private void setData(PostBean postData, TopicApi service, int position, String parentTag) {
        mData = postData;
        this.parentTag = parentTag;
        this.position = position;
        this.topicService = service;
        if (postData.isZan && postData.postLikeNum <= 0) {
            postData.postLikeNum = 1;
        }
    }

    /**
     * Draws the resting state with no animation and skips a view that is detached. It cancels any
     * running set, which by Android's cancel semantics still runs that set's pending request. It
     * resets both label offsets so label 1 is back in place, and sets heart scale, background and
     * color according to isZan.
     */
    public void setDataState(long likeNum, boolean isZan) {
        if (getParent() == null) {
            return;
        }
        cancelAnimator();
        String string = NumberFormatUtils.formatCountNum2(likeNum);
        if (TextUtils.isEmpty(string) || "0".equals(string)) {
            string = "点赞";
        }
        mTextView1.setText(string);
        mTextView1.setTranslationY(0);
        mTextView2.setTranslationY(0);
        if (isZan) {
            mImageView.setScaleX(1);
            mImageView.setScaleY(1);
            mBgLike.setBackgroundResource(0);
            mTextView1.setTextColor(colorRed);
        } else {
            mImageView.setScaleX(0);
            mImageView.setScaleY(0);
            mBgLike.setBackgroundResource(R.mipmap.ic_info_like);
            mTextView1.setTextColor(colorNormal);
        }
    }

    /**
     * Same rendering as setDataState, except that it applies even when the view has no parent.
     */
    private void setDataStateFromRn(long likeNum, boolean isZan) {
        cancelAnimator();
        String string = NumberFormatUtils.formatCountNum2(likeNum);
        if (TextUtils.isEmpty(string) || "0".equals(string)) {
            string = "点赞";
        }
        mTextView1.setText(string);
        mTextView1.setTranslationY(0);
        mTextView2.setTranslationY(0);
        if (isZan) {
            mImageView.setScaleX(1);
            mImageView.setScaleY(1);
            mBgLike.setBackgroundResource(0);
            mTextView1.setTextColor(colorRed);
        } else {
            mImageView.setScaleX(0);
            mImageView.setScaleY(0);
            mBgLike.setBackgroundResource(R.mipmap.ic_info_like);
            mTextView1.setTextColor(colorNormal);
        }
    }

    /**
     * Binds a picture: it stores the context, normalizes a liked count of 0 or less to 1, draws
     * the state and attaches only a tap listener.
     */
    public void setPicData(final PicItemBean data, PicZanApi service, final int position, final String parentTag) {
        this.mData = data;
        this.parentTag = parentTag;
        this.position = position;
        this.picService = service;

        if (data.is_zan_pic && data.news_zan_num <= 0) {
            data.news_zan_num = 1;
        }
        setDataState(data.news_zan_num, data.is_zan_pic);
        mBtnView.setOnClickListener(v -> handlePicClick(data, v));
    }

    /**
     * Binds a post and draws it through setDataState, which does nothing while the view is
     * detached.
     */
    public void setTopicData(PostBean postData, TopicApi api, int position, String parentTag, boolean isNoAnimal) {
        this.isNoAnimal = isNoAnimal;
        setData(postData, api, position, parentTag);
        setDataState(postData.postLikeNum, postData.isZan);
        setViewClick(postData);
    }

    /**
     * Binds a post like setTopicData but draws through setDataStateFromRn, so the state is applied
     * even before the view is attached.
     */
    public void setTopicDataFromRN(PostBean postData, TopicApi api, int position, String parentTag, boolean isNoAnimal) {
        this.isNoAnimal = isNoAnimal;
        setData(postData, api, position, parentTag);
        setDataStateFromRn(postData.postLikeNum, postData.isZan);
        setViewClick(postData);
    }

    /**
     * The touch listener sits beside the click and long-click listeners to stop the popup and the
     * scale loop on release; it returns false so it does not block them.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setViewClick(final PostBean postData) {
        mBtnView.setOnClickListener(v -> handlePostClick(postData, v));
        mBtnView.setOnLongClickListener(v -> handlePostLongClick(postData, v));
        mBtnView.setOnTouchListener((v, event) -> handleTouch(v, event));
    }

    /**
     * Cancels the looping scale and clears it from the heart; it does nothing when no loop is
     * active.
     */
    private void stopScaleAnimation() {
        if (longAnimator != null) {
            longAnimator.cancel();
            mImageView.clearAnimation();
            longAnimator = null;
        }
    }
}
