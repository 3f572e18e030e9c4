/*
 * Turns a Lottie animation view into a toggle that favourites a comic or follows a user. A press
 * shrinks the view with a scale animation. Releasing it springs the view back, and when that
 * finishes on ACTION_UP, requestFav makes sure the user is logged in. isShowFav then flips isFav,
 * starts a looping loading animation and sends the matching FavApi request. Each response callback
 * captures the object id it was sent for and only changes the view if the view still shows that
 * id; it also posts an EventFav on RxBus and logs a statistics point. initFavConfiguration or
 * setUser must run first, because while favService is null no request is sent.
 */
package com.sina.anime.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.bean.user.FavBean;
import com.sina.anime.control.ColorEggsHelper;
import com.sina.anime.rxbus.EventFav;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.helper.WelfareCreditDialogShowHelper;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.tu.PointLogFavUtils;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.FavApi;
import callback.ParserSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 收藏组件
 */
public class FavView extends LottieAnimationView implements Animator.AnimatorListener {
    private Context mContext;
    /**
     * Copied into every posted EventFav. When it equals ComicDetailActivity's simple name, a
     * successful comic favourite also requests colour-egg info.
     */
    private String mTag;
    /**
     * 是否已收藏
     */
    boolean isFav = false;

    /**
     * 收藏类别
     * FAV_COMIC 漫画;
     * FAV_USER  用户;
     */
    private int mCurrentFavType;
    /**
     * The type picks which request pair isShowFav sends and which statistics call exeTongji makes;
     * any other value sends no request and logs nothing.
     */
    public static final int FAV_COMIC = 1;
    public static final int FAV_USER = 2;

    /**
     * 是否已处理按下事件
     */
    private boolean isTouch;

    /**
     * 物件ID
     */
    private String mObjectId;
    /**
     * Sent in place of the object id in user statistics, but only once starRoleLocation has been
     * set.
     */
    private String roleId = ""; // 角色id

    /**
     * Null until setStarRoleLocation sets it to "top" or "card". While it is empty, exeTongji logs
     * the object id together with mLocation instead.
     */
    private String starRoleLocation; // 转换后的角色位置

    /**
     * 风格
     */
    public static final String STYLE_HOLLOW = "favHollow";
    /**
     * mStyle is used as the folder name in every Lottie asset path, e.g. "favSolid" loads
     * lottie/favSolid/addFav/data.json.
     */
    public static final String STYLE_SOLID = "favSolid";
    private String mStyle = STYLE_HOLLOW;

    private String mLocation;//收藏漫画的位置

    /**
     * Created once and reused by isCover, so a visibility check does not allocate a new Rect each
     * time.
     */
    private Rect rect;

    /**
     * When true, a tap on an already favourited view does nothing: no request and no animation.
     */
    private boolean isForbiddenDelFav; // 是否禁止取消收藏

    /**
     * A press shrinks the view to 90% in 100 ms; the release duration in startScale is derived
     * from these two values.
     */
    private final long scaleDuration = 100;
    private final float minScale = 0.9f;

    /**
     * 收藏网络请求
     */
    private FavApi favService;

    /**
     * Also read by isLoading, so a new press is ignored while this set is running.
     */
    private AnimatorSet mScaleAnimation;//缩放动画

    /**
     * Notified only around user follow and unfollow requests, never for comic requests.
     */
    private FavLoadingListener favLoadingListener;

    public FavView(@NonNull Context context) {
        this(context, null);
    }

    public FavView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept so that a successful comic favourite can find the hosting activity for the
        // colour-egg request.
        mContext = context;
    }

    /**
     * 初始化变量属性
     */
    public void initFavConfiguration(FavApi favService, String tag, int favType, String objectId, String style, String location) {
        // Only stores the values. Nothing is redrawn here, so a new style shows from the next
        // setState call or animation onward.
        this.mTag = tag;
        this.mCurrentFavType = favType;
        this.mObjectId = objectId;
        this.favService = favService;
        this.mStyle = style;
        this.mLocation = location;
    }

    /**
     * 关注对象（旧版调用）：请求随 host 释放，保留当前风格与统计位置
     */
    public void setUser(Context context, com.tortetor.common.base.lifecycle.DisposableHost host, int favType, String objectId) {
        // Builds a FavApi bound to host, uses the class name of context as the event tag, and
        // leaves the current style and statistics location unchanged.
        initFavConfiguration(new FavApi(host), context.getClass().getSimpleName(), favType, objectId, mStyle, mLocation);
    }

    /**
     * 统计位置
     */
    public void setTongjiPageName(String location) {
        this.mLocation = location;
    }

    private boolean checkViewRecycled(String objectId) {
        // True when the view now shows no object or a different one than the request was sent for,
        // e.g. a list row rebound from id "A" to "B" while A's request was pending. Callbacks then
        // skip view changes but still post events and statistics.
        return mObjectId == null || !mObjectId.equals(objectId);
    }

    /**
     * 执行统计
     */
    private void exeTongji(boolean isFav, String objectId) {
        if (mCurrentFavType == FAV_COMIC) {
            // Comic clicks always log objectId with mLocation; user clicks switch to roleId and
            // starRoleLocation once a star role location has been set.
            PointLogFavUtils.comic_fav_click(objectId, "", isFav, mLocation);
        } else if (mCurrentFavType == FAV_USER) {
            if (StringUtils.isEmpty(starRoleLocation)) {
                PointLogFavUtils.user_fav_click(objectId, isFav, mLocation);
            } else {
                PointLogFavUtils.user_fav_click(roleId, starRoleLocation, isFav);
            }
        }
    }

    private boolean isLoading() {
        // True while the press scale animation or any Lottie animation is running. ACTION_DOWN is
        // ignored then, so a second tap cannot start another request during the loading animation.
        return (mScaleAnimation != null && mScaleAnimation.isRunning()) || isAnimating();
    }

    /**
     * 设置是否已收藏，更换成收藏已收藏状态
     */
    public void setState(boolean state) {
        setState(state, false);
    }

    /**
     * 设置是否已收藏
     */
    public void setState(boolean state, boolean force) {
        // isFav is always updated. Without force, the visuals are left alone while Lottie is
        // animating, so a refresh does not cut a running loading animation short;
        // onAnimationCancel passes force to redraw anyway.
        isFav = state;
        if (force || !isAnimating()) {
            if (isFav) {
                setFavAlreadyState();
            } else {
                setFavNotYetState();
            }
        }
    }

    public boolean getState() {
        return isFav;
    }

    /**
     * 设置成已收藏状态
     */
    private void setFavAlreadyState() {
        // Stops any running press animation and restores full size, so the still frame is not
        // shown shrunk.
        if (mScaleAnimation != null && mScaleAnimation.isRunning()) {
            mScaleAnimation.cancel();
            setScaleX(1);
            setScaleY(1);
        }
        isFav = true;
        // The listener is removed before cancelAnimation so this cancel does not reach
        // onAnimationCancel, which calls setState with force and would land back here.
        removeAnimatorListener(this);
        cancelAnimation();
        // Loads the add-favourite asset and shows frame 100 as a still image without playing it.
        setAnimation(String.format("lottie/%s/addFav/data.json", mStyle));
        setFrame(100);
    }

    /**
     * 设置成未收藏状态
     */
    private void setFavNotYetState() {
        // Same steps as setFavAlreadyState, but it loads the remove asset and clears isFav.
        if (mScaleAnimation != null && mScaleAnimation.isRunning()) {
            mScaleAnimation.cancel();
            setScaleX(1);
            setScaleY(1);
        }
        isFav = false;
        removeAnimatorListener(this);
        cancelAnimation();
        setAnimation(String.format("lottie/%s/removeFav/data.json", mStyle));
        setFrame(100);
    }

    /**
     * 收藏请求动画
     */
    public void lottieAdd() {
        // Plays the loading asset with a repeat count of 100 until lottieAddComplete replaces it.
        // The listener makes an outside cancel redraw the still state.
        setAnimation(String.format("lottie/%s/addFavLoading/data.json", this.mStyle));
        setRepeatCount(100);
        playAnimation();
        addAnimatorListener(this);
    }

    public void lottieAddComplete() {
        // If the loading loop has already stopped, or the view is hidden or covered, it jumps
        // straight to the still favourited frame; otherwise it plays the add asset once.
        if (!isAnimating() || isCover()) {
            setFavAlreadyState();
        } else {
            // The listener is removed before being added again, so it is never registered twice
            // across the asset swap.
            removeAnimatorListener(this);
            setAnimation(String.format("lottie/%s/addFav/data.json", this.mStyle));
            setRepeatCount(0);
            playAnimation();
            addAnimatorListener(this);
        }
    }

    /**
     * 取消收藏请求动画
     */
    public void lottieRemove() {
        setAnimation(String.format("lottie/%s/removeFavLoading/data.json", this.mStyle));
        setRepeatCount(100);
        playAnimation();
        addAnimatorListener(this);
    }

    public void lottieRemoveComplete() {
        // Mirror of lottieAddComplete for the remove assets, ending in the still not-favourited
        // frame.
        if (!isAnimating() || isCover()) {
            setFavNotYetState();
        } else {
            removeAnimatorListener(this);
            setAnimation(String.format("lottie/%s/removeFav/data.json", this.mStyle));
            setRepeatCount(0);
            playAnimation();
            addAnimatorListener(this);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        LogUtils.d("FavView", "onAnimationStart");
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        LogUtils.d("FavView", "onAnimationEnd");
    }

    /**
     * If a Lottie animation is cancelled while this listener is attached, the still frame for the
     * current isFav is redrawn, forcing past the isAnimating check.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        LogUtils.d("FavView", "onAnimationCancel");
        setState(isFav, true);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        LogUtils.d("FavView", "onAnimationRepeat");
    }

    /**
     * @return 判断组件是否被盖住了或者已经隐藏了
     */
    protected boolean isCover() {
        if (null == rect) {
            rect = new Rect();
        }
        // getGlobalVisibleRect returns false when no part of the view is on screen; a visible rect
        // with zero width or height also counts as covered.
        return !getGlobalVisibleRect(rect) || rect.width() <= 0 || rect.height() <= 0;
    }

    /**
     * 启动缩放属性动画
     */
    private void startScale(int action) {
        // Cancels the previous set so two sets never animate the scale at the same time.
        if (mScaleAnimation != null && mScaleAnimation.isRunning()) {
            mScaleAnimation.cancel();
        }

        mScaleAnimation = new AnimatorSet();
        ObjectAnimator scaleXAnimator;
        ObjectAnimator scaleYAnimator;
        //点击状态
        if (action == MotionEvent.ACTION_DOWN) {
            // Press: the view shrinks from its current scale to 0.9 in 100 ms, with no listener
            // attached.
            scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", getScaleX(), minScale);
            scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", getScaleY(), minScale);
            scaleXAnimator.setDuration(scaleDuration);
            scaleYAnimator.setDuration(scaleDuration);
        } else {
            //计算缩放时间
            long offDuration = getScaleX() > minScale ? (long) ((getScaleX() - minScale) / 0.1f * scaleDuration) : 0;
            // Release: the view animates current → 0.9 → 1 over 100 ms plus time proportional to
            // how far above 0.9 it is. Released at 1.0, the extra is (1.0 − 0.9) / 0.1 × 100 =
            // 100, so 200 ms in total; released at 0.9 or below it takes 100 ms.
            scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", getScaleX(), minScale, 1f);
            scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", getScaleY(), minScale, 1f);
            scaleXAnimator.setDuration(scaleDuration + offDuration);
            scaleYAnimator.setDuration(scaleDuration + offDuration);
            // The listener is on the X animator only, since both animators share one duration and
            // start together.
            scaleXAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Only ACTION_UP sends the request; an ACTION_CANCEL release just springs the
                    // view back.
                    if (MotionEvent.ACTION_UP == action) {
                        requestFav();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    // A cancelled release, e.g. by a new press or a state change, snaps the scale
                    // back to 1 and sends no request.
                    setScaleX(1);
                    setScaleY(1);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        mScaleAnimation.playTogether(scaleXAnimator, scaleYAnimator);
        mScaleAnimation.setInterpolator(new LinearInterpolator());
        mScaleAnimation.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec); //测量类型
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec); //测量类型
        // Exact specs are used as given. Otherwise both dimensions are forced to the fav_btn
        // dimensions, even if only one side was not exact.
        if (MeasureSpec.EXACTLY == widthSpecMode && MeasureSpec.EXACTLY == heightSpecMode) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int width = getResources().getDimensionPixelOffset(R.dimen.fav_btn_width);
            int height = getResources().getDimensionPixelOffset(R.dimen.fav_btn_height);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true so the view receives the whole gesture. isTouch pairs each UP or
        // CANCEL with a DOWN that was accepted, so a release after an ignored press animates
        // nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!isLoading()) {
                    startScale(event.getAction());
                    isTouch = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isTouch) {
                    startScale(event.getAction());
                    isTouch = false;
                }
                break;
        }
        return true;
    }

    /**
     * 切换收藏状态，不能关注自己
     */
    private void isShowFav() {
        // A null user id is treated as empty. If the object id matches the logged-in user, the
        // view is hidden with a toast; this check runs for both favourite types.
        String userId = LoginHelper.getUserId() == null ? "" : LoginHelper.getUserId();
        if (!StringUtils.isEmpty(mObjectId) && mObjectId.equals(userId)) {
            ToastUtils.showShortRes(R.string.me_follow_me);
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // isFav flips as soon as the request is sent, before any response. Error callbacks
            // restore the previous still state.
            if (!isFav) {
                if (mCurrentFavType == FAV_COMIC) {
                    requestComicFav();
                } else if (mCurrentFavType == FAV_USER) {
                    requestUserFav();
                }
                lottieAdd();
                isFav = true;
            } else {
                // With deletion forbidden, a favourited view keeps its state and no unfavourite
                // request is sent.
                if (isForbiddenDelFav) {
                    return;
                }
                if (mCurrentFavType == FAV_COMIC) {
                    requestComicUnFav();
                } else if (mCurrentFavType == FAV_USER) {
                    requestUserUnFav();
                }
                lottieRemove();
                isFav = false;
            }
        }
    }

    private void requestFav() {
        // When the user is not logged in, the login screen opens and isShowFav runs only after a
        // successful login.
        if (!LoginHelper.isLogin()) {
            LoginHelper.launch(AppUtils.getActivity(getContext()), "", new LoginListenerImpl() {
                @Override
                public void onLoginSuccess() {
                    isShowFav();
                }
            });
        } else {
            isShowFav();
        }
    }

    /**
     * 收藏漫画请求
     */
    private void requestComicFav() {
        if (favService == null) {
            return;
        }
        // Captured so the response is checked against the object it was sent for, even if
        // mObjectId changes meanwhile.
        final String objectId = mObjectId;
        favService.addFav(new ParserSubscriber<FavBean>(null) {
            @Override
            protected void onError(ApiException e) {
                // Error code 3 is handled like success: the animation completes, statistics are
                // logged, an event is posted and a toast is shown. The credit dialog and colour
                // egg are not shown.
                if (e.code == 3) {
                    if (!checkViewRecycled(objectId)) {
                        lottieAddComplete();
                    }
                    exeTongji(true, objectId);
                    sendFavState(objectId);
                    ToastUtils.showShortRes(R.string.add_subscription_comic);
                } else {
                    // Any other error shows the server message and returns the view to the
                    // not-favourited still frame.
                    ToastUtils.showShort(e.getMessage());
                    if (!checkViewRecycled(objectId)) {
                        setFavNotYetState();
                    }
                }
            }

            @Override
            protected void onSuccess(FavBean o, CodeMsgBean model) {
                if (!checkViewRecycled(objectId)) {
                    lottieAddComplete();
                }
                exeTongji(true, objectId);
                sendFavState(objectId);

                // A credit dialog is offered only when the response body is present.
                if (null != o) {
                    WelfareCreditDialogShowHelper.showCreditDialog(o.welfareCreditBean, R.string.add_subscription_comic, "关注");
                }

                if (TextUtils.equals(mTag, ComicDetailActivity.class.getSimpleName())) {
                    ColorEggsHelper.getInstance().requestEggInfo((BaseActivity) AppUtils.getActivity(mContext), "", 7, 0L);
                }
            }
        }, mObjectId);
    }

    /**
     * 取消收藏漫画请求
     */
    private void requestComicUnFav() {
        if (favService == null) {
            return;
        }
        final String objectId = mObjectId;
        favService.deleteFav(new ParserSubscriber<FavBean>(null) {
            @Override
            protected void onError(ApiException e) {
                // A failed unfavourite restores the favourited still frame, undoing the early flip
                // in isShowFav.
                if (!checkViewRecycled(objectId)) {
                    setFavAlreadyState();
                }
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            protected void onSuccess(FavBean o, CodeMsgBean model) {
                if (!checkViewRecycled(objectId)) {
                    lottieRemoveComplete();
                }
                sendUnFavState(objectId);
                exeTongji(false, objectId);
                ToastUtils.showShortRes(R.string.cancel_subscription_comic);
            }
        }, mObjectId);
    }

    /**
     * 收藏用户请求
     */
    private void requestUserFav() {
        if (favService == null) {
            return;
        }
        final String objectId = mObjectId;
        // loading() is called before the request; complete() is called in both callbacks, so every
        // loading call is matched.
        if (null != this.favLoadingListener) {
            this.favLoadingListener.loading();
        }
        favService.followUser(new ParserSubscriber<FavBean>(null) {
            @Override
            protected void onError(ApiException e) {
                // A server error with code 2 is handled like a successful follow.
                if (e.type == ApiException.TYPE_SERVER_ERROR && e.code == 2) {
                    if (!checkViewRecycled(objectId)) {
                        lottieAddComplete();
                    }
                    sendFavState(objectId);
                    exeTongji(true, objectId);
                    ToastUtils.showShortRes(R.string.add_subscription);
                } else {
                    ToastUtils.showShort(e.getMessage(true));
                    if (!checkViewRecycled(objectId)) {
                        setFavNotYetState();
                    }
                }

                if (null != favLoadingListener) {
                    favLoadingListener.complete();
                }
            }

            @Override
            protected void onSuccess(FavBean o, CodeMsgBean model) {
                if (!checkViewRecycled(objectId)) {
                    lottieAddComplete();
                }
                sendFavState(objectId);
                exeTongji(true, objectId);

                if (null != o) {
                    WelfareCreditDialogShowHelper.showCreditDialog(o.welfareCreditBean, R.string.add_subscription, "关注");
                }

                if (null != favLoadingListener) {
                    favLoadingListener.complete();
                }
            }
        }, mObjectId);

    }

    /**
     * 取消收藏用户请求
     */
    private void requestUserUnFav() {
        if (favService == null) {
            return;
        }
        final String objectId = mObjectId;
        if (null != this.favLoadingListener) {
            this.favLoadingListener.loading();
        }
        favService.unfollowUser(new ParserSubscriber<FavBean>(null) {

            @Override
            protected void onError(ApiException e) {
                ToastUtils.showShort(e.getMessage(true));
                if (!checkViewRecycled(objectId)) {
                    setFavAlreadyState();
                }

                if (null != favLoadingListener) {
                    favLoadingListener.complete();
                }
            }

            @Override
            protected void onSuccess(FavBean o, CodeMsgBean model) {
                if (!checkViewRecycled(objectId)) {
                    lottieRemoveComplete();
                }
                sendUnFavState(objectId);
                exeTongji(false, objectId);
                ToastUtils.showShortRes(R.string.cancel_subscription);

                if (null != favLoadingListener) {
                    favLoadingListener.complete();
                }
            }
        }, mObjectId);
    }

    /**
     * 发送已收藏事件
     */
    private void sendFavState(String objectId) {
        // Events carry the captured objectId rather than mObjectId, so listeners learn which
        // object the request was for even after the view has been rebound. sendUnFavState differs
        // only in its event type.
        RxBus.post(new EventFav()
                .setTag(mTag)
                .setFavType(mCurrentFavType)
                .setEventType(1)
                .setObjectId(objectId));
    }

    /**
     * 发送取消收藏事件
     */
    private void sendUnFavState(String objectId) {
        RxBus.post(new EventFav()
                .setTag(mTag)
                .setFavType(mCurrentFavType)
                .setEventType(2)
                .setObjectId(objectId));
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    public void setForbiddenDelFav(boolean isForbiddenDelFav) {
        this.isForbiddenDelFav = isForbiddenDelFav;
    }

    /**
     * loading() runs before each user follow or unfollow request, and complete() runs after its
     * response, whether it succeeded or failed.
     */
    public interface FavLoadingListener {
        void loading();

        void complete();
    }

    public void setFavLoadingListener(FavLoadingListener listener) {
        this.favLoadingListener = listener;
    }


    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setStarRoleLocation(boolean isTop) {
        // After this call, user statistics send roleId and this value instead of the object id and
        // mLocation.
        this.starRoleLocation = isTop ? "top" : "card";
    }
}
