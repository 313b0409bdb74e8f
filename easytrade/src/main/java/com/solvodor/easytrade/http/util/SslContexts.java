/*
 * Builds a TLS client setup from certificate streams. Every given X.509 certificate goes into an
 * in-memory trust store that decides which servers are trusted. An optional client key store
 * supplies the certificate presented to servers that ask for one. tryParse turns both into an
 * SSLContext and returns its socket factory together with the trust manager, bundled in SslConfig.
 */
package com.solvodor.easytrade.http.util;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 根据证书流构建SSL上下文
 */
public class SslContexts {

    /**
     * @param certificates 信任的X.509证书流
     * @param keyStore 客户端证书库流，可为null
     * @param keyPassword 客户端证书库密码
     * @param keyStoreType 客户端证书库类型，为null时使用PKCS12
     */
    public static SslConfig tryParse(InputStream[] certificates, InputStream keyStore, String keyPassword,
            String keyStoreType) throws Exception {
        // Each generateCertificate call reads one certificate from its stream. The streams are not
        // closed here, so the caller still owns them.
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with a null stream creates an empty store. A KeyStore must be loaded before
        // entries can be set. An empty certificates array leaves the store empty, so no server is
        // trusted, and a null array fails on length.
        trustStore.load(null, null);
        for (int i = 0; i < certificates.length; i++) {
            Certificate certificate = factory.generateCertificate(certificates[i]);
            // Aliases are built from the index, such as cer0 and cer1, so no two certificates
            // overwrite each other's entry.
            trustStore.setCertificateEntry("cer" + i, certificate);
        }
        TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustFactory.init(trustStore);
        // The cast holds for the default PKIX factory, whose first trust manager is an
        // X509TrustManager.
        X509TrustManager trustManager = (X509TrustManager) trustFactory.getTrustManagers()[0];
        // Stays null when no key store stream is given. SSLContext.init then uses the provider's
        // default key manager lookup instead of a client certificate.
        KeyManager[] keyManagers = null;
        if (keyStore != null) {
            // A null password becomes an empty char array. The same array opens the store and, in
            // the key manager factory, the private key entries.
            char[] password = keyPassword == null ? new char[0] : keyPassword.toCharArray();
            // With no type given, the store is read as PKCS12.
            KeyStore clientStore = KeyStore.getInstance(keyStoreType == null ? "PKCS12" : keyStoreType);
            clientStore.load(keyStore, password);
            KeyManagerFactory keyFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyFactory.init(clientStore, password);
            keyManagers = keyFactory.getKeyManagers();
        }
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // The trust store built above replaces the platform's default trust. A null SecureRandom
        // lets the provider choose its own.
        sslContext.init(keyManagers, new X509TrustManager[] { trustManager }, null);
        // The trust manager returned is the same instance the context was built with.
        return new SslConfig(sslContext.getSocketFactory(), trustManager);
    }

    /**
     * Immutable pair of the socket factory and the trust manager from one tryParse call.
     */
    public static class SslConfig {

        private final SSLSocketFactory sslSocketFactory;

        private final X509TrustManager x509TrustManager;

        public SslConfig(SSLSocketFactory sslSocketFactory, X509TrustManager x509TrustManager) {
            this.sslSocketFactory = sslSocketFactory;
            this.x509TrustManager = x509TrustManager;
        }

        public SSLSocketFactory getSslSocketFactory() {
            return sslSocketFactory;
        }

        public X509TrustManager getX509TrustManager() {
            return x509TrustManager;
        }
    }
}
