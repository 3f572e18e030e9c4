/*
 * Runs a check-in lucky-draw dialog: the user taps or shakes the phone to open a gift, the server
 * draws a prize, and the dialog switches from the unopened-gift layout to a result layout. A tap
 * or shake goes to prepareToOpen, which starts vibration and the looping shake animation and, 300
 * ms later, calls requestLottery. On success the remaining draw count drops, the result views are
 * filled and the open animation plays. On error the gift returns to its still frame and can be
 * tried again. The fields leftLuckyCount and isPrepareState, shared by these methods, decide
 * whether a new draw may start.
 */
package com.sina.anime.ui.dialog.sign;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.newSign.LotteryBean;
import com.sina.anime.bean.newSign.SignItemBean;
import com.sina.anime.control.SensorManagerHelper;
import com.sina.anime.control.sign.SignUiHelper;
import com.sina.anime.rxbus.EventGetVipSuccess;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.tortetor.common.view.statebutton.StateButton;

import app.api.SignApi;

import callback.ParserSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class SignLuckyDrawDialog extends BaseDialog {

    @BindView(R.id.imgTop)
    ImageView mImgTop;
    @BindView(R.id.imgGift)
    LottieAnimationView mImgGift;
    @BindView(R.id.textSuccessHint)
    TextView mTextSuccessHint;
    @BindView(R.id.textSuccessDesc)
    TextView mTextSuccessDesc;
    @BindView(R.id.textHint)
    TextView mTextHint;
    @BindView(R.id.llBottom)
    LinearLayout mLlBottom;
    @BindView(R.id.btn1)
    StateButton mBtn1;
    @BindView(R.id.btn2)
    StateButton mBtn2;
    @BindView(R.id.textTop)
    TextView mTextTop;
    @BindView(R.id.textSuccessDescBottom)
    TextView mTextSuccessDescBottom;
    @BindView(R.id.imgLeft)
    ImageView mImgLeft;
    /**
     * Fetched in onStart and null-checked before every use.
     */
    private Vibrator vibrator;
    /**
     * Replaced on every onStart and stopped in onDestroy; its shake callback feeds onShake.
     */
    private SensorManagerHelper sensorManagerHelper;

    private String title;
    private SignItemBean signItemBean;
    /**
     * Draws left; decremented once per successful lottery response, and checked by prepareToOpen
     * and onRetryClick.
     */
    private int leftLuckyCount;
    private boolean isVip;
    /**
     * True only while the unopened-gift layout shows; written solely by setViewsPrepareLottery, so
     * shakes during the result layout are ignored.
     */
    private boolean isPrepareState;
    private OnGoToOpenViplistener onGoToOpenViplistener;
    /**
     * Used with repeat index 0, so the pattern loops from its start until vibrator.cancel() in a
     * lottery callback.
     */
    private long[] vibratorFrame = new long[]{300, 300, 300, 300};

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Wired to btn2 only for VIP users. With draws left it restores the unopened layout and
     * rewinds the gift without playing it; otherwise it closes the dialog.
     */
    private void onRetryClick(View view) {
        if (leftLuckyCount > 0) {
            setViewsPrepareLottery(true);
            resetAnimator();
        } else {
            dismiss();
        }
    }

    private void onVipClick(View view) {
        if (onGoToOpenViplistener != null) {
            onGoToOpenViplistener.onGoToVip();
        }
    }

    /**
     * Fast taps are dropped here; the shake path has no such check and relies on the isAnimating
     * guard in prepareToOpen.
     */
    private void onGiftClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        prepareToOpen();
    }

    private void onShake() {
        prepareToOpen();
    }

    private void onOpenDelayEnd() {
        requestLottery();
    }

    /**
     * The bundle keys must match the ones configView reads back.
     */
    public static SignLuckyDrawDialog newInstance(String title, SignItemBean signItemBean, int leftLuckyCount, boolean isOpenVip) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putSerializable("signItemBean", signItemBean);
        bundle.putInt("luckyCount", leftLuckyCount);
        bundle.putBoolean("isVip", isOpenVip);
        SignLuckyDrawDialog dialog = new SignLuckyDrawDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Plays once from progress 0.38 to the end; 0.38 is also the upper bound of the shake loop, so
     * the opening picks up where the shake range stops.
     */
    private void playOpenAnimator() {
        mImgGift.cancelAnimation();
        mImgGift.setFrame(14);
        mImgGift.setMinProgress(0.38f);
        mImgGift.setMaxProgress(1.0f);
        mImgGift.setRepeatCount(0);
        mImgGift.playAnimation();
    }

    /**
     * Loops forever between 0.0729 and 0.38, so isAnimating stays true and prepareToOpen rejects
     * further taps and shakes until the animation is cancelled.
     */
    private void playShakeAnimator() {
        mImgGift.cancelAnimation();
        mImgGift.setFrame(14);
        mImgGift.setMinProgress(0.0729f);
        mImgGift.setMaxProgress(0.38f);
        mImgGift.setRepeatCount(LottieDrawable.INFINITE);
        mImgGift.setFrame(14);
        mImgGift.playAnimation();
    }

    private void prepareToOpen() {
        // Starts nothing when views are unbound, a shake is already running, no draws remain, or
        // the result layout is showing.
        if (mImgGift == null || mImgGift.isAnimating() || leftLuckyCount <= 0 || !isPrepareState) {
            return;
        }
        if (vibrator != null) {
            vibrator.vibrate(vibratorFrame, 0);
        }
        playShakeAnimator();
        // The request begins 300 ms after the shake starts, so the shake animation and vibration
        // are visible before the answer arrives.
        new Handler().postDelayed(() -> onOpenDelayEnd(), 300);
    }

    /**************************
     * @desc 领取签到抽奖
     ************************** */
    private void requestLottery() {
        new SignApi(this).fetchCheckinLottery(new ParserSubscriber<LotteryBean>() {
            // On failure the count and isPrepareState stay unchanged, so the user can tap or shake
            // again.
            @Override
            protected void onError(@NonNull ApiException e) {
                //错误时
                stopAnimator();
                //恢复静态图
                mImgGift.setFrame(14);
                ToastUtils.showShort(e.getMessage());
                setCancelableKeycodeBack(true);
                setCanceledOnTouchOutside(true);
                if (vibrator != null) {
                    vibrator.cancel();
                }
            }

            @Override
            protected void onSuccess(@NonNull LotteryBean bean, CodeMsgBean codeMsgBean) {
                // Only a non-null bean updates the count, the views and the animation.
                if (bean != null) {
                    leftLuckyCount--;
                    //成功提示
                    updateViews(bean);
                    //播放开初礼物
                    playOpenAnimator();
                    if (vibrator != null) {
                        vibrator.cancel();
                    }
                }
            }
        }, signItemBean.checkin_day);
    }

    /**
     * Restores the same looping range and frame as configView, but leaves the animation stopped
     * until the next tap or shake.
     */
    private void resetAnimator() {
        mImgGift.cancelAnimation();
        mImgGift.setMinProgress(0.0729f);
        mImgGift.setMaxProgress(0.38f);
        mImgGift.setRepeatCount(LottieDrawable.INFINITE);
        mImgGift.setFrame(14);
    }

    /**
     * Toggles between the unopened-gift views and the result views, and records which layout is
     * showing in isPrepareState.
     */
    private void setViewsPrepareLottery(boolean isPrepareLottery) {
        if (isPrepareLottery) {
            visible(mImgTop, mTextTop, mTextHint, mLlBottom);
            gone(mTextSuccessHint, mImgLeft, mTextSuccessDesc, mTextSuccessDescBottom, mBtn1, mBtn2);
            // A non-empty title replaces the top image with text.
            if (!TextUtils.isEmpty(title)) {
                visible(mTextTop);
                gone(mImgTop);
                mTextTop.setText(title);
            } else {
                visible(mImgTop);
                gone(mTextTop);
            }
        } else {
            gone(mTextHint, mLlBottom, mImgTop, mTextTop);
            visible(mTextSuccessHint, mImgLeft, mTextSuccessDesc);
            // Non-VIP users see the bottom upsell text and both buttons; VIP users see only btn2.
            // btn2's click action was fixed in configView.
            mTextSuccessDescBottom.setVisibility(isVip ? View.GONE : View.VISIBLE);
            if (isVip) {
                gone(mBtn1);
                visible(mBtn2);
                mBtn2.setText(getString(R.string.sign_copy_that));
            } else {
                visible(mBtn1, mBtn2);
                mBtn2.setText(getString(R.string.sign_success_right));
            }
        }
        isPrepareState = isPrepareLottery;
    }

    private void stopAnimator() {
        mImgGift.cancelAnimation();
    }

    private void updateViews(LotteryBean bean) {
        setViewsPrepareLottery(false);
        if (!isVip) {
            // The literal prefix is 10 characters long, so the colour span from 10 to the end
            // covers only the appended award description.
            String str = "开通超级会员额外领取" +
                    SignUiHelper.getVipAwardDesc(signItemBean);
            SpannableString span = new SpannableString(str);
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FFBC71)),
                    10, str.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextSuccessDescBottom.setText(span);
        }
        //更新number
        if (bean.prize_type.equals("6")) {
            bean.prize_num *= 1;
        } else if (bean.prize_type.equals("7")) {
            bean.prize_num *= 3;
        } else if (bean.prize_type.equals("8")) {
            bean.prize_num *= 7;
        }
        String str = SignUiHelper.getLuckyAwardName(bean.prize_type) +
                "x" + bean.prize_num + " " + "已经领取至您的账户";
        SpannableString span = new SpannableString(str);
        // The trailing space plus the 9-character suffix make 10 characters, so length - 10
        // colours just the award name, the "x" and the number.
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FFBC71)),
                0, str.length() - 10,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextSuccessDesc.setText(span);
        // A zero resource id keeps whatever image the layout already holds.
        if (SignUiHelper.getLuckyIcon(bean) != 0) {
            mImgLeft.setImageResource(SignUiHelper.getLuckyIcon(bean));
        }
        //判断是否是vip
        if (bean.prize_type.equals("6") ||
                bean.prize_type.equals("7") ||
                bean.prize_type.equals("8")) {
            RxBus.post(new EventGetVipSuccess());
        }
        //统计数据
        new PointLogBuilder("04046002")
                .setKeys("type", "num")
                .setValues(bean.prize_type, bean.prize_num)
                .upload();
    }

    /**
     * Reads the arguments written by newInstance, shows the unopened layout, and loads the Lottie
     * asset with the shake range set but not playing, so frame 14 shows as a still gift.
     */
    @Override
    protected void configView(View rootView) {
        title = getArguments().getString("title");
        signItemBean = (SignItemBean) getArguments().getSerializable("signItemBean");
        leftLuckyCount = getArguments().getInt("luckyCount");
        isVip = getArguments().getBoolean("isVip");
        setViewsPrepareLottery(true);
        mImgGift.setImageAssetsFolder("lottie/newSign/images");
        mImgGift.setAnimation("lottie/newSign/data.json");
        mImgGift.setMinProgress(0.0729f);
        mImgGift.setMaxProgress(0.38f);
        mImgGift.setRepeatCount(LottieDrawable.INFINITE);
        mImgGift.setFrame(14);
        mBtn1.setOnClickListener(v -> onCloseClick(v));
        // The isVip value read at setup decides, for the dialog's lifetime, whether btn2 retries
        // or opens VIP.
        mBtn2.setOnClickListener(isVip ? (v -> onRetryClick(v)) : v -> onVipClick(v));
        mImgGift.setOnClickListener(v -> onGiftClick(v));
    }

    @Override
    protected void configWindow(Window window) {
        setFullSize(window);
        setFullScreen(window);
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sign_lucky_draw;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops shake detection so shakes no longer reach this dialog.
        sensorManagerHelper.stop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any helper from an earlier start is stopped before it is replaced, so one shake listener
        // stays active.
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        if (sensorManagerHelper != null) {
            sensorManagerHelper.stop();
        }
        sensorManagerHelper = new SensorManagerHelper(getActivity());
        sensorManagerHelper.setOnShakeListener(() -> onShake());
    }

    public interface OnGoToOpenViplistener {
        void onGoToVip();
    }

    public void setOnGoToOpenViplistener(OnGoToOpenViplistener onGoToOpenViplistener) {
        this.onGoToOpenViplistener = onGoToOpenViplistener;
    }
}
