/*
 * Expandable floating menu whose toggle grows a star group and an issue row out of it with an
 * overshooting animation and collapses them again, while two looping Lottie hearts play only in
 * the collapsed state. Clicks arrive in onClick through the ButterKnife binding. A toggle click
 * picks startPopOutAnimal or startPopInAnimal from isOpen, and the issue click collapses the menu
 * at once before calling the listener. The AnimatorSet each of those returns is kept in a field,
 * so stopPopInAnimator, stopPopOutAnimator and stopAllAnime can cancel it. The role id and the
 * listener are stored here and also passed on to a CallStarRoleController built over the star
 * button and the change-count text.
 */
package com.sina.anime.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.sina.anime.R;
import com.sina.anime.bean.dimensional.StarRoleCallBean;
import com.sina.anime.control.starrole.CallStarRoleController;
import com.sina.anime.ui.listener.BtnEffectTouchListener;
import com.sina.anime.utils.ScreenUtils;
import com.tortetor.common.bean.statistic.PointLog;

public class MenuView extends FrameLayout implements View.OnClickListener {
    @BindView(R.id.starBackgroundBtn)
    View mStarBackgroundBtn;
    @BindView(R.id.issueBackgroundBtn)
    View mIssueBackgroundBtn;
    @BindView(R.id.starBtn)
    ImageView mStarBtn;
    @BindView(R.id.textStar)
    TextView mTextStar;
    @BindView(R.id.rlStar)
    public RelativeLayout mRlStar;
    @BindView(R.id.rlStarGroup)
    public LinearLayout rlStarGroup;
    @BindView(R.id.IssueBtn)
    ImageView mIssueBtn;
    @BindView(R.id.textIssue)
    TextView mTextIssue;
    @BindView(R.id.rlIssue)
    RelativeLayout mRlIssue;

    @BindView(R.id.closeBtn)
    ImageView mCloseBtn;
    @BindView(R.id.rlMenu)
    RelativeLayout mRlMenu;
    /**
     * Latest collapse set, kept so a later open or stopAllAnime can cancel it mid-run.
     */
    private AnimatorSet startPopInAnimal;
    /**
     * Latest expand set; within this class only stopAllAnime cancels it.
     */
    private AnimatorSet startPopOutAnimal;
    /**
     * Set true when an expand starts and false when a collapse starts, not when they finish, so a
     * second toggle click during an animation already takes the other branch.
     */
    boolean isOpen = false;
    @BindView(R.id.animeHeart)
    LottieAnimationView animeHeart;
    @BindView(R.id.animeHeartJump)
    LottieAnimationView animeHeartJump;
    //动画是否在执行
    boolean isChangeTextAnim = false;
    @BindView(R.id.star_number_change_text)
    TextView mChangeText;
    @BindView(R.id.shText)
    TextView shText;
    private CallStarRoleController mController;
    /**
     * 弹出窗口距离
     */
    private int diatance100 = 100;
    /**
     * Horizontal offset in dp of the star group when open; diatance100 gives its vertical offset
     * and also the issue row's horizontal offset.
     */
    private int diatance40 = 40;
    private OnMenuItemOnclickListener onMenuItemOnclickListener;
    /**
     * Sent with each toggle click log in onClick; null until setRoleId is called.
     */
    private String role_Id;

    /**
     * Callbacks for the menu's actions. This view itself calls only issueGuardian, and
     * setonMenuItemOnclickListener hands the same instance to CallStarRoleController.
     */
    public interface OnMenuItemOnclickListener {

        void daCall();

        void requestStarGuardSuccess(StarRoleCallBean responseBean);

        void issueGuardian();
    }

    public MenuView(Context context) {
        this(context, null);
    }

    public MenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors funnel here, so inflation, binding and the heart animations are set
     * up however the view is created.
     */
    public MenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs on every frame of the star group's horizontal collapse; invalidate redraws this layout
     * while the group moves.
     */
    private void onPopInAnimationUpdate(ValueAnimator animation) {
        invalidate();
    }

    /**
     * Same as the collapse hook, for every frame of the star group's horizontal expand.
     */
    private void onPopOutAnimationUpdate(ValueAnimator animation) {
        invalidate();
    }

    /**
     * Order matters here. The layout must be inflated and bound before initAnimal touches the
     * Lottie views, and before the controller is given mStarBackgroundBtn and mChangeText, which
     * would otherwise still be null.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, the layout's views become children of this FrameLayout, and the
        // returned view is this view itself.
        View view = inflater.inflate(R.layout.view_menu, this, true);
        ButterKnife.bind(this, view);
        // Turning off clipping lets the star group and issue row draw while they are translated
        // outside their parents' bounds.
        setClipChildren(false);
        setClipToPadding(false);
        initAnimal();
        mIssueBackgroundBtn.setOnTouchListener(new BtnEffectTouchListener(BtnEffectTouchListener.TYPE_SCALE_95));
        mController = new CallStarRoleController(mStarBackgroundBtn, mChangeText, this);
    }

    /**
     * Collapses the menu. The buttons shrink from scale 1 to 0, the labels fade out, the star
     * group and issue row slide back from their open offsets to 0, and the close button turns from
     * 0 to -90 degrees, all together and linearly over dur ms. The hearts restart at once, but the
     * close button is hidden and the hearts and shText are shown only in onAnimationEnd. It is
     * called with 200 for a toggle and 0 for an instant reset, and the started set is returned for
     * the caller to keep.
     */
    private AnimatorSet startPopInAnimal(int dur) {
        isOpen = false;
        float disX = ScreenUtils.dpToPx(diatance40);
        float disY = ScreenUtils.dpToPx(diatance100);

        ObjectAnimator scaleStarX = ObjectAnimator.ofFloat(mStarBtn, "scaleX", 1, 0);
        ObjectAnimator scaleStarY = ObjectAnimator.ofFloat(mStarBtn, "scaleY", 1, 0);
        ObjectAnimator star1XaArg = ObjectAnimator.ofFloat(rlStarGroup, "translationX", -disX, 0);
        ObjectAnimator star1YaArg = ObjectAnimator.ofFloat(rlStarGroup, "translationY", -disY, 0);
        ObjectAnimator starTextView = ObjectAnimator.ofFloat(mTextStar, "alpha", 1f, 0f);
        star1XaArg.addUpdateListener(animation -> {
            onPopInAnimationUpdate(animation);
        });

        ObjectAnimator scaleIssueX = ObjectAnimator.ofFloat(mIssueBtn, "scaleX", 1, 0);
        ObjectAnimator scaleIssueY = ObjectAnimator.ofFloat(mIssueBtn, "scaleY", 1, 0);
        // The issue row moves horizontally by disY, the 100 dp distance, not by disX.
        ObjectAnimator issueXaArg = ObjectAnimator.ofFloat(mRlIssue, "translationX", -disY, 0);
        ObjectAnimator rotationArg = ObjectAnimator.ofFloat(mCloseBtn, "rotation", 0, -90);
        ObjectAnimator issueTextView = ObjectAnimator.ofFloat(mTextIssue, "alpha", 1f, 0f);
        startHeartAnimator();
        // If the change-count text has an animation flagged as running, that animation is
        // cancelled and the flag cleared before the text is hidden.
        if (isChangeTextAnim) {
            isChangeTextAnim = false;
            mChangeText.animate().cancel();
        }
        mChangeText.setVisibility(GONE);

        AnimatorSet set = new AnimatorSet();

        set.setInterpolator(new LinearInterpolator());
        set.playTogether(scaleStarX, scaleStarY, scaleIssueX, scaleIssueY,
                issueXaArg, star1XaArg, star1YaArg, rotationArg, starTextView, issueTextView);
        set.setDuration(dur);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Visibility flips here rather than at the start, so during a 200 ms collapse the
            // close button stays visible while it turns.
            @Override
            public void onAnimationEnd(Animator animation) {
                mCloseBtn.setVisibility(GONE);
                animeHeartJump.setVisibility(VISIBLE);
                animeHeart.setVisibility(VISIBLE);
                shText.setVisibility(VISIBLE);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
        return set;
    }

    /**
     * A null field means no collapse has been started yet, so there is nothing to cancel.
     */
    private void stopPopInAnimator() {
        if (startPopInAnimal != null) {
            startPopInAnimal.cancel();
        }
    }

    private void stopPopOutAnimator() {
        if (startPopOutAnimal != null) {
            startPopOutAnimal.cancel();
        }
    }

    /**
     * Both heart animations loop indefinitely. They start right away, so a
     * new menu opens in the closed state with hearts playing.
     */
    public void initAnimal() {

        // Each view loads its own animation file by asset path. This must run after binding,
        // because both views are used here without null checks.
        animeHeart.setAnimation("lottie/heart/data.json");
        animeHeart.setRepeatCount(LottieDrawable.INFINITE);
        animeHeartJump.setAnimation("lottie/heart/data_jump.json");
        animeHeartJump.setRepeatCount(LottieDrawable.INFINITE);
        startHeartAnimator();


    }

    /**
     * Reports only animeHeart. The jump animation is started and stopped together with it in
     * startHeartAnimator and stopHeartAnimator, so this one stands for both.
     */
    public boolean isHeartAnimalIsruning() {
        return animeHeart.isAnimating();
    }

    @Override
    @OnClick({R.id.issueBackgroundBtn, R.id.rlMenu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlMenu:
                // Every toggle click, whether opening or closing, is logged with the current role
                // id before the state is checked.
                PointLog.upload(new String[]{"id"}, new String[]{role_Id}, "99", "071", "001");
                // When closed, any collapse still running is cancelled, the hearts stop and a 300
                // ms expand starts. When open, a 200 ms collapse starts.
                if (!isOpen) {
                    stopPopInAnimator();
                    stopHeartAnimator();
                    startPopOutAnimal = startPopOutAnimal(300);

                } else {
                    startPopInAnimal = startPopInAnimal(200);
                }

                break;
            // The issue action collapses with zero duration before notifying the listener, so
            // isOpen is already false and the collapse has started when issueGuardian runs.
            case R.id.issueBackgroundBtn:
                startPopInAnimal = startPopInAnimal(0);
                if (onMenuItemOnclickListener != null) {
                    onMenuItemOnclickListener.issueGuardian();
                }
                break;
        }
    }

    /**
     * The role id goes both to this view, for the click log, and to the controller.
     */
    public void setRoleId(String role_id) {
        this.role_Id = role_id;
        this.mController.setRoleId(role_id);
    }

    /**
     * The listener is stored here for issueGuardian and is also given to the controller.
     */
    public void setonMenuItemOnclickListener(OnMenuItemOnclickListener onMenuItemOnclickListener) {
        this.onMenuItemOnclickListener = onMenuItemOnclickListener;
        this.mController.setListener(onMenuItemOnclickListener);

    }

    /**
     * The null checks make this a no-op once MenuView_ViewBinding.unbind has cleared the Lottie
     * fields.
     */
    public void startHeartAnimator() {
        if (animeHeart != null) {
            animeHeart.playAnimation();
        }
        if (animeHeartJump != null) {
            animeHeartJump.playAnimation();
        }

    }


    /**
     * Expands the menu. It sets isOpen, stops and hides the hearts and shText, and shows the close
     * button. It then plays all parts together under an OvershootInterpolator, so they pass their
     * end values and settle back. The star group moves to (-disX, -disY), which is up and left,
     * the issue row moves disY to the left, and the close button turns from 0 to 90 degrees.
     * setDuration on the set gives every child dur while keeping their start delays. With 300, the
     * slides and rotation run from 0 to 300 ms and the scale-ups and fades from 150 to 450 ms, so
     * items move out before they appear.
     */
    public AnimatorSet startPopOutAnimal(int dur) {
        isOpen = true;
        float disX = ScreenUtils.dpToPx(diatance40);
        float disY = ScreenUtils.dpToPx(diatance100);
        ObjectAnimator scaleStarX = ObjectAnimator.ofFloat(mStarBtn, "scaleX", 0, 1);
        ObjectAnimator scaleStarY = ObjectAnimator.ofFloat(mStarBtn, "scaleY", 0, 1);
        ObjectAnimator starXaArg = ObjectAnimator.ofFloat(rlStarGroup, "translationX", 0f, -disX);
        ObjectAnimator star1XaArg = ObjectAnimator.ofFloat(rlStarGroup, "translationY", 0, -disY);
        starXaArg.addUpdateListener(animation -> {
            onPopOutAnimationUpdate(animation);
        });
        ObjectAnimator starTextView = ObjectAnimator.ofFloat(mTextStar, "alpha", 0f, 1f);
        // The 150 ms delay applies only when dur is positive, so a zero-length expand shows
        // everything at once.
        starTextView.setStartDelay(dur > 0 ? 150 : 0);
        scaleStarX.setStartDelay(dur > 0 ? 150 : 0);
        scaleStarY.setStartDelay(dur > 0 ? 150 : 0);

        ObjectAnimator scaleIssueX = ObjectAnimator.ofFloat(mIssueBtn, "scaleX", 0, 1);
        ObjectAnimator scaleIssueY = ObjectAnimator.ofFloat(mIssueBtn, "scaleY", 0, 1);
        ObjectAnimator issueXaArg = ObjectAnimator.ofFloat(mRlIssue, "translationX", 0, -disY);
        ObjectAnimator issueTextView = ObjectAnimator.ofFloat(mTextIssue, "alpha", 0f, 1f);
        issueTextView.setStartDelay(dur > 0 ? 150 : 0);
        scaleIssueX.setStartDelay(dur > 0 ? 150 : 0);
        scaleIssueY.setStartDelay(dur > 0 ? 150 : 0);
        // The hearts are hidden right here, not in a listener, so they disappear as soon as the
        // expand starts.
        stopHeartAnimator();
        animeHeartJump.setVisibility(GONE);
        shText.setVisibility(GONE);
        animeHeart.setVisibility(GONE);
        mCloseBtn.setVisibility(VISIBLE);

        ObjectAnimator rotationArg = ObjectAnimator.ofFloat(mCloseBtn, "rotation", 0, 90);

        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new OvershootInterpolator());
        set.playTogether(scaleStarX, scaleStarY, scaleIssueX, scaleIssueY,
                starXaArg, issueXaArg, star1XaArg, rotationArg, starTextView, issueTextView);

        set.setDuration(dur);
        set.start();
        return set;
    }

    /**
     * Resets to the closed state with a zero-length collapse. It stops the hearts afterwards,
     * because startPopInAnimal restarts them, then cancels both stored sets. It leaves isOpen
     * false.
     */
    public void stopAllAnime() {
        startPopInAnimal = startPopInAnimal(0);
        stopHeartAnimator();
        stopPopInAnimator();
        stopPopOutAnimator();
    }

    /**
     * The null checks match startHeartAnimator, for calls made after unbind.
     */
    public void stopHeartAnimator() {
        if (animeHeart != null) {
            animeHeart.cancelAnimation();
        }
        if (animeHeartJump != null) {
            animeHeartJump.cancelAnimation();
        }
    }
}
