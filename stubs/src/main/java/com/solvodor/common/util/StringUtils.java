/*
 * Stand-in for the maker's common library (com.solvodor.common.util), which is not published: only
 * the members easytrade calls, written from those callers.
 */
package com.solvodor.common.util;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null、空串或只有空白字符时为true
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
