/*
 * Shows a non-cancelable full-screen dialog for a credit reward and, when there is one, a
 * level-up. It closes on its own after 1.5 seconds. getLayoutId chooses a portrait or landscape
 * layout from the activity's current orientation. configView reads the WelfareCreditBean from the
 * arguments and fills the level section through setLevelInfo only when is_level_up is set. Each
 * reward line is shown only when its value is non-zero or non-empty. isPor is shared with
 * setLevelInfo, which uses it to resize the level number in portrait only.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.tortetor.common.bean.credit.WelfareCreditBean;

public class WelfareAndLevelDialog extends BaseDialog {

    private WelfareCreditBean welfareCreditBean;
    /**
     * True when the activity is in portrait. It is set in getLayoutId and set again in configView
     * before setLevelInfo reads it.
     */
    private boolean isPor;

    @Override
    protected void onAttachToContext(Context paramContext) {}

    @Override
    protected int getLayoutId() {
        // Both layouts must define every id bound by the view binder, because the binder requires
        // each one.
        int orientation = getActivity().getResources().getConfiguration().orientation;
        isPor = orientation == Configuration.ORIENTATION_PORTRAIT;
        if (isPor) {
            return R.layout.dialog_welfare_level;
        } else {
            return R.layout.dialog_welfare_level_land;
        }
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected void configWindow(Window window) {
        setFullSize(window);
    }

    @Override
    protected void configView(View rootView) {

        isPor = getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        Bundle arguments = getArguments();
        if (arguments != null) {
            welfareCreditBean = (WelfareCreditBean) arguments.getSerializable("data");

        }
        setCancelable(false);
        // A missing or null bean closes the dialog at once, and no auto-dismiss is posted.
        if (welfareCreditBean == null) {
            dismiss();
            return;
        }

        if (welfareCreditBean.is_level_up) {
            rlLevel.setVisibility(View.VISIBLE);
            setLevelInfo();
        } else {
            // Without a level-up the bottom block gets its own rounded background. The padding
            // values are raw pixels, so the top inset is 16 px, not 16 dp.
            llBottom.setBackgroundResource(R.drawable.bg_white_round_16);
            llBottom.setPadding(0, 16, 0, 0);
            rlLevel.setVisibility(View.GONE);
            textHint.setVisibility(View.GONE);
            textCon.setVisibility(View.GONE);

        }
        String action = welfareCreditBean.action;
        if (!TextUtils.isEmpty(action)) {
            String repaceShowString = getActivity().getResources().getString(R.string.level_get_welfare);
            // String.replace swaps every "|" in the resource text for the action. The same
            // placeholder scheme is used for the experience, success and credit texts.
            repaceShowString = repaceShowString.replace("|", action);
            textWelfare.setText(repaceShowString);
        } else {
            textWelfare.setVisibility(View.GONE);
        }
        int vcoinNum = welfareCreditBean.vcoinNum;
        // Any non-zero count is shown, negative ones included. For example, 30 gives "墨币*30".
        if (vcoinNum != 0) {
            textVcoin.setVisibility(View.VISIBLE);
            textVcoin.setText("墨币*" + vcoinNum);
        } else {
            textVcoin.setVisibility(View.GONE);
        }
        int giveVcoinNum = welfareCreditBean.giveVcoinNum;
        if (giveVcoinNum != 0) {
            textGiveVcoin.setVisibility(View.VISIBLE);
            textGiveVcoin.setText("赠币*" + giveVcoinNum);
        } else {
            textGiveVcoin.setVisibility(View.GONE);
        }
        int incr_experience_num = welfareCreditBean.incr_experience_num;
        // This branch sets the text but does not set visibility, so the view keeps the visibility
        // its layout gives it.
        if (incr_experience_num != 0) {
            String repaceShowString = getActivity().getResources().getString(R.string.welfare_experence);
            repaceShowString = repaceShowString.replace("|", incr_experience_num + "");
            textExp.setText(repaceShowString);
        } else {
            textExp.setVisibility(View.GONE);
        }
        String userAction = welfareCreditBean.userAction;
        if (!TextUtils.isEmpty(userAction)) {
            rlSushint.setVisibility(View.VISIBLE);
            String repaceString = getActivity().getResources().getString(R.string.level_welfare_sus);
            repaceString = repaceString.replace("|", userAction);
            textSusHint.setText(repaceString);
        } else {
            rlSushint.setVisibility(View.GONE);
        }
        // Auto-dismisses after 1500 ms on the main thread, unless the dialog was closed sooner.
        mCloseHandler.postDelayed(() -> {
            dismissAllowingStateLoss();
        }, 1500);
    }

    /**
     * Fills the level section from post_level. A level of 0 only shows "0" and leaves the hint,
     * content text and text size as the layout has them. In portrait, levels above 99 (for example
     * 100) use the smaller 48 size and levels 1 to 99 use 54. Landscape keeps the layout size.
     */
    private void setLevelInfo() {
        int post_level = welfareCreditBean.post_level;
        textLevel.setText(String.valueOf(post_level));
        if (post_level != 0) {
            if (post_level > 99) {
                if (isPor) {
                    textLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.textsize_48));
                }
            } else {
                if (isPor)
                    textLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.textsize_54));
            }
            // Level 1 gets its own wording and plays the background Lottie animation loaded from
            // the assets path. Higher levels leave animBg as the layout defines it.
            if (post_level == 1) {
                String levelupHint = getActivity().getResources().getString(R.string.level_hint_sup_nice);
                textHint.setText(levelupHint);
                levelupHint = getActivity().getResources().getString(R.string.level_hint_congratulate_grow);
                textCon.setText(levelupHint);
                animBg.setVisibility(View.VISIBLE);
                animBg.setAnimation("lottie/level/level_bg.json");
                animBg.playAnimation();
            } else {
                String levelupHint = getActivity().getResources().getString(R.string.level_hint_nice);
                textHint.setText(levelupHint);
                int credit_reward = welfareCreditBean.credit_reward;
                if (credit_reward != 0) {
                    String replaceString = getActivity().getResources().getString(R.string.level_hint_congratulate_upgrade);
                    replaceString = replaceString.replace("|", credit_reward + "");
                    // The span colors from index 9 to the end of the formatted text, so the
                    // resource text must put the reward at or after index 9. A result shorter than
                    // 9 characters would make setSpan throw.
                    SpannableString spannableString = new SpannableString(replaceString);
                    ForegroundColorSpan fSpan = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.cat_cookie_num_color));
                    spannableString.setSpan(fSpan, 9, replaceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textCon.setText(spannableString);
                } else {
                    textCon.setText(getActivity().getResources().getString(R.string.level_hint_congratulate_updata));
                }
            }
        }
    }

    @BindView(R.id.viewRoot)
    RelativeLayout viewRoot;
    @BindView(R.id.rl_level)
    RelativeLayout rlLevel;
    @BindView(R.id.text_level)
    TextView textLevel;
    @BindView(R.id.llBottom)
    LinearLayout llBottom;
    @BindView(R.id.textHint)
    TextView textHint;
    @BindView(R.id.textCon)
    TextView textCon;
    @BindView(R.id.textWelfare)
    TextView textWelfare;
    @BindView(R.id.textExp)
    TextView textExp;
    @BindView(R.id.textCat)
    TextView textCat;
    @BindView(R.id.textVcoin)
    TextView textVcoin;
    @BindView(R.id.textGiveVcoin)
    TextView textGiveVcoin;
    @BindView(R.id.rlSushint)
    RelativeLayout rlSushint;
    @BindView(R.id.textSusHint)
    TextView textSusHint;
    @BindView(R.id.animBg)
    LottieAnimationView animBg;

    /**
     * The bean is stored with putSerializable, so it must be Serializable. configView gets it back
     * under the same "data" key.
     */
    public static WelfareAndLevelDialog newInstance(WelfareCreditBean welfareCreditBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", welfareCreditBean);
        WelfareAndLevelDialog welfareAndLevelDialog = new WelfareAndLevelDialog();
        welfareAndLevelDialog.setArguments(bundle);
        return welfareAndLevelDialog;
    }
}
