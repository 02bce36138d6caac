/*
 * OkHttp CookieJar that hands every load and save to a CookieStore supplied at construction; both
 * calls are synchronized on the jar, so one jar never runs them at the same time.
 */
package app.net.cookie;

import java.util.List;

import app.cookie.CookieStore;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class PersistentCookieJar implements CookieJar {

    private CookieStore cookieStore;

    public PersistentCookieJar(CookieStore cookieStore) {
        // A null store is rejected up front rather than failing on the first request.
        if (cookieStore == null)
            throw new IllegalArgumentException("cookieStore can not be null!");
        this.cookieStore = cookieStore;
    }

    public CookieStore getCookieStore() {
        return cookieStore;
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.getCookies(url);
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.saveCookies(url, cookies);
    }

}
