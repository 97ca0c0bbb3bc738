// Stand-in for de.tavendo.autobahn.WebSocketConnectionHandler (Autobahn|Android WebSocket
// client): the events of a WebSocketConnection, delivered on the main looper.
package de.tavendo.autobahn;

public class WebSocketConnectionHandler {

    public void onOpen() {
    }

    public void onClose(int code, String reason) {
    }

    public void onTextMessage(String payload) {
    }
}
