/*
 * A like button for a comic chapter, made of a heart image, an outline background and two stacked
 * count labels. setChapterData binds a ChapterBean and wires the click, long-click and touch
 * listeners. A tap or long press checks network and login, then chapterLikeClick uses a 500 ms
 * quick-click window to decide whether to show the count popup and whether to like. zanChapter
 * updates the bean optimistically and plays the fill animation, whose end fires the server
 * request; a failure rolls the bean back, and a success posts an RxBus event. The bean is shared
 * mutable state: its count, like flag and in-flight flag are changed here and read back on every
 * rebind.
 */
package com.sina.anime.widget.like;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.anime.R;
import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.rxbus.EventZan;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.ui.helper.ZanHelper;
import com.sina.anime.ui.listener.ZanChangedListener;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.LikeNumberHelper;
import com.sina.anime.utils.NumberFormatUtils;
import com.sina.anime.utils.tu.PointLogComicUtils;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.toast.ToastUtils;

public class LikeChapterView extends RelativeLayout {
    //是否第一次请求
    private boolean isFirstRequest = true;
    /**
     * Holds the most recent fill or empty animation set. chapterLikeClick reads its started and
     * running state to decide whether a quick tap may still start a like, and cancelAnimator stops
     * it.
     */
    private AnimatorSet mAnimatorSet;
    //长按动画
    private Animation longAnimator;
    private TextView mTextView1;
    private TextView mTextView2;
    private ImageView mImageView;
    private View mBtnView;
    private View mBgLike;
    private int colorNormal;
    private int colorRed;
    /**
     * Typed as Object but cast to ChapterBean in setDataState and both animation builders, so
     * setChapterData must bind a bean before any of them is used.
     */
    private Object mData;
    /**
     * List position handed to ZanHelper with the like request.
     */
    private int position;
    /**
     * Copied into the tag of the EventZan posted after a successful like.
     */
    private String parentTag;

    public LikeChapterView(Context context) {
        this(context, null);
    }

    public LikeChapterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeChapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates with attach true so the lookups below resolve inside this view. Clipping is turned
     * off so scaled or translated children can draw past this view's bounds.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.like_chapter_layout, this, true);
        setClipChildren(false);
        setClipToPadding(false);
        mTextView1 = findViewById(R.id.textLike1);
        mTextView2 = findViewById(R.id.textLike2);
        mImageView = findViewById(R.id.imgLike);
        mBtnView = findViewById(R.id.btnLike);
        mBgLike = findViewById(R.id.bgLike);
        colorRed = -34417;
        colorNormal = getResources().getColor(R.color.normal_font_secondary);
    }

    /**
     * 设置数字
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setChapterData(ChapterBean data, int pos, String parentTag) {
        mData = data;
        position = pos;
        this.parentTag = parentTag;
        boolean isLike = data.isLike;
        // A liked bean with a zero or negative count is bumped to 1 on the bean itself, for
        // example isLike true with zanNum 0 becomes 1.
        if (isLike && data.zanNum <= 0) {
            data.zanNum = 1;
        }
        setDataState(data.zanNum, isLike);
        // An already liked bean clears isFirstRequest, which makes chapterLikeClick return at once
        // for it. An unliked bean leaves the flag as it was.
        if (data.isLike) {
            isFirstRequest = false;
        }
        // Listeners are replaced on every bind and capture this bean, so a reused view acts on the
        // latest bound data.
        mBtnView.setOnClickListener(v -> onLikeClick(data, v));

        // Long press is wired only when counts are shown; otherwise any earlier long-click
        // listener is cleared.
        if (data.isShowZanNumber) {
            mBtnView.setOnLongClickListener(v -> onLikeLongClick(data, v));
        } else {
            mBtnView.setOnLongClickListener(null);
        }

        // The touch listener returns false, so it only observes events and the click and
        // long-click listeners still fire.
        mBtnView.setOnTouchListener((v, event) -> onLikeTouch(v, event));
        // A pulled-off chapter shows a grey background, hides the heart and disables the button,
        // so no like path can start. On the enabled path only text2's color is restored here;
        // text1's color comes from setDataState.
        if (data.isPullOff) {
            mBgLike.setBackgroundResource(R.mipmap.ic_chapter_zan_pull_off);
            mImageView.setVisibility(GONE);
            mBtnView.setEnabled(false);
            mTextView1.setTextColor(0xffD6D6D6);
            mTextView2.setTextColor(0xffD6D6D6);
        } else {
            mImageView.setVisibility(VISIBLE);
            mBtnView.setEnabled(true);
            mTextView2.setTextColor(colorRed);
        }
    }

    /**
     * 点赞和取消点赞显示的状态
     */
    public void setDataState(long zanNum, boolean isLike) {
        // Does nothing while detached from a parent. Any running set is cancelled before the new
        // state is drawn.
        if (getParent() == null) {
            return;
        }
        cancelAnimator();
        String likeStr = NumberFormatUtils.formatCountNum2(zanNum);
        // An empty formatted string becomes "0", which the String overload then hides.
        setDataState(TextUtils.isEmpty(likeStr) ? "0" : likeStr, isLike);
    }

    /**
     * 点赞和取消点赞显示的状态
     */
    public void setDataState(String zanNum, boolean isLike) {
        if (getParent() == null) {
            return;
        }
        // The count is written only when counts are shown. text2 is reset to "0" so it hides,
        // leaving text1 alone to show the settled count.
        if (((ChapterBean) mData).isShowZanNumber) {
            mTextView1.setText(zanNum);
            mTextView2.setText("0");
        }
        // A label reading exactly "0" is made invisible rather than shown.
        mTextView1.setVisibility("0".equals(mTextView1.getText()) ? INVISIBLE : VISIBLE);
        mTextView2.setVisibility("0".equals(mTextView2.getText()) ? INVISIBLE : VISIBLE);
        // Both translations are reset because the roll animations leave the labels shifted by
        // their height.
        mTextView1.setTranslationY(0);
        mTextView2.setTranslationY(0);
        // Liked shows the full-size heart on an empty background. Unliked shrinks the heart to 0
        // and restores the outline, which matches the 0 to 1 start values of the fill animation.
        if (isLike) {
            mImageView.setScaleX(1);
            mImageView.setScaleY(1);
            mBgLike.setBackgroundResource(0);
            mTextView1.setTextColor(colorRed);
        } else {
            mImageView.setScaleX(0);
            mImageView.setScaleY(0);
            mBgLike.setBackgroundResource(R.mipmap.icon_chapter_zan);
            mTextView1.setTextColor(colorNormal);
        }
    }

    /**
     * Always returns true, consuming the long press so the click listener does not also fire on
     * release. Without a login, it opens the login screen and, on success, calls chapterLikeClick
     * with fromLongPress false.
     */
    private boolean onLikeLongClick(ChapterBean data, View v) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showShortRes(R.string.error_net_unavailable);
            return true;
        }
        if (!LoginHelper.isLogin()) {
            LoginHelper.launch(AppUtils.getActivity(getContext()), null, new LoginListenerImpl() {
                @Override
                public void onLoginSuccess() {
                    super.onLoginSuccess();
                    // 登录成功后重新触发点击事件
                    chapterLikeClick(data, false);
                }
            });
        } else {
            chapterLikeLongClick(data);
        }
        return true;
    }

    /**
     * Time of the last chapterLikeClick call in ms. Its start value of 0 means the first call is
     * never counted as quick.
     */
    private long clickTime = 0;

    /**
     * Uses the constructing thread's Looper and only ever carries runnable, posted from
     * onLikeTouch.
     */
    private Handler handler = new Handler();
    private Runnable runnable = () -> clearFirstRequest();

    /**
     * isFirstRequest starts true and lets a liked bean through chapterLikeClick, so quick repeat
     * taps can keep showing the popup. This runs 500 ms after the last lift or cancel and closes
     * that window; after it, taps on a liked bean are ignored.
     */
    private void clearFirstRequest() {
        isFirstRequest = false;
    }

    /**
     * @param fromLongPress 是否从长按进来的
     */
    private void chapterLikeClick(ChapterBean data, boolean fromLongPress) {
        // Taps at 1000 ms and 1400 ms differ by 400 ms, so the second is quick; taps at 1000 ms
        // and 1600 ms are not. clickTime is updated before the early return, so ignored taps also
        // restart the window.
        boolean isQuickClick = (System.currentTimeMillis() - clickTime) <= 500;
        clickTime = System.currentTimeMillis();
        if ((!isFirstRequest && data.isLike)) return;
        // The popup shows for a quick tap on a liked bean or a slow tap on an unliked one. It
        // never shows on long-press entry, where chapterLikeLongClick shows its own.
        if (data.isLike && isQuickClick) {
            if (!fromLongPress && data.isShowZanNumber) {
                LikeNumberHelper.getInstance().showChapterLikeNumber(data, this, false);
            }
        } else if (!data.isLike && !isQuickClick) {
            if (!fromLongPress && data.isShowZanNumber) {
                LikeNumberHelper.getInstance().showChapterLikeNumber(data, this, false);
            }
        }

        // A first tap on an unliked bean is slow because clickTime is 0, so zanChapter sets isLike
        // and starts the animation. A tap 300 ms later is quick with isLike true, so it only
        // repeats the popup. A quick tap on an unliked bean likes only if the last set exists and
        // has finished.
        if (isQuickClick) {
            if (!data.isLike) {
                if (mAnimatorSet != null && !mAnimatorSet.isStarted() && !mAnimatorSet.isRunning()) {
                    zanChapter(data, fromLongPress);
                }
            }
        } else {
            zanChapter(data, fromLongPress);
        }
    }

    /**
     * The animation is built from the old count before the count rises by one and isLike is set,
     * so a fast second tap already sees the liked state. The request waits until the set ends.
     */
    private void zanChapter(ChapterBean data, boolean fromLongPress) {
        if (data.isLike) {
            return;
        }
        PointLogComicUtils.zanClick(data.comic_id, data.chapter_id, "comic_detailp");
        Runnable runnable = () -> requestZan(data, fromLongPress);
        addLikeAnime(data.zanNum, runnable);
        data.zanNum += 1;
        data.isLike = true;
    }

    /**
     * isRequest blocks a second in-flight request for the same bean, and each callback in
     * exeZanChapter clears it. If the press that started this is still held, the looping pulse
     * starts.
     */
    private void requestZan(ChapterBean data, boolean fromLongPress) {
        if (data.isRequest) {
            return;
        }
        data.isRequest = true;
        if (fromLongPress && mBtnView.isPressed()) {
            longScaleAnimation();
        }
        exeZanChapter(data, false);
    }

    /**
     * likeState picks how a failure is undone. False, the only value passed here, removes the
     * optimistic +1 (clamped at 0) and clears isLike; true adds one and marks the bean liked.
     */
    private void exeZanChapter(ChapterBean data, boolean likeState) {
        ZanHelper.doAddChapterLike(getContext(), null, data.comic_id, data.chapter_id, position, new ZanChangedListener() {
            @Override
            public void onZanSuccess(String tag, int position) {
                data.isRequest = false;
                sendZan(data.chapter_id);
            }

            @Override
            public void onZanFailed(String tag, String msg, int position) {
                data.isRequest = false;
                if (!likeState) {
                    data.zanNum = Math.max(data.zanNum - 1, 0);
                    data.isLike = false;
                } else {
                    data.zanNum += 1;
                    data.isLike = true;
                }
                // The view redraws only if it still shows this same bean instance; the bean itself
                // is corrected either way.
                if (data == mData) {
                    setDataState(data.zanNum, data.isLike);
                }
                ToastUtils.showShort(msg);
            }

            @Override
            public void onZanDouble(String tag, int position) {
                data.isRequest = false;
                onZanSuccess(tag, position);
            }

            @Override
            public void onDelZan(String tag, int position) {
                data.isRequest = false;
            }
        });
    }

    /**
     * Posts an EventZan with object type 3, the chapter id, the parent tag and isZan true over
     * RxBus.
     */
    private void sendZan(String chapterId) {
        RxBus.post(new EventZan().setObjectType(3)
                .setObjectId(chapterId)
                .setTag(parentTag)
                .setIsZan(true));
    }

    /**
     * Shows the popup in long-press mode. An unliked bean goes through chapterLikeClick with
     * fromLongPress true, so the pulse can start when the request fires; a liked bean pulses
     * straight away.
     */
    private void chapterLikeLongClick(ChapterBean data) {
        if (data.isShowZanNumber) {
            LikeNumberHelper.getInstance().showChapterLikeNumber(data, this, true);
        }
        if (!data.isLike) {
            chapterLikeClick(data, true);
        } else {
            longScaleAnimation();
        }
    }

    /**
     * Replaces any view animation on the heart. A repeat count of Integer.MAX_VALUE keeps it
     * looping until stopScaleAnimation runs on lift.
     */
    private void longScaleAnimation() {
        mImageView.clearAnimation();
        longAnimator = AnimationUtils.loadAnimation(getContext(), R.anim.like_long_anim);
        longAnimator.setRepeatCount(Integer.MAX_VALUE);
        mImageView.setAnimation(longAnimator);
        longAnimator.start();
    }

    private void stopScaleAnimation() {
        // The null check lets this run on every lift, even when no pulse was started.
        if (longAnimator != null) {
            longAnimator.cancel();
            mImageView.clearAnimation();
            longAnimator = null;
        }
    }

    /**
     * 开始爱心点赞
     */
    private void onLikeClick(ChapterBean data, View v) {
        // The network check comes first, so offline taps never reach login. After a successful
        // login, the click is replayed through chapterLikeClick.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showShortRes(R.string.error_net_unavailable);
            return;
        }
        if (!LoginHelper.isLogin()) {
            LoginHelper.launch(AppUtils.getActivity(getContext()), null, new LoginListenerImpl() {
                @Override
                public void onLoginSuccess() {
                    super.onLoginSuccess();
                    // 登录成功后重新触发点击事件
                    chapterLikeClick(data, false);
                }
            });
            return;
        }
        chapterLikeClick(data, false);
    }

    private void cancelAnimator() {
        // Only a running set is cancelled. AnimatorSet.cancel also delivers onAnimationEnd, so a
        // pending like request and its final setDataState still run.
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
    }

    /**
     * 开始爱心点赞
     */
    public void addLikeAnime(long likeCount, Runnable endRunnable) {
        cancelAnimator();
        mImageView.clearAnimation();
        mBgLike.clearAnimation();
        // The heart's scaleX and scaleY grow from 0 to 1 over 150 ms. The background bounce from 1
        // to 0.7 to 1 over 250 ms is chained after the fill, so the set takes about 400 ms.
        ValueAnimator fillOutHeart1 = ObjectAnimator.ofFloat(mImageView, "scaleX", 0, 1);
        fillOutHeart1.setDuration(150);
        ValueAnimator fillOutHeart2 = ObjectAnimator.ofFloat(mImageView, "scaleY", 0, 1);
        fillOutHeart2.setDuration(150);
        ValueAnimator centerButtonBounce1 = ObjectAnimator.ofFloat(mBgLike, "scaleX", 1, 0.7f, 1);
        centerButtonBounce1.setDuration(250);
        ValueAnimator centerButtonBounce2 = ObjectAnimator.ofFloat(mBgLike, "scaleY", 1, 0.7f, 1);
        centerButtonBounce2.setDuration(250);
        // Once the heart is full, the outline background is removed.
        fillOutHeart1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mBgLike.setBackgroundResource(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // text1 gets the old count in normal color and text2 the new count in red; both then slide
        // up by their own height over 300 ms. For likeCount 9, text1 shows formatCountNum2(9) and
        // text2 shows formatCountNum2(10). Before the first layout getHeight is 0, so the labels
        // do not move.
        String currentLikeText = NumberFormatUtils.formatCountNum2(likeCount);
        String newLikeText = NumberFormatUtils.formatCountNum2(likeCount + 1);
        mTextView1.setText(TextUtils.isEmpty(currentLikeText) ? "" : currentLikeText);
        mTextView2.setText(newLikeText);
        mTextView1.setVisibility("0".equals(mTextView1.getText()) ? INVISIBLE : VISIBLE);
        mTextView2.setVisibility("0".equals(mTextView2.getText()) ? INVISIBLE : VISIBLE);
        mTextView1.setTextColor(colorNormal);
        mTextView2.setTextColor(colorRed);
        ValueAnimator leftTextLike = ObjectAnimator.ofFloat(mTextView1, "translationY", 0, -mTextView1.getHeight());
        leftTextLike.setDuration(300);
        ValueAnimator rightTextLike = ObjectAnimator.ofFloat(mTextView2, "translationY", 0, -mTextView2.getHeight());
        rightTextLike.setDuration(300);

        mAnimatorSet = new AnimatorSet();
        // The labels animate only when counts are shown; otherwise only the heart grows.
        if (((ChapterBean) mData).isShowZanNumber) {
            mAnimatorSet.playTogether(fillOutHeart1, fillOutHeart2, leftTextLike, rightTextLike);
        } else {
            mAnimatorSet.playTogether(fillOutHeart1, fillOutHeart2);
        }
        mAnimatorSet.play(centerButtonBounce1).after(fillOutHeart1);
        mAnimatorSet.play(centerButtonBounce2).after(fillOutHeart1);
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            // The request runs first, then setDataState draws the new count and clears the slide
            // translations.
            @Override
            public void onAnimationEnd(Animator animation) {
                endRunnable.run();
                setDataState(newLikeText, true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mAnimatorSet.start();
    }

    /**
     * 取消爱心点赞
     */
    public void removeLikeAnime(long likeCount, Runnable endRunnable) {
        // Reverse of addLikeAnime: the heart shrinks from 1 to 0 over 280 ms, ic_info_like is set
        // when the shrink ends, and the background alpha then rises from 0 to 1 over 50 ms.
        cancelAnimator();
        mImageView.clearAnimation();
        ValueAnimator disappearanceHeart1 = ObjectAnimator.ofFloat(mImageView, "scaleX", 1, 0);
        disappearanceHeart1.setDuration(280);
        ValueAnimator disappearanceHeart2 = ObjectAnimator.ofFloat(mImageView, "scaleY", 1, 0);
        disappearanceHeart2.setDuration(280);
        disappearanceHeart1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mBgLike.setBackgroundResource(R.mipmap.ic_info_like);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        ValueAnimator whiteDisappearanceHeart = ObjectAnimator.ofFloat(mBgLike, "alpha", 0, 1);
        whiteDisappearanceHeart.setDuration(50);
        // Both counts fall back to "0" on empty text, and the lower count is clamped at 0. For
        // likeCount 0, both labels read "0" and are hidden. The labels slide from minus their
        // height back to 0.
        String currentLikeText = NumberFormatUtils.formatCountNum2(likeCount);
        currentLikeText = TextUtils.isEmpty(currentLikeText) ? "0" : currentLikeText;
        String newLikeText = NumberFormatUtils.formatCountNum2(Math.max(likeCount - 1, 0));
        newLikeText = TextUtils.isEmpty(newLikeText) ? "0" : newLikeText;
        mTextView1.setText(newLikeText);
        mTextView2.setText(currentLikeText);
        mTextView1.setVisibility("0".equals(mTextView1.getText()) ? INVISIBLE : VISIBLE);
        mTextView2.setVisibility("0".equals(mTextView2.getText()) ? INVISIBLE : VISIBLE);
        mTextView1.setTextColor(colorNormal);
        mTextView2.setTextColor(colorRed);
        ValueAnimator leftTextLike = ObjectAnimator.ofFloat(mTextView1, "translationY", -mTextView1.getHeight(), 0);
        leftTextLike.setDuration(300);
        ValueAnimator rightTextLike = ObjectAnimator.ofFloat(mTextView2, "translationY", -mTextView2.getHeight(), 0);
        rightTextLike.setDuration(300);

        mAnimatorSet = new AnimatorSet();
        if (((ChapterBean) mData).isShowZanNumber) {
            mAnimatorSet.playTogether(disappearanceHeart1, disappearanceHeart2, leftTextLike, rightTextLike);
        } else {
            mAnimatorSet.playTogether(disappearanceHeart1, disappearanceHeart2);
        }
        mAnimatorSet.playTogether(disappearanceHeart1, disappearanceHeart2);
        mAnimatorSet.play(whiteDisappearanceHeart).after(disappearanceHeart1);
        String endText = newLikeText;
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The final state is drawn before the end runnable, the reverse of addLikeAnime's
                // order.
                setDataState(endText, false);
                endRunnable.run();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mAnimatorSet.start();
    }

    private boolean onLikeTouch(View v, MotionEvent event) {
        // On lift or cancel, stops the long-shot count and the pulse, then re-arms the 500 ms
        // clear of isFirstRequest, dropping any earlier post so only the last lift counts. On
        // press down only the long-shot is stopped.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            LikeNumberHelper.getInstance().stopLongShot();
            stopScaleAnimation();
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(runnable, 500);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            LikeNumberHelper.getInstance().stopLongShot();
        }
        return false;
    }
}
