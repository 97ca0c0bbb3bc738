// Stand-in for de.tavendo.autobahn.WebSocketOptions (Autobahn|Android WebSocket client): the app
// only passes the defaults.
package de.tavendo.autobahn;

public class WebSocketOptions {

    public WebSocketOptions() {
    }
}
