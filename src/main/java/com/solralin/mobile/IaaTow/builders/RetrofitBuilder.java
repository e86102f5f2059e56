/*
 * Builds Retrofit instances on top of an OkHttp client that uses a TLS 1.2 socket factory, logs
 * full request and response bodies, follows redirects and uses 60-second timeouts. The constructor
 * stores a Context in a static field that every static getter reads for its base URL string
 * resource. A RetrofitBuilder must therefore be constructed before any getter is called, or
 * context is still null when getResources is called on it. Each getter builds a new HTTP client
 * and Retrofit and overwrites the shared static retrofit field.
 */
package com.solralin.mobile.IaaTow.builders;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.solralin.mobile.IaaTow.R;

import com.solralin.mobile.IaaTow.utilities.Tls12SocketFactory;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitBuilder {
    private static Retrofit retrofit;
    /**
     * Static, so the Context from the most recently constructed RetrofitBuilder is the one every
     * static getter uses.
     */
    static Context context;

    public RetrofitBuilder(Context context) {
        this.context = context;
    }
    /**
     * Acts only when SDK_INT is 16 through 21: the connection specs become a TLS 1.2-only modern
     * spec first, then compatible TLS and cleartext as fallbacks. Any other version gets the
     * builder back unchanged, and an exception is logged and the builder returned as it was.
     */
    public static OkHttpClient.Builder enableTls12OnPreLollipop(OkHttpClient.Builder client) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < 22) {
            try {
                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();

                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(cs);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);

                client.connectionSpecs(specs);
            } catch (Exception exc) {
                Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", exc);
            }
        }

        return client;
    }

    private static OkHttpClient getNewHttpClient() {
        OkHttpClient.Builder client;

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        X509TrustManager trustManager =null;
        SSLContext sslContext = null;

        try {
            // Initialising with a null KeyStore makes the factory use the platform's default
            // trusted certificates.
            TrustManagerFactory trustManagerFactory =   TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            // OkHttp's sslSocketFactory takes a single X509TrustManager, so exactly one is
            // required; the IllegalStateException thrown here is not one of the caught types below
            // and propagates to the caller.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {

                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            trustManager = (X509TrustManager) trustManagers[0];

            sslContext =   SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, new TrustManager[] { trustManager }, null);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        // The SSLContext's socket factory is wrapped in Tls12SocketFactory and paired with the
        // same trust manager; cache(null) turns off response caching.
        client = new OkHttpClient.Builder()
                .sslSocketFactory(new Tls12SocketFactory(sslContext.getSocketFactory()),trustManager)
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .cache(null)
                .addInterceptor(httpLoggingInterceptor)
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS);

        // Runs after the base settings so that, on the older API levels, the connection specs are
        // added to this same builder.
        client = enableTls12OnPreLollipop(client);

        return client.build();
    }


    /**
     * Only Gson is registered against base_url, so every response body must be JSON.
     */
    public static Retrofit getRetrofit() {


        retrofit = new Retrofit.Builder()
                .baseUrl(context.getResources().getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .client(getNewHttpClient())
                .build();
        return retrofit;
    }

    /**
     * Scalars is registered before Gson; Retrofit tries converters in order, so String and
     * primitive bodies go through scalars and other types fall through to Gson. Uses
     * base_url_shop_receipt.
     */
    public static Retrofit getRetrofitForReceiptAndSignature() {

        retrofit=new Retrofit.Builder()
                .baseUrl(context.getResources().getString(R.string.base_url_shop_receipt))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(getNewHttpClient())
                .build();
        return retrofit;
    }


    /**
     * Same converter order as the receipt builder, but against base_url.
     */
    public static Retrofit getRetrofitForAddServ() {


        retrofit = new Retrofit.Builder()
                .baseUrl(context.getResources().getString(R.string.base_url))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(getNewHttpClient())
                .build();
        return retrofit;
    }



}
