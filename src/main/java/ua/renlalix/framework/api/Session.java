package ua.renlalix.framework.api;

/**
 * What every request of an Api carries; debug turns on stack traces of failed sends.
 */
public class Session {
    /**
     * Fixed for the session's life; changing it needs a new Session.
     */
    public final boolean debug;

    public Session(boolean debug) {
        this.debug = debug;
    }
}
