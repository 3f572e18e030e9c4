/*
 * Routes a request coming from web content to a native screen: jump parses the numeric page type,
 * turns the extra JSON array of key/value objects into a map, and switches on the number to start
 * an activity, some of them only after login. It then reports the jump through PointLog with
 * parallel key and value arrays holding url, page type and, for a few types, an id and an extra id
 * filled in by the case. For gated cases that set uploadOnLogin, the report waits for the login
 * callback; other gated cases report at once and open their screen later. Any exception, including
 * a page type that is not a number, is printed and ends the method.
 */
package com.sina.anime.control.jump;

import android.app.Activity;
import android.text.TextUtils;

import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.ui.ReaderActivity;
import com.sina.anime.ui.activity.CatCookieDetailsActivity;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.DimensionalDetailActivity;
import com.sina.anime.ui.activity.DownLoadControlActivity;
import com.sina.anime.ui.activity.ExperienceValueDetailActivity;
import com.sina.anime.ui.activity.HomeActivity;
import com.sina.anime.ui.activity.MobiDetailsActivity;
import com.sina.anime.ui.activity.MoreActivity;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.activity.PictureDetailsActivity;
import com.sina.anime.ui.activity.PostDetailActivity;
import com.sina.anime.ui.activity.SettingActivity;
import com.sina.anime.ui.activity.SignInActivity;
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
import com.sina.anime.ui.activity.msg.MyZanMessageActivity;
import com.sina.anime.ui.activity.user.BrowsingActivity;
import com.sina.anime.ui.activity.user.MobiRechargeActivity;
import com.sina.anime.ui.activity.user.MyFocusActivity;
import com.sina.anime.ui.activity.user.MyUserInfoActivity;
import com.sina.anime.ui.activity.user.OpenVIPActivity;
import com.sina.anime.ui.activity.user.PatchPhoneActivity;
import com.sina.anime.utils.IntentUtils;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.bean.statistic.PointLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class H5JumpHelper {

    /**
     * Takes a page type as a decimal string and an extra string such as
     * [{"key":"comic_id","value":"123"}]; a null activity returns before anything is parsed or
     * reported.
     */
    public static void jump(Activity activity, String url, String pageType, String extra) {
        if (activity == null) {
            return;
        }
        try {
            // A page type like "abc" or null throws NumberFormatException here, which the outer
            // catch swallows, so nothing opens and nothing is reported.
            int pageTypeNumber = Integer.valueOf(pageType);
            Map<String, String> map = new HashMap<>();
            // Errors in extra are contained here: if it does not parse as a JSON array the map
            // stays empty and the switch still runs, with every map.get returning null.
            try {
                JSONArray jsonArray = new JSONArray(extra);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Elements that are not objects, such as a bare number, give null from
                        // optJSONObject and are skipped.
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject == null) {
                            continue;
                        }

                        // Entries with a missing or empty key are dropped; when a key repeats, the
                        // later entry overwrites the earlier one in the map.
                        String key = jsonObject.optString("key");
                        if (!TextUtils.isEmpty(key)) {
                            // optString gives an empty string when value is absent, so a present
                            // key always maps to a non-null string.
                            String value = jsonObject.optString("value");
                            map.put(key, value);
                        }
                    }
                }
            } catch (Exception e) {
            }
            // Index 2 and 3 of values start empty and are filled only by cases 6, 7, 12, 13 and
            // 53; the arrays are final so the login callbacks can capture them and upload whatever
            // they hold when login succeeds.
            final String[] keys = new String[]{"url", "page_type", "id", "extraId"};
            final String[] values = new String[]{url, pageType, "", ""};
            // Set by gated cases that upload from their own callback, so the report at the end is
            // skipped and the jump is counted once.
            boolean uploadOnLogin = false;
            switch (pageTypeNumber) {
                case 5:
                    NativeMainActivity.start(activity, MainJumpPosition.MINE);
                    break;
                case 18:
                    // When the user is not logged in, the upload at the end of this method is
                    // skipped and the callback uploads once on success.
                    if (LoginHelper.isLogin()) {
                        MyUserInfoActivity.start(activity);
                    } else {
                        uploadOnLogin = true;
                        // The callback reuses the same activity reference captured from the
                        // parameter, so the screen opens on the page that started the login.
                        LoginHelper.launch(activity, null, new LoginListenerImpl() {
                            @Override
                            public void onLoginSuccess() {
                                if (activity != null) {
                                    MyUserInfoActivity.start(activity);
                                    uploadPoint(keys, values);
                                }
                            }
                        });
                    }
                    break;
                case 38:
                    if (LoginHelper.isLogin()) {
                        // Unlike cases 18, 27, 17 and 19/20, this gated case leaves uploadOnLogin
                        // false, so the report goes out immediately even if login is never
                        // completed.
                        MyInkMessageActivity.start(activity);
                    } else {
                        LoginHelper.launch(activity, null, new LoginListenerImpl() {
                            @Override
                            public void onLoginSuccess() {
                                MyInkMessageActivity.start(activity);
                            }
                        });
                    }
                    break;
                case 27:
                    if (LoginHelper.isLogin()) {
                        SignInActivity.start(activity);
                    } else {
                        uploadOnLogin = true;
                        LoginHelper.launch(activity, null, new LoginListenerImpl() {
                            @Override
                            public void onLoginSuccess() {
                                if (activity != null) {
                                    SignInActivity.start(activity);
                                    uploadPoint(keys, values);
                                }
                            }
                        });
                    }
                    break;
                case 25:
                    if (LoginHelper.isLogin()) {
                        MobiDetailsActivity.start(activity);
                    } else {
                        LoginHelper.launch(activity, null, new LoginListenerImpl() {
                            @Override
                            public void onLoginSuccess() {
                                // Only some callbacks call the base onLoginSuccess; cases 25 and
                                // 33 do, the other gated cases do not.
                                super.onLoginSuccess();
                                MobiDetailsActivity.start(activity);
                            }
                        });
                    }
                    break;
                case 26:
                    SettingActivity.start(activity);
                    break;
                case 17://钱包
                    if (LoginHelper.isLogin()) {
                        // The post-login callback applies the same exact-URL check.
                        if (TextUtils.equals(url, "https://comics.example/app/vip/welfare_list")) {
                            // Only an exact match on this address opens recharge with the flag
                            // set; any other url, including one with a trailing slash, goes to the
                            // branch below.
                            MobiRechargeActivity.start(activity, activity.getClass().getSimpleName(), true);

                        } else {
                            // comic_id and chapter_id come from extra and are null when absent;
                            // the caller's simple class name is passed along as a source label.
                            MobiRechargeActivity.start(activity, map.get("comic_id"), map.get("chapter_id"), activity.getClass().getSimpleName());
                        }
                    } else {
                        uploadOnLogin = true;
                        LoginHelper.launch(activity, null, new LoginListenerImpl() {
                            @Override
                            public void onLoginSuccess() {
                                if (activity != null) {
                                    if (TextUtils.equals(url, "https://comics.example/app/vip/welfare_list")) {
                                        MobiRechargeActivity.start(activity, activity.getClass().getSimpleName(), true);
                                    } else {
                                        MobiRechargeActivity.start(activity, map.get("comic_id"), map.get("chapter_id"), activity.getClass().getSimpleName());
                                    }
                                    uploadPoint(keys, values);
                                }
                            }
                        });
                    }
                    break;
                case 33://我的消息
                    if (LoginHelper.isLogin()) {
                        // Cases 33, 34, 35, 39, 21 and 22 follow the same shape as 38: login gate,
                        // screen after success, report sent right away.
                        MyMessagesActivity.start(activity);
                    } else {
                        LoginHelper.launch(activity, null, new LoginListenerImpl() {
                            @Override
                            public void onLoginSuccess() {
                                super.onLoginSuccess();
                                MyMessagesActivity.start(activity);
                            }
                        });
                    }

                    break;
                case 34://我的消息
                    if (LoginHelper.isLogin()) {
                        MyCommentMessageActivity.start(activity);
                    } else {
                        LoginHelper.launch(activity, null, new LoginListenerImpl() {
                            @Override
                            public void onLoginSuccess() {
                                MyCommentMessageActivity.start(activity);
                            }
                        });
                    }
                    break;
                case 35://我的消息
                    if (LoginHelper.isLogin()) {
                        MyZanMessageActivity.start(activity);
                    } else {
                        LoginHelper.launch(activity, null, new LoginListenerImpl() {
                            @Override
                            public void onLoginSuccess() {
                                MyZanMessageActivity.start(activity);
                            }
                        });
                    }
                    break;
                case 24://浏览记录
                    BrowsingActivity.start(activity);
                    break;
                case 39:

                    if (LoginHelper.isLogin()) {
                        ExperienceValueDetailActivity.launch(activity);
                    } else {
                        LoginHelper.launch(activity, null, new LoginListenerImpl() {
                            @Override
                            public void onLoginSuccess() {
                                ExperienceValueDetailActivity.launch(activity);
                            }
                        });
                    }
                    break;
                case 23://下载页
                    DownLoadControlActivity.launch(activity, -1);
                    break;
                // Page types 19 and 20 open the same screen and share the deferred-report
                // behaviour.
                case 19:
                case 20:
                    if (LoginHelper.isLogin()) {
                        CatCookieDetailsActivity.start(activity);
                    } else {
                        uploadOnLogin = true;
                        LoginHelper.launch(activity, null, new LoginListenerImpl() {
                            @Override
                            public void onLoginSuccess() {
                                if (activity != null) {
                                    CatCookieDetailsActivity.start(activity);
                                    uploadPoint(keys, values);
                                }
                            }
                        });
                    }
                    break;
                case 1://关注
                    NativeMainActivity.start(activity, MainJumpPosition.FOLLOW);
                    break;
                case 2:
                    NativeMainActivity.start(activity, MainJumpPosition.RECOMMEND);
                    break;
                case 21://关注-普通用户
                    if (LoginHelper.isLogin()) {
                        MyFocusActivity.start(activity, 1);
                    } else {
                        LoginHelper.launch(activity, null, new LoginListenerImpl() {
                            @Override
                            public void onLoginSuccess() {
                                MyFocusActivity.start(activity, 1);
                            }
                        });
                    }
                    break;
                case 22://关注-大咖
                    if (LoginHelper.isLogin()) {
                        MyFocusActivity.start(activity, 2);
                    } else {
                        LoginHelper.launch(activity, null, new LoginListenerImpl() {
                            @Override
                            public void onLoginSuccess() {
                                MyFocusActivity.start(activity, 2);
                            }
                        });
                    }
                    break;
                case 6://漫画
                    ComicDetailActivity.launcher(activity, map.get("comic_id"), 0);
                    // Recording comic_id in values[2] makes the report carry the opened comic; a
                    // missing comic_id puts null there.
                    values[2] = map.get("comic_id");
                    break;
                case 7://韩漫
                    ComicDetailActivity.launcher(activity, map.get("comic_id"), 1);
                    values[2] = map.get("comic_id");
                    break;
                case 8://更新
                case 32:
                    NativeMainActivity.start(activity, MainJumpPosition.UPDATE);
                    break;
                case 9://国漫
                    HomeCategoryActivity.launch(activity, false, "");
                    break;
                case 11://韩漫
                    HomeCategoryActivity.launch(activity, true, "");
                    break;
                case 10://排行
                    HomeRankActivity.launch(activity, "");
                    break;
                case 12://专题
                    try {
                        // A missing or non-numeric topic_id, for example "abc", throws here and is
                        // caught locally, so no screen opens, values[2] stays empty, and the
                        // report is still sent with url and page type only.
                        TopicDetailActivity.launcher(activity, H5JumpHelper.class.getSimpleName(), Integer.valueOf(map.get("topic_id")), 0);
                        values[2] = map.get("topic_id");
                    } catch (NumberFormatException e) {
                    }
                    break;
                case 13://帖子
                    // Both ids go into the report: topic_id as id and post_id as extraId, each
                    // null when absent.
                    PostDetailActivity.launcher(activity, map.get("topic_id"), map.get("post_id"));
                    values[2] = map.get("topic_id");
                    values[3] = map.get("post_id");
                    break;
                case 29://图片
                    PictureDetailsActivity.launch(activity, map.get("pic_id"));
                    break;
                case 30://个人主页
                    HomeActivity.start(activity, map.get("author_id"));
                    break;
                case 40://webview
                    // Only this one address needs login; any other url in extra, or none, opens
                    // the web view directly, and in both branches the report is sent without
                    // waiting.
                    if (TextUtils.equals(map.get("url"), "http://comics.example/special/day_welfare/index")) {
                        if (LoginHelper.isLogin()) {
                            WebViewActivity.launch(activity, map.get("url"), map.get("title"));
                        } else {
                            LoginHelper.launch(activity, null, new LoginListenerImpl() {
                                @Override
                                public void onLoginSuccess() {
                                    WebViewActivity.launch(activity, map.get("url"), map.get("title"));
                                }
                            });
                        }
                    } else {
                        WebViewActivity.launch(activity, map.get("url"), map.get("title"));
                    }
                    break;
                case 41://次元详情
                    DimensionalDetailActivity.launcher(activity, map.get("dim_id"));
                    break;
                case 42:
                    StarRoleActivity.launch(activity, map.get("role_id"));
                    break;
                case 44:
                    // The target is fixed and ignores everything in extra.
                    WebViewActivity.launch(activity, "http://comics.example/app/dimension/role_rank");
                    break;
                case 45:
                    String comicID = map.get("comic_id");
                    String chapterID = map.get("chapter_id");
                    // Without a comic_id nothing opens, though the report is still sent; an empty
                    // chapter_id is passed as null rather than an empty string.
                    if (!StringUtils.isEmpty(comicID)) {
                        ReaderActivity.start(activity, comicID, StringUtils.isEmpty(chapterID) ? null : chapterID);
                    }
                    break;
                case 46:
                    // The url from extra is handed to IntentUtils only when StringUtils.isUrl
                    // accepts it; otherwise the case does nothing but report.
                    if (StringUtils.isUrl(map.get("url"))) {
                        IntentUtils.jump2(activity, map.get("url"));
                    }
                    break;
                case 48://SVIP页面
                    SvipRightActivity.start(activity);
                    break;
                case 49://跳转开通VIP支付页
                    OpenVIPActivity.launch(activity);
                    break;
                case 50://跳转会员中心
                    SvipMineActivity.start(activity);
                    break;
                case 51://跳转绑定手机
                    PatchPhoneActivity.launchBindPhone(activity, map.get("bindMessage"));
                    break;
                case 52:
                    SvipGrowActivity.start(activity);
                    break;
                case 53://跳转更多页
                    String locationEn = map.get("location_en");
                    String locationCn = map.get("location_cn");
                    // location_id is stored first so the same value is both passed to MoreActivity
                    // and reported as id.
                    values[2] = map.get("location_id");
                    MoreActivity.launch(activity, locationCn, locationEn, values[2]);
                    break;
                case 54:
                    PatchPhoneActivity.launch(activity);
                    break;
                // Unknown page numbers open nothing, yet the report below still runs with url and
                // page type.
                default:
                    break;
            }

            // Runs for every parsed page type, except gated ones whose callback uploads after login.
            if (!uploadOnLogin) {
                uploadPoint(keys, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports one jump event, sending the key array, the value array and three fixed code strings
     * to PointLog.
     */
    private static void uploadPoint(String keys[], String values[]) {
        if (keys == null || values == null) {
            return;
        }

        // values[1] holds the page type; from jump it is never empty because it already parsed as
        // a number, so this guard only stops other callers.
        if (TextUtils.isEmpty(values[1])) {
            return;
        }
        PointLog.upload(keys, values, "99", "043", "002");
    }

}
