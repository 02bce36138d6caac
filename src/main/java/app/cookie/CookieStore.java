/*
 * Cookie storage contract keyed by request URL: add, replace a batch, read live or copied lists,
 * and remove single cookies, hosts or everything.
 */
package app.cookie;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {

    void addCookie(HttpUrl uri, Cookie cookie);

    List<Cookie> getCookies(HttpUrl uri);

    boolean removeCookie(HttpUrl uri, Cookie cookie);

    boolean removeHost(HttpUrl uri);

    boolean clearAll();

    List<Cookie> getCookiesCopy(HttpUrl uri);

    List<Cookie> getAllCookies();

    void saveCookies(HttpUrl url, List<Cookie> cookies);
}
