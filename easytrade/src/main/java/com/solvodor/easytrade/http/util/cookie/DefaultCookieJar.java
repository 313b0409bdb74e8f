/*
 * Adapts CookieStore to OkHttp's CookieJar interface. Cookies from every response are saved, and
 * for each request the store returns only those matching its URL.
 */
package com.solvodor.easytrade.http.util.cookie;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 把响应的cookie存入CookieStore，请求时再带回同一主机
 */
public class DefaultCookieJar implements CookieJar {

    private final CookieStore cookieStore;

    public DefaultCookieJar(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // The response URL is not used when saving; cookie domain and path alone decide later
        // matching.
        cookieStore.add(cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        // Returns a new list built by the store, not its internal one.
        return cookieStore.get(url);
    }
}
