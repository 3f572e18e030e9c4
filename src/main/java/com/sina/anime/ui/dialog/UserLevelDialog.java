/*
 * Shows a level-up popup built from a WelfareCreditBean passed through the fragment arguments
 * under "data". getLayoutId picks a portrait or landscape layout. configView then reads the bean
 * and closes at once when the bean is missing or its level is 0. Otherwise it fills in the level
 * number, a congratulation line (with the credit reward colored when it is non-zero), and optional
 * extra text and a button. The close icon and the button both dismiss, and onDismiss then logs a
 * close event unless the button path set isJump first.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.ui.activity.WebViewActivity;
import com.tortetor.common.bean.credit.WelfareCreditBean;
import com.tortetor.common.bean.statistic.PointLog;

public class UserLevelDialog extends BaseDialog {

    /**
     * Read from the arguments in configView; the click handler null-checks it because it stays
     * null when there are no arguments.
     */
    private WelfareCreditBean welfareCreditBean;
    /**
     * True in portrait; set in getLayoutId and set again in configView from the current
     * configuration.
     */
    private boolean isPor;
    /**
     * Set by the button click just before dismiss, so onDismiss can tell a button exit from a
     * close-icon exit.
     */
    private boolean isJump;

    /**
     * Stores the bean as a Serializable in the arguments, so it is still there when the fragment
     * is recreated from them.
     */
    public static UserLevelDialog newInstance(WelfareCreditBean welfareCreditBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", welfareCreditBean);
        UserLevelDialog dialog = new UserLevelDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @BindView(R.id.viewRoot)
    RelativeLayout viewRoot;
    @BindView(R.id.text_level)
    TextView mTextLevel;
    @BindView(R.id.textHint)
    TextView mTextHint;
    @BindView(R.id.textCon)
    TextView textCon;
    @BindView(R.id.textOne)
    TextView textOne;
    @BindView(R.id.textBtn)
    TextView textBtn;
    @BindView(R.id.imgClose)
    ImageView imgClose;

    @Override
    protected int getLayoutId() {

        isPor = getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        if (isPor) {
            return R.layout.dialog_user_level;
        } else {
            return R.layout.dialog_user_level_land;
        }
    }

    @Override
    protected void configView(View view) {
        // Recomputed from the current configuration so the size rules below match the layout
        // chosen for this orientation.
        isPor = getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        Bundle bundle = getArguments();
        if (bundle != null) {
            welfareCreditBean = (WelfareCreditBean) getArguments().getSerializable("data");
        }
        // Called before the early exits, so a dialog that does show cannot be cancelled by back or
        // by an outside touch.
        setCancelable(false);

        // With no bean, or with a level of 0, there is nothing to show, so the dialog dismisses
        // itself before touching any view.
        if (welfareCreditBean == null) {
            dismiss();
            return;
        }
        int level = welfareCreditBean.post_level;
        if (level == 0) {
            dismiss();
            return;
        }
        mTextLevel.setText(String.valueOf(level));

        // Three-digit levels get the smaller textsize_48 in portrait (level 100 does, level 99
        // gets textsize_54); landscape keeps the size set by its layout.
        if (level > 99) {
            if (isPor) {
                mTextLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.textsize_48));
            }
        } else {
            if (isPor) {
                mTextLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.textsize_54));
            }
        }

        // Level 1 uses two fixed growth texts; every higher level uses level_hint_nice plus a
        // reward line.
        if (level == 1) {
            textCon.setText(getActivity().getResources().getString(R.string.level_hint_congratulate_grow));
            mTextHint.setText(getActivity().getResources().getString(R.string.level_hint_sup_nice));
        } else {
            mTextHint.setText(getActivity().getResources().getString(R.string.level_hint_nice));
            int reward = welfareCreditBean.credit_reward;
            if (reward != 0) {
                String strReward = String.valueOf(reward);
                // The "|" in the resource is swapped for the number, so a reward of 20 turns "…|…"
                // into "…20…".
                String result = getActivity().getResources().getString(R.string.level_hint_congratulate_upgrade).replace("|", strReward);
                SpannableString spannableString = new SpannableString(result);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.cat_cookie_num_color));
                // Colors from character index 9 to the end of the text; the start is fixed, so it
                // depends on the resource's wording before the reward, not on where the number
                // lands.
                spannableString.setSpan(colorSpan, 9, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textCon.setText(spannableString);
            } else {
                textCon.setText(getActivity().getResources().getString(R.string.level_hint_congratulate_updata));
            }
        }

        // Empty or null popup_words hides the extra line instead of leaving a blank TextView; the
        // button below follows the same rule.
        if (!TextUtils.isEmpty(welfareCreditBean.popup_words)) {
            textOne.setText(welfareCreditBean.popup_words);
        } else {
            textOne.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(welfareCreditBean.popup_button_words)) {
            textBtn.setText(welfareCreditBean.popup_button_words);
        } else {
            textBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void configWindow(Window window) {
        setFullSize(window);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Logs the close event only for exits other than the button, which has already logged its
        // own event.
        if (!isJump) {
            PointLog.upload("99", "068", "002");
        }
    }

    public UserLevelDialog() {
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @OnClick({R.id.imgClose,
            R.id.textBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgClose:
                dismiss();
                break;
            case R.id.textBtn:
                // Stays "null" with an empty url unless the button is set to open a page (operate
                // 2 with a non-empty url); in that case a web page is launched and the type
                // becomes "h5".
                String type = "null";
                String url = "";
                if (welfareCreditBean != null) {
                    if (welfareCreditBean.popup_button_operate == 2 && !TextUtils.isEmpty(welfareCreditBean.popup_button_url)) {
                        url = welfareCreditBean.popup_button_url;
                        WebViewActivity.launch(getActivity(), 0, welfareCreditBean.popup_button_url, "");
                        // Only the web-page path makes this call.
                        setShowNextDialogOnDismiss(false);
                        type = "h5";
                    }
                }
                // Logged on every button tap, even when no page was opened.
                PointLog.upload(new String[]{"type", "url"}, new Object[]{type, url}, "99", "068", "001");
                // Must come before dismiss(), because onDismiss reads isJump to skip the close
                // log.
                isJump = true;
                dismiss();
                break;
        }
    }
}
