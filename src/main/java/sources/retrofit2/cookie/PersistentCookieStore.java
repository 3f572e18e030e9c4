/*
 * Keeps cookies in memory by group key and cookie name, and mirrors each one into
 * SharedPreferences under key|name as its Cookie string. The constructor loads what is stored, add
 * writes to both, refresh clears memory and reloads, and removeAll wipes both.
 */
package sources.retrofit2.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 持久化的 Cookie 存储：按 key（一般为域名）分组，每组按 cookie 名保存，写入 SharedPreferences
 */
public class PersistentCookieStore {
    private static final String COOKIE_PREFS = "cookie_prefs";

    private final SharedPreferences cookiePrefs;
    /**
     * Maps a group key to a map from cookie name to cookie; a cookie with the same name in a group
     * replaces the old one.
     */
    private final Map<String, ConcurrentHashMap<String, Cookie>> cookies = new ConcurrentHashMap<>();

    public PersistentCookieStore(Context context) {
        cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        load();
    }

    public void add(String key, Cookie cookie) {
        ConcurrentHashMap<String, Cookie> group = cookies.get(key);
        if (group == null) {
            // The map is checked again under the lock, so two threads adding the first cookie for
            // a key share a single group.
            synchronized (cookies) {
                group = cookies.get(key);
                if (group == null) {
                    group = new ConcurrentHashMap<>();
                    cookies.put(key, group);
                }
            }
        }
        group.put(cookie.name(), cookie);
        cookiePrefs.edit().putString(key + "|" + cookie.name(), cookie.toString()).apply();
    }

    /**
     * 从持久化存储重新读入
     */
    public void refresh() {
        cookies.clear();
        load();
    }

    public Map<String, Map<String, Cookie>> getAll() {
        // Only the outer map is copied; the inner groups are the live maps.
        return new HashMap<>(cookies);
    }

    public void removeAll() {
        cookies.clear();
        cookiePrefs.edit().clear().apply();
    }

    private void load() {
        for (Map.Entry<String, ?> entry : cookiePrefs.getAll().entrySet()) {
            String prefKey = entry.getKey();
            // The last bar splits the preference key, so a group key may itself contain one.
            // Entries with no key part or with non-string values are skipped.
            int split = prefKey.lastIndexOf('|');
            if (split <= 0 || !(entry.getValue() instanceof String)) {
                continue;
            }
            String key = prefKey.substring(0, split);
            Cookie cookie = decode(key, (String) entry.getValue());
            // Cookies that can't be parsed, or have already expired, are not loaded.
            if (cookie == null || cookie.expiresAt() < System.currentTimeMillis()) {
                continue;
            }
            ConcurrentHashMap<String, Cookie> group = cookies.get(key);
            if (group == null) {
                group = new ConcurrentHashMap<>();
                cookies.put(key, group);
            }
            group.put(cookie.name(), cookie);
        }
    }

    private static Cookie decode(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // The group key serves as the domain when it forms a valid host, otherwise localhost. A
        // domain= attribute in the stored text, matched without case, overrides it.
        String domain = HttpUrl.parse("http://" + key + "/") != null ? key : "localhost";
        for (String part : value.split(";")) {
            String p = part.trim();
            if (p.regionMatches(true, 0, "domain=", 0, 7)) {
                domain = p.substring(7);
            }
        }
        HttpUrl url = HttpUrl.parse("http://" + domain + "/");
        return url == null ? null : Cookie.parse(url, value);
    }
}
