/*
 * Keeps certificate file bytes in a static map keyed by path and shared by every instance: addCer
 * reads a file once and stores its bytes, and getCer returns a fresh ByteArrayInputStream over
 * those bytes, loading the file on a miss.
 */
package com.solvodor.easytrade.http.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.io.IOUtils;

/**
 * 证书信息存在内存中
 */
public class LocalCerManagement implements CerManagement {
    private static Map<String, byte[]> cers = new Hashtable<String, byte[]>();

    /**
     * 通过路径获取证书流
     * @param cerPath
     * @return
     * @throws IOException
     */
    @Override
    public InputStream getCer(String cerPath) throws IOException {
        byte[] cer = cers.get(cerPath);
        if (cer == null) {
            // Once addCer has run, the path is cached and the recursive call returns at once; a
            // missing or unreadable file throws IOException instead of returning null.
            addCer(cerPath);
            return getCer(cerPath);
        }

        return new ByteArrayInputStream(cer);
    }

    @Override
    public void addCer(String cerPath) throws IOException {
        // Paths already loaded are not read again.
        byte[] cer = cers.get(cerPath);
        if (cer != null) {
            return;
        }

        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(new File(cerPath));

            cer = IOUtils.toByteArray(fileInputStream);
            cers.put(cerPath, cer);
        } finally {
            if (fileInputStream != null) {
                fileInputStream.close();
            }
        }
    }
}
