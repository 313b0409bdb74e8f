/*
 * Reports the client address of a servlet request.
 */
package com.solvodor.easytrade.http.util;

import javax.servlet.http.HttpServletRequest;

/**
 * 请求IP工具
 */
public class IpUtils {

    /**
     * 取连接的远端地址
     */
    public static String getIpFromRequest(HttpServletRequest request) {
        // Returns the address of the direct peer of the connection as the servlet container sees
        // it. No forwarding header is read.
        return request.getRemoteAddr();
    }
}
