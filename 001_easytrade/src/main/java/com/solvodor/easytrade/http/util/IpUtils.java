package com.solvodor.easytrade.http.util;

import com.solvodor.common.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * 请求IP工具
 */
public class IpUtils {

    /**
     * 经过代理时取X-Forwarded-For中的第一个地址，否则取连接的远端地址
     */
    public static String getIpFromRequest(HttpServletRequest request) {
        String forwarded = request.getHeader("X-Forwarded-For");
        if (StringUtils.isNotBlank(forwarded) && !"unknown".equalsIgnoreCase(forwarded)) {
            return forwarded.split(",")[0].trim();
        }
        return request.getRemoteAddr();
    }
}
