/*
 * Routes a push payload (PushBean) to the screen that its clickType selects, then uploads a
 * statistics event whose code depends on its from value. The entry point is jumpActivity. If the
 * main activity is running, jump opens the target through pushTortetor and then logs it through
 * pointLog. Otherwise the bean goes to the splash screen, either to one that is already open or to
 * a newly started one. Every method is static, and the class holds no state between calls.
 */
package com.sina.anime.control.jump;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.sina.anime.base.BaseActivity;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.gt.PushBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListener;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.ui.ReaderActivity;
import com.sina.anime.ui.activity.CatCookieDetailsActivity;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.DimensionalDetailActivity;
import com.sina.anime.ui.activity.FloatReaderActivity;
import com.sina.anime.ui.activity.HomeActivity;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.activity.PictureDetailsActivity;
import com.sina.anime.ui.activity.PostDetailActivity;
import com.sina.anime.ui.activity.SearchActivity;
import com.sina.anime.ui.activity.SignInActivity;
import com.sina.anime.ui.activity.SplashActivity;
import com.sina.anime.ui.activity.StarRoleActivity;
import com.sina.anime.ui.activity.SvipGrowActivity;
import com.sina.anime.ui.activity.SvipMineActivity;
import com.sina.anime.ui.activity.SvipRightActivity;
import com.sina.anime.ui.activity.TopicDetailActivity;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.activity.home.category.HomeCategoryActivity;
import com.sina.anime.ui.activity.home.rank.HomeRankActivity;
import com.sina.anime.ui.activity.msg.MyCommentMessageActivity;
import com.sina.anime.ui.activity.msg.MyInkMessageActivity;
import com.sina.anime.ui.activity.msg.MyMessagesActivity;
import com.sina.anime.ui.activity.user.MobiRechargeActivity;
import com.sina.anime.ui.activity.user.MyFocusActivity;
import com.sina.anime.ui.activity.user.MyUserInfoActivity;
import com.sina.anime.ui.activity.user.OpenVIPActivity;
import com.sina.anime.utils.IntentUtils;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.LogUtils;

import java.util.ArrayList;

public class PushTransferHelper {

    /**
     * Appends four key/value pairs in matching order (click_type, id, extraId, url) and turns only
     * a null field into "". For example, objId null, sid "7", url null and position -1 give values
     * clickType, "", "7", "". The two lists must stay the same length for the upload check in
     * pointLog.
     */
    private static void getNormalAttachInfo(PushBean pushBean, ArrayList<String> keyList, ArrayList<String> valueList) {
        keyList.add("click_type");
        valueList.add(pushBean.clickType + "");
        keyList.add("id");
        String id = pushBean.objId;
        if (id == null)
            id = "";
        valueList.add(id);
        keyList.add("extraId");
        String extraId = pushBean.sid;
        if (extraId == null)
            extraId = "";
        valueList.add(extraId);
        keyList.add("url");
        String url = pushBean.url;
        if (url == null)
            url = "";
        valueList.add(url);

        // A negative position leaves out the index pair, so position 3 adds index "3" and position
        // -1 adds nothing.
        if (pushBean.position >= 0) {
            keyList.add("index");
            valueList.add(pushBean.position + "");
        }
    }

    /**
     * The from value picks a three-part event code. A from value with no case leaves pArray null,
     * so nothing is uploaded.
     */
    private static void pointLog(PushBean pushBean) {
        String[] pArray = null;
        ArrayList<String> keyList = new ArrayList<>();
        ArrayList<String> valueList = new ArrayList<>();
        switch (pushBean.from) {
            // For this source, id, extraId and url are added only when they are non-empty. The
            // other sources always add them through getNormalAttachInfo.
            case 2:
                pArray = new String[]{"99", "044", "001"};
                keyList.add("push_id");
                // pushId is added as it is, with no null-to-empty replacement.
                valueList.add(pushBean.pushId);
                keyList.add("push_type");
                valueList.add(pushBean.clickType + "");
                if (!StringUtils.isEmpty(pushBean.objId)) {
                    keyList.add("id");
                    valueList.add(pushBean.objId);
                }
                if (!StringUtils.isEmpty(pushBean.sid)) {
                    keyList.add("extraId");
                    valueList.add(pushBean.sid);
                }
                if (!StringUtils.isEmpty(pushBean.url)) {
                    keyList.add("url");
                    valueList.add(pushBean.url);
                }
                break;
            case 10:
                pArray = new String[]{"99", "001", "001"};
                getNormalAttachInfo(pushBean, keyList, valueList);
                break;
            case 8:
                pArray = new String[]{"99", "062", "001"};
                getNormalAttachInfo(pushBean, keyList, valueList);
                break;
            case 15:
                pArray = new String[]{"04", "045", "001"};
                getNormalAttachInfo(pushBean, keyList, valueList);
                break;
            case 11:
                pArray = new String[]{"04", "038", "002"};
                getNormalAttachInfo(pushBean, keyList, valueList);
                break;
        }
        // Every key added above is paired with a value, so the lists line up as long as each
        // branch keeps adding in pairs.
        if (pArray != null && keyList.size() == valueList.size())
            PointLog.upload(keyList.toArray(), valueList.toArray(), pArray);
    }

    /**
     * The context must not be the Application. Such a call is logged and dropped, and nothing
     * opens.
     */
    public static void jumpActivity(Context context, PushBean pushBean) {
        if (context instanceof Application) {
            LogUtils.print("PushTransferHelper context 不能是application");
            return;
        }
        // The bean is handled at once only when the main activity exists. The splash route lets
        // startup finish before anything is navigated to.
        if (AppManager.getAppManager().hasMainActivity()) {
            LogUtils.debug("PushTransferHelper", "1");
            jump(context, pushBean);
        } else {
            SplashActivity splashActivity = AppManager.getAppManager().getSplashActivity();
            if (splashActivity != null) {
                LogUtils.debug("PushTransferHelper", "2");
                // A splash screen is already open, so the bean is handed to it through mPushBean
                // and no second splash is started.
                splashActivity.mPushBean = pushBean;
            } else {
                LogUtils.debug("PushTransferHelper", "3");
                // No splash screen exists yet, so one is started and given the bean.
                SplashActivity.start(context, pushBean);
            }
        }
    }

    /**
     * Navigation runs before logging. A null bean is only written to the error log, so nothing
     * opens and nothing is uploaded.
     */
    private static void jump(Context context, PushBean pushBean) {
        if (null != pushBean) {
            pushTortetor(context, pushBean);
            pointLog(pushBean);
        } else {
            Log.e("dong", "jump:  null == pushBean ");
        }
    }

    /**
     * 跳转动漫中心控制
     */
    private static void pushTortetor(Context context, PushBean pushBean) {
        // A clickType with no case opens nothing. jump still calls pointLog afterwards, so the
        // event is uploaded anyway.
        switch (pushBean.clickType) {
            case 2:
                if (!StringUtils.isEmpty(pushBean.objId)) {
                    ComicDetailActivity.launcher(context, pushBean.objId);
                }
                break;
            case 3:
                if (!StringUtils.isEmpty(pushBean.objId)) {
                    // An empty sid becomes null, so the reader gets null rather than "" as the
                    // chapter id.
                    String chapterId = pushBean.sid;
                    if (StringUtils.isEmpty(chapterId))
                        chapterId = null;
                    ReaderActivity.start(context, pushBean.objId, chapterId);
                }
                break;
            case 4:
                // Opens the web view only when StringUtils.isUrl accepts the url; otherwise
                // nothing opens.
                if (StringUtils.isUrl(pushBean.url)) {
                    WebViewActivity.launch(context, pushBean.url, pushBean.title);
                }
                break;
            case 5:
                // The url is passed to IntentUtils.jump2 without any check here.
                IntentUtils.jump2(context, pushBean.url);
                break;
            case 6:
                NativeMainActivity.start(context, MainJumpPosition.RECOMMEND);
                break;
            case 7:
                SearchActivity.launch(context);
                break;
            case 8:
                NativeMainActivity.start(context, MainJumpPosition.MINE);
                break;
            case 9:
                NativeMainActivity.start(context, MainJumpPosition.UPDATE);
                break;
            case 11:
                // Cases 11 and 13 open the same category screen and differ only in the boolean
                // flag, which is false here and true for 13.
                HomeCategoryActivity.launch(context, false, "");
                break;
            case 12:
                HomeRankActivity.launch(context, "");
                break;
            case 13:
                HomeCategoryActivity.launch(context, true, "");
                break;
            case 16:
                if (!StringUtils.isEmpty(pushBean.objId))
                    PictureDetailsActivity.launch(context, pushBean.objId);
                break;
            case 17:
                // Integer.valueOf throws NumberFormatException for a null or non-numeric objId,
                // and the empty catch means no topic screen opens.
                try {
                    TopicDetailActivity.launcher(context, PushTransferHelper.class.getSimpleName(), Integer.valueOf(pushBean.objId), 0);
                } catch (NumberFormatException e) {
                }
                break;
            case 18:
                PostDetailActivity.launcher(context, "", pushBean.objId);
                break;
            case 22:
                HomeActivity.start(context, pushBean.objId);
                break;
            case 23:
                // When the user is logged in, the target opens at once. Otherwise a login is
                // launched, and its listener opens the same target only in onLoginSuccess. Cases
                // 24, 25, 26, 29 and 36 follow the same pattern.
                if (LoginHelper.isLogin()) {
                    IntentUtils.jump2(context, MyUserInfoActivity.class);
                } else {
                    LoginHelper.launch(context, PushTransferHelper.class.getName(), new LoginListenerImpl() {
                        @Override
                        public void onLoginSuccess() {
                            IntentUtils.jump2(context, MyUserInfoActivity.class);
                        }
                    });
                }
                break;
            case 24:
                if (LoginHelper.isLogin()) {
                    MobiRechargeActivity.start(context, PushTransferHelper.class.getName());
                } else {
                    LoginHelper.launch(context, PushTransferHelper.class.getName(), new LoginListenerImpl() {
                        @Override
                        public void onLoginSuccess() {
                            MobiRechargeActivity.start(context, PushTransferHelper.class.getName());
                        }
                    });
                }
                break;
            case 25:
                if (LoginHelper.isLogin()) {
                    CatCookieDetailsActivity.start(context);
                } else {
                    LoginHelper.launch(context, PushTransferHelper.class.getName(), new LoginListenerImpl() {
                        @Override
                        public void onLoginSuccess() {
                            CatCookieDetailsActivity.start(context);
                        }
                    });
                }
                break;
            case 26:
                if (LoginHelper.isLogin()) {
                    SignInActivity.start(context);
                } else {
                    LoginHelper.launch(context, PushTransferHelper.class.getName(), new LoginListenerImpl() {
                        @Override
                        public void onLoginSuccess() {
                            SignInActivity.start(context);
                        }
                    });
                }
                break;
            case 27:
                // Cases 27 and 28 always go through LoginHelper.launch with no isLogin check.
                // MyFocusActivity opens only from onLoginSuccess, with tab argument 1 here and 2
                // in case 28.
                LoginHelper.launch(context, PushTransferHelper.class.getName(), new LoginListenerImpl() {
                    @Override
                    public void onLoginSuccess() {
                        MyFocusActivity.start(context, 1);
                    }
                });
                break;
            case 28:
                LoginHelper.launch(context, PushTransferHelper.class.getName(), new LoginListenerImpl() {
                    @Override
                    public void onLoginSuccess() {
                        MyFocusActivity.start(context, 2);
                    }
                });
                break;

            case 29:
                if (LoginHelper.isLogin()) {
                    MyCommentMessageActivity.start(context);
                } else {
                    LoginHelper.launch(context, PushTransferHelper.class.getName(), new LoginListenerImpl() {
                        @Override
                        public void onLoginSuccess() {
                            MyCommentMessageActivity.start(context);
                        }
                    });
                }
                break;
            case 30:
                NativeMainActivity.start(context, MainJumpPosition.FOLLOW);
                break;

            case 34:
                LoginHelper.launch(context, PushTransferHelper.class.getName(), new LoginListenerImpl() {
                    @Override
                    public void onLoginSuccess() {
                        // These two listeners run the LoginListenerImpl success handling before
                        // opening their target.
                        super.onLoginSuccess();
                        WebViewActivity.launch(context, 0, "http://comic.example/special/day_welfare/index", "福利中心");
                    }
                });
                break;
            case 35:
                LoginHelper.launch(context, PushTransferHelper.class.getName(), new LoginListenerImpl() {
                    @Override
                    public void onLoginSuccess() {
                        super.onLoginSuccess();
                        MyMessagesActivity.start(context);
                    }
                });
                break;
            case 36:
                if (LoginHelper.isLogin()) {
                    MyInkMessageActivity.start(context);
                } else {
                    LoginHelper.launch(context, PushTransferHelper.class.getName(), new LoginListenerImpl() {
                        @Override
                        public void onLoginSuccess() {
                            MyInkMessageActivity.start(context);
                        }
                    });
                }
                break;
            case 38:
                DimensionalDetailActivity.launcher(context, pushBean.objId);
                break;
            case 39:
                StarRoleActivity.launch(context, pushBean.objId);
                break;
            case 41:
                WebViewActivity.launch(context, "http://comic.example/app/dimension/role_rank");
                break;

            case 44:
                OpenVIPActivity.launch(context);
                break;
            case 45:
                SvipMineActivity.start(context);
                break;
            case 46:
                SvipRightActivity.start(context);
                break;
            case 47:
                SvipGrowActivity.start(context);
                break;

            case -1:
                if (!StringUtils.isEmpty(pushBean.objId)) {
                    // This case requires the context to be a BaseActivity, because the cast throws
                    // ClassCastException for any other context.
                    FloatReaderActivity.start((BaseActivity) context, pushBean.objId);
                }
                break;
            case -2:
                if (LoginHelper.isLogin()) {
                    WebViewActivity.launchMyWelfare(context, "4", "", "");
                } else {
                    // A plain LoginListener is used here with a null name, and cancelling the
                    // login does nothing.
                    LoginHelper.launch(context, null, new LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            WebViewActivity.launchMyWelfare(context, "4", "", "");
                        }

                        @Override
                        public void onLoginCancel() {

                        }
                    });
                }
                break;
        }
    }

}
