/*
 * An Apache SSLSocketFactory subclass that makes its sockets from its own SSLContext, held in
 * sslContext, rather than from the superclass. The KeyStore constructor builds a TLS context with
 * one trust manager. That manager first checks the server certificate's validity dates and then
 * hands chain verification to the platform's default X509TrustManager. The SSLContext constructor
 * uses the context it is given. Both createSocket overrides go through
 * sslContext.getSocketFactory(), so the keystore passed to super does not affect the sockets these
 * methods return.
 */
package com.solralin.mobile.IaaTow.utilities;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class MySSLSocketFactory extends SSLSocketFactory {
    SSLContext sslContext;

    public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        // The parent constructor needs the keystore, but the context used for sockets is built
        // below.
        super(truststore);
        sslContext = SSLContext.getInstance("TLS");

        // the platform trust manager verifies the server chain against the system CAs
        final X509TrustManager platformTrustManager = findPlatformTrustManager();

        X509TrustManager tm = new X509TrustManager() {
            public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) throws java.security.cert.CertificateException {
            }

            public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) throws java.security.cert.CertificateException {
                try {
                    // chain[0] is the server's own certificate. checkValidity throws when the
                    // current time falls outside its validity period, and that exception is
                    // rethrown as a CertificateException.
                    chain[0].checkValidity();
                } catch (Exception e) {
                    throw new CertificateException("Certificate not valid or trusted.");
                }
                // Without a platform X509 manager, every server is rejected instead of being
                // accepted unchecked.
                if (platformTrustManager == null) {
                    throw new CertificateException("Certificate not valid or trusted.");
                }
                platformTrustManager.checkServerTrusted(chain, authType);
            }

            public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                return null;
            }
        };
        // Null key managers mean no client certificate is offered. Null randomness means the
        // default SecureRandom is used.
        sslContext.init(null, new TrustManager[]{tm}, null);
    }

    public MySSLSocketFactory(SSLContext sslcontext) throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException {
        // The parent gets a null keystore; the supplied context replaces the one created on the
        // next line.
        super((KeyStore) null);
        sslContext = SSLContext.getInstance("TLS");
        sslContext = sslcontext;
    }

    /**
     * Initializing with a null KeyStore loads the system's default trust store. The first
     * X509TrustManager found is returned, or null if there is none.
     */
    private static X509TrustManager findPlatformTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
        // Layers TLS over an already connected socket, such as one opened through a proxy.
        // autoClose decides whether closing the TLS socket also closes the underlying one.
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
