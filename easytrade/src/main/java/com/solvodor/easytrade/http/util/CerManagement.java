/*
 * Supplies certificate contents as streams looked up by path; addCer loads a path so that later
 * getCer calls find it.
 */
package com.solvodor.easytrade.http.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public interface CerManagement {

    //获取证书
    public InputStream getCer(String cerPath) throws UnsupportedEncodingException, IOException;

    void addCer(String cerPath) throws IOException;
}
