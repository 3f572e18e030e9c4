/*
 * Shows a full-screen red-packet dialog built from a RedPackageBean passed in through newInstance.
 * It fills in the title, the intro and the user's avatar, and pulses the share button. Tapping the
 * button starts a share; a completed share records success and dismisses, and the close icon
 * dismisses directly. Both paths end in onDismiss, which stops the pulse, posts EventRedPkgDismiss
 * on the RxBus and uploads a statistic built from the share outcome and the bean's fields.
 */
package com.sina.anime.ui.dialog.pay;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.control.PayRedDbHelper;
import com.sina.anime.rxbus.EventRedPkgDismiss;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.share.ShareManager;
import com.tortetor.common.bean.pay.RedPackageBean;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.view.statebutton.StateButton;

import app.image.ImageLoader;

import java.util.HashMap;

public class RedPackageDialog extends BaseDialog {

    @BindView(R.id.imgAvatar)
    ImageView mImgAvatar;
    @BindView(R.id.textInfo)
    TextView mTextInfo;
    @BindView(R.id.textDes)
    TextView mTextDes;
    @BindView(R.id.guideLine)
    Guideline mGuideLine;
    @BindView(R.id.btn)
    StateButton mBtn;
    @BindView(R.id.innerTop)
    ConstraintLayout mInnerTop;
    @BindView(R.id.imgClose)
    ImageView mImgClose;

    private RedPackageBean redPackageBean;
    private boolean isShareSuccess;
    private AnimatorSet mBtnAnimatorSet;

    /**
     * Only onComplete acts: it records success before dismissing, so closeNormal, run from
     * onDismiss, logs the share as completed.
     */
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            isShareSuccess = true;
            dismiss();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
        }

        @Override
        public void onCancel(Platform platform, int i) {
        }
    };

    public static RedPackageDialog newInstance(RedPackageBean bean) {
        Bundle bundle = new Bundle();
        RedPackageDialog dialog = new RedPackageDialog();
        // Stored under "bean", the key configView reads back, so the dialog must be created here
        // for its bean to exist.
        bundle.putSerializable("bean", bean);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void onAttachToContext(Context context) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_recharge_red_package;
    }

    @Override
    protected int getDialogTheme() {
        return R.style.PayActionDialogTheme;
    }

    @Override
    protected void configWindow(Window window) {
        setSize(window, -1, -1);
    }

    @Override
    protected void configView(View view) {
        // Every later use of redPackageBean, including closeNormal on dismissal, relies on this
        // assignment.
        redPackageBean = (RedPackageBean) getArguments().getSerializable("bean");
        mTextInfo.setText(redPackageBean.package_float_title);
        mTextDes.setText(redPackageBean.package_float_intro);
        ImageLoader.loadCenterCrop(getContext(), LoginHelper.getUserAvatar(), R.mipmap.bg_avatar_normal, mImgAvatar);
        initBtnAnimation();
    }

    public RedPackageBean getData() {
        return redPackageBean;
    }

    /**
     * Moves mInnerTop and shrinks it to nothing over 500 ms, collapsing it onto the given view's
     * centre. Subtracting half the size difference aligns the container's centre, the default
     * scale pivot, with the view's centre. For example, a container at x=100 with width 400 and a
     * view at x=500 with width 40 give centreX 180 and translationX 220, which moves the centre
     * from 300 to 520.
     */
    public void dismissWithAnimation(View view) {
        int[] containerLocation = getViewLocation(mInnerTop);
        int[] coinLocation = getViewLocation(view);
        int containerCenterX = (mInnerTop.getWidth() - view.getWidth()) / 2;
        int containerCenterY = (mInnerTop.getHeight() - view.getHeight()) / 2;
        float translationX = coinLocation[0] - containerLocation[0] - containerCenterX;
        float translationY = coinLocation[1] - containerLocation[1] - containerCenterY;
        ObjectAnimator outAnimatorX = ObjectAnimator.ofFloat(mInnerTop, "translationX", 0f, translationX);
        ObjectAnimator outAnimatorY = ObjectAnimator.ofFloat(mInnerTop, "translationY", 0f, translationY);
        ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(mInnerTop, "scaleX", 1f, 0f);
        ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(mInnerTop, "scaleY", 1f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(500);
        animatorSet.playTogether(outAnimatorX, outAnimatorY, scaleAnimatorX, scaleAnimatorY);
        animatorSet.start();
    }

    /**
     * Index 0 is x and index 1 is y, in screen pixels, so views with different parents can be
     * compared.
     */
    private int[] getViewLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    @OnClick({R.id.btn, R.id.imgClose})
    public void onClick(View v) {
        // Clicks that ClickUtils reports as too fast are dropped, on top of the binding's own
        // debounce.
        if (!ClickUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.btn:
                    // The outcome arrives later through platformActionListener, not from this
                    // call.
                    ShareManager.shareRedPackage(getActivity(), redPackageBean.package_float_title,
                            redPackageBean.package_float_intro, LoginHelper.getUserAvatar(), redPackageBean.package_share_url, redPackageBean.package_share_url, platformActionListener);
                    break;
                case R.id.imgClose:
                    dismiss();
                    break;
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The pulse repeats forever, so it is cancelled here; resetting the field to null keeps a
        // later dismissal from touching a finished set.
        if (mBtnAnimatorSet != null) {
            mBtnAnimatorSet.cancel();
            mBtnAnimatorSet = null;
        }
        closeNormal();
    }

    private void closeNormal() {
        // Runs on every dismissal path, so the event and the log are sent whether the user shared
        // or closed.
        new EventRedPkgDismiss(redPackageBean).sendRxBus();
        String price = PayRedDbHelper.getPrice(redPackageBean.page_type);
        // page_type 1 adds a suffix to the price, so a stored price "6" is logged as "6_week".
        if (redPackageBean.page_type == 1) {
            price += "_week";
        }
        // click_type is 0 only after a completed share, location is 0 when isAfterRecharge is set,
        // and type is 1 only for page_type 2.
        new PointLogBuilder("99088001").setKeys("click_type", "location", "type", "tag").setValues(
                isShareSuccess ? 0 : 1,
                redPackageBean.isAfterRecharge ? 0 : 1,
                redPackageBean.page_type == 2 ? 1 : 0,
                price
        ).upload();
    }

    /**
     * The repeat count is set on each child because the set's 880 ms duration applies to each
     * child's cycle; the set is kept so onDismiss can cancel it.
     */
    private void initBtnAnimation() {
        // Pulses 1 → 1.15 → 1 in 880 ms and repeats until the dialog is dismissed.
        ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(mBtn, "scaleX", 1f, 1.15f, 1f);
        scaleAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(mBtn, "scaleY", 1f, 1.15f, 1f);
        scaleAnimatorY.setRepeatCount(ValueAnimator.INFINITE);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(880);
        animatorSet.playTogether(scaleAnimatorX, scaleAnimatorY);
        animatorSet.start();
        mBtnAnimatorSet = animatorSet;
    }

    private String getShareChannel(String platform) {
        if (platform.equals(Wechat.NAME)) {
            return "wx";
        } else if (platform.equals(WechatMoments.NAME)) {
            return "wxFriends";
        } else if (platform.equals(QQ.NAME)) {
            return "qq";
        } else if (platform.equals(QZone.NAME)) {
            return "qqZone";
        } else if (platform.equals(SinaWeibo.NAME)) {
            return "weibo";
        }
        return "";
    }

}
