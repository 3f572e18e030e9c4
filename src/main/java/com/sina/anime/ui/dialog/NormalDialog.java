/*
 * A configurable two-button alert dialog driven by a serializable Setting. A caller builds the
 * Setting with chained setters or through start, and newInstance places it in the fragment
 * arguments. configView reads it back and applies it to the bound views: button visibility and
 * styles, the two text blocks with optional colored spans, close icons, top logo, an optional
 * animated image, padding that depends on orientation, and an optional stacked button layout.
 * Click listeners live in fields rather than in the Setting. onViewClicked records which button
 * was pressed, dismisses as the Setting says, then runs the listener.
 */
package com.sina.anime.ui.dialog;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.view.InkImageView;
import com.tortetor.common.utils.ScreenUtils;
import com.tortetor.common.utils.StatusBarUtils;
import com.tortetor.common.view.statebutton.ContentIndex;
import com.tortetor.common.view.statebutton.StateButton;
import com.tortetor.common.view.statebutton.StateButtonStyle;
import com.tortetor.common.view.statebutton.StateContentColor;

import app.image.ImageLoader;

import java.io.Serializable;

public class NormalDialog extends BaseDialog {
    @BindView(R.id.btnCloseRight)
    ImageView mBtnCloseRight;
    @BindView(R.id.iv_top_logo)
    ImageView iv_top_logo;
    @BindView(R.id.btnCloseBottom)
    ImageView mBtnCloseBottom;
    @BindView(R.id.textContent1)
    TextView mTextContent1;
    @BindView(R.id.textContent2)
    TextView mTextContent2;
    @BindView(R.id.btn1)
    StateButton mBtn1;
    @BindView(R.id.btn2)
    StateButton mBtn2;
    @BindView(R.id.imgContent)
    InkImageView mImgContent;
    @BindView(R.id.textContent)
    View mTextContent;
    @BindView(R.id.bottom)
    View mViewBottom;

    /**
     * Not saved in the arguments, so only the instance they were set on has them; the newInstance
     * overload with listeners sets them right after construction.
     */
    View.OnClickListener btn1ClickListener;
    View.OnClickListener btn2ClickListener;

    /**
     * Set to true when the matching button is clicked and never reset here, so a caller can check
     * after dismissal which button ended the dialog.
     */
    public boolean mClickBtn1;
    public boolean mClickBtn2;

    /**
     * Holds every display option. It travels through the fragment arguments as a Serializable, so
     * everything it holds, including imgContent and the style objects, must be serializable for
     * the Bundle to be saved.
     */
    public static class Setting implements Serializable {
        public CharSequence text1;
        public CharSequence text2;
        public CharSequence btn1;
        public CharSequence btn2;
        public StateContentColor stateContentColor;
        public StateButtonStyle btnStyle1;
        public StateButtonStyle btnStyle2;
        public Object imgContent;//imageloader 支持的类型

        /**
         * configView treats zero as "keep the layout's color", so a value of 0x00000000 cannot be
         * applied.
         */
        public int textColor1 = 0xFF333333;
        public int textColor2 = 0xFF333333;

        /**
         * Passed to TextView.setTextSize, which reads the number in scaled pixels (sp).
         */
        public int textSize1 = 14;
        public int textSize2 = 14;
        /**
         * Applied in configView as the top padding of the second text, converted from dp to
         * pixels.
         */
        public int textMarginDP = 12; //text1 和 text2 之间的间距

        public boolean showRightClose = false;
        public boolean showBottomClose = true;
        /**
         * configView checks these before running the listener, so the dismiss is requested first
         * and the listener runs after it.
         */
        public boolean closeWhenClickBtn1 = true;//是否默认 执行button点击后关闭
        public boolean closeWhenClickBtn2 = true;
        /**
         * Chooses the tips top logo over the normal one; a nonzero topImgRes overrides either
         * choice.
         */
        public boolean isHint = false;//是否是警告

        /**
         * When true, btnStyle1 and btnStyle2 are ignored: btn1 gets a filled red style and btn2 a
         * grey outline.
         */
        public boolean redButtonLeft = false;//红色按钮放左边，覆盖btnStyle1,btnStyle2(diy设置)

        /**
         * The image shows only when this is true and imgContent is non-null. No setter exists, so
         * callers assign the field directly.
         */
        public boolean showImgContent = false;
        public boolean showImgContentAnim = false;//动画：图片缩放并摆动
        /**
         * Stacks btn1 above btn2 at full width instead of side by side; the work is done at the
         * end of configView.
         */
        public boolean showBtnUpAndDown = false;

        /**
         * Zero leaves the logo chosen by isHint in place.
         */
        public int topImgRes = 0;

        /**
         * Each call builds a fresh style object, so changing one result does not affect other
         * dialogs.
         */
        public static StateButtonStyle getBgRedBtn() {
            return new StateButtonStyle().setBgColor(0xFFFF6680).setBgPressColor(0xFFEE5570).setTextColor(0xFFFFFFFF);
        }

        public static StateButtonStyle getStorkRedBtn() {
            return new StateButtonStyle().setStrokeWidthDP(0.5f).setStrokeColor(0xFFFF6680).setStrokePressColor(0xFFEE5570).setTextColor(0xFFFF6680);

        }

        public static StateButtonStyle getStorkCCBtn() {
            return new StateButtonStyle().setStrokeWidthDP(0.5f).setStrokeColor(0xFFCCCCCC).setStrokePressColor(0xFFDDDDDD).setTextColor(0xFF666666);

        }

        public Setting setHint(boolean hint) {
            isHint = hint;
            return this;
        }

        public Setting setShowRightClose(boolean showRightClose) {
            this.showRightClose = showRightClose;
            return this;
        }

        public Setting setShowBottomClose(boolean showBottomClose) {
            this.showBottomClose = showBottomClose;
            return this;
        }

        public Setting setTextColor1(int textColor1) {
            this.textColor1 = textColor1;
            return this;
        }

        public Setting setTextColor2(int textColor2) {
            this.textColor2 = textColor2;
            return this;
        }

        public Setting setText1(CharSequence text1) {
            this.text1 = text1;
            return this;
        }

        public Setting setText2(CharSequence text2) {
            this.text2 = text2;
            return this;
        }

        public Setting setStateContentColor(StateContentColor stateContentColor) {
            this.stateContentColor = stateContentColor;
            return this;
        }

        public Setting setBtn1(CharSequence btn1) {
            this.btn1 = btn1;
            return this;
        }

        public Setting setBtn2(CharSequence btn2) {
            this.btn2 = btn2;
            return this;
        }

        public Setting setTextSize1(int textSize1) {
            this.textSize1 = textSize1;
            return this;
        }

        public Setting setTextSize2(int textSize2) {
            this.textSize2 = textSize2;
            return this;
        }

        public Setting setTextMarginDP(int textMarginDP) {
            this.textMarginDP = textMarginDP;
            return this;
        }

        public Setting setBtnStyle1(StateButtonStyle btnStyle1) {
            this.btnStyle1 = btnStyle1;
            return this;
        }

        public Setting setBtnStyle2(StateButtonStyle btnStyle2) {
            this.btnStyle2 = btnStyle2;
            return this;
        }

        public Setting setRedButtonLeft(boolean redButtonLeft) {
            this.redButtonLeft = redButtonLeft;
            return this;
        }

        public Setting setImgContent(Object imgContent) {
            this.imgContent = imgContent;
            return this;
        }

        public Setting setTopImgRes(int topImgRes) {
            this.topImgRes = topImgRes;
            return this;
        }
    }




    private Setting setting;
    Unbinder unbinder;

    private void playImgContentAnim(){
        if(mImgContent == null){
            return;
        }
        // Scales 1.0 to 0.8 and back while swinging from -5 to 5 degrees over 1500 ms. Reverse
        // mode and infinite repeat keep it going until the image view leaves its window.
        PropertyValuesHolder scaleX_a = PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0.0f,1.0f),Keyframe.ofFloat(0.5f,0.8f),Keyframe.ofFloat(1.0f,1.0f));
        PropertyValuesHolder scaleY_a = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0.0f,1.0f),Keyframe.ofFloat(0.5f,0.8f),Keyframe.ofFloat(1.0f,1.0f));
        PropertyValuesHolder rotation_a = PropertyValuesHolder.ofKeyframe(View.ROTATION, Keyframe.ofFloat(0.0f,-5.0f),Keyframe.ofFloat(0.5f,5.0f),Keyframe.ofFloat(1.0f,-5.0f));
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mImgContent, scaleX_a,scaleY_a,rotation_a);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
        // Reattaching restarts the animator only when it is not already running; isStarted is
        // false after the cancel done on detach.
        mImgContent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!animator.isStarted()) {
                    animator.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                animator.cancel();
            }
        });
    }

    /**
     * Builds a Setting from these arguments and leaves every other field at its default: both
     * buttons close on click and no image is shown. The dialog is then shown at once on the
     * activity's support fragment manager, tagged with the class's simple name.
     */
    public static NormalDialog start(AppCompatActivity context, @Nullable String text1, @Nullable String btn1, @NonNull String btn2,
                                     @Nullable View.OnClickListener btn1ClickListener,
                                     @Nullable View.OnClickListener btn2ClickListener,
                                     boolean showRightClose,
                                     boolean showBottomClose,
                                     boolean isHint
    ) {
        Setting setting = new Setting();
        setting.text1 = text1;
        setting.btn1 = btn1;
        setting.btn2 = btn2;
        setting.showRightClose = showRightClose;
        setting.showBottomClose = showBottomClose;
        setting.isHint = isHint;
        NormalDialog dialog = NormalDialog.newInstance(setting, btn1ClickListener, btn2ClickListener);
        dialog.show(context.getSupportFragmentManager(), NormalDialog.class.getSimpleName());
        return dialog;
    }

    public static Setting buildSetting() {
        return new Setting();
    }

    /**
     * Has no listeners; setBtn1ClickListener and setBtn2ClickListener can be called afterwards, as
     * long as it is before a click.
     */
    public static NormalDialog newInstance(@NonNull Setting setting) {

        Bundle args = new Bundle();
        NormalDialog fragment = new NormalDialog();
        args.putSerializable("setting", setting);
        fragment.setArguments(args);
        return fragment;
    }

    public static NormalDialog newInstance(@NonNull Setting setting,
                                           @Nullable View.OnClickListener btn1ClickListener,
                                           @Nullable View.OnClickListener btn2ClickListener) {

        Bundle args = new Bundle();
        NormalDialog fragment = new NormalDialog();
        args.putSerializable("setting", setting);
        fragment.setArguments(args);

        fragment.setBtn1ClickListener(btn1ClickListener);
        fragment.setBtn2ClickListener(btn2ClickListener);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_normal;
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    /**
     * Needs arguments from newInstance. Without the "setting" entry the first access to setting
     * throws.
     */
    @Override
    protected void configView(View view) {
        setting = (Setting) getArguments().getSerializable("setting");
        // An empty label hides that button and gives the remaining one a 24 dp margin: right for
        // btn2, left for btn1. When both labels are empty, both buttons are hidden.
        if (TextUtils.isEmpty(setting.btn1)) {
            mBtn1.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = ((ConstraintLayout.LayoutParams) mBtn2.getLayoutParams());
            layoutParams.rightMargin = ScreenUtils.dpToPx(24);
        }
        if (TextUtils.isEmpty(setting.btn2)) {
            mBtn2.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = ((ConstraintLayout.LayoutParams) mBtn1.getLayoutParams());
            layoutParams.leftMargin = ScreenUtils.dpToPx(24);
        }
        if (setting.redButtonLeft) {
            Setting.getBgRedBtn().setButtonStyle(mBtn1);
            Setting.getStorkCCBtn().setButtonStyle(mBtn2);
        } else {
            if (setting.btnStyle1 != null) {
                setting.btnStyle1.setButtonStyle(mBtn1);
            }
            if (setting.btnStyle2 != null) {
                setting.btnStyle2.setButtonStyle(mBtn2);
            }
        }
        mBtn1.setText(setting.btn1);
        mBtn2.setText(setting.btn2);
        mTextContent1.setText(setting.text1);
        // When text2 is empty, the view keeps whatever visibility the layout gave it.
        if (!TextUtils.isEmpty(setting.text2)) {
            mTextContent2.setVisibility(View.VISIBLE);
            if (setting.stateContentColor != null) {
                // With a StateContentColor, its content is displayed instead of text2, and each
                // ContentIndex colors characters from start up to, but not including, end. text2
                // is used only when the content or the position list is empty. Example: content
                // "Pay 10 coins" with start 4 and end 6 colors "10". Indices outside the content
                // make setSpan throw.
                if (setting.stateContentColor.posList.isEmpty() || TextUtils.isEmpty(setting.stateContentColor.content)) {
                    mTextContent2.setText(setting.text2);
                } else {
                    SpannableString spannableString = new SpannableString(setting.stateContentColor.content);
                    for (int i = 0; i < setting.stateContentColor.posList.size(); i++) {
                        ContentIndex contentIndex = setting.stateContentColor.posList.get(i);
                        spannableString.setSpan(new ForegroundColorSpan(contentIndex.color), contentIndex.start, contentIndex.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    mTextContent2.setText(spannableString);
                }
            } else {
                mTextContent2.setText(setting.text2);
            }
        }
        mTextContent1.setTextSize(setting.textSize1);
        mTextContent2.setTextSize(setting.textSize2);
        mTextContent2.setPadding(mTextContent2.getPaddingLeft(), ScreenUtils.dpToPx(setting.textMarginDP), mTextContent2.getPaddingRight(), mTextContent2.getPaddingBottom());
        if (setting.textColor1 != 0) {
            mTextContent1.setTextColor(setting.textColor1);
        }
        if (setting.textColor2 != 0) {
            mTextContent2.setTextColor(setting.textColor2);
        }
        mBtnCloseRight.setVisibility(setting.showRightClose ? View.VISIBLE : View.GONE);
        mBtnCloseBottom.setVisibility(setting.showBottomClose ? View.VISIBLE : View.GONE);

        if (setting.isHint) {
            iv_top_logo.setImageResource(R.mipmap.icon_dialog_top_tips);
        } else {
            iv_top_logo.setImageResource(R.mipmap.icon_dialog_top_normal);
        }

        if(setting.topImgRes != 0){
            iv_top_logo.setImageResource(setting.topImgRes);
        }

        // When the image shows, the text block's padding becomes 16/20/16/12 dp; the landscape
        // branch below then overrides its top and bottom with 10 dp.
        if(setting.showImgContent && setting.imgContent != null){
            mImgContent.setVisibility(View.VISIBLE);
            ImageLoader.loadSimple(getContext(),setting.imgContent,0,mImgContent);
            mTextContent.setPadding(ScreenUtils.dpToPx(16),ScreenUtils.dpToPx(20), ScreenUtils.dpToPx(16),ScreenUtils.dpToPx(12));
            if(setting.showImgContentAnim){
                playImgContentAnim();
            }
        }else{
            mImgContent.setVisibility(View.GONE);
        }

        // In landscape the right close icon is forced on and the bottom one off, whatever the
        // Setting says, and the text padding shrinks to 10 dp top and bottom. This runs after the
        // Setting is applied, so it takes precedence.
        boolean isPortrait = getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (!isPortrait) {
            mBtnCloseRight.setVisibility(View.VISIBLE);
            mBtnCloseBottom.setVisibility(View.GONE);
            int p = ScreenUtils.dpToPx(10);
            mTextContent.setPadding(mTextContent.getPaddingLeft(), p, mTextContent.getPaddingRight(), p);
        }else{
            // In portrait, the inherited root view gets bottom padding equal to the navigation bar
            // height, so the content sits above the bar.
            if (Build.VERSION.SDK_INT >= 19) {
                mRootView.setPadding(0,0,0,StatusBarUtils.getNavigationBarHeight(getActivity()));
            }
        }

        // The bottom container is 120 dp tall for two stacked buttons, 64 dp for one and 0 for
        // none. These checks rely on the hiding done at the top of configView.
        if(setting.showBtnUpAndDown){
            ViewGroup.LayoutParams layoutParams = mViewBottom.getLayoutParams();
            if (mBtn1.getVisibility() == View.VISIBLE && mBtn2.getVisibility() == View.VISIBLE) {
                layoutParams.height = ScreenUtils.dpToPx(120);
            } else if (mBtn1.getVisibility() == View.GONE && mBtn2.getVisibility() == View.GONE) {
                layoutParams.height = 0;
            } else {
                layoutParams.height = ScreenUtils.dpToPx(64);
            }

            // Width 0 with left and right constraints to the bottom container stretches each
            // button between its 16 dp margins. Replacing the params drops the 24 dp margin set
            // earlier. For two buttons, 44 + 12 + 44 + 20 = 120 dp, which matches the container
            // height.
            ConstraintLayout.LayoutParams params1 = new ConstraintLayout.LayoutParams(0,ScreenUtils.dpToPx(44));
            params1.leftMargin = ScreenUtils.dpToPx(16);
            params1.rightMargin = ScreenUtils.dpToPx(16);
            params1.leftToLeft = R.id.bottom;
            params1.rightToRight = R.id.bottom;
            params1.topToTop = R.id.bottom;
            mBtn1.setLayoutParams(params1);

            ConstraintLayout.LayoutParams params2 = new ConstraintLayout.LayoutParams(0,ScreenUtils.dpToPx(44));
            params2.leftMargin = ScreenUtils.dpToPx(16);
            params2.rightMargin = ScreenUtils.dpToPx(16);
            params2.topMargin = ScreenUtils.dpToPx(12);
            params2.bottomMargin = ScreenUtils.dpToPx(20);
            params2.leftToLeft = R.id.bottom;
            params2.rightToRight = R.id.bottom;
            params2.topToBottom = R.id.btn1;
            mBtn2.setLayoutParams(params2);
        }
    }

    /**
     * Only landscape changes the window, making it full screen and full size; portrait keeps the
     * theme's window.
     */
    @Override
    protected void configWindow(Window window) {
        boolean isPortrait = getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (!isPortrait) {
            setFullScreen(window);
            setFullSize(window);
        }
    }

    /**
     * The close icons only dismiss and leave both click flags unset. For buttons, the dismiss
     * comes before the listener. If setting is still null, because configView has not run, the
     * button does not dismiss, but its listener still runs.
     */
    @OnClick({R.id.btnCloseRight, R.id.btnCloseBottom, R.id.btn1, R.id.btn2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnCloseRight:
            case R.id.btnCloseBottom:
                dismiss();
                break;
            case R.id.btn1:
                mClickBtn1 = true;
                if (setting != null && setting.closeWhenClickBtn1) {
                    dismiss();
                }
                if (btn1ClickListener != null) {
                    btn1ClickListener.onClick(view);
                }
                break;
            case R.id.btn2:
                mClickBtn2 = true;
                if (setting != null && setting.closeWhenClickBtn2) {
                    dismiss();
                }
                if (btn2ClickListener != null) {
                    btn2ClickListener.onClick(view);
                }
                break;
            default:
                break;
        }
    }

    /**
     * onViewClicked reads the field at click time, so the most recently set listener is the one
     * that runs.
     */
    public void setBtn1ClickListener(View.OnClickListener btn1ClickListener) {
        this.btn1ClickListener = btn1ClickListener;
    }

    public void setBtn2ClickListener(View.OnClickListener btn2ClickListener) {
        this.btn2ClickListener = btn2ClickListener;
    }
}
