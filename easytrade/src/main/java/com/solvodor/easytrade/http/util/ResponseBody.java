package com.solvodor.easytrade.http.util;

import com.solvodor.easytrade.exception.HttpException;

/**
 * http返回
 */
public interface ResponseBody {
    /**
     * 直接返回字符串数据。
     * @return
     */
    public String text() throws HttpException;

    /**
     * 返回字节数组
     * @return
     */
    public byte[] bytes();

    /**
     * 返回对象
     * @param <T>
     * @return
     */
    public <T> T body(Class<T> t) throws HttpException;
}
