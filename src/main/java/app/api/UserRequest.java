/*
 * Wraps the user-account HTTP endpoints. The constructor creates a UserApi proxy from the shared
 * Retrofit instance. Most public methods turn their arguments into one UserApi call and pass the
 * resulting Flowable, together with the caller's ParserSubscriber, to BaseApi.subscribe, returning
 * the DisposableSubscriber so the caller can cancel it. A few methods build extra values before
 * the call: an MD5 hash of the password, device identifiers, or the login type stored in SpUtils.
 * Paged lists take a page number and send either CommonConstants.pageSize or a fixed row count as
 * rows_num.
 */
package app.api;

import androidx.annotation.NonNull;

import com.sina.anime.bean.address.AddressCreateBean;
import com.sina.anime.bean.address.AddressListBean;
import com.sina.anime.bean.address.AreaListBean;
import com.sina.anime.bean.mobi.AutoBuyBean;
import com.sina.anime.bean.user.AlreadyBean;
import com.sina.anime.bean.user.AutoPurchaseBean;
import com.sina.anime.bean.user.BirthBean;
import com.sina.anime.bean.user.BirthParserBean;
import com.sina.anime.bean.user.BrowsingListBean;
import com.sina.anime.bean.user.CheckUserNewPhoneBean;
import com.sina.anime.bean.user.DiscountCouponListBean;
import com.sina.anime.bean.user.EditUserBean;
import com.sina.anime.bean.user.FocusAutherListBean;
import com.sina.anime.bean.user.FocusWorksBean;
import com.sina.anime.bean.user.NewUserShareLotteryBean;
import com.sina.anime.bean.user.NewUserShareVCoinActivityBean;
import com.sina.anime.bean.user.OrderRecordBean;
import com.sina.anime.bean.user.PrepaidBean;
import com.sina.anime.bean.user.PushConfigBean;
import com.sina.anime.bean.user.ReadCouponListBean;
import com.sina.anime.bean.user.RegisteredAwardReceiveBean;
import com.sina.anime.bean.user.UpgradeWelfareBean;
import com.sina.anime.bean.user.VerifyCodeBean;
import com.sina.anime.bean.user.VoucherCouponListBean;
import com.sina.anime.dev.NativeGpuImage;
import com.sina.anime.dev.info.DevInfo;
import com.sina.anime.dev.info.TelephonyInfo;
import com.sina.anime.sharesdk.share.ShareBean;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.MD5Utils;
import com.tortetor.common.CommonConstants;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.bean.credit.WelfareCreditBean;
import com.tortetor.common.bean.statistic.StatisticLog;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.SpUtils;
import com.tortetor.common.utils.UuidUtils;

import app.network.RetrofitProvider;

import callback.ParserSubscriber;

import io.reactivex.subscribers.DisposableSubscriber;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.EditUserParserBean;
import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.bean.customparser.UserCheckMobileParserBean;
import sources.retrofit2.bean.customparser.UserParserBean;
import sources.retrofit2.exception.ApiException;

/**
 * 个人页面相关接口
 */
public class UserRequest extends BaseApi {
    /**
     * Retrofit proxy for UserApi, created once per instance. It is public and not final, so code
     * holding a UserRequest can call endpoints on it directly or reassign it.
     */
    public UserApi api;

    /**
     * The host goes to BaseApi first. The proxy then comes from RetrofitProvider.getRetrofit(), so
     * the base URL and whatever converters and interceptors that Retrofit carries apply to every
     * call made here.
     */
    public UserRequest(DisposableHost host) {
        super(host);
        api = RetrofitProvider.getRetrofit().create(UserApi.class);
    }

    /**
     * The response for account/user_info is parsed through UserParserBean instead of the plain
     * ParserBean used by most other endpoints.
     */
    public DisposableSubscriber loadUserInfo(ParserSubscriber<UserBean> comicSubscriber) {
        return subscribe(api.getUserInfo(), comicSubscriber);
    }

    public DisposableSubscriber sendSmsCode(String phoneNum, String openSource, ParserSubscriber<ObjectBean> subscriber) {
        return subscribe(api.destroyAccount(phoneNum, openSource), subscriber);
    }

    /**
     * The type argument is posted as the join_status form field, next to act_id and product_id.
     */
    public DisposableSubscriber shareLottery(String actId, String proId, String type, ParserSubscriber<NewUserShareLotteryBean> subscriber) {
        return subscribe(api.shareVcoinLottery(actId, proId, type), subscriber);
    }

    public DisposableSubscriber loadVCoinShareActivity(ParserSubscriber<NewUserShareVCoinActivityBean> subscriber) {
        return subscribe(api.getShareVcoinActivity(), subscriber);
    }

    /**
     * pageNum is passed through unchanged, so its base (0 or 1) is whatever the server expects.
     * The page size always comes from CommonConstants.pageSize.
     */
    public DisposableSubscriber loadOrderRecords(ParserSubscriber<OrderRecordBean> subscriber, int pageNum) {
        return subscribe(api.getOrderRecords(pageNum, CommonConstants.pageSize), subscriber);
    }

    public DisposableSubscriber loadPrepaidOrders(ParserSubscriber<PrepaidBean> subscriber, int pageNum) {
        return subscribe(api.getPrepaidOrders(pageNum, CommonConstants.pageSize), subscriber);
    }

    public DisposableSubscriber loadPushConfig(ParserSubscriber<PushConfigBean> subscriber) {
        return subscribe(api.getPushConfig(), subscriber);
    }

    /**
     * code_type is fixed to "1,2" and rows_num to 50 here, whatever CommonConstants.pageSize
     * holds. usable is sent as is_usable.
     */
    public DisposableSubscriber loadReadCoupons(int usable, int pageNum, ParserSubscriber<ReadCouponListBean> subscriber) {
        return subscribe(api.getReadCoupons(usable, "1,2", pageNum, 50), subscriber);
    }

    /**
     * Unlike most list loaders, the caller picks the page size. state is sent as the filter query
     * and type as voucher_product_type.
     */
    public DisposableSubscriber loadVoucherCoupons(String state, String type, int pageNum, int pageSize, ParserSubscriber<VoucherCouponListBean> listener) {
        return subscribe(api.getVoucherCoupons(state, type, pageNum, pageSize), listener);
    }

    /**
     * filter is sent as the "type" query parameter of account/my_coupon, and rows_num is fixed at
     * 50.
     */
    public DisposableSubscriber loadDiscountCoupons(String filter,
                                          int pageNum, ParserSubscriber<DiscountCouponListBean> listener) {
        return subscribe(api.getDiscountCoupons(filter, pageNum, 50), listener);
    }
    public DisposableSubscriber refreshLogin(ParserSubscriber<ObjectBean> subscriber) {
        return subscribe(api.refreshLogin(), subscriber);
    }

    /**
     * 用户注册
     */
    public DisposableSubscriber registerUser(ParserSubscriber<UserBean> subscriber, String userTel,
                                   String userPassword, String telVcode) {
        // The password and verification code are posted exactly as given, with no hashing in this
        // method.
        return subscribe(api.registerByTel(userTel, userPassword, telVcode), subscriber);
    }

    /**
     * 第三方oauth注册
     */
    public DisposableSubscriber registerByOauthUser(ParserSubscriber<UserBean> subscriber,
                                          String openId, String openOauthToken, String openOauthExpire, String openSource,
                                          String userNickname, String userAvatar, String userTel, String telVcode,
                                          String password) {
        // Only the password is changed before sending: MD5Utils.md5Encrypt hashes it into
        // user_password. The other eight arguments go out unchanged under their matching field
        // names.
        return subscribe(api.registerByOauth(openId, openOauthToken, openOauthExpire, openSource,
                userNickname, userAvatar, userTel, telVcode, MD5Utils.md5Encrypt(password)), subscriber);
    }

    /**
     * openSource is posted under the field name sms_temp to account/send_vcode.
     */
    public DisposableSubscriber requestVerifyCode(ParserSubscriber<ObjectBean> subscriber, String userTel, String openSource) {
        return subscribe(api.sendSmsCode(userTel, openSource), subscriber);
    }

    /**
     * Posts the birthday as a string to account/edit_user_birth and parses the reply with
     * BirthParserBean. This differs from editBirthday, which posts an int to account/edit_user.
     */
    public DisposableSubscriber editBirth(String birthday, ParserSubscriber<BirthBean> subscriber) {
        return subscribe(api.editBirth(birthday), subscriber);
    }

    public DisposableSubscriber setDefaultAddress(String addressId, ParserSubscriber<ObjectBean> subscriber) {
        return subscribe(api.setDefaultAddress(addressId), subscriber);
    }

    /**
     * Maps shareId to object_id, appFrom to object_type, shareType to share_to and message to
     * app_plat in the tongji/share_log form.
     */
    public DisposableSubscriber shareContent(ParserSubscriber<ShareBean> subscriber, String shareId, String appFrom, String shareType, String message) {
        return subscribe(api.reportShare(shareId, appFrom, shareType, message), subscriber);
    }

    public DisposableSubscriber loadUpgradeWelfare(ParserSubscriber<UpgradeWelfareBean> subscriber) {
        return subscribe(api.upgradeWelfare(), subscriber);
    }

    /**
     * The flag picks the endpoint, and pushType goes out as switch_type either way. For example,
     * togglePush(s, false, 3) posts switch_type=3 to home/close_push, and open=true posts the same
     * field to home/open_push.
     */
    public DisposableSubscriber togglePush(ParserSubscriber<ObjectBean> subscriber, boolean open, int pushType) {
        if (open) {
            return subscribe(api.openPush(pushType), subscriber);
        } else {
            return subscribe(api.closePush(pushType), subscriber);
        }
    }

    /**
     * Mixes identifiers from the passed DevInfo (imei1, imei2, oaid, deviceInfo) with values read
     * here (MAC, UUID mark, channel, version, model, system version). deviceInfo must be non-null
     * because its fields are read directly.
     */
    public DisposableSubscriber reportDeviceInfo(ParserSubscriber<ObjectBean> subscriber, DevInfo deviceInfo) {
        String mac = TelephonyInfo.getMacAddress();
        String mark = UuidUtils.getUuid();
        String channel = AppUtils.getChannelName();
        // Both default to empty strings, so the report is still sent when the native library is
        // not loaded or reading from it fails.
        String enid = "";
        String tar = "";
        // The string from NativeGpuImage.k() is split at commas: item 0 becomes enid and item 1
        // becomes tar, and any further items are ignored. Catching Throwable also covers a reply
        // with fewer than two items. For "x", enid is already set to "x" when split[1] throws, so
        // enid keeps "x" and tar stays empty.
        try {
            if(NativeGpuImage.loaded) {
                String dex = NativeGpuImage.k();
                String[] split = dex.split(",");
                enid = split[0];
                tar = split[1];
            }
        }catch (Throwable e){
            // values that could not be read stay empty
        }
        // These three are read after the try block, so they are sent whether or not the native
        // read succeeded.
        String version = AppUtils.getVersionName();
        String model = StatisticLog.getDeviceModel();
        String systemVersion = StatisticLog.getSysVersion();

        // Arguments are positional and must follow reportDeviceActivated's parameter order. tar
        // comes before enid there, and "android" fills the _type field.
        return subscribe(api.reportDeviceActivated(deviceInfo.imei1, deviceInfo.imei2, deviceInfo.oaid,
                mac, mark, deviceInfo.deviceInfo, channel, tar, enid, "android", version, model, systemVersion), subscriber);
    }


    /**
     * Fire-and-forget: both callbacks are empty, so success and failure are both ignored. The
     * DisposableSubscriber from subscribe is not returned, so no caller can cancel this request.
     */
    public void receiveUpgradeReward() {
        subscribe(api.receiveUpgradeReward(), new ParserSubscriber<ObjectBean>() {
            @Override
            protected void onSuccess(@NonNull ObjectBean bean, CodeMsgBean codeMsgBean) {

            }

            @Override
            protected void onError(@NonNull ApiException e) {

            }
        });
    }

    /**
     * 阅读时长上报
     */
    public DisposableSubscriber reportReadTime(int readTime, ParserSubscriber<WelfareCreditBean> subscriber) {
        // Goes through BaseApi.subscribeIf with false instead of plain subscribe. readTime is
        // posted unchanged in the "second" field of tongji/read_time.
        return subscribeIf(api.reportReadTime(readTime), false, subscriber);
    }

    /**
     * Posts the number and the code it received to account/verify_old_vcode; the reply is parsed
     * into VerifyCodeBean.
     */
    public DisposableSubscriber verifyOldCode(String userTel,String telCode,
                                    ParserSubscriber<VerifyCodeBean> subscriber) {
        return subscribe(api.verifyOldCode(userTel,telCode), subscriber);
    }

    public DisposableSubscriber bindMobile(String newTel,String newCode,String sign,String userPassword,
                                 ParserSubscriber<ObjectBean> subscriber){
        // The password is MD5-hashed before posting, while newTel, newCode and sign go out as
        // given.
        String md5Pwd = MD5Utils.md5Encrypt(userPassword);
        return subscribe(api.bindMobile(newTel,newCode,sign,md5Pwd), subscriber);
    }

    public DisposableSubscriber checkMobile(String user_tel,String sign,String open_source,
                                  ParserSubscriber<CheckUserNewPhoneBean> subscriber){
        // The response is parsed through UserCheckMobileParserBean rather than ParserBean.
        // user_tel, sign and open_source are forwarded unchanged.
        return subscribe(api.checkMobile(user_tel,sign,open_source), subscriber);
    }

    //自动购买设置
    public DisposableSubscriber setAutoBuy(String comicId,
                                 ParserSubscriber<AutoBuyBean> subscriber){
        // autobuy_status is always "2" here; no argument lets a caller send any other value.
        return subscribe(api.setAutoBuy(comicId,"2"), subscriber);
    }

    /*修改用户头像*/
    public DisposableSubscriber editAvatar(String imgUrl, ParserSubscriber<EditUserBean> subscriber) {
        // ignore_aes is fixed to 1. Four methods (editAvatar, editBirthday, editConstellation,
        // editNickname) share account/edit_user, and each posts only its own field, so other
        // profile fields are not sent.
        return subscribe(api.editAvatar(imgUrl,1), subscriber);
    }

    //修改生日
    public DisposableSubscriber editBirthday(int timeStamp, ParserSubscriber<EditUserBean> subscriber) {
        // The int timeStamp goes out as the birthday field of account/edit_user.
        return subscribe(api.editBirthday(timeStamp), subscriber);
    }

    //星座
    public DisposableSubscriber editConstellation(int timeStamp, ParserSubscriber<EditUserBean> subscriber) {
        // The same kind of int timestamp is sent, but as the constellation field.
        return subscribe(api.editConstellation(timeStamp), subscriber);
    }

    //修改昵称
    public DisposableSubscriber editNickname(String nickname, ParserSubscriber<EditUserBean> subscriber) {
        // The login type is read from SpUtils under CommonConstants.openSourceKey on each call,
        // not cached, and is sent as login_type with the nickname.
        String type = SpUtils.getInstance().getString(CommonConstants.openSourceKey);
        return subscribe(api.editNickname(nickname, type), subscriber);
    }



    /**
     * 获取用户收藏作品
     */
    public DisposableSubscriber loadFavoriteWorks(ParserSubscriber<FocusWorksBean> subscriber) {
        // Takes no paging arguments; account-specific data comes from whatever the shared Retrofit
        // client attaches.
        return subscribe(api.getFavoriteWorks(), subscriber);
    }


    /**
     * 获取用户收货地址列表
     */
    public DisposableSubscriber loadAddressList(ParserSubscriber<AddressListBean> subscriber) {
        // The underlying request carries a Cache-Control header of public,max-age=2419200, which
        // is 2419200 / 86400 = 28 days.
        return subscribe(api.getAddressList(), subscriber);
    }


    /**
     * 获取已购漫画列表
     */
    public DisposableSubscriber loadPurchasedComics(ParserSubscriber<AlreadyBean> subscriber, int pageNum) {
        // Pages with CommonConstants.pageSize, like the order, prepaid and auto-buy lists.
        return subscribe(api.getPurchasedComics(pageNum, CommonConstants.pageSize), subscriber);
    }

    public DisposableSubscriber loadAreaList(String parentId, int areaLevel, ParserSubscriber<AreaListBean> subscriber) {
        // parentId is the id of the level above and areaLevel the level to list. This request also
        // carries the 28-day Cache-Control header.
        return subscribe(api.getAreaList(parentId, areaLevel), subscriber);
    }

    //漫读已读历史
    public DisposableSubscriber loadReadHistory(ParserSubscriber<BrowsingListBean> subscriber, String readStatus, int pageNum) {
        // rows_num is fixed at 10 for read history, not CommonConstants.pageSize. readStatus is
        // sent as read_status.
        return subscribe(api.getReadHistory(readStatus, pageNum, 10), subscriber);
    }

    //获取自动购买列表
    public DisposableSubscriber loadAutoBuyList(int pageNum, ParserSubscriber<AutoPurchaseBean> subscriber) {
        return subscribe(api.getAutoBuyList(pageNum, CommonConstants.pageSize), subscriber);
    }

    //删除漫读浏览记录
    public DisposableSubscriber deleteReadHistory(String readHistoryJson, ParserSubscriber<ObjectBean> subscriber) {
        // The caller must pass JSON already serialized; it is posted unchanged as
        // read_history_json.
        return subscribe(api.deleteReadHistory(readHistoryJson), subscriber);
    }

    public DisposableSubscriber clearLogin(ParserSubscriber<UserBean> subscriber) {
        return subscribe(api.clearLogin(), subscriber);
    }

    /**
     * 删除收货地址
     */
    public DisposableSubscriber deleteAddress(String addressId, ParserSubscriber<ObjectBean> subscriber) {
        // addressId is posted unchanged as address_id to account/del_user_address.
        return subscribe(api.deleteAddress(addressId), subscriber);
    }

    public DisposableSubscriber editAddress(String addressId, String receiverName, String receiverTel, String receiverCountry,
                                  String receiverProv, String receiverCity, String receiverArea, String receiverStreet,
                                  String receiverAddress, ParserSubscriber<AddressCreateBean> subscriber) {
        // receiverProv goes into receiver_provice_id and receiverArea into receiver_town_id, so
        // field names differ from argument names. The order must match editAddress in UserApi.
        return subscribe(api.editAddress(addressId, receiverName, receiverTel, receiverCountry, receiverProv,
                receiverCity, receiverArea, receiverStreet, receiverAddress), subscriber);
    }

    public DisposableSubscriber editPassword(ParserSubscriber<UserBean> subscriber, String userTel, String telVcode, String password) {
        // The new password is posted as given, unlike registerByOauthUser and bindMobile, which
        // hash it with MD5Utils first.
        return subscribe(api.editPassword(userTel, telVcode, password), subscriber);
    }

    public DisposableSubscriber loadFeedbackReply(ParserSubscriber<ObjectBean> subscriber) {
        return subscribe(api.getFeedbackReply(), subscriber);
    }

    //获取关注的作者列表
    public DisposableSubscriber loadFollowedAuthors(ParserSubscriber<FocusAutherListBean> subscriber, int pageNum, int rowsNum) {
        // The caller picks both page number and row count.
        return subscribe(api.getFollowedAuthors(pageNum, rowsNum), subscriber);
    }

    public DisposableSubscriber loginByTel(ParserSubscriber<UserBean> subscriber, String userTel, String password,
                                 String telToken, String telVcode) {
        // telToken is sent as tel_token and password as the "password" field, next to user_tel and
        // tel_vcode.
        return subscribe(api.loginByTel(userTel, password, telToken, telVcode), subscriber);
    }

    public interface UserApi {
        @GET("account/user_info")
        io.reactivex.Flowable<UserParserBean<UserBean>> getUserInfo();

        /**
         * Both form fields take strings supplied by the caller.
         */
        @FormUrlEncoded
        @POST("account/destroy_user_account")
        io.reactivex.Flowable<ParserBean<ObjectBean>> destroyAccount(@Field("contact_info") String contact_info,
                                                             @Field("contact_time") String contact_time);

        @FormUrlEncoded
        @POST("activity/do_share_vcoin_lottery")
        io.reactivex.Flowable<ParserBean<NewUserShareLotteryBean>> shareVcoinLottery(@Field("act_id") String act_id,
                                                              @Field("product_id") String product_id,
                                                              @Field("join_status") String join_status);

        @POST("activity/get_share_vcoin_activity")
        io.reactivex.Flowable<ParserBean<NewUserShareVCoinActivityBean>> getShareVcoinActivity();

        @GET("order_comic/order_trade_list")
        io.reactivex.Flowable<ParserBean<OrderRecordBean>> getOrderRecords(@Query("page_num") int pageNum, @Query("rows_num") int rowsNum);

        @GET("vcoin/vcoin_order_list")
        io.reactivex.Flowable<ParserBean<PrepaidBean>> getPrepaidOrders(@Query("page_num") int pageNum, @Query("rows_num") int rowsNum);

        @GET("home/switch_list")
        io.reactivex.Flowable<ParserBean<PushConfigBean>> getPushConfig();


        @FormUrlEncoded
        @POST("home/open_push")
        io.reactivex.Flowable<ParserBean<ObjectBean>> openPush(@Field("switch_type") int pushType);

        @FormUrlEncoded
        @POST("home/close_push")
        io.reactivex.Flowable<ParserBean<ObjectBean>> closePush(@Field("switch_type") int pushType);

        /**
         * The thirteen fields are bound by position, so the call in reportDeviceInfo must keep
         * this order.
         */
        @FormUrlEncoded
        @POST("tongji/add_device_activated")
        io.reactivex.Flowable<ParserBean<ObjectBean>> reportDeviceActivated(@Field("imei1") String imei1, @Field("imei2") String imei2,
                                                                    @Field("oaid") String oaid,
                                                                    @Field("mac") String mac,
                                                                    @Field("_mark") String mark,
                                                                    @Field("device_info") String deviceString,
                                                                    @Field("_channel") String channel,
                                                                    @Field("tar") String tar,
                                                                    @Field("enid") String enid,
                                                                    @Field("_type") String type,
                                                                    @Field("_ver") String version,
                                                                    @Field("model") String model,
                                                                    @Field("sys_version") String sys_version);

        /**
         * code_type is a string, so several types can be sent in one value.
         */
        @GET("account/my_read_code")
        io.reactivex.Flowable<ParserBean<ReadCouponListBean>> getReadCoupons(@Query("is_usable") int isUsable,
                                                                 @Query("code_type") String codeType,
                                                                 @Query("page_num") int pageNum,
                                                                 @Query("rows_num") int rowsNum);

        //漫读已读历史
        @GET("comic/chapter_read_history_list")
        io.reactivex.Flowable<ParserBean<BrowsingListBean>> getReadHistory(@Query("read_status") String readStatus,
                                                               @Query("page_num") int pageNum,
                                                               @Query("rows_num") int rowsNum);

        //删除漫读浏览记录
        @FormUrlEncoded
        @POST("comic/del_read_history")
        io.reactivex.Flowable<ParserBean<ObjectBean>> deleteReadHistory(@Field("read_history_json") String comicIdListJson);

        @GET("feedback/feedback_new_reply")
        io.reactivex.Flowable<ParserBean<ObjectBean>> getFeedbackReply();

        @GET("account/refresh_login")
        io.reactivex.Flowable<ParserBean<ObjectBean>> refreshLogin();

        /**
         * The password field name here is user_password.
         */
        @FormUrlEncoded
        @POST("account/register_tel")
        io.reactivex.Flowable<ParserBean<UserBean>> registerByTel(@Field("user_tel") String userTel,
                                                          @Field("user_password") String userPassword,
                                                          @Field("tel_vcode") String telVcode);

        /**
         * Nine form fields sent in one POST; user_password carries whatever value the caller
         * supplies.
         */
        @FormUrlEncoded
        @POST("account/new_register_oauth")
        io.reactivex.Flowable<ParserBean<UserBean>> registerByOauth(@Field("open_id") String openId,
                                                        @Field("open_oauth_token") String openOauthToken,
                                                        @Field("open_oauth_expire") String openOauthExpire,
                                                        @Field("open_source") String openSource,
                                                        @Field("user_nickname") String userNickname,
                                                        @Field("user_avatar") String userAvatar,
                                                        @Field("user_tel") String userTel,
                                                        @Field("tel_vcode") String telVcode,
                                                        @Field("user_password") String userPassword);

        @FormUrlEncoded
        @POST("account/send_vcode")
        io.reactivex.Flowable<ParserBean<ObjectBean>> sendSmsCode(@Field("user_tel") String userTel,
                                                          @Field("sms_temp") String openSource);

        @FormUrlEncoded
        @POST("account/verify_old_vcode")
        io.reactivex.Flowable<ParserBean<VerifyCodeBean>> verifyOldCode(@Field("user_tel") String user_tel,
                                                            @Field("tel_code") String code);

        @FormUrlEncoded
        @POST("account/binding_mobile")
        io.reactivex.Flowable<ParserBean<ObjectBean>> bindMobile(@Field("new_tel") String new_tel,
                                                         @Field("new_code") String new_code,
                                                         @Field("sign") String sign,
                                                         @Field("user_password") String user_password);
        /**
         * Returns UserCheckMobileParserBean directly, not a ParserBean<T>.
         */
        @FormUrlEncoded
        @POST("account/check_mobile")
        io.reactivex.Flowable<UserCheckMobileParserBean> checkMobile(@Field("user_tel") String user_tel,
                                                                     @Field("sign") String sign,
                                                                     @Field("open_source") String open_source);

        @FormUrlEncoded
        @POST("order_comic/set_autobuy")
        io.reactivex.Flowable<ParserBean<AutoBuyBean>> setAutoBuy(@Field("comic_id") String comicId,
                                                          @Field("autobuy_status") String sign);

        @FormUrlEncoded
        @POST("account/edit_user_password")
        io.reactivex.Flowable<ParserBean<UserBean>> editPassword(@Field("user_tel") String telNumberStr,
                                                     @Field("tel_vcode") String verifyCodeStr,
                                                     @Field("user_password") String newPwdStr);
        /**
         * Same path as the three methods below it; only the fields sent differ.
         */
        @FormUrlEncoded
        @POST("account/edit_user")
        io.reactivex.Flowable<EditUserParserBean> editAvatar(@Field("user_avatar") String user_avatar,@Field("ignore_aes") int ignore_aes);


        @FormUrlEncoded
        @POST("account/edit_user")
        io.reactivex.Flowable<EditUserParserBean> editBirthday(@Field("birthday") int birthday);

        @FormUrlEncoded
        @POST("account/edit_user")
        io.reactivex.Flowable<EditUserParserBean> editConstellation(@Field("constellation") int birthday);

        @FormUrlEncoded
        @POST("account/edit_user")
        io.reactivex.Flowable<EditUserParserBean> editNickname(@Field("user_nickname") String user_nickname, @Field("login_type") String login_type);


        /**
         * Takes the birthday as a String and parses the reply with BirthParserBean.
         */
        @FormUrlEncoded
        @POST("account/edit_user_birth")
        io.reactivex.Flowable<BirthParserBean> editBirth(@Field("birthday") String birthday);

        @FormUrlEncoded
        @POST("account/set_address_default")
        io.reactivex.Flowable<ParserBean<ObjectBean>> setDefaultAddress(@Field("address_id") String addressId);

        @FormUrlEncoded
        @POST("tongji/share_log")
        io.reactivex.Flowable<ParserBean<ShareBean>> reportShare(@Field("object_id") String shareId,
                                                     @Field("object_type") String appFrom,
                                                     @Field("share_to") String type,
                                                     @Field("app_plat") String message);

        @POST("account/upgrade_welfare")
        io.reactivex.Flowable<ParserBean<UpgradeWelfareBean>> upgradeWelfare();

        @FormUrlEncoded
        @POST("newcomer/registered_award")
        io.reactivex.Flowable<ParserBean<RegisteredAwardReceiveBean>> receiveRegisteredAward(@Field("stage_type") int stageType);

        /**
         * A GET with no parameters. The reply is only consumed by receiveUpgradeReward, whose
         * callbacks do nothing.
         */
        @GET("activity/receive_upgrade_reward")
        io.reactivex.Flowable<ParserBean<ObjectBean>> receiveUpgradeReward();

        /**
         * 清除登录标记
         */
        @GET("account/clear_login")
        io.reactivex.Flowable<ParserBean<UserBean>> clearLogin();

        /**
         * Sends the read duration as an int form field named "second".
         */
        @FormUrlEncoded
        @POST("tongji/read_time")
        io.reactivex.Flowable<ParserBean<WelfareCreditBean>> reportReadTime(@Field("second") int second);

        /**
         * The Java parameter names differ from the field names: userName goes to user_tel and
         * accessToken to tel_token.
         */
        @FormUrlEncoded
        @POST("account/login_tel")
        io.reactivex.Flowable<ParserBean<UserBean>> loginByTel(@Field("user_tel") String userName, @Field("password") String pwd, @Field("tel_token") String accessToken, @Field("tel_vcode") String verifyCode);

        //获取关注的作者列表
        @GET("follow/follow_user_list")
        io.reactivex.Flowable<ParserBean<FocusAutherListBean>> getFollowedAuthors(@Query("page_num") int pageNum,
                                                                      @Query("rows_num") int rowsNum);
        //获取用户收货地址列表
        @GET("account/user_address_list")
        @Headers({"Cache-Control:public,max-age=2419200"})
        io.reactivex.Flowable<ParserBean<AddressListBean>> getAddressList();

        //获取收藏作品列表
        @GET("comic/fav_list")
        io.reactivex.Flowable<ParserBean<FocusWorksBean>> getFavoriteWorks();

        /**
         * 删除收货地址
         */
        @FormUrlEncoded
        @POST("account/del_user_address")
        io.reactivex.Flowable<ParserBean<ObjectBean>> deleteAddress(@Field("address_id") String addressIdListJson);

        /**
         * The area fields are ids: country, province, city, town and street. receiver_address
         * holds the free-text line.
         */
        @FormUrlEncoded
        @POST("account/edit_user_address")
        io.reactivex.Flowable<ParserBean<AddressCreateBean>> editAddress(@Field("address_id") String addressId,
                                                             @Field("receiver_name") String receiverName,
                                                             @Field("receiver_tel") String receiverTel,
                                                             @Field("receiver_country_id") String receiverCountry,
                                                             @Field("receiver_provice_id") String receiverProv,
                                                             @Field("receiver_city_id") String receiverCity,
                                                             @Field("receiver_town_id") String receiverArea,
                                                             @Field("receiver_street_id") String receiverStreet,
                                                             @Field("receiver_address") String receiverAddress);

        /**
         * Paged like the other list endpoints, with page_num and rows_num.
         */
        @GET("order_comic/comic_buy_list")
        io.reactivex.Flowable<ParserBean<AlreadyBean>> getPurchasedComics(@Query("page_num") int pageNum,
                                                              @Query("rows_num") int rowsNum);
        /**
         * 省市区信息列表
         * @param parentId  省市区级别上一级id
         * @param areaLevel 省市区级别
         */
        @GET("account/area_list")
        @Headers({"Cache-Control:public,max-age=2419200"})
        io.reactivex.Flowable<ParserBean<AreaListBean>> getAreaList(@Query("parent_id") String parentId,
                                                        @Query("area_level") int areaLevel);

        //获取自动购买列表
        @GET("order_comic/comic_autobuy_list")
        io.reactivex.Flowable<ParserBean<AutoPurchaseBean>> getAutoBuyList(@Query("page_num") int pageNum,
                                                               @Query("rows_num") int rowsNum);

        /**
         * filter and voucher_product_type are both strings, passed straight from
         * loadVoucherCoupons.
         */
        @GET("account/voucher_list")
        io.reactivex.Flowable<ParserBean<VoucherCouponListBean>> getVoucherCoupons(@Query("filter") String filter,
                                                                  @Query("voucher_product_type") String type,
                                                                 @Query("page_num") int pageNum,
                                                                 @Query("rows_num") int rowsNum);

        /**
         * The Java parameter is called filter but is sent as the "type" query.
         */
        @GET("account/my_coupon")
        io.reactivex.Flowable<ParserBean<DiscountCouponListBean>> getDiscountCoupons(@Query("type") String filter,
                                                                 @Query("page_num") int pageNum,
                                                                 @Query("rows_num") int rowsNum);


    }
}
