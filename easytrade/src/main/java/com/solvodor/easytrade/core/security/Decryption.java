package com.solvodor.easytrade.core.security;

/**
 * 解密接口
 *
 */
public interface Decryption {

    /**
     * 解密
     *
     * @param encryptedText
     * @return 解密后的字符串
     */
    public String decryption(String encryptedText);

}
