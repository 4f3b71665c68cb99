/*
 * Installs TLS settings on an OkHttpClient.Builder: an SSLContext backed by one of two
 * X509TrustManager wrappers, plus a hostname verifier. Both wrappers pass server chains to the
 * platform's default X509TrustManager and throw when none could be found; SystemTrustManager
 * additionally, when SdkConfig.checkCertificates is set, reports failed checks and reports
 * accepted chains whose leaf issuer name contains one of two fixed strings. HostVerifier runs the
 * platform verifier first and can then require the peer host to contain the configured domain. The
 * managers and verifier are static and shared by every builder configured here.
 */
package com.bravirel.android.support.libsdk.http.core;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import com.bravirel.android.support.libsdk.SdkConfig;
import com.bravirel.android.support.libsdk.SdkErrorLogger;

public class SslConfigurer
{

    /**
     * Built once when the class loads and shared by every client configured through
     * applySystemTrust.
     */
    private static X509TrustManager systemTrustManager = new SystemTrustManager();

    private static X509TrustManager trustAllManager = new TrustAllManager();

    private static HostnameVerifier hostnameVerifier = new HostVerifier();

    /**
     * Returns the first X509TrustManager from the default factory initialised with the system key
     * store, or null if the factory or key store fails.
     */
    private static X509TrustManager platformTrustManager()
    {
        try
        {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager trustManager : tmf.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        } catch (KeyStoreException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public static void applySystemTrust(@NonNull OkHttpClient.Builder clientBuilder) {
        try
        {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // OkHttp takes the matching X509TrustManager alongside the socket factory; if either
            // setup step throws, the builder keeps its previous socket factory and verifier.
            sslContext.init(null, new TrustManager[]{systemTrustManager}, null);
            clientBuilder.sslSocketFactory(sslContext.getSocketFactory(), systemTrustManager);
            clientBuilder.hostnameVerifier(hostnameVerifier);
        } catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        } catch (KeyManagementException e)
        {
            e.printStackTrace();
        }
    }

    public static void applyTrustAll(@NonNull OkHttpClient.Builder clientBuilder)
    {
        try
        {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Same setup as applySystemTrust, with TrustAllManager.
            sslContext.init(null, new TrustManager[]{trustAllManager}, null);
            clientBuilder.sslSocketFactory(sslContext.getSocketFactory(), trustAllManager);
            clientBuilder.hostnameVerifier(hostnameVerifier);
        } catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        } catch (KeyManagementException e)
        {
            e.printStackTrace();
        }
    }



    private static class TrustAllManager implements X509TrustManager
    {

        /**
         * Resolved once per instance; null when no platform manager exists, which makes every
         * server check fail.
         */
        private final X509TrustManager delegate = platformTrustManager();

        @SuppressLint("TrustAllX509TrustManager")
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
        {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
        {
            if (delegate == null)
            {
                throw new CertificateException("No X509TrustManager available");
            }
            // Server chains get the platform's normal validation.
            delegate.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers()
        {
            return new X509Certificate[0];
        }
    }


    private static class SystemTrustManager implements X509TrustManager
    {

        /**
         * Stays null if the factory setup throws, and then checkServerTrusted rejects every chain.
         */
        private X509TrustManager delegate = null;

        SystemTrustManager()
        {
            try
            {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);

                TrustManager[] trustManagers = tmf.getTrustManagers();
                delegate = findX509Manager(trustManagers);
            } catch (NoSuchAlgorithmException e)
            {
                e.printStackTrace();
            } catch (KeyStoreException e)
            {
                e.printStackTrace();
            }
        }

        @SuppressLint("TrustAllX509TrustManager")
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {}

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
        {

            if (delegate == null)
            {
                throw new CertificateException("No X509TrustManager available");
            }
            // With checkCertificates on, a failed check is reported before it is rethrown and an
            // accepted chain is also inspected; with it off, the platform result passes on without
            // any reporting.
            if (SdkConfig.checkCertificates){
                verifyWithDelegate(chain, authType);
                logProxyIssuer(chain, authType);
            } else {
                delegate.checkServerTrusted(chain, authType);
            }
        }

        private void verifyWithDelegate(X509Certificate[] chain, String authType) throws CertificateException
        {
            if (delegate != null)
            {
                try
                {
                    //验证证书是否可信
                    delegate.checkServerTrusted(chain, authType);
                } catch (CertificateException e)
                {
                    e.printStackTrace();
                    String issuerDN = "";
                    if (chain != null && chain.length > 0  ){
                        // Reports the issuer of the first certificate; a null or empty chain
                        // reports an empty issuer.
                        issuerDN = chain[0].getIssuerDN().toString();
                    }
                    SdkErrorLogger.report("X509", "X509_ERROR", "model", android.os.Build.MODEL, "issuerDN", issuerDN, "exception", e.toString());
                    // Rethrown after reporting so the handshake still fails.
                    throw e;
                }
            }
        }

        private void logProxyIssuer(X509Certificate[] chain, String authType) throws CertificateException
        {
            // Only reached after the chain passed verification, so this reports issuers the device
            // already trusts; it never rejects a chain.
            if (chain != null && chain.length > 0)
            {
                String issuerName = chain[0].getIssuerDN().getName();
                // Plain substring test of the first certificate's issuer name against two fixed
                // strings.
                if (issuerName != null && (issuerName.contains("Charles") || issuerName.contains("Fiddler")))
                {
                    SdkErrorLogger.report("X509", "HTTPS_PROXY:", "model", android.os.Build.MODEL, "issuerName", issuerName);
                }
            }
        }


        @Override
        public X509Certificate[] getAcceptedIssuers()
        {
            return new X509Certificate[0];
        }

        private  X509TrustManager findX509Manager(TrustManager[] trustManagers) {
            for (TrustManager trustManager : trustManagers) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager)trustManager;
                }
            }
            return null;
        }
    }

    private static class HostVerifier implements HostnameVerifier
    {
        @Override
        public boolean verify(String hostname, SSLSession session)
        {
            // The platform hostname check must pass first; the domain check below can only narrow
            // it.
            if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session))
            {
                return false;
            }
            // The provider is read on every handshake; when enabled, the peer host must contain
            // the configured domain as a substring, unlike CookieStore.isInDomain, which matches
            // the domain itself or a subdomain suffix.
            return SdkConfig.provider.isHostCheckEnabled() ? session.getPeerHost().contains(SdkConfig.provider.getDomain()) : true;
        }
    }

}
