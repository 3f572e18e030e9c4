/*
 * Validates phone, password and SMS-code input, showing one toast for the first check that fails.
 * It also runs the account requests through a UserRequest: phone login, registration, password
 * reset, third-party sign-in and nickname change. Each request method builds a UserRequest from
 * the activity when none is passed, then sends the first call with a ParserSubscriber. On success,
 * the credential calls require a valid cookie and then chain into requestUserInfo, which loads the
 * profile and hands it to the listener's onLoginSuccess. A failure at either step reaches the same
 * listener through onLoginError, and a null listener drops both outcomes.
 */
package com.sina.anime.sharesdk.login;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sina.anime.R;
import com.sina.anime.bean.user.EditUserBean;
import com.sina.anime.utils.MD5Utils;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.UserRequest;
import callback.ParserSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.cookie.CookieHelper;
import sources.retrofit2.exception.ApiException;

/**
 * 功能：call this class for request.
 */
public class LoginRequestHelper {
    /**
     * Values for the typeCode argument of requestSendSmsCode; nothing else in this class reads
     * them.
     */
    public static String SEND_CODE_FIND_PASSWORD = "change_password";
    public static String SEND_CODE_REGISTER = "regist_account";
    public static String SEND_CODE_BIND_TAL = "bind_tel";

    public LoginRequestHelper() {
    }

    /**
     * Checks only the number format, with no network check, unlike the validators below.
     */
    public static boolean checkPhone(String phoneNum) {
        if (!StringUtils.isPhoneNum(phoneNum)) {
            ToastUtils.showShort(R.string.login_error_phone);
            return false;
        }
        return true;
    }

    /**
     * Checks run in a fixed order and return at the first failure, so the user sees exactly one
     * toast: phone format, empty phone or password, password rule, then network availability.
     */
    public static boolean checkPhoneAndPswd(String phoneNum, String password) {
        if (!StringUtils.isPhoneNum(phoneNum)) {
            ToastUtils.showShort(R.string.login_error_phone);
            return false;
        }
        if (StringUtils.isEmpty(phoneNum) || StringUtils.isEmpty(password)) {
            ToastUtils.showShort(R.string.login_empty_phone_or_password);
            return false;
        }
        if (!StringUtils.isLegitimacyPassWord(password)) {
            ToastUtils.showShort(R.string.login_error_password);
            return false;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showShort(R.string.error_net_unavailable);
            return false;
        }
        return true;
    }

    /**
     * Same early-return chain with the verity_* messages. The SMS code must be exactly six
     * characters, so "12345" fails and "123456" passes; only the length is checked, so "abcdef"
     * also passes.
     */
    public static boolean checkPhoneAndPswdAndSmsCode(String phoneNum, String password, String code) {
        if (!StringUtils.isPhoneNum(phoneNum)) {
            ToastUtils.showShort(R.string.verity_phone_num);
            return false;
        }
        if (!StringUtils.isLegitimacyPassWord(password)) {
            ToastUtils.showShort(R.string.verity_pass_word);
            return false;
        }
        if (TextUtils.isEmpty(code) || code.length() != 6) {
            ToastUtils.showShort(R.string.verity_sms);
            return false;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showShort(R.string.error_net_unavailable);
            return false;
        }
        return true;
    }

    /**
     * Same chain as checkPhoneAndPswdAndSmsCode without the password step, for flows that take
     * only a number and an SMS code.
     */
    public static boolean checkPhoneAndSmsCode(String phoneNum, String code) {
        if (!StringUtils.isPhoneNum(phoneNum)) {
            ToastUtils.showShort(R.string.verity_phone_num);
            return false;
        }
        if (TextUtils.isEmpty(code) || code.length() != 6) {
            ToastUtils.showShort(R.string.verity_sms);
            return false;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showShort(R.string.error_net_unavailable);
            return false;
        }
        return true;
    }

    /**
     * The activity is handed to UserRequest as a DisposableHost only when it implements that
     * interface; otherwise UserRequest is built with null.
     */
    public static UserRequest getService(Activity activity) {
        DisposableHost host = null;
        if (activity instanceof DisposableHost) {
            host = (DisposableHost) activity;
        }
        return new UserRequest(host);
    }

    /**
     * Sends the new password as its MD5 hash together with the phone number and SMS code. A
     * successful reset is then treated like a login: with a valid cookie it loads user info for
     * source "mobile" and this phone number.
     */
    public static void requestFindPassword(final Activity activity, UserRequest service, String phoneNum, String securCode, String newPassword, final LoginRequestHelperListener listener) {
        if (service == null) {
            service = getService(activity);
        }

        // The anonymous subscriber can capture only effectively final locals, and service may have
        // been reassigned above, so a final copy is taken.
        final UserRequest finalService = service;
        service.editPassword(new ParserSubscriber<UserBean>(activity) {
            @Override
            protected void onSuccess(UserBean bean, CodeMsgBean codeMsgBean) {
                // A success response without a valid cookie becomes an ApiException with code -103
                // and goes to this subscriber's own onError, so the listener gets onLoginError
                // instead of a half-finished login.
                if (CookieHelper.getInstance().hasValidCookie()) {
                    // The response bean goes in as pSaveData so its isRegister and
                    // welfareCreditBean are kept on the freshly loaded profile.
                    requestUserInfo(activity, finalService, bean, "mobile", phoneNum, codeMsgBean, listener);
                } else {
                    onError(new ApiException(null, ApiException.TYPE_UNKNOWN_ERROR, -103, "登录失败，Cookie异常"));
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (listener != null) {
                    listener.onLoginError(e);
                }
            }
        }, phoneNum, securCode, MD5Utils.md5Encrypt(newPassword));

    }

    /**
     * Sends the phone number, the MD5 hash of the password, the SMS code and key in one call, then
     * follows the same cookie check and user-info chain as requestFindPassword.
     */
    public static void requestPhoneLogin(final Activity activity, UserRequest service, final String inputPhoneNum, String password, String securCode, String key, final LoginRequestHelperListener listener) {
        if (service == null) {
            service = getService(activity);
        }

        final UserRequest finalService = service;
        service.loginByTel(new ParserSubscriber<UserBean>(activity) {
            @Override
            protected void onSuccess(UserBean bean, CodeMsgBean codeMsgBean) {
                if (CookieHelper.getInstance().hasValidCookie()) {
                    requestUserInfo(activity, finalService, bean, "mobile", inputPhoneNum, codeMsgBean, listener);
                } else {
                    onError(new ApiException(null, ApiException.TYPE_UNKNOWN_ERROR, -103, "登录失败，Cookie异常"));
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (listener != null) {
                    listener.onLoginError(e);
                }
            }
        }, inputPhoneNum, MD5Utils.md5Encrypt(password), securCode, key);
    }

    /**
     * Registration follows the login chain too, so a new account also ends in onLoginSuccess; only
     * the -103 error message differs.
     */
    public static void requestRegister(final Activity activity, UserRequest service, final String phoneNum, String password, String securCode, final LoginRequestHelperListener listener) {
        if (service == null) {
            service = getService(activity);
        }

        final UserRequest finalService = service;
        service.registerUser(new ParserSubscriber<UserBean>(activity) {
            @Override
            protected void onSuccess(UserBean bean, CodeMsgBean codeMsgBean) {
                if (CookieHelper.getInstance().hasValidCookie()) {
                    requestUserInfo(activity, finalService, bean, "mobile", phoneNum, codeMsgBean, listener);
                } else {
                    onError(new ApiException(null, ApiException.TYPE_UNKNOWN_ERROR, -103, "注册失败，Cookie异常"));
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (listener != null) {
                    listener.onLoginError(e);
                }
            }
        }, phoneNum, MD5Utils.md5Encrypt(password), securCode);
    }

    /**
     * The OAuth profile fields go to registerByOauthUser unchanged. openSource becomes the login
     * type reported to the listener, and no phone number is passed on.
     */
    public static void requestThirdLogin(final Activity activity, UserRequest service, String uid, String token, String userName, final String openSource, String realHead, String gender, String province, String city, String country, final LoginRequestHelperListener listener) {
        if (service == null) {
            service = getService(activity);
        }
        final UserRequest finalService = service;
        service.registerByOauthUser(new ParserSubscriber<UserBean>(activity) {
            @Override
            protected void onSuccess(UserBean bean, CodeMsgBean codeMsgBean) {
                if (CookieHelper.getInstance().hasValidCookie()) {
                    requestUserInfo(activity, finalService, bean, openSource, null, codeMsgBean, listener);
                } else {
                    onError(new ApiException(null, ApiException.TYPE_UNKNOWN_ERROR, -103, "登录失败，Cookie异常"));
                }
            }

            @Override
            protected void onError(ApiException e) {
                if (listener != null) {
                    listener.onLoginError(e);
                }
            }
        }, uid, token, userName, openSource, realHead, gender, province, city, country);
    }

    /**
     * 设置昵称：修改成功后重新拉取用户信息，交给 listener
     */
    public static void requestEditNickname(final Activity activity, UserRequest service, String nickname, final LoginRequestHelperListener listener) {
        if (service == null) {
            service = getService(activity);
        }

        final UserRequest finalService = service;
        service.editNickname(nickname, new ParserSubscriber<EditUserBean>(activity) {
            @Override
            protected void onSuccess(EditUserBean bean, CodeMsgBean codeMsgBean) {
                // There is no cookie check and no pSaveData here, so the reloaded profile keeps
                // its own isRegister and welfare data. The login type is reported as "mobile"
                // whatever the original sign-in was.
                requestUserInfo(activity, finalService, null, "mobile", null, codeMsgBean, listener);
            }

            @Override
            protected void onError(ApiException e) {
                if (listener != null) {
                    listener.onLoginError(e);
                }
            }
        });
    }

    /**
     * @param pSaveData   登录接口返回的数据，其注册标记与福利数据会覆盖到新获取的用户信息上
     * @param openSource  登录的方式
     * @param phoneNum    登录的手机号
     * @param codeMsgBean 登录接口返回的状态信息
     */
    private static void requestUserInfo(Activity activity, UserRequest service, final UserBean pSaveData, final String openSource, final String phoneNum, final CodeMsgBean codeMsgBean, final LoginRequestHelperListener listener) {
        if (service == null) {
            service = getService(activity);
        }
        // Unlike the first-step calls, this subscriber is built with the no-argument
        // ParserSubscriber constructor, without the activity.
        service.loadUserInfo(new ParserSubscriber<UserBean>() {
            @Override
            protected void onError(@NonNull ApiException e) {
                if (listener != null) {
                    listener.onLoginError(e);
                }
            }

            @Override
            protected void onSuccess(@NonNull UserBean userBean, CodeMsgBean infoCodeMsgBean) {
                // With no listener the loaded profile is discarded and the merge below is skipped.
                if (listener != null) {
                    // Only isRegister and welfareCreditBean come from the login response; every
                    // other field stays as loadUserInfo returned it. A registration response with
                    // isRegister set therefore reaches the listener set, whatever the profile call
                    // reported.
                    if (pSaveData != null) {
                        userBean.isRegister = pSaveData.isRegister;
                        userBean.welfareCreditBean = pSaveData.welfareCreditBean;
                    }
                    // The codeMsgBean passed on is the one from the first-step call, not
                    // infoCodeMsgBean from this profile call.
                    listener.onLoginSuccess(userBean, openSource, phoneNum, codeMsgBean);
                }
            }
        });
    }

    /**
     * Runs no validation of its own; the caller's subscriber receives the outcome directly.
     */
    public static void requestSendSmsCode(Activity activity, UserRequest service, String phoneNum, String typeCode, ParserSubscriber<ObjectBean> subscriber) {
        if (service == null) {
            service = getService(activity);
        }
        service.requestVerifyCode(subscriber, phoneNum, typeCode);
    }
}
