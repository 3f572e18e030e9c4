/*
 * A comment like button that animates the like count and icon, updates the comment bean at once,
 * and then sends the like or unlike request for the bean's comment type. setCommentData binds a
 * bean and installs click, long-click and touch handlers. Those handlers run commentLikeClick and
 * zanComment, which start an add or remove animation. When that animation ends, doZan sends the
 * request through ZanCommentHelper. The bean's isRequest flag lets only one request per bean be in
 * flight, and a failed or overlapping request is rolled back through undoZan.
 */
package com.sina.anime.widget.like;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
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
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.comment.SendCommentItemBean;
import com.sina.anime.bean.comment.SendReplyCommentItemBean;
import com.sina.anime.bean.comment.comic.ComicCommentBean;
import com.sina.anime.bean.comment.comic.ComicCommentReplyBean;
import com.sina.anime.bean.comment.topic.TopicCommentItemBean;
import com.sina.anime.bean.comment.topic.TopicCommentReplyItemBean;
import com.sina.anime.rxbus.EventZanComment;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.ui.helper.ZanCommentHelper;
import com.sina.anime.ui.helper.ZanCommentListenerParams;
import com.sina.anime.ui.listener.ZanCommentChangedListener;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.LikeNumberHelper;
import com.sina.anime.utils.NumberFormatUtils;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.toast.ToastUtils;

/**
 * The layout swaps two stacked text views: textLike1 holds the count shown at rest, and textLike2
 * holds the incoming count during an animation. Only the latest AnimatorSet is kept, so each new
 * like or unlike cancels the one before it.
 */
public class LikeCommentView extends RelativeLayout {

    private int position;//位置
    /**
     * Sent as the tag of every EventZanComment so listeners can tell which list a result belongs
     * to.
     */
    private String parentTag;//父容器标记，用于点赞事件通知
    private View mBtnView;
    private View mBgLike;
    private ImageView mImageView;
    private TextView mTextView1;
    private TextView mTextView2;
    private int colorRed;
    private int colorNormal;
    /**
     * Time of the last commentLikeClick call in milliseconds. Two calls within 500 ms of each
     * other count as a double click.
     */
    private long clickTime = 0;
    /**
     * The bean most recently passed to setCommentData. undoZan compares against it so that it only
     * redraws a view that still shows the same bean.
     */
    private Object mData;
    /**
     * Also read by commentLikeClick as a gate. A rapid second tap on an unliked bean is only acted
     * on when a set exists and has finished.
     */
    private AnimatorSet mAnimatorSet;
    /**
     * The repeating pulse on the heart icon during a long press. It is non-null only between
     * longScaleAnimation and stopScaleAnimation.
     */
    private Animation longAnimator;


    public LikeCommentView(Context context) {
        this(context, null);
    }

    public LikeCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.like_comment_layout, this, true);
        // Clipping is turned off so that the scaled icon and the text sliding upward can be drawn
        // outside this view's bounds.
        setClipChildren(false);
        setClipToPadding(false);
        mTextView1 = (TextView) findViewById(R.id.textLike1);
        mTextView2 = (TextView) findViewById(R.id.textLike2);
        mImageView = (ImageView) findViewById(R.id.imgLike);
        mBtnView = findViewById(R.id.btnLike);
        mBgLike = findViewById(R.id.bgLike);
        // ARGB colour for a liked count. setDataState and both animations use it for the red text,
        // and colorNormal for the grey text.
        colorRed = 0xffff798f;
        colorNormal = getResources().getColor(R.color.normal_font_secondary);
    }

    /**
     * Reloads the pulse animation on every call and repeats it until a touch UP or CANCEL reaches
     * stopScaleAnimation.
     */
    private void longScaleAnimation() {
        mImageView.clearAnimation();
        longAnimator = AnimationUtils.loadAnimation(getContext(), R.anim.like_long_anim);
        longAnimator.setRepeatCount(Integer.MAX_VALUE);//这块本来就应该无限执行下去
        mImageView.setAnimation(longAnimator);
        longAnimator.start();
    }

    private void stopScaleAnimation() {
        if (longAnimator != null) {
            longAnimator.cancel();
            mImageView.clearAnimation();
            longAnimator = null;
        }
    }

    /**
     * Binds a bean to this view, which may be a reused row. The listeners are replaced on every
     * call, so each lambda captures the current bean, and the old bean is dropped.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setCommentData(BaseCommentItemBean data, int position, String parentTag) {
        mData = data;
        this.parentTag = parentTag;
        this.position = position;
        // Keeps the liked state consistent with the count: a bean marked liked with a count of 0
        // or less is shown as 1.
        if (data.isZan && data.zanNum <= 0) {
            data.zanNum = 1;
        }
        setDataState(data.zanNum, data.isZan);
        mBtnView.setOnClickListener(v -> onLikeClick(data, v));
        mBtnView.setOnLongClickListener(v -> onLikeLongClick(data, v));
        mBtnView.setOnTouchListener((v, event) -> onLikeTouch(v, event));
    }

    /**
     * A tap first checks for a network connection and a login. If the user is not logged in, the
     * like is sent only after the login succeeds.
     */
    private void onLikeClick(BaseCommentItemBean data, View v) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortRes(R.string.error_net_unavailable);
            return;
        }
        if (!LoginHelper.isLogin()) {
            LoginHelper.launch(AppUtils.getActivity(getContext()), null, new LoginListenerImpl() {
                @Override
                public void onLoginSuccess() {
                    super.onLoginSuccess();
                    commentLikeClick(data, false);
                }
            });
        } else {
            commentLikeClick(data, false);
        }
    }

    /**
     * Returning true consumes the long press, so Android does not also deliver a click when the
     * finger is lifted. After a login triggered here, a normal click runs, not a long-click flow.
     */
    private boolean onLikeLongClick(BaseCommentItemBean data, View v) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortRes(R.string.error_net_unavailable);
            return true;
        }
        if (!LoginHelper.isLogin()) {
            LoginHelper.launch(AppUtils.getActivity(getContext()), null, new LoginListenerImpl() {
                @Override
                public void onLoginSuccess() {
                    super.onLoginSuccess();
                    commentLikeClick(data, false);
                }
            });
            return true;
        }
        commentLikeLongClick(data);
        return true;
    }

    /**
     * Decides between a number burst, a toggle, or nothing. Example: an unliked bean tapped at t=0
     * is liked and the burst shows. A second tap at t=300 ms is a double click on a liked bean, so
     * it shows the burst again and does not unlike. A tap at t=900 ms is a single tap again and
     * unlikes.
     */
    private void commentLikeClick(BaseCommentItemBean data, boolean isLongClick) {
        boolean isDoubleClick = false;
        long now = System.currentTimeMillis();
        long timeD = now - clickTime;
        if (timeD <= 500) {
            isDoubleClick = true;
        }
        // Every call restarts the 500 ms window, so a steady run of fast taps keeps counting as
        // double clicks.
        clickTime = System.currentTimeMillis();
        if (data.isZan && isDoubleClick) {
            if (!isLongClick) {
                LikeNumberHelper.getInstance().showCommentLikeNumber(data, LikeCommentView.this, false);
            }
        } else if (!data.isZan && !isDoubleClick && !isLongClick) {
            LikeNumberHelper.getInstance().showCommentLikeNumber(data, LikeCommentView.this, false);
        }

        // A double click on a liked bean never toggles. A double click on an unliked bean goes on
        // only when a finished animator set exists, so a tap during a running animation is
        // ignored.
        if (!isDoubleClick) {//单击的时候，和长按的时候都要做执行
            zanComment(data, isLongClick);
        } else if (isDoubleClick && data.isZan == false) {
            //连续点击且未点赞时，只在动画未开始时响应新的点赞
            if (mAnimatorSet == null || mAnimatorSet.isStarted() || mAnimatorSet.isRunning()) {
                return;
            }
            zanComment(data, isLongClick);
        }
    }

    /**
     * A long press always shows the long-form number burst. It likes an unliked bean with
     * isLongClick=true, which skips the short burst. It never unlikes a liked bean and only starts
     * the icon pulse.
     */
    private void commentLikeLongClick(BaseCommentItemBean data) {
        LikeNumberHelper.getInstance().showCommentLikeNumber(data, LikeCommentView.this, true);
        if (!data.isZan) {
            commentLikeClick(data, true);
        } else {
            longScaleAnimation();
        }
    }

    //监听按下和抬起
    private boolean onLikeTouch(View v, MotionEvent event) {
        // Always returns false, so the button's own click and long-click handling still runs. UP
        // and CANCEL end the burst and the pulse that a long press started, and DOWN stops any
        // burst still left from an earlier press.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            LikeNumberHelper.getInstance().stopLongShot();//停止跳动
            stopScaleAnimation();
            return false;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            LikeNumberHelper.getInstance().stopLongShot();
        }
        return false;
    }

    /**
     * Cancelling triggers onAnimationCancel, which is empty here. Whether the set's end listener
     * also runs, and so sends a request, depends on AnimatorSet and is not controlled in this
     * class.
     */
    private void cancelAnimator() {
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
    }

    /**
     * Optimistic update: the animation starts from the current count, and then the bean is flipped
     * at once. The request itself runs only when the animation ends.
     */
    private void zanComment(BaseCommentItemBean data, boolean isLongClick) {
        boolean isZan = data.isZan;
        // The state before the tap is captured here, because the bean is changed right after.
        // doZan and undoZan need the old value to pick the request and to reverse it.
        Runnable runnable = () -> doZan(data, isLongClick, isZan);
        if (isZan) {
            removeLikeAnime(data.zanNum, runnable);
            // Clamped at 0 so that an unlike never gives a negative count. localLikeNumber is
            // reset only on unlike.
            data.zanNum = Math.max(data.zanNum - 1, 0);
            data.isZan = false;
            data.localLikeNumber = 0;
        } else {
            addLikeAnime(data.zanNum, runnable);
            data.zanNum += 1;
            data.isZan = true;
        }
    }

    /**
     * The heart icon grows from 0 to full size over 150 ms. When its scaleX animator ends, the
     * background bounces 1 to 0.7 to 1 over 250 ms and loses its unlike icon. At the same time,
     * both counts slide up by one text height over 300 ms.
     */
    public void addLikeAnime(long zanNum, Runnable runnable) {
        cancelAnimator();
        mImageView.clearAnimation();
        mBgLike.clearAnimation();
        //image
        ValueAnimator addAnimator1 = ObjectAnimator.ofFloat(mImageView, "scaleX", 0f, 1f);
        addAnimator1.setDuration(150);
        ValueAnimator addAnimator2 = ObjectAnimator.ofFloat(mImageView, "scaleY", 0f, 1f);
        addAnimator2.setDuration(150);
        //bg
        ValueAnimator backgroundAnimator1 = ObjectAnimator.ofFloat(mBgLike, "scaleX", 1f, 0.7f, 1f);
        backgroundAnimator1.setDuration(250);
        ValueAnimator backgroundAnimator2 = ObjectAnimator.ofFloat(mBgLike, "scaleY", 1f, 0.7f, 1f);
        backgroundAnimator2.setDuration(250);

        addAnimator1.addListener(new Animator.AnimatorListener() {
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

        // An empty formatted old count becomes an empty string. The new count is zanNum + 1 as
        // formatted, matching the increment zanComment applies right after this call.
        String oldLike = NumberFormatUtils.formatCountNum2(zanNum);
        if (TextUtils.isEmpty(oldLike)) {
            oldLike = "";
        }
        String newLike = NumberFormatUtils.formatCountNum2(zanNum + 1);
        mTextView1.setText(oldLike);
        mTextView2.setText(newLike);
        // A text of exactly "0" is hidden but keeps its space, so a comment with no likes shows no
        // number.
        mTextView1.setVisibility("0".equals(mTextView1.getText()) ? INVISIBLE : VISIBLE);
        mTextView2.setVisibility("0".equals(mTextView2.getText()) ? INVISIBLE : VISIBLE);


        mTextView1.setTextColor(colorNormal);
        mTextView2.setTextColor(colorRed);
        // The distance is the view's current height. If layout has not happened yet, the height is
        // 0 and the text does not move.
        ValueAnimator textAnimator1 = ObjectAnimator.ofFloat(mTextView1, "translationY", 0, -mTextView1.getHeight());
        textAnimator1.setDuration(300);
        ValueAnimator textAnimator2 = ObjectAnimator.ofFloat(mTextView2, "translationY", 0, -mTextView2.getHeight());
        textAnimator2.setDuration(300);

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(addAnimator1, addAnimator2, textAnimator1, textAnimator2);
        // Both background animators are tied to addAnimator1 only, so they start when the
        // horizontal icon scale ends.
        mAnimatorSet.play(backgroundAnimator1).after(addAnimator1);
        mAnimatorSet.play(backgroundAnimator2).after(addAnimator1);
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The final state is drawn before the request is started, as in removeLikeAnime.
                setDataState(newLike, true);
                runnable.run();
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
     * Returns without drawing while the view is detached. The slide animations end with textLike1
     * moved out, so this resets both translations and hides textLike2 by setting it to "0".
     */
    public void setDataState(String number, boolean isLike) {
        if (getParent() == null) {
            return;
        }
        mTextView1.setText(number);
        mTextView2.setText("0");
        mTextView1.setVisibility("0".equals(mTextView1.getText()) ? INVISIBLE : VISIBLE);
        mTextView2.setVisibility("0".equals(mTextView2.getText()) ? INVISIBLE : VISIBLE);
        mTextView1.setTranslationY(0);
        mTextView2.setTranslationY(0);

        // Liked: full-size icon, no background and red count. Unliked: the icon shrinks to 0, so
        // only the ic_unlike background shows, and the count turns grey.
        if (isLike) {
            mImageView.setScaleX(1);
            mImageView.setScaleY(1);
            mBgLike.setBackgroundResource(0);
            mTextView1.setTextColor(colorRed);
        } else {
            mImageView.setScaleX(0);
            mImageView.setScaleY(0);
            mBgLike.setBackgroundResource(R.mipmap.ic_unlike);
            mTextView1.setTextColor(colorNormal);
        }
    }

    /**
     * Cancels any running like or unlike animation before drawing. An empty formatted count is
     * shown as "0", which is then hidden.
     */
    public void setDataState(long zanNum, boolean isLike) {
        if (getParent() == null) {
            return;
        }
        cancelAnimator();
        String number = NumberFormatUtils.formatCountNum2(zanNum);
        if (TextUtils.isEmpty(number)) {
            number = "0";
        }
        setDataState(number, isLike);
    }

    /**
     * 取消点赞动画
     */
    public void removeLikeAnime(long zanNum, Runnable runnable) {
        // The reverse of addLikeAnime: the icon shrinks from 1 to 0 over 280 ms. When its scaleX
        // animator ends, the unlike background is set and fades in over 50 ms. The counts slide
        // down from one text height above to 0 over 300 ms.
        cancelAnimator();
        mImageView.clearAnimation();
        //imageView
        ValueAnimator removeAnimator1 = ObjectAnimator.ofFloat(mImageView, "scaleX", 1f, 0f);
        removeAnimator1.setDuration(280);
        ValueAnimator removeAnimator2 = ObjectAnimator.ofFloat(mImageView, "scaleY", 1f, 0f);
        removeAnimator2.setDuration(280);
        removeAnimator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mBgLike.setBackgroundResource(R.mipmap.ic_unlike);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        //bg
        ValueAnimator backgroundAnimator2 = ObjectAnimator.ofFloat(mBgLike, "alpha", 0f, 1f);
        backgroundAnimator2.setDuration(50);

        // Example: zanNum 1 gives old "1" and new formatted max(0,0). An empty result from either
        // becomes "0", so a count going to zero ends up hidden.
        String oldLike = NumberFormatUtils.formatCountNum2(zanNum);
        if (TextUtils.isEmpty(oldLike)) {
            oldLike = "0";
        }
        String newLike = NumberFormatUtils.formatCountNum2(Math.max(zanNum - 1, 0));
        if (TextUtils.isEmpty(newLike)) {
            newLike = "0";
        }
        // textLike1 takes the lowered count and textLike2 the old one, both starting above and
        // sliding into place.
        mTextView1.setText(newLike);
        mTextView2.setText(oldLike);
        mTextView1.setVisibility("0".equals(mTextView1.getText()) ? INVISIBLE : VISIBLE);
        mTextView2.setVisibility("0".equals(mTextView2.getText()) ? INVISIBLE : VISIBLE);

        //文字动画
        mTextView1.setTextColor(colorNormal);
        mTextView2.setTextColor(colorRed);
        ValueAnimator textAnimator1 = ObjectAnimator.ofFloat(mTextView1, "translationY", -mTextView1.getHeight(), 0);
        textAnimator1.setDuration(300);
        ValueAnimator textAnimator2 = ObjectAnimator.ofFloat(mTextView2, "translationY", -mTextView2.getHeight(), 0);
        textAnimator2.setDuration(300);
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(removeAnimator1, removeAnimator2, textAnimator1, textAnimator2);
        mAnimatorSet.play(backgroundAnimator2).after(removeAnimator1);
        // An effectively final copy, because the lambda-free anonymous listener cannot capture
        // newLike after it has been reassigned.
        String nextText = newLike;
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setDataState(nextText, false);
                runnable.run();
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
     * Runs when the animation ends. Example: two quick toggles on one bean; if the first request
     * is still in flight when the second animation ends, the second change is reversed instead of
     * sent.
     */
    private void doZan(BaseCommentItemBean data, boolean isLongClick, boolean isZan) {
        if (data.isRequest) {
            // Another request is still pending, so the local change from zanComment is undone.
            undoZan(data, isZan);
            return;
        }
        data.isRequest = true;
        // The pulse starts only if the long press is still held when the add animation ends. A
        // released button has already run stopScaleAnimation.
        if (isLongClick && mBtnView.isPressed()) {
            longScaleAnimation();
        }
        //回复
        if (data instanceof ComicCommentReplyBean) {
            // The instanceof checks run in order and the first match wins, so the order of these
            // branches decides which request a bean that matches several types receives.
            exeZanComicReply(data, isZan);
        }
        //漫画评论
        else if (data instanceof ComicCommentBean) {
            exeZanComicComment(data, isZan);
        }
        //话题回复
        else if (data instanceof TopicCommentReplyItemBean) {
            exeZanPostReply(data, isZan);
        }
        //话题
        else if (data instanceof TopicCommentItemBean) {
            exeZanPostComment(data, isZan);
        }
        //发送的评论
        else if (data instanceof SendCommentItemBean) {
            // A locally sent bean is routed by its target type and its isReply flag. A send bean
            // whose flags match neither branch gets no request.
            SendCommentItemBean sendBean = (SendCommentItemBean) data;
            //漫画的评论
            if ((sendBean.isComic() || sendBean.isChapter()) && !sendBean.isReply) {
                exeZanComicComment(data, isZan);
            }
            //话题的评论
            else if (sendBean.isPost() && !sendBean.isReply) {
                exeZanPostComment(data, isZan);
            }
        }
        //发送的回复
        else if (data instanceof SendReplyCommentItemBean) {
            SendReplyCommentItemBean sendBean = (SendReplyCommentItemBean) data;
            //漫画的回复
            if ((sendBean.isComic() || sendBean.isChapter()) && sendBean.isReply) {
                exeZanComicReply(data, isZan);
            }
            //话题的回复
            else if (sendBean.isPost() && sendBean.isReply) {
                exeZanPostReply(data, isZan);
            }
        }
    }

    /**
     * Undoes the local change zanComment made before the request: isZan is the pre-tap state, so an
     * undone unlike restores the like and +1, and an undone like takes it back. The view may have been
     * rebound to another bean while the request was pending, so it is redrawn only if it still shows
     * this one.
     */
    private void undoZan(BaseCommentItemBean data, boolean isZan) {
        // Example: the pre-tap state was liked with 5. zanComment made it unliked with 4, and this
        // restores liked with 5. A pre-tap unliked 0 went to liked 1 and comes back to 0.
        if (isZan) {
            data.zanNum = data.zanNum + 1;
            data.isZan = true;
        } else {
            data.zanNum = Math.max(data.zanNum - 1, 0);
            data.isZan = false;
        }
        if (data == mData) {
            setDataState(data.zanNum, data.isZan);
        }
    }

    /**
     * Every outcome clears isRequest. Success and delete post an EventZanComment tagged with
     * parentTag. Failure rolls the bean back and shows the server message.
     */
    private void exeZanComicComment(BaseCommentItemBean data, boolean isZan) {
        ZanCommentHelper.doComicCommentZan(getContext(), null, data.comic_id, data.chapter_id, data.comment_id, position, isZan, new ZanCommentChangedListener() {
            @Override
            public void onZanSuccess(ZanCommentListenerParams params) {
                data.isRequest = false;
                new EventZanComment().setTag(parentTag).setData(params).sendRxBus();
            }

            @Override
            public void onDelZan(ZanCommentListenerParams params) {
                data.isRequest = false;
                new EventZanComment().setTag(parentTag).setData(params).sendRxBus();
            }

            // Treated as a delete when the pre-tap state was liked and as a success otherwise.
            // Both branches clear isRequest again and post the event.
            @Override
            public void onZanDouble(ZanCommentListenerParams params) {
                data.isRequest = false;
                if (isZan) {
                    onDelZan(params);
                } else {
                    onZanSuccess(params);
                }
            }

            @Override
            public void onZanFailed(ZanCommentListenerParams params, String message) {
                // Roll back the optimistic change from zanComment.
                data.isRequest = false;
                undoZan(data, isZan);
                ToastUtils.showShort(message);
            }
        });
    }

    /**
     * Same handling as exeZanComicComment. It adds the reply id from getReplyId to the comic and
     * chapter identifiers.
     */
    private void exeZanComicReply(BaseCommentItemBean data, boolean isZan) {
        ZanCommentHelper.doComicReplyZan(getContext(), null, data.comic_id, data.chapter_id, data.comment_id, data.getReplyId(), position, isZan, new ZanCommentChangedListener() {
            @Override
            public void onZanSuccess(ZanCommentListenerParams params) {
                data.isRequest = false;
                new EventZanComment().setTag(parentTag).setData(params).sendRxBus();
            }

            @Override
            public void onDelZan(ZanCommentListenerParams params) {
                data.isRequest = false;
                new EventZanComment().setTag(parentTag).setData(params).sendRxBus();
            }

            @Override
            public void onZanDouble(ZanCommentListenerParams params) {
                data.isRequest = false;
                if (isZan) {
                    onDelZan(params);
                } else {
                    onZanSuccess(params);
                }
            }

            @Override
            public void onZanFailed(ZanCommentListenerParams params, String message) {
                data.isRequest = false;
                undoZan(data, isZan);
                ToastUtils.showShort(message);
            }
        });
    }


    /**
     * Same outcome handling for a topic post comment, keyed by post_id and comment_id.
     */
    private void exeZanPostComment(BaseCommentItemBean data, boolean isZan) {
        ZanCommentHelper.doPostCommentZan(getContext(), null, data.post_id, data.comment_id, position, isZan, new ZanCommentChangedListener() {
            @Override
            public void onZanSuccess(ZanCommentListenerParams params) {
                data.isRequest = false;
                new EventZanComment().setTag(parentTag).setData(params).sendRxBus();
            }

            @Override
            public void onDelZan(ZanCommentListenerParams params) {
                data.isRequest = false;
                new EventZanComment().setTag(parentTag).setData(params).sendRxBus();
            }

            @Override
            public void onZanDouble(ZanCommentListenerParams params) {
                data.isRequest = false;
                if (isZan) {
                    onDelZan(params);
                } else {
                    onZanSuccess(params);
                }
            }

            @Override
            public void onZanFailed(ZanCommentListenerParams params, String message) {
                data.isRequest = false;
                undoZan(data, isZan);
                ToastUtils.showShort(message);
            }
        });
    }

    /**
     * Same outcome handling for a topic post reply, keyed by post_id, comment_id and reply_id.
     */
    private void exeZanPostReply(BaseCommentItemBean data, boolean isZan) {
        ZanCommentHelper.doPostReplyZan(getContext(), null, data.post_id, data.comment_id, data.reply_id, position, isZan, new ZanCommentChangedListener() {
            @Override
            public void onZanSuccess(ZanCommentListenerParams params) {
                data.isRequest = false;
                new EventZanComment().setTag(parentTag).setData(params).sendRxBus();
            }

            @Override
            public void onDelZan(ZanCommentListenerParams params) {
                data.isRequest = false;
                new EventZanComment().setTag(parentTag).setData(params).sendRxBus();
            }

            @Override
            public void onZanDouble(ZanCommentListenerParams params) {
                data.isRequest = false;
                if (isZan) {
                    onDelZan(params);
                } else {
                    onZanSuccess(params);
                }
            }

            @Override
            public void onZanFailed(ZanCommentListenerParams params, String message) {
                data.isRequest = false;
                undoZan(data, isZan);
                ToastUtils.showShort(message);
            }
        });
    }
}
