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
import com.sina.anime.bean.user.FocusAuthorListBean;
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

import io.reactivex.subscribers.a_2;

import retrofit2.q.c_2;
import retrofit2.q.e_2;
import retrofit2.q.f;
import retrofit2.q.k;
import retrofit2.q.o;
import retrofit2.q.t;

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
     * Endpoint interface used by every wrapper below. It is set once in the constructor and shared
     * by all calls on this object.
     */
    public UserApi api;

    public UserRequest(DisposableHost host) {
        super(host);
        api = RetrofitProvider.getRetrofit().d(UserApi.class);
    }

    /**
     * User info is parsed with UserParserBean instead of the generic ParserBean used by most other
     * calls.
     */
    public a_2 loadUserInfo(ParserSubscriber<UserBean> comicSubscriber) {
        return subscribe(api.getUserInfo(), comicSubscriber);
    }

    public a_2 sendSmsCode(String phoneNum, String openSource, ParserSubscriber<ObjectBean> subscriber) {
        return subscribe(api.destroyAccount(phoneNum, openSource), subscriber);
    }

    public a_2 shareLottery(String actId, String proId, String type, ParserSubscriber<NewUserShareLotteryBean> subscriber) {
        return subscribe(api.shareVcoinLottery(actId, proId, type), subscriber);
    }

    public a_2 loadVCoinShareActivity(ParserSubscriber<NewUserShareVCoinActivityBean> subscriber) {
        return subscribe(api.getShareVcoinActivity(), subscriber);
    }

    /**
     * Paged lists like this one send the caller's page number with the shared
     * CommonConstants.pageSize as rows_num.
     */
    public a_2 loadOrderRecords(ParserSubscriber<OrderRecordBean> subscriber, int pageNum) {
        return subscribe(api.getOrderRecords(pageNum, CommonConstants.pageSize), subscriber);
    }

    public a_2 loadPrepaidOrders(ParserSubscriber<PrepaidBean> subscriber, int pageNum) {
        return subscribe(api.getPrepaidOrders(pageNum, CommonConstants.pageSize), subscriber);
    }

    public a_2 loadPushConfig(ParserSubscriber<PushConfigBean> subscriber) {
        return subscribe(api.getPushConfig(), subscriber);
    }

    /**
     * Only usable and pageNum vary. code_type is always "1,2", and 50 rows are asked for per page
     * instead of CommonConstants.pageSize.
     */
    public a_2 loadReadCoupons(int usable, int pageNum, ParserSubscriber<ReadCouponListBean> subscriber) {
        return subscribe(api.getReadCoupons(usable, "1,2", pageNum, 50), subscriber);
    }

    /**
     * state goes out as the filter query and type as voucher_product_type. Unlike most lists here,
     * the caller sets the page size.
     */
    public a_2 loadVoucherCoupons(String state, String type, int pageNum, int pageSize, ParserSubscriber<VoucherCouponListBean> listener) {
        return subscribe(api.getVoucherCoupons(state, type, pageNum, pageSize), listener);
    }

    /**
     * filter is sent under the query name type, and the page size is fixed at 50.
     */
    public a_2 loadDiscountCoupons(String filter,
                                          int pageNum, ParserSubscriber<DiscountCouponListBean> listener) {
        return subscribe(api.getDiscountCoupons(filter, pageNum, 50), listener);
    }
    public a_2 refreshLogin(ParserSubscriber<ObjectBean> subscriber) {
        return subscribe(api.refreshLogin(), subscriber);
    }

    /**
     * 用户注册
     */
    public a_2 registerUser(ParserSubscriber<UserBean> subscriber, String userTel,
                                   String userPassword, String telVcode) {
        return subscribe(api.registerByTel(userTel, userPassword, telVcode), subscriber);
    }

    /**
     * 第三方oauth注册
     */
    public a_2 registerByOauthUser(ParserSubscriber<UserBean> subscriber,
                                          String openId, String openOauthToken, String openOauthExpire, String openSource,
                                          String userNickname, String userAvatar, String userTel, String telVcode,
                                          String password) {
        // The password goes through MD5Utils.md5Encrypt before it is sent. The other OAuth and
        // profile fields are passed through as given.
        return subscribe(api.registerByOauth(openId, openOauthToken, openOauthExpire, openSource,
                userNickname, userAvatar, userTel, telVcode, MD5Utils.md5Encrypt(password)), subscriber);
    }

    /**
     * openSource is sent as the sms_temp field of account/send_vcode.
     */
    public a_2 requestVerifyCode(ParserSubscriber<ObjectBean> subscriber, String userTel, String openSource) {
        return subscribe(api.sendSmsCode(userTel, openSource), subscriber);
    }

    /**
     * Posts the birthday as a string to account/edit_user_birth and parses the reply with
     * BirthParserBean. editBirthday below sends an int to account/edit_user instead.
     */
    public a_2 editBirth(String birthday, ParserSubscriber<BirthBean> subscriber) {
        return subscribe(api.editBirth(birthday), subscriber);
    }

    public a_2 setDefaultAddress(String addressId, ParserSubscriber<ObjectBean> subscriber) {
        return subscribe(api.setDefaultAddress(addressId), subscriber);
    }

    /**
     * Fields are renamed on the wire: shareId becomes object_id, appFrom becomes object_type,
     * shareType becomes share_to, and message becomes app_plat.
     */
    public a_2 shareContent(ParserSubscriber<ShareBean> subscriber, String shareId, String appFrom, String shareType, String message) {
        return subscribe(api.reportShare(shareId, appFrom, shareType, message), subscriber);
    }

    public a_2 loadUpgradeWelfare(ParserSubscriber<UpgradeWelfareBean> subscriber) {
        return subscribe(api.upgradeWelfare(), subscriber);
    }

    /**
     * open picks the endpoint. true posts to home/open_push and false to home/close_push, both
     * with pushType as switch_type.
     */
    public a_2 togglePush(ParserSubscriber<ObjectBean> subscriber, boolean open, int pushType) {
        if (open) {
            return subscribe(api.openPush(pushType), subscriber);
        } else {
            return subscribe(api.closePush(pushType), subscriber);
        }
    }

    /**
     * Gathers device identifiers, channel, version and model and posts them in one form to
     * tongji/add_device_activated.
     */
    public a_2 reportDeviceInfo(ParserSubscriber<ObjectBean> subscriber, DevInfo deviceInfo) {
        String mac = TelephonyInfo.getMacAddress();
        String mark = UuidUtils.getUuid();
        String channel = AppUtils.getChannelName();
        // Both stay empty unless the native library is loaded and returns its marks.
        String enid = "";
        String tar = "";
        // The native string is split on commas, so "x,y" gives enid "x" and tar "y". A single part
        // sets enid and then throws on split[1], leaving tar empty. A null string throws before
        // either is set. Any Throwable is swallowed so the report still goes out.
        try {
            if(NativeGpuImage.loaded) {
                String dex = NativeGpuImage.getDeviceMarks();
                String[] split = dex.split(",");
                enid = split[0];
                tar = split[1];
            }
        }catch (Throwable e){
            // values that could not be read stay empty
        }
        String version = AppUtils.getVersionName();
        String model = StatisticLog.getDeviceModel();
        String systemVersion = StatisticLog.getSysVersion();

        // deviceInfo must not be null, because its fields are read directly here.
        return subscribe(api.reportDeviceActivated(deviceInfo.imei1, deviceInfo.imei2, deviceInfo.oaid,
                mac, mark, deviceInfo.deviceInfo, channel, enid, tar, "android", version, model, systemVersion), subscriber);
    }


    /**
     * Fire-and-forget: both callbacks are empty, so success and errors are ignored, and nothing is
     * returned to the caller.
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
    public a_2 reportReadTime(int readTime, ParserSubscriber<WelfareCreditBean> subscriber) {
        // Unlike the other calls, this one goes through subscribeIf with false as its second
        // argument.
        return subscribeIf(api.reportReadTime(readTime), false, subscriber);
    }

    public a_2 verifyOldCode(String userTel,String telCode,
                                    ParserSubscriber<VerifyCodeBean> subscriber) {
        return subscribe(api.verifyOldCode(userTel,telCode), subscriber);
    }

    public a_2 bindMobile(String newTel,String newCode,String sign,String userPassword,
                                 ParserSubscriber<ObjectBean> subscriber){
        // The password is hashed with MD5Utils.md5Encrypt before sending. The number, code and
        // sign are sent unchanged.
        String md5Pwd = MD5Utils.md5Encrypt(userPassword);
        return subscribe(api.bindMobile(newTel,newCode,sign,md5Pwd), subscriber);
    }

    /**
     * The reply is parsed with UserCheckMobileParserBean rather than a ParserBean wrapper.
     */
    public a_2 checkMobile(String user_tel,String sign,String open_source,
                                  ParserSubscriber<CheckUserNewPhoneBean> subscriber){
        return subscribe(api.checkMobile(user_tel,sign,open_source), subscriber);
    }

    //自动购买设置
    public a_2 setAutoBuy(String comicId,
                                 ParserSubscriber<AutoBuyBean> subscriber){
        // autobuy_status is always "2" here, so this method cannot send any other status.
        return subscribe(api.setAutoBuy(comicId,"2"), subscriber);
    }

    /*修改用户头像*/
    public a_2 editAvatar(String imgUrl, ParserSubscriber<EditUserBean> subscriber) {
        // ignore_aes is always 1 for avatar edits.
        return subscribe(api.editAvatar(imgUrl,1), subscriber);
    }

    //修改生日
    public a_2 editBirthday(int timeStamp, ParserSubscriber<EditUserBean> subscriber) {
        // Shares account/edit_user with the avatar, constellation and nickname edits. Each call
        // sends only its own field.
        return subscribe(api.editBirthday(timeStamp), subscriber);
    }

    //星座
    public a_2 editConstellation(int timeStamp, ParserSubscriber<EditUserBean> subscriber) {
        // timeStamp is sent as the constellation field.
        return subscribe(api.editConstellation(timeStamp), subscriber);
    }

    //修改昵称
    public a_2 editNickname(String nickname, ParserSubscriber<EditUserBean> subscriber) {
        // login_type is read from SpUtils under CommonConstants.openSourceKey at call time, so it
        // follows whatever value was last stored there.
        String type = SpUtils.getInstance().getString(CommonConstants.openSourceKey);
        return subscribe(api.editNickname(nickname, type), subscriber);
    }



    /**
     * 获取用户收藏作品
     */
    public a_2 loadFavoriteWorks(ParserSubscriber<FocusWorksBean> subscriber) {
        return subscribe(api.getFavoriteWorks(), subscriber);
    }


    /**
     * 获取用户收货地址列表
     */
    public a_2 loadAddressList(ParserSubscriber<AddressListBean> subscriber) {
        // The address list endpoint declares a Cache-Control max-age of 2419200 seconds, which is
        // 28 days.
        return subscribe(api.getAddressList(), subscriber);
    }


    /**
     * 获取已购漫画列表
     */
    public a_2 loadPurchasedComics(ParserSubscriber<AlreadyBean> subscriber, int pageNum) {
        return subscribe(api.getPurchasedComics(pageNum, CommonConstants.pageSize), subscriber);
    }

    public a_2 loadAreaList(String parentId, int areaLevel, ParserSubscriber<AreaListBean> subscriber) {
        // Area lists declare the same 28-day Cache-Control as the address list. One response is
        // kept per parentId and areaLevel pair.
        return subscribe(api.getAreaList(parentId, areaLevel), subscriber);
    }

    //漫读已读历史
    public a_2 loadReadHistory(ParserSubscriber<BrowsingListBean> subscriber, String readStatus, int pageNum) {
        // Read history pages hold 10 rows, regardless of CommonConstants.pageSize.
        return subscribe(api.getReadHistory(readStatus, pageNum, 10), subscriber);
    }

    //获取自动购买列表
    public a_2 loadAutoBuyList(int pageNum, ParserSubscriber<AutoPurchaseBean> subscriber) {
        return subscribe(api.getAutoBuyList(pageNum, CommonConstants.pageSize), subscriber);
    }

    //删除漫读浏览记录
    public a_2 deleteReadHistory(String readHistoryJson, ParserSubscriber<ObjectBean> subscriber) {
        // The caller builds the JSON string, and it is sent unchanged as read_history_json.
        return subscribe(api.deleteReadHistory(readHistoryJson), subscriber);
    }

    public a_2 clearLogin(ParserSubscriber<UserBean> subscriber) {
        return subscribe(api.clearLogin(), subscriber);
    }

    /**
     * 删除收货地址
     */
    public a_2 deleteAddress(String addressId, ParserSubscriber<ObjectBean> subscriber) {
        // The id string is sent as the address_id form field.
        return subscribe(api.deleteAddress(addressId), subscriber);
    }

    /**
     * Sends all receiver fields in one post to account/edit_user_address. The country, province,
     * city, town and street arguments go out as their _id fields.
     */
    public a_2 editAddress(String addressId, String receiverName, String receiverTel, String receiverCountry,
                                  String receiverProv, String receiverCity, String receiverArea, String receiverStreet,
                                  String receiverAddress, ParserSubscriber<AddressCreateBean> subscriber) {
        return subscribe(api.editAddress(addressId, receiverName, receiverTel, receiverCountry, receiverProv,
                receiverCity, receiverArea, receiverStreet, receiverAddress), subscriber);
    }

    public a_2 editPassword(ParserSubscriber<UserBean> subscriber, String userTel, String telVcode, String password) {
        return subscribe(api.editPassword(userTel, telVcode, password), subscriber);
    }

    public a_2 loadFeedbackReply(ParserSubscriber<ObjectBean> subscriber) {
        return subscribe(api.getFeedbackReply(), subscriber);
    }

    //获取关注的作者列表
    public a_2 loadFollowedAuthors(ParserSubscriber<FocusAuthorListBean> subscriber, int pageNum, int rowsNum) {
        // Page size is chosen by the caller here rather than taken from CommonConstants.pageSize.
        return subscribe(api.getFollowedAuthors(pageNum, rowsNum), subscriber);
    }

    /**
     * Phone login sends user_tel, password, tel_token and tel_vcode together. The password is
     * passed as given.
     */
    public a_2 loginByTel(ParserSubscriber<UserBean> subscriber, String userTel, String password,
                                 String telToken, String telVcode) {
        return subscribe(api.loginByTel(userTel, password, telToken, telVcode), subscriber);
    }

    /**
     * Retrofit endpoint declarations. Paths are relative to the retrofit instance's base URL.
     * Address and area lists carry Cache-Control max-age=2419200, and 2419200 / 86400 = 28 days.
     */
    public interface UserApi {
        @f("account/user_info")
        io.reactivex.e_2<UserParserBean<UserBean>> getUserInfo();

        @e_2
        @o("account/destroy_user_account")
        io.reactivex.e_2<ParserBean<ObjectBean>> destroyAccount(@c_2("contact_info") String contact_info,
                                                             @c_2("contact_time") String contact_time);

        @e_2
        @o("activity/do_share_vcoin_lottery")
        io.reactivex.e_2<ParserBean<NewUserShareLotteryBean>> shareVcoinLottery(@c_2("act_id") String act_id,
                                                              @c_2("product_id") String product_id,
                                                              @c_2("join_status") String join_status);

        @o("activity/get_share_vcoin_activity")
        io.reactivex.e_2<ParserBean<NewUserShareVCoinActivityBean>> getShareVcoinActivity();

        @f("order_comic/order_trade_list")
        io.reactivex.e_2<ParserBean<OrderRecordBean>> getOrderRecords(@t("page_num") int pageNum, @t("rows_num") int rowsNum);

        @f("vcoin/vcoin_order_list")
        io.reactivex.e_2<ParserBean<PrepaidBean>> getPrepaidOrders(@t("page_num") int pageNum, @t("rows_num") int rowsNum);

        @f("home/switch_list")
        io.reactivex.e_2<ParserBean<PushConfigBean>> getPushConfig();


        @e_2
        @o("home/open_push")
        io.reactivex.e_2<ParserBean<ObjectBean>> openPush(@c_2("switch_type") int pushType);

        @e_2
        @o("home/close_push")
        io.reactivex.e_2<ParserBean<ObjectBean>> closePush(@c_2("switch_type") int pushType);

        /**
         * Thirteen form fields in all. _type, _ver, _channel and model carry the platform string,
         * app version, channel and device model filled in by reportDeviceInfo.
         */
        @e_2
        @o("tongji/add_device_activated")
        io.reactivex.e_2<ParserBean<ObjectBean>> reportDeviceActivated(@c_2("imei1") String imei1, @c_2("imei2") String imei2,
                                                                    @c_2("oaid") String oaid,
                                                                    @c_2("mac") String mac,
                                                                    @c_2("_mark") String mark,
                                                                    @c_2("device_info") String deviceString,
                                                                    @c_2("_channel") String channel,
                                                                    @c_2("tar") String tar,
                                                                    @c_2("enid") String enid,
                                                                    @c_2("_type") String type,
                                                                    @c_2("_ver") String version,
                                                                    @c_2("model") String model,
                                                                    @c_2("sys_version") String sys_version);

        @f("account/my_read_code")
        io.reactivex.e_2<ParserBean<ReadCouponListBean>> getReadCoupons(@t("is_usable") int isUsable,
                                                                 @t("code_type") String codeType,
                                                                 @t("page_num") int pageNum,
                                                                 @t("rows_num") int rowsNum);

        //漫读已读历史
        @f("comic/chapter_read_history_list")
        io.reactivex.e_2<ParserBean<BrowsingListBean>> getReadHistory(@t("read_status") String readStatus,
                                                               @t("page_num") int pageNum,
                                                               @t("rows_num") int rowsNum);

        //删除漫读浏览记录
        @e_2
        @o("comic/del_read_history")
        io.reactivex.e_2<ParserBean<ObjectBean>> deleteReadHistory(@c_2("read_history_json") String comicIdListJson);

        @f("feedback/feedback_new_reply")
        io.reactivex.e_2<ParserBean<ObjectBean>> getFeedbackReply();

        @f("account/refresh_login")
        io.reactivex.e_2<ParserBean<ObjectBean>> refreshLogin();

        @e_2
        @o("account/register_tel")
        io.reactivex.e_2<ParserBean<UserBean>> registerByTel(@c_2("user_tel") String userTel,
                                                          @c_2("user_password") String userPassword,
                                                          @c_2("tel_vcode") String telVcode);

        @e_2
        @o("account/new_register_oauth")
        io.reactivex.e_2<ParserBean<UserBean>> registerByOauth(@c_2("open_id") String openId,
                                                        @c_2("open_oauth_token") String openOauthToken,
                                                        @c_2("open_oauth_expire") String openOauthExpire,
                                                        @c_2("open_source") String openSource,
                                                        @c_2("user_nickname") String userNickname,
                                                        @c_2("user_avatar") String userAvatar,
                                                        @c_2("user_tel") String userTel,
                                                        @c_2("tel_vcode") String telVcode,
                                                        @c_2("user_password") String userPassword);

        @e_2
        @o("account/send_vcode")
        io.reactivex.e_2<ParserBean<ObjectBean>> sendSmsCode(@c_2("user_tel") String userTel,
                                                          @c_2("sms_temp") String openSource);

        @e_2
        @o("account/verify_old_vcode")
        io.reactivex.e_2<ParserBean<VerifyCodeBean>> verifyOldCode(@c_2("user_tel") String user_tel,
                                                            @c_2("tel_code") String code);

        @e_2
        @o("account/binding_mobile")
        io.reactivex.e_2<ParserBean<ObjectBean>> bindMobile(@c_2("new_tel") String new_tel,
                                                         @c_2("new_code") String new_code,
                                                         @c_2("sign") String sign,
                                                         @c_2("user_password") String user_password);
        @e_2
        @o("account/check_mobile")
        io.reactivex.e_2<UserCheckMobileParserBean> checkMobile(@c_2("user_tel") String user_tel,
                                                                     @c_2("sign") String sign,
                                                                     @c_2("open_source") String open_source);

        @e_2
        @o("order_comic/set_autobuy")
        io.reactivex.e_2<ParserBean<AutoBuyBean>> setAutoBuy(@c_2("comic_id") String comicId,
                                                          @c_2("autobuy_status") String sign);

        @e_2
        @o("account/edit_user_password")
        io.reactivex.e_2<ParserBean<UserBean>> editPassword(@c_2("user_tel") String telNumberStr,
                                                     @c_2("tel_vcode") String verifyCodeStr,
                                                     @c_2("user_password") String newPwdStr);
        /**
         * Four methods post to account/edit_user, each with a different field set, and all parse
         * the reply with EditUserParserBean.
         */
        @e_2
        @o("account/edit_user")
        io.reactivex.e_2<EditUserParserBean> editAvatar(@c_2("user_avatar") String user_avatar,@c_2("ignore_aes") int ignore_aes);


        @e_2
        @o("account/edit_user")
        io.reactivex.e_2<EditUserParserBean> editBirthday(@c_2("birthday") int birthday);

        @e_2
        @o("account/edit_user")
        io.reactivex.e_2<EditUserParserBean> editConstellation(@c_2("constellation") int birthday);

        @e_2
        @o("account/edit_user")
        io.reactivex.e_2<EditUserParserBean> editNickname(@c_2("user_nickname") String user_nickname, @c_2("login_type") String login_type);


        @e_2
        @o("account/edit_user_birth")
        io.reactivex.e_2<BirthParserBean> editBirth(@c_2("birthday") String birthday);

        @e_2
        @o("account/set_address_default")
        io.reactivex.e_2<ParserBean<ObjectBean>> setDefaultAddress(@c_2("address_id") String addressId);

        @e_2
        @o("tongji/share_log")
        io.reactivex.e_2<ParserBean<ShareBean>> reportShare(@c_2("object_id") String shareId,
                                                     @c_2("object_type") String appFrom,
                                                     @c_2("share_to") String type,
                                                     @c_2("app_plat") String message);

        @o("account/upgrade_welfare")
        io.reactivex.e_2<ParserBean<UpgradeWelfareBean>> upgradeWelfare();

        @e_2
        @o("newcomer/registered_award")
        io.reactivex.e_2<ParserBean<RegisteredAwardReceiveBean>> receiveRegisteredAward(@c_2("stage_type") int stageType);

        @f("activity/receive_upgrade_reward")
        io.reactivex.e_2<ParserBean<ObjectBean>> receiveUpgradeReward();

        /**
         * 清除登录标记
         */
        @f("account/clear_login")
        io.reactivex.e_2<ParserBean<UserBean>> clearLogin();

        @e_2
        @o("tongji/read_time")
        io.reactivex.e_2<ParserBean<WelfareCreditBean>> reportReadTime(@c_2("second") int second);

        @e_2
        @o("account/login_tel")
        io.reactivex.e_2<ParserBean<UserBean>> loginByTel(@c_2("user_tel") String userName, @c_2("password") String pwd, @c_2("tel_token") String accessToken, @c_2("tel_vcode") String verifyCode);

        //获取关注的作者列表
        @f("follow/follow_user_list")
        io.reactivex.e_2<ParserBean<FocusAuthorListBean>> getFollowedAuthors(@t("page_num") int pageNum,
                                                                      @t("rows_num") int rowsNum);
        //获取用户收货地址列表
        @f("account/user_address_list")
        @k({"Cache-Control:public,max-age=2419200"})
        io.reactivex.e_2<ParserBean<AddressListBean>> getAddressList();

        //获取收藏作品列表
        @f("comic/fav_list")
        io.reactivex.e_2<ParserBean<FocusWorksBean>> getFavoriteWorks();

        /**
         * 删除收货地址
         */
        @e_2
        @o("account/del_user_address")
        io.reactivex.e_2<ParserBean<ObjectBean>> deleteAddress(@c_2("address_id") String addressIdListJson);

        /**
         * The id fields are strings, so each id is passed exactly as the caller holds it.
         */
        @e_2
        @o("account/edit_user_address")
        io.reactivex.e_2<ParserBean<AddressCreateBean>> editAddress(@c_2("address_id") String addressId,
                                                             @c_2("receiver_name") String receiverName,
                                                             @c_2("receiver_tel") String receiverTel,
                                                             @c_2("receiver_country_id") String receiverCountry,
                                                             @c_2("receiver_provice_id") String receiverProv,
                                                             @c_2("receiver_city_id") String receiverCity,
                                                             @c_2("receiver_town_id") String receiverArea,
                                                             @c_2("receiver_street_id") String receiverStreet,
                                                             @c_2("receiver_address") String receiverAddress);

        /**
         * Purchased comics are paged by page_num and rows_num, like the order lists above.
         */
        @f("order_comic/comic_buy_list")
        io.reactivex.e_2<ParserBean<AlreadyBean>> getPurchasedComics(@t("page_num") int pageNum,
                                                              @t("rows_num") int rowsNum);
        /**
         * 省市区信息列表
         * @param parentId  省市区级别上一级id
         * @param areaLevel 省市区级别
         */
        @f("account/area_list")
        @k({"Cache-Control:public,max-age=2419200"})
        io.reactivex.e_2<ParserBean<AreaListBean>> getAreaList(@t("parent_id") String parentId,
                                                        @t("area_level") int areaLevel);

        //获取自动购买列表
        @f("order_comic/comic_autobuy_list")
        io.reactivex.e_2<ParserBean<AutoPurchaseBean>> getAutoBuyList(@t("page_num") int pageNum,
                                                               @t("rows_num") int rowsNum);

        /**
         * The query names differ from the wrapper's parameters: state arrives here as filter.
         */
        @f("account/voucher_list")
        io.reactivex.e_2<ParserBean<VoucherCouponListBean>> getVoucherCoupons(@t("filter") String filter,
                                                                  @t("voucher_product_type") String type,
                                                                 @t("page_num") int pageNum,
                                                                 @t("rows_num") int rowsNum);

        /**
         * The wrapper's filter argument is sent as the type query.
         */
        @f("account/my_coupon")
        io.reactivex.e_2<ParserBean<DiscountCouponListBean>> getDiscountCoupons(@t("type") String filter,
                                                                 @t("page_num") int pageNum,
                                                                 @t("rows_num") int rowsNum);


    }
}
