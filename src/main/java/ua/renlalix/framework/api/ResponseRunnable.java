/*
 * Removes the request's listener on the looper thread and hands it the parsed response; if the
 * listener is already gone, the exception is printed and the response dropped.
 */
package ua.renlalix.framework.api;

class ResponseRunnable implements Runnable {
    final Api api;
    final Message message;
    final Response response;

    ResponseRunnable(Api api, Message message, Response response) {
        this.api = api;
        this.message = message;
        this.response = response;
    }

    public void run() {
        try {
            this.api.takeListener(this.message, true).onResponseOk(this.response);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }
}
