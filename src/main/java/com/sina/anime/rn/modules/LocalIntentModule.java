/*
 * Exposes a React Native bridge module that lets JavaScript open native screens.
 * navigateToNativeActivity turns a link-type string into an integer code in one switch, then a
 * second switch launches the matching activity with keys read from the params map; a link type it
 * does not recognize does nothing. The other bridge methods open a React Native screen by module
 * and component name, start sign-in behind a login check, send banner clicks through
 * PushTransferHelper, and return the current activity's "data" intent extra to JavaScript. Every
 * launch starts from getCurrentActivity() at call time, so the result depends on which activity is
 * in front.
 */
package com.sina.anime.rn.modules;

import android.content.Intent;
import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.control.jump.PushTransferHelper;
import com.sina.anime.gt.PushBean;
import com.sina.anime.rn.ui.AutoReactActivity;
import com.sina.anime.rxbus.EventMessageDot;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.ui.ReaderActivity;
import com.sina.anime.ui.activity.AutoAllCommentActivity;
import com.sina.anime.ui.activity.CatCookieDetailsActivity;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.DimensionalDetailActivity;
import com.sina.anime.ui.activity.DownLoadControlActivity;
import com.sina.anime.ui.activity.FloatReaderActivity;
import com.sina.anime.ui.activity.HomeActivity;
import com.sina.anime.ui.activity.HotActivity;
import com.sina.anime.ui.activity.MobiDetailsActivity;
import com.sina.anime.ui.activity.PictureDetailsActivity;
import com.sina.anime.ui.activity.PicturePreviewActivity;
import com.sina.anime.ui.activity.SettingActivity;
import com.sina.anime.ui.activity.SignInActivity;
import com.sina.anime.ui.activity.StarRoleActivity;
import com.sina.anime.ui.activity.TopicDetailActivity;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.activity.msg.MyMessagesActivity;
import com.sina.anime.ui.activity.user.AlreadyActivity;
import com.sina.anime.ui.activity.user.BrowsingActivity;
import com.sina.anime.ui.activity.user.MobiRechargeActivity;
import com.sina.anime.ui.activity.user.MyDiscountCouponActivity;
import com.sina.anime.ui.activity.user.MyFocusActivity;
import com.sina.anime.ui.activity.user.MyUserInfoActivity;
import com.sina.anime.ui.adapter.DownLoadControlAdapter;
import com.sina.anime.ui.fragment.DetailPostsFragment;
import com.sina.anime.utils.IntentUtils;
import com.tortetor.common.utils.ClickUtils;
import com.sina.anime.utils.StringUtils;

import java.util.HashMap;
import java.util.Iterator;

/**
 * <b>Package:</b> com.sina.anime.rn.modules <br>
 * <b>Description:</b> 跳转到本地( 本地、本地Rn)activity <br>
 */
public class LocalIntentModule extends ReactContextBaseJavaModule {

    private String TAG = "LocalIntentModule";
    /**
     * Name under which JavaScript reaches this module, for example
     * NativeModules.LocalIntentModule; getName returns it.
     */
    private static final String REACT_CLASS = "LocalIntentModule";
    public LocalIntentModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }


    /**
     * 签到
     */
    public static final String reactNativeLinkTypeSign = "reactNativeLinkTypeSign";

    /**
     * Maps to code 1; navigateToComicShow then needs a comic_id entry in params.
     */
    public static final String reactNativeLinkTypeComicDetail = "reactNativeLinkTypeComicDetail";
    /**
     * 热门漫画
     */
    public static final String reactNativeLinkTypeHot = "reactNativeLinkTypeHot";
    /**
     * 登录
     */
    public static final String reactNativeLinkTypeLogin = "reactNativeLinkTypeLogin";

    /**
     * 图片详情
     */
    public static final String reactNativeLinkTypePicDetail = "reactNativeLinkTypePicDetail";

    /**
     * 话题详情
     */
    public static final String reactNativeLinkTypeTopicDetails = "reactNativeLinkTypeTopicDetails";

    /**
     * 内置打开网页
     */
    public static final String reactNativeLinkTypeWebView = "reactNativeLinkTypeWebView";
    /**
     * 图片预览
     */
    public static final String reactNativeLinkTypePicPreview = "reactNativeLinkTypePicPreview";

    /**
     * 作者详情
     */
    public static final String reactNativeLinkTypeAuthorDetails= "reactNativeLinkTypeAuthorDetails";

    /**
     * Maps to code 9, which opens the comment list for the id entry in params.
     */
    public static final String reactNativeLinkTypeComment = "reactNativeLinkTypeComment";
    /**
     * 个人信息
     */
    public static final String reactNativeLinkTypeUserInfo = "reactNativeLinkTypeUserInfo";

    /**
     * Maps to code 11; MobiDetailsActivity starts without reading params.
     */
    public static final String reactNativeLinkTypeMoBiDetail = "reactNativeLinkTypeMoBiDetail";
    /**
     * Maps to code 12; CatCookieDetailsActivity starts without reading params.
     */
    public static final String reactNativeLinkTypeCatCookieDetail = "reactNativeLinkTypeCatCookieDetail";

    /**
     * Maps to code 13; the from entry in params is used if present, otherwise a fixed source
     * string.
     */
    public static final String reactNativeLinkTypeMobiPay = "reactNativeLinkTypeMobiPay";
    /**
     * 我的关注
     */
    public static final String reactNativeLinkTypeMyFocus = "reactNativeLinkTypeMyFocus";
    /**
     * 我的消息
     */
    public static final String reactNativeLinkTypeMyMessage = "reactNativeLinkTypeMyMessage";
    /**
     * 下载管理
     */
    public static final String reactNativeLinkTypeDownload = "reactNativeLinkTypeDownload";
    /**
     * 我的足迹
     */
    public static final String reactNativeLinkTypeBrowsing = "reactNativeLinkTypeBrowsing";
    /**
     * 我的已购
     */
    public static final String reactNativeLinkTypeAlreadyPay = "reactNativeLinkTypeAlreadyPay";
    /**
     * 设置
     */
    public static final String reactNativeLinkTypeSetting = "reactNativeLinkTypeSetting";
    /**
     * 次元明星专页
     */
    public static final String reactNativeLinkTypeDimensionRolePage = "reactNativeLinkTypeDimensionRolePage";
    /**
     * 次元专页
     */
    public static final String reactNativeLinkTypeDimensionPage = "reactNativeLinkTypeDimensionPage";
    /**
     * 跳转到所有的legacy activity
     */
    public static final String reactNativeAllType = "reactNativeAllType";

    //外部浏览器 跳转url
    public static final String reactNativeLinkTypeExternalBrowser = "reactNativeLinkTypeExternalBrowser";
    /**
     * Maps to code 24; both user_read_code and coupon must be present before the coupon list
     * opens.
     */
    public static final String reactNativeLinkTypeMyDiscountCoupon = "reactNativeLinkTypeMyDiscountCoupon";
    public static final String reactNativeLinkTypeCategory = "reactNativeLinkTypeCategory";
    public static final String reactNativeLinkTypeFinished = "reactNativeLinkTypeFinished";
    public static final String reactNativeLinkTypeRank = "reactNativeLinkTypeRank";
    public static final String reactNativeLinkTypeSchedule = "reactNativeLinkTypeSchedule";
    public static final String reactNativeLinkTypeReadMore = "reactNativeLinkTypeReadMore";
    public static final String reactNativeLinkTypeSearch  = "reactNativeLinkTypeSearch";
    //滑动阅读式
    public static final String reactNativeLinkTypeComicReaderSliding = "reactNativeLinkTypeComicReaderSliding";
    //点击模式阅读
    public static final String reactNativeLinkTypeComicReader = "reactNativeLinkTypeComicReader";


    /**
     * 跳转到本地界面，可以传递数据
     * @param linkType
     * @param params
     * @param successCallback
     * @param errorCallback
     */
    @ReactMethod
    public void navigateToNativeActivity(String linkType,ReadableMap params,final Callback successCallback,Callback errorCallback){
        // Any exception thrown while dispatching is caught below and its message goes to
        // errorCallback. Examples are a null linkType in the string switch, a bad number in
        // Integer.valueOf, or the wrapped ClassNotFoundException from jumpToAllActivity. Every
        // branch except 24 calls params.hasKey directly, so params must not be null.
        try {
            // A click judged too fast returns here without invoking either callback, so JavaScript
            // waiting on the login answer gets nothing.
            if(ClickUtils.isFastClick()){
                return;
            }
            // -1 marks an unrecognized link type; no case in the second switch matches it, so the
            // call ends silently without a callback.
            int intType = -1;
            switch (linkType){
                case reactNativeLinkTypeSign:
                    intType = 0;
                    break;
                case reactNativeLinkTypeComicDetail:
                    intType = 1;
                    break;
                case reactNativeLinkTypeHot:
                    intType = 2;
                    break;
                case reactNativeLinkTypeLogin:
                    intType = 3;
                    break;
                case reactNativeLinkTypePicDetail:
                    intType = 4;
                    break;
                case reactNativeLinkTypeTopicDetails:
                    intType = 5;
                    break;
                case reactNativeLinkTypeWebView:
                    intType = 6;
                    break;
                case reactNativeLinkTypePicPreview:
                    intType = 7;
                    break;
                case reactNativeLinkTypeAuthorDetails:
                    intType = 8;
                    break;
                case reactNativeLinkTypeComment:
                    intType = 9;
                    break;
                case reactNativeLinkTypeUserInfo:
                    intType = 10;
                    break;
                case reactNativeLinkTypeMoBiDetail:
                    intType = 11;
                    break;
                case reactNativeLinkTypeCatCookieDetail:
                    intType = 12;
                    break;
                case reactNativeLinkTypeMobiPay:
                    intType = 13;
                    break;
                case reactNativeLinkTypeMyFocus:
                    intType = 14;
                    break;
                case reactNativeLinkTypeMyMessage:
                    intType = 15;
                    break;
                case reactNativeLinkTypeDownload:
                    intType = 16;
                    break;
                case reactNativeLinkTypeBrowsing:
                    intType = 17;
                    break;
                case reactNativeLinkTypeAlreadyPay:
                    intType = 18;
                    break;
                case reactNativeLinkTypeSetting:
                    intType = 19;
                    break;
                case reactNativeLinkTypeDimensionRolePage:
                    intType = 20;
                    break;
                case reactNativeLinkTypeDimensionPage:
                    intType = 21;
                    break;
                case reactNativeAllType:
                    intType = 22;
                    break;
                case reactNativeLinkTypeExternalBrowser:
                    intType = 23;
                    break;
                case reactNativeLinkTypeMyDiscountCoupon:
                    intType = 24;
                    break;
                case reactNativeLinkTypeComicReaderSliding:
                    intType = 25;
                    break;
                case reactNativeLinkTypeComicReader:
                    intType = 26;
                    break;
                default:
                    break;
            }

            // Only code 3 ever invokes successCallback; every other branch only launches a screen
            // or does nothing.
            switch (intType){
                case 0:
                    navigateToSign();
                    break;
                case 1:
                    navigateToComicShow(params);
                    break;
                case 2:
                    HotActivity.start(getCurrentActivity());
                    break;
                case 3:
                    // A one-element array gives the anonymous listener a flag it can change, since
                    // captured locals must be effectively final. It keeps successCallback from
                    // being invoked more than once, and a React Native callback may only be
                    // invoked once.
                    final boolean[] called = {false};
                    // If the user is already logged in, JavaScript gets true at once and no login
                    // screen opens.
                    if(LoginHelper.isLogin()){
                        if(successCallback != null && !called[0]){
                            ClickUtils.reset();
                            successCallback.invoke(true);
                            called[0] = true;
                        }
                    }else {
                        // Otherwise the login UI opens and the answer arrives later: true from
                        // onLoginSuccess, false from onLoginCancel. Listener events not overridden
                        // here send no answer.
                        LoginHelper.launch(getCurrentActivity(), "", new LoginListenerImpl() {
                            @Override
                            public void onLoginSuccess() {
                                super.onLoginSuccess();
                                if(successCallback != null && !called[0]){
                                    ClickUtils.reset();
                                    successCallback.invoke(true);
                                    called[0] = true;
                                }
                            }

                            @Override
                            public void onLoginCancel() {
                                if(successCallback != null && !called[0]){
                                    ClickUtils.reset();
                                    successCallback.invoke(false);
                                    called[0] = true;
                                }
                            }
                        });
                    }
                    break;
                case 4:
                    // Without an id entry nothing opens.
                    if(params.hasKey("id")){
                        PictureDetailsActivity.launch(getCurrentActivity(),params.getString("id"));
                    }
                    break;
                case 5:
                    // The topic id falls back to "0" when absent or empty and is then parsed with
                    // Integer.valueOf. A value such as "abc" throws NumberFormatException, which
                    // reaches errorCallback.
                    String string = "";
                    if(params.hasKey("topic_id")){
                        string = params.getString("topic_id");
                    }

                    if(TextUtils.isEmpty(string)){
                        string = "0";
                    }
                    String comic_id = "";
                    if(params.hasKey("comic_id")){
                        comic_id = params.getString("comic_id");
                    }
                    // The second argument is a source tag: ComicDetailActivity's simple name when
                    // that activity is in front, otherwise DetailPostsFragment's simple name. The
                    // last argument is always 0.
                    TopicDetailActivity.launcher(getCurrentActivity(),
                            (getCurrentActivity() instanceof ComicDetailActivity)?
                                    ComicDetailActivity.class.getSimpleName():
                            DetailPostsFragment.class.getSimpleName(),Integer.valueOf(string),0);
                    break;
                case 6:
                    // Both url and title must be present; if either is missing nothing opens.
                    if(params.hasKey("url") && params.hasKey("title")){
                        WebViewActivity.launch(getCurrentActivity(),params.getString("url"),params.getString("title"));
                    }
                    break;
                case 7:
                    // The whole params map is handed over unchanged, and PicturePreviewActivity
                    // reads what it needs from it.
                    PicturePreviewActivity.start(getCurrentActivity(),params);
                    break;
                case 8:
                    // The author page is chosen by user_id; without it nothing opens.
                    if(params.hasKey("user_id")){
                        HomeActivity.start(getCurrentActivity(),params.getString("user_id"));
                    }
                    break;
                case 9:
                    if(params.hasKey("id")){
                        // Always passes type 2 and a null last argument, together with the id from
                        // params.
                        AutoAllCommentActivity.launch(getCurrentActivity(),2,params.getString("id"),null);
                    }
                    break;
                case 10:
                    MyUserInfoActivity.start(getCurrentActivity());
                    break;
                case 11:
                    MobiDetailsActivity.start(getCurrentActivity());
                    break;
                case 12:
                    CatCookieDetailsActivity.start(getCurrentActivity());
                    break;
                case 13:
                    //充值映币
                    if(params.hasKey("from")){
                        MobiRechargeActivity.start(getCurrentActivity(),params.getString("from"));
                    }else {

                        // Without a from key, the recharge screen gets this fixed source string.
                        MobiRechargeActivity.start(getCurrentActivity(),"mine_mvcoin_recharge");
                    }
                    break;
                case 14:
                    MyFocusActivity.start(getCurrentActivity());
                    break;
                case 15:
                    // With dataList [3,1,0] the zan count is 3, the comment count 1 and the notice
                    // count 0. If the key is present but the array is null or shorter than three,
                    // nothing opens. Without the key, the page opens with no counts.
                    if(params.hasKey("dataList")){
                        ReadableArray dataList = params.getArray("dataList");
                        if(dataList != null && dataList.size() >= 3){
                            EventMessageDot dot = new EventMessageDot().setZanNum(dataList.getInt(0)).setCommentNum(dataList.getInt(1)).setNoticeNum(dataList.getInt(2));
                            MyMessagesActivity.start(getCurrentActivity(),dot);
                        }
                    }else {
                        MyMessagesActivity.start(getCurrentActivity());
                    }
                    break;
                case 16:
                    // For from "mine" in any letter case the mode is FROM_MINE; any other
                    // non-empty value gives FROM_SUPER_FOLLOW. An empty from opens nothing.
                    if(params.hasKey("from")){
                        String from = params.getString("from");
                        if(!TextUtils.isEmpty(from)){
                            if(from.equalsIgnoreCase("Mine")){
                                DownLoadControlActivity.launch(getCurrentActivity(),DownLoadControlAdapter.FROM_MINE);
                            }else {
                                DownLoadControlActivity.launch(getCurrentActivity(),DownLoadControlAdapter.FROM_SUPER_FOLLOW);
                            }
                        }
                    }else {
                        // When no from key is given, -1 is passed as the mode.
                        DownLoadControlActivity.launch(getCurrentActivity(),-1);
                    }
                    break;
                case 17:
                    BrowsingActivity.start(getCurrentActivity());
                    break;
                case 18:
                    AlreadyActivity.start(getCurrentActivity());
                    break;
                case 19:
                    SettingActivity.start(getCurrentActivity());
                    break;
                case 20:
                    // Both keys must exist even though only one is used, and role_id wins. For
                    // role_id "" and user_id "42", the page opens by user id with the flag true.
                    // If both are empty, nothing opens.
                    if(params.hasKey("role_id") && params.hasKey("user_id")){
                        String role_id = params.getString("role_id");
                        String user_id = params.getString("user_id");
                        if(!TextUtils.isEmpty(role_id)){
                            StarRoleActivity.launch(getCurrentActivity(),role_id);
                        }else if(!TextUtils.isEmpty(user_id)){
                            StarRoleActivity.launch(getCurrentActivity(),user_id,true);
                        }
                    }
                    break;
                case 21:
                    // Without dimensional_id nothing opens.
                    if(params.hasKey("dimensional_id")){
                        String s = params.getString("dimensional_id");
                        DimensionalDetailActivity.launcher(getCurrentActivity(),s);
                    }
                    break;
                case 22:
                    // The link type string itself is passed to jumpToAllActivity as the component
                    // name, and that method loads it with Class.forName.
                    jumpToAllActivity(linkType,params);
                    break;
                case 23:
                    //外部浏览器
                    if(params.hasKey("url")){
                        String url = params.getString("url");
                        // Only strings that StringUtils.isUrl accepts are handed to
                        // IntentUtils.jump2; any other url is ignored.
                        if(StringUtils.isUrl(url)){
                            IntentUtils.jump2(getCurrentActivity(),url);
                        }
                    }
                    break;
                case 24:
                    //我的折扣券
                    if(params != null && params.hasKey("user_read_code") && params.hasKey("coupon")){
                        int userReadCode = params.getInt("user_read_code");
                        int coupon = params.getInt("coupon");
                        MyDiscountCouponActivity.start(getCurrentActivity());
                    }
                    break;
                case 25:
                    // The front activity must be a BaseActivity because FloatReaderActivity.start
                    // takes one; otherwise nothing opens.
                    if(params.hasKey("comic_id") &&  getCurrentActivity() instanceof BaseActivity){
                        String comicId = params.getString("comic_id");
                        FloatReaderActivity.start((BaseActivity)getCurrentActivity(),comicId);
                    }
                    break;
                case 26:
                    if(params.hasKey("comic_id")){
                        String comicId = params.getString("comic_id");
                        // chapter_id is optional; without it ReaderActivity opens by comic id
                        // alone.
                        if(params.hasKey("chapter_id")){
                            String chapterId = params.getString("chapter_id");
                            ReaderActivity.start(getCurrentActivity(),comicId,chapterId);
                        }else {
                            ReaderActivity.start(getCurrentActivity(),comicId);
                        }
                    }
                    break;
            }

        } catch (Exception e) {
            // errorCallback may be null, and then the error is dropped without a report.
            if(errorCallback != null){
                errorCallback.invoke(e.getMessage());
            }
        }
    }

    /**
     * jump to rn 页面
     * @param moduleName
     * @param componentName
     * @param params 参数列表
     */
    @ReactMethod
    public void jumpToNativeRnViewActivity(String moduleName,String componentName,ReadableMap params){
        // A null params map stays null and is passed on as such. Both names must be non-empty or
        // nothing opens. Errors are only printed and never reported to JavaScript.
        try {
            HashMap<String , Object> map = null;
            if(params != null){
               map = params.toHashMap();
            }
            if(!TextUtils.isEmpty(moduleName) && !TextUtils.isEmpty(componentName)){
                AutoReactActivity.start(getCurrentActivity(),moduleName,componentName,map);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 跳转到自定义的 legacy _activtiy
     * @param componentName
     * @param params
     */
    private void jumpToAllActivity(String componentName,ReadableMap params){
        // Nothing is launched, and no class lookup is tried, when params is null, componentName is
        // empty or the converted map is empty.
        try {
            if(params != null && !TextUtils.isEmpty(componentName)){
                HashMap<String, Object> map = params.toHashMap();
                if(map != null && !map.isEmpty()){
                    Iterator<String> stringIterator = map.keySet().iterator();
                    // Class.forName needs a fully qualified class name. The class must be an
                    // activity the app declares, or startActivity throws.
                    Class<?> aClass = Class.forName(componentName);
                    Intent intent = new Intent(getCurrentActivity(), aClass);
                    while (stringIterator.hasNext()) {
                        String next = stringIterator.next();
                        Object o = map.get(next);
                        // Only Integer, String and Boolean values become extras; entries of any
                        // other type are left out of the intent.
                        if (o instanceof Integer) {
                            intent.putExtra(next, ((Integer) o).intValue());
                        } else if (o instanceof String) {
                            intent.putExtra(next, (String) o);
                        } else if (o instanceof Boolean) {
                            intent.putExtra(next, (Boolean) o);
                        }
                    }
                    // The intent starts from the current activity, so the new screen joins that
                    // activity's task.
                    getCurrentActivity().startActivity(intent);
                }
            }
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
            // The exception is rethrown unchecked; when called from navigateToNativeActivity, that
            // method's catch reports it to errorCallback.
            throw new RuntimeException(e);
        }
    }

    /**
     * 跳转到漫画详情
     * @param params
     */
    public void navigateToComicShow(ReadableMap params){
        // Opens comic detail only when comic_id is present; otherwise the call does nothing.
        if(params.hasKey("comic_id")){
            ComicDetailActivity.launcher(getCurrentActivity(),params.getString("comic_id"));
        }
    }

    /**
     * 跳转到签到
     */
    @ReactMethod
    public void navigateToSign(){
        // Also callable directly from JavaScript. When logged out, the sign-in page opens only
        // after a successful login. Only onLoginSuccess is overridden, so cancelling the login
        // opens nothing.
        if(LoginHelper.isLogin()){
            SignInActivity.start(getCurrentActivity());
        }else {
            LoginHelper.launch(getCurrentActivity(), "", new LoginListenerImpl() {
                @Override
                public void onLoginSuccess() {
                    super.onLoginSuccess();
                    SignInActivity.start(getCurrentActivity());
                }
            });
        }
    }

    /**
     * 给 js 提供的跳转方法
     * @param data {"click_type":1,"title":"结界师","object_id":"0","link_url":"","chapter_id":"0","index":6,"params":{"chapter":10},"type":1,"statistics":{"comic_id":11,"title":"结界师","type":"2","buttonid":"328","chapter":0,"page":"105"}}
     */
    @ReactMethod
    public void onBannerClick(ReadableMap data){
        // click_type, title, object_id, link_url, chapter_id and index must all exist; a missing
        // key throws, and the catch only prints it. For the documented sample, this builds
        // PushBean.setValue(1, title, "0", "", "0", 1).
        try {
            int click_type = data.getInt("click_type");
            String title = data.getString("title");
            String object_id = data.getString("object_id");
            String link_url = data.getString("link_url");
            String chapter_id = data.getString("chapter_id");
            int index = data.getInt("index");
            ReadableMap params = data.getMap("params");
            // The last argument to PushBean.setValue is always 1, whatever the banner data holds.
            PushTransferHelper.jumpActivity(getCurrentActivity(),PushBean.setValue(click_type,title,object_id,link_url,chapter_id,1));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 用于将数据传到 js
     */
    @ReactMethod
    public void dataToJS(Callback backData,Callback errorCallback){
        try{
            // Reads the launch intent of whichever activity is in front. With no current activity
            // this throws, and the message goes to errorCallback.
            String data = getCurrentActivity().getIntent().getStringExtra("data");
            if(TextUtils.isEmpty(data)){
                // A missing or empty extra becomes "No data", so JavaScript always receives a
                // string.
                data = "No data";
            }
            //将数据 传递给 js
            backData.invoke(data);
        } catch (Exception e) {
            errorCallback.invoke(e.getMessage());
        }
    }
}
