/*
 * Builds and shows the app's dialogs: text and spinner loaders, a looping-animation loader,
 * confirm/cancel notices, a single-button notice, a nickname editor, chest reward screens and a
 * comic recommendation card. Each show method inflates a layout, fills its views, then wraps the
 * root in a Dialog through one of the two private getDialog overloads. Those overloads also apply
 * the night window type. The dialog is shown only when the context is an Activity that is not
 * finishing; the loaders require a BaseActivity. The Dialog is returned even when it was not
 * shown, so callers can dismiss or reuse it. The showNotification overloads pass their defaults
 * down to the nine-argument one.
 */
package com.sina.anime.ui.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.bean.comic.CateBean;
import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.ui.dialog.ActionSheetDialog;
import com.sina.anime.ui.listener.OnEditNickNameSuccessListener;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.CateIconUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.view.ClearEditText;
import com.tortetor.common.guard.WindowHelper;
import com.tortetor.common.utils.KeyboardUtils;

import app.image.ImageLoader;

import java.util.List;

public class DiaLogHelper {

    /**
     * One shared match-parent RelativeLayout.LayoutParams instance, passed to setContentView by
     * the five-argument getDialog for every dialog it builds, so the content fills the dialog
     * window.
     */
    private static ViewGroup.LayoutParams normalParms = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Three-argument builder used by the loading dialogs: it applies the theme and night window
     * type but leaves the cancelable and outside-touch settings at the Dialog defaults.
     */
    private static Dialog getDialog(Context paramContext, int paramInt, View view) {
        Dialog localDialog = new Dialog(paramContext, paramInt);
        WindowHelper.setNightWindowType(paramContext, localDialog);
        localDialog.setContentView(view);
        return localDialog;
    }


    /**
     * Changes the text of an existing loading dialog in place. It returns true only when the
     * dialog is non-null and contains a TextView with id textLoading. The reuse path in
     * showLoadingDialog(Context, Dialog, int) uses this result to decide whether a new dialog must
     * be built.
     */
    public static boolean setLoadingText(Dialog loadingDialog, @StringRes int loadingTips) {
        if (loadingDialog != null) {
            View view = loadingDialog.findViewById(R.id.textLoading);
            if (view instanceof TextView) {
                ((TextView) view).setText(loadingTips);
                return true;
            }
        }
        return false;
    }

    /**
     * 显示领取宝箱的说明内容
     *
     * @param helpText
     */
    public static Dialog showChestIntrduceDialog(Context mContext, String helpText) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_chest_intrduce, null);
        ViewGroup viewGroup = contentView.findViewById(R.id.viewRoot);
        TextView textContent = contentView.findViewById(R.id.textContent);
        // Lets a long explanation scroll inside the TextView instead of running past the dialog.
        textContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextView textOk = contentView.findViewById(R.id.textOk);
        // The back key can cancel it but a touch outside cannot, so besides back only the close
        // icon and the confirm button dismiss it.
        final Dialog dialog = getDialog(mContext, R.style.notificationStyle, true, false, viewGroup);
        // With an empty helpText, the text already in the layout is kept.
        if (!StringUtils.isEmpty(helpText)) {
            textContent.setText(helpText);
        }
        textOk.setText("确认");
        //关闭
        contentView.findViewById(R.id.close).setOnClickListener(view -> dialog.dismiss());
        textOk.setOnClickListener(view -> dialog.dismiss());
        // For a non-Activity context or a finishing Activity, the dialog is built and returned but
        // never shown, because showing a window for an Activity that is going away can fail.
        if (mContext instanceof Activity) {
            if (!((Activity) mContext).isFinishing()) {
                dialog.show();
            }
        }
        return dialog;
    }


    /**
     * 领取宝箱
     */
    public static Dialog showChestReceiveDialog(Context mContext, int gainCreditNumber, int gainCouponNumber, String titleName, int gainQuanExprire) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_chest_receive, null);
        ViewGroup viewGroup = contentView.findViewById(R.id.viewRoot);
        ImageView ivLogo = contentView.findViewById(R.id.iv_logo);
        TextView tv_content = contentView.findViewById(R.id.tv_content);
        TextView textOk = contentView.findViewById(R.id.textOk);
        final Dialog dialog = getDialog(mContext, R.style.notificationStyle, true, false, viewGroup);

        //关闭
        contentView.findViewById(R.id.close).setOnClickListener(view -> dialog.dismiss());

        //宝箱内容说明
        SpannableString spannableString = null;
        // With coupons, a combined message covers credit, coupons and an expiry line; otherwise
        // only the credit message is used. The icon changes to match.
        if (gainCouponNumber > 0) {//判断是有免费阅读券或者喵饼
            ivLogo.setImageResource(R.mipmap.icon_chest_receive_credit_quan);
            String credit = "获得" + gainCreditNumber + "喵饼";
            String coupon = "付费漫画《" + titleName + "》的免费阅读券" + gainCouponNumber + "张";
            String exprie = "\n" + "请在" + gainQuanExprire + "日内使用";
            String alltext = "恭喜您" + credit + "及" + coupon + exprie;
            spannableString = new SpannableString(alltext);
            // Span indices are recomputed from the same strings, so they fit any digit count.
            // Example: gainCreditNumber 20 makes credit six characters long, so this span covers
            // indices 3 to 9, from just after the three-character greeting to the end of the
            // credit text.
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.btn_bg_color)), 3, ("恭喜您" + credit).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//改变前半部分字体颜色
            // This span starts one character later to skip the joiner. Continuing the example, it
            // starts at 10. For titleName "X" and 2 coupons, the coupon text is 15 characters
            // long, so the span ends at 25. The expiry line after it keeps the default colour.
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.btn_bg_color)), ("恭喜您" + credit + "及").length(), ("恭喜您" + credit + "及" + coupon).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//改变后半部分字体颜色
        } else {
            ivLogo.setImageResource(R.mipmap.icon_chest_receive_credit);
            String credit = "获得" + gainCreditNumber + "喵饼！";
            String alltext = "恭喜您" + credit;
            spannableString = new SpannableString(alltext);
            // Without coupons, the coloured span runs from index 3 to the end, including the
            // trailing exclamation mark.
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.btn_bg_color)), 3, ("恭喜您" + credit).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//改变前半部分字体颜色
        }
        tv_content.setText(spannableString);

        textOk.setText("确认");
        textOk.setOnClickListener(view -> dialog.dismiss());
        if (mContext instanceof Activity) {
            if (!((Activity) mContext).isFinishing()) {
                dialog.show();
            }
        }
        return dialog;
    }


    /**
     * 显示圆形加载框
     */
    public static Dialog showCirleLoadingDialog(Context paramContext) {
        // Reuses the text loader's layout but hides its text, so only the ProgressBar shows.
        // setLoadingText still finds this TextView and returns true, but any text it sets stays
        // hidden.
        View v = LayoutInflater.from(paramContext).inflate(R.layout.dialog_loading_text, null);
        TextView textLoading = v.findViewById(R.id.textLoading);
        textLoading.setVisibility(View.GONE);
        ProgressBar progressBar = v.findViewById(R.id.imgLoading);
        Dialog loadingDialog = getDialog(paramContext, R.style.AppDialogTheme, v);
        progressBar.setVisibility(View.VISIBLE);
        // Loaders check for BaseActivity rather than Activity, so with any other context the
        // dialog is returned without being shown.
        if (paramContext instanceof BaseActivity) {
            if (!((BaseActivity) paramContext).isFinishing()) {
                loadingDialog.show();
            }
        }
        return loadingDialog;
    }

    /**
     * Opens a bottom action sheet with the download entry. Unlike the other methods, it shows at
     * once without checking whether the Activity is finishing, and it returns nothing.
     */
    public static void showDownLoadDialog(Activity activity, ActionSheetDialog.SelectDialogListener listener) {
        ActionSheetDialog dialog = new ActionSheetDialog(activity, R.style.BottomListFullScreen, listener, activity.getString(R.string.dialog_download));
        dialog.show();
    }

    /**
     * 显示带 [取消]按钮的提示框
     */
    public static Dialog showEditCancleNotification(Context paramContext, String ContentOne, String contentTwo,
                                                    String okText, String cancelText,
                                                    boolean isCancel, View.OnClickListener listener, View.OnClickListener cancelListener) {
        // Same layout as showNotification, but the buttons get fixed text colours instead of the
        // highlight option, and the top icon is left as the layout sets it.
        View v = LayoutInflater.from(paramContext).inflate(R.layout.dialog_notification, null);
        RelativeLayout vRoot = v.findViewById(R.id.viewRoot);
        TextView textContentOne = v.findViewById(R.id.textContentOne);
        TextView textContentTwo = v.findViewById(R.id.textContentTwo);
        TextView textOk = v.findViewById(R.id.textOk);
        TextView textCancel = v.findViewById(R.id.textCancel);
        // Each of the four text views is hidden when its string is empty, so an empty okText or
        // cancelText removes that button entirely.
        if (StringUtils.isEmpty(ContentOne)) {
            textContentOne.setVisibility(View.GONE);
        } else {
            textContentOne.setVisibility(View.VISIBLE);
            textContentOne.setText(ContentOne);
        }
        if (StringUtils.isEmpty(contentTwo)) {
            textContentTwo.setVisibility(View.GONE);
        } else {
            textContentTwo.setVisibility(View.VISIBLE);
            textContentTwo.setText(contentTwo);
        }
        if (StringUtils.isEmpty(okText)) {
            textOk.setVisibility(View.GONE);
        } else {
            textOk.setVisibility(View.VISIBLE);
            textOk.setText(okText);
            textOk.setTextColor(Color.parseColor("#33BBFF"));//确定
        }
        if (StringUtils.isEmpty(cancelText)) {
            textCancel.setVisibility(View.GONE);
        } else {
            textCancel.setVisibility(View.VISIBLE);
            textCancel.setText(cancelText);
            textCancel.setTextColor(Color.parseColor("#FF4D6A"));//取消
        }
        // The back key and outside touches both dismiss this dialog, and that path calls neither
        // listener.
        final Dialog dialog = getDialog(paramContext, R.style.notificationStyle, true, true, vRoot);
        // The tag records which button fired, so one listener shared by both buttons can tell them
        // apart. The dialog is dismissed before the callback runs.
        textCancel.setOnClickListener((View view) -> {
            view.setTag("cancel");
            dialog.dismiss();
            if (cancelListener != null) {
                cancelListener.onClick(view);
            }
        });
        textOk.setOnClickListener((View view) -> {
            view.setTag("ok");
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(view);
            }
        });
        if (paramContext instanceof Activity) {
            if (!((Activity) paramContext).isFinishing()) {
                dialog.show();
            }
        }
        return dialog;
    }

    /**
     * 昵称修改弹框
     */
    public static Dialog showEditNickNameDialog(@NonNull final Context context, String nickName, @NonNull OnEditNickNameSuccessListener editNickNameSuccessListener) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_edit_text, null);
        RelativeLayout vRoot = v.findViewById(R.id.viewRoot);
        final ClearEditText editText = v.findViewById(R.id.editText);
        TextView btnCancel = v.findViewById(R.id.btnCancel);
        TextView btnSuccess = v.findViewById(R.id.btnSuccess);
        editText.setText(nickName);
        // Posts the keyboard request 100 ms later on a Handler bound to the calling thread's
        // Looper, so it runs after this method has shown the dialog. The method must therefore run
        // on a thread with a Looper, normally the main thread.
        new Handler().postDelayed(() -> KeyboardUtils.showSoftInput(editText), 100);
        //文字变化监听
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Greys the confirm text whenever the trimmed input is empty. This is only a visual
            // hint; the click handler repeats the check.
            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(editText.getText().toString().trim())) {
                    btnSuccess.setTextColor(context.getResources().getColor(R.color.button_disabled));
                } else {
                    btnSuccess.setTextColor(context.getResources().getColor(R.color.normal_font_secondary));
                }
            }
        });
        // Sets the starting colour to match the prefilled text, because the watcher fires only on
        // later edits. It also puts the cursor after the prefilled name.
        if (!StringUtils.isEmpty(nickName)) {
            btnSuccess.setTextColor(context.getResources().getColor(R.color.normal_font_secondary));
            editText.setSelection(nickName.length());
        } else {
            btnSuccess.setTextColor(context.getResources().getColor(R.color.button_disabled));
        }
        final Dialog dialog = getDialog(context, R.style.notificationStyle, true, false, vRoot);
        btnCancel.setOnClickListener(view -> {
            view.setTag("cancel");
            dialog.dismiss();
            KeyboardUtils.hideSoftInput(editText);
            if (editNickNameSuccessListener != null) {
                editNickNameSuccessListener.onEditNickNameCancel();
            }

        });
        // Confirm hides the keyboard but never dismisses the dialog, so the caller closes it
        // through the returned Dialog. Blank input returns early and reports nothing. Otherwise
        // the listener gets the trimmed text and true when it equals nickName, so typing "Tom "
        // against "Tom" counts as unchanged. A null nickName always gives false.
        btnSuccess.setOnClickListener(view -> {
            view.setTag("ok");
            KeyboardUtils.hideSoftInput(editText);
            if (StringUtils.isEmpty(editText.getText().toString().trim())) {
                return;
            }

            if (editNickNameSuccessListener != null) {
                if (nickName != null && nickName.equals(editText.getText().toString().trim())) {
                    editNickNameSuccessListener.onEditNickNameSuccess(true, editText.getText().toString().trim());
                } else {
                    editNickNameSuccessListener.onEditNickNameSuccess(false, editText.getText().toString().trim());
                }
            }
        });
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                dialog.show();
            }
        }
        return dialog;
    }


    /**
     * Loader with the default loading string; see the String overload.
     */
    public static Dialog showLoadingDialog(Context paramContext) {
        return showLoadingDialog(paramContext, AppUtils.getString(R.string.loading_text_default));
    }

    /**
     * 显示带[确定]，[取消]按钮的提示框
     */
    public static Dialog showNotification(Context paramContext, String content, View.OnClickListener listener) {
        // Shorthand with isCancel false, giving the normal top icon and the fixed confirm and
        // cancel labels.
        return showNotification(paramContext, content, false, listener);
    }


    /**
     * 签到页推荐弹框
     */
    public static Dialog showSignRcmdComicDialog(Context mContext, ComicItemBean mBaseDialog, String primary, View.OnClickListener coverClick) {

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_sign_rcmd_comic, null);
        ViewGroup viewGroup = contentView.findViewById(R.id.viewRoot);
        //对话框上部文字
        TextView tv_tips = viewGroup.findViewById(R.id.tv_tips);
        ImageView iv_cover = viewGroup.findViewById(R.id.iv_cover);
        TextView tv_name = viewGroup.findViewById(R.id.tv_name);
        LinearLayout ll_cates = viewGroup.findViewById(R.id.ll_cates);
        ImageView close = viewGroup.findViewById(R.id.close);

        tv_tips.setText(primary);

        // Loads the cover with rounded corners, showing the placeholder image until it arrives.
        ImageLoader.loadRounded(mContext, mBaseDialog.comic_cover, 4, R.mipmap.ic_holder_follow_v, iv_cover);
        tv_name.setText(String.format("《%s》", mBaseDialog.comic_name));

        List<CateBean> cateBeans = mBaseDialog.mCateBeans;
        // Builds one chip per category with 10 dip text, 8 dp horizontal and 2 dp vertical
        // padding. Every chip but the first gets a 6 dp left margin, so chips are spaced without a
        // leading gap.
        if (cateBeans != null && cateBeans.size() > 0) {
            for (int i = 0; i < mBaseDialog.mCateBeans.size(); i++) {
                String cateName = mBaseDialog.mCateBeans.get(i).cate_cn_name;
                TextView tvCate = new TextView(mContext);
                tvCate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                int paddingLeft = ScreenUtils.dpToPxInt(8);
                int paddingTop = ScreenUtils.dpToPxInt(2);
                tvCate.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
                tvCate.setBackgroundResource(R.drawable.bg_cate_radius_8);
                if (i != 0) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.leftMargin = ScreenUtils.dpToPxInt(6);
                    tvCate.setLayoutParams(lp);
                }
                tvCate.setText(cateName);
                tvCate.setTextColor(mContext.getResources().getColor(CateIconUtils.getCateTextColor(cateName)));
                // The cast requires bg_cate_radius_8 to inflate as a GradientDrawable, or this
                // throws ClassCastException. Both the text colour and the fill colour are looked
                // up from the category name.
                GradientDrawable myGrad = (GradientDrawable) tvCate.getBackground();
                myGrad.setColor(mContext.getResources().getColor(CateIconUtils.getCateBgColor(cateName)));
                ll_cates.addView(tvCate);
            }
        }


        // The listeners below are attached after show(); clicks are delivered later on the same
        // thread, so none are missed.
        final Dialog dialog = getDialog(mContext, R.style.notificationStyle, true, false, viewGroup);
        if (mContext instanceof Activity) {
            if (!((Activity) mContext).isFinishing()) {
                dialog.show();
            }
        }
        //右上角关闭
        close.setOnClickListener(view -> dialog.dismiss());
        // A cover tap dismisses first, then forwards the click with the cover ImageView as its
        // argument.
        iv_cover.setOnClickListener(view -> {
            dialog.dismiss();
            if (coverClick != null) {
                coverClick.onClick(iv_cover);
            }
        });
        return dialog;

    }

    /**
     * 顶部icon,带取消按钮
     */
    public static Dialog showNotification(Context paramContext, String contentOne,
                                          String contentTwo, String okText, String cancelText, boolean isCancel,
                                          View.OnClickListener listener) {
        return showNotification(paramContext, contentOne, contentTwo, okText, cancelText, isCancel, false, listener, null);
    }

    /**
     * 顶部icon,带取消按钮
     */
    public static Dialog showNotification(Context paramContext, String contentOne,
                                          String contentTwo, String okText, String cancelText, boolean isCancel,
                                          boolean highlightStyle, View.OnClickListener listener, View.OnClickListener cancelClick) {
        // The most general notification, which the shorter overloads call. isCancel only chooses
        // the top icon between the tips and normal images; it does not change cancelability.
        View v = LayoutInflater.from(paramContext).inflate(R.layout.dialog_notification, null);
        RelativeLayout vRoot = v.findViewById(R.id.viewRoot);
        ImageView iv_top_logo = v.findViewById(R.id.iv_top_logo);
        TextView textContentOne = v.findViewById(R.id.textContentOne);
        TextView textContentTwo = v.findViewById(R.id.textContentTwo);
        TextView textOk = v.findViewById(R.id.textOk);
        TextView textCancel = v.findViewById(R.id.textCancel);
        if (isCancel) {
            iv_top_logo.setImageResource(R.mipmap.icon_dialog_top_tips);
        } else {
            iv_top_logo.setImageResource(R.mipmap.icon_dialog_top_normal);
        }
        if (StringUtils.isEmpty(contentOne)) {
            textContentOne.setVisibility(View.GONE);
        } else {
            textContentOne.setVisibility(View.VISIBLE);
            textContentOne.setText(contentOne);
        }
        if (StringUtils.isEmpty(contentTwo)) {
            textContentTwo.setVisibility(View.GONE);
        } else {
            textContentTwo.setVisibility(View.VISIBLE);
            textContentTwo.setText(contentTwo);
        }
        // An empty okText or cancelText hides that button, so the same layout can also give a
        // single-button dialog.
        if (StringUtils.isEmpty(okText)) {
            textOk.setVisibility(View.GONE);
        } else {
            textOk.setVisibility(View.VISIBLE);
            textOk.setText(okText);
        }
        if (StringUtils.isEmpty(cancelText)) {
            textCancel.setVisibility(View.GONE);
        } else {
            textCancel.setVisibility(View.VISIBLE);
            textCancel.setText(cancelText);
        }

        // Highlight swaps the emphasis between the buttons. Cancel gets a filled background with
        // white text, confirm gets a bordered background with secondary text, and the first
        // content line gets a darker colour.
        if (highlightStyle) {
            textCancel.setBackgroundResource(R.drawable.bg_btn_radius_4);
            textOk.setBackgroundResource(R.drawable.bg_broder_ccc_4);
            textCancel.setTextColor(paramContext.getResources().getColor(R.color.white));
            textOk.setTextColor(paramContext.getResources().getColor(R.color.normal_font_secondary));
            textContentOne.setTextColor(paramContext.getResources().getColor(R.color.color_1A1A1A));
        }

        // The back key and outside touches both dismiss this dialog, and neither calls listener or
        // cancelClick; only the two buttons do.
        final Dialog dialog = getDialog(paramContext, R.style.notificationStyle, true, true, vRoot);
        textCancel.setOnClickListener((View view) -> {
            view.setTag("cancel");
            dialog.dismiss();
            if (cancelClick != null) {
                cancelClick.onClick(view);
            }
        });
        textOk.setOnClickListener((View view) -> {
            // The tag is set before dismissing so a shared listener can read which button was
            // pressed.
            view.setTag("ok");
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(view);
            }
        });
        if (paramContext instanceof Activity) {
            if (!((Activity) paramContext).isFinishing()) {
                dialog.show();
            }
        }
        return dialog;
    }


    /**
     * 单按钮提示框
     */
    public static Dialog showSingleButtonDialog(Context mContext, String titleText, String text, boolean isShowCancel, View.OnClickListener clickListener) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_single_button, null);
        RelativeLayout vRoot = v.findViewById(R.id.viewRoot);
        TextView tv_content = v.findViewById(R.id.textContent);
        TextView tv_ok = v.findViewById(R.id.textOk);
        TextView tv_cancel = v.findViewById(R.id.textCancel);
        // The back key and outside touches both close this dialog without calling clickListener.
        final Dialog dialog = getDialog(mContext, R.style.notificationStyle, true, true, vRoot);
        // An empty titleText or text keeps the text already in the layout for the message or the
        // button.
        if (!StringUtils.isEmpty(titleText)) {
            tv_content.setText(titleText);
        }

        tv_cancel.setVisibility(isShowCancel ? View.VISIBLE : View.GONE);
        tv_cancel.setOnClickListener(v1 -> {
            dialog.dismiss();
        });

        if (!StringUtils.isEmpty(text)) {
            tv_ok.setText(text);
        }

        // Confirm acts only when clickListener is non-null: it then dismisses and forwards the
        // click. With a null listener, tapping confirm leaves the dialog open, and it closes only
        // by back, an outside touch or the optional cancel button.
        tv_ok.setOnClickListener(v1 -> {
            if (clickListener != null) {
                dialog.dismiss();
                clickListener.onClick(v1);
            }
        });

        if (mContext instanceof Activity) {
            if (!((Activity) mContext).isFinishing()) {
                dialog.show();
            }
        }
        return dialog;
    }


    /**
     * 显示带[确定]，[取消]按钮的提示框
     */
    public static Dialog showNotification(Context paramContext, String content, boolean isCancel,
                                          View.OnClickListener listener) {
        // Passes an empty contentTwo so the second line is hidden, and uses the fixed confirm and
        // cancel labels.
        return showNotification(paramContext, content, "", "确定", "取消", isCancel, listener);
    }

    /**
     * 显示睡眠动画加载框
     */
    public static Dialog showSleepLoadingDialog(Context paramContext) {
        View v = LayoutInflater.from(paramContext).inflate(R.layout.dialog_loading_sleep, null);
        ImageView imgGirlSleep = v.findViewById(R.id.imgGirlSleep);
        // The cast requires the layout's image to be an AnimationDrawable. The animation starts
        // before the dialog is shown and is stopped in the dismiss listener, so it does not keep
        // running once the dialog is gone.
        AnimationDrawable animation = (AnimationDrawable) imgGirlSleep.getDrawable();
        animation.start();
        Dialog loadingDialog = getDialog(paramContext, R.style.AppDialogTheme, v);
        if (paramContext instanceof BaseActivity) {
            if (!((BaseActivity) paramContext).isFinishing()) {
                loadingDialog.show();
            }
        }
        loadingDialog.setOnDismissListener((dialog) -> {
            if (animation != null) {
                animation.stop();
            }
        });
        return loadingDialog;
    }

    /**
     * 显示[加载中]加载对话框
     */
    public static Dialog showLoadingDialog(Context paramContext, @StringRes int textResId) {
        // Resolves the string resource, then builds a new loader through the String overload.
        return showLoadingDialog(paramContext, AppUtils.getString(textResId));
    }

    /**
     * 带[取消]按钮的对话框
     */
    public static Dialog showNotification(Context paramContext, String content,
                                          View.OnClickListener listener, View.OnClickListener cancelClick) {
        // Like the three-argument shorthand but with a cancel callback, using the normal top icon
        // and no highlight.
        return showNotification(paramContext, content, "", "确定", "取消", false, false, listener, cancelClick);
    }

    /**
     * 显示 modified text 后的loading对话框，避免重新创建dialog对象.
     */
    public static Dialog showLoadingDialog(Context paramContext, Dialog loadingDialog, @StringRes int textResId) {
        // Reuses the given dialog when setLoadingText could update its text, and shows it again if
        // it was hidden; this path skips the Activity finishing check. With a null dialog, or one
        // without the text view, a new loader is built instead. Example: a first call with null
        // builds a dialog, and later calls with that returned instance only swap its text.
        if (setLoadingText(loadingDialog, textResId)) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            return loadingDialog;
        } else {
            return showLoadingDialog(paramContext, AppUtils.getString(textResId));
        }
    }


    /**
     * Five-argument builder: cancel decides whether the back key dismisses, and modal goes to
     * setCanceledOnTouchOutside, so true lets an outside touch dismiss the dialog.
     */
    private static Dialog getDialog(Context paramContext, int paramInt, boolean cancel, boolean modal, View view) {
        Dialog localDialog = new Dialog(paramContext, paramInt);
        WindowHelper.setNightWindowType(paramContext, localDialog);
        localDialog.setCancelable(cancel);
        localDialog.setCanceledOnTouchOutside(modal);
        localDialog.setContentView(view, normalParms);
        return localDialog;
    }

    /**
     * 显示 加载窗口.
     *
     * @param paramContext 上下文
     * @param loadingText  提示文字
     */
    public static Dialog showLoadingDialog(Context paramContext, String loadingText) {
        View v = LayoutInflater.from(paramContext).inflate(R.layout.dialog_loading_text, null);
        TextView textLoading = v.findViewById(R.id.textLoading);
        // Falls back to the default loading string when loadingText is empty, so the label is
        // never blank.
        if (!StringUtils.isEmpty(loadingText)) {
            textLoading.setText(loadingText);
        } else {
            textLoading.setText(AppUtils.getString(R.string.loading_text_default));
        }
        ProgressBar progressBar = v.findViewById(R.id.imgLoading);
        Dialog loadingDialog = getDialog(paramContext, R.style.AppDialogTheme, v);
        progressBar.setVisibility(View.VISIBLE);
        if (paramContext instanceof BaseActivity) {
            if (!((BaseActivity) paramContext).isFinishing()) {
                loadingDialog.show();
            }
        }
        return loadingDialog;
    }
}
