/*
 * Builds the one-key login page configuration for the Shanyan SDK. It inflates custom views
 * (title, hidden privacy tip, links to the phone-code and password screens, third-party buttons
 * and a loading view), wires their clicks and passes them to a b_2.b_3 builder whose result is
 * returned. The static checkBoxState links the pieces: the action listener installed at the end
 * writes it when the privacy checkbox changes, and the third-party buttons read it to choose
 * between logging in and showing the tip. Each call resets it to false and installs a new action
 * listener. A one-time layout listener trims the SDK's own privacy views once they are attached.
 */
package com.sina.anime.sharesdk.login;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.f.a_2;
import com.chuanglan.shanyan_sdk.g.b_2;
import com.sina.anime.R;
import com.sina.anime.ui.activity.user.LoginActivity;
import com.sina.anime.ui.fragment.login.LoginPassWordFragment;
import com.sina.anime.ui.fragment.login.LoginTelFragment;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.ScreenUtils;

public class OnKeyLoginConfig {

    /**
     * source and loginSource are only forwarded to LoginActivity.start when the user leaves for
     * another login screen. loginManager receives the third-party login requests and the ignore
     * flag.
     */
    public static b_2 getCJSConfig(Context context, String source, String loginSource, final LoginManager loginManager) {

        //自定义布局关联事件
        ViewGroup otherView = (ViewGroup) View.inflate(context, R.layout.include_onekey_login_other, null);
        // Child 0 opens the phone-code screen and child 2 the password screen, so reordering the
        // children of include_onekey_login_other changes what each tap does.
        otherView.getChildAt(0).setOnClickListener(view -> {
            // Taps that isFastClick flags as repeats are ignored.
            if (ClickUtils.isFastClick()) {
                return;
            }
            // The flag is set before finishAuthActivity so it is already in place while the auth
            // page closes.
            loginManager.setIgnoreClearLoginListener(true);
            LoginManager.finishAuthActivity();
            LoginActivity.start(context, source, loginSource, LoginTelFragment.class.getSimpleName());
        });
        otherView.getChildAt(2).setOnClickListener(view -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            loginManager.setIgnoreClearLoginListener(true);
            LoginManager.finishAuthActivity();
            LoginActivity.start(context, source, loginSource, LoginPassWordFragment.class.getSimpleName());
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The links sit a fixed 362dp below the top, converted to pixels for this screen.
        layoutParams.topMargin = ScreenUtils.dpToPx(362.0F);
        otherView.setLayoutParams(layoutParams);
        //--自定义布局关联事件

        //标题
        View topView = View.inflate(context, R.layout.include_login_one_key_top, null);
        RelativeLayout.LayoutParams topLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        topLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topView.setLayoutParams(topLayoutParams);

        //loading
        View loadingView = View.inflate(context, R.layout.dialog_loading_login_one_key, null);
        loadingView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        //提示勾选用户隐私协议
        View tipView = View.inflate(context, R.layout.include_login_privicy_tip, null);
        // Hidden at first. A third-party tap or a type-3 action without agreement shows it, and
        // checking the box hides it again.
        tipView.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams tipViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tipViewParams.leftMargin = ScreenUtils.dpToPx(54.0F);
        tipViewParams.topMargin = ScreenUtils.dpToPx(219.0F);
        tipView.setLayoutParams(tipViewParams);

        //第三方登录
        View llThirdAuthor = View.inflate(context, R.layout.include_third_login_layout, null);
        llThirdAuthor.findViewById(R.id.btn_wx).setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // checkBoxState mirrors the SDK checkbox through the action listener; while it is
            // false the tap only reveals the tip and no login starts.
            if (!checkBoxState) {
                tipView.setVisibility(View.VISIBLE);
                return;
            }
            loginManager.exeThirdAuthorAndLogin(Wechat.NAME);
        });
        llThirdAuthor.findViewById(R.id.btn_wb).setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (!checkBoxState) {
                tipView.setVisibility(View.VISIBLE);
                return;
            }
            loginManager.exeThirdAuthorAndLogin(SinaWeibo.NAME);
        });
        llThirdAuthor.findViewById(R.id.btn_qq).setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (!checkBoxState) {
                tipView.setVisibility(View.VISIBLE);
                return;
            }
            loginManager.exeThirdAuthorAndLogin(QQ.NAME);
        });
        RelativeLayout.LayoutParams thirdLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        thirdLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        thirdLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        thirdLayoutParams.bottomMargin = ScreenUtils.dpToPx(30.0F);
        llThirdAuthor.setLayoutParams(thirdLayoutParams);
        //--第三方登录


        int screenH = ScreenUtils.getScreenWidth();
        int screenW = ScreenUtils.pxToDp(screenH);

        // A toast with empty text and a bare View shows nothing visible; it is handed to the
        // builder via m2.
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        View toastRoot = new View(context);
        toast.setView(toastRoot);

        // 一键登录授权页界面配置
        b_2.b_3 builder = new b_2.b_3();

        // 添加自定义视图
        builder.J1(topView, false, false, null);
        builder.J1(tipView, false, false, null);
        builder.J1(otherView, false, false, null);
        builder.J1(llThirdAuthor, false, false, null);
        builder.d2(Color.parseColor("#ffffff"));
        builder.h2("");
        //设置返回按钮图标
        builder.g2(context.getResources().getDrawable(R.mipmap.ic_one_key_login_back));
        //设置返回按钮的宽度和高度
        builder.f2(44);
        builder.e2(44);
        builder.p2(context.getResources().getDrawable(R.mipmap.ic_one_key_login_back));
        builder.o2(44);
        builder.n2(44);
        //设置logo图标
        builder.a2(context.getResources().getDrawable(R.mipmap.ic_launcher));
        builder.b2(8);
        builder.c2(64);
        builder.Z1(64);
        builder.x2(true);
        builder.w2(true);
        builder.j2(0xff333333);
        builder.i2(162);
        builder.k2(32);
        builder.s2("我已阅读并同意", "和", "以及", "", "");
        builder.q2(240);
        builder.u2(12);
        builder.v2(screenW - 94);
        //设置服务条款1名称和跳转连接
        builder.M1("服务协议", "http://comic.example/space/user/user_agreement?header=hidden");
        //设置服务条款2名称和跳转连接
        builder.N1("隐私政策", "http://comic.example/help/home/privacy_policy");
        builder.L1(0xFF999999, 0xFFFF6680);
        builder.r2(false);
        //默认状态下未选中图片
        builder.y2(context.getResources().getDrawable(R.drawable.icon_login_privicy_uncheck));
        //选中状态
        builder.Q1(context.getResources().getDrawable(R.mipmap.icon_address_checked));

        builder.t2(0f, 1f);
        builder.P1(16, 16);
        // 布局完成后去掉隐私协议勾选区域的边距，并调整协议文字的内边距和字号
        topView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                topView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                View checkBoxRoot = topView.getRootView().findViewById(R.id.shanyan_view_privacy_checkbox_rootlayout);
                ViewGroup.MarginLayoutParams checkBoxParams = (ViewGroup.MarginLayoutParams) checkBoxRoot.getLayoutParams();
                checkBoxParams.topMargin = 0;
                checkBoxParams.bottomMargin = 0;
                checkBoxParams.leftMargin = 0;
                checkBoxParams.rightMargin = 0;
                checkBoxRoot.setLayoutParams(checkBoxParams);
                TextView privacyText = (TextView) topView.getRootView().findViewById(R.id.shanyan_view_privacy_text);
                // After the adjustment the privacy text has 8dp top and 10dp right padding and a
                // 12dp text size.
                privacyText.setPadding(0, ScreenUtils.dpToPx(8.0F), ScreenUtils.dpToPx(10.0F), 0);
                privacyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
            }
        });
        builder.z2(0, 0);
        builder.O1(10, 8, 4, 10);
        builder.l2(true);
        builder.m2(toast);

        //登录按钮文本
        builder.V1("本机号码一键登录");
        //登录按钮字体颜色
        builder.W1(Color.parseColor("#FFFFFF"));
        //登录按钮背景
        builder.T1(context.getResources().getDrawable(R.drawable.selector_bg_btn_radius_24));

        builder.U1(300);
        builder.X1(16);
        builder.S1(48);
        builder.Y1(screenW - 64);
        builder.R1(loadingView);

        // The static checkBoxState is reset because it would otherwise carry over the state of an
        // earlier auth page.
        b_2 config = builder.K1();
        checkBoxState = false;
        OneKeyLoginManager.getInstance().setActionListener(new com.chuanglan.shanyan_sdk.f.a_2() {
            @Override
            public void ActionListner(int type, int result, String data) {
                // 2：协议勾选框状态变化；3：未勾选协议时显示提示
                if (type == 2 && result == 1) {
                    tipView.setVisibility(View.INVISIBLE);
                }

                // Type 2 reports both checking and unchecking, so this keeps checkBoxState equal
                // to the box; other types leave it alone.
                if (type == 2) {
                    checkBoxState = (result == 1);
                }

                // Checking yields (2, 1): the tip is hidden and the state becomes true. Unchecking
                // yields (2, 0): the state becomes false, but the tip stays hidden until a type-3
                // action or a third-party tap.
                if (type == 3 && checkBoxState == false) {
                    tipView.setVisibility(View.VISIBLE);
                }
            }
        });

        return config;
    }

    /**
     * One static value for the whole process, shared by every click handler and listener that
     * getCJSConfig creates.
     */
    private static boolean checkBoxState = false;
}
