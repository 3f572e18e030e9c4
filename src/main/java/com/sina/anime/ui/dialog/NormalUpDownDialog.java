/*
 * Builds and shows a two-button confirmation dialog whose texts, button styles, logo, optional
 * image and close buttons all come from a Serializable Setting. newInstance stores the Setting in
 * the fragment arguments under "setting" and keeps the two click listeners on the instance.
 * configView reads the Setting back and applies it to the views bound by
 * NormalUpDownDialog_ViewBinding. configWindow and configView both check the activity's
 * orientation: landscape forces full screen and keeps only the top-right close button.
 * onViewClicked always dismisses first and then calls the matching listener, if one is set.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.tortetor.common.view.statebutton.StateButton;
import com.tortetor.common.view.statebutton.StateButtonStyle;

import app.image.ImageLoader;

import java.io.Serializable;

/**
 * @Description 普通弹窗
 */
public class NormalUpDownDialog extends BaseDialog {

    @BindView(R.id.btnCloseRight)
    ImageView mBtnCloseRight;
    /**
     * The container around both texts; configView changes its padding for image content and for
     * landscape.
     */
    @BindView(R.id.textContent)
    View mTextContent;
    @BindView(R.id.textContent1)
    TextView mTextContent1;
    @BindView(R.id.textContent2)
    TextView mTextContent2;
    @BindView(R.id.btn1)
    StateButton mBtn1;
    @BindView(R.id.btn2)
    StateButton mBtn2;
    @BindView(R.id.btnCloseBottom)
    ImageView mBtnCloseBottom;
    @BindView(R.id.iv_top_logo)
    ImageView iv_top_logo;
    @BindView(R.id.imgContent)
    InkImageView mImgContent;
    /**
     * 显示"左键"按钮点击事件
     */
    View.OnClickListener btn1ClickListener;
    /**
     * 显示"右键"按钮点击事件
     */
    View.OnClickListener btn2ClickListener;

    Unbinder unbinder;

    /**
     * Returns a fresh Setting with the defaults declared in that class; fill it and pass it to
     * newInstance.
     */
    public static Setting buildSetting() {
        return new Setting();
    }

    /**
     * The Setting travels in the arguments bundle, while the listeners are kept only as fields of
     * this instance. Either listener may be null, in which case that button just dismisses the
     * dialog.
     */
    public static NormalUpDownDialog newInstance(@NonNull Setting setting,
                                           @Nullable View.OnClickListener btn1ClickListener,
                                           @Nullable View.OnClickListener btn2ClickListener) {

        NormalUpDownDialog dialog = new NormalUpDownDialog();
        Bundle args = new Bundle();
        args.putSerializable("setting", setting);
        dialog.setArguments(args);
        dialog.setBtn1ClickListener(btn1ClickListener);
        dialog.setBtn2ClickListener(btn2ClickListener);
        return dialog;
    }

    /**
     * 快速启动NormalUpDownDialog
     * 1.text2默认为空， 所有 textSize1 默认为 14
     * 2.textColor1、2 采用 setting 默认值
     * 3.showCloseBottom是否展示底部关闭按钮（是否旋屏）
     *
     * @param activity           Activity
     * @param text1              text1 可为null
     * @param btn1               btn1 可为null
     * @param btn2               btn2 不可为null
     */
    public static NormalUpDownDialog start(AppCompatActivity activity, @Nullable String text1, @Nullable String btn1,
                                     @NonNull String btn2, @Nullable View.OnClickListener btn1ClickListener, @Nullable View.OnClickListener btn2ClickListener,
                                     boolean showRightClose, boolean showCloseBottom, boolean isHint) {
        // Only texts, buttons, close flags and the hint flag are set here. text2 stays null, so
        // its view is not made visible, and sizes, colours and styles keep the Setting defaults,
        // for example textSize1 of 14.
        Setting setting = new Setting();
        setting.setText1(text1);
        setting.setBtn1(btn1);
        setting.setBtn2(btn2);
        setting.setShowRightClose(showRightClose);
        setting.setShowBottomClose(showCloseBottom);
        setting.setHint(isHint);
        NormalUpDownDialog dialog = NormalUpDownDialog.newInstance(setting, btn1ClickListener, btn2ClickListener);
        // The simple class name is used as the fragment tag.
        dialog.show(activity.getSupportFragmentManager(), NormalUpDownDialog.class.getSimpleName());
        return dialog;
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_normal;
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @Override
    protected void configWindow(Window window) {
        // In landscape the window is made full screen and full size; portrait keeps the window as
        // the theme defines it.
        boolean isPortrait = (getActivity().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT);
        if (!isPortrait) {//全屏
            setFullScreen(window);
            setFullSize(window);
        }
    }


    @Override
    protected void configView(View view) {
        // The Setting is read from the arguments written by newInstance, so this dialog must be
        // created through newInstance or start.
        Setting setting = (Setting) getArguments().getSerializable("setting");

        //1.按钮是否展示
        if (TextUtils.isEmpty(setting.btn1)) {
            // When btn1 is missing, btn2 gets a 24 dp right margin so that it sits alone with even
            // spacing. If both texts are empty, both buttons are hidden.
            mBtn1.setVisibility(View.GONE);

            //边距设置 btn2 与 左右边各24dp
            ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) mBtn2.getLayoutParams();
            params2.rightMargin = ScreenUtils.dp2px(24);
        }
        if (TextUtils.isEmpty(setting.btn2)) {
            // The mirror case: btn2 is hidden and btn1 gets a 24 dp left margin.
            mBtn2.setVisibility(View.GONE);

            //边距设置 btn1 与 左右边各24dp
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mBtn1.getLayoutParams();
            params.leftMargin = ScreenUtils.dp2px(24);
        }

        //2.按钮样式
        if (setting.redButtonLeft) {
            // redButtonLeft takes priority. Any btnStyle1 or btnStyle2 in the Setting is ignored,
            // and the left button is filled red-style while the right one is outlined.
            Setting.getBgRedBtn().setButtonStyle(mBtn1);
            Setting.getStorkCCBtn().setButtonStyle(mBtn2);
        } else {
            // Without redButtonLeft, each button keeps its layout look unless the Setting gives it
            // a style.
            if (setting.btnStyle1 != null) {
                setting.btnStyle1.setButtonStyle(mBtn1);
            }
            if (setting.btnStyle2 != null) {
                setting.btnStyle2.setButtonStyle(mBtn2);
            }
        }

        //3.主副文案显示
        mBtn1.setText(setting.btn1);
        // Button and text1 texts are set even when null or empty; a hidden button's text has no
        // effect.
        mBtn2.setText(setting.btn2);
        mTextContent1.setText(setting.text1);
        // text2 is only made visible when it has content. Otherwise its visibility stays whatever
        // the layout declares.
        if (!TextUtils.isEmpty(setting.text2)) {
            mTextContent2.setVisibility(View.VISIBLE);
            mTextContent2.setText(setting.text2);
        }

        // The single-argument setTextSize uses sp units, matching the Setting's documented unit.
        mTextContent1.setTextSize(setting.textSize1);
        mTextContent2.setTextSize(setting.textSize2);

        // Only the top padding changes: textMarginDP, 12 by default, is converted from dp to
        // pixels. Left, right and bottom padding are kept.
        mTextContent2.setPadding(mTextContent2.getPaddingLeft(), ScreenUtils.dp2px(setting.textMarginDP), mTextContent2.getPaddingRight(), mTextContent2.getPaddingBottom());

        //字颜色
        if (setting.textColor1 != 0)
            mTextContent1.setTextColor(setting.textColor1);
        // A colour of 0 means "leave the layout colour", so a fully transparent colour cannot be
        // applied through Setting.
        if (setting.textColor2 != 0)
            mTextContent2.setTextColor(setting.textColor2);

        //4.调用者控制，是否展示关闭键
        mBtnCloseRight.setVisibility(setting.showRightClose ? View.VISIBLE : View.GONE);
        // These two flags are applied here, but in landscape they are overridden further down.
        mBtnCloseBottom.setVisibility(setting.showBottomClose ? View.VISIBLE : View.GONE);

        //5.显示logo
        if (setting.isHint) {
            // The logo is chosen from the two built-in images by isHint.
            iv_top_logo.setImageResource(R.mipmap.icon_dialog_top_tips);
        } else {
            iv_top_logo.setImageResource(R.mipmap.icon_dialog_top_normal);
        }
        // A non-zero topImgRes replaces the logo picked above, whatever isHint says.
        if (setting.topImgRes != 0) {
            iv_top_logo.setImageResource(setting.topImgRes);
        }


        //显示 图片内容
        if (setting.showImgContent && !TextUtils.isEmpty(setting.imgContent)) {
            // The image is shown only when showImgContent is true and imgContent is non-empty;
            // showImgContent has no fluent setter and is set through its field. When the image is
            // shown, mTextContent gets 16/20/16/12 dp padding (left, top, right, bottom).
            mImgContent.setVisibility(View.VISIBLE);
            ImageLoader.loadSimple(getContext(), setting.imgContent, 0, mImgContent);
            mTextContent.setPadding(ScreenUtils.dp2px(16), ScreenUtils.dp2px(20), ScreenUtils.dp2px(16), ScreenUtils.dp2px(12));
        } else {
            mImgContent.setVisibility(View.GONE);
        }

        //调整屏幕方向：横屏时只显示右上关闭键，竖屏时底部留出导航栏高度
        boolean isPortrait = (getActivity().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT);
        // Landscape overrides the caller's close-button choices: only the top-right one is shown.
        // The top and bottom padding of mTextContent becomes 10 dp, replacing the values set in
        // the image branch, while its left and right padding is kept.
        if (!isPortrait) {
            mBtnCloseRight.setVisibility(View.VISIBLE);
            mBtnCloseBottom.setVisibility(View.GONE);
            int padding = ScreenUtils.dp2px(10);
            mTextContent.setPadding(mTextContent.getPaddingLeft(), padding, mTextContent.getPaddingRight(), padding);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // In portrait, on API 19 and later, the root view's bottom padding is set to the
            // navigation bar height, and its other paddings are set to 0.
            mRootView.setPadding(0, 0, 0, StatusBarUtils.getNavigationBarHeight(getActivity()));
        }
    }


    @OnClick({R.id.btnCloseRight, R.id.btnCloseBottom, R.id.btn1, R.id.btn2})
    public void onViewClicked(View view) {
        // Clicks arrive through the debounced listeners set by NormalUpDownDialog_ViewBinding.
        switch (view.getId()) {
            case R.id.btnCloseRight:
            case R.id.btnCloseBottom:
                dismiss();
                break;
            case R.id.btn1:
                // dismiss is requested before the caller's listener runs, so the listener can open
                // another dialog without this one still being expected to stay visible.
                dismiss();
                if (btn1ClickListener != null) btn1ClickListener.onClick(view);
                break;
            case R.id.btn2:
                dismiss();
                if (btn2ClickListener != null) btn2ClickListener.onClick(view);
                break;
        }
    }


    /**
     * Replaces the listener at any time; it is read only when btn1 is clicked.
     */
    public void setBtn1ClickListener(View.OnClickListener btn1ClickListener) {
        this.btn1ClickListener = btn1ClickListener;
    }

    public void setBtn2ClickListener(View.OnClickListener btn2ClickListener) {
        this.btn2ClickListener = btn2ClickListener;
    }


    //########################  构建参数类  ##################

    public static class Setting implements Serializable {
        /**
         * 弹窗 文本1内容
         */
        public CharSequence text1;

        /**
         * 弹窗 文本2内容
         */
        public CharSequence text2;

        //--------------初始默认为null，若为空不显示 -----------
        /**
         * 弹窗 左键名
         */
        public CharSequence btn1;
        /**
         * 弹窗 右键名
         */
        public CharSequence btn2;

        /**
         * 按钮样式
         */
        public StateButtonStyle btnStyle1;
        public StateButtonStyle btnStyle2;

        /**
         * 文本 颜色
         */
        public int textColor1 = 0xFF333333;
        /**
         * Both colours default to an opaque grey, which is non-zero, so configView applies them
         * unless they are set to 0.
         */
        public int textColor2 = 0xFF333333;
        /**
         * 文字大小 单位：sp
         */
        public int textSize1 = 14;
        /**
         * Both text sizes default to 14 sp.
         */
        public int textSize2 = 14;
        /**
         * 文本二居中对齐效果差过本，通过展位，详设此设定值
         */
        public int textMarginDP = 12;
        /**
         * 调用者控制，是否展示右边关闭键
         */
        public boolean showRightClose = false;
        /**
         * 调用者控制，是否展示底部关闭键
         */
        public boolean showBottomClose = true;

        /**
         * 是否为提示 展示不同内容
         */
        public boolean isHint = false;

        /**
         * 左边的按钮是否是红色
         */
        public boolean redButtonLeft = false;

        /**
         * The image loads only if this is true and imgContent is non-empty.
         */
        public boolean showImgContent = false;
        public String imgContent;

        /**
         * 0 means no override; configView then keeps the logo chosen by isHint.
         */
        public int topImgRes = 0;

        /**
         * Each call returns a new StateButtonStyle, so callers can change the result without
         * affecting other dialogs. This filled style is the one used for the left button when
         * redButtonLeft is set.
         */
        public static StateButtonStyle getBgRedBtn(){
            return new StateButtonStyle()
                    .setBgColor(0xFFFF6680)
                    .setBgPressColor(0xFFEE5570)
                    .setTextColor(0xFFFFFFFF);
        }

        /**
         * A new outlined style with a 0.5 dp stroke, used for the right button when redButtonLeft
         * is set.
         */
        public static StateButtonStyle getStorkCCBtn(){
            return  new StateButtonStyle()
                    .setStrokeWidthDP(0.5f)
                    .setStrokeColor(0xFFCCCCCC)
                    .setStrokePressColor(0xFFDDDDDD)
                    .setTextColor(0xFF666666);
        }

        /**
         * A new outlined style with a 0.5 dp stroke; configView never picks it on its own, so it
         * applies only when passed to setBtnStyle1 or setBtnStyle2.
         */
        public static StateButtonStyle getStorkRedBtn() {
            return new StateButtonStyle()
                    .setStrokeWidthDP(0.5f)
                    .setStrokeColor(0xFFFF6680)
                    .setStrokePressColor(0xFFEE5570)
                    .setTextColor(0xFFFF6680);
        }

        /**
         * Every setter returns this, so calls can be chained on the result of buildSetting.
         */
        public Setting setText1(CharSequence text1) {
            this.text1 = text1;
            return this;
        }

        public Setting setText2(CharSequence text2) {
            this.text2 = text2;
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

        public Setting setBtnStyle1(StateButtonStyle btnStyle1) {
            this.btnStyle1 = btnStyle1;
            return this;
        }

        public Setting setBtnStyle2(StateButtonStyle btnStyle2) {
            this.btnStyle2 = btnStyle2;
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

        public Setting setShowRightClose(boolean showClose) {
            this.showRightClose = showClose;
            return this;
        }

        public Setting setShowBottomClose(boolean showCloseBottom) {
            this.showBottomClose = showCloseBottom;
            return this;
        }

        public Setting setHint(boolean hint) {
            this.isHint = hint;
            return this;
        }

        public Setting setRedButtonLeft(boolean redButtonLeft) {
            this.redButtonLeft = redButtonLeft;
            return this;
        }

        public Setting setImgContent(String imgContent) {
            this.imgContent = imgContent;
            return this;
        }

        public Setting setTopImgRes(int res) {
            this.topImgRes = res;
            return this;
        }
    }
}
