/*
 * Shared base for login pages hosted by LoginActivity. configViews creates the UserRequest, keeps
 * the host activity, pads the root for the status bar and wires the optional privacy checkbox.
 * When a layout has no checkbox, the agreement gate lets every action through. The third-party
 * login buttons call checkPrivacyCheckBox first and only then start the host's mLoginManager
 * authorization and log the click, while the two agreement links open a WebViewActivity page.
 * Subclasses override fullHeight to take the host root's height instead of the extra bottom
 * padding.
 */
package com.sina.anime.ui.fragment.login;

import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.ui.activity.user.LoginActivity;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.tu.PointLogLoginUtils;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.KeyboardUtils;
import com.tortetor.common.utils.StatusBarUtils;

import app.api.UserRequest;

public abstract class BaseLoginFragment extends BaseAndroidFragment {

    UserRequest mUserService;
    /**
     * Cast from getActivity in configViews, so the host must be a LoginActivity; both fields stay
     * null until configViews runs.
     */
    LoginActivity mActivity;
    /**
     * Nullable because some login layouts have no checkbox or tip; the binding looks these up
     * without failing and leaves them null.
     */
    @BindView(R.id.checkBox)
    @Nullable
    ImageView mCheckBox;
    @BindView(R.id.login_privacy_tip)
    @Nullable
    View mPrivacyTip;

    /**
     * Kept in the fragment rather than read from the view, so when configViews runs again on a
     * rebuilt view the box is restored from it.
     */
    private boolean checked;

    @Override
    protected void configViews() {
        mUserService = new UserRequest(this);
        mActivity = (LoginActivity) getActivity();
        // On KITKAT and above the root is padded by the status-bar height. fullHeight pages also
        // take the host root's height once it is laid out (the first page, added in the host's
        // onCreate, keeps its own match_parent); other pages get 24dp of extra bottom padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (fullHeight()) {
                if (mActivity.mRootView.getHeight() > 0) {
                    mRootView.getLayoutParams().height = mActivity.mRootView.getHeight();
                }
                mRootView.setPadding(mRootView.getPaddingLeft(), mRootView.getPaddingTop() + StatusBarUtils.getStatusBarHeight(getContext()),
                        mRootView.getPaddingRight(), mRootView.getPaddingBottom());
            } else {
                mRootView.setPadding(mRootView.getPaddingLeft(), mRootView.getPaddingTop() + StatusBarUtils.getStatusBarHeight(getContext()),
                        mRootView.getPaddingRight(), mRootView.getPaddingBottom()+ScreenUtils.dpToPxInt(24));
            }
        }

        if (mCheckBox != null) {
            mCheckBox.setSelected(checked);
            mCheckBox.setOnClickListener(view -> onCheckBoxClicked(view));
        }
    }

    /**
     * 勾选隐私设置
     */
    private void onCheckBoxClicked(View view) {
        // Hides the tip only when the box becomes selected; unchecking leaves it hidden until the
        // next checkPrivacyCheckBox call shows it.
        mCheckBox.setSelected(!mCheckBox.isSelected());
        if (mCheckBox.isSelected() && mPrivacyTip != null) {
            mPrivacyTip.setVisibility(View.GONE);
        }
        checked = mCheckBox.isSelected();
    }

    @OnClick({
            R.id.tv_use_protocol,
            R.id.tv_privacy_policy,
            R.id.btn_wb,
            R.id.btn_wx,
            R.id.btn_qq})
    @Optional
    public void onThirdAuthorClicked(View view) {
        // Fast repeat clicks are dropped before any branch, so one tap cannot start two
        // authorizations or open two pages.
        if (ClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_wb:
                // An unchecked box leaves the switch here without logging in; checkPrivacyCheckBox
                // has already shown the tip.
                if (!checkPrivacyCheckBox()) break;
                mActivity.mLoginManager.exeThirdAuthorAndLogin(SinaWeibo.NAME);
                PointLogLoginUtils.click_login_type("wb", 2);
                break;
            case R.id.btn_wx:
                if (!checkPrivacyCheckBox()) break;
                mActivity.mLoginManager.exeThirdAuthorAndLogin(Wechat.NAME);
                PointLogLoginUtils.click_login_type("wx", 1);
                break;
            case R.id.btn_qq:
                if (!checkPrivacyCheckBox()) break;
                mActivity.mLoginManager.exeThirdAuthorAndLogin(QQ.NAME);
                PointLogLoginUtils.click_login_type("qq", 3);
                break;
            // The agreement links open whether or not the box is checked, so the user can read
            // them before agreeing.
            case R.id.tv_privacy_policy: {
                //跳转隐私政策html
                WebViewActivity.launch(getContext(), 1, "http://comics.example/help/home/privacy_policy", "示例应用隐私政策");
            }
            break;
            case R.id.tv_use_protocol: {
                //跳转服务协议
                WebViewActivity.launch(getContext(), 1, "http://comics.example/space/user/user_agreement?header=hidden", "示例应用服务使用协议");
            }
            break;
            default:
                break;
        }
    }

    /**
     * False by default, so pages get the 24dp bottom padding branch in configViews unless they
     * override this.
     */
    protected boolean fullHeight() {
        return false;
    }

    @Override
    public String getPageName() {
        // No page name is given, and shouldPageStatistic below returns false for these pages.
        return null;
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }

    @Override
    public void stopPageLog() {
        super.stopPageLog();
        // Hides the keyboard whenever page logging stops, so it does not stay open after the page
        // is left.
        hiddenSoftInput();
    }

    /**
     * 隐藏输入法
     */
    public void hiddenSoftInput() {
        KeyboardUtils.hideSoftInput(getActivity());
    }

    /**
     * 显示输入法
     */
    public void showSoftInput(EditText textView) {
        // The view that currently has focus inside the root is preferred over the passed EditText;
        // nothing is shown while the root or activity is null or the host shows its loading
        // dialog.
        View view = textView;
        if (mRootView != null && mActivity != null && !mActivity.isLoadingDialog()) {
            if (mRootView.findFocus() != null) {
                view = mRootView.findFocus();
            }
            KeyboardUtils.showSoftInput(view);
        }

    }

    /**
     * 判断activity是否存活
     *
     * @return 结果
     */
    public boolean checkActivity() {
        return mActivity != null && !mActivity.isFinishing();
    }

    /**
     * Example: with the box present and unchecked, the tip is shown and false is returned; with no
     * box in the layout, true is returned and nothing is shown.
     */
    public boolean checkPrivacyCheckBox() {
        if (mCheckBox != null && mPrivacyTip != null && !mCheckBox.isSelected()) {
            mPrivacyTip.setVisibility(View.VISIBLE);
        }
        return mCheckBox == null || mCheckBox.isSelected();
    }
}
