/*
 * Keeps cookies in memory in one list that every user of the same instance shares. add replaces
 * older cookies that have the same name, domain and path. get drops expired cookies as it meets
 * them and returns those matching a URL. Both methods synchronize on the instance, so concurrent
 * calls never see the list half-changed.
 */
package com.solvodor.easytrade.http.util.cookie;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 内存中的cookie存储，作为通用bean cookieStore供OkHttp请求共用
 */
public class CookieStore {

    private final List<Cookie> cookies = new ArrayList<Cookie>();

    /**
     * 保存响应设置的cookie，同名、同域、同路径的旧cookie被替换
     */
    public synchronized void add(List<Cookie> newCookies) {
        // Cookies are handled in order, so if the new list holds two with the same name, domain
        // and path, the later one wins.
        for (Cookie cookie : newCookies) {
            Iterator<Cookie> iterator = cookies.iterator();
            while (iterator.hasNext()) {
                Cookie old = iterator.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    // Removal goes through the iterator; removing through the list inside this
                    // loop would throw ConcurrentModificationException.
                    iterator.remove();
                }
            }
            cookies.add(cookie);
        }
    }

    /**
     * 取出发往该地址且未过期的cookie
     */
    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<Cookie>();
        Iterator<Cookie> iterator = cookies.iterator();
        while (iterator.hasNext()) {
            Cookie cookie = iterator.next();
            // An expired cookie is removed here, as it is met, whatever URL was asked for.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                iterator.remove();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }
}
