/*
 * OkHttp interceptor that rewrites every outgoing request before it is sent. addCommonParams adds
 * client query parameters and headers and creates the Request.Builder; encodePostBody may hand
 * POST requests to ParamEncryptor; setCachePolicy picks a CacheControl from connectivity. All
 * three read the original request, and only the builder collects their changes, which intercept
 * then builds and passes on. RetrofitProvider installs it as an application interceptor.
 */
package app.network;

import android.text.TextUtils;

import app.crypto.ParamEncryptor;

import com.sina.anime.dev.NativeGpuImage;
import com.sina.anime.utils.AppUtils;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.UuidUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 通用参数设置拦截器
 */
public class CommonParamsInterceptor implements Interceptor {
    private Request.Builder addCommonParams(Request request) {
        String version = AppUtils.getVersionName();
        // The current time in milliseconds is both the enrandom header and an input to
        // NativeGpuImage.l, so the two always carry the same value.
        String random = String.valueOf(System.currentTimeMillis());
        String mark = UuidUtils.getUuid();
        String channel = AppUtils.getChannelName();
        // The URL checks below use the original URL string, from before any query parameter is
        // added.
        String url = request.url().toString();

        HttpUrl.Builder httpUrl = request.url().newBuilder();
        httpUrl.addQueryParameter("_ver",version);
        httpUrl.addQueryParameter("_type","android");
        httpUrl.addQueryParameter("_mark",mark);
        httpUrl.addQueryParameter("_channel",channel);

        Request.Builder requestBuilder = request.newBuilder();
        if (request.url().toString().contains("topic/upload_image")) {
            // Upload requests also get encode_type=base64.
            httpUrl.addQueryParameter("encode_type", "base64");
        }

        // Requests to the two tongji paths get tar and enid from the first two comma-separated
        // parts of the NativeGpuImage.k result, and only when NativeGpuImage.loaded is true.
        if (url.contains("tongji/tp") || url.contains("tongji/tu")) {
            // Any Throwable, including one from a result with fewer than two parts, is swallowed,
            // so the request still goes out without these parameters.
            try {
                if (NativeGpuImage.loaded) {
                    String mhPerformParams = NativeGpuImage.k();
                    String[] split = mhPerformParams.split(",");
                    httpUrl.addQueryParameter("tar", split[0]);
                    httpUrl.addQueryParameter("enid", split[1]);
                }
            } catch (Throwable t) {

            }
        }

        requestBuilder.addHeader("vreadreferer", "vmh_client");
        requestBuilder.addHeader("enrandom", random);
        // The URL is built here, after every query parameter, because enresult below is computed
        // from this final URL; a parameter added after this point would not be part of that input.
        HttpUrl requestUrl = httpUrl.build();

        //生成编码结果
        try {
            // enresult is added only when the native library is loaded, and any Throwable from the
            // call leaves the header out instead of failing the request.
            if (NativeGpuImage.loaded) {
                String enresult = NativeGpuImage.l(requestUrl.toString(), random, UuidUtils.getUuid());
                requestBuilder.addHeader("enresult", enresult);
            }
        } catch (Throwable t) {

        }

        // The builder from request.newBuilder() keeps the original method, body and headers; only
        // its URL is replaced.
        requestBuilder.url(requestUrl);
        return requestBuilder;
    }

    /**
     * Passes POST requests to ParamEncryptor.encryptRequest together with the builder. The
     * edit_user and upload_image URLs are skipped, so this method leaves their bodies unchanged.
     */
    private void encodePostBody(Request request, Request.Builder requestBuilder) {
        String url = request.url().toString();
        if ((url == null) ||
                !(url.contains("account/edit_user") || url.contains("topic/upload_image"))) {
            if ("POST".equalsIgnoreCase(request.method())) {
                //需要编码
                ParamEncryptor.encryptRequest(request, requestBuilder);
            }
        }
    }

    private void setCachePolicy(Request request, Request.Builder builder){
        // When connected, or when offline with an empty cache-control string, the request gets
        // FORCE_NETWORK. Offline with a non-empty string, it gets FORCE_CACHE.
        if (NetworkUtils.isConnected()){
            builder.cacheControl(CacheControl.FORCE_NETWORK);
        }else{
            // OkHttp gives an empty string here for a request with no cache directives.
            // FORCE_CACHE answers only from the cache, with a 504 response when nothing is stored.
            String cache = request.cacheControl().toString();
            if (!TextUtils.isEmpty(cache)){
                builder.cacheControl(CacheControl.FORCE_CACHE);
            }else{
                builder.cacheControl(CacheControl.FORCE_NETWORK);
            }
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // addCommonParams must run first, since it creates the builder that the other two steps
        // modify.
        Request.Builder requestBuilder = addCommonParams(request);
        encodePostBody(request, requestBuilder);
        setCachePolicy(request,requestBuilder);
        return chain.proceed(requestBuilder.build());
    }
}
