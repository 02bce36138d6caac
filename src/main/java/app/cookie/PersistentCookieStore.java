/*
 * Persists cookies in a private SharedPreferences file and mirrors them in a map from host to a
 * map from name@domain key to cookie. Each host has a preferences entry holding its comma-joined
 * keys, and each cookie has an entry "cookie_" plus its key holding the encoded cookie. The
 * constructor rebuilds the map from those entries, and every write updates both the map and the
 * preferences. Expired cookies are dropped when added or read, and reading also deletes them from
 * storage.
 */
package app.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obtenia.ydlnet.builder.cookie.SerializableCookie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class PersistentCookieStore implements CookieStore {

    private static final String COOKIE_KEY_PREFIX = "cookie_";
    private static final String PREFS_NAME = "rx_http_utils_cookie";
    /**
     * Inner keys are name@domain, so two cookies with the same name but different domains both
     * stay under one host; the inner maps are concurrent so entries can be removed while
     * iterating.
     */
    private final Map<String, ConcurrentHashMap<String, Cookie>> cookies;

    private final SharedPreferences prefs;

    @SuppressWarnings("unchecked")
    public PersistentCookieStore(Context context) {
        // 根据name名称获取SharedPreferences对象。 如果不存在则创建它 MODE_PRIVATE: 私有,指定该SharedPreferences数据只能被本应用程序读 写
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        cookies = new HashMap<>();
        // 遍历 SharedPreferences 中存储的数据, host域名作为key, 该host对应的cookie名称(逗号分隔)为value
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // 跳过key以cookie_开头的数据
            if (null != entry.getValue() && !entry.getKey().startsWith(COOKIE_KEY_PREFIX)) {
                // 解析拆分存在的cookie数据
                String[] cookieNames = TextUtils.split((String) entry.getValue(), ",");
                for (String name : cookieNames) {
                    // 根据key为 cookie_ 对应的value 取出对应的cookie 字符串
                    String encodedCookie = prefs.getString(COOKIE_KEY_PREFIX + name, null);
                    if (encodedCookie != null) {
                        // 解析获取cookie,然后存入cookies中
                        Cookie decodedCookie = SerializableCookie.decodeCookie(encodedCookie);
                        if (decodedCookie != null) {
                            if (!cookies.containsKey(entry.getKey()))
                                cookies.put(entry.getKey(), new ConcurrentHashMap<>());
                            cookies.get(entry.getKey()).put(name, decodedCookie);
                        }
                    }
                }
            }
        }
    }

    /**
     * Example: a cookie named sid for domain d gets the key "sid@d", used both in the map and
     * after the cookie_ prefix.
     */
    private String cookieKey(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain();
    }

    private static boolean isExpired(Cookie cookie) {
        // A cookie whose expiry time is already before the current wall-clock millisecond counts
        // as expired.
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    /**
     * The host's map must exist, which addCookie guarantees. The host entry is rewritten with the
     * full current key set, not just the new key, so it always lists every cookie kept for that
     * host.
     */
    private void persistCookie(HttpUrl url, Cookie cookie, String name) {
        cookies.get(url.host()).put(name, cookie);
        SharedPreferences.Editor prefsWriter = prefs.edit();
        prefsWriter.putString(url.host(), TextUtils.join(",", cookies.get(url.host()).keySet()));
        prefsWriter.putString(COOKIE_KEY_PREFIX + name, SerializableCookie.encodeCookie(url.host(), cookie));
        prefsWriter.apply();
    }

    @Override
    public synchronized List<Cookie> getCookies(HttpUrl url) {
        List<Cookie> ret = new ArrayList<>();
        if (!cookies.containsKey(url.host())) {
            return ret;
        }
        // Expired cookies are removed from the map and from preferences during this loop; the
        // ConcurrentHashMap iterator tolerates that, where a plain HashMap would throw
        // ConcurrentModificationException.
        for (Cookie cookie : cookies.get(url.host()).values()) {
            if (isExpired(cookie)) {
                removeCookie(url, cookie);
            } else {
                ret.add(cookie);
            }
        }
        return ret;
    }
    @Override
    public synchronized List<Cookie> getCookiesCopy(HttpUrl uri) {
        List<Cookie> ret = new ArrayList<>();
        Map<String, Cookie> map = cookies.get(uri.host());
        if (null != map) {
            ret.addAll(map.values());
        }
        return ret;
    }

    @Override
    public synchronized boolean removeCookie(HttpUrl url, Cookie cookie) {
        if (!cookies.containsKey(url.host())) {
            return false;
        }
        // The lookup key is rebuilt from name and domain, so any cookie with the same name and
        // domain removes the stored entry.
        String name = cookieKey(cookie);
        if (cookies.get(url.host()).containsKey(name)) {
            cookies.get(url.host()).remove(name);

            SharedPreferences.Editor prefsWriter = prefs.edit();
            if (prefs.contains(COOKIE_KEY_PREFIX + name)) {
                prefsWriter.remove(COOKIE_KEY_PREFIX + name);
            }
            // The host entry is rewritten with the remaining keys; when none are left it is stored
            // as an empty string rather than removed.
            prefsWriter.putString(url.host(), TextUtils.join(",", cookies.get(url.host()).keySet()));
            prefsWriter.apply();
            return true;
        }
        return false;
    }

    @Override
    public synchronized void saveCookies(HttpUrl url, List<Cookie> urlCookies) {
        // Each cookie goes through addCookie, so each is replaced by key, filtered for expiry and
        // persisted on its own.
        for (Cookie cookie : urlCookies) {
            addCookie(url, cookie);
        }
    }


    @Override
    public synchronized List<Cookie> getAllCookies() {
        List<Cookie> ret = new ArrayList<>();
        for (String key : cookies.keySet())
            ret.addAll(cookies.get(key).values());
        return ret;
    }

    @Override
    public synchronized boolean clearAll() {
        // Empties the whole preferences file, including any entry that isn't a cookie, besides the
        // in-memory map.
        cookies.clear();
        // 获取preferences.Editor用于编辑SharedPreferences
        // 它使用apply()函数提交数据到内存中
        // 使它立刻生效，而且使用 apply() 数据会马上
        // 写到 "内存"中不过会异步写到磁盘上
        SharedPreferences.Editor prefsWriter = prefs.edit();
        //清除SharedPreferences中的所有数据
        prefsWriter.clear();
        //将所有的添加到SharedPreferences中的数据提交
        prefsWriter.apply();
        return true;
    }

    @Override
    public synchronized boolean removeHost(HttpUrl url) {
        if (!cookies.containsKey(url.host())) {
            return false;
        }
        // The host's cookie keys are taken as the map entry is removed, so each cookie_ entry and
        // the host entry can then be deleted from preferences.
        Set<String> cookieNames = cookies.remove(url.host()).keySet();

        SharedPreferences.Editor prefsWriter = prefs.edit();
        for (String name : cookieNames) {
            if (prefs.contains(COOKIE_KEY_PREFIX + name)) {
                prefsWriter.remove(COOKIE_KEY_PREFIX + name);
            }
        }
        prefsWriter.remove(url.host());
        prefsWriter.apply();
        return true;
    }

    @Override
    public synchronized void addCookie(HttpUrl url, Cookie cookie) {
        // 判断是否已有url.host对应的cookie集合
        if (!cookies.containsKey(url.host())) {
            // 如果url.host()中没有找到对应的的key值，即不存在数据，则创建
            cookies.put(url.host(), new ConcurrentHashMap<>());
        }
        // An already expired cookie deletes any stored cookie with the same name and domain
        // instead of being saved. The host map created above is left in place even when empty.
        if (isExpired(cookie)) {
            removeCookie(url, cookie);
        } else {
            // 以 name@domain 为key保存cookie
            persistCookie(url, cookie, cookieKey(cookie));
        }
    }

}
