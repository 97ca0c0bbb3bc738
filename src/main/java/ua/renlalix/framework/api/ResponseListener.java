package ua.renlalix.framework.api;

/**
 * Gets one message's result on the Api's looper.
 */
public abstract class ResponseListener<R extends Response> {
    public abstract void onResponseOk(R response);

    /**
     * Takes no arguments, so nothing about the failure reaches the listener.
     */
    public abstract void onResponseError();

    /**
     * The message stays queued for wakeNetMsg, so by default nothing is reported here; the Api
     * listener has already heard CODE_NETWORK_ACCESS.
     */
    public void onInternetAccessError() {
    }
}
