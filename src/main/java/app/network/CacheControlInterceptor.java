/*
 * OkHttp interceptor that rewrites the Cache-Control header of each response based on connectivity
 * when the response arrives, so that responses stay cacheable for 28 days. RetrofitProvider
 * installs it as a network interceptor.
 */
package app.network;

import androidx.annotation.NonNull;

import com.tortetor.common.utils.NetworkUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 应用缓存拦截器
 */
public class CacheControlInterceptor implements Interceptor {
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        // The request goes out unchanged; only the headers of the returned response are rewritten.
        Response originalResponse = chain.proceed(request);
        if (NetworkUtils.isConnected()) {
            //add cache header
            int maxCacheTime = 60 * 60 * 24 * 28;
            Response.Builder builder = originalResponse.newBuilder();
            builder.header("Cache-Control", "public, max-age=" + maxCacheTime);
            builder.removeHeader("Pragma");
            builder.removeHeader("Retrofit");
            originalResponse = builder.build();
        } else {
            //add offline cache
            int maxStale = 60 * 60 * 24 * 28;
            Response.Builder builder = originalResponse.newBuilder();
            // Offline, the response is marked only-if-cached with a 28-day max-stale window.
            builder.header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale);
            builder.removeHeader("Pragma");
            originalResponse = builder.build();
        }
        return originalResponse;
    }
}
