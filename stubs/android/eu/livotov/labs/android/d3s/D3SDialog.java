// Stand-in for eu.livotov.labs.android.d3s.D3SDialog (3-D Secure dialog library). While a plain
// dialog is shown, the form fields MD, PaReq and TermUrl are POSTed to the issuer's ACS URL on a
// background thread; the response body is the PaRes, handed with MD to the listener on the main
// thread. A failed request or a non-2xx answer goes to onAuthorizationFailed.
package eu.livotov.labs.android.d3s;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * No page is shown to the cardholder: the dialog shows only the ACS URL while one direct POST
 * runs, whereas the library loads the issuer's page in a WebView and takes PaRes from the form
 * posted to TermUrl.
 */
public class D3SDialog {

    public interface D3SDialogListener {
        void onAuthorizationCompleted(String md, String paRes);

        void onAuthorizationFailed(int status, String error, String description);
    }

    private final String acsUrl;
    private final String md;
    private final String paReq;
    private final String postbackUrl;
    private final D3SDialogListener listener;
    private Dialog dialog;

    private D3SDialog(String acsUrl, String md, String paReq, String postbackUrl,
                      D3SDialogListener listener) {
        this.acsUrl = acsUrl;
        this.md = md;
        this.paReq = paReq;
        this.postbackUrl = postbackUrl;
        this.listener = listener;
    }

    public static D3SDialog newInstance(String acsUrl, String md, String paReq, String postbackUrl,
                                        D3SDialogListener listener) {
        return new D3SDialog(acsUrl, md, paReq, postbackUrl, listener);
    }

    public void showDialogAndAuthenticate(Activity activity) {
        dialog = new Dialog(activity);
        dialog.setTitle("3-D Secure");
        dialog.setCancelable(false);
        TextView text = new TextView(activity);
        text.setText(acsUrl);
        dialog.setContentView(text);
        dialog.show();

        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                String body;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(acsUrl).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    String form = "MD=" + encode(md) + "&PaReq=" + encode(paReq) + "&TermUrl=" + encode(postbackUrl);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.getBytes(StandardCharsets.UTF_8));
                    }
                    status = connection.getResponseCode();
                    InputStream in = status >= 200 && status < 300
                            ? connection.getInputStream() : connection.getErrorStream();
                    body = in == null ? "" : read(in);
                    connection.disconnect();
                } catch (final Exception e) {
                    final int failedStatus = status;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            listener.onAuthorizationFailed(failedStatus, e.getClass().getSimpleName(),
                                    e.getMessage());
                        }
                    });
                    return;
                }
                final int finalStatus = status;
                final String finalBody = body;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (finalStatus >= 200 && finalStatus < 300) {
                            // The whole trimmed response body is passed as PaRes, whatever it
                            // holds, since no TermUrl form is read here.
                            listener.onAuthorizationCompleted(md, finalBody.trim());
                        } else {
                            listener.onAuthorizationFailed(finalStatus, "HTTP " + finalStatus, finalBody);
                        }
                    }
                });
            }
        }, "D3SDialog").start();
    }

    private static String encode(String value) throws java.io.UnsupportedEncodingException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
