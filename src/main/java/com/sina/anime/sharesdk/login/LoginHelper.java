/*
 * Keeps the signed-in user's profile as the first UserBean row in the local database and offers
 * static getters and setters over it; each one reads that row through getUserData and saves any
 * change back with save(). An AtomicBoolean caches whether someone is logged in. loginSuccess sets
 * that flag, replaces the stored row and binds the push alias. logOut clears the flag, the
 * user-linked tables, the push binding and several caches. Setters do nothing when no user row
 * exists, and getters then return 0, an empty string, false or null. The launch overloads open the
 * login screens, or report success at once when a listener is given and a user is already logged
 * in.
 */
package com.sina.anime.sharesdk.login;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import data.orm.DbHelper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.bean.svip.SvipInfo;
import com.sina.anime.control.ColorEggsHelper;
import com.sina.anime.control.DataHelper;
import com.sina.anime.control.RecentReadeManager;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.control.home.FollowCaceHelper;
import com.sina.anime.db.ClickHistoryBean;
import com.sina.anime.db.FavListBean;
import com.sina.anime.db.HistoryBean;
import com.sina.anime.db.ReadStatistics;
import com.sina.anime.rxbus.EventFollowDot;
import com.sina.anime.rxbus.EventMessageDot;
import com.sina.anime.ui.activity.user.LoginActivity;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.helper.UpdateIconHelper;
import com.sina.anime.utils.MD5Utils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.widget.pay.VoucherHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.tortetor.common.guard.ChildModeManager;
import com.tortetor.common.event.ToggleState;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.TimeUtils;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.SpUtils;
import com.youzan.androidsdk.YouzanSDK;

import app.api.UserRequest;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import sources.retrofit2.cookie.CookieHelper;

public class LoginHelper {

    public final static String OPEN_SOURCE_QQ = "qq";

    public final static String OPEN_SOURCE_WB = "wb";

    public final static String OPEN_SOURCE_WX = "wx";

    public final static String OPEN_SOURCE_MOBILE = "mobile";

    /**
     * Cached login state, null until the first isLogin or loginSuccess call. After that, within
     * this class, only loginSuccess and logOut change it; delUserData alone leaves it as it was.
     */
    private static AtomicBoolean login;

    /**
     * Fills the cache lazily from the database on the first call: the user counts as logged in
     * only if a row exists and its userId is non-empty. Later calls return the cached value
     * without reading the database.
     */
    public static boolean isLogin() {
        if (login == null) {
            //in member variable, maybe null
            login = new AtomicBoolean();
            UserBean user = getUserData();
            login.set(user != null && !StringUtils.isEmpty(user.userId));
        }
        return login.get();
    }

    /**
     * Unlike isLogin, this ignores the cached flag and relies only on the stored bean's own
     * isLogin() and isVip().
     */
    public static boolean isSvip() {
        UserBean user = getUserData();
        return user != null && user.isLogin() && user.isVip();
    }

    /**
     * 绑定推送服务
     */
    public static void bindPushAlias() {
        // Nothing is bound unless a user is logged in and the push SDK already has a non-empty
        // client id.
        if (isLogin()) {
            String clientid = PushManager.getInstance().getClientid(WeiBoAnimeApplication.gContext);
            if (!TextUtils.isEmpty(clientid)) {
                // A token already stored in preferences takes precedence over computing one. The
                // computed value is written back.
                String push_token = SpUtils.getInstance().getString("push_token", "");
                if (TextUtils.isEmpty(push_token)) {
                    String coToken = "";
                    String[] cookies = CookieHelper.getInstance().getTokens();
                    // A computed token needs at least two cookie tokens; when there are, the first
                    // one is used.
                    if (cookies != null && cookies.length > 1) {
                        coToken = cookies[0];
                    }
                    String userId = getUserId();
                    // With an empty user id or cookie token, push_token stays empty, nothing is
                    // saved and no alias is bound. A later call tries again.
                    if (!StringUtils.isEmpty(userId) && !StringUtils.isEmpty(coToken)) {
                        push_token = MD5Utils.md5Encrypt("PushToken-" + userId + "*" + coToken + "@" + coToken + "*" + userId + "{PUSH_TOKEN_SALT}");
                        SpUtils.getInstance().putString("push_token", push_token);
                    }
                }

                if (!TextUtils.isEmpty(push_token)) {
                    PushManager.getInstance().bindAlias(WeiBoAnimeApplication.gContext, push_token);
                }
            }
        }
    }

    /**
     * Saves nothing unless both vipEndTime and current_time are positive. The server time is
     * synced before the row is saved.
     */
    public static void setUserVipType(int user_type, long vipEndTime, long current_time) {
        UserBean user = getUserData();
        if (user != null && vipEndTime > 0 && current_time > 0) {
            user.vipType = user_type;
            user.vipEndTime = vipEndTime;
            user.current_time = current_time;
            //对比时间
            TimeUtils.syncServerTime(current_time);
            user.save();
        }
    }

    /**
     * The end time is the stored current_time plus 24*60*60 = 86400, so it is based on the last
     * server time saved, not on the device clock.
     */
    public static void setUserVipTemp() {
        UserBean user = getUserData();
        if (user != null) {
            user.vipType = 2;
            user.vipEndTime = user.current_time + 24 * 60 * 60;
            user.save();
        }
    }

    public static void setUserVip(long vipEndTime) {
        UserBean user = getUserData();
        if (user != null) {
            user.vipType = 2;
            user.vipEndTime = vipEndTime;
            user.save();
        }
    }

    /**
     * svipInfo must not be null when a user row exists, because its fields are read without a
     * check. Its current_time is also used to sync the server time.
     */
    public static void setUserVip(SvipInfo svipInfo) {
        UserBean user = getUserData();
        if (user != null) {
            user.vipType = svipInfo.vip_type;
            user.vipEndTime = svipInfo.vip_end_time;
            user.vipGrowthNum = svipInfo.vip_growth_num;
            user.vipLevel = svipInfo.vip_level;
            user.current_time = svipInfo.current_time;
            TimeUtils.syncServerTime(user.current_time);
            user.save();
        }
    }


    /**
     * A negative argument means that field is left unchanged. For example, (-1, 5, -1) updates
     * only userGiveVcoin to 5, and the row is still saved.
     */
    public static void setUserTotalVcoinAndCredit(int user_total_vcoin, int give_vcoin, int user_total_credit) {
        UserBean user = getUserData();
        if (user != null) {
            if (user_total_vcoin >= 0) {
                user.userTotalVcoin = user_total_vcoin;
            }
            if (give_vcoin >= 0) {
                user.userGiveVcoin = give_vcoin;
            }
            if (user_total_credit >= 0) {
                user.userTotalCredit = user_total_credit;
            }
            user.save();
        }
    }

    public static void setUserTotalVcoinAndCredit(int userTotalVcoin, int userTotalCredit) {
        UserBean user = getUserData();
        if (user != null) {
            if (userTotalVcoin >= 0) {
                user.userTotalVcoin = userTotalVcoin;
            }
            if (userTotalCredit >= 0) {
                user.userTotalCredit = userTotalCredit;
            }
            user.save();
        }
    }

    public static void setUserTotalVcoin(int user_total_vcoin, int give_vcoin) {
        UserBean user = getUserData();
        if (user != null) {
            if (user_total_vcoin >= 0) {
                user.userTotalVcoin = user_total_vcoin;
            }
            if (give_vcoin >= 0) {
                user.userGiveVcoin = give_vcoin;
            }
            user.save();
        }
    }

    public static void setUserLevel(int user_level) {
        UserBean user = getUserData();
        if (user != null) {
            user.userLevel = user_level;
            user.save();
        }
    }

    /**
     * Returns null when there is no user, the stored JSON is empty or not an array, or it fails to
     * parse. Otherwise it returns a list, possibly empty, holding only the non-empty string
     * elements, in array order.
     */
    public static ArrayList<String> getMedalIcons() {
        UserBean user = getUserData();
        if (user != null) {
            String medalIconsJson = user.medalIconsJson;
            if (!StringUtils.isEmpty(medalIconsJson)) {
                JsonParser parser = new JsonParser();
                try {
                    JsonElement jsonConfig = parser.parse(medalIconsJson);
                    if (jsonConfig != null && jsonConfig.isJsonArray()) {
                        JsonArray array = jsonConfig.getAsJsonArray();
                        if (array != null) {
                            ArrayList<String> medalIconsList = new ArrayList<>();
                            for (int i = 0; i < array.size(); i++) {
                                // Numbers, objects and nested arrays are skipped, so ["a", 1, ""]
                                // gives ["a"].
                                JsonElement item = array.get(i);
                                if (item != null && item.isJsonPrimitive()) {
                                    JsonPrimitive itemString = item.getAsJsonPrimitive();

                                    if (itemString != null && itemString.isString()) {
                                        String medalIcon = itemString.getAsString();
                                        if (!StringUtils.isEmpty(medalIcon)) {
                                            medalIconsList.add(medalIcon);
                                        }
                                    }
                                }
                            }
                            return medalIconsList;
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Removes every UserBean row. Failures are only printed, so callers go on even if the delete
     * failed.
     */
    public static void delUserData() {
        try {
            DbHelper.deleteAll(UserBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The profile is always the first UserBean row. A database error is logged and treated like a
     * missing row, so callers get null.
     */
    public static UserBean getUserData() {
        UserBean bean = null;
        try {
            bean = DbHelper.first(UserBean.class);
        } catch (Exception e) {
            LogUtils.error("getUserData()" + e.getMessage());
        }
        return bean;
    }

    public static int getUserCatCookie() {
        UserBean user = getUserData();
        return user != null ? user.userTotalCredit : 0;
    }

    /**
     * Adds the given vcoin to the total, for example 100 + 20 = 120.
     */
    public static int getUserAllVcoin() {
        UserBean user = getUserData();
        return user != null ? user.userTotalVcoin + user.userGiveVcoin : 0;
    }

    public static int getUserVcoin() {
        UserBean user = getUserData();
        return user != null ? user.userTotalVcoin : 0;
    }

    public static String getTel() {
        UserBean user = getUserData();
        return user != null ? user.user_tel : "";
    }

    public static String getUserFlag() {
        UserBean user = getUserData();
        return user != null ? user.user_flag : "";
    }

    /**
     * tel must not be null. Spaces are removed, then digits are grouped 3-4-rest: "13812345678"
     * becomes "138 1234 5678" and "12345" becomes "123 45". A string of three characters or fewer
     * comes back with only its spaces removed.
     */
    public static String formatTel(String tel) {
        tel = tel.replaceAll(" ", "");
        StringBuilder telSb = new StringBuilder();
        if (tel.length() > 3) {
            telSb.append(tel.substring(0, 3));
            telSb.append(" ");
            if (tel.length() > 7) {
                telSb.append(tel.substring(3, 7));
                telSb.append(" ");
                telSb.append(tel.substring(7));
            } else telSb.append(tel.substring(3));
            tel = telSb.toString();
        }
        return tel;
    }

    public static int getSpecialStatus() {
        UserBean user = getUserData();
        return user != null ? user.userSpecialStatus : 0;
    }

    public static String getNickName() {
        UserBean user = getUserData();
        if (user != null && user.userNickname != null) return user.userNickname;
        else return null;
    }

    public static int getUserCouponNum() {
        UserBean user = getUserData();
        if (user != null) return user.coupon_num;
        else return 0;
    }

    public static String getUserAvatar() {
        UserBean user = getUserData();
        if (user != null && user.userAvatar != null) return user.userAvatar;
        else return null;
    }

    public static String getUserAvatarFrame() {
        UserBean user = getUserData();
        return user != null ? user.getUserAvatarFrameImg() : null;
    }

    public static int getUserConstellation() {
        UserBean user = getUserData();
        if (user != null) {
            if (user.constellation != 0) return user.constellation;
            else return 0;
        } else return 0;
    }

    public static long getUserBirthday() {
        UserBean user = getUserData();
        if (user != null) {
            if (user.birth != 0) return user.birth;
            else return 0;
        } else return 0;
    }

    public static boolean isWbVerified() {
        UserBean user = getUserData();
        return user != null ? user.isWbVerified : false;
    }

    public static boolean isLoginKol() {
        UserBean user = getUserData();
        return user != null ? user.isKol : false;
    }

    /**
     * The cached flag is checked first, so a leftover user row does not count once logOut has
     * cleared the flag.
     */
    public static boolean isPayUser() {
        if (!isLogin()) return false;
        UserBean user = getUserData();
        return user != null && user.isPayUser;
    }

    /**
     * Returns "" rather than null when no id is stored, so callers such as bindPushAlias can test
     * it with isEmpty.
     */
    public static String getUserId() {
        UserBean user = getUserData();
        if (user != null && user.userId != null) return user.userId;
        else return "";
    }

    /**
     * Returns the level as text, or null when no user row exists.
     */
    public static String getUserLevel() {
        UserBean user = getUserData();
        return user != null ? String.valueOf(user.userLevel) : null;
    }

    public static int getSvipLevel() {
        UserBean user = getUserData();
        return user != null ? user.vipLevel : 0;
    }

    /**
     * 是否是正式的vip
     *
     * @return true: 是正式的vip   false: 不是正式的vip
     */
    public static boolean isFormalSvip() {
        // Requires the cached login flag, a bean that reports a normal VIP, and that VIP not being
        // overdue.
        if (!isLogin()) return false;
        UserBean user = getUserData();
        return user != null && user.isNormalVip() && !user.isOverdueVip();
    }

    /**
     * @param isNotifyLogOutEvent 是否发送退出登录广播
     */
    public static void logOut(boolean isNotifyLogOutEvent) {
        LogUtils.info("触发退出登录");
        //清除cookie
        CookieHelper.getInstance().clearCookies();
        if (isLogin()) {
            LogUtils.info("退出登录删除用户信息和其他相关操作");
            if (login != null) {
                // The flag is cleared before the rows are deleted, so isLogin() already returns
                // false while the rest of the cleanup runs.
                login.set(false);
            }
            delUserData();
            try {
                DbHelper.deleteAll(ClickHistoryBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                DbHelper.deleteAll(FavListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            DbHelper.deleteAll(ReadStatistics.class);
            DbHelper.deleteAll(HistoryBean.class);

            // Replaces the crash-report user id that loginSuccess set to the real userId.
            CrashReport.setUserId("微博动漫");
            //解绑推送别名
            String push_token = SpUtils.getInstance().getString("push_token");
            // This unbinds with the token saved in preferences, then clears it below. A token
            // computed in bindPushAlias is stored there, so it is unbound here too.
            PushManager.getInstance().unBindAlias(WeiBoAnimeApplication.gContext, push_token, true);

            // Clearing the stored token makes the next bindPushAlias compute a fresh token from
            // the next user's id and cookie.
            SpUtils.getInstance().putString("push_token", "");
            SpUtils.getInstance().putBoolean("push_config_update_work", true);

            String[] emptyTag = new String[]{""};
            Tag[] tag = new Tag[emptyTag.length];
            for (int i = 0; i < emptyTag.length; i++) {
                Tag t = new Tag();
                t.setName(emptyTag[i]);
                tag[i] = t;
            }
            // Replaces the push tags with the single-element array built from emptyTag, under the
            // label "push_tags_empty", and the stored push_tags value is cleared to match.
            PushManager.getInstance().setTag(WeiBoAnimeApplication.gContext, tag, "push_tags_empty");

            SpUtils.getInstance().putString("push_tags", "");
            UpdateIconHelper.clearData();
            //发送消息状态到底部tab
            new EventMessageDot().sendRxBus();
            new EventFollowDot().sendRxBus();
            RecentReadeManager.getManger().clear();

            NativeMainActivity.fissionDetailBean = null;
            FollowCaceHelper.delFanCache();
            FollowCaceHelper.delBlogCache();

            ChildModeManager.getInstance().disableChildMode();

            VoucherHelper.getInstance().clearCouponData();
            DataHelper.getInstance().clearWxQrData();
            ColorEggsHelper.getInstance().clearData();

            //有赞退出登录
            YouzanSDK.userLogout(WeiBoAnimeApplication.gContext);

            MMKV.defaultMMKV().encode("open_vip_price", 0);
            //退出登录广播
            if (isNotifyLogOutEvent) {
                // This event is posted only when the caller asks for it. Subscribers recognise it
                // by the result code 10004.
                ResponseStatus mResponseStatus = new ResponseStatus();
                mResponseStatus.setResult(10004, "");
                RxBus.post(mResponseStatus);
            }
        }
    }

    public static void setUserAddressState(boolean hasAddress) {
        UserBean combineBronData = getUserData();
        if (combineBronData != null) {
            combineBronData.hasCompleteAddress = hasAddress;
            combineBronData.save();
        }
    }

    /**
     * Order matters here. The flag is set, old rows are deleted and then the new bean is saved, so
     * that getUserData returns this bean. bindPushAlias runs only after the save, because it reads
     * the user id through getUserId.
     */
    public static void loginSuccess(Context context, @NonNull UserBean bean, String openToken) {
        if (bean == null) return;
        //登录成功
        if (login == null) {
            //in member variable, maybe null
            login = new AtomicBoolean();
        }
        login.set(true);
        delUserData();
        // Deleting first keeps this bean as the first row, which every getter reads.
        bean.save();
        OneKeyLoginHelper.write(bean.userId, openToken, bean.userNickname, bean.userAvatar, bean.user_tel);
        //绑定推送服务
        bindPushAlias();
        CrashReport.setUserId(bean.userId);
        //删除本地阅读记录数据
        DbHelper.deleteAll(HistoryBean.class);
        RecentReadeManager.getManger().clear();
        //将数据上传
        ReadStatistics.uploadLocal(true);
        //领取VIP强制升级奖励
        new UserRequest(null).receiveUpgradeReward();
        // 如果处于儿童模式，则关闭儿童模式弹窗
        if (ChildModeManager.getInstance().isChildModeOn()) {
            ToggleState pinChanged = new ToggleState();
            pinChanged.setEnabled(true);
            pinChanged.setSelected(true);
            RxBus.post(pinChanged);
        }
    }

    /**
     * When logged in, runs a full logOut with the logout event. It then moves to
     * NativeMainActivity, but only if the current activity is another screen and a main activity
     * exists in the stack. Otherwise it only clears cookies, which is all logOut would do in that
     * case.
     */
    public static void logoutWithCookieExprie() {
        if (isLogin()) {
            LogUtils.info("原生code10退出登录");
            LoginHelper.logOut(true);

            AppCompatActivity activity = AppManager.getAppManager().currentActivity();
            if (activity != null) {
                if (!(activity instanceof NativeMainActivity) &&
                        AppManager.getAppManager().hasMainActivity()) {
                    NativeMainActivity.start(activity);
                }
            }
        } else {
            CookieHelper.getInstance().clearCookies();
        }
    }

    /**
     * Also sets hasCompleteBirth, so any saved value, even 0, counts as completed.
     */
    public static void setUserBirthDay(long birth) {
        UserBean user = getUserData();
        if (user != null) {
            user.birth = birth;
            user.hasCompleteBirth = true;
            user.save();
        }
    }

    public static void setUserCouponNum(int num) {
        // The type is derived from the count: 3 gives type 1, and 0 or a negative number gives
        // type 0.
        setUserCouponNum(num, num > 0 ? 1 : 0);
    }

    public static void setUserCouponNum(int num, int type) {
        UserBean user = getUserData();
        if (user != null) {
            user.coupon_num = num;
            user.coupon_type = type;
            user.save();
        }
    }

    public static void launch(Context context) {
        launch(context, null, null, null);
    }

    public static void launch(Context context, String fromChannel) {
        launch(context, fromChannel, null, null);
    }

    public static void launch(Context context, String fromChannel, LoginListener loginListenr) {
        launch(context, fromChannel, null, loginListenr);
    }

    /**
     * APP原生登录
     *
     * @param fromChannel 渠道
     * @param jumpUrl     登录完成后跳转地址
     */
    public static void launch(Context context, String fromChannel, String jumpUrl, LoginListener loginListenr) {
        // The global listener is cleared first so that a listener left from an earlier call is
        // never invoked for this one.
        if (WeiBoAnimeApplication.gContext != null) {
            WeiBoAnimeApplication.gContext.loginListenr = null;
        }
        // The early return happens only when a listener is given. Without one, the login screens
        // open even when a user is already logged in.
        if (loginListenr != null && isLogin()) {
            loginListenr.onLoginSuccess();
            return;
        }
        if (WeiBoAnimeApplication.gContext != null) {
            WeiBoAnimeApplication.gContext.loginListenr = loginListenr;
        }
        // With third-party login history, LoginActivity opens directly. Otherwise
        // LoginManager.openLoginAuth is tried, with a callback that starts LoginActivity using the
        // same channel and jump URL.
        if (OneKeyLoginHelper.isHasThirdHistory()) {
            LoginActivity.start(context, fromChannel, jumpUrl);
        } else {
            LoginManager.openLoginAuth(context, fromChannel, jumpUrl,
                    () -> LoginActivity.start(context, fromChannel, jumpUrl), null);
        }
    }

}
