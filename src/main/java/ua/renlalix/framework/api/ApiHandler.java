/*
 * Turns handler codes into ApiEventListener calls on the Api's looper thread: 1 start, 2 finish, 3
 * error with the ErrorCode taken from obj; other codes are ignored.
 */
package ua.renlalix.framework.api;

import android.os.Handler;
import android.os.Looper;

class ApiHandler extends Handler {
    final Api api;

    ApiHandler(Api api, Looper looper) {
        super(looper);
        this.api = api;
    }

    public void handleMessage(android.os.Message msg) {
        switch (msg.what) {
            case 1:
                this.api.listener.onApiStartRequest();
                break;
            case 2:
                this.api.listener.onApiFinishRequest();
                break;
            case 3:
                this.api.listener.onApiError(this.api, (Message.ErrorCode) msg.obj);
        }

    }
}
