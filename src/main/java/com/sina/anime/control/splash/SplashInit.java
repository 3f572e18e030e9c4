/*
 * Starts the background work that the splash screen needs from init: the A/B-test config, the
 * recommend structure, a user-info refresh, download-task recovery, data copying and home cache
 * preloading. init fires these one after another without checking any result. The network results
 * come back through ParserSubscriber callbacks, which store them in helpers such as
 * NewRecommendListHelper or ignore them.
 */
package com.sina.anime.control.splash;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.bean.ab_test.AbTestLayerBean;
import com.sina.anime.bean.recommend.NewRecommendList;
import com.sina.anime.control.home.FollowCaceHelper;
import com.sina.anime.control.home.RecommendCaceHelper;
import com.sina.anime.control.main.NewRecommendListHelper;
import com.sina.anime.control.refresh.RefreshImgManager;
import com.sina.anime.rxbus.EventNewRecommend;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.SplashActivity;
import com.sina.anime.ui.helper.UpdateIconHelper;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.UserInfoRequestUtil;
import com.sina.anime.widget.download.OkDown;
import com.tortetor.common.CommonConstants;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.DateTimeUtils;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.SpUtils;

import app.api.ComicRequest;
import app.api.ConfigRequest;
import app.api.UserRequest;
import callback.ParserSubscriber;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * Splash初始化控制器
 */

public class SplashInit {
    SplashActivity mSplashActivity;
    ConfigRequest mConfigService;

    public SplashInit(SplashActivity splashActivity) {
        this.mSplashActivity = splashActivity;
        mConfigService = new ConfigRequest(null);
    }


    /******
     * 初始化
     */
    public void init() {
        //请求AB测试名单
        requestAbTest();
        //请求推荐结构
        requestRecommendList();
        //刷新用户信息
        refreshUserInfo();
        //恢复下载任务
        recoveryDownloadTask();
        //复制数据
        UpdateIconHelper.copyBrowsingAndFocusData();
        //预加载缓存
        RecommendCaceHelper.preLoadCache(mSplashActivity);
        // Both cache preloads receive the splash activity; they start after the network requests
        // above, whose results arrive later through callbacks.
        FollowCaceHelper.preLoadCache(mSplashActivity);
    }

    /**
     * 恢复下载队列
     */
    private static void recoveryDownloadTask() {
        // Recovery runs on an io thread. Any exception is passed to onError, and because the
        // subscriber supplies an error handler, a failed recovery is dropped without being
        // rethrown.
        Observable.create(e -> {
            try {
                OkDown.get().recoveryTask();
                e.onComplete();
            } catch (Exception ex) {
                e.onError(ex);
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(o -> {

                }, throwable -> {

                });
    }

    //刷新用户信息
    private void refreshUserInfo() {
        // When offline, neither the token refresh nor the user-info request is started.
        if (!NetworkUtils.isConnected()) {
            return;
        }

        // When logged in and AppUtils.isRefreshToken() holds, the login is refreshed first. The
        // refresh time is saved only on success, and user info is requested after either outcome.
        if (LoginHelper.isLogin() && AppUtils.isRefreshToken()) {
            UserRequest userRequest = new UserRequest(null);
            userRequest.refreshLogin(new ParserSubscriber<ObjectBean>(null) {
                @Override
                protected void onSuccess(ObjectBean data, CodeMsgBean code) {
                    SpUtils.getInstance().putLong(CommonConstants.lastRefreshLoginKey, DateTimeUtils.getCurrentTimeMillis());
                    UserInfoRequestUtil.requestRefreshUserInfo(null, null);
                }

                @Override
                protected void onError(ApiException e) {
                    UserInfoRequestUtil.requestRefreshUserInfo(null, null);
                }
            });

        } else {
            // Otherwise user info is requested at once, through the three-argument overload with
            // true.
            UserInfoRequestUtil.requestRefreshUserInfo(null, true, null);
        }
    }


    //ab测试
    private void requestAbTest() {
        // This request is built with the splash activity, while the other requests here pass null;
        // both callbacks ignore the result and any error.
        ConfigRequest configService = new ConfigRequest(mSplashActivity);
        configService.getAbTestConfig(new ParserSubscriber<AbTestLayerBean>(null) {
            @Override
            protected void onSuccess(AbTestLayerBean data, CodeMsgBean code) {
            }

            @Override
            protected void onError(ApiException e) {
            }
        });
    }

    /****
     * 请求推荐结构
     */
    private void requestRecommendList() {
        ComicRequest comicRequest = new ComicRequest(null);
        comicRequest.getNewRecommendList(new ParserSubscriber<NewRecommendList>(null) {
            @Override
            protected void onSuccess(NewRecommendList data, CodeMsgBean code) {
                // The fetch time is stored before the list, and both are set even when data is
                // null.
                NewRecommendListHelper.getInstance().setCurrentTime(System.currentTimeMillis());
                NewRecommendListHelper.getInstance().setNewRecommendList(data);

                // Image preloading runs only for a non-null list, while EventNewRecommend is
                // posted in both cases.
                if (data != null) {
                    //下载刷新图片
                    RefreshImgManager.getInstance().downLoadRefreshImg();
                    //预加载弹窗图
                    String maleImageStr = NewRecommendListHelper.getInstance()
                            .getPullDownImage("recommend_male_small_pop");
                    if (!TextUtils.isEmpty(maleImageStr)) {
                        Glide.with(WeiBoAnimeApplication.gContext).load(maleImageStr);
                    }
                    String femaleImageStr = NewRecommendListHelper.getInstance()
                            .getPullDownImage("recommend_female_small_pop");
                    if (!TextUtils.isEmpty(femaleImageStr)) {
                        Glide.with(WeiBoAnimeApplication.gContext).load(femaleImageStr);
                    }
                }
                RxBus.post(new EventNewRecommend());
            }

            // A failed request leaves the helper's previous list and time as they were and posts
            // no event.
            @Override
            protected void onError(ApiException e) {
            }
        }, NewRecommendListHelper.getNewRecommendListENList());
    }
}
