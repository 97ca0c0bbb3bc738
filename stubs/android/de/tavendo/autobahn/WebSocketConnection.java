// Stand-in for de.tavendo.autobahn.WebSocketConnection (Autobahn|Android WebSocket client): hands
// on to org.java_websocket's client, sending the given headers in the opening handshake and
// delivering onOpen, onTextMessage and onClose (with the close code and reason as received) to
// the handler on the main looper.
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.message.BasicNameValuePair;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebSocketConnection {

    private WebSocketClient client;

    /** The app passes no subprotocols; they are not offered. */
    public void connect(String wsUri, String[] wsSubprotocols, final WebSocketConnectionHandler wsHandler,
                        WebSocketOptions options, List<BasicNameValuePair> headers) throws WebSocketException {
        if (client != null && client.isOpen()) {
            throw new WebSocketException("already connected");
        }
        URI uri;
        try {
            uri = new URI(wsUri);
        } catch (URISyntaxException e) {
            throw new WebSocketException("invalid WebSockets URI");
        }
        if (!"ws".equals(uri.getScheme()) && !"wss".equals(uri.getScheme())) {
            throw new WebSocketException("unsupported scheme for WebSockets URI");
        }
        Map<String, String> httpHeaders = new HashMap<>();
        if (headers != null) {
            for (BasicNameValuePair header : headers) {
                // Written into the handshake as text, as Autobahn does ("null" for a null value).
                httpHeaders.put(header.getName(), String.valueOf(header.getValue()));
            }
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        client = new WebSocketClient(uri, httpHeaders) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        wsHandler.onOpen();
                    }
                });
            }

            @Override
            public void onMessage(final String message) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        wsHandler.onTextMessage(message);
                    }
                });
            }

            @Override
            public void onClose(final int code, final String reason, boolean remote) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Autobahn passes its own close codes (CLOSE_NORMAL is 1); this stub
                        // passes org.java_websocket's code, such as 1000.
                        wsHandler.onClose(code, reason);
                    }
                });
            }

            @Override
            public void onError(Exception ex) {
                // onClose follows with the reason.
            }
        };
        client.connect();
    }

    public void disconnect() {
        if (client != null) {
            client.close();
        }
    }
}
