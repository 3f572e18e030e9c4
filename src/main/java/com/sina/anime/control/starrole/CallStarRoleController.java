/*
 * Turns taps and long presses on a button into batched summon requests for one star role. Each
 * tap, or each 100 ms tick of a long press, adds one to guardCount (capped at 2000) and updates a
 * floating counter. A tap sends the batch 700 ms after the last increment, while a long press
 * sends it when the finger lifts. canCallAgain first checks the network, login and a confirmation
 * dialog; the login and dialog callbacks send their own one-count request. requestStarGuard sends
 * role_id and guardCount, then resets the count.
 */
package com.sina.anime.control.starrole;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sina.anime.R;
import com.sina.anime.bean.dimensional.StarRoleCallBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.control.dialog.DialogPriority;
import com.sina.anime.control.dialog.DialogQueue;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListener;
import com.sina.anime.ui.activity.StarRoleActivity;
import com.sina.anime.ui.dialog.StarGuardianDialog;
import com.sina.anime.ui.dialog.StarGuardianErrorDialog;
import com.sina.anime.ui.listener.BtnEffectTouchListener;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.view.MenuView;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.StarRoleApi;
import callback.ParserSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class CallStarRoleController {
    /**
     * Cap for both the batched request count and the number shown in the tip view.
     */
    private static final int MAX_GUARDIAN_NUM = 2000;//召唤次数上限
    private static final int POST_ADD_GUARDIAN_DURATION = 100;//长按时，每次增加召唤次数的间隔
    private static final int POST_START_GUARDIAN_DURATION = 700;//点击或者触摸抬起离每次请求的间隔，如果这段时间内点击或者按下，都重新计数，超过这个间隔就发起一次请求
    private static final int TIP_VIEW_DISMISS_DURATION = 700;//点击或者触摸抬起离tipView消失的时间
    private View mClickBtn;//点击按钮
    private TextView mTipView;//召唤显示次数
    private MenuView mMenuView;//点击显示菜单
    private Activity mActivity;

    private MenuView.OnMenuItemOnclickListener mListener;
    private String role_id = "";//星角色的id
    /**
     * Set by a long press and cleared on every ACTION_DOWN, so only a long press makes finger-lift
     * send a request.
     */
    private boolean longClick = false;//是否是长按

    /**
     * The tip view starts fully transparent, so the alpha check in addGuardCount fades it in on
     * the first increment.
     */
    public CallStarRoleController(View clickView, TextView tipView, MenuView menuView) {
        this.mActivity = AppUtils.getActivity(clickView.getContext());
        this.mClickBtn = clickView;
        this.mTipView = tipView;
        this.mMenuView = menuView;
        mTipView.setAlpha(0);
        mClickBtn.setOnClickListener(view -> handleClick(view));
        mClickBtn.setOnLongClickListener(view -> handleLongClick(view));
        BtnEffectTouchListener btnEffectTouchListener = new BtnEffectTouchListener(BtnEffectTouchListener.TYPE_SCALE_95);
        // The press-scale effect runs on every event, and handleTouch returns false so the click
        // and long-click listeners still fire.
        mClickBtn.setOnTouchListener((view, motionEvent) -> handleTouch(btnEffectTouchListener, clickView, view, motionEvent));
    }

    /**
     * Each tap restarts the 700 ms countdown. For example, three taps 300 ms apart send one
     * request with count 3, about 700 ms after the third tap.
     */
    private void handleClick(View view) {
        if (canCallAgain()) {
            //召唤
            addGuardCount();
            postStartGuardian();
        }
    }

    /**
     * Returning true consumes the long press, so no click follows the release and the count is not
     * sent twice.
     */
    private boolean handleLongClick(View view) {
        if (canCallAgain()) {
            longClick = true;//可以持续召唤
            addGuardCount();
            postAddGuardCount();
        }
        return true;
    }

    /**
     * Returns true only when the network is up, the user is logged in and no guardian dialog is
     * needed. In every other case it shows a toast, starts login or shows the dialog, and the
     * caller adds nothing.
     */
    private boolean canCallAgain() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showShortRes(R.string.error_net_unavailable);
            return false;
        }

        if (!LoginHelper.isLogin()) {
            //非登录状态需要登录
            if (Math.abs(System.currentTimeMillis() - lastStartLoginTime) < 1000) {
                return false;
            }
            //否则可能会拉起两个登录界面
            lastStartLoginTime = System.currentTimeMillis();
            PointLog.upload(new String[]{"id"}, new String[]{role_id}, "99",
                    "070", "012");
            LoginHelper.launch(mActivity, null, new LoginListener() {
                @Override
                public void onLoginSuccess() {
                    //登录成功自动收起菜单
                    if (mMenuView != null) {
                        mMenuView.startPopOutAnimal(0);
                    }
                    addGuardCount();
                    requestStarGuard();
                    PointLog.upload(new String[]{"id"}, new String[]{role_id}, "99",
                            "070", "005");
                }

                @Override
                public void onLoginCancel() {
                    //取消登录，回退弹出的菜单
                    if (mMenuView != null) {
                        mMenuView.startPopOutAnimal(0);
                    }
                    // A cancelled login drops any count gathered before it.
                    guardCount = 0;
                }
            });
            return false;
        } else {
            if (StarGuardianDialog.shouldShow()) {
                // If the dialog is already queued, the press is ignored rather than showing a
                // second copy.
                if (DialogQueue.getInstance().hasDialog(StarGuardianDialog.class.getSimpleName())) {
                    return false;
                }
                StarGuardianDialog dialog = StarGuardianDialog.newInstance();
                dialog.setOnDialogListener(new StarGuardianDialog.OnDialogListener() {
                    @Override
                    public void onConfirm() {
                        addGuardCount();
                        requestStarGuard();
                    }

                    @Override
                    public void onCancle() {
                        PointLog.upload(new String[]{"result", "fail_type"}, new String[]{"1", "2"},
                                "99", "070", "006");
                    }
                });
                // Shown on the current foreground activity's fragment manager, not on mActivity's.
                dialog.show(AppManager.getAppManager().currentActivity().getSupportFragmentManager(), StarGuardianDialog.class.getSimpleName());
                return false;
            }
        }
        return true;
    }

    /**
     * Taps rely on the delayed runnable; only a long press sends on lift. ACTION_CANCEL is handled
     * like ACTION_UP so the repeat loop stops even when the gesture is interrupted.
     */
    private boolean handleTouch(BtnEffectTouchListener touchListener, View clickView, View view, MotionEvent motionEvent) {
        touchListener.onTouch(view, motionEvent);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                longClick = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                clickView.removeCallbacks(mRunnableAddGuardCount);
                if (longClick && guardCount > 0) {
                    this.requestStarGuard();     // 触摸完毕后发送最后一次请求
                }
                break;
        }
        return false;
    }

    /**
     * Also cancels any pending tap request, so an increment always pushes the send back and folds
     * earlier taps into the same batch.
     */
    private void addGuardCount() {
        if (mListener != null) {
            mListener.daCall();
        }
        if (mClickBtn != null) {
            mClickBtn.removeCallbacks(mRunnableStartGuardian);
        }
        guardCount = Math.min(MAX_GUARDIAN_NUM, guardCount + 1);
        if (mTipView != null) {
            // The displayed number is kept apart from guardCount. It carries on across requests
            // while the tip stays visible and restarts from 1 once the tip has been hidden.
            int tipNum = 0;
            if (mTipView.getVisibility() == View.VISIBLE) {
                Object tag = mTipView.getTag(R.string.star_guardian_tip);
                if (tag != null) {
                    tipNum = (int) tag;
                }
            }
            tipNum = Math.min(MAX_GUARDIAN_NUM, tipNum + 1);
            mTipView.setTag(R.string.star_guardian_tip, tipNum);
            // Counts up to 99 use one format string; from 100 on another. For example, the 100th
            // increment switches format.
            if (tipNum < 100)
                mTipView.setText(String.format(AppUtils.getString(R.string.star_guardian_tip), tipNum));
            else
                mTipView.setText(String.format(AppUtils.getString(R.string.star_guardian_tip_more), tipNum));
            mTipView.setVisibility(View.VISIBLE);
            mTipView.removeCallbacks(mDismissTipViewRunnable);
            // The tip disappears 700 ms after the last increment, since each increment reposts
            // this delay.
            mTipView.postDelayed(mDismissTipViewRunnable, TIP_VIEW_DISMISS_DURATION);
            if (mTipView.getAlpha() == 0f)
                mTipView.animate().alpha(1.0f).setDuration(150);
        }
    }

    private void startGuardian() {
        this.requestStarGuard();
    }

    private void dismissTipView() {
        if (mTipView != null) {
            // Resetting the tag makes the next increment show 1 again.
            mTipView.setTag(R.string.star_guardian_tip, 0);
            mTipView.setAlpha(0);
            mTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Self-reposting loop, about ten increments per second, stopped only by removeCallbacks on
     * finger lift. At the cap the count stays 2000 while the loop keeps running.
     */
    private void repeatAddGuardCount() {
        this.addGuardCount();
        postAddGuardCount();
    }

    private void postAddGuardCount() {
        if (mClickBtn != null) {
            mClickBtn.postDelayed(mRunnableAddGuardCount, POST_ADD_GUARDIAN_DURATION);
        }
    }

    private void postStartGuardian() {
        if (mClickBtn != null) {
            mClickBtn.postDelayed(mRunnableStartGuardian, POST_START_GUARDIAN_DURATION);
        }
    }

    /**
     * 发送请求
     */
    private void requestStarGuard() {
        // mActivity must be a StarRoleActivity or this cast throws.
        new StarRoleApi((StarRoleActivity) mActivity).guardCredit(new ParserSubscriber<StarRoleCallBean>(mActivity) {
            @Override
            protected void onSuccess(@NonNull StarRoleCallBean starRoleCallBean, CodeMsgBean codeMsgBean) {
                PointLog.upload(new String[]{"result"}, new String[]{"0"},
                        "99", "070", "006");
                if (mListener != null) {
                    mListener.requestStarGuardSuccess(starRoleCallBean);
                }
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                String uploadError = "2";
                if (e.isServerError()) {
                    // Server code 2 is logged as fail type "1", code 3 as "3", and any other error
                    // as "2". Only codes 2 and 3 get the error dialog, which is shown once even if
                    // several requests fail.
                    if (e.code == 2 || e.code == 3) {
                        uploadError = e.code == 2 ? "1" : "3";
                        if (!DialogQueue.getInstance().hasDialog(StarGuardianErrorDialog.class.getSimpleName()))
                            DialogQueue.getInstance().add(StarGuardianErrorDialog.newInstance(e.getMessage(), e.code),
                                    DialogPriority.IMMEDIATE).show();
                    } else {
                        //不需要特殊弹窗，需要主动在页面提示相应文案
                        ToastUtils.showShort(e.getMessage());
                    }
                } else {
                    ToastUtils.showShort(e.getMessage());
                }
                PointLog.upload(new String[]{"result", "fail_type"}, new String[]{"1", uploadError},
                        "99", "070", "006");
            }
        }, role_id, guardCount);
        // guardCount was already passed by value, so increments made while this request is in
        // flight go into the next batch.
        guardCount = 0;
    }

    private long lastStartLoginTime = 0;

    public void setListener(MenuView.OnMenuItemOnclickListener listener) {
        mListener = listener;
    }

    public void setRoleId(String role_id) {
        this.role_id = role_id;
    }

    /**
     * Reset by each request and by a cancelled login.
     */
    private int guardCount;//召唤次数，每次发起请求后清空

    /**
     * Held as fields so removeCallbacks can cancel the same instances that were posted.
     */
    Runnable mRunnableStartGuardian = () -> startGuardian();
    Runnable mRunnableAddGuardCount = () -> repeatAddGuardCount();
    Runnable mDismissTipViewRunnable = () -> dismissTipView();
}
