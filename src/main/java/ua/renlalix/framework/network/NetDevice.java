/*
 * Performs HTTP GET and POST requests through HttpURLConnection and hands the response body to a
 * callback, either as UTF-8 text lines collected into one string or as raw byte chunks. The
 * constructor installs a TLS socket factory as the default for HttpsURLConnection, sets a 5000 ms
 * connect timeout and gets the connectivity service used to check for a connected network. Both
 * http and httpRaw delegate to doRequest, which opens the connection, applies the hostname
 * verifier and timeout, passes the input stream to the callback and only then checks the response
 * code.
 */
package ua.renlalix.framework.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class NetDevice {
	static {
		// Runs once when the class loads: on platform levels below Froyo, HTTP keep-alive is
		// switched off for the whole process.
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	private final HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
	
	/**
	 * In milliseconds, and applied only as the connect timeout, not as a read timeout.
	 */
	private int timeout;

	private final SSLContext sslContext;
	private final ConnectivityManager connectivityManager;

	public interface ReadyReadCallback {
		void onReadyRead(InputStream is) throws IOException;
	}
	
	public interface ReadCallback {
		void onBufferRead(byte[] buffer, int readCount);
		void onReadFinish();
	}
	
	public NetDevice(Context ctx) {
		try {
			sslContext = SSLContext.getInstance("TLS");
			// null trust managers: the platform's default certificate checks apply
			sslContext.init(null, null, new SecureRandom());
			// This is a static default, so it affects every HttpsURLConnection opened later in the
			// process, not only those made here.
			HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
		} catch (Exception e) {
			// Any setup failure is rethrown unchecked, so the constructor fails instead of leaving
			// sslContext unset.
			throw new RuntimeException(e);
		}
				
		setTimeout(5000);
		
		connectivityManager = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public void setTimeout(int newTimeout) {
		timeout = newTimeout;
	}

	public boolean isSwitchedOn() {
		NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network, which counts as
		// switched off.
		return ni != null && ni.isConnected();
	}

	public String http(String url, String params, boolean get, String channel) throws IOException {
		final StringBuilder result = new StringBuilder();
		doRequest(url, params, get, channel, new ReadyReadCallback() {
			@Override
			public void onReadyRead(InputStream is) throws IOException {
				BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8000);
				String line;
				while ((line = in.readLine()) != null) {
					// Every line, the last included, ends with "\n", so a body "a\r\nb" gives
					// "a\nb\n".
					result.append(line).append("\n");
				}
			}
		});
		return result.toString();
	}

	public void httpRaw(String url, String params, boolean get, String channel, final ReadCallback readCallback)
			throws IOException {
		doRequest(url, params, get, channel, new ReadyReadCallback() {
			@Override
			public void onReadyRead(InputStream is) throws IOException {
				byte[] buffer = new byte[8192];

				int readCount = 0;
				
				while ((readCount = is.read(buffer)) != -1) {
					// The same buffer is reused on each pass and only its first readCount bytes
					// are valid, so the callback must copy any data it keeps.
					readCallback.onBufferRead(buffer, readCount);
				}
						
			}
		});
	}

	/**
	 * For GET, params go after "?" in the URL and channel is not sent; only POST sends it, as the
	 * X-LiqPay-Channel header.
	 */
	private void doRequest(String url, String params, boolean get, String channel, ReadyReadCallback readyReadCallback)
			throws IOException {
		HttpURLConnection c = null;
		
		try {
			if (get) {
				// формируем GET запрос
				c = (HttpURLConnection) (new URL(url + "?" + params)).openConnection();

				if (c instanceof HttpsURLConnection) {
					((HttpsURLConnection) c).setHostnameVerifier(hostnameVerifier);
				}

				c.setRequestMethod("GET");
				c.setConnectTimeout(timeout);

				readyReadCallback.onReadyRead(c.getInputStream());

			} else {
				// формируем POST запрос
				c = (HttpURLConnection) (new URL(url)).openConnection();
				
				if (c instanceof HttpsURLConnection) {
					((HttpsURLConnection) c).setHostnameVerifier(hostnameVerifier);
				}
				
				c.setUseCaches(false);
				c.setDoOutput(true);
				c.setDoInput(true);
				
			    c.setConnectTimeout(timeout);
				
				c.setAllowUserInteraction(false);
				
				c.setRequestMethod("POST");
				c.setRequestProperty("X-LiqPay-Channel", channel);
				OutputStream os = c.getOutputStream();
				// getBytes() without an argument encodes params in the platform default charset.
				os.write(params.getBytes()); 
				os.flush();
				os.close();
				
				readyReadCallback.onReadyRead(c.getInputStream());
			}
			
			// The body has already been read by the callback here, so a non-200 code raises
			// IOException after the data was delivered.
			if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("Wrong response code " + c.getResponseCode());
			}
		} finally {
			// Runs whether the request succeeds or throws, releasing the connection.
			c.disconnect();
		}
	}

};
