/*
 * Shows a full-screen, non-cancelable level-up toast that closes itself. newInstance stores the
 * level and a text value in the arguments bundle. configView reads them back, chooses one of three
 * layouts by level, fills the texts, starts the Lottie animations and schedules the dismiss. The
 * view fields are assigned by the matching binding class, and configView relies on them already
 * being bound.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;

public class UserLevelToastDialog extends BaseDialog {
    /**
     * Both fields are filled from the arguments in configView. Without arguments the level stays
     * 0, so the dialog dismisses itself.
     */
    private int level;
    private String catCooke;

    /**
     * Values passed through the arguments bundle are restored along with the fragment, unlike
     * values passed through constructor fields.
     */
    public static UserLevelToastDialog newInstance(int level, String catCooke) {
        Bundle args = new Bundle();
        args.putInt("level", level);
        args.putString("catCooke", catCooke);
        UserLevelToastDialog fragment = new UserLevelToastDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * These fields are set by UserLevelToastDialog_ViewBinding and are null again after unbind.
     */
    @BindView(R.id.viewRoot)
    RelativeLayout viewRoot;
    @BindView(R.id.text_level)
    TextView mTextLevel;
    @BindView(R.id.textHint)
    TextView mTextHint;
    @BindView(R.id.textCon)
    TextView textCon;
    @BindView(R.id.animBg)
    LottieAnimationView animBg;

    @BindView(R.id.animTop)
    LottieAnimationView animTop;
    @BindView(R.id.rlTop)
    RelativeLayout rlTop;

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_user_level_toast;
    }

    @Override
    protected void configView(View rootView) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            level = bundle.getInt("level");
            catCooke = bundle.getString("catCooke");
        }
        // The dialog cannot be closed with back or outside taps. It closes through the timer or
        // through a direct dismiss.
        setCancelable(false);

        // A level of 0 closes the dialog at once, with no animation and no timer scheduled.
        if (level == 0) {
            dismiss();
            return;
        } else if (level == 1) {
            textCon.setText(getActivity().getResources().getString(R.string.level_hint_congratulate_grow));
            mTextHint.setText(getActivity().getResources().getString(R.string.level_hint_sup_nice));
            mTextLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.textsize_54));
            animTop.setVisibility(View.VISIBLE);
            rlTop.setVisibility(View.GONE);
            animTop.setAnimation("lottie/level/level_top.json");
            animTop.playAnimation();
        } else if (level > 99) {
            mTextLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.textsize_48));
            setCatCooke();
            animTop.setVisibility(View.GONE);
            rlTop.setVisibility(View.VISIBLE);
        } else {
            mTextLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.textsize_54));
            setCatCooke();
            animTop.setVisibility(View.GONE);
            rlTop.setVisibility(View.VISIBLE);
        }
        // The text is set after the branch so that all levels except 0 show the number.
        mTextLevel.setText(String.valueOf(level));

        animBg.setAnimation("lottie/level/level_bg.json");
        animBg.playAnimation();

        // The dismiss runs on the main thread 3 s after configView, unless the dialog was closed
        // sooner.
        mCloseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UserLevelToastDialog.this.dismissAllowingStateLoss();
            }
        }, 3 * 1000);
    }

    /**
     * Sets the hint text, then fills every "|" in the upgrade string with catCooke. The color span
     * runs from character 9 to the end. If catCooke is null or empty, textCon keeps the text it
     * already had.
     */
    private void setCatCooke() {
        mTextHint.setText(getActivity().getResources().getString(R.string.level_hint_nice));
        if (!TextUtils.isEmpty(catCooke)) {
            String text = getActivity().getResources().getString(R.string.level_hint_congratulate_upgrade).replace("|", catCooke);
            SpannableString spanText = new SpannableString(text);

            // setSpan throws if the formatted text is shorter than 9 characters, so the string
            // resource plus catCooke must reach that length.
            spanText.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.cat_cookie_num_color)), 9, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textCon.setText(spanText);
        }
    }


    @Override
    protected void configWindow(Window window) {
        setFullSize(window);
    }
}
