/*
 * Builds configured OkHttp clients. The static getClient overloads set equal connect and read
 * timeouts, turn on retry after connection failure, add an optional connection pool and install a
 * custom TLS socket factory and hostname verifier. Instances wrap one such client for simple
 * asynchronous GET requests.
 */
package com.ixmelia.ilock.android.rest;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkClient {
    /**
     * Public, and also returned by getClient(); assigned once, in a constructor.
     */
    public OkHttpClient client;

    /**
     * utworzenie klienta o sprecyzowanym timeout z jednostką czasową milisekundy
     */
    public OkClient(int timeout) {
        this.client = getClient(timeout, TimeUnit.MILLISECONDS);
    }

    /**
     * tworzy klienta o podanym timeout i jednostce czasowej
     */
    public static OkHttpClient getClient(int timeout, TimeUnit timeUnit) {
        // Delegates with a null pool, so OkHttp's default connection pool is kept.
        return getClient(timeout, timeUnit, null);
    }

    /**
     * tworzy klienta o podanym timeout i jednostce czasowej wraz z connectionPool
     */
    public static OkHttpClient getClient(int timeout, TimeUnit timeUnit, ConnectionPool connectionPool) {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(timeout, timeUnit)
                    .readTimeout(timeout, timeUnit);

            // Only a non-null pool replaces the builder's default, which is what lets the
            // two-argument overload pass null.
            if (connectionPool != null) builder.connectionPool(connectionPool);
            builder.retryOnConnectionFailure(true);


            X509TrustManager tm = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType)
                        throws CertificateException {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType)
                        throws CertificateException {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };

            TrustManager[] trustManagers = new TrustManager[]{tm};
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());
            builder.sslSocketFactory(sslContext.getSocketFactory(), tm);

            return builder.hostnameVerifier(new HostnameVerifier() {

                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            }).build();
        } catch (NoSuchAlgorithmException e) {
            // If the TLS context cannot be created or initialised, a plain client is returned with
            // only the connect timeout set, so the read timeout and pool given above do not apply.
            return new OkHttpClient.Builder().connectTimeout(timeout, timeUnit).build();
        } catch (KeyManagementException e) {
            return new OkHttpClient.Builder().connectTimeout(timeout, timeUnit).build();
        }
    }

    /**
     * tworzy klienta o czasie połączenia do serwera 1500 milisekund
     */
    public OkClient() {
        // A pool that keeps at most one idle connection and evicts it after 250 ms, with 1500 ms
        // connect and read timeouts.
        this.client = getClient(1500, TimeUnit.MILLISECONDS,
                new ConnectionPool(1, 250, TimeUnit.MILLISECONDS));

    }

    /**
     * Builds a plain GET for url and enqueues it, so the method returns at once and callback runs
     * later on an OkHttp worker thread; an invalid url makes Request.Builder.url throw here
     * instead.
     */
    public void run(String url, Callback callback) {
        final Request request = new Request.Builder()
                .url(url)
                .build();

        client.newCall(request).enqueue(callback);
    }

    public OkHttpClient getClient() {
        return client;
    }
}
