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

import io.reactivex.b0.a_2;
import io.reactivex.e_2;
import io.reactivex.n;

import retrofit2.q.c_2;
import retrofit2.q.f;
import retrofit2.q.o;
import retrofit2.q.t;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * Reporting calls whose results are ignored. The shared instance passes a null host to BaseApi.
 */
public class ImageLogApi extends BaseApi {
    private static ImageLogApi instance;
    private ImageLogService service;

    private ImageLogApi() {
        super(null);
        service = RetrofitProvider.getRetrofit().d(ImageLogService.class);
    }

    /**
     * The instance is created on the first call and reused after that.
     */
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
    public io.reactivex.subscribers.a_2 reportLostImage(@c_2("comic_id") String comic_id, @c_2("chapter_id") String chapter_id,
                                                 @c_2("image_id") String image_id, @c_2("image_url") String image_url,
                                                 @c_2("error_str") String error_str, ParserSubscriber<ObjectBean> subscriber) {
        // Joins brand, model and OS release with spaces, e.g. "x y 12".
        String deviceStr = Build.BRAND + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
        return subscribe(service.lostImageLog(comic_id, chapter_id, image_id, image_url, error_str, deviceStr), subscriber);
    }

    public void reportShow(String content) {
        encryptAsync(content, (result) -> sendShowDisplay(content, result));
    }

    /**
     * Nothing is sent until a UUID exists. reportShow has no such check.
     */
    public void reportSync(String content) {
        if (!UuidUtils.hasUuid()) {
            return;
        }
        encryptAsync(content, (result) -> sendSyncDisplay(content, result));
    }

    /**
     * Encrypts with type 3 off the caller's thread. When encryption fails, returns empty or the
     * library is not loaded, nothing is emitted, so the callback never runs and no request is
     * made.
     */
    private void encryptAsync(String content, ResultCallback callback) {
        n.<String>b(e -> {
            String encrypted = null;
            try {
                if (NativeGpuImage.loaded) {
                    AppContext.getInstance();
                    encrypted = NativeGpuImage.encrypt(AppContext.getContext(), content.getBytes(), 3);
                }
            } catch (Throwable throwable) {
            }
            if (!TextUtils.isEmpty(encrypted)) {
                e.onNext(encrypted);
            }
            e.onComplete();
        })
                .u(a_2.b())
                .m(a_2.b())
                .q(result -> {
                    if (callback != null) callback.onSuccess(result);
                });
    }

    interface ResultCallback {
        void onSuccess(String result);
    }

    /**
     * Success and error are both ignored. Only the encrypted string is sent.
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

    public interface ImageLogService {
        @retrofit2.q.e_2
        @o("tongji/lost_image_log")
        e_2<ObjectBean> lostImageLog(@c_2("comic_id") String comic_id,
                                                         @c_2("chapter_id") String chapter_id,
                                                         @c_2("image_id") String image_id,
                                                         @c_2("image_url") String image_url,
                                                         @c_2("error_str") String error_str,
                                                         @c_2("device_info") String device_info);

        /**
         * The only query value is the encrypted payload in "s". The plain content never leaves the
         * device.
         */
        @f("comic/comic_show_display")
        e_2<ObjectBean> comicShowDisplay(@t("s") String s);


        @f("comic/comic_sync_display")
        e_2<ObjectBean> comicSyncDisplay(@t("s") String s);
    }

}
