/*
 * Delivers a failure to the request's own listener on the looper thread; a network-access failure
 * keeps the listener registered for the deferred resend, other codes remove it, and a missing
 * listener is printed and ignored.
 */
package ua.renlalix.framework.api;

class ErrorRunnable implements Runnable {
    final Api api;
    final Message.ErrorCode code;
    final Message message;

    ErrorRunnable(Api api, Message.ErrorCode code, Message message) {
        this.api = api;
        this.code = code;
        this.message = message;
    }

    public void run() {
        try {
            if (Message.ErrorCode.CODE_NETWORK_ACCESS == this.code) {
                this.api.takeListener(this.message, false).onInternetAccessError();
            } else {
                this.api.takeListener(this.message, true).onResponseError();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }
}
