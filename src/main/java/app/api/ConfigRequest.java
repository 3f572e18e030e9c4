/*
 * Fetches app configuration, A/B test settings and ad slot lists, and reports device info, each
 * through ConfigService and the inherited subscribe. Three calls use relative paths on the shared
 * Retrofit. The A/B test call instead posts to the full address that RetrofitProvider.onApiHost
 * returns for AB_TEST_URL, passed in through Url. Device identifiers come from a DevInfo argument,
 * and the A/B mark comes from UuidUtils.getUuid().
 */
package app.api;

import androidx.annotation.Nullable;

import com.sina.anime.bean.ab_test.AbTestLayerBean;
import com.sina.anime.bean.config.AdvListBean;
import com.sina.anime.bean.config.ConfigBean;
import com.sina.anime.dev.info.DevInfo;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.utils.UuidUtils;

import app.network.RetrofitProvider;

import callback.ParserSubscriber;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import sources.retrofit2.bean.customparser.ParserBean;

/**
 * 配置相关接口
 */
public class ConfigRequest extends BaseApi {
    /**
     * AB测试配置地址（参数加密类型 4）
     */
    public static final String AB_TEST_URL = "https://abtest.comics.example/abtest/abtest/get_abtest_conf";

    /**
     * One ConfigService proxy per instance, made from RetrofitProvider's Retrofit.
     */
    ConfigService service = RetrofitProvider.getRetrofit().create(ConfigService.class);

    public ConfigRequest(@Nullable DisposableHost host) {
        super(host);
    }

    /**
     * 获取安卓配置（闪屏图、灰度、升级等）
     */
    public DisposableSubscriber getAndroidConfig(ParserSubscriber<ConfigBean> callback, String channel, int guideImageIndex, DevInfo devInfo) {
        // devInfo must be non-null because its fields are read here. imei1, imei2 and oaid go out
        // as query values, and Retrofit drops any of them that is null.
        return subscribe(service.getAndroidConfig(channel, guideImageIndex, devInfo.imei1, devInfo.imei2, devInfo.oaid), callback);
    }

    /**
     * 获取AB测试配置
     */
    public DisposableSubscriber getAbTestConfig(ParserSubscriber<AbTestLayerBean> callback) {
        // The Url argument replaces the base URL for this one call, so the A/B request goes
        // wherever onApiHost points. The device mark is read at call time from UuidUtils.
        return subscribe(service.getAbTestConfig(RetrofitProvider.onApiHost(AB_TEST_URL), UuidUtils.getUuid()), callback);
    }

    /**
     * 保存设备信息
     */
    public DisposableSubscriber saveDeviceInfo(String mark, int sex, ParserSubscriber<ObjectBean> callback) {
        // mark and sex are posted as _mark and sex. This method takes mark from the caller, while
        // getAbTestConfig reads it itself.
        return subscribe(service.saveDeviceInfo(mark, sex), callback);
    }

    /**
     * 获取广告位列表
     */
    public DisposableSubscriber getAdvList(ParserSubscriber<AdvListBean> callback, String location, int num) {
        // location and num go out unchanged as the location_en and num queries.
        return subscribe(service.getAdvList(location, num), callback);
    }

    /**
     * getAbTestConfig can use POST without a path only because its Url argument supplies the full
     * address.
     */
    public interface ConfigService {
        //安卓配置
        @GET("config/android_config")
        Flowable<ParserBean<ConfigBean>> getAndroidConfig(@Query("_channel") String channel,
                                                          @Query("guide_image_index") int guideImageIndex,
                                                          @Query("imei1") String imei1,
                                                          @Query("imei2") String imei2,
                                                          @Query("oaid") String oaid);

        //AB测试配置
        @FormUrlEncoded
        @POST
        Flowable<ParserBean<AbTestLayerBean>> getAbTestConfig(@Url String url, @Field("_mark") String mark);

        //保存设备信息
        @FormUrlEncoded
        @POST("tongji/save_device_info")
        Flowable<ParserBean<ObjectBean>> saveDeviceInfo(@Field("_mark") String mark, @Field("sex") int sex);

        //广告位列表
        @GET("adv/adv_list")
        Flowable<ParserBean<AdvListBean>> getAdvList(@Query("location_en") String location, @Query("num") int num);
    }
}
