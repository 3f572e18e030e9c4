/*
 * Builds an exit reminder dialog from up to three tips: reward points, updates to followed comics,
 * and a sign-in reminder. Each tip's visibility comes from static flags that must be set before
 * the view is configured. Tips are numbered only among the visible ones. Every button uploads a
 * point log with its own type code and then dismisses the dialog; three of the buttons also open
 * another screen.
 */
package com.sina.anime.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.control.jump.MainJumpPosition;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.activity.SignInActivity;
import com.sina.anime.ui.activity.WebViewActivity;
import com.tortetor.common.bean.statistic.PointLog;

public class AppOutRewardDialog extends BaseDialog {

    /**
     * These three statics are read only in configView, so callers must set them before the view is
     * built. Being static, they are shared by every instance.
     */
    public static boolean isFollowUpdate = false;
    public static int reward_number = 0;
    public static boolean isSign = false;

    @BindView(R.id.reward_group)
    ConstraintLayout reward_group;
    @BindView(R.id.tv_reward_number)
    TextView tv_reward_number;

    @BindView(R.id.update_group)
    ConstraintLayout update_group;
    @BindView(R.id.tv_follow_update)
    TextView tv_follow_update;

    @BindView(R.id.sign_group)
    ConstraintLayout sign_group;
    @BindView(R.id.tv_sign)
    TextView tv_sign;

    /**
     * Set to true only when btn2 is clicked. Nothing in this class resets it.
     */
    public boolean isCancel;

    public static AppOutRewardDialog newInstance() {
        Bundle args = new Bundle();
        AppOutRewardDialog fragment = new AppOutRewardDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_app_out_reward;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void configView(View view) {
        setCanceledOnTouchOutside(false);
        ButterKnife.bind(this, view);

        // Holds the next tip number. When the reward tip is shown it takes the fixed number 1 and
        // numbering continues at 2; otherwise numbering starts at 1.
        int tipNumber =2;

        if (reward_number > 0){
            tipNumber = 2;

            // The highlight covers the digits of the number, assuming they start at character 5 of
            // the formatted string. For example, reward_number 120 gives numLength 3, so
            // characters 5 to 8 are coloured.
            int numLength = ("" + reward_number).length();
            String str = getString(R.string.app_out_tips_reward_number, 1,reward_number);
            SpannableString spannableString = new SpannableString(str);
            // highlight the reward number inside the tip text
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF6680)),5,5 + numLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv_reward_number.setText(spannableString);

            reward_group.setVisibility(View.VISIBLE);
        }else{
            reward_group.setVisibility(View.GONE);

            tipNumber = 1;
        }

        // The follow tip uses the current number and then increments it. With a reward, a followed
        // update and no sign-in, the tips read 1, 2, 3.
        if (isFollowUpdate){
            tv_follow_update.setText(getString(R.string.app_out_tips_comic_update, tipNumber++));

            update_group.setVisibility(View.VISIBLE);
        }else{
            update_group.setVisibility(View.GONE);
        }

        // The sign tip is shown only when the user has not signed in. It takes whatever number is
        // left, for example 1 when neither of the other tips is visible.
        if (!isSign){
            tv_sign.setText(getString(R.string.app_out_tips_sign, tipNumber++));

            sign_group.setVisibility(View.VISIBLE);
        }else{
            sign_group.setVisibility(View.GONE);
        }
    }

    @Override
    protected void configWindow(Window window) {
        setFullWidth(window);
    }

    /**
     * Log type codes are 1 for receive, 2 for look, 3 for sign, 4 for btn2 and 5 for btn1. No case
     * returns early, so every click ends in dismiss().
     */
    @OnClick({R.id.receive_btn, R.id.look_btn, R.id.sign_btn, R.id.btn1, R.id.btn2})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.receive_btn:
                WebViewActivity.launchMyWelfare(getContext(),"4","","");

                pointLogUpload(1);
                break;

            case R.id.look_btn:
                NativeMainActivity.start(getContext(), MainJumpPosition.FOLLOW);

                pointLogUpload(2);
                break;

            case R.id.sign_btn:
                SignInActivity.start(getContext());

                pointLogUpload(3);
                break;

            case R.id.btn1:
                pointLogUpload(5);
                break;

            case R.id.btn2:
                isCancel = true;

                pointLogUpload(4);
                break;

                // An id that matches no case still reaches dismiss().
                default:
        }

        dismiss();
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    /**
     * The page, module and position codes are fixed, so the logs from this dialog differ only in
     * the "type" value.
     */
    private void pointLogUpload(int type){
        String[] keys = {"type"};
        String[] values = {type + ""};
        String page_code = "04";
        String module_code = "040";
        String pos = "001";

        PointLog.upload(keys, values, page_code, module_code, pos);
    }
}
