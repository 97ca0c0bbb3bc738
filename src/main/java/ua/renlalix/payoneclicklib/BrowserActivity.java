/*
 * Shows a URL from the launching intent in a WebView with JavaScript on, and reports the outcome
 * of the page flow by broadcasts. A link with the paypb scheme has a status parsed from its host
 * part (success, error, send, anything else as failed), which is broadcast with any description on
 * the action from the intent before the activity finishes. Pressing back broadcasts onBackPressed
 * and finishes too. Page loads show a progress indicator and set the title.
 */
package ua.renlalix.payoneclicklib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLEncoder;

public final class BrowserActivity extends Activity {
	WebView webView;
	/**
	 * Read from the "broad_cast_action" extra in onCreate and used as the action of every
	 * broadcast sent here.
	 */
	String brodCastAction;

	@Override
	public final void onBackPressed() {
		Intent i = new Intent(brodCastAction);
		i.putExtra("status", "onBackPressed");
		// setPackage limits delivery to receivers in this app's own package.
		i.setPackage(getPackageName());
		sendBroadcast(i);
		finish();
	}

	@Override
	public final void onCreate(final Bundle inst) {
		super.onCreate(inst);
		
		webView = new WebView(this);
		setContentView(webView);
		
		brodCastAction = getIntent().getStringExtra("broad_cast_action");

		webView.loadUrl(getIntent().getStringExtra("url"));
		
		webView.getSettings().setJavaScriptEnabled(true);

		final String myRedirectScheme = "paypb";

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

				Uri uri = Uri.parse(url);

				String protocol = URLEncoder.encode(uri.getScheme());
				// Only URLs whose scheme is exactly paypb are handled; all others load normally.
				if (protocol.equals(myRedirectScheme)) {

					String status = uri.getHost();
					// The status is the text between "status=" and the first "&" in the host, or its
					// end when it has none; for example, "status=success&x=1" gives "success".
					int end = status.indexOf("&");
					status = status.substring(status.indexOf("status=") + "status=".length(), end < 0 ? status.length() : end);

					if (status.equals("success")) {
						Intent i = new Intent(brodCastAction);
						i.putExtra("status", "success");
						i.setPackage(getPackageName());
						sendBroadcast(i);
					} else if (status.equals("error")) {
						String description;
						try {
							// The description lies between "&description=" and "&trans"; for host
							// "status=error&description=Bad&trans=5" that is indices 25 to 28,
							// giving "Bad".
							description = uri.getHost()
									.substring(
											uri.getHost().indexOf("&description=") 
											+ "&description=".length(),
											uri.getHost().indexOf("&trans"));
						} catch (Exception e) {
							// The fallback is used when "&trans" is absent: the description then
							// ends at "&error", or at the host's end when that is absent too.
							int errorAt = uri.getHost().indexOf("&error");
							description = uri.getHost().substring(uri.getHost().indexOf("&description=") + "&description=".length(), errorAt < 0 ? uri.getHost().length() : errorAt);
						}
						
						Intent i = new Intent(brodCastAction);
						i.putExtra("status", "error");
						i.putExtra("error", description);
						i.setPackage(getPackageName());
						sendBroadcast(i);
					} else if (status.equals("send")) {

						String description = null;
						try {

							// The reason code is the text between "dt_reason_code=" and
							// "&dt_response_code"; if either marker is missing the exception is
							// ignored and the "error" extra stays null.
							description = uri
									.getHost()
									.substring(
											uri.getHost().indexOf(
													"dt_reason_code=")
													+ "dt_reason_code=".length(),
													uri.getHost().indexOf("&dt_response_code"));

						} catch (Exception e) {
						}

						Intent i = new Intent(brodCastAction);
						i.putExtra("status", "send");
						i.putExtra("error", description);
						i.setPackage(getPackageName());
						sendBroadcast(i);
					} else {
						// Any status other than success, error or send is reported as failed.
						Intent i = new Intent(brodCastAction);
						i.putExtra("status", "failed");
						i.setPackage(getPackageName());
						sendBroadcast(i);
					}

					// The activity finishes after any paypb URL, whichever status was broadcast.
					finish();
				}
				return false; // Associated with the default WebView.
			}

			@Override
			public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The indicator is shown when a page starts loading and hidden in onPageFinished,
				// where the page title also becomes the activity title.
				setProgressBarIndeterminateVisibility(true);
			}

			@Override
			public void onPageFinished(final WebView view, final String url) {
				super.onPageFinished(view, url);
				setProgressBarIndeterminateVisibility(false);
				
				setTitle(webView.getTitle());
			}
		});
	}
}
