/*
 * Base for one request: subclasses give the URL, build the body in onSend and parse the reply in
 * onReceive, both called on the SendThread, while results and errors are queued on the Api's
 * handler.
 */
package ua.renlalix.framework.api;

import ua.renlalix.framework.network.NetDevice.ReadCallback;

public abstract class Message<S extends Session, R extends Response> {
    private final Api api;
    public final S session;

    public Message(Api api, S session) {
        this.api = api;
        this.session = session;
    }

    public abstract String getUrl();

    protected abstract String onSend();

    protected abstract R onReceive(String data);

    /**
     * Wakes the thread blocked in syncWithMessage on this message; notify wakes only one waiter.
     */
    final synchronized void wakeWaiters() {
        this.notify();
    }

    protected void performFinishOk(R response) {
        this.api.handler.post(new ResponseRunnable(this.api, this, response));
    }

    /**
     * Error code 3 and the ErrorRunnable go to the same queue in that order, so onApiError runs
     * before the request's own error callback.
     */
    public void performFinishFailed(ErrorCode code) {
        this.api.handler.sendMessage(this.api.handler.obtainMessage(3, code));
        this.api.handler.post(new ErrorRunnable(this.api, code, this));
    }

    protected boolean isGet() {
        return false;
    }

    protected String getMimeType() {
        return "text/json";
    }

    public boolean isRaw() {
        return true;
    }

    public ReadCallback getReadCallback() {
        return null;
    }

    public static enum ErrorCode {
        CODE_TIMEOUT,
        CODE_WRONG_OUTPUT,
        CODE_WRONG_ANSWER,
        CODE_NETWORK_ACCESS,
        CODE_PAGE_NOT_FOUND,
        CODE_SERVER_ERROR
    }

    public static class ServerError extends Error {
        public final String fail;

        public ServerError(String failCode) {
            this.fail = failCode;
        }
    }
}
