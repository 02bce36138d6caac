/*
 * Keeps cookies in memory only, in a HashMap from host name to a list of cookies. Every method is
 * synchronized on the store. getCookies hands out the stored list itself and creates it on first
 * use, while getCookiesCopy and getAllCookies return fresh lists. Nothing survives the process.
 */
package app.cookie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class MemoryCookieStore implements CookieStore {

    private final Map<String, List<Cookie>> cookies;

    public MemoryCookieStore() {
        cookies = new HashMap<>();
    }

    @Override
    public synchronized List<Cookie> getCookies(HttpUrl uri) {
        //取出指定Host对应的 所有cookie
        List<Cookie> ret = cookies.get(uri.host());
        if (null == ret) {
            ret = new ArrayList<>();
            cookies.put(uri.host(), ret);
        }
        return ret;
    }

    @Override
    public synchronized List<Cookie> getCookiesCopy(HttpUrl uri) {
        List<Cookie> ret = new ArrayList<>();
        List<Cookie> old = cookies.get(uri.host());
        if (null != old) {
            ret.addAll(old);
        }
        return ret;
    }

    @Override
    public synchronized boolean removeCookie(HttpUrl url, Cookie cookie) {
        List<Cookie> hostCookies = cookies.get(url.host());
        if (cookie != null) {
            return hostCookies.remove(cookie);
        }
        return false;
    }


    @Override
    public synchronized void saveCookies(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> oldCookies = this.cookies.get(url.host());
        List<Cookie> deleteCookies = new ArrayList<>();
        for (Cookie newCookie : cookies) {
            for (Cookie oldCookie : oldCookies) {
                if (newCookie.name().equals(oldCookie.name())) {
                    //标记需要删除的cookie
                    deleteCookies.add(oldCookie);
                }
            }
        }
        oldCookies.removeAll(deleteCookies);
        oldCookies.addAll(cookies);
    }

    @Override
    public synchronized List<Cookie> getAllCookies() {
        List<Cookie> ret = new ArrayList<>();
        for (String key : cookies.keySet()) {
            ret.addAll(cookies.get(key));
        }
        return ret;
    }

    @Override
    public synchronized boolean clearAll() {
        cookies.clear();
        return true;
    }

    @Override
    public synchronized boolean removeHost(HttpUrl url) {
        return cookies.remove(url.host()) != null;
    }

    @Override
    public synchronized void addCookie(HttpUrl url, Cookie cookie) {
        List<Cookie> oldCookies = cookies.get(url.host());
        List<Cookie> deleteCookies = new ArrayList<>();
        for (Cookie oldCookie : oldCookies) {
            if (cookie.name().equals(oldCookie.name())) {
                deleteCookies.add(oldCookie);
            }
        }
        oldCookies.removeAll(deleteCookies);
        oldCookies.add(cookie);
    }
}
