/*
 * Floating treasure-chest widget that shows either a countdown or a claim button, depending on the
 * state carried by the ChestBoxListBean passed to updateView. A tap either opens an intro dialog
 * or asks SignApi for the reward. A successful claim plays a translate-and-scale animation and
 * then a rotation, shows the result dialog and asks the listener to reload the chest list, whose
 * answer comes back through updateView. mChestBoxState, mChestBean, mDialog and isRefreshing are
 * shared between the tap handler, the animation callbacks, the timer and the dialog dismissal. The
 * host forwards onPause, onResume and onDestory.
 */
package com.sina.anime.widget.chest;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.ui.helper.DiaLogHelper;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.utils.StatusBarUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.SignApi;
import callback.ParserSubscriber;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 开宝箱控件
 **/
public class ChestBoxView extends RelativeLayout implements View.OnClickListener {

    /**
     * Holds the today_date string of the bean at the last tap; the per-day counter below only
     * counts while this matches the bean's date.
     */
    public static final String SP_KEY_IS_CLICK_CHEST_TODAY = "is_click_chest_today";
    /**
     * Claims recorded for the stored date; onClick resets it to 0 when the date changes and
     * pointWhenReceiveSuccesss increments it.
     */
    public static final String SP_KEY_RECEVER_CHEST_TOTAL_NUM = "receive_chest_total_num_today";

    private ChestBoxListener mListener;
    private ImageView iv_chest;
    private ImageView iv_chest_star_1;
    private ImageView iv_chest_star_2;
    private ImageView iv_chest_star_3;
    private ImageView iv_bg;
    private TextView tv_state;
    private LinearLayout ll_chest_layout;
    private LinearLayout ll_loading;

    private SignApi mService;
    private ChestBoxAnimHelper mAnimHelper;
    private View mRootView;
    private Context mContext;
    private ChestBoxReceiveBean mReceiveBean;
    private ChestBoxListBean mChestBean;
    private Dialog mDialog;

    /**
     * Copy of the bean state that onClick branches on: "count_down" opens the intro dialog,
     * "can_receive" sends a claim, and "un_known" does nothing unless the loading view is showing.
     */
    private String mChestBoxState = "un_known";
    private CountDownTimer timer;

    /**
     * Set before a claim request and cleared in its callbacks, so repeated taps cannot send
     * overlapping requests.
     */
    boolean isRequestReceive;
    /**
     * True from the list refresh requested after a claim until the next updateView call.
     */
    private boolean isRefreshing;

    /**
     * Milliseconds left in the countdown, lowered by 1000 on each tick; it also feeds the "time"
     * statistic in minutes.
     */
    private long currentCountDownWaitTime;

    /**
     * showChestReceiveDialog hides the whole widget and updateView will not reshow it while the
     * dialog is up, so this dismissal handler is what brings it back.
     */
    private void onDialogDismissed(DialogInterface di) {
        //列表仍在刷新或宝箱状态可用时，提示框消失后重新显示控件
        if (isRefreshing || !"un_known".equals(mChestBoxState)) {
            visible(this);
        }
    }

    public ChestBoxView(Context context) {
        this(context, null);
    }

    public ChestBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChestBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Children are inflated and then all hidden by resetViewState; nothing appears until
        // updateView supplies a bean.
        super(context, attrs, defStyleAttr);
        mContext = context;
        mAnimHelper = new ChestBoxAnimHelper();
        findView();
        resetViewState();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            // Nulled so later cancels and the next timerTask start from a clean reference.
            timer = null;
        }
    }

    private void findView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_chest_box, this, true);
        iv_bg = mRootView.findViewById(R.id.iv_bg);
        ll_chest_layout = mRootView.findViewById(R.id.ll_chest_layout);
        ll_chest_layout.setOnClickListener(this);
        LayoutParams layoutParams = (LayoutParams)ll_chest_layout.getLayoutParams();
        // The top margin adds the status bar height so the chest sits the same 98dp below the
        // status bar on every device.
        layoutParams.setMargins(0, (int)mContext.getResources().getDimension(R.dimen.dimen_98dp) + StatusBarUtils.getStatusBarHeight(mContext),(int)mContext.getResources().getDimension(R.dimen.dimen_20dp), 0);//4个参数按顺序分别是左上右下
        ll_chest_layout.setLayoutParams(layoutParams);
        iv_chest = mRootView.findViewById(R.id.iv_chest);
        iv_chest_star_1 = mRootView.findViewById(R.id.iv_chest_star_1);
        iv_chest_star_2 = mRootView.findViewById(R.id.iv_chest_star_2);
        iv_chest_star_3 = mRootView.findViewById(R.id.iv_chest_star_3);
        tv_state = mRootView.findViewById(R.id.tv_state);
        ll_loading = mRootView.findViewById(R.id.ll_loading);
    }

    private void gone(View... views) {
        // Null-safe on both the array and each element, so views that were never found are
        // skipped.
        if (views != null && views.length > 0) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Second animation stage; it rotates the chest and its background, then resets the widget and
     * opens the result dialog.
     */
    private void playChestRotationAnim() {
        mAnimHelper.playRotationAnim(iv_chest, iv_bg, new ChestBoxAnimListener() {
            // Cancel forwards to onAnimationEnd, and Android also delivers an end after a cancel,
            // so this flag keeps the reset and dialog from running twice.
            private boolean mEndHandled;

            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                try {
                    onAnimationEnd(animation);
                } catch (Throwable e) {
                }
            }

            public void onAnimationEnd(Animator animation) {
                if (mEndHandled) {
                    return;
                }
                mEndHandled = true;
                try {
                    super.onAnimationEnd(animation);
                    // Moves the chest layout back to its resting place before the views are reset.
                    mAnimHelper.reverseTranslationScaleAnim(ll_chest_layout);
                    //动画结束时重置控件显示状态
                    resetViewState();
                    //弹出开宝箱的提示框
                    showChestReceiveDialog();
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * First animation stage, started by a successful claim; its end chains into the rotation
     * stage.
     */
    private void playChestTranslationAnim() {
        mAnimHelper.playTranslationScaleAnim(ll_chest_layout, new ChestBoxAnimListener() {

            public void onAnimationStart(Animator animation) {
                try {
                    gone(tv_state);
                    // Returning true consumes every touch on the root, so nothing behind or inside
                    // the widget reacts while the animation runs; resetViewState undoes this.
                    mRootView.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            return true;
                        }
                    });
                    ll_chest_layout.setClickable(false);
                } catch (Throwable e) {
                }
            }

            public void onAnimationEnd(Animator animation) {
                try {
                    visible(iv_bg);
                    // Dims the whole area behind the chest to 70% black for the rotation stage;
                    // resetViewState restores transparency.
                    mRootView.setBackgroundColor(mContext.getResources().getColor(R.color.black_70));
                    playChestRotationAnim();
                } catch (Throwable e) {
                }
            }
        });
    }

    private void pointWhenCountDownClick() {
        String todayStr = SpUtils.getInstance().getString(SP_KEY_IS_CLICK_CHEST_TODAY, "");
        int totalOpenTimes = 0;
        // onClick stores the bean's date just before calling this, so the stored counter is
        // normally used; if the dates differ, it counts as 0.
        if (!StringUtils.isEmpty(todayStr) && mChestBean != null && mChestBean.today_date.equals(todayStr)) {
            totalOpenTimes = SpUtils.getInstance().getInt(SP_KEY_RECEVER_CHEST_TOTAL_NUM, 0);
        }
        totalOpenTimes = totalOpenTimes + 1;
        String[] paramKeys = new String[]{"app_times", "user_times", "time"};
        // user_times is previous claims plus one, so a stored 2 gives 3. time rounds the remaining
        // wait up to whole minutes, so 90000 ms gives 1.5 and then 2.
        String[] paramValues = new String[]{String.valueOf(mChestBean == null ? 0 : mChestBean.indexForTj), String.valueOf(totalOpenTimes), String.valueOf((int) Math.ceil((double)currentCountDownWaitTime / 1000d / 60d))};
        PointLog.upload(paramKeys, paramValues, "04", "041", "001");
    }

    private void pointWhenReceiveSuccesss() {
        String todayStr = SpUtils.getInstance().getString(SP_KEY_IS_CLICK_CHEST_TODAY, "");
        int totalOpenTimes = 1;
        if (!StringUtils.isEmpty(todayStr) && mChestBean != null && mChestBean.today_date.equals(todayStr)) {
            // The first claim for a new date stores 1, and a stored 2 becomes 3; the new total is
            // persisted for the next statistic.
            totalOpenTimes = SpUtils.getInstance().getInt(SP_KEY_RECEVER_CHEST_TOTAL_NUM, 0) + 1;
        }
        SpUtils.getInstance().putInt(SP_KEY_RECEVER_CHEST_TOTAL_NUM, totalOpenTimes);

        JSONObject jsonItem = new JSONObject();
        try {
            // A failure while building the JSON is ignored, and the statistic is still sent with
            // whatever was put.
            jsonItem.put("comic_id", mReceiveBean != null ? mReceiveBean.comic_id : "");
            jsonItem.put("num", mReceiveBean != null ? mReceiveBean.code_num : "");
        } catch (Exception e) {
        }

        String[] paramKeys = new String[]{"app_times", "user_times", "credit_num", "list"};
        String[] paramValues = new String[]{String.valueOf(mChestBean == null ? 0 : mChestBean.indexForTj), String.valueOf(totalOpenTimes), String.valueOf(mReceiveBean != null ? mReceiveBean.credit_num : 1), jsonItem.toString()};
        PointLog.upload(paramKeys, paramValues, "04", "041", "002");
    }

    private void requestReceive() {

        // The host activity is needed both to build SignApi and to drop callbacks that arrive
        // after it has closed.
        final BaseActivity activity = (BaseActivity) AppUtils.getActivity(getContext());
        if (isRequestReceive || activity == null) {
            return;
        }

        if (mService == null) {
            mService = new SignApi(activity);
        }
        isRequestReceive = true;
        mService.fetchReceiveChest(new ParserSubscriber<ChestBoxReceiveBean>(mContext) {
            @Override
            protected void onError(@NonNull ApiException e) {
                // Leaves the view alone once the host activity is destroyed or finishing.
                if (activity.isViewDestoried() || activity.isFinishing()) {
                    return;
                }

                //失败
                isRequestReceive = false;
                ToastUtils.showShort(e.getMessage());

                // A server-type error means the chest cannot be claimed now, so the list is
                // reloaded to get the current state.
                if (e.type == ApiException.TYPE_SERVER_ERROR) {
                    //宝箱不可领取时刷新列表
                    if (mListener != null) {
                        mListener.refreshChestList();
                    }
                }

            }

            @Override
            protected void onSuccess(@NonNull ChestBoxReceiveBean result, CodeMsgBean codeBean) {
                if (activity.isViewDestoried() || activity.isFinishing()) {
                    return;
                }

                //成功
                isRequestReceive = false;
                // A null parent means the view has been detached, so no animation is started.
                if (result == null || getParent() == null) {
                    return;
                }

                // Stored before the animation because showChestReceiveDialog reads it when the
                // rotation ends.
                mReceiveBean = result;
                playChestTranslationAnim();
                pointWhenReceiveSuccesss();

            }
        });
    }


    /**
     * 重置各控件显示状态
     */
    private void resetViewState() {
        mRootView.setBackgroundColor(Color.TRANSPARENT);
        // Rotations go back to 0 so the next claim animation starts from the upright position.
        iv_chest.setRotation(0);
        iv_bg.setRotation(0);
        gone(iv_bg, iv_chest, iv_chest_star_1, iv_chest_star_2, iv_chest_star_3, tv_state, ll_loading);
        ll_chest_layout.setClickable(true);
        // Returning false lets touches pass through again, undoing the blocking listener set
        // during the animation.
        mRootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
    }

    /**
     * 弹出开宝箱领取结果的提示框
     */
    private void showChestReceiveDialog() {

        if (mListener != null) {
            // The chest and the loading view are made visible while the widget itself is hidden,
            // so once the dialog is dismissed it reappears showing the loading view; a tap on it
            // then opens the intro dialog.
            visible(iv_chest, ll_loading);
            isRefreshing = true;
            mListener.refreshChestList();
        }
        gone(this);
        // Set to "un_known" so taps send nothing until updateView delivers fresh state.
        mChestBoxState = "un_known";
        if(mReceiveBean != null){
            mDialog = DiaLogHelper.showChestReceiveDialog(mContext, mReceiveBean.credit_num, mReceiveBean.code_num, mReceiveBean.comic_name,mReceiveBean.expire_day);
            mDialog.setOnDismissListener(di -> onDialogDismissed(di));
            mDialog.show();
        }

    }

    /**
     * 倒计时定时器
     */
    private void timerTask() {

        // The extra 1000 ms offsets the subtraction made before each display: a 5000 ms wait
        // starts at 6000, and the first tick, which runs at start, shows 5000.
        currentCountDownWaitTime = mChestBean.getWaitTime() + 1000;
        // The timer runs 10 s longer than the countdown so that the manual check in onTick, not
        // the timer's own end, finishes it.
        timer = new CountDownTimer(currentCountDownWaitTime + 10 * 1000 , 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Activity activity = (BaseActivity) AppUtils.getActivity(getContext());
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                currentCountDownWaitTime -= 1000;
                String formatTime = ChestBoxFormatHelper.formatTime(currentCountDownWaitTime);
                tv_state.setText(formatTime);
                // Ticks show 5000, 4000 and so on down to 0; at 0 the timer is cancelled and
                // onFinish is called directly.
                if (currentCountDownWaitTime < 1000) {
                    cancelTimer();
                    this.onFinish();
                }
            }

            @Override
            public void onFinish() {
                Activity activity = (BaseActivity) AppUtils.getActivity(getContext());
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (mChestBean != null) {
                    // The bean ends its countdown and the view is redrawn from it; updateView also
                    // cancels this timer.
                    mChestBean.finishCountDown();
                    updateView(mChestBean);
                }
            }
        };
        timer.start();
    }

    private void visible(View... views) {
        if (views != null && views.length > 0) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any bookkeeping.
        if(ClickUtils.isFastClick()){
            return;
        }

        String clickDate = mChestBean == null ? "" : mChestBean.today_date;
        // A tap on a new date zeroes the claim counter before the new date is stored.
        if (!SpUtils.getInstance().getString(SP_KEY_IS_CLICK_CHEST_TODAY, "").equals(clickDate)) {
            SpUtils.getInstance().putInt(SP_KEY_RECEVER_CHEST_TOTAL_NUM, 0);
        }
        SpUtils.getInstance().putString(SP_KEY_IS_CLICK_CHEST_TODAY, clickDate);
        if (mAnimHelper != null) {
            // The first tap stops the blinking stars.
            mAnimHelper.cancleStarAlphaAnim();
        }
        gone(iv_chest_star_1, iv_chest_star_2, iv_chest_star_3);
        // Showing loading means a refresh is in progress, so the intro dialog is shown instead of
        // a claim.
        if (mChestBoxState.equals("count_down")
                || ll_loading.getVisibility() == View.VISIBLE) {
            DiaLogHelper.showChestIntrduceDialog(mContext, mChestBean.chest_desc).show();
            pointWhenCountDownClick();
        } else if(mChestBoxState.equals("can_receive")) {
            requestReceive();
        }


    }

    public void onDestory() {
        // After this the anim helper is null, so onPause and onResume do nothing.
        cancelTimer();
        if (mReceiveBean != null) {
            mReceiveBean = null;
        }
        if (mChestBean != null) {
            mChestBean = null;
        }
        if (mAnimHelper != null) {
            mAnimHelper.onDestory();
            mAnimHelper = null;
        }
    }

    public void onPause(){
        if(mAnimHelper != null){
            mAnimHelper.pauseStarAlphaAnim();
        }
    }


    public void onResume(){
        if(mAnimHelper != null){
            mAnimHelper.resumeStarAlphaAnim();
        }
    }

    public void setReceiveListener(ChestBoxListener listener) {
        this.mListener = listener;
    }

    /**
     * Hands the current_time and receive_time from the last claim result to the bean's
     * updateLocalData, then redraws from that bean.
     */
    public void updateView() {

        if (mChestBean != null && mReceiveBean != null) {
            mChestBean.updateLocalData(mReceiveBean.current_time, mReceiveBean.receive_time);
        }
        updateView(mChestBean);

    }

    /**
     * 更新开宝箱的各状态显示
     *
     * @param chestBean 开宝箱的数据model，包含各状态数据
     */
    public void updateView(ChestBoxListBean chestBean) {
        // Fresh data ends the refresh phase; the old timer is cancelled so two countdowns never
        // run at once.
        isRefreshing = false;
        this.mChestBean = chestBean;
        cancelTimer();
        // A null bean, a null state or "un_known" hides the whole widget.
        if (mChestBean == null || mChestBean.mChestBoxState == null || mChestBean.mChestBoxState.equals("un_known")) {
            //如果没有宝箱则不显示
            mChestBoxState = "un_known";
            gone(this);
        } else {
            visible(iv_chest, tv_state);
            //如果弹出框依然在显示，则不显示
            if(mDialog == null || !mDialog.isShowing()){
                visible(this);
            }
            gone(ll_loading);
            // tv_state sits in a LinearLayout, so its params are LinearLayout params.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv_state.getLayoutParams();

//判断倒计时与可领取的样式
            if (mChestBean.mChestBoxState.equals("count_down")) {

                tv_state.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_state.setBackgroundResource(R.drawable.bg_black_40_rasius_11);
                // The countdown label is 66dp wide to fit the time, while the claim label below
                // uses 54dp.
                timerTask();
                lp.width = ScreenUtils.dpToPxInt(66);

            } else {

                tv_state.setTextColor(mContext.getResources().getColor(R.color.color_BF3413));
                tv_state.setBackgroundResource(R.drawable.bg_golden_rasius_11);
                tv_state.setText("领取");
                lp.width = ScreenUtils.dpToPxInt(54);

            }

            tv_state.setLayoutParams(lp);
            // Copied only after the label is styled, so a tap sees the state that is on screen.
            mChestBoxState = mChestBean.mChestBoxState;

            //判断今天是否点过开宝箱，没有点过则播放星星闪烁动画
            if (!mChestBean.isCLickToday()) {
                mAnimHelper.playStarAlphaAnim(iv_chest_star_1, iv_chest_star_2, iv_chest_star_3);
            }
        }

    }


}
