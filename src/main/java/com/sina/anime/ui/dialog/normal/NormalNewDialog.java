/*
 * Shows a dialog with an optional image, up to two text lines and up to two buttons, each filled
 * from a serialized NormalNewDialogBuilder read out of the fragment arguments. configView finds
 * the views, applies text and styles, and hides any view whose text is empty; it then adjusts the
 * divider and image and gives an optional config listener a last chance to change things. Button
 * clicks arrive through onViewClicked, which records the press, calls the matching listener and
 * then dismisses if the builder allows it. Listeners are plain fields and are not part of the
 * builder, so they must be set on the dialog itself.
 */
package com.sina.anime.ui.dialog.normal;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.ui.listener.BtnEffectTouchListener;
import com.tortetor.common.utils.ScreenUtils;

public class NormalNewDialog extends BaseDialog {
    public TextView mTv1;
    public TextView mTv2;
    public View mLine1;
    public TextView mBtn1;
    public View mLine2;
    public TextView mBtn2;
    public ImageView mImg;
    /**
     * Set to true once the matching button is pressed and never reset here, so code that runs
     * after the dialog closes can tell which button, if any, was used.
     */
    public boolean mClickBtn1;
    public boolean mClickBtn2;

    public OnBtnClickListener btn1ClickListener;
    public OnBtnClickListener btn2ClickListener;
    public OnConfigViewListener onConfigViewListener;

    NormalNewDialogBuilder normalNewDialogBuilder;

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_nomral_new;
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @Override
    protected void configView(View view) {
        // The builder arrives through the arguments bundle that NormalNewDialogBuilder.build fills
        // under this key; without those arguments getArguments() is null and this line throws.
        normalNewDialogBuilder = (NormalNewDialogBuilder) getArguments().getSerializable("builder");
        mTv1 = view.findViewById(R.id.tv1);
        mTv2 = view.findViewById(R.id.tv2);
        mLine1 = view.findViewById(R.id.line1);
        mBtn1 = view.findViewById(R.id.btn1);
        mLine2 = view.findViewById(R.id.line2);
        mBtn2 = view.findViewById(R.id.btn2);
        mImg = view.findViewById(R.id.img);
        mBtn1.setOnTouchListener(new BtnEffectTouchListener(BtnEffectTouchListener.TYPE_ALPHA_6));
        mBtn2.setOnTouchListener(new BtnEffectTouchListener(BtnEffectTouchListener.TYPE_ALPHA_6));
        // Text is applied before any style because the style's colour span is built from the text
        // already in the view.
        setText(mTv1, normalNewDialogBuilder.text1, normalNewDialogBuilder.text1Style);
        setText(mTv2, normalNewDialogBuilder.text2, normalNewDialogBuilder.text2Style);
        setBtn(mBtn1, normalNewDialogBuilder.btn1Text, normalNewDialogBuilder.btn1Style);
        setBtn(mBtn2, normalNewDialogBuilder.btn2Text, normalNewDialogBuilder.btn2Style);
        // The divider between the buttons only makes sense when both are shown; if btn1Text is
        // empty, btn1 is GONE and so is this line.
        mLine2.setVisibility(mBtn1.getVisibility() == View.VISIBLE && mBtn2.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        mImg.setImageResource(normalNewDialogBuilder.imgRes);
        // Resource id 0 means no image; the next statement then drops the top margin of the first
        // text from 45dp to 18dp, since there is no picture above it.
        mImg.setVisibility(normalNewDialogBuilder.imgRes != 0 ? View.VISIBLE : View.GONE);
        ((ViewGroup.MarginLayoutParams) mTv1.getLayoutParams()).topMargin = ScreenUtils.dpToPx(normalNewDialogBuilder.imgRes != 0 ? 45.0F : 18.0F);
        // Runs after all builder settings are applied, so the listener can override any of them;
        // it is only called if it was set before configView runs.
        if (onConfigViewListener != null) {
            onConfigViewListener.onConfig(this);
        }
        // Only the non-default case is applied, which leaves the dialog's default cancelable state
        // untouched when the builder keeps cancelable true.
        if (!normalNewDialogBuilder.cancelable) {
            setCancelable(false);
        }
    }

    @Override
    protected void configWindow(Window window) {
        boolean isPortrait = getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // In landscape the window is switched to full screen and full size; portrait keeps the
        // theme's window settings.
        if (!isPortrait) {
            setFullScreen(window);
            setFullSize(window);
        }
    }

    private void setText(TextView tv, String text, NormalNewDialogTextStyle style) {
        // An empty or null text hides the view, but the text is still set, so a later style still
        // sees an empty string.
        tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        tv.setText(text);
        if (style != null) {
            style.setTextStyle(tv);
        }
    }

    private void setBtn(TextView tv, String text, NormalNewDialogTextStyle style) {
        tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        tv.setText(text);
        if (style != null) {
            style.setTextStyle(tv);
        } else if (tv == mBtn2) {
            tv.getPaint().setFakeBoldText(true);
        }
    }

    @OnClick({R.id.btn1, R.id.btn2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn1:
                // The flag is set before the listener runs, so the listener can already read it.
                mClickBtn1 = true;
                if (btn1ClickListener != null) {
                    btn1ClickListener.onClick(this);
                }
                // Dismissal comes after the listener, so the listener still sees the dialog
                // showing; with btn1ClickDismiss false the dialog stays open and the caller must
                // close it.
                if (normalNewDialogBuilder.btn1ClickDismiss) {
                    dismiss();
                }
                break;
            case R.id.btn2:
                mClickBtn2 = true;
                if (btn2ClickListener != null) {
                    btn2ClickListener.onClick(this);
                }
                if (normalNewDialogBuilder.btn2ClickDismiss) {
                    dismiss();
                }
                break;
        }
    }

    public interface OnBtnClickListener {
        void onClick(NormalNewDialog dialog);
    }

    public interface OnConfigViewListener {
        void onConfig(NormalNewDialog dialog);
    }

    public NormalNewDialog setBtn1ClickListener(OnBtnClickListener listener) {
        btn1ClickListener = listener;
        return this;
    }

    public NormalNewDialog setBtn2ClickListener(OnBtnClickListener listener) {
        btn2ClickListener = listener;
        return this;
    }

    public NormalNewDialog setOnConfigViewListener(OnConfigViewListener listener) {
        onConfigViewListener = listener;
        return this;
    }
}
