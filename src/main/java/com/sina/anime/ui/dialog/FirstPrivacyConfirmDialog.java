/*
 * Shows a privacy-consent dialog until the user agrees, then runs a caller callback. start checks
 * a persisted flag: if the flag is set, the listener runs at once; otherwise a first dialog
 * appears with tappable policy titles. Refusing in that first dialog dismisses it and opens a
 * second, reworded confirmation that keeps the same listener, and refusing again exits the app.
 * Agreeing in either dialog stores the flag, so later calls to start skip the dialog, and then
 * calls onEnter.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sina.anime.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.ui.activity.WebViewActivity;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.view.statebutton.StateButton;

/**
 * 第一次安装app，同意隐私政策弹窗
 */
public class FirstPrivacyConfirmDialog extends BaseDialog{

    /**
     * Preferences key of the consent flag; the agree button writes true under it and
     * hasPrivacyConfirm reads it.
     */
    public static final String IS_SHOW_FIRST_PRIVACY_DIALOG_KEY = "is_show_first_privacy_dialog";

    @BindView(R.id.textTitle)
    TextView mTextTitle;
    @BindView(R.id.textContent)
    TextView mTextContent;
    @BindView(R.id.btn1)
    StateButton mBtn1;
    @BindView(R.id.btn2)
    StateButton mBtn2;
    Unbinder unbinder;
    public boolean isCancel = false;//是否取消弹窗操作（不同意隐私协议为true、同意为false）

    /**
     * Chooses both the content built in configView and the action of btn1: false for the first
     * dialog, true for the follow-up shown after a refusal.
     */
    private boolean mIsSecondConfirm = false;
    protected OnEnterListener mOnEnterListenr;

    public FirstPrivacyConfirmDialog(boolean isSecondConfirm){
        super();
        this.mIsSecondConfirm = isSecondConfirm;
    }

    /**
     * Becomes true once the agree button has been pressed in either dialog, since that is the only
     * shown place that writes the key.
     */
    public static boolean hasPrivacyConfirm() {
        return SpUtils.getInstance().getBoolean(IS_SHOW_FIRST_PRIVACY_DIALOG_KEY);
    }

    public static void start(AppCompatActivity activity, OnEnterListener listener)
    {
        start(activity, false, listener);
    }

    public static void start(AppCompatActivity activity, boolean isSecondeConfirm,OnEnterListener listener)
    {
        // Callers can route through start unconditionally: when consent is already stored, no
        // dialog is created and the listener runs immediately, unless it is null.
        if(!hasPrivacyConfirm())
        {
            FirstPrivacyConfirmDialog dialog = new FirstPrivacyConfirmDialog(isSecondeConfirm);
            dialog.setOnEnterListener(listener);

            Bundle args = new Bundle();
            dialog.setArguments(args);
            // The class simple name is the fragment tag for both the first and the follow-up
            // dialog.
            dialog.show(activity.getSupportFragmentManager(), FirstPrivacyConfirmDialog.class.getSimpleName());

        }
        else if(listener != null){
            listener.onEnter();
        }
    }

    public void setOnEnterListener(OnEnterListener listener)
    {
        mOnEnterListenr = listener;
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_first_privacy_confirm;
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @Override
    protected void configView(View v) {
        if(!mIsSecondConfirm) {//第一次弹窗提示
            SpannableString contentText = new SpannableString("欢迎使用星河漫画，我们非常重视您的隐私保护，请您在使用星河漫画APP前，认真阅读并充分理解以下协议内容：\n\n《隐私政策》 和 《服务协议》\n\n如同意以上条款，请点击“同意”开始接受我们的服务");
            //隐私政策，点击查看，H5页
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    WebViewActivity.launch(getActivity(), 1, "http://comic-app.example/help/home/privacy_policy", "用户隐私政策");
                }
            };
            // 54 to 60 and 63 to 69 are the character offsets of the two bracketed titles,
            // brackets included, inside the literal above. The two newlines end at offset 54, then
            // come six characters, a space, one character, a space, and six more. Any edit to the
            // text must recompute these offsets.
            contentText.setSpan(clickableSpan1, 54, 60, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //服务协议，点击查看，H5页
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    WebViewActivity.launch(getActivity(), 1, "http://comic-app.example/space/user/user_agreement?header=hidden", "星河漫画服务使用协议");
                }
            };
            contentText.setSpan(clickableSpan2, 63, 69, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Each title also gets a span that recolours it and switches underlining off, on top
            // of its ClickableSpan.
            UnderlineSpan underlineSpan1 = new UnderlineSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.color_FF6680));
                    ds.setUnderlineText(false);
                }
            };
            contentText.setSpan(underlineSpan1, 54, 60, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            UnderlineSpan underlineSpan2 = new UnderlineSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.color_FF6680));
                    ds.setUnderlineText(false);
                }
            };
            contentText.setSpan(underlineSpan2, 63, 69, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // Back key and outside taps are disabled in both variants, so the dialog can only end
            // through one of the two buttons.
            setCancelableKeycodeBack(false);
            setCanceledOnTouchOutside(false);

            mTextContent.setText(contentText);
            // LinkMovementMethod routes taps on the text to the ClickableSpans; without it, the
            // titles would not respond.
            mTextContent.setMovementMethod(LinkMovementMethod.getInstance());

        }else{
            setCancelableKeycodeBack(false);
            setCanceledOnTouchOutside(false);
            // The follow-up variant reuses the same layout with the title hidden and both buttons
            // relabelled as refuse-and-exit and agree-and-continue.
            mTextContent.setGravity(Gravity.CENTER_HORIZONTAL);
            mTextContent.setText("不同意将无法使用我们的产品和服务，\n并会退出App");
            mTextTitle.setVisibility(View.GONE);
            mBtn1.setText("不同意并退出");
            mBtn2.setText("同意并继续");
        }
    }

    @Override
    protected void configWindow(Window window) {
        setFullWidth(window);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @OnClick({R.id.btn1, R.id.btn2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn1:
                //第二次确认弹窗显示
                if(!mIsSecondConfirm) {//第一次弹窗
                    // Marks this dismissal as a refusal before opening the follow-up. start still
                    // shows that dialog because the flag is not yet stored, and the listener is
                    // passed on so that agreeing there still calls onEnter.
                    isCancel = true;
                    dismiss();
                    start((AppCompatActivity) getActivity(), true,mOnEnterListenr);
                }else{//第二次弹窗
                    //退出App
                    AppManager.getAppManager().appExit(WeiBoAnimeApplication.gContext);
                }

                break;
            case R.id.btn2:
                isCancel = false;
                dismiss();
                // The flag is written only on agreement, so refusing and exiting leaves the dialog
                // to appear again on the next start call.
                SpUtils.getInstance().putBoolean(IS_SHOW_FIRST_PRIVACY_DIALOG_KEY, true);
                if(mOnEnterListenr != null)
                    mOnEnterListenr.onEnter();
                break;
        }
    }

    /**
     * Callback run after consent, either directly from start or after the agree button.
     */
    public interface OnEnterListener
    {
        void onEnter();
    }
}
