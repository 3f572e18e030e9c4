/*
 * Shows the account last used to sign in (nickname, avatar and a badge for its source) and offers
 * one-tap sign-in through that same source, or a switch to other sign-in methods. configViews
 * fills the views from OneKeyLoginHelper using the source code "wx", "wb" or "qq". The click
 * handler reads the same code again to choose the matching platform name for the activity's login
 * manager. The other-methods button passes two callbacks to LoginManager.openLoginAuth: one moves
 * to the phone-number page and the other closes the activity.
 */
package com.sina.anime.ui.fragment.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.sina.anime.R;
import com.sina.anime.sharesdk.login.LoginManager;
import com.sina.anime.sharesdk.login.OneKeyLoginHelper;
import com.sina.anime.view.InkImageView;
import com.tortetor.common.utils.ClickUtils;

import app.image.ImageLoader;

public class LoginRecentFragment extends BaseLoginFragment {

    @BindView(R.id.img_avatar)
    InkImageView imgAvatar;
    @BindView(R.id.img_avatar_mark)
    ImageView imgAvatarMark;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.btn_third_login)
    TextView btnThirdLogin;

    /**
     * The argument bundle is empty; everything displayed is read from OneKeyLoginHelper when the
     * views are configured, not from arguments.
     */
    public static LoginRecentFragment newInstance() {

        Bundle args = new Bundle();

        LoginRecentFragment fragment = new LoginRecentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_recent;
    }

    @Override
    protected boolean fullHeight() {
        return true;
    }

    @Override
    protected void configViews() {
        super.configViews();
        mActivity.setToolbar(true, null, null);

        userName.setText(OneKeyLoginHelper.getUserNick());
        // Uses bg_avatar_normal as the default image for the avatar view.
        ImageLoader.loadCenterCrop(getContext(), OneKeyLoginHelper.getUserAvatar(), R.mipmap.bg_avatar_normal, imgAvatar);
        // For a source other than the three codes below, the button stays enabled but keeps its
        // layout text, and the badge keeps its layout image.
        btnThirdLogin.setEnabled(true);
        if (OneKeyLoginHelper.getOpenSource().equals("wx")) {
            imgAvatarMark.setImageResource(R.mipmap.ic_recent_wx);
            btnThirdLogin.setText("微信快捷登录");
        } else if (OneKeyLoginHelper.getOpenSource().equals("wb")) {
            imgAvatarMark.setImageResource(R.mipmap.ic_recent_wb);
            btnThirdLogin.setText("微博快捷登录");
        }  else if (OneKeyLoginHelper.getOpenSource().equals("qq")) {
            imgAvatarMark.setImageResource(R.mipmap.ic_recent_qq);
            btnThirdLogin.setText("QQ快捷登录");
        }
    }

    @OnClick({R.id.btn_other, R.id.btn_third_login})
    public void onViewClicked(View view) {
        // Drops taps that ClickUtils reports as too fast, so one tap cannot start two auth flows.
        if (ClickUtils.isFastClick()) {
            return;
        }

        // Both branches go through the host activity's fields, so a click that arrives with no
        // activity or no login manager is ignored.
        if (mActivity == null || mActivity.mLoginManager == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_other: {
                LoginManager.openLoginAuth(mActivity, mActivity.mLoginTag, mActivity.h5origin,
                        this::goToTelLogin, this::exitLogin);
                break;
            }

            case R.id.btn_third_login: {
                // Maps "qq" to QQ, "wx" to Wechat and "wb" to SinaWeibo; any other code does
                // nothing.
                String source = OneKeyLoginHelper.getOpenSource();
                if (source.equals("qq")) {
                    mActivity.mLoginManager
                            .exeThirdAuthorAndLogin(QQ.NAME, true);
                } else if (source.equals("wx")) {
                    mActivity.mLoginManager
                            .exeThirdAuthorAndLogin(Wechat.NAME, true);
                } else if (source.equals("wb")) {
                    mActivity.mLoginManager
                            .exeThirdAuthorAndLogin(SinaWeibo.NAME, true);
                }
                break;
            }

        }

    }

    /**
     * 切换到手机号登录页面
     */
    private void goToTelLogin() {
        mActivity.startToFragment(LoginTelFragment.newInstance());
    }

    /**
     * 不登录，直接关闭页面
     */
    private void exitLogin() {
        mActivity.finishOnly();
    }
}
