/*
 * Keeps login cookies for the HTTP client in one process-wide instance backed by a
 * PersistentCookieStore. A response is saved only when it carries a persistent cookie for every
 * app key, and it is stored under one fixed key rather than per host. Requests read that stored
 * set, or a fallback host entry, and each cookie is re-issued for the request's host.
 * getValidCookieMap is the shared check behind loading, hasValidCookie, scheduleRefresh and
 * getTokens.
 */
package sources.retrofit2.cookie;

import android.app.Application;

import com.tortetor.common.CommonConstants;
import com.tortetor.common.utils.AppContext;
import com.tortetor.common.utils.LogUtils;

import app.network.RetrofitProvider;

import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieHelper implements CookieJar {
    private final PersistentCookieStore cookieStore;
    private static CookieHelper instance;
    private Disposable disposable;

    private CookieHelper() {
        AppContext.ensureInitialized();
        Application context = AppContext.getApplication();
        cookieStore = new PersistentCookieStore(context);
    }

    /**
     * The outer check skips the lock once the instance exists, and the inner check stops two
     * threads that both saw null from building two stores.
     */
    public static CookieHelper getInstance() {
        if (instance == null) {
            synchronized (RetrofitProvider.class) {
                if (instance == null) {
                    instance = new CookieHelper();
                }
            }
        }

        return instance;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Null means the response lacks the full app-key set, and then nothing is stored, so a
        // partial set never replaces the saved one.
        List<Cookie> appCookies = getValidCookies(cookies);
        if(appCookies != null){
            for(Cookie cookie : appCookies){
                LogUtils.e("CookieManger", "Cookie:", cookie.name() + "=" + cookie.value());
                // Every cookie goes under cookieKey whatever url it came from, and
                // getValidCookieMap reads that entry first.
                cookieStore.add(cookieKey, cookie);
            }
        }else {
            StringBuilder cookieBuilder = new StringBuilder();
            if(cookies != null && !cookies.isEmpty()){
                for (Cookie cookie : cookies){
                    cookieBuilder.append(cookie.toString()).append("----");
                }
            }
        }

    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        Map<String, Cookie> cookieMap = getValidCookieMap();
        if (cookieMap != null && !cookieMap.isEmpty()) {
            for (Cookie cookie : cookieMap.values()) {
                // Only the name and value are copied, with the domain set to the request host; an
                // incomplete stored set yields an empty list.
                Cookie.Builder builder = new Cookie.Builder();
                builder.name(cookie.name());
                builder.value(cookie.value());
                builder.domain(url.host());
                cookies.add(builder.build());
            }
        }
        return cookies;
    }


    private List<Cookie> getValidCookies(final List<Cookie> cookies) {
        List<Cookie> cookieList = null;
        // Fewer than two cookies are skipped outright, non-persistent cookies are dropped, and
        // names match app keys ignoring case.
        if(cookies != null && cookies.size() >=2){
            for(Cookie cookie : cookies){
                if(cookie.persistent()){
                    for(String appKey : CommonConstants.appKeys){
                        if(appKey.equalsIgnoreCase(cookie.name())){
                            if(cookieList == null){
                                cookieList = new ArrayList<>();
                            }
                            cookieList.add(cookie);
                        }
                    }
                }
            }
        }

        // Accepted only when the number of matches equals the number of app keys; with two keys,
        // both must have matched.
        if(cookieList != null && cookieList.size() ==   CommonConstants.appKeys.length ){
            return cookieList;
        }
        return null;

    }

    private boolean hasAllRequiredCookies(Map<String, Cookie> cookies) {
        if (cookies != null && !cookies.isEmpty()) {
            for (int i = 0; i < CommonConstants.appKeys.length; i++) {
                String key = CommonConstants.appKeys[i];
                // Lookup uses exact map keys, and a null or empty map counts as incomplete.
                if (!cookies.containsKey(key)) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    private void refreshCookies(Integer integer) throws Exception {
        cookieStore.refresh();
    }

    private final static String cookieKey = "TORTETOR_COOKIE_KEY";

    public void scheduleRefresh() {
        // No refresh runs without a complete stored set, and an earlier pending refresh is
        // disposed so only the latest runs on the io scheduler.
        if (hasValidCookie()) {

            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }

            disposable = Flowable
                    .just(0)
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(integer -> refreshCookies(integer));
            disposable.isDisposed();

        }

    }

    public void clearCookies() {
        cookieStore.removeAll();
    }

    public boolean hasValidCookie() {
        return getValidCookieMap() != null;
    }


    public Map<String, Cookie> getValidCookieMap() {
        Map<String, Map<String, Cookie>> cookies = cookieStore.getAll();
        Map<String, Cookie> cookieMap = cookies.get(cookieKey);

        //优先从 cookieKey 获取
        if (hasAllRequiredCookies(cookieMap)) {
            return cookieMap;
        } else {//若不存在，则从备用域名获取
            cookieMap = cookies.get("apiv2.manhua.weibo.com");

            if (hasAllRequiredCookies(cookieMap)) {
                return cookieMap;
            }
        }
        return null;
    }

    public String[] getTokens() {
        // Slot 0 takes the first app key's value and slot 1 the second's; a slot stays null when
        // there is no valid set or that cookie is absent.
        String[] tokens = new String[2];
        Map<String, Cookie> cookieMap = getValidCookieMap();
        if (cookieMap != null && !cookieMap.isEmpty()) {
            Cookie suCookie = cookieMap.get(CommonConstants.appKeys[0]);
            if (suCookie != null) {
                tokens[0] = suCookie.value();
            }

            Cookie spCookie = cookieMap.get(CommonConstants.appKeys[1]);
            if (spCookie != null) {
                tokens[1] = spCookie.value();
            }
        }
        return tokens;
    }
}
