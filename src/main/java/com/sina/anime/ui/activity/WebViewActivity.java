/*
 * Hosts pages in an in-app WebView and gives those pages a set of native bridges. The static
 * launch helpers build the Intent and return early when the foreground activity already shows the
 * same URL. configViews reads the Intent extras, then showWebView calls initWebView, which applies
 * settings, attaches the clients and loads the URL. addJavascriptInterface registers or removes
 * the bridge objects for each URL the WebView navigates to or goes back to. Bridge methods are
 * called off the UI thread, so most of them hop with runOnUiThread, do native work such as login,
 * pay, share, ads or storage, and answer through invokeCalback, which runs
 * window.jsBridge.invokeCalback with escaped arguments. Fields such as mCallname,
 * localPicShareName, savePicUrl and appWebShowCallname carry a page request across to a later
 * share callback, activity result, permission grant or onResume.
 */
package com.sina.anime.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.sina.anime.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.cpm.CpmBean;
import com.sina.anime.bean.mobi.RechargeItem;
import com.sina.anime.bean.pay.OnePacketDetail;
import com.sina.anime.bean.supervip.OpenSuperVipBean;
import com.sina.anime.bean.svip.FissionDetailBean;
import com.sina.anime.control.ColorEggsHelper;
import com.sina.anime.control.MediaHelper;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.control.cpm.ComicCpmRewardListener;
import com.sina.anime.control.dialog.DialogQueue;
import com.sina.anime.control.jump.DetailyWelfareLogHelper;
import com.sina.anime.control.jump.H5JumpHelper;
import com.sina.anime.control.pay.ComicBuyVipControl;
import com.sina.anime.control.pay.OnePacketControl;
import com.sina.anime.control.pay.VipRecallControl;
import com.sina.anime.db.LayerBean;
import com.sina.anime.rxbus.EventOpenVipSuccess;
import com.sina.anime.rxbus.EventRedPkgDismiss;
import com.sina.anime.rxbus.EventRefreshMyInkMessage;
import com.sina.anime.rxbus.EventRelationBindPhoneSuccess;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListener;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.sharesdk.share.ShareManager;
import com.sina.anime.sharesdk.share.ShareType;
import com.sina.anime.ui.activity.msg.MyInkMessageActivity;
import com.sina.anime.ui.activity.user.MobiRechargeActivity;
import com.sina.anime.ui.dialog.ActionSheetDialog;
import com.sina.anime.ui.dialog.H5ShareDialog;
import com.sina.anime.ui.dialog.fission.FissionSecondConfirmDialog;
import com.sina.anime.ui.dialog.pay.NormalPayDialog;
import com.sina.anime.ui.dialog.pay.PaySuperVipSuccessDialog;
import com.sina.anime.ui.dialog.pay.RechargeActionDialog;
import com.sina.anime.ui.dialog.pay.RedPackageDialog;
import com.sina.anime.ui.dialog.pay.SelectedBuyDialog;
import com.sina.anime.ui.helper.WelfareCreditDialogShowHelper;
import com.sina.anime.ui.listener.OnPayMoBiListener;
import com.sina.anime.ui.listener.WebviewListener;
import com.sina.anime.utils.AndroidBug5497Workaround;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.CameraManager;
import com.sina.anime.utils.MD5Utils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.SexSkinUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.UserInfoRequestUtil;
import com.sina.anime.utils.abtest.ABTestUtils;
import com.sina.anime.utils.pay.ShareRedPkgUtils;
import com.sina.anime.utils.share.SingleShareImageUtils;
import com.sina.anime.utils.tu.PointLogCPMUtils;
import com.sina.anime.view.RedPackageView;
import com.tortetor.ad.AdManager;
import com.tortetor.ad.error.AdErrorInfo;
import com.tortetor.ad.provider.base.AdProvider;
import com.tortetor.common.bean.credit.WelfareCreditBean;
import com.tortetor.common.bean.pay.CheckOrderBean;
import com.tortetor.common.bean.pay.PayOrderBean;
import com.tortetor.common.bean.pay.RedPackageBean;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.pay.PayType;
import com.tortetor.common.statistic.AnalyticsHelper;
import com.tortetor.common.utils.DateUtils;
import com.tortetor.common.utils.DateTimeUtils;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.utils.StatusBarUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.CreditApi;
import app.api.PayApi;
import callback.ParserSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.cookie.CookieHelper;
import sources.retrofit2.exception.ApiException;

/**
 * 内嵌浏览器页
 */
public class WebViewActivity extends BaseAndroidActivity implements WebviewListener, View.OnLongClickListener, EasyPermissions.PermissionCallbacks {
    private static final String TAG = "WebViewActivity";

    public static final int REQUEST_PERMISSION_CODE = 0x1;
    public static final int REQUEST_CAMERA_PERMISSION_CODE = 0x3f2;
    public static final int REQUEST_GALLERY_PERMISSION_CODE = 2020;
    public static final int REQUEST_SAVE_PIC_PERMISSION_CODE = 0x02;

    /**
     * Intent extra keys that the launch helpers write and configViews reads back. A missing
     * WEB_TYPE reads as TYPE_OTHER, and a missing WEB_TITLE leaves mDefaultTitle null.
     */
    public static final String WEB_TYPE = "webType";
    public static final String WEB_URL = "webUrl";
    public static final String WEB_TITLE = "mDefaultTitle";

    /**
     * Values kept in mType. configViews turns TYPE_OTHER into TYPE_TORTETOR when the launch URL
     * matches the H5 domain list. TYPE_REPORT and TYPE_FEEDBACK make it read the cookie tokens.
     * TYPE_NFT keeps the nftApp bridge registered whatever URL is loaded.
     */
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_TORTETOR = 1;
    public static final int TYPE_AD = 2;
    public static final int TYPE_FEEDBACK = 3;//意见反馈
    public static final int TYPE_REPORT = 4;//举报
    public static final int TYPE_NFT = 5;
    /**
     * sendFirstEntryReward reads both flags with a default of false and then stores true, so only
     * the first call for an install reports false.
     */
    public static final String SP_IS_FIRST_ENTRY_REWARD = "sp_is_first_entry_reward";//是否首次进入任务奖励页
    public static final String SP_IS_FIRST_ENTRY_REWARD_SHARE = "sp_is_first_entry_reward_share";//是否首次进入任务奖励页的分享
    /**
     * This key is only a prefix. saveSpStr and sendCpmPlayTime append the current user id, so each
     * user keeps a separate stored play time.
     */
    public static final String SP_CPM_PLAY_TIME = "sp_cpm_play_time_str";

    /**
     * These views are bound from activity_web. onDestroy nulls progressBar and webView, which is
     * why the WebView callbacks and the reply helpers check them for null.
     */
    @BindView(R.id.proBar)
    ProgressBar progressBar;
    @BindView(R.id.redPkg)
    RedPackageView redPackageView;
    @BindView(R.id.webView)
    WebView webView;

    /**
     * Kept in a field so that onPageFinished can switch image loading back on after initWebView
     * turned it off on older platforms.
     */
    private WebSettings settings;
    /**
     * mDefaultTitle comes from the Intent and is the fallback title. mFirstTitle is set from the
     * first title received while it is still empty, and getAttachInfo reads it.
     */
    private String mDefaultTitle = null;
    private String mFirstTitle = null;
    /**
     * This is the launch URL. Navigation inside the WebView does not change it, so getUrl,
     * checkWebViewUrl and the welfare-list checks all compare against the page first loaded.
     */
    private String mUrl = "";
    /**
     * h5TpName, h5TpParams and pageName are filled by the appTP bridge call. getAttachInfo reads
     * the first two; buyVip2 and invokeLoginCallback pass pageName on.
     */
    private String h5TpName = "";//续接H5的client信息
    private String h5TpParams = "";//续接H5的client信息
    private String pageName = "";//私有H5的续接client信息的页面名称
    /**
     * A JSON array of domain entries that isTortetorUrl matches URLs against. It stays null only
     * if fetchH5Domain cannot even build its fallback.
     */
    private JSONArray mH5Domain = null;

    private int mType;
    //活动举报信息
    private String mObjectType;
    private String mObjectId;
    private String mObjectContent;
    private String mAppUs;
    private String mAppUf;
    /**
     * Set by the page through setUserType and 0 until then. startPageLog and sendDayWelfareAbTest
     * use it to choose the AB test name.
     */
    public int user_type;

    /**
     * A bridge field is non-null exactly while its object is registered on the WebView. Methods
     * such as setLoginStatus, bindPhoneSuccess and downloadH5ImageByBase64 test mDMAppJS for null
     * to decide whether the current page may receive data.
     */
    private NFTApp mNFTApp;
    private DMAppJS mDMAppJS;
    private WBDMAppJS mWbdmAppJS;

    /**
     * Stored by a successful addAppRemarkCredit. onResume hands it to
     * WelfareCreditDialogShowHelper and then clears it, so the credit dialog is offered once, on
     * the first resume after the reward arrives.
     */
    private WelfareCreditBean welfareCreditBean;//福利积分

    /**
     * Callback name registered by appWebviewShow. Every later onResume calls it with an empty
     * string, which lets the page know it became visible again.
     */
    private String appWebShowCallname;
    /**
     * Holds the picture URL while the storage permission request is pending, so the no-argument
     * savePic can find it when it is rerun after the grant.
     */
    private String savePicUrl;

    /**
     * Created on the first buyVip call and reused after that. onBuyDialogDismiss calls it, so a
     * buy dialog can only be shown after buyVip2 has created it.
     */
    private ComicBuyVipControl comicBuyVipControl;
    //是否屏蔽返回键，屏蔽时由H5处理返回
    private boolean shieldBackKeyCode = false;
    
    // 本地图片分享的平台名，"all" 表示弹窗选择
    private String localPicShareName;

    /**
     * The camera flow checks the camera and both storage permissions together; the gallery flow
     * below checks only the storage pair.
     */
    private static final String[] permissionCamera = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    private static final String[] permissionGallery = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * Extra keys that launchMyWelfare fills. configViews reads them for every page type, so they
     * are null when the launcher did not set them.
     */
    public static final String CPM_COMIC_ID = "cpm_comic_id";
    public static final String CPM_CODE_ID = "cpm_code_id";
    public static final String CPM_CHAPTER_ID = "cpm_chapter_id";

    /**
     * mCPMCodeId can be replaced by the origin field of a cpmPlay request. mAd keeps the latest
     * reward ad provider so that onDestroy can reset it.
     */
    private String mCPMCodeId;
    private String mCPMChapterId;
    private String mCPMComicID;
    private AdProvider mAd;
    private Dialog mCpmLoading;

    /**
     * Both short launch forms use TYPE_OTHER. A null or empty title is not put into the Intent.
     */
    public static void launch(Context context, String url) {
        launch(context, TYPE_OTHER, url, null);
    }

    public static void launch(Context context, String url, String title) {
        launch(context, TYPE_OTHER, url, title);
    }

    /**
     * Only sets the type. Bridge registration in addJavascriptInterface depends on the URL
     * matching the domain list, not on this type.
     */
    public static void launchTortetor(Context context, String url, String title) {
        launch(context, TYPE_TORTETOR, url, title);
    }

    /**
     * Opens the fixed welfare list page and passes the CPM ids along for ad logging. It returns
     * early when the foreground WebViewActivity was launched with that same URL.
     */
    public static void launchMyWelfare(Context context, String cpmCodeId, String cpmComicId, String cpmChapterId) {
        //福利中心已经打开过了，直接退出
        if (checkWebViewUrl("https://manhua.weibo.cn/app/vip/welfare_list")) {
            return;
        }
        String title = context.getResources().getString(R.string.my_Welfare_title);
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WEB_TYPE, TYPE_OTHER);
        intent.putExtra(WEB_URL, "https://manhua.weibo.cn/app/vip/welfare_list");
        intent.putExtra(CPM_CODE_ID, cpmCodeId);
        intent.putExtra(CPM_CHAPTER_ID, cpmChapterId);
        intent.putExtra(CPM_COMIC_ID, cpmComicId);
        intent.putExtra(WEB_TITLE, title);
        context.startActivity(intent);
    }

    /**
     * The report page gets its object fields under literal extra keys. configViews reads them back
     * only when the type is TYPE_REPORT.
     */
    public static void launchReport(Context context, String objectType, String objectId, String objectContent) {
        if (checkWebViewUrl("https://manhua.weibo.cn/comic/home/report?header=hidden")) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WEB_TYPE, TYPE_REPORT);
        intent.putExtra(WEB_URL, "https://manhua.weibo.cn/comic/home/report?header=hidden");
        intent.putExtra(WEB_TITLE, "举报");
        intent.putExtra("objectType", objectType);
        intent.putExtra("objectId", objectId);
        intent.putExtra("objectContent", objectContent);
        context.startActivity(intent);
    }

    /**
     * Every launch path ends up here. The title extra is added only when non-empty, so configViews
     * sees null otherwise.
     */
    public static void launch(Context context, int type, String url, String title) {
        if (checkWebViewUrl(url)) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WEB_TYPE, type);
        intent.putExtra(WEB_URL, url);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(WEB_TITLE, title);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    /**
     * 检查当前页面是否为已加载此url的WebViewActivity
     *
     * @param url
     * @return
     */
    public static boolean checkWebViewUrl(final String url) {
        // Only the foreground activity is checked. The same page further back in the stack does
        // not stop a new launch, and the test is exact string equality with that activity's launch
        // URL.
        AppCompatActivity currentActivity = AppManager.getAppManager().currentActivity();
        if (currentActivity instanceof WebViewActivity) {
            return TextUtils.equals(url, ((WebViewActivity) currentActivity).getUrl());
        }
        return false;
    }

    @Override
    protected void configViews() {
        // The order of these calls matters. fetchH5Domain must run before isTortetorUrl is used
        // below and before initWebView registers bridges, and the report tokens are read before
        // the page can ask for them through getReportInfo.
        AndroidBug5497Workaround.assistActivity(this.getWindow());
        setBaseToolBar("");
        fetchH5Domain();
        Intent intent = this.getIntent();
        if (intent != null) {
            mUrl = intent.getStringExtra(WEB_URL);
            mDefaultTitle = intent.getStringExtra(WEB_TITLE);
            mType = intent.getIntExtra(WEB_TYPE, TYPE_OTHER);
            // The report and feedback types load the cookie tokens that setReportData later sends
            // to the page. A plain page whose URL is on the domain list is retyped as
            // TYPE_TORTETOR.
            if (mType == TYPE_REPORT) {
                mObjectType = intent.getStringExtra("objectType");
                mObjectId = intent.getStringExtra("objectId");
                mObjectContent = intent.getStringExtra("objectContent");
                fetchCookie();
            } else if (mType == TYPE_FEEDBACK) {
                fetchCookie();
            } else if (mType == TYPE_OTHER) {
                if (isTortetorUrl(mUrl)) {
                    mType = TYPE_TORTETOR;
                }
            }
            mCPMCodeId = intent.getStringExtra(CPM_CODE_ID);
            mCPMComicID = intent.getStringExtra(CPM_COMIC_ID);
            mCPMChapterId = intent.getStringExtra(CPM_CHAPTER_ID);
        }
        // showWebView starts the page load first (or shows the offline layout). The RxBus
        // subscription, the toolbar listeners and the red-packet check follow, and all of them
        // rely on mUrl being set.
        showWebView();
        initRxbus();
        setListener();
        checkShowRedPkg();
    }

    /**
     * Asks ShareRedPkgUtils about page type 1 and lets showRedPackage show or hide the floating
     * red-packet view to match its answer.
     */
    private void checkShowRedFloat() {
        ShareRedPkgUtils.checkShowFloatRedPkg(this, 1, (showFloat, data) -> showRedPackage(showFloat, data));
    }

    private void checkShowRedPkg() {
        DialogQueue instance = DialogQueue.getInstance();
        // This only acts on the welfare list URL. If a RedPackageDialog is queued, old float data
        // is cleared and the queue is shown; otherwise the floating packet is checked instead.
        boolean showing = instance.hasDialog(RedPackageDialog.class.getSimpleName());
        boolean pageShow = !TextUtils.isEmpty(mUrl) && mUrl.equals("https://manhua.weibo.cn/app/vip/welfare_list");
        if (showing && pageShow) {
            if (redPackageView.getVisibility() == View.VISIBLE) {
                redPackageView.clearOldData();
            }
            instance.show();
        } else if (pageShow) {
            checkShowRedFloat();
        }
    }

    private void setListener() {
        // Both toolbar buttons log a point before acting: close always finishes, while the
        // navigation arrow steps back through history first.
        mToolbarMenuClose.setOnClickListener(v -> onMenuCloseClick(v));
        mToolbar.setNavigationOnClickListener(v -> onNavigationBack(v));
    }

    /**
     * Steps back through WebView history while there is any and finishes the activity after that.
     * This branch does not check shieldBackKeyCode the way onKeyDown does.
     */
    private void onNavigationBack(View v) {
        PointLog.upload("99", "068", "004");
        if (chaeckCanGoBack()) {
            goBack();
        } else {
            finish();
        }
    }

    private void onMenuCloseClick(View v) {
        PointLog.upload("99", "068", "005");
        finish();
    }

    // 接收事件总线消息
    private void initRxbus() {
        // Every event posted on RxBus goes through onRxBusEvent. The subscription is handed to
        // addDisposable rather than kept here.
        addDisposable(RxBus.observe().subscribe(o -> onRxBusEvent(o)));
    }

    private void fetchCookie() {
        // Index 0 goes to mAppUf and index 1 to mAppUs, so the token array needs at least two
        // entries. This is called again before each login or NFT payload so the tokens sent to the
        // page are current.
        String[] cookies = CookieHelper.getInstance().getTokens();
        mAppUf = cookies[0];
        mAppUs = cookies[1];
    }

    private void fetchH5Domain() {
        // Any Throwable from reading or parsing the stored list falls back to one default entry.
        // That entry includes an http scheme, so matchesH5Domain accepts only http URLs on that
        // host through it.
        try {
            String h5Domain = SpUtils.getInstance().getString("app_h5_domain");
            mH5Domain = new JSONArray(h5Domain);
        } catch (Throwable e) {
            try {
                mH5Domain = new JSONArray("[\"http://manhua.weibo.cn/\"]");
            } catch (JSONException e1) {
            }
        }
    }

    private void onRxBusEvent(Object o) throws Exception {
        // A ResponseStatus whose message equals this page's TAG came from this page and is
        // ignored. Any other one pushes the current login state to the page. Red-packet dismiss
        // events refill the float only for page_type 1.
        if (o instanceof ResponseStatus) {
            //只处理不是本页面发出的事件
            if (!this.getTAG().equals(((ResponseStatus) o).getMessage())) {
                setLoginStatus();
            }
        } else if (o instanceof EventRelationBindPhoneSuccess) {
            bindPhoneSuccess(((EventRelationBindPhoneSuccess) o).getPhone());
        } else if (o instanceof EventRedPkgDismiss) {
            RedPackageBean redPackageBean = ((EventRedPkgDismiss) o).getRedPackageBean();
            if (redPackageBean != null && redPackageBean.page_type == 1) {
                redPackageView.setData(redPackageBean);
            }
        }
    }

    private void bindPhoneSuccess(String phone) {
        // The phone number is forwarded only while the DMApp bridge is registered, which means
        // only whitelisted pages receive it. The JavaScript call itself runs on the UI thread.
        if (mDMAppJS != null && webView != null) {
            runOnUiThread(() -> callBindPhoneSuccess(phone));
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        //region WebSettings设置
        settings = webView.getSettings();
        // 开启JavaScript支持
        settings.setJavaScriptEnabled(true);
        // 允许JS自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持缩放
        settings.setSupportZoom(true);
        //设置是否允许webview使用localStorage
        settings.setDomStorageEnabled(true);
        //使用内置的缩放机制
        settings.setBuiltInZoomControls(true);
        //不显示缩放按钮
        settings.setDisplayZoomControls(false);
        // On KitKat and later, pages draw on a hardware layer and load images at once. Older
        // platforms use a software layer and hold images back until onPageFinished turns loading
        // on again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            settings.setLoadsImagesAutomatically(true);
        } else {
            try {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                // 页面加载完成后再加载图片
                settings.setLoadsImagesAutomatically(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Compatibility mode lets an https page load some http subresources on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setAllowContentAccess(true);
        //页面排版自适应,使用LayoutAlgorithm.SINGLE_COLUMN将重新布置所有HTML元素以适应垂直滚动
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 缩放至屏幕大小
        settings.setUseWideViewPort(true);
        // 当加载的页面的宽度比 上面的宽度设置大的时候,页面自适应我们设置的大小
        settings.setLoadWithOverviewMode(true);
        //设置是否允许webview使用localStorage
        settings.setDomStorageEnabled(true);
        //设置是否保存表单数据
        settings.setSaveFormData(true);
        // 设置是否支持多窗口 如果设置为true，主程序要实现onCreateWindow(WebView, boolean, boolean, Message)，默认false
        settings.setSupportMultipleWindows(false);
        // 开启应用缓存
        settings.setAppCacheEnabled(true);
        // 是否保存密码
        settings.setSavePassword(false);
        //设置页面加载 是否使用缓存
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置水平时滚动条显示
        webView.setHorizontalScrollbarOverlay(true);
        //隐藏水平滚动条
        webView.setHorizontalScrollBarEnabled(false);
        // Over-scroll glow is turned off here, and the WebView takes focus before the first load.
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //滚动条在WebView内侧显示
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //设置WebView为焦点
        webView.requestFocus();
        // loadUrl only starts an asynchronous load. The clients and bridges set below, still
        // inside this UI-thread call, are therefore in place before the first page runs.
        webView.loadUrl(mUrl);
        //endregion

        //region WebView设置事件
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.debug(TAG, "onPageFinished " + url);
                super.onPageFinished(view, url);
                // Nothing is touched once isViewDestoried reports true. Otherwise the progress bar
                // is hidden, image loading is restored, and the close button is shown only when
                // there is history to step back through.
                if (isViewDestoried()) {
                    return;
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (!settings.getLoadsImagesAutomatically()) {
                    settings.setLoadsImagesAutomatically(true);
                }
                if (mToolbarMenuClose != null) {
                    visibilityX(chaeckCanGoBack());
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtils.debug(TAG, "onPageStarted " + url);
                super.onPageStarted(view, url, favicon);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtils.debug(TAG, "onReceivedError " + failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (isViewDestoried()) {
                    return;
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.debug(TAG, "shouldOverrideUrlLoading " + url);
                // Returning true means the WebView does not load the URL. That happens after
                // destruction, when progressBar has already been nulled by onDestroy, and for any
                // URL not starting with http, which is dropped without being opened.
                if (isViewDestoried()) {
                    return true;
                }

                if (progressBar == null) {
                    return true;
                }

                if (progressBar != null && !TextUtils.isEmpty(url) && !url.startsWith("http")) {
                    progressBar.setVisibility(View.GONE);
                    return true;
                }

                // Bridges are registered or removed for the target URL before the page loads, so a
                // link that leaves the domain list does not get the native interfaces.
                addJavascriptInterface(url);

                // With no hit-test result, the URL is loaded by hand and the override reports that
                // it handled it. Otherwise the super call returns false and the WebView loads the
                // URL itself.
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                    view.loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                LogUtils.debug(TAG, "onProgressChanged " + progress);
                try {
                    if (progressBar != null) {
                        // A value of 100 or more hides the bar. A lower value makes the bar
                        // visible again if it was hidden and sets its position.
                        if (progress >= 100) {
                            progressBar.setVisibility(View.GONE);
                        } else {
                            if (progressBar.getVisibility() == View.GONE)
                                progressBar.setVisibility(View.VISIBLE);
                            progressBar.setProgress(progress);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onProgressChanged(view, progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                LogUtils.debug(TAG, "onReceivedTitle "+title);
                super.onReceivedTitle(view, title);
                if (mToolbarTitle == null) {
                    return;
                }
                // The document title is used only for pages off the domain list or when WBDMAppJS
                // is absent. Whitelisted pages set their title through getTitleInfo instead.
                if (!isTortetorUrl(view.getUrl()) || mWbdmAppJS == null) {
                    mToolbarTitle.setText(title);
                    if (StringUtils.isEmpty(mFirstTitle)) {
                        mFirstTitle = title;
                    }
                }
            }
        });
        //endregion

        //region 长按图片保存
        webView.setOnLongClickListener(this);
        //endregion

        addJavascriptInterface(mUrl);
    }

    private void addJavascriptInterface(String url) {
        //仅对白名单域名注册js接口
        if (isTortetorUrl(url)) {
            // Each bridge object is created once and stays registered while URLs keep matching. A
            // non-matching URL removes both bridges and nulls the fields, so the next matching URL
            // gets new objects. A removal takes effect from the next page load.
            if (!this.isFinishing() && webView != null) {
                if (mWbdmAppJS == null) {
                    mWbdmAppJS = new WBDMAppJS(this);
                    webView.addJavascriptInterface(mWbdmAppJS, "WBDMAppJS");
                }
                if (mDMAppJS == null) {
                    mDMAppJS = new DMAppJS(this);
                    webView.addJavascriptInterface(mDMAppJS, "DMApp");
                }
            }
        } else if (webView != null) {
            webView.removeJavascriptInterface("WBDMAppJS");
            webView.removeJavascriptInterface("DMApp");
            mWbdmAppJS = null;
            mDMAppJS = null;
        }

        // nft 页面注册 nftApp 接口
        String nftHost = url != null ? Uri.parse(url).getHost() : null;
        if (TYPE_NFT == mType || (nftHost != null && nftHost.contains("jsl4h5.justsee"))) {
            if (mNFTApp == null) {
                mNFTApp = new NFTApp();
                webView.addJavascriptInterface(mNFTApp, "nftApp");
            }
        } else if (mNFTApp != null && webView != null) {
            webView.removeJavascriptInterface("nftApp");
            mNFTApp = null;
        }
    }

    //region WBDMAppJS
    private class WBDMAppJS {
        /**
         * The bridge keeps the activity it was built with. Being an inner class, it also reaches
         * the activity's fields and methods directly.
         */
        public WebViewActivity mActivity;

        public WBDMAppJS(WebViewActivity activity) {
            mActivity = activity;
        }

        @JavascriptInterface
        public void getReportInfo() {
            if (mActivity != null) {
                mActivity.runOnUiThread(() -> mActivity.setReportData());
            }
        }

        @JavascriptInterface
        public void getTitleInfo(final String title) {
            runOnUiThread(() -> setTitleInfo(title));
        }

        private void setTitleInfo(String title) {
            // An empty title from the page shows mDefaultTitle instead. mFirstTitle takes the
            // first value sent while it is still empty.
            if (mToolbarTitle != null) {
                mToolbarTitle.setVisibility(View.VISIBLE);
                if (StringUtils.isEmpty(mFirstTitle)) {
                    mFirstTitle = title;
                }
                mToolbarTitle.setText(StringUtils.isEmpty(title) ? mDefaultTitle : title);
            }
        }
    }
    //endregion

    //region DMAppJS
    private class DMAppJS {
        /**
         * Like WBDMAppJS, it keeps the activity reference, and its private helpers run on the UI
         * thread once a bridge method has hopped there.
         */
        public WebViewActivity mActivity;

        public DMAppJS(WebViewActivity activity) {
            mActivity = activity;
        }

        @JavascriptInterface
        public void appWebviewOnBackButtonClicked() {
            runOnUiThread(() -> goBackFromJs());
        }

        private void goBackFromJs() {
            PointLog.upload("99", "068", "004");
            if (chaeckCanGoBack()) {
                goBack();
            } else {
                finish();
            }
        }

        @JavascriptInterface
        public void appWebviewVisibilityToolbar(boolean visible) {
            runOnUiThread(() -> setToolbarVisible(visible));
        }

        @JavascriptInterface
        public void notifyPageFinished(int netStatus) {
            LogUtils.debug("h5", "notifyPageFinished: " + netStatus);
            if (1 == netStatus) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setLoginStatus();
                    }
                });
            }
        }

        @JavascriptInterface
        public void loginCall(final String callname, final int openlogin) {
            LogUtils.debug("h5", "loginCall: " + callname);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    invokeLoginCallback(callname, openlogin == 1 ? true : false);
                }
            });
        }

        @JavascriptInterface
        public void logoutCall(final String callname) {
            runOnUiThread(() -> logOutFromJs(callname));
        }

        /**
         * The page is told about the logout with an empty string as the callback data.
         */
        private void logOutFromJs(String callname) {
            LoginHelper.logOut(true);
            invokeCalback("", callname);
        }

        @JavascriptInterface
        public void appWebviewCount(final String page, final String params) {
            // A page JSON with l1_id, l2_id and l3_id set to a, b and c, plus params {"k":"v"},
            // uploads keys [k] and values [v] with ids a, b, c. Bad JSON leaves empty lists or
            // ids, and the upload is skipped unless all three ids are non-empty.
            runOnUiThread(() -> {
                List<String> keys = new ArrayList<>();
                List<String> values = new ArrayList<>();
                String l1 = "", l2 = "", l3 = "";
                if (!TextUtils.isEmpty(page)) {
                    try {
                        JSONObject jp = new JSONObject(page);
                        l1 = jp.optString("l1_id");
                        l2 = jp.optString("l2_id");
                        l3 = jp.optString("l3_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (!TextUtils.isEmpty(params)) {
                    try {
                        JSONObject jp = new JSONObject(params);
                        Iterator<?> pKeys = jp.keys();
                        while (pKeys.hasNext()) {
                            String key = pKeys.next().toString();
                            String value = jp.optString(key);
                            keys.add(key);
                            values.add(value);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (!TextUtils.isEmpty(l1) && !TextUtils.isEmpty(l2) && !TextUtils.isEmpty(l3)) {
                    PointLog.upload(keys.toArray(), values.toArray(), l1, l2, l3);
                }
            });
        }

        @JavascriptInterface
        public void appWebviewCloseDisabled(final int disabled) {
            // Any nonzero value makes onKeyDown send the back key to the page once there is no
            // history left. This is set directly on the bridge thread.
            shieldBackKeyCode = disabled != 0;
        }

        /**
         * 接收H5的页面名称和续接参数
         *
         * @param obj
         */
        @JavascriptInterface
        public void appTP(String obj) {
            LogUtils.info("json:" + obj);
            // Runs on the bridge thread. name and page are replaced on every call, and become
            // empty strings when absent. params is replaced only when it is present as an object,
            // so an older value survives a call that leaves it out.
            try {
                JSONObject jsonObject = new JSONObject(obj);
                h5TpName = jsonObject.optString("name");
                pageName = jsonObject.optString("page");
                JSONObject jsonParams = jsonObject.optJSONObject("params");
                if (jsonParams != null) {
                    h5TpParams = jsonParams.toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void appWebviewShow(final String callname) {
            // Only the name is stored here; onResume calls it each time the activity comes back to
            // the foreground.
            appWebShowCallname = callname;
            LogUtils.debug("h5", "appWebviewShow:  " + callname);
        }

        @JavascriptInterface
        public void appShare(final String json, final String callname) {
            LogUtils.debug("h5", "appShare: " + json + " " + callname);
            runOnUiThread(() -> shareH5Page(json, callname));
        }

        @JavascriptInterface
        public void appSingleShare(final String json, final String callname) {
            LogUtils.debug("h5", "appShare: " + json + " " + callname);
            // mCallname is a single shared slot. It is set before the hop so that
            // platformActionListener and shareDialogItem report this share to it, and a second
            // call replaces the first.
            mCallname = callname;
            runOnUiThread(() -> shareSingleImage(json));
        }

        @JavascriptInterface
        public void appRoute(final String path, final int pop, final String params) {
            LogUtils.debug("h5", "appRoute: " + path + " " + pop + " " + params);
            // Routing goes through H5JumpHelper with the page URL at the time of the call.
            runOnUiThread(() -> routeToPage(path, params));
        }

        @JavascriptInterface
        public void appDeviceInfo(final String callname) {
            LogUtils.debug("h5", "appVersion:  " + callname);
            // appDeviceInfo answers with the bare version name through sendAppVersion, while
            // appVersion below answers with the version-and-os JSON from sendDeviceInfo.
            runOnUiThread(() -> sendAppVersion(callname));
        }

        /**
         * 获取app状态栏高度
         *
         * @param callname
         */
        @JavascriptInterface
        public void getStatusBarHeight(final String callname) {
            // The reply is the status bar height converted to dp and sent as a plain number
            // string.
            runOnUiThread(() -> sendStatusBarHeight(callname));
        }

        /**
         * 用于接收H5的CPM通知的视频播放时间
         *
         * @param time
         */
        @JavascriptInterface
        public void saveCPMPlayTime(final String time) {
            // Stored under the per-user key, so another user logging in reads a separate value.
            runOnUiThread(() -> saveSpStr(time));
        }

        /**
         * 用于获取H5的CPM通知的视频播放时间
         *
         * @param callname
         */
        @JavascriptInterface
        public void getCPMPlayTime(final String callname) {
            runOnUiThread(() -> sendCpmPlayTime(callname));
        }

        /**
         * 返回abTestSpName对应的AB测试分组信息
         *
         * @param abTestSpName AB测试名
         * @param callname
         */
        @JavascriptInterface
        public void h5AbTestCheck(final String abTestSpName, final String callname) {
            runOnUiThread(() -> sendAbTestLayer(abTestSpName, callname));
        }

        @JavascriptInterface
        public void isDayWelfareUserB(final String callname) {
            // The AB test name depends on user_type, so the page must call setUserType first or
            // the name is chosen for type 0.
            runOnUiThread(() -> sendDayWelfareAbTest(callname));
        }

        @JavascriptInterface
        public void isFirstEntryRewardPage(final String callname) {
            // The reply gives the flags as they were before this call, and the call then marks
            // both as seen.
            runOnUiThread(() -> sendFirstEntryReward(callname));
        }

        @JavascriptInterface
        public void appRemark(final String callname) {
            LogUtils.debug("h5", "appRemark:  " + callname);
            // The store page opens first, and the credit request is sent straight after without
            // waiting for the user to rate.
            runOnUiThread(() -> sendRemarkCredit(callname));
        }

        @JavascriptInterface
        public void appVersion(final String callname) {
            LogUtils.debug("h5", "appVersion:  " + callname);
            runOnUiThread(() -> sendDeviceInfo(callname));
        }

        private void adSuccess(final String callname) {
            // Sends a fixed success code to the page and then asks for a refresh of the user's
            // info. playCpmAd calls this once the reward is verified.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", 10001);
                invokeCalback(jsonObject.toString(), callname);

                //请求一次用户接口
                UserInfoRequestUtil.requestRefreshUserInfo(null, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        private void adCallError(final int code, final String callname) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", code);
                invokeCalback(jsonObject.toString(), callname);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        private void sendAppVersion(final String callname) {
            LogUtils.debug("h5", "appVersion:  " + AppUtils.getVersionName());
            invokeCalback(AppUtils.getVersionName(), callname);
        }

        /**
         * 设置用户类型
         *
         * @param userType
         */
        @JavascriptInterface
        public void setUserType(final int userType) {
            runOnUiThread(() -> setUserTypeValue(userType));
        }

        /**
         * 将bitmap压缩后转为base64字符串
         *
         * @param bitmap
         * @param image_format
         * @return
         */
        private String bitmapToBase64(Bitmap bitmap, String image_format) {
            // PNG is used only when the format is png in any letter case; any other value gives
            // JPEG at quality 100. A null bitmap returns null. Base64.DEFAULT adds line breaks,
            // which downloadH5ImageByBase64 removes.
            String result = null;
            ByteArrayOutputStream baos = null;
            try {
                if (bitmap != null) {
                    baos = new ByteArrayOutputStream();
                    Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                    if ("png".equalsIgnoreCase(image_format)) {
                        format = Bitmap.CompressFormat.PNG;
                    }
                    bitmap.compress(format, 100, baos);

                    // toByteArray still works after close on a ByteArrayOutputStream, so the byte
                    // array read here holds the whole compressed image.
                    baos.flush();
                    baos.close();
                    byte[] bitmapBytes = baos.toByteArray();
                    result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (baos != null) {
                        baos.flush();
                        baos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        /**
         * h5通知app显示彩蛋
         */
        @JavascriptInterface
        public void showColorEgg() {
            // Asks ColorEggsHelper for the egg info with a fixed type and an empty id.
            runOnUiThread(() -> showEggInfo());
        }

        @JavascriptInterface
        public void recallPageClose(final String obj) {
            // closeRecallPage decides from the page's JSON whether to redirect, confirm or finish.
            runOnUiThread(() -> closeRecallPage(obj));
        }

        /**
         * h5 通用购买vip接口
         * 格式
         * {
         * product_id:"产品ID",
         * product_name:"产品名",
         * product_type:"产品类型",
         * product_price:"产品价格",
         * activity_id:"活动ID",
         * partner_product_id:"合作产品ID",
         * <p>
         * activity_product_price:"活动价格",
         * is_mine:false,
         * join_id:"加入ID"
         * }
         * 第二个参数为h5接收支付结果的callname
         */
        @JavascriptInterface
        public void buyVip(final String productObj, final String callName) {
            // The product JSON is turned into a ProductBean in buyVip2, and every outcome comes
            // back to the page under callName.
            runOnUiThread(() -> buyVip2(productObj, callName));
        }

        /**
         * h5 通用购买微币接口，第一个参数为商品信息json，第二个参数为接收支付结果的callname
         */
        @JavascriptInterface
        public void buyVcoin(final String productObj, final String callName) {
            // buyVcoin2 parses the product into a RechargeItem and reports pay results to
            // callName.
            runOnUiThread(() -> buyVcoin2(productObj, callName));
        }


        /**
         * 登录后拉起支付弹窗购买商品
         *
         * @param product
         * @param callname
         */

        @JavascriptInterface
        public void buyPacket(String product, String callname) {
            // Only the product is used; buyPacketDetail goes through login before showing the pay
            // dialog.
            runOnUiThread(() -> buyPacketDetail(product));
        }

        private void buyPacketDetail(String product) {
            try {
                // A parse failure or any other exception is dropped, and the page gets no answer.
                // After a successful login the pay dialog title and price come from the parsed
                // packet.
                OnePacketDetail onePacketDetail = new OnePacketDetail().parse(product, mUrl);

                LoginHelper.launch(WebViewActivity.this, null, new LoginListenerImpl() {
                    @Override
                    public void onLoginSuccess() {
                        NormalPayDialog.Settings settings = new NormalPayDialog.Settings();
                        settings.productTitle = "购买：" + onePacketDetail.name;
                        settings.price = onePacketDetail.price;
                        NormalPayDialog.newInstance(settings, type -> startPay(onePacketDetail, type))
                                .show(getSupportFragmentManager(), NormalPayDialog.class.getSimpleName());
                    }
                });
            } catch (Exception e) {
                // ignore
            }
        }

        private void startPay(OnePacketDetail detail, PayType type) {
            // A new OnePacketControl is built for each payment and given the packet id as its
            // activity id before paying with the chosen type.
            OnePacketControl onePacketControl = new OnePacketControl(WebViewActivity.this, detail);
            onePacketControl.setAct_id(detail.id);
            onePacketControl.startPay(type);
        }

        private void buyVcoin2(String productObj, String callName) {
            try {
                // On cancel the page gets code 0, on failure the exception's code and message, and
                // on success code 1 with the order JSON after a user info refresh. A bad product
                // JSON shows nothing and sends no answer.
                RechargeItem mRechargeItem = new RechargeItem().parse(new JSONObject(productObj), null, null);

                RechargeActionDialog rechargeActionDialog = RechargeActionDialog.newInstance(mRechargeItem, null, null);
                rechargeActionDialog.show(getSupportFragmentManager(), RechargeActionDialog.class.getSimpleName());
                rechargeActionDialog.setPayMoBiListener(new OnPayMoBiListener() {
                    @Override
                    public void onPayCancel(boolean isEnd, String msg) {
                        invokeCalback(0, "订单支付取消", null, callName);
                    }

                    @Override
                    public void onPayFailed(ApiException e) {
                        invokeCalback(e.code, e.getMessage(), null, callName);
                    }

                    @Override
                    public void onPaySuccess(CheckOrderBean checkOrderBean) {
                        UserInfoRequestUtil.requestRefreshUserInfo(null, null);//刷新个人信息
                        invokeCalback(1, "订单支付成功", checkOrderBean.jsonObject, callName);
                    }
                });
            } catch (Exception e) {
            }
        }

        private void buyVip2(String productObj, final String callName) {
            // "is_show_success_dialog", // 支付成功的时候是否需要弹出原生的成功弹框 true 需要（默认弹出）；false 不需要
            if (comicBuyVipControl == null) {
                comicBuyVipControl = new ComicBuyVipControl(WebViewActivity.this, new PayApi(WebViewActivity.this), mUrl, "3");
            }
            try {
                JSONObject jsonObject = new JSONObject(productObj);
                OpenSuperVipBean.ProductBean productBean = new OpenSuperVipBean.ProductBean();
                productBean.isFission = true;
                productBean.product_id = jsonObject.optString("product_id");
                productBean.product_name = jsonObject.optString("product_name");
                productBean.product_type = jsonObject.optString("product_type");
                // Prices are read as longs; each is kept raw and also formatted with the pattern
                // 0.## for display. Missing numbers read as 0.
                productBean.activity_product_price_long = jsonObject.optLong("activity_product_price");
                productBean.activity_product_price = DateUtils.formatNumber(jsonObject.optLong("activity_product_price"), "0.##");
                productBean.product_price_long = jsonObject.optLong("product_price");
                productBean.product_price = DateUtils.formatNumber(jsonObject.optLong("product_price"), "0.##");
                productBean.activity_id = jsonObject.optString("activity_id");
                productBean.join_id = jsonObject.optString("join_id");

                productBean.is_mine = jsonObject.optString("is_mine");
                productBean.partner_product_id = jsonObject.optString("partner_product_id");

                // When is_show_success_dialog is absent it reads as true, so the native success
                // dialog is shown unless the page turns it off.
                productBean.isShowSuccessDialog = jsonObject.optBoolean("is_show_success_dialog", true);
                productBean.pageName = pageName;
                productBean.isH5 = true;

                comicBuyVipControl.setVipPayCallback(new ComicBuyVipControl.VipPayCallback() {
                    @Override
                    public void paySuccess(OpenSuperVipBean.ProductBean openPay, CheckOrderBean checkOrderBean, CodeMsgBean resultBean) {
                        // With the dialog turned off, the page gets code, message and order data
                        // at once and EventOpenVipSuccess is posted. With the dialog on, the reply
                        // and the event wait for onVipDialogDismiss, and a non-empty log_id picks
                        // the variant that shows the reward coins.
                        if (!openPay.isShowSuccessDialog) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("code", resultBean.code);
                                jsonObject.put("message", resultBean.message);
                                jsonObject.put("data", checkOrderBean.jsonObject);
                                invokeCalback(jsonObject.toString(), callName);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            RxBus.post(new EventOpenVipSuccess().setOrder_no(checkOrderBean.order_no));
                        } else {
                            if (TextUtils.isEmpty(checkOrderBean.getLog_id())) {
                                showPayVipSuccessDialog(openPay.product_name, false, checkOrderBean.vip_end_time, "", resultBean, callName, checkOrderBean.order_no);
                            } else {
                                showPayVipSuccessDialog(openPay.product_name, true, checkOrderBean.vip_end_time, checkOrderBean.getReward_vcoin_num(), resultBean, callName, checkOrderBean.order_no);
                            }
                        }
                    }

                    @Override
                    public void mobiPaySuccess(OpenSuperVipBean.ProductBean openPay, PayOrderBean payOrderBean) {

                    }

                    @Override
                    public void payCancel() {
                        // Cancelling reports the same fixed failure JSON that a cancelled
                        // selection dialog sends.
                        invokeCalback("{\"code\":0,\"message\":\"支付失败!\"}", callName);
                    }

                    @Override
                    public void payError(CodeMsgBean resultBean) {
                        invokeCalback(new Gson().toJson(resultBean), callName);
                    }
                });

                // The selection dialog is shown last, after the callback is in place; its
                // dismissal decides between creating an order and reporting failure.
                payVip(productBean, callName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void cpmList(final String json) {
            // Runs on the bridge thread. Each top-level value must be an object, and the first
            // parse failure ends the loop silently.
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.length() > 0) {
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        new CpmBean().parse(jsonObject.getJSONObject(keys.next()));
                    }
                }
            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        public void cpmPlay(final String params, final String callname) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String origin = jsonObject.optString("origin");
                String adId = jsonObject.optString("id");
                String cpmId = jsonObject.optString("cpm_id");
                int total = jsonObject.optInt("total");
                int index = jsonObject.optInt("index");
                jsonObject.optInt("cpm_type");
                if (!TextUtils.isEmpty(origin)) {
                    mCPMCodeId = origin;
                }
                // The play request is logged before it is checked. With total 3 and index 3, the
                // log is written but no ad is played. An empty cpm_id also stops here.
                PointLogCPMUtils.CPMPLay(mCPMCodeId, index, total, mCPMComicID, mCPMChapterId);
                if (index >= total) {
                    return;
                }
                if (TextUtils.isEmpty(cpmId)) {
                    return;
                }
                runOnUiThread(() -> playCpmAd(cpmId, adId, callname, index, total));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void openAddress(final String callname) {
            runOnUiThread(() -> openUserAddress(callname));
        }

        private void openUserAddress(final String callname) {
            // When the user is not logged in, a cancelled login answers with an empty string. A
            // successful login opens the address screen with the callback name, as the logged-in
            // branch does.
            if (!LoginHelper.isLogin()) {
                LoginHelper.launch(WebViewActivity.this, null, new LoginListener() {
                    @Override
                    public void onLoginCancel() {
                        invokeCalback("", callname);
                    }

                    @Override
                    public void onLoginSuccess() {
                        UserAddressActivity.startWithWebView(WebViewActivity.this, callname);
                    }
                });
            } else {
                UserAddressActivity.startWithWebView(WebViewActivity.this, callname);
            }
        }

        @JavascriptInterface
        public void umengEvent(final String eventId, final String params) {
            // An empty event id is dropped on the bridge thread. Params that fail to parse leave
            // the map empty, but the event is still tracked.
            if (TextUtils.isEmpty(eventId)) {
                return;
            }
            runOnUiThread(() -> {
                HashMap<String, String> map = new HashMap<>();
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        map.put(key, jsonObject.optString(key, " "));
                    }
                } catch (JSONException e) {
                }
                AnalyticsHelper.trackEventWithParams(eventId, map);
            });
        }

        private void fetchBase64Image(String params, final String callname) {
            // Missing width or height stays Integer.MIN_VALUE and is passed on to the Glide
            // override unchanged. An empty image_url sends no answer at all.
            String imageUrl = "";
            int imageWidth = Integer.MIN_VALUE, imageHeight = Integer.MIN_VALUE;
            String image_format = "jpeg";
            try {
                JSONObject jsonObject = new JSONObject(params);
                imageUrl = jsonObject.optString("image_url");
                imageWidth = jsonObject.optInt("image_width", Integer.MIN_VALUE);
                imageHeight = jsonObject.optInt("image_height", Integer.MIN_VALUE);
                image_format = jsonObject.optString("image_format", "jpeg");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(imageUrl)) {
                downloadH5ImageByBase64(callname, imageUrl, imageWidth, imageHeight, image_format);
            }
        }

        @JavascriptInterface
        public void fetchImage(final String params, final String callname) {
            runOnUiThread(() -> fetchBase64Image(params, callname));
        }

    }
    //endregion

    private void onVipDialogDismiss(CodeMsgBean resultBean, String callname, String order_no, DialogInterface dialog) {
        // Runs when the VIP success dialog closes: the page gets the result bean as JSON and the
        // order number is posted on RxBus.
        invokeCalback(new Gson().toJson(resultBean), callname);
        RxBus.post(new EventOpenVipSuccess().setOrder_no(order_no));
    }

    private void score() {
        // A failure to open the store, for example when no app handles the market scheme, shows a
        // Snackbar on the root view if there is one.
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(marketIntent);
        } catch (Exception e) {
            if (mRootView != null) {
                Snackbar.make(mRootView, R.string.score_error, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    private void setLoginStatus() {
        // Sent only while the DMApp bridge is registered. A logged-out user is sent an empty
        // string.
        if (mDMAppJS != null && webView != null) {
            webView.loadUrl("javascript:window.jsBridge.setLoginStatus('" + escapeJs(getLoginJSON()) + "')");
        }
    }

    private void setReportData() {
        if (webView != null) {
            try {
                // A null field, such as the tokens when fetchCookie never ran, reaches the page as
                // the text null, because escapeJs returns null and string concatenation prints it
                // that way.
                webView.loadUrl("javascript:window.setAppInfo('" + escapeJs(mAppUf) + "','" + escapeJs(mAppUs) + "','"
                        + escapeJs(mObjectType) + "', '" + escapeJs(mObjectId) + "', '" + escapeJs(mObjectContent) + "')");
            } catch (Throwable throwable) {

            }
        }
    }

    /**
     * Registered under the name nftApp. login and rechargeCoinPage both hop to the UI thread, and
     * both end by pushing user info to the page through setNFTUserInfo.
     */
    private class NFTApp {
        /**
         * Set when the recharge screen opens. onResume clears it and pushes fresh user info, so a
         * new coin balance reaches the page.
         */
        private boolean startRechargeCoinPage = false;

        @JavascriptInterface
        public void login() {
            runOnUiThread(() -> loginNft());
        }

        @JavascriptInterface
        public void rechargeCoinPage() {
            runOnUiThread(() -> openRechargeCoinPage());
        }

        private void loginNft() {
            LoginHelper.launch(WebViewActivity.this, null, new LoginListenerImpl() {
                @Override
                public void onLoginSuccess() {
                    setNFTUserInfo();
                }
            });
        }

        private void openRechargeCoinPage() {
            startRechargeCoinPage = true;
            MobiRechargeActivity.start(WebViewActivity.this, WebViewActivity.class.getSimpleName(), true);
        }
    }

    private void setNFTUserInfo() {
        runOnUiThread(() -> pushNftUserInfo());
    }

    private void pushNftUserInfo() {
        // Nothing is pushed when the WebView or bridge is gone, the activity is finishing, or no
        // user is logged in. Any exception while building the payload is dropped.
        if (webView == null || mNFTApp == null || isFinishing()) {
            return;
        }

        UserBean userBean = LoginHelper.getUserData();
        if (userBean == null) {
            return;
        }

        try {
            fetchCookie();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", userBean.userId);
            jsonObject.put("user_nick_name", userBean.userNickname);
            jsonObject.put("user_tel", userBean.user_tel);
            jsonObject.put("user_avatar", userBean.userAvatar);
            jsonObject.put("user_total_vcoin", userBean.userTotalVcoin);
            jsonObject.put("app_us", mAppUs);
            jsonObject.put("app_uf", mAppUf);
            webView.loadUrl("javascript:window.setUserInfo('" + escapeJs(jsonObject.toString()) + "')");
        } catch (Exception e) {

        }
    }

    private String getLoginJSON() {
        // Tokens are refreshed before the JSON is built. A missing user or a JSON failure gives an
        // empty string, which the page reads as logged out.
        UserBean userBean = LoginHelper.getUserData();
        if (userBean != null) {
            try {
                fetchCookie();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userid", userBean.userId);
                jsonObject.put("username", userBean.userNickname);
                jsonObject.put("useravatar", userBean.userAvatar);
                jsonObject.put("appus", mAppUs);
                jsonObject.put("appuf", mAppUf);
                return jsonObject.toString();
            } catch (JSONException e) {
            }
        }
        return "";
    }

    @Override
    public boolean chaeckCanGoBack() {
        return webView != null ? webView.canGoBack() : false;
    }

    @Override
    public void goBack() {
        if (webView != null) {
            // Bridges removed on leaving a whitelisted page are set again for the page gone back to.
            WebBackForwardList history = webView.copyBackForwardList();
            // With history [A, B] and B current, the index is 1, so bridges are set for A's URL
            // before the WebView steps back. The check on index 0 avoids reading before the first
            // entry.
            if (history.getCurrentIndex() > 0) {
                addJavascriptInterface(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
            }
            webView.goBack();
        }
    }

    @Override
    public void clearHistory() {
    }

    @Override
    public void visibilityX(boolean visivility) {
        if (mToolbarMenuClose != null) {
            mToolbarMenuClose.setVisibility(visivility ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public String getPageName() {
        return "内置浏览器页";
    }

    @Override
    public void startPageLog() {
        super.startPageLog();
        // 福利中心AB测试曝光打点
        if (TextUtils.equals(getUrl(), "https://manhua.weibo.cn/app/vip/welfare_list")) {
            String name = ABTestUtils.getH5WelfareTopAdName(user_type);
            ABTestUtils.abTestPointLogExposure(name);
        }

    }

    @Override
    public String getAttachInfo() {
        String title;
        // With appTP params, the result is those params plus gender, 1 for boys and 2 otherwise,
        // plus a title taken from h5TpName or else the first or default title. If the params are
        // not valid JSON they are returned raw.
        if (!TextUtils.isEmpty(h5TpParams)) {
            try {
                JSONObject jsonObject = new JSONObject(h5TpParams);
                jsonObject.put("gender", SexSkinUtils.isBoys() ? "1" : "2");
                if (!TextUtils.isEmpty(h5TpName)) {
                    jsonObject.put("title", h5TpName);
                } else {
                    title = StringUtils.isEmpty(mFirstTitle) ? mDefaultTitle : mFirstTitle;
                    jsonObject.put("title", title != null ? title : "");
                }
                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return h5TpParams;
            }
        }
        try {
            // Without appTP params, the base attach info gets the title and the launch URL added.
            // A JSON failure returns null.
            JSONObject jsonObject = new JSONObject(super.getAttachInfo());
            title = StringUtils.isEmpty(mFirstTitle) ? mDefaultTitle : mFirstTitle;
            jsonObject.put("title", title != null ? title : "");
            jsonObject.put("url", mUrl);
            return jsonObject.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) { //拍照
            if (resultCode == Activity.RESULT_OK) {
                // The photo path comes from CameraManager. A platform name of all opens the share
                // dialog for a local file; any other name shares straight to that platform and
                // reports through platformActionListener.
                String takePicPath = CameraManager.getInstance().carmePath;
                if (!TextUtils.isEmpty(takePicPath)) {
                    if(TextUtils.equals("all",localPicShareName)){
                        shareAllPic(takePicPath,true);
                    } else {
                        SingleShareImageUtils.sharePicByPath(WebViewActivity.this, localPicShareName, takePicPath, platformActionListener);
                    }
                }
            }
        } else if (requestCode == 2000) { //从相册选择
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri uri = data.getData();
                shareImageByLocal(uri);
            }
        } else if (requestCode == 3000) {
            // Nothing here checks resultCode; whenever data carries a callName, the page gets the
            // json extra, or an empty string when there is none.
            if (data != null) {
                String callName = data.getStringExtra("callName");
                String json = data.getStringExtra("json");
                if (!TextUtils.isEmpty(callName)) {
                    invokeCalback(TextUtils.isEmpty(json) ? "" : json,callName);
                }
            }
        }
    }

    private void shareImageByLocal(Uri uri) {
        if (uri == null) {
            return;
        }
        // Nothing happens unless a share platform was chosen before the picker opened.
        if(TextUtils.isEmpty(localPicShareName)){
            return;
        }
        // The content URI is turned into a file path through the MediaStore DATA column;
        // getColumnIndexOrThrow throws when that column is missing. The cursor is closed after the
        // path is used.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        String picturePath = null;
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            picturePath = cursor.getString(columnIndex);
        }
        if (!TextUtils.isEmpty(picturePath)) {
            if(TextUtils.equals("all",localPicShareName)){
                shareAllPic(picturePath,true);
            } else {
                SingleShareImageUtils.sharePicByPath(WebViewActivity.this, localPicShareName, picturePath, platformActionListener);
            }
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    //region 权限回调
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only the camera and gallery codes get a specific toast; other denials are left to
        // onBasePermissionsDenied.
        if (requestCode == REQUEST_CAMERA_PERMISSION_CODE) {
            ToastUtils.showShortRes(R.string.permission_camera_denied);
        } else if (requestCode == REQUEST_GALLERY_PERMISSION_CODE) {
            ToastUtils.showShortRes(R.string.permission_gallery_denied);
        }
    }

    @Override
    protected void onBasePermissionsDenied() {
        super.onBasePermissionsDenied();
        ToastUtils.showShortRes(R.string.download_need_permission);
    }
//endregion

    @Override
    public void onRetry() {
        // The network is checked only for the toast. showWebView still runs, showing the failed
        // layout again when offline, or rerunning initWebView and reloading mUrl when online.
        super.onRetry();
        //判断是否有网络
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showShortRes(R.string.error_net_unavailable);
        }
        showWebView();
    }

    /**
     * 长按时注册上下文菜单
     *
     * @return
     */
    @Override
    public boolean onLongClick(View view) {
        LogUtils.debug(TAG, "onLongClick  ");
        // The context menu is registered on each long press. Returning false lets the system go on
        // to open it.
        if (webView != null) {
            registerForContextMenu(webView);
        }
        return false;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        LogUtils.debug(TAG, "onCreateContextMenu ");
        super.onCreateContextMenu(menu, v, menuInfo);
        // The menu gets its item only when the press hit an image or an image link.
        WebView.HitTestResult result = webView.getHitTestResult();
        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            createContextMenu(menu);
        }
    }

    private void createContextMenu(ContextMenu menu) {
        menu.add(0, 1, 0, "保存图片")
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The hit test is read again on click, and only a non-empty image URL
                        // starts the download.
                        WebView.HitTestResult result = webView.getHitTestResult();

                        String imageUrl = result.getExtra();
                        if (!TextUtils.isEmpty(imageUrl)) {
                            downloadImage();
                        }
                        return false;
                    }
                });
    }

    @AfterPermissionGranted(REQUEST_PERMISSION_CODE)
    private void downloadImage() {
        String[] perm = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        // Storage permission is requested only below Android Q. After a grant this method runs
        // again and reads the hit test at that moment, so it saves the image most recently hit.
        if (!EasyPermissions.hasPermissions(mContext, perm)
                && !AppUtils.isAboveAndroidQ()) {
            EasyPermissions.requestPermissions(this, mContext.getResources().getString(R.string.download_need_permission)
                    , REQUEST_PERMISSION_CODE, perm);
            return;
        }
        String imageUrl = webView.getHitTestResult().getExtra();
        doDownload(imageUrl);
    }

    private void doDownload(String imageUrl) {
        LogUtils.debug(TAG, "doDownload " + imageUrl);
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // For a data URI of the form data:image/png;base64,AAAA, the bytes come from the
                // text after the first comma and the type png from between the slash and the
                // semicolon. The file name is an MD5 of the current time.
                if (imageUrl.startsWith("data:image")) {//如果是base64编码
                    byte[] bytes = Base64.decode(imageUrl.split(",")[1], Base64.DEFAULT);
                    String filename = imageUrl.split(";")[0].split("/")[1];
                    MediaHelper.insertImageByteArray(WeiBoAnimeApplication.gContext, bytes, MD5Utils.md5Encrypt(System.currentTimeMillis() + ""), MediaHelper.getImageMimeType(filename), "");
                } else {
                    // Other URLs are downloaded by Glide, blocking on the io thread, and saved as
                    // image/jpeg under an MD5 of the URL, so saving the same URL twice gives the
                    // same name.
                    File imageFIle = Glide.with(mContext).downloadOnly().load(imageUrl).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    if (imageFIle != null && imageFIle.exists() && imageFIle.canRead()) {
                        MediaHelper.insertImageFile(WeiBoAnimeApplication.gContext, imageFIle, MD5Utils.md5Encrypt(imageUrl), "image/jpeg", "");
                    } else {
                        // Once onError has been called, the emitter ignores the onNext that
                        // follows, so only the failure toast shows. Exceptions thrown in subscribe
                        // also reach onError.
                        emitter.onError(new Throwable());
                    }
                }
                emitter.onNext("");
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String t) {
                LogUtils.debug(TAG, "onNext " + t);
                ToastUtils.showShort(WebViewActivity.this.mContext.getResources().getString(R.string.text_save_success));
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.debug(TAG, "onError " + e.getMessage());
                ToastUtils.showShort(WebViewActivity.this.mContext.getResources().getString(R.string.text_save_failed));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (webView != null) {
                webView.onPause();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The helper is called even when the bean is null. The bean is then cleared so a dialog is
        // offered at most once per reward.
        WelfareCreditDialogShowHelper.showCreditDialog(welfareCreditBean, 0, "");
        if (null != welfareCreditBean) {
            welfareCreditBean = null;
        }
        if (!TextUtils.isEmpty(appWebShowCallname)) {
            invokeCalback("", appWebShowCallname);
        }
        DetailyWelfareLogHelper.getInstance().upLoadWelfarePoint();
        try {
            if (webView != null) {
                webView.onResume();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Coming back from the recharge screen opened by nftApp pushes user info once and clears
        // the flag.
        if (mNFTApp != null && mNFTApp.startRechargeCoinPage) {
            mNFTApp.startRechargeCoinPage = false;
            setNFTUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        // The ad provider is reset first. deleteAllData clears web storage for every origin in the
        // app, not only this page's.
        if (mAd != null) {
            mAd.reset();
            mAd = null;
        }
        //清除webview占用的本地资源
        WebStorage.getInstance().deleteAllData();
        //region 清除部分数据
        if (welfareCreditBean != null) {
            welfareCreditBean = null;
        }
        try {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                progressBar = null;
            }

            if (webView != null) {
                // destroy runs before the WebView is detached and its children removed. The field
                // is then nulled, so later callbacks and replies do nothing.
                webView.destroy();
                ViewParent parent = webView.getParent();
                if (null != parent) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.removeAllViews();
                webView = null;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        //endregion
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.debug(TAG, "onKeyDown ");

        LogUtils.info("activity:" + AppManager.getAppManager().preActivity());

        //region 拦截webView返回键
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back first walks WebView history. With no history and shieldBackKeyCode set, the key
            // is passed to the page instead; otherwise default handling finishes the activity.
            if (chaeckCanGoBack()) {
                LogUtils.debug(TAG, "onKeyDown chaeckCanGoBack ");
                goBack();
                return true;
            } else {
                if (shieldBackKeyCode) {
                    //通知H5屏蔽按键事件
                    runOnUiThread(()-> notifyWebBack());
                    return true;
                }
            }
        }
        //endregion

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 通知H5屏蔽back键事件
     */
    private void notifyWebBack() {
        if (this.webView != null) {
            try {
                // The back key is reported with appWebviewOnBack as the first argument and no
                // callback name.
                webView.loadUrl("javascript:window.jsBridge.invokeCalback(\'appWebviewOnBack\')");
            } catch (Throwable throwable) {

            }
        }
    }

    private void addAppRemarkCredit(String callname) {
        // A successful request keeps the bean for onResume and answers with code 1, version,
        // message and os. An error is only logged, so the page gets no answer.
        new CreditApi(WebViewActivity.this).addNewVersionCredit(new ParserSubscriber<WelfareCreditBean>(this) {
            @Override
            protected void onError(@NonNull ApiException e) {
                LogUtils.debug("h5", "addAppRemarkCredit: " + "onError");
            }

            @Override
            protected void onSuccess(@NonNull WelfareCreditBean response, CodeMsgBean codeMsgBean) {
                String msg = getResources().getString(R.string.remake_success);

                if (response != null) {
                    welfareCreditBean = response;
                }
                LogUtils.debug("h5", "addAppRemarkCredit: " + "onSuccess");

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", 1);
                    jsonObject.put("version", AppUtils.getVersionName());
                    jsonObject.put("message", msg);
                    jsonObject.put("os", "android");
                    invokeCalback(jsonObject.toString(), callname);
                } catch (JSONException e) {

                }
            }
        });
    }


    private void payVip(OpenSuperVipBean.ProductBean productBean, final String callName) {
        // The buy dialog is tagged with this page's TAG, and its dismissal is the only place where
        // an order is created.
        SelectedBuyDialog selectedBuyDialog = SelectedBuyDialog.newInstance(productBean, 0);
        selectedBuyDialog.show(getSupportFragmentManager(), getTAG());
        selectedBuyDialog.setOnDismissListener(dialog -> onBuyDialogDismiss(selectedBuyDialog, callName, dialog));
    }

    private void onBuyDialogDismiss(SelectedBuyDialog selectedBuyDialog, final String callName, DialogInterface dialog) {
        // An order is created only when the dialog was not cancelled. Contract products use the
        // contract path without the chosen pay type; the rest use it. A cancel sends the fixed
        // failure JSON.
        if (!selectedBuyDialog.isCancel) {
            if (selectedBuyDialog.productBean.isContractType()) {
                comicBuyVipControl.createContractVipOrder(selectedBuyDialog.productBean, false);
            } else {
                comicBuyVipControl.createVipOrder(selectedBuyDialog.productBean, selectedBuyDialog.selectedPayType, true);
            }
        } else {
            invokeCalback("{\"code\":0,\"message\":\"支付失败!\"}", callName);
        }
    }

    private void showPayVipSuccessDialog(String productBeanName, boolean isOkSuperVip, long vip_end_time, String vcoinNum, CodeMsgBean resultBean, String callName, String order_no) {
        // The VIP end time is stored before the dialog is built. For the reward variant with
        // vcoinNum 50, characters 10 and 11 of the formatted text are coloured; otherwise the date
        // string at the end is coloured.
        LoginHelper.setUserVip(vip_end_time);
        SpannableString spanStr;
        if (isOkSuperVip) {
            String info2 = String.format(getResources().getString(R.string.open_super_vip_success_dialog_info2), vcoinNum);
            spanStr = new SpannableString(info2);
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#F75D79")),
                    10, vcoinNum.length() + 10,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            String str = DateTimeUtils.formatDotDate(vip_end_time);
            String info = String.format(getResources().getString(R.string.open_super_vip_success_dialog_info), productBeanName, str);
            spanStr = new SpannableString(info);
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#F75D79")),
                    info.length() - str.length(), info.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        BaseDialog dialog = PaySuperVipSuccessDialog.newInstance(spanStr);
        // The page's reply and the success event are tied to dismissal, so they arrive only after
        // the user closes the dialog.
        dialog.setOnDismissListener(di -> onVipDialogDismiss(resultBean, callName, order_no, di));
        dialog.show(getSupportFragmentManager(), getTAG());
    }

    private void showWebView() {
        //判断是否有网络
        if (NetworkUtils.isNetworkAvailable()) {
            dismissEmpty();
            initWebView();
        } else {
            if (mToolbarTitle != null) {
                mToolbarTitle.setVisibility(View.VISIBLE);
                mToolbarTitle.setText(mDefaultTitle);
            }
            failedLayout(getString(R.string.error_net_unavailable));
        }
    }

    // 转义后才能安全拼入js单引号字符串
    private static String escapeJs(String value) {
        // Backslashes are doubled before quotes are escaped. If quotes were escaped first, the
        // backslashes added for them would then be doubled. For example, a'b\c becomes a\'b\\c.
        // null is returned unchanged.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    private void invokeCalback(final String json, final String callname) {
        if (webView != null) {
            try {
                // Every native answer ends here, as window.jsBridge.invokeCalback(json, callname)
                // with both arguments escaped. Throwables from loadUrl are dropped.
                webView.loadUrl("javascript:window.jsBridge.invokeCalback(\'" + escapeJs(json) + "\',\'" + escapeJs(callname) + "\')");
            } catch (Throwable throwable) {

            }
        }
    }

    private void invokeCalback(int code, String message, Object data, final String callname) {
        try {
            // data is left out when null. With code 1, message ok and no data, the page gets
            // {"code":1,"message":"ok"}.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", code);
            jsonObject.put("message", message);
            if (data != null) {
                jsonObject.put("data", data);
            }
            invokeCalback(jsonObject.toString(), callname);
        } catch (Throwable e1) {

        }
    }

    private void invokeLoginCallback(String callname, boolean openlogin) {
        if (webView == null) {
            return;
        }

        // A login screen opens only when asked for and the user is logged out. Success and cancel
        // both call this method again with openlogin false, so exactly one answer carries the
        // resulting state, which is empty if still logged out.
        if (openlogin && !LoginHelper.isLogin()) {
            LoginHelper.launch(WebViewActivity.this, getTAG(), pageName, new LoginListenerImpl() {
                @Override
                public void onLoginSuccess() {
                    invokeLoginCallback(callname, false);
                }

                @Override
                public void onLoginCancel() {
                    invokeLoginCallback(callname, false);
                }
            });
        } else {
            invokeCalback(getLoginJSON(), callname);
        }
    }

    private void onFissionConfirm(FissionDetailBean detailBean, boolean isOK) {
        // Confirming finishes the page and sends the reject-share message. The click is logged
        // either way, with user_type 0 for plan_type 2 and 1 otherwise.
        if (isOK) {
            finish();
            VipRecallControl.getInstance().sendRejectSharePlanMessage(detailBean.share_id);
        }
        PointLog.upload(new String[]{"location", "user_type", "click_type"},
                new String[]{"vip_share", detailBean.plan_type == 2 ? "0" : "1", isOK ? "0" : "1"},
                "99", "082", "007");
    }

    private void showFissionSecondConfirmDialog(FissionDetailBean detailBean) {
        FissionSecondConfirmDialog confirmDialog = FissionSecondConfirmDialog.newInstance(
                detailBean.cancel_button_text,
                detailBean.confirm_button_text,
                detailBean.pop_tips, isOK -> onFissionConfirm(detailBean, isOK)
        );
        // A touch outside closes the confirm dialog, but the back key does not.
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.setCancelableKeycodeBack(false);//按返回键不取消
        confirmDialog.show(getSupportFragmentManager(), "");
    }

    private void closeRecallPage(final String obj) {
        String userId = LoginHelper.getUserId();
        try {
            JSONObject jsonObject = new JSONObject(obj);
            String saveUserId = jsonObject.optString("userId");
            String shareId = jsonObject.optString("shareId");
            String joinId = jsonObject.optString("joinId");
            boolean isJoin = jsonObject.optBoolean("isJoin");
            boolean isShared = jsonObject.optBoolean("isShared");
            int secondPopStatus = jsonObject.optInt("secondPopStatus");
            //页面数据的用户即当前登录用户
            if (TextUtils.equals(saveUserId, userId)) {
                if (isShared) {//用户已分享
                    if (!(AppManager.getAppManager().preActivity() instanceof MyInkMessageActivity)) {
                        //上一页不是该界面，跳转
                        MyInkMessageActivity.start(WebViewActivity.this);
                    } else {
                        //这里发送更新数据的事件
                        RxBus.post(new EventRefreshMyInkMessage());
                    }
                    this.finish();
                } else {
                    //这里如果第二次确认弹窗开关打开
                    if (secondPopStatus == 1) {
                        // The confirm dialog text and plan type come straight from the page JSON;
                        // the share id is kept so a confirm can reject that share.
                        FissionDetailBean detailBean = new FissionDetailBean();
                        detailBean.cancel_button_text = jsonObject.optString("cancelButtonText");
                        detailBean.confirm_button_text = jsonObject.optString("confirmButtonText");
                        detailBean.pop_tips = jsonObject.optString("popTips");
                        detailBean.plan_type = jsonObject.optInt("plan_type");
                        detailBean.share_id = shareId;
                        showFissionSecondConfirmDialog(detailBean);
                    } else {
                        this.finish();
                        VipRecallControl.getInstance().sendRejectSharePlanMessage(shareId);
                    }
                }
            } else {
                // For a different user, a joined link goes on to the message screen; otherwise the
                // page finishes and the join is rejected.
                if (isJoin) {//这是合作链接的逻辑
                    if (!(AppManager.getAppManager().preActivity() instanceof MyInkMessageActivity)) {
                        //上一页不是该界面，跳转 MyInkMessageActivity
                        MyInkMessageActivity.start(WebViewActivity.this);
                    } else {
                        //这里发送更新数据的事件
                        RxBus.post(new EventRefreshMyInkMessage());
                    }
                    this.finish();
                } else {
                    this.finish();
                    VipRecallControl.getInstance().sendRejectJoinJoinPlanMessage(joinId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setUserTypeValue(final int userType) {
        user_type = userType;
    }

    private void showEggInfo() {
        //拉取彩蛋信息
        ColorEggsHelper.getInstance().requestEggInfo(WebViewActivity.this, "", 3, 0L);
    }

    private void sendDeviceInfo(final String callname) {
        // The reply JSON gives the version name and os android. A JSON failure sends nothing.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("version", AppUtils.getVersionName());
            jsonObject.put("os", "android");
            invokeCalback(jsonObject.toString(), callname);
        } catch (JSONException e) {

        }
    }


    private void sendRemarkCredit(final String callname) {
        PointLog.upload("04", "020", "012");
        score();
        addAppRemarkCredit(callname);
    }

    private void downloadH5ImageByBase64(final String callname, final String imageUrl, int width, int height, final String image_format) {
        ((RequestBuilder) ((RequestBuilder) Glide.with(WebViewActivity.this)
                .asBitmap()
                .load(imageUrl)
                .skipMemoryCache(true))
                .override(width, height)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (mDMAppJS == null) {
                    return;
                }
                try {
                    // Any format other than png is labelled jpeg, matching the compression chosen
                    // in bitmapToBase64. The line breaks from Base64.DEFAULT are removed before
                    // the data URI is sent.
                    String mime = "png".equalsIgnoreCase(image_format) ? "png" : "jpeg";
                    String bitmapToBase64 = "data:image/" + mime + ";base64," + mDMAppJS.bitmapToBase64(resource, image_format);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("base64_image", bitmapToBase64.replaceAll("\n",""));
                    invokeCalback(jsonObject.toString(), callname);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("base64_image", "");
                    invokeCalback(jsonObject.toString(), callname);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }


    private void setToolbarVisible(boolean visible){
        if (mToolbar != null) {
            mToolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void routeToPage(String path, String param){
        if (webView != null) {
            // The jump uses the current page URL, not mUrl. The welfare jump point is logged only
            // when that URL equals the fixed daily-welfare address exactly.
            H5JumpHelper.jump(this,webView.getUrl(),path,param);
            //看看是否有福利中心的打点
            if("http://manhua.weibo.cn/special/day_welfare/index".equals(webView.getUrl())){
                DetailyWelfareLogHelper.getInstance().WelfareJump(param);
            }
        }
    }

    private void sendStatusBarHeight(final String callname) {
        invokeCalback("" + ScreenUtils.pxToDp(StatusBarUtils.getStatusBarHeight(this)), callname);
    }

    /**
     * 拉起拍照/相册选择，分享一张本地图
     */
    private void shareLocalImage(String type) {
        // The platform name is stored before the picker opens. Position 0 takes a photo and
        // position 1 picks from the gallery, and the file comes back through onActivityResult.
        localPicShareName = type;
        new ActionSheetDialog((Activity) mContext, R.style.BottomListFullScreen,
                (parent, view, position, id) -> {
                    if (position == 0) {
                        cameraTask();
                    } else if (position == 1) {
                        galleryTask();
                    }
                },
                new String[]{getString(R.string.dialog_camera), getString(R.string.dialog_gallery)})
                .show();
    }

    @AfterPermissionGranted(REQUEST_CAMERA_PERMISSION_CODE)
    private void cameraTask() {
        // Without permission this requests it; the annotation reruns the method after a grant, and
        // the rerun opens the camera.
        if (hasCameraPermission()) {
            openCamera();
        } else {
            requestCameraPermission();
        }
    }

    @AfterPermissionGranted(REQUEST_GALLERY_PERMISSION_CODE)
    private void galleryTask() {
        if (hasGalleryPermission()) {
            openGallery();
        } else {
            requestGalleryPermission();
        }
    }

    private boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(this, permissionCamera);
    }

    private boolean hasGalleryPermission() {
        return EasyPermissions.hasPermissions(this, permissionGallery);
    }

    private void requestCameraPermission() {
        String content = getString(R.string.permission_request_camera);
        EasyPermissions.requestPermissions(this, content, REQUEST_CAMERA_PERMISSION_CODE, permissionCamera);
    }

    private void requestGalleryPermission() {
        String content = getString(R.string.permission_request_gallery);
        EasyPermissions.requestPermissions(this, content, REQUEST_GALLERY_PERMISSION_CODE, permissionGallery);
    }

    private void openCamera() {
        CameraManager.getInstance().openCamera(this);
    }

    private void openGallery() {
        CameraManager.getInstance().openGallery(this);
    }

    /**
     * 单个图片直接分享
     *
     * @param shareObj 分享的数据类型
     */
    private void shareSingleImage(String shareObj) {
        try {
            JSONObject jsonObject = new JSONObject(shareObj);
            // Each platform type shares either a local image (mode local) or the pic URL. save_pic
            // saves instead and sends no share answer. Unknown types and any exception are
            // ignored.
            switch (jsonObject.optString("type")) {
                case "save_pic":
                    savePic(jsonObject.optString("pic"));
                    break;
                case "weixin"://微信好友
                    if(jsonObject.optString("mode").equals("local")){
                        shareLocalImage(Wechat.NAME);
                    } else {
                        SingleShareImageUtils.sharePicByUrl(this, Wechat.NAME,jsonObject.optString("pic"), platformActionListener);
                    }
                    break;
                case "timeline":// 微信朋友圈
                    if(jsonObject.optString("mode").equals("local")){
                        shareLocalImage(WechatMoments.NAME);
                    } else {
                        SingleShareImageUtils.sharePicByUrl(this, WechatMoments.NAME, jsonObject.optString("pic"), platformActionListener);
                    }
                    break;
                case "weibo":// 新浪微博
                    if(jsonObject.optString("mode").equals("local")){
                        shareLocalImage(SinaWeibo.NAME);
                    } else {
                        SingleShareImageUtils.sharePicByUrl(this, SinaWeibo.NAME, jsonObject.optString("pic"), platformActionListener);
                    }
                    break;
                case "qzone":// qq空间
                    if(jsonObject.optString("mode").equals("local")){
                        shareLocalImage(QZone.NAME);
                    } else {
                        SingleShareImageUtils.sharePicByUrl(this, QZone.NAME, jsonObject.optString("pic"), platformActionListener);
                    }
                    break;
                case "qq":// qq好友
                    if(jsonObject.optString("mode").equals("local")){
                        shareLocalImage(QQ.NAME);
                    } else {
                        SingleShareImageUtils.sharePicByUrl(this, QQ.NAME, jsonObject.optString("pic"), platformActionListener);
                    }
                    break;
                case "all":// 拉起弹窗图片分享
                    if(jsonObject.optString("mode").equals("local")){
                        shareLocalImage("all");
                    } else {
                        shareAllPic(jsonObject.optString("pic"),false);
                    }
                    break;
                default:
                    break;
            }
        } catch (Throwable throwable) {

        }
    }

    // 单图分享结果回调给H5的callname
    private String mCallname;

    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        // Every outcome shows a toast, reports to the shared mCallname, and clears
        // localPicShareName so a later picker result is not shared again.
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            ToastUtils.showShort("分享成功");
            invokeShareCallback("1", "分享成功",mCallname);
            localPicShareName = "";
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            ToastUtils.showShort("分享失败");
            invokeShareCallback("0", throwable != null?throwable.getMessage():"分享失败", mCallname);
            localPicShareName = "";
        }

        @Override
        public void onCancel(Platform platform, int i) {
            ToastUtils.showShort("分享取消");
            invokeShareCallback("0", "分享取消", mCallname);
            localPicShareName = "";
        }
    };

    @AfterPermissionGranted(REQUEST_SAVE_PIC_PERMISSION_CODE)
    private void savePic() {
        savePic(savePicUrl);
    }

    private void savePic(String picUrl) {
        if (!TextUtils.isEmpty(picUrl)) {
            String[] perm = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };

            // This follows the same permission rule as downloadImage. The URL is stored only when
            // a request is needed, and an empty URL does nothing.
            if (!EasyPermissions.hasPermissions(mContext, perm)
                    && !AppUtils.isAboveAndroidQ()) {
                savePicUrl = picUrl;
                EasyPermissions.requestPermissions(this, mContext.getResources().getString(R.string.download_need_permission)
                        , REQUEST_SAVE_PIC_PERMISSION_CODE, perm);
                return;
            }
            doDownload(picUrl);
        }
    }

    private void invokeShareCallback(String json, String Message,final String callname) {
        // The parameter named json becomes the code field, so the page gets strings such as
        // {"code":"1","message":"分享成功"}.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", json);
            jsonObject.put("message", Message);
            invokeCalback(jsonObject.toString(), callname);
        } catch (Throwable e1) {
        }
    }

    // 分享图文的详细h5导入
    private void shareH5Page(final String json,final String callname) {
        try {
            // The blacklist array is copied into a list for ShareManager, and the launch URL is
            // passed as the source page. Each share outcome answers the callname of this call, not
            // mCallname.
            JSONObject jsonObject = new JSONObject(json);

            ArrayList<String> blacklist = new ArrayList<>();
            JSONArray blacklistJsonList = jsonObject.optJSONArray("blacklist");
            if(blacklistJsonList != null){
                for (int i = 0; i < blacklistJsonList.length(); i++) {
                    String m = blacklistJsonList.optString(i);
                    blacklist.add(m);
                }
            }

            ShareManager.shareH5(WebViewActivity.this,jsonObject.optString("title")
                    , jsonObject.optString("content")
                    , jsonObject.optString("pic")
                    , jsonObject.optString("url")
                    , mUrl
                    , new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            invokeShareCallback("1", "分享成功",callname);
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            invokeShareCallback("0", throwable != null?throwable.getMessage():"分享失败", callname);
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            invokeShareCallback("0", "分享取消", callname);
                        }
                    }
                    , blacklist
                    , jsonObject.optString("mini")
                    , jsonObject.optString("params"));
        } catch (Throwable e) {
        }
    }

    private void sendCpmPlayTime(final String callname){
        String keyStr = SP_CPM_PLAY_TIME + LoginHelper.getUserId();
        // A missing value reads as the string 0, so the page gets {"playTime":"0"} before anything
        // is saved.
        String value = SpUtils.getInstance().getString(keyStr,"0");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("playTime", value);
            invokeCalback(jsonObject.toString(), callname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void callBindPhoneSuccess(String phone) {
        webView.loadUrl("javascript:window.jsBridge.bindPhoneSuccess('" + escapeJs(phone) + "')");
    }

    /**
     * 判断是否为漫画域名
     *
     * @param url
     * @return
     */
    private boolean isTortetorUrl(String url) {
        // A null URL, an empty domain list or a URL with no host, such as a javascript: URL, never
        // matches. Otherwise the first matching entry wins.
        if (url == null || mH5Domain == null || mH5Domain.length() <= 0) {
            return false;
        }
        Uri target = Uri.parse(url);
        if (TextUtils.isEmpty(target.getHost())) {
            return false;
        }
        for (int i = 0; i < mH5Domain.length(); i++) {
            String host = mH5Domain.optString(i);
            if (!TextUtils.isEmpty(host) && matchesH5Domain(target, host)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchesH5Domain(Uri target, String domain) {
        // An entry without :// gets a // prefix so Uri can read a host. Such an entry has no
        // scheme and matches any scheme. Hosts compare without case, ports must be equal (-1 when
        // none is written), and the target path must start with the entry's path as a plain
        // string.
        Uri base = Uri.parse(domain.contains("://") ? domain : "//" + domain);
        String baseHost = base.getHost();
        if (TextUtils.isEmpty(baseHost) || !baseHost.equalsIgnoreCase(target.getHost())) {
            return false;
        }
        if (base.getScheme() != null && !base.getScheme().equalsIgnoreCase(target.getScheme())) {
            return false;
        }
        if (base.getPort() != target.getPort()) {
            return false;
        }
        String basePath = base.getEncodedPath() == null ? "" : base.getEncodedPath();
        String targetPath = target.getEncodedPath() == null ? "" : target.getEncodedPath();
        return targetPath.startsWith(basePath);
    }

    private void showRedPackage(boolean showFloat, RedPackageBean data) {
        // The float is hidden when it should not show, and only a visible float gets new data.
        redPackageView.setVisibility(showFloat ? View.VISIBLE : View.GONE);
        if (showFloat) {
            redPackageView.setData(data);
        }
    }

    private void playCpmAd(String cpmId,String adId, final String callName,int index,int total) {
        // Each play replaces mAd with a provider chosen by cpm id. A verified reward answers the
        // page through adSuccess, only while the bridge exists and the activity is not finishing.
        // Load errors show a toast, and closing logs with the counters of this play.
        mAd = AdManager.getProvider(cpmId);
        mAd.loadRewardAd(this, new ComicCpmRewardListener(adId,mCPMChapterId) {
            @Override
            public void onAdShow() {
                PointLogCPMUtils.CPMVideoPlay(cpm_id);
            }

            @Override
            public void onAdError(Object ad, AdErrorInfo loadAdError) {
                loadAdError.showErrorToast();
            }

            @Override
            public void onAdRewardVerify(Object ad) {
                if (!isFinishing() && mDMAppJS != null) {
                    mDMAppJS.adSuccess(callName);
                }
            }

            @Override
            public void onAdVideoCached() {

            }

            @Override
            public void onAdClose(Object ad) {
                 PointLogCPMUtils.CPMClose(mCPMCodeId,index,total,mCPMComicID,mCPMChapterId,cpm_id);
            }

        },adId,mCPMChapterId);
    }

    private void saveSpStr(String value){
        String keyStr = SP_CPM_PLAY_TIME + LoginHelper.getUserId();
        SpUtils.getInstance().putString(keyStr,value);
    }

    private void sendAbTestLayer(final String abTestSpName, final String callname){
        LayerBean layerBean = ABTestUtils.getLayerBean(abTestSpName);
        // isB is always sent. The layer, test, group and test name fields are added only when a
        // layer bean exists for the name.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isB", ABTestUtils.isB(abTestSpName));
            if(layerBean!=null){
                jsonObject.put("layer_id",layerBean.layer_id);
                jsonObject.put("test_id",layerBean.test_id);
                jsonObject.put("group_id",layerBean.group_id);
                jsonObject.put("test_name",layerBean.test_name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        invokeCalback(jsonObject.toString(), callname);
    }

    private void sendDayWelfareAbTest(final String callname){
        // Same reply as sendAbTestLayer, but the test name is chosen from user_type.
        String spName = ABTestUtils.getH5WelfareTopAdName(user_type);
        LayerBean layerBean = ABTestUtils.getLayerBean(spName);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isB", ABTestUtils.isB(spName));
            if(layerBean!=null){
                jsonObject.put("layer_id",layerBean.layer_id);
                jsonObject.put("test_id",layerBean.test_id);
                jsonObject.put("group_id",layerBean.group_id);
                jsonObject.put("test_name",layerBean.test_name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        invokeCalback(jsonObject.toString(), callname);
    }

    private void sendFirstEntryReward(final String callname){
        // First call: both read false and are then stored as true, so every later call reports
        // true, true.
        boolean isFirst = SpUtils.getInstance().getBoolean(SP_IS_FIRST_ENTRY_REWARD,false);
        boolean isFirstShare = SpUtils.getInstance().getBoolean(SP_IS_FIRST_ENTRY_REWARD_SHARE,false);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isFirst",isFirst);
            jsonObject.put("isFirstShare",isFirstShare);
            invokeCalback(jsonObject.toString(), callname);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SpUtils.getInstance().putBoolean(SP_IS_FIRST_ENTRY_REWARD,true);
        SpUtils.getInstance().putBoolean(SP_IS_FIRST_ENTRY_REWARD_SHARE,true);
    }

    /**
     * 分享所有图片，即拉取弹窗分享图片
     *
     * @param filePath
     */
    public void shareAllPic(String filePath, boolean isLocal) {
        // The dialog gets the path or URL, and each item click goes to shareDialogItem with the
        // dialog so it can be dismissed.
        H5ShareDialog h5ShareDialog = H5ShareDialog.newInstance(filePath);
        h5ShareDialog.setItemClickListener((shareType, file) -> shareDialogItem(filePath,isLocal, h5ShareDialog, shareType, file));
        h5ShareDialog.show(getSupportFragmentManager(), getPageName());
    }

    private void shareDialogItem(String filePath, boolean isLocal, H5ShareDialog h5ShareDialog, ShareType shareType, File file) {
        // A data URI is shared from the file the dialog gives. Pages whose launch URL contains
        // special/comic_partner are shared with no listener and reported as successful at once. A
        // null file shares nothing, but the dialog is still dismissed.
        if (filePath.startsWith("data:image")) {
            if (file != null) {
                if(getUrl()!=null && getUrl().contains("special/comic_partner")){
                    SingleShareImageUtils.sharePicByPath(WebViewActivity.this, shareType.shareType, file.getAbsolutePath(), null);
                    invokeShareCallback("1", "分享成功",mCallname);
                    localPicShareName = "";
                } else {
                    SingleShareImageUtils.sharePicByPath(WebViewActivity.this, shareType.shareType, file.getAbsolutePath(), platformActionListener);
                }
            }
        } else {
            // Other paths are shared as a local file when isLocal is set, and by URL otherwise.
            if (isLocal) {
                SingleShareImageUtils.sharePicByPath(WebViewActivity.this, shareType.shareType, filePath, platformActionListener);
            } else {
                SingleShareImageUtils.sharePicByUrl(WebViewActivity.this, shareType.shareType, filePath, platformActionListener);
            }
        }
        if (h5ShareDialog != null) {
            h5ShareDialog.dismiss();
        }
    }
}
