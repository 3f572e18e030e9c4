/*
 * Sends client reports to the server through Retrofit: failed image loads, plus two display
 * reports whose payload first goes through the native NativeGpuImage.a routine on an io thread.
 * One lazily created instance owns an ImageLogService built from the shared Retrofit, and
 * BaseApi's subscribe and subscribeNoObserve run the requests. reportShow and reportSync both go
 * content to encryptAsync, then to sendShowDisplay or sendSyncDisplay. A display request is sent
 * only when the native call yields a non-empty string, and reportSync also does nothing until
 * UuidUtils reports a uuid.
 */
package app.api;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sina.anime.dev.NativeGpuImage;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.utils.AppContext;
import com.tortetor.common.utils.UuidUtils;

import callback.ParserSubscriber;
import app.network.RetrofitProvider;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Flowable;
import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.exception.ApiException;

public class ImageLogApi extends BaseApi {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ImageLogApi instance;
    private ImageLogService service;

    private ImageLogApi() {
        // Passes null as the DisposableHost, so BaseApi gets no host from this class.
        super(null);
        service = RetrofitProvider.getRetrofit().create(ImageLogService.class);
    }

    public static ImageLogApi getInstance() {
        if (instance == null) {
            instance = new ImageLogApi();
        }
        return instance;
    }

    /**
     * 上报加载失败图片的信息
     *
     * @param comic_id    漫画的ID
     * @param chapter_id  章节的ID
     * @param image_id    漫画图片的唯一标识
     * @param image_url   漫画图片的完整地址
     * @param error_str   图片加载的错误信息
     */
    public io.reactivex.subscribers.DisposableSubscriber reportLostImage(@Field("comic_id") String comic_id, @Field("chapter_id") String chapter_id,
                                                 @Field("image_id") String image_id, @Field("image_url") String image_url,
                                                 @Field("error_str") String error_str, ParserSubscriber<ObjectBean> subscriber) {
        // Device description sent as device_info: brand, model and Android release joined by
        // single spaces.
        String deviceStr = Build.BRAND + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
        // Retrofit does not read the @Field annotations on this method's own parameters; the
        // values reach the form body only through ImageLogService.lostImageLog.
        return subscribe(service.lostImageLog(comic_id, chapter_id, image_id, image_url, error_str, deviceStr), subscriber);
    }

    public void reportShow(String content) {
        // Unlike reportSync, there is no uuid check here; the network call happens later on an io
        // thread, once encryptAsync delivers a result.
        encryptAsync(content, (result) -> sendShowDisplay(content, result));
    }

    public void reportSync(String content) {
        // Without a uuid the sync report is dropped silently, and no native call or request is
        // made.
        if (!UuidUtils.hasUuid()) {
            return;
        }
        encryptAsync(content, (result) -> sendSyncDisplay(content, result));
    }

    /**
     * Calls NativeGpuImage.a with the content's default-charset bytes and mode 3 on an io thread,
     * then hands the returned string to callback on an io thread. The Observable emits at most one
     * value. It emits nothing when the native library is not loaded, when the call throws, or when
     * it returns null or empty, and the callback is then skipped.
     */
    private void encryptAsync(String content, ResultCallback callback) {
        Observable.<String>create(e -> {
            String encrypted = null;
            try {
                // When the library is not loaded, encrypted stays null and the empty check below
                // suppresses emission.
                if (NativeGpuImage.loaded) {
                    AppContext.getInstance();
                    encrypted = NativeGpuImage.a(AppContext.getContext(), content.getBytes(), 3);
                }
            } catch (Throwable throwable) {
            }
            // Null or empty output emits nothing; onComplete still ends the stream, so the
            // subscriber finishes without a value.
            if (!TextUtils.isEmpty(encrypted)) {
                e.onNext(encrypted);
            }
            e.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(result -> {
                    if (callback != null) callback.onSuccess(result);
                });
    }

    /**
     * Receives the non-empty string produced in encryptAsync, on an io thread.
     */
    interface ResultCallback {
        void onSuccess(String result);
    }

    /**
     * Sends the encryptAsync result as query parameter s. Both subscriber callbacks are empty, so
     * success and error are discarded alike.
     */
    private void sendShowDisplay(String content, String result) {
        ParserSubscriber parserSubscriber = new ParserSubscriber<ObjectBean>(null) {
            @Override
            protected void onSuccess(@NonNull ObjectBean data, CodeMsgBean resultBean) {
            }

            @Override
            protected void onError(@NonNull ApiException codeMsgException) {
            }
        };
        subscribeNoObserve(service.comicShowDisplay(result), false, parserSubscriber);
    }

    /**
     * Same pattern as sendShowDisplay, but aimed at comic_sync_display.
     */
    private void sendSyncDisplay(String content, String result) {
        ParserSubscriber parserSubscriber = new ParserSubscriber<ObjectBean>(null) {
            @Override
            protected void onSuccess(@NonNull ObjectBean data, CodeMsgBean resultBean) {

            }

            @Override
            protected void onError(@NonNull ApiException codeMsgException) {
            }
        };
        subscribeNoObserve(service.comicSyncDisplay(result), false, parserSubscriber);
    }

    /**
     * Paths are relative to the shared Retrofit base URL. lostImageLog is a form-encoded POST,
     * while the two display reports are GETs that carry their payload URL-encoded in the s query
     * parameter.
     */
    public interface ImageLogService {
        @retrofit2.http.FormUrlEncoded
        @POST("tongji/lost_image_log")
        Flowable<ParserBean<ObjectBean>> lostImageLog(@Field("comic_id") String comic_id,
                                                         @Field("chapter_id") String chapter_id,
                                                         @Field("image_id") String image_id,
                                                         @Field("image_url") String image_url,
                                                         @Field("error_str") String error_str,
                                                         @Field("device_info") String device_info);

        @GET("comic/comic_show_display")
        Flowable<ParserBean<ObjectBean>> comicShowDisplay(@Query("s") String s);


        @GET("comic/comic_sync_display")
        Flowable<ParserBean<ObjectBean>> comicSyncDisplay(@Query("s") String s);
    }

}
