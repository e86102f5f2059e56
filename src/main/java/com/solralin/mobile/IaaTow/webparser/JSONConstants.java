/*
 * Builds JSON POST requests against the app's configured base URL. It also wraps an HTTP client so
 * that HTTPS connections use a TLS context whose server check first tests the leaf certificate's
 * validity dates and then defers to the platform's default trust manager. Single-letter status
 * codes are kept here as well.
 */
package com.solralin.mobile.IaaTow.webparser;

import android.content.Context;
import android.util.Log;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.utilities.MySSLSocketFactory;

import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class JSONConstants {

	/**
	 * Codes for picked-up, delivered and assigned; the fields are public and not final, so any
	 * code can reassign them.
	 */
	public static String PICKED_UP_STATS = "p";
	public static String DELIVERED_STATS = "d";
	public static String ASSIGNED_STATS = "a";

	/**
	 * The URL is the base_url string resource followed directly by urlStr with no separator added,
	 * so urlStr must carry any needed slash. Both the URL and the body are logged at error level.
	 */
	public static HttpPost createRequest(Context context, JSONObject jsonObject, String urlStr) throws UnsupportedEncodingException {
		HttpPost httpPost = new HttpPost(context.getString(R.string.base_url) + urlStr);
		Log.e("base_url *** ", context.getString(R.string.base_url) + urlStr);
		// The serialized text is sent as produced, with its escapes kept.
		String requestString = jsonObject.toString();
		Log.e("RequestString *** ", "" + requestString);
		StringEntity postEntity = new StringEntity(requestString, "UTF8");
		httpPost.setEntity(postEntity);
		httpPost.setHeader("Accept", "application/json");
		httpPost.setHeader("Content-type", "application/json");

		return httpPost;
	}

	/**
	 * Registers the TLS socket factory as the "https" scheme on port 443 in the passed client's
	 * own connection manager. It then returns a new client sharing that manager and the passed
	 * client's parameters. Any setup failure yields null, which callers have to check.
	 */
	public static HttpClient sslClient(HttpClient client) {
		try {
			// Platform trust manager used to validate the server chain
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default trust store.
			tmf.init((KeyStore) null);
			final X509TrustManager systemTm = (X509TrustManager) tmf.getTrustManagers()[0];

			X509TrustManager tm = new X509TrustManager() {
				public void checkClientTrusted(X509Certificate[] xcs,
						String string) throws CertificateException {
				}

				public void checkServerTrusted(X509Certificate[] xcs,
						String string) throws CertificateException {
					// An expired or not-yet-valid leaf, a chain the platform rejects, and an empty
					// or null chain all end as the same CertificateException message.
					try {
						xcs[0].checkValidity();
						systemTm.checkServerTrusted(xcs, string);
					} catch (Exception e) {
						throw new CertificateException(
								"Certificate not valid or trusted.");
					}
				}

				public X509Certificate[] getAcceptedIssuers() {
					return null;
				}
			};

			final SSLContext sslContext = SSLContext.getInstance("TLS");

			sslContext.init(null, new TrustManager[] { tm }, null);

            SSLSocketFactory mySSLSocketFactory = new MySSLSocketFactory(sslContext);

            // The host name is matched against the certificate's names using browser-style
            // wildcard rules.
            mySSLSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			ClientConnectionManager ccm = client.getConnectionManager();

			SchemeRegistry sr = ccm.getSchemeRegistry();
            sr.register(new Scheme("https", mySSLSocketFactory, 443));
			return new DefaultHttpClient(ccm, client.getParams());
		} catch (Exception ex) {

			return null;
		}
	}
	
}
