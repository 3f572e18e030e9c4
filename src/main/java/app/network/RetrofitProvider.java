/*
 * Builds the app's single Retrofit client under a class-level lock and exposes the API base URL
 * that requests resolve against. getBaseUrl and onApiHost both read the api.base.url system
 * property. On each call, getRetrofit compares the live client's base URL with getBaseUrl to
 * decide whether to rebuild. The OkHttp client runs CommonParamsInterceptor on every call and
 * CacheControlInterceptor on network responses, backed by a 50 MiB disk cache, the system trust
 * store and a shared cookie jar.
 */
package app.network;

import java.io.File;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;


import com.tortetor.common.utils.AppContext;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import sources.retrofit2.cookie.CookieHelper;

/**
 * Holds one Retrofit instance for the whole process, built on first use and again when the
 * api.base.url setting changes.
 */
public class RetrofitProvider {
    /**
     * Guarded by the RetrofitProvider.class lock in getRetrofit; null until the first call.
     */
    private static Retrofit retrofit;

    /**
     * API 根地址，可由系统属性 api.base.url 指定
     */
    public static String getBaseUrl() {
        // Retrofit requires a base URL whose path ends in '/', so a value set through api.base.url
        // must end that way too.
        return System.getProperty("api.base.url", "https://api.reader.example/v2/");
    }

    /**
     * 其他主机上的接口地址：设置了 api.base.url 时，换成它的 scheme、host 和端口
     */
    public static String onApiHost(String url) {
        String base = System.getProperty("api.base.url");
        // Without the property, URLs on other hosts are used as given.
        if (base == null) {
            return url;
        }
        HttpUrl baseUrl = HttpUrl.get(base);
        // Only the scheme, host and port come from the base; the path, query and fragment of url
        // stay. A base on port 8080 forces 8080 even where url relied on its scheme's default
        // port. HttpUrl.get throws IllegalArgumentException for a string it can't parse.
        return HttpUrl.get(url).newBuilder().scheme(baseUrl.scheme()).host(baseUrl.host()).port(baseUrl.port()).build().toString();
    }

    public static Retrofit getRetrofit() {
        synchronized (RetrofitProvider.class){
            // Rebuilt when the api.base.url setting has changed since the last build.
            if (retrofit == null || !retrofit.baseUrl().toString().equals(getBaseUrl())) {
                // The cache directory comes from the application context, which ensureInitialized
                // must set up first.
                AppContext.ensureInitialized();
                File cacheDir = AppContext.getContext().getCacheDir();
                File cacheFile = new File(cacheDir, "cache");
                // 缓存大小 50M
                // A rebuild keeps the open cache while it is on the same directory.
                Cache old = retrofit != null ? ((OkHttpClient) retrofit.callFactory()).cache() : null;
                // The cast holds because this class always builds Retrofit with an OkHttpClient.
                // Reusing the old Cache matters because OkHttp expects one open Cache per
                // directory; 50 * 1024 * 1024 = 52,428,800 bytes.
                Cache cache = old != null && old.directory().equals(cacheFile)
                        ? old
                        : new Cache(cacheFile, 50 * 1024 * 1024);

                X509TrustManager trustManager = null;
                SSLContext sc = null;
                try {
                    // 使用系统默认的证书校验
                    TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    // A null KeyStore makes the factory use the platform's default trusted
                    // certificates.
                    factory.init((KeyStore) null);
                    // Only the first trust manager is used, and that same one goes to both the
                    // SSLContext and the OkHttp builder.
                    trustManager = (X509TrustManager) factory.getTrustManagers()[0];
                    sc = SSLContext.getInstance("SSL");
                    sc.init(null, new TrustManager[]{ trustManager }, new SecureRandom());
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                } catch (KeyStoreException e) {
                    e.printStackTrace();
                }

                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // addInterceptor runs CommonParamsInterceptor once per call, before any cache
                // lookup. addNetworkInterceptor runs CacheControlInterceptor only on real network
                // exchanges, so the cache stores its rewritten headers.
                builder.addInterceptor(new CommonParamsInterceptor())
                        .addNetworkInterceptor(new CacheControlInterceptor())
                        .sslSocketFactory(sc.getSocketFactory(), trustManager)
                        .cache(cache)
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .cookieJar(CookieHelper.getInstance());

                OkHttpClient client = builder.build();
                Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                // Retrofit tries converter factories in the order they are added, so
                // the app's ParserBean converter is asked first and Gson's own factory gets what it declines.
                retrofitBuilder.client(client)
                        .baseUrl(getBaseUrl())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(app.retrofit.gson.GsonConverterFactory.createDefault())
                        .addConverterFactory(GsonConverterFactory.create());
                // The new instance replaces the stored one; a Retrofit obtained earlier keeps
                // using its old client.
                retrofit = retrofitBuilder.build();
            }

            return retrofit;
        }
    }
}
