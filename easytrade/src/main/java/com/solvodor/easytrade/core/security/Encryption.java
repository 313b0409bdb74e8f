package com.solvodor.easytrade.core.security;

/**
 * 
 * 加密接口
 *
 */
public interface Encryption {

    /**
     * 加密
     * 
     * @param plainText
     * @return 加密后的字符串
     */
    public String encryption(String plainText);

}
