/*
 * Runs the launch screen. Once the privacy dialog is accepted, it initialises SDKs, may ask for
 * the phone-state permission and makes sure a device uuid exists. It then either shows the
 * gender-select page in the ViewPager or requests a splash ad. An ad whose image loads gets click
 * and skip buttons plus a timeout. The ad routes shown here end in goMain, which cancels pending
 * handler callbacks, starts the main activity with mPushBean and mWelfareCreditBean, and finishes.
 * The screen closes at once if it was brought to the front or activities are already on the stack.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mob.MobSDK;
import com.sina.anime.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.config.ConfigBean;
import com.sina.anime.control.ChildModeHelper;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.control.app.SaveDeviceInfoManager;
import com.sina.anime.control.init.ApplicationInit;
import com.sina.anime.control.splash.SplashAdsHelper;
import com.sina.anime.control.splash.SplashInit;
import com.sina.anime.db.GuideImageBean;
import com.sina.anime.dev.info.DevInfo;
import com.sina.anime.dev.utils.ImeiUtils;
import com.sina.anime.gt.PushBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListener;
import com.sina.anime.ui.dialog.FirstPrivacyConfirmDialog;
import com.sina.anime.ui.fragment.SplashGenderSelectSelectFragment;
import com.sina.anime.ui.listener.BtnEffectTouchListener;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.AppConstants;
import com.tortetor.common.bean.credit.WelfareCreditBean;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.statistic.AnalyticsHelper;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.utils.UuidUtils;

import app.api.ConfigRequest;
import callback.ParserSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class SplashActivity extends BaseAndroidActivity {

    /**
     * Request code passed to EasyPermissions when asking for READ_PHONE_STATE.
     */
    public static final int PERMISSION_REQUEST_CODE = 125;
    /**
     * Fade-in length in milliseconds for the bottom image, started in configViews.
     */
    public static final int BOTTOM_ICON_ALPHA_DURATION = 350;

    @BindView(R.id.sp_top_image)
    ImageView mSpTopImage;
    @BindView(R.id.sp_bottom_image)
    ImageView mSpBottomImage;
    @BindView(R.id.sp_view_pager)
    ViewPager mViewPager;
    @BindView(R.id.sp_ad_image)
    ImageView mAdsImageView;
    @BindView(R.id.sp_ad_button)
    View mAdsButtonView;
    @BindView(R.id.sp_jump)
    View mJumpView;
    @BindView(R.id.permissionDes)
    View permissionDes;

    /**
     * Set in onInitFinish when the stored version code is lower than the running one;
     * requestConfigSuccess reads it.
     */
    private boolean mIsUpdated;

    /**
     * Target handed to the main activity. It is filled from the launch intent or saved state,
     * replaced by a clicked ad's bean, or built from config after an update.
     */
    public PushBean mPushBean;
    public WelfareCreditBean mWelfareCreditBean;

    /**
     * Created with null and shared by the config request and SplashAdsHelper.
     */
    private ConfigRequest configService = new ConfigRequest(null);

    /**
     * Carries the ad timeout, and goMain removes all of its callbacks so a late timeout cannot
     * fire again.
     */
    Handler mHandler = new Handler();
    /**
     * When true, the next onResume calls goMain.
     */
    public boolean goMainOnResume;
    /**
     * Makes requestConfig run at most once per activity instance.
     */
    boolean requestConfig;

    /**
     * Moves the pager forward one page. On the last page, or with no pager, it calls
     * showFragments(true). For example, with only the gender page, count - 1 is 0 and current is
     * 0, so showFragments(true) runs; if the gender is saved by then, no pages remain and it goes
     * to main.
     */
    public void next() {
        if (mViewPager != null && mViewPager.getCurrentItem() < mViewPager.getAdapter().getCount() - 1) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, false);
        } else {
            showFragments(true);
        }
    }

    public void pre() {
        if (mViewPager != null && mViewPager.getCurrentItem() != 0) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionDes.setVisibility(View.GONE);
        genarateUniqueId();
    }

    private void onInitFinish() {
        LogUtils.debug("闪屏onInitFinish");
        long lastInitVersion = SpUtils.getInstance().getLong(AppConstants.SP_VERSION_CODE);
        // Example: a stored 5 and a running 6 gives true. A stored 0 also gives true, but the
        // check below then requires a stored value above 0, so the coupon flag is set only on a
        // real upgrade.
        mIsUpdated = lastInitVersion < AppUtils.getVersionCode();
        if (SpUtils.getInstance().optBoolean("sp_is_update_coupon", false) == false && lastInitVersion > 0 && mIsUpdated) {
            //首次更新
            SpUtils.getInstance().putBoolean("sp_is_update_coupon", true);
        }
        boolean b = SpUtils.getInstance().getBoolean(AppConstants.SP_GENDER_SELECTED);
        WeiBoAnimeApplication.gContext.showGenderSelectFragment = !b;
        PointLog.upload(new String[]{"is_first", "network"}, new Object[]{WeiBoAnimeApplication.gContext.showGenderSelectFragment, getNetWorkType()}, "99", "004", "000");
        //初始化一些sdk
        new SplashInit(this).init();
        // Passing false makes showFragments request a splash ad, rather than go straight to main,
        // when no page is needed.
        showFragments(false);
    }

    /**
     * 展示闪屏广告图
     */
    private void onSplashAdsReady(GuideImageBean imageBean, File file) {
        LogUtils.debug("闪屏requestSplashAds 2");
        // Returns without action if the views are already null or the activity is finishing.
        if (mAdsImageView == null || mJumpView == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        // No ad bean means there is nothing to show, so the app moves on at once.
        if (imageBean == null) {
            goMain();
            return;
        }
        PushBean pushBean = imageBean.getPushBean();
        PointLog.upload(
                new String[]{"click_type", "id", "extraId", "url"},
                new String[]{pushBean.clickType + "", pushBean.objId, pushBean.sid, pushBean.url},
                "99", "074", "004");
        // For isGroMore beans the method stops after logging, so no image load or timeout is set
        // up here.
        if (imageBean.isGroMore()) {
            return;
        }
        // A missing or unreadable image file skips the ad.
        if (file == null || !file.exists() || !file.canRead()) {
            //如果没有图片就跳转
            goMain();
            return;
        }
        // The buttons appear only once the bitmap is ready. Both callbacks return false, so Glide
        // still does its default handling into mAdsImageView.
        Glide.with(this).asBitmap().load(file).format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate().listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                mAdsButtonView.setVisibility(View.VISIBLE);
                mAdsButtonView.setOnTouchListener(new BtnEffectTouchListener(BtnEffectTouchListener.TYPE_ALPHA_6));
                // Making the view non-clickable stops a second tap from tracking again. goMain's
                // isFinishing check also stops a second start.
                mAdsButtonView.setOnClickListener(v -> {
                    mPushBean = imageBean.getPushBean();
                    goMain();
                    //广告点击统计
                    AnalyticsHelper.trackEventByRes(R.string.clickAds);
                    mAdsButtonView.setClickable(false);
                });
                mJumpView.setVisibility(View.VISIBLE);
                mJumpView.setOnClickListener(v -> {
                    goMain();
                    //跳过点击
                    AnalyticsHelper.trackEventByRes(R.string.jumpAds);
                    mJumpView.setClickable(false);
                });
                return false;
            }
        }).into(mAdsImageView);
        // The timeout is posted whatever the load outcome, and goMain cancels it if the user
        // leaves first.
        mHandler.postDelayed(() -> onAdsTimeout(), SplashAdsHelper.ADS_DURATION_TIME);

    }

    private void onAdsTimeout() {
        goMain();
    }

    /**
     * Set in onCreate before super.onCreate. configViews checks it and skips the launch flow for
     * an instance that is closing.
     */
    boolean finish = false;

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }

    @Override
    public boolean isSendAppResumeEvent() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 从后台唤起或已有页面在栈中时直接关闭闪屏
        boolean ucLaunch = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0
                || AppManager.getAppManager().activityStackSize() > 0;
        // Either the intent carries the FLAG_ACTIVITY_BROUGHT_TO_FRONT bit or the stack is not
        // empty. In both cases an app is already running, so the splash closes after the base
        // setup.
        if (ucLaunch) {
            finish = true;
        }
        super.onCreate(savedInstanceState);
        if (finish) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void configViews() {
        if (finish) return;
        if (getIntent() != null) {
            mPushBean = (PushBean) getIntent().getSerializableExtra("pushBean");
        }
        // Reset on every launch; requestConfigSuccess sets it to true again.
        SpUtils.getInstance().putBoolean("is_config_success", false);
        mSpBottomImage.animate().alpha(1).setDuration(BOTTOM_ICON_ALPHA_DURATION).start();
        // All further launch steps wait until the privacy dialog calls back with acceptance.
        FirstPrivacyConfirmDialog.start(this, this::onPrivacyAccepted);
    }

    /**
     * The order is: report the policy grant, initialise SDKs, track the cold start, then continue
     * with the permission step.
     */
    private void onPrivacyAccepted() {
        //MobSDK：隐私政策协议通知SDK
        MobSDK.submitPolicyGrantResult(true, null);
        //初始化一堆sdk
        ApplicationInit.init2(WeiBoAnimeApplication.gContext);

        //统计冷启动
        AnalyticsHelper.trackEventByRes(R.string.startApp);
        requestPermission();
    }

    public void goMain() {
        LogUtils.debug("闪屏goMain");
        // Click, skip and timeout can each call this method. Because finish() is called below,
        // only the first call starts the main activity.
        if (isFinishing()) {
            return;
        }
        mHandler.removeCallbacksAndMessages(null);
        NativeMainActivity.splashStart(this, mPushBean, mWelfareCreditBean);
        finish();
    }

    /**
     * Back presses are ignored while the splash is showing.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Both save overloads store mPushBean under the key that onRestoreInstanceState reads.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        if (outState != null) {
            outState.putSerializable("mPushBean", mPushBean);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("mPushBean", mPushBean);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            mPushBean = (PushBean) savedInstanceState.getSerializable("mPushBean");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from GuideActivity continues the same way as leaving the last pager page.
        if (requestCode == GuideActivity.REQUEST_CODE) {
            showFragments(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (goMainOnResume) {
            goMain();
        }
    }

    /**
     * 申请权限
     */
    private void requestPermission() {
        LogUtils.debug("闪屏requestPermission");
        // A stored value of 0, as on first run, always leads to a request. 86400000 ms is 24
        // hours. For example, a request made one hour ago skips straight to uuid generation.
        long lastRequestTime = SpUtils.getInstance().optLong("REQUEST_READ_PHONE_STATE_TIME", 0L);
        // 一天申请一次
        if (System.currentTimeMillis() - lastRequestTime <= 86400000L) {
            genarateUniqueId();
            return;
        }
        // The time is stored before asking, so a denial also waits a day before the next request.
        SpUtils.getInstance().putLong("REQUEST_READ_PHONE_STATE_TIME", System.currentTimeMillis());
        String[] permission = {"android.permission.READ_PHONE_STATE"};
        if (!EasyPermissions.hasPermissions(this, permission)) {
            // The explanation view stays up during the system dialog. onRequestPermissionsResult
            // hides it and continues whatever the user chose.
            permissionDes.setVisibility(View.VISIBLE);
            EasyPermissions.requestPermissions(this, "", PERMISSION_REQUEST_CODE, permission);
        } else {
            genarateUniqueId();
        }
    }

    //生成uuid
    private void genarateUniqueId() {
        // An existing uuid continues synchronously. Otherwise it is generated on an io thread and
        // the flow resumes on the main thread. Success and failure both lead to onInitFinish, so
        // the launch flow always continues.
        if (UuidUtils.hasUuid()) {
            onInitFinish();
            return;
        }
        addDisposable(
                Observable.create((ObservableEmitter<String> emitter) -> {
                            //Gen uuid when init
                            UuidUtils.getUuid();
                            emitter.onNext("");
                            emitter.onComplete();
                        }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onUniqueIdGenerated, this::onUniqueIdFailed)
        );
    }

    private void onUniqueIdGenerated(String result) throws Exception {
        onInitFinish();
    }

    private void onUniqueIdFailed(Throwable throwable) throws Exception {
        onInitFinish();
    }

    /**
     * 获取应用网络类型
     */
    private String getNetWorkType() {
        String type = "WIFI";
        // NetworkUtils code 1 maps to WIFI, 2, 3 and 4 to the matching G label, and anything else
        // to UNKNOWN.
        switch (NetworkUtils.getNetworkType()) {
            case 2:
                type = "2G";
                break;
            case 3:
                type = "3G";
                break;
            case 4:
                type = "4G";
                break;
            case 1:
                type = "WIFI";
                break;
            default:
                type = "UNKNOWN";
                break;
        }
        return type;
    }

    /**
     * Start fragments according to cache
     */
    private void showFragments(boolean isFromNext) {
        // Holds the gender page only while no gender has been saved, and in that case the config
        // request is also started.
        List<String> fragments = new ArrayList<>();
        //添加数据
        if (!SpUtils.getInstance().getBoolean(AppConstants.SP_GENDER_SELECTED)) {
            fragments.add(SplashGenderSelectSelectFragment.class.getSimpleName());
            //请求配置接口
            requestConfig();
        } else {
            //保存手机相关信息
            SaveDeviceInfoManager.saveDeviceInfo(false);
        }

        if (!fragments.isEmpty()) {
            mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public int getCount() {
                    return fragments.size();
                }

                @Override
                public Fragment getItem(int position) {
                    // Pages are looked up by simple class name. Any name other than the gender
                    // page gets an empty Fragment.
                    String fragment = fragments.get(position);
                    if (SplashGenderSelectSelectFragment.class.getSimpleName().equals(fragment)) {
                        return SplashGenderSelectSelectFragment.newInstance(33);
                    } else {
                        return new Fragment();
                    }
                }
            });
        } else {
            // With no page needed, the first pass from onInitFinish requests an ad, while calls
            // from next or the guide go to main.
            if (!isFromNext) {
                requestSplashAds();
            } else {
                goMain();
            }
        }
    }

    /**
     * 请求闪屏广告
     */
    private void requestSplashAds() {
        LogUtils.debug("闪屏requestSplashAds 1");
        // The helper reports the chosen bean and cached image file back through onSplashAdsReady.
        new SplashAdsHelper(this, mHandler, configService, this::onSplashAdsReady).startRequest();
    }

    /**
     * 请求配置
     */
    private void requestConfig() {
        if (requestConfig) return;
        requestConfig = true;
        // ImeiUtils supplies the DevInfo that is sent with the config request.
        ImeiUtils.getImei(this::requestAndroidConfig);
    }

    private void requestAndroidConfig(DevInfo devInfo) {
        // Errors are ignored, so a failed config request never holds up the splash.
        configService.getAndroidConfig(new ParserSubscriber<ConfigBean>(null) {
            @Override
            protected void onSuccess(ConfigBean t, CodeMsgBean codeMsgBean) {
                // 设置灰度模式
                com.u2tzjtne.globalgray.DeviceInfoUtils.setGlobalGrayEnable(t.globalGrayEnable);
                requestConfigSuccess(t);
                //缓存闪屏广告图
                SplashAdsHelper.cacheImages(t);
                //请求儿童模式配置，然后显示儿童模式的弹窗
                ChildModeHelper.showChildModeDialog();
            }

            @Override
            protected void onError(ApiException ex) {

            }
        }, AppUtils.getChannelName(), AppUtils.guideImageIndex(), devInfo);
    }

    /**
     * Always records config success. When the app was updated and config carries mTouTiaoComicId,
     * it builds mPushBean from that id so the main activity receives it.
     */
    public void requestConfigSuccess(ConfigBean bean) {
        //配置接口请求成功标记
        SpUtils.getInstance().putBoolean("is_config_success", true);
        if (!isFinishing()) {
            if (mIsUpdated) {
                if (bean != null && !StringUtils.isEmpty(bean.mTouTiaoComicId)) {
                    mPushBean = PushBean.setValue(2, null, bean.mTouTiaoComicId, null, null, 0);
                }
            }
        }
    }

    private void login() {
        // Both cancel and success lead to the main activity.
        LoginHelper.launch(this, SplashActivity.class.getSimpleName(), new LoginListener() {
            @Override
            public void onLoginCancel() {
                goMain();
            }

            @Override
            public void onLoginSuccess() {
                goMain();
            }
        });
    }

    /**
     * The "pushBean" extra is read back in configViews.
     */
    public static void start(Context context, PushBean pushBean) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("pushBean", pushBean);
        context.startActivity(intent);
    }

}
