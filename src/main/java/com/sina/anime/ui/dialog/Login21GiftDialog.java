/*
 * Shows a non-cancelable welcome-back dialog whose text counts the days since the user was last
 * offline. show() decides whether to queue it, and newInstance packs the offline time into the
 * arguments. configView reads that time back to build the styled message, and the only button
 * dismisses the dialog. The offline time is subtracted from the current time in seconds, so it
 * must be in seconds too.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.control.dialog.DialogPriority;
import com.sina.anime.control.dialog.DialogQueue;
import com.sina.anime.control.dialog.DialogQueueBundle;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.user.LoginActivity;
import com.sina.anime.ui.activity.SplashActivity;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.view.CustomTypefaceSpan;
import com.tencent.mmkv.MMKV;
import com.tortetor.common.utils.TimeUtils;

public class Login21GiftDialog extends BaseDialog {

    @Override
    protected int getDialogTheme() {
        return R.style.CommonDialogTheme;
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_login_21_gift;
    }

    @Override
    protected void configView(View view) {
        view.findViewById(R.id.btn)
                .setOnClickListener(v -> dismissDialog(v));
        TextView textView = view.findViewById(R.id.text);
        // Rounds the elapsed time up to whole days: 90000 seconds is 90000/86400 ≈ 1.04, giving 2,
        // while exactly 86400 gives 1 and a time equal to now gives 0.
        int day = (int) Math.ceil((TimeUtils.currentTimeSeconds() - getArguments().getInt(LAST_OFFLINE_TIME)) / (24f * 60f * 60f));
        String dayStr = day + "";
        String content = "故人江海别，几度隔山川\n" +
                dayStr + "天不见，\n" +
                "特意备薄礼，以期相逢。\n" +
                "现在，\n" +
                "你回来了，真好~";
        SpannableString spannableString = new SpannableString(content);
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/tg_type_bold.otf");
        // The first line holds no digits, so the first match of the day number is the one in the
        // second line, and the three spans cover just those digits.
        int index = content.indexOf(dayStr);
        int len = index + dayStr.length();
        spannableString.setSpan(new CustomTypefaceSpan(font), index, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//设置粗体
        spannableString.setSpan(new AbsoluteSizeSpan((int) ScreenUtils.spToPx(16)), index, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xFFF06524), index, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // Back presses and outside taps cannot close it; only the button calls dismiss.
        setCancelable(false);
    }

    @Override
    protected void configWindow(Window window) {

    }

    /**
     * 关闭弹框
     */
    private void dismissDialog(View view) {
        dismiss();
    }

    static final String LAST_OFFLINE_TIME = "last_offline_time";

    /**
     * configView reads this argument back, so create the dialog through this method.
     */
    public static Login21GiftDialog newInstance(int lastOfflineTIme) {
        Bundle bundle = new Bundle();
        bundle.putInt(LAST_OFFLINE_TIME, lastOfflineTIme);
        Login21GiftDialog fragment = new Login21GiftDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static void show(int lastOfflineTIme) {
        // Queues the dialog only for a positive time that differs from the one last stored under
        // the current user id, then stores it, so each offline time shows at most once per user.
        // It jumps the queue with IMMEDIATE priority and is kept off the login and splash
        // activities.
        if (lastOfflineTIme > 0
                && lastOfflineTIme != MMKV.defaultMMKV().decodeLong(LoginHelper.getUserId(), 0)) {
            MMKV.defaultMMKV().encode(LoginHelper.getUserId(), lastOfflineTIme);
            DialogQueueBundle queueBundle = new DialogQueueBundle(newInstance(lastOfflineTIme));
            queueBundle.setPriority(DialogPriority.IMMEDIATE);
            queueBundle.setExcludeActivity(LoginActivity.class.getSimpleName(), SplashActivity.class.getSimpleName());
            DialogQueue.getInstance().add(queueBundle).show();
        }
    }
}
