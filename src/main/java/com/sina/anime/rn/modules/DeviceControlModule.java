/*
 * Gives React Native control over native app behaviour: finishing or exiting screens, logging out,
 * status bar style, dialogs, image preloading, and refreshing sign-in, message, credit and user
 * state. Refresh results are not return values; they arrive later as events sent through
 * RnEventEmitter, each under its own name. Calls that touch views are moved to the UI thread.
 * Several calls are skipped when the current activity is missing or of the wrong type.
 */
package com.sina.anime.rn.modules;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseActivity;
import com.tortetor.common.bean.credit.WelfareCreditBean;
import com.sina.anime.bean.msg.MyUnReadMessageNumberBean;
import com.tortetor.common.app.AppActivityStack;
import com.sina.anime.rn.event.RnEventEmitter;
import com.sina.anime.rxbus.DismissMainHolderEvent;
import com.tortetor.common.event.RxBus;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.helper.WelfareCreditDialogShowHelper;
import com.sina.anime.ui.dialog.FollowGuideDialog;
import com.sina.anime.ui.dialog.CouponTipsDialog;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.UnreadMessageLoader;
import com.sina.anime.utils.UserInfoRequestUtil;
import com.sina.anime.ui.listener.UserInfoCallback;
import com.tortetor.common.db.UserBean;
import com.sina.anime.utils.SignInChecker;
import com.sina.anime.utils.CreditLoader;

import org.json.JSONObject;

import sources.retrofit2.exception.ApiException;

public class DeviceControlModule extends ReactContextBaseJavaModule {

    private static String REACT_CLASS = "DeviceControlModule";

    public DeviceControlModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactMethod
    public void displayBackUp() {
        try {
            // Finishes the current screen, but NativeMainActivity is never finished here.
            if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()
                    && !(getCurrentActivity() instanceof NativeMainActivity)) {
                getCurrentActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @ReactMethod
    public void logOut() {
        try {
            // Passes true to LoginHelper.logOut; exceptions are printed, not reported to JS.
            LoginHelper.logOut(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void requestCheckInState() {
        // Only a BaseActivity can run the check; the event carries the negation of the flag the
        // checker reports.
        if (getCurrentActivity() != null && getCurrentActivity() instanceof BaseActivity) {
            SignInChecker.check((BaseActivity) getCurrentActivity(),
                    isChecked -> RnEventEmitter.send("kNativeSignCheckSuccess", !isChecked)
            );
        }
    }

    @ReactMethod
    public void requestMineMessage() {
        // Only a MyUnReadMessageNumberBean result is forwarded, with its unReadData under "data";
        // any other result, including null, sends nothing.
        UnreadMessageLoader.load(object -> {
            if (object != null && object instanceof MyUnReadMessageNumberBean) {
                MyUnReadMessageNumberBean bean = (MyUnReadMessageNumberBean) object;
                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("data", bean.unReadData);
                RnEventEmitter.send("kNativeMessagesCheckSuccess", writableMap);
            }
        });
    }

    @ReactMethod
    public void requestCredit() {
        // This module reports nothing back to JS from the credit load.
        CreditLoader.load(getCurrentActivity());
    }

    @ReactMethod
    public void requestUserInfo() {
        // The event carries no data, so JS must read the refreshed user itself; errors send
        // nothing, leaving JS without a reply.
        UserInfoRequestUtil.requestRefreshUserInfo(null, new UserInfoCallback() {
            @Override
            public void onSuccess(UserBean bean) {
                RnEventEmitter.send("kNativeRefreshUserInfo", null);
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    @ReactMethod
    public void dismissMainHolder() {
        // Posts a DismissMainHolderEvent on RxBus for whichever subscribers listen to it.
        RxBus.post(new DismissMainHolderEvent());
    }

    @ReactMethod
    public void checkShowFollowGuideDialog() {
        try {
            FollowGuideDialog.show(getCurrentActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void checkZanCreditDialog(ReadableMap map, String btnText) {
        // The map's string form is parsed as JSON, and the credit data is taken from its
        // "NativeMap" object; a string that does not parse is caught, and no dialog is shown.
        if (map != null) {
            try {
                WelfareCreditBean welfareCreditBean = new WelfareCreditBean();
                String str = map.toString();
                welfareCreditBean.parse(new JSONObject(str).optJSONObject("NativeMap"));
                // Only the exact button text "关注" selects a string resource; any other text passes
                // 0.
                int buttonRes = "关注".equals(btnText) ? com.weibo.comic.R.string.am:0;
                WelfareCreditDialogShowHelper.showCreditDialog(welfareCreditBean, buttonRes, btnText);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @ReactMethod
    public void excApp() {
        // Exiting the app is allowed only from NativeMainActivity.
        if (getCurrentActivity() != null && getCurrentActivity() instanceof NativeMainActivity) {
            AppActivityStack.getInstance().exitApp((Context) getCurrentActivity());
        }
    }

    @ReactMethod
    public void setStatusBar(boolean isDarkColor) {
        if (getCurrentActivity() != null && getCurrentActivity() instanceof BaseActivity) {
            getCurrentActivity().runOnUiThread(() -> ((BaseActivity) getCurrentActivity()).setStatusBar(isDarkColor));
        }
    }

    /**
     * Loads the image through Glide with the application context, so the request is not bound to
     * an activity, and caches both source and decoded data on disk. The callback gets (uri, null)
     * on success and (null, "Error") on failure. A null map, a missing or empty uri, or an
     * exception before the request leaves it uninvoked.
     */
    @ReactMethod
    public void loadImage(ReadableMap img, Callback callback) {
        UiThreadUtil.runOnUiThread(() -> {
            try {
                if (img != null && img.hasKey("uri")) {
                    final String uri = img.getString("uri");
                    if (!TextUtils.isEmpty(uri)) {
                        Context context = getReactApplicationContext().getApplicationContext();


                        Glide.with(context).asBitmap().load(uri).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                if (callback != null) {
                                    callback.invoke(uri, null);
                                }
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                if (callback != null) {
                                    // The target is given no exception, so failure is reported as "Error".
                                    callback.invoke(null, "Error");
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @ReactMethod
    public void showFirstCollectCouponTipsDialog(){
        // The login check runs on the UI thread together with the dialog, so the login state is
        // read at the moment the dialog would show.
        UiThreadUtil.runOnUiThread(()->{
            if(LoginHelper.isLogin()){
                CouponTipsDialog.showFirstCollect();
            }
        });
    }
}
