/*
 * Shows a full-screen egg dialog that plays a three-part Lottie animation and, depending on the
 * egg data, claims a reward from the server and offers follow-up buttons. eggState moves from
 * STATE_EGG_BEFORE (looping idle segment) either to STATE_EGG_ONCE when the user tries to close,
 * or through the opening segment to STATE_EGG_AFTER. setView redraws the texts and buttons for
 * whichever state is current. Both buttons carry an Integer tag naming their action: btnClick
 * dispatches on it, and setView and the request callback read it back. The isRequseting flag
 * blocks taps while a reward request is in flight, and onDismiss logs the outcome and stops the
 * egg and background animations.
 */
package com.sina.anime.ui.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.control.ColorEggsHelper;
import com.sina.anime.db.EggInfoBean;
import com.sina.anime.sharesdk.share.ShareManager;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.activity.user.MobiRechargeActivity;
import com.sina.anime.utils.AppUtils;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.tortetor.common.view.statebutton.StateButton;

import app.api.EggApi;

import callback.ParserSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * Must be created through newInstance, because configView reads both values from the argument
 * bundle and dismisses at once if the egg info is missing.
 */
public class ColorEggsDialog extends BaseDialog {
    /**
     * Button action tags: setView and setBtn store one of these on btn1 or btn2, and btnClick
     * switches on it. A tag of 0 matches no case, so that button does nothing.
     */
    public final static int TYPE_BTN_CONFIRM = 1;
    public final static int TYPE_BTN_SHARE = 2;
    public final static int TYPE_BTN_MINI = 3;
    public final static int TYPE_BTN_SEARCH = 4;
    public final static int TYPE_BTN_ONCE_LEFT = 5;
    public final static int TYPE_BTN_ONCE_RIGHT = 6;
    public final static int TYPE_BTN_REWARD_RECEIVE_LEFT = 7;
    public final static int TYPE_BTN_REWARD_RECEIVE_RIGHT = 8;
    public final static int TYPE_BTN_FAV = 9;

    public final static int STATE_EGG_BEFORE = 10;//彩蛋未打开
    public final static int STATE_EGG_ONCE = 11;//彩蛋，出现：放弃、直接开蛋
    public final static int STATE_EGG_AFTER = 12;//彩蛋，展示领取状态

    @BindView(R.id.llClose)
    View llClose;
    @BindView(R.id.bgLight)
    ImageView bgLight;
    @BindView(R.id.eggLeft)
    ImageView eggLeft;
    @BindView(R.id.imgEggs)
    LottieAnimationView imgEggs;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.btn1)
    StateButton btn1;
    @BindView(R.id.btn2)
    StateButton btn2;
    @BindView(R.id.clBtn)
    ConstraintLayout clBtn;

    private EggInfoBean eggInfoBean;//彩蛋对应的信息类
    /**
     * Object id from the arguments, sent as the first parameter of the reward request.
     */
    private String obj_id;

    /**
     * Logged by onDismiss. After each btn1 or btn2 click it is replaced with that button's text,
     * so closing through llClose keeps the default.
     */
    public String action = "关闭";//点击的是哪个按钮
    public int eggState;
    /**
     * Set true when the reward call succeeds or fails with code 2. onDismiss logs it as open or
     * close.
     */
    public boolean isRewardSus;

    private int animaMode;//动画的模式 1：循环播放  2：开蛋  3：展示开出的彩蛋

    Context mContext;

    @Override
    protected void onAttachToContext(Context context) {
        this.mContext = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_color_egg;
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected void configView(View view) {
        // These keys must match the ones written by newInstance.
        eggInfoBean = (EggInfoBean) getArguments().getSerializable("eggInfoBean");
        obj_id = getArguments().getString("obj_id");

        // Without egg info nothing can be drawn, so the dialog closes before any view or animation
        // is set up.
        if (eggInfoBean == null) {
            dismiss();
            return;
        }
        setCanceledOnTouchOutside(false);
        setCancelableKeycodeBack(false);

        eggState = STATE_EGG_BEFORE;

        // Order matters. initLottie must load the composition before playAnimal1 plays it.
        // playAnimal1 ends in setView, which sets both button tags to 0, so later (int) casts of
        // getTag never unbox null.
        playBgAnimal();
        initLottie();
        playAnimal1();
        setView();

        // Scene type 1 turns off the helper's canRequest flag while this dialog is up. onDismiss
        // sets it back to true.
        if (eggInfoBean.eggs_scene_type == 1) {
            ColorEggsHelper.getInstance().canRequest = false;
        }
    }

    @Override
    protected void configWindow(Window window) {
        // Both dimensions are passed as -1, the value of ViewGroup.LayoutParams.MATCH_PARENT.
        setSize(window, -1, -1);
    }

    /**
     * Puts the id and the serializable egg info into the fragment arguments, where configView
     * reads them back.
     */
    public static ColorEggsDialog newInstance(String object_id, EggInfoBean eggInfoBean) {
        Bundle args = new Bundle();
        args.putString("obj_id", object_id);
        args.putSerializable("eggInfoBean", eggInfoBean);
        ColorEggsDialog fragment = new ColorEggsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (eggInfoBean != null) {
            // Logs the scene type, chain flag, chain number, open/close outcome and last button
            // text. eggInfoBean is null here only when its argument was missing.
            PointLog.upload(
                    new String[]{"scene", "isTaskLink", "num", "type", "action"},
                    new String[]{eggInfoBean.eggs_scene_type + "", eggInfoBean.isChainEgg ? "true" : "false", eggInfoBean.chainegg_no + "", isRewardSus ? "open" : "close", action},
                    "99", "089", "001");
        }

        // Runs whatever the scene type, undoing the scene-type-1 block from configView.
        ColorEggsHelper.getInstance().canRequest = true;

        // The bound views can already be null at this point, hence the checks. Clearing the asset
        // folder undoes the image path set in initLottie.
        if (imgEggs != null) {
            imgEggs.cancelAnimation();
            imgEggs.clearAnimation();
            imgEggs.setImageAssetsFolder(null);
        }

        if (bgLight != null) {
            bgLight.clearAnimation();
        }

        // The background rotation repeats endlessly, so it keeps running after dismissal unless it
        // is cancelled here.
        if (bgAnimator != null) {
            bgAnimator.cancel();
        }
    }

    @OnClick({R.id.llClose, R.id.imgEggs, R.id.btn1, R.id.btn2})
    public void onViewClicked(View view) {
        // Rapid repeated taps, and any tap during a pending reward request, are ignored.
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (isRequseting) {
            return;
        }
        switch (view.getId()) {
            case R.id.llClose:
                // The first close press asks for confirmation by switching to STATE_EGG_ONCE. In
                // any other state it closes the dialog.
                if (eggState == STATE_EGG_BEFORE) {
                    eggState = STATE_EGG_ONCE;
                    setView();
                } else {
                    dismiss();
                }
                break;
            case R.id.imgEggs:
                eggImgClick();
                break;
            case R.id.btn1:
                btnClick(btn1.getTag());
                action = btn1.getText().toString();
                break;
            case R.id.btn2:
                btnClick(btn2.getTag());
                action = btn2.getText().toString();
                break;
        }
    }

    /**
     * The tag is unboxed by the cast, so it must be an Integer. Every setView branch guarantees
     * that.
     */
    private void btnClick(Object tag) {
        switch ((int) tag) {
            case TYPE_BTN_CONFIRM:
                 dismiss();
                break;
            case TYPE_BTN_SHARE:
                // Reward type 11 opens the share URL in the in-app web view instead of going
                // through ShareManager.
                if (eggInfoBean.reward_type == 11) {
                    WebViewActivity.launchTortetor(getActivity(), eggInfoBean.share_url, eggInfoBean.share_title);
                } else {
                    ShareManager.shareRedPackage(getActivity(), eggInfoBean.share_title, eggInfoBean.share_intro, eggInfoBean.share_img, eggInfoBean.share_url, eggInfoBean.share_url, null);
                }
                 dismiss();
                break;
            case TYPE_BTN_MINI:
                AppUtils.jumpMini(getActivity(), eggInfoBean.trigger_log_id);

                 dismiss();
                break;
            case TYPE_BTN_SEARCH:
                if (!TextUtils.isEmpty(eggInfoBean.comicId)) {
                    ComicDetailActivity.launcher(getActivity(), eggInfoBean.comicId);
                }
                 dismiss();
                break;
            case TYPE_BTN_ONCE_LEFT:
                 dismiss();
                break;
            // Same as tapping the egg: starts the opening segment.
            case TYPE_BTN_ONCE_RIGHT:
                eggImgClick();
                break;
            case TYPE_BTN_REWARD_RECEIVE_LEFT:
                 dismiss();
                break;
            // Claims the reward now. isReqAfterOpen is true, so success closes the dialog instead
            // of replaying the reveal.
            case TYPE_BTN_REWARD_RECEIVE_RIGHT:
                requestEggReward(obj_id, eggInfoBean, true);
                break;
            case TYPE_BTN_FAV:
                MobiRechargeActivity.start(getActivity(), getActivity().getClass().getSimpleName());
                dismiss();
                break;
        }
    }

    private void eggImgClick() {
        // Once the reward is shown, the egg no longer reacts. In BEFORE and ONCE a tap starts the
        // opening segment.
        if (eggState == STATE_EGG_AFTER) {
            return;
        }
        playAnimal2();
    }


    /**
     * Loops progress 0 to 0.2 of the egg animation, repeated 10000 times, and returns the dialog
     * to STATE_EGG_BEFORE. It also runs after a failed reward request so the user can try again.
     */
    private void playAnimal1() {
        animaMode = 1;
        imgEggs.cancelAnimation();
        imgEggs.clearAnimation();
        imgEggs.setRepeatCount(10000);
        imgEggs.setMinProgress(0f);
        imgEggs.setMaxProgress(0.2f);
        imgEggs.playAnimation();
        eggState = STATE_EGG_BEFORE;
        setView();
    }

    /**
     * Plays progress 0.2 to 0.4 once, and its end picks the next step. For reward_receive_type 2
     * the reveal plays at once and the user claims through the buttons. For any other type the
     * reward is requested first, and the reveal plays only on success.
     */
    private void playAnimal2() {
        animaMode = 2;
        imgEggs.cancelAnimation();
        imgEggs.clearAnimation();
        imgEggs.setRepeatCount(0);
        imgEggs.setMinProgress(0.2f);
        imgEggs.setMaxProgress(0.4f);
        // The listener stays attached while later segments play. The animaMode check limits it to
        // the end of the opening segment, so cancelling it from playAnimal1 or playAnimal3 does
        // not start another request.
        imgEggs.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animaMode == 2) {
                    if (eggInfoBean.reward_receive_type == 2) {
                        playAnimal3();
                    } else {
                        requestEggReward(obj_id, eggInfoBean, false);
                    }

                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        imgEggs.playAnimation();
    }

    /**
     * Plays the rest of the animation, 0.4 to 1, once and switches to STATE_EGG_AFTER, where
     * setView shows the reward text and buttons.
     */
    private void playAnimal3() {
        animaMode = 3;
        imgEggs.cancelAnimation();
        imgEggs.clearAnimation();
        imgEggs.setRepeatCount(0);
        imgEggs.setMinProgress(0.4f);
        imgEggs.setMaxProgress(1f);
        imgEggs.playAnimation();
        eggState = STATE_EGG_AFTER;
        setView();
    }

    /**
     * Loads the egg composition and its image folder from assets. This must run before any
     * playAnimal call.
     */
    private void initLottie() {
        imgEggs.useHardwareAcceleration(true);
        imgEggs.setImageAssetsFolder("lottie/egg/images");
        imgEggs.setAnimation("lottie/egg/data.json");
    }

    private ObjectAnimator bgAnimator;

    /**
     * Turns the background light a full circle every 5 seconds at constant speed, without end. It
     * is kept in bgAnimator so onDismiss can cancel it.
     */
    private void playBgAnimal() {
        ObjectAnimator animation = ObjectAnimator.ofFloat(bgLight, "rotation", 0.0f, 360.0f);
        animation.setDuration(5000);//设置动画时间
        animation.setRepeatCount(ObjectAnimator.INFINITE);//动画无限循环
        animation.setInterpolator(new LinearInterpolator());//不停顿
        animation.start();
        bgAnimator = animation;
    }

    /**
     * True while receiveAward is pending. This method and onViewClicked both check it, so only one
     * request runs at a time.
     */
    private boolean isRequseting;
    private EggApi eggService;

    /**
     * isReqAfterOpen is true when called from the receive button after the reveal, where success
     * closes the dialog. It is false when called at the end of the opening segment, where success
     * plays the reveal and failure returns to the idle loop.
     */
    public void requestEggReward(String object_id, EggInfoBean eggInfoBean, boolean isReqAfterOpen) {
        if (isRequseting) {
            return;
        }
        if (eggService == null) {
            // Created on the first request. The cast expects the host activity to be a
            // BaseActivity.
            eggService = new EggApi((BaseActivity) getActivity());
        }

        isRequseting = true;
        eggService.receiveAward(object_id, eggInfoBean.egg_id, new ParserSubscriber<ObjectBean>() {
            @Override
            protected void onSuccess(@NonNull ObjectBean objectBean, CodeMsgBean codeMsgBean) {
                isRequseting = false;
                isRewardSus = true;
                if (isReqAfterOpen) {
                     dismiss();
                } else {
                    playAnimal3();
                }

                // For scene type 2 the helper's timer is reset after every reply, success or
                // error.
                if ((eggInfoBean.eggs_scene_type == 2)) {
                    ColorEggsHelper.getInstance().resetTime();
                }

                // Only the reward_receive_type 2 layout puts the receive tag on a button, so this
                // toast appears only for rewards claimed by button.
                if ((int) btn1.getTag() == TYPE_BTN_REWARD_RECEIVE_RIGHT || (int) btn2.getTag() == TYPE_BTN_REWARD_RECEIVE_RIGHT) {
                    ToastUtils.showShort("购买成功");
                }
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                isRequseting = false;
                isRewardSus = false;
                ToastUtils.showShort(e.getMessage());
                if (eggInfoBean.eggs_scene_type == 2) {
                    ColorEggsHelper.getInstance().resetTime();
                }

                // Code 2 counts as received: the dialog closes and the outcome is logged as open.
                // Other errors send an unopened egg back to the idle loop, while a claim made by
                // button leaves the reveal in place.
                if (e.code == 2) {
                    isRewardSus = true;
                     dismiss();
                } else {
                    if (!isReqAfterOpen) {
                        playAnimal1();
                    }
                }
            }
        });
    }


    /**
     * Fills the two buttons for STATE_EGG_AFTER. reward_receive_type 2 always gives a give-up and
     * claim pair. Otherwise both buttons start hidden with tag 0, then the candidates are tried in
     * the order confirm, share, mini.
     */
    private void setBtn() {
        clBtn.setVisibility(View.VISIBLE);
        if (eggInfoBean.reward_receive_type == 2) {
            setBtnState(btn1, View.VISIBLE, "放弃奖励", TYPE_BTN_REWARD_RECEIVE_LEFT);
            setBtnState(btn2, View.VISIBLE, eggInfoBean.eggs_confirm_btn, TYPE_BTN_REWARD_RECEIVE_RIGHT);
        } else {
            setBtnState(btn1, View.GONE, "", 0);
            setBtnState(btn2, View.GONE, "", 0);
            // Single-button mode: every candidate writes btn2, so a later one overwrites an
            // earlier one. With all three present the mini button wins, then share, then confirm.
            if (eggInfoBean.isShowOnlyBtn) {
                btn1.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(eggInfoBean.eggs_confirm_btn)) {
                    // The confirm text leads to recharge for scene 7, to the comic page for scene
                    // 8 with a comicId, and otherwise just closes the dialog.
                    if (eggInfoBean.eggs_scene_type == 7) {
                        setBtnState(btn2, View.VISIBLE, eggInfoBean.eggs_confirm_btn, TYPE_BTN_FAV);
                    } else if (!TextUtils.isEmpty(eggInfoBean.comicId) && eggInfoBean.eggs_scene_type == 8) {
                        setBtnState(btn2, View.VISIBLE, eggInfoBean.eggs_confirm_btn, TYPE_BTN_SEARCH);
                    } else {
                        setBtnState(btn2, View.VISIBLE, eggInfoBean.eggs_confirm_btn, TYPE_BTN_CONFIRM);
                    }
                }

                if (!TextUtils.isEmpty(eggInfoBean.share_btn) && eggInfoBean.isShareOpen) {
                    setBtnState(btn2, View.VISIBLE, eggInfoBean.share_btn, TYPE_BTN_SHARE);
                }

                if (!TextUtils.isEmpty(eggInfoBean.applets_btn) && eggInfoBean.isMiniOpen) {
                    setBtnState(btn2, View.VISIBLE, eggInfoBean.applets_btn, TYPE_BTN_MINI);
                }
            } else {
                // Two-slot mode: i counts the filled slots. With confirm, share and mini all
                // present, confirm takes btn1, share takes btn2 and mini finds no slot. Without
                // confirm, share takes btn1 and mini takes btn2.
                int i = 0;//记录已设置按钮的个数
                if (!TextUtils.isEmpty(eggInfoBean.eggs_confirm_btn)) {
                    if (eggInfoBean.eggs_scene_type == 7) {
                        setBtnState(btn1, View.VISIBLE, eggInfoBean.eggs_confirm_btn, TYPE_BTN_FAV);
                    } else if (!TextUtils.isEmpty(eggInfoBean.comicId) && eggInfoBean.eggs_scene_type == 8) {
                        setBtnState(btn1, View.VISIBLE, eggInfoBean.eggs_confirm_btn, TYPE_BTN_SEARCH);
                    } else {
                        setBtnState(btn1, View.VISIBLE, eggInfoBean.eggs_confirm_btn, TYPE_BTN_CONFIRM);
                    }
                    i += 1;
                }

                if (!TextUtils.isEmpty(eggInfoBean.share_btn) && eggInfoBean.isShareOpen) {
                    if (i == 0) {
                        setBtnState(btn1, View.VISIBLE, eggInfoBean.share_btn, TYPE_BTN_SHARE);
                    } else if (i == 1) {
                        setBtnState(btn2, View.VISIBLE, eggInfoBean.share_btn, TYPE_BTN_SHARE);
                    } else {
                        return;
                    }
                    i += 1;
                }

                if (!TextUtils.isEmpty(eggInfoBean.applets_btn) && eggInfoBean.isMiniOpen) {
                    if (i == 0) {
                        setBtnState(btn1, View.VISIBLE, eggInfoBean.applets_btn, TYPE_BTN_MINI);
                    } else if (i == 1) {
                        setBtnState(btn2, View.VISIBLE, eggInfoBean.applets_btn, TYPE_BTN_MINI);
                    }
                }
            }
        }
    }

    /**
     * Visibility, label and action tag are always set together, so a button's tag matches what it
     * shows.
     */
    private void setBtnState(StateButton btn, int visibility, String text, int tag) {
        btn.setVisibility(visibility);
        btn.setText(text);
        btn.setTag(tag);
    }

    /**
     * Redraws the text and buttons for eggState. Every branch writes both tags: 0, the ONCE pair,
     * or the values from setBtn. The later getTag casts rely on this.
     */
    private void setView() {
        switch (eggState) {
            case STATE_EGG_BEFORE:
                tv1.setText(Html.fromHtml(eggInfoBean.eggs_intro));
                tv2.setVisibility(View.GONE);
                eggLeft.setVisibility(View.GONE);
                tv3.setVisibility(View.GONE);
                llClose.setVisibility(View.VISIBLE);
                clBtn.setVisibility(View.GONE);
                btn1.setVisibility(View.GONE);
                btn2.setVisibility(View.GONE);
                btn1.setTag(0);
                btn2.setTag(0);
                break;
            case STATE_EGG_ONCE:
                // Chain eggs add a warning that the clue to the next egg is lost as well.
                if (eggInfoBean.isChainEgg) {
                    tv1.setText("确定要放弃打开彩蛋机会吗？\n " +
                            "放弃就没有啦！同时也会失去下颗彩蛋的线索哦！");
                } else {
                    tv1.setText("确定要放弃打开彩蛋机会吗？\n" +
                            "放弃就没有啦！");
                }

                tv2.setVisibility(View.GONE);
                eggLeft.setVisibility(View.GONE);
                tv3.setVisibility(View.GONE);
                llClose.setVisibility(View.GONE);
                clBtn.setVisibility(View.VISIBLE);
                btn1.setVisibility(View.VISIBLE);
                btn1.setText("残忍拒绝");
                btn1.setTag(TYPE_BTN_ONCE_LEFT);
                btn2.setVisibility(View.VISIBLE);
                btn2.setText("直接开蛋");
                btn2.setTag(TYPE_BTN_ONCE_RIGHT);
                break;
            case STATE_EGG_AFTER:
                // API 24 and up take a mode flag; older versions use the single-argument fromHtml.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tv1.setText(Html.fromHtml(eggInfoBean.eggs_reward_intro, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    tv1.setText(Html.fromHtml(eggInfoBean.eggs_reward_intro));
                }

                // next_eggs_txt takes priority over chaineggs_txt. When both are empty, the hint
                // line and its icon are hidden.
                String txt = "";
                if (!TextUtils.isEmpty(eggInfoBean.next_eggs_txt)){
                    txt = eggInfoBean.next_eggs_txt;
                }else {
                    txt = eggInfoBean.chaineggs_txt;
                }

                if (TextUtils.isEmpty(txt)) {
                    tv2.setVisibility(View.GONE);
                    eggLeft.setVisibility(View.GONE);
                } else {
                    tv2.setVisibility(View.VISIBLE);
                    eggLeft.setVisibility(View.VISIBLE);
                    tv2.setText(txt);
                }
                // setBtn must run before the two lines below, because they read the tags it has
                // just set.
                setBtn();
                // tv3 appears only when one of the buttons is the mini button.
                tv3.setVisibility((((int) btn1.getTag() != TYPE_BTN_MINI) && ((int) btn2.getTag() != TYPE_BTN_MINI)) ? View.GONE : View.VISIBLE);
                // The close control is hidden when a button confirms, searches, opens recharge or
                // claims. It is shown when the only buttons are share or mini, or when there are
                // none, so the dialog can still be closed.
                llClose.setVisibility(((int) btn1.getTag() == TYPE_BTN_CONFIRM) || ((int) btn2.getTag() == TYPE_BTN_CONFIRM) || ((int) btn1.getTag() == TYPE_BTN_SEARCH) || ((int) btn2.getTag() == TYPE_BTN_SEARCH) || ((int) btn1.getTag() == TYPE_BTN_FAV) || ((int) btn2.getTag() == TYPE_BTN_FAV) || ((int) btn1.getTag() == TYPE_BTN_REWARD_RECEIVE_RIGHT) || ((int) btn2.getTag() == TYPE_BTN_REWARD_RECEIVE_RIGHT) ? View.GONE : View.VISIBLE);
                break;
        }
    }
}
