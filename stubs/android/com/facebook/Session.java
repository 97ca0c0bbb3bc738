// Stand-in for com.facebook.Session (Facebook Android SDK 3.x sign-in). There is no Facebook
// sign-in service here: no session is cached, and every attempt to open one ends in
// CLOSED_LOGIN_FAILED, reported to the StatusCallback on the main looper.
package com.facebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static final class OpenRequest {
        private StatusCallback callback;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setPermissions(List<String> permissions) {
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    private static Session activeSession;

    private SessionState state = SessionState.CREATED;

    private Session() {
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static Session openActiveSessionFromCache(Activity activity) {
        return null;
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI,
                                            StatusCallback callback) {
        Session session = new Session();
        activeSession = session;
        session.failOpen(callback);
        return session;
    }

    public void openForRead(OpenRequest openRequest) {
        failOpen(openRequest.callback);
    }

    public SessionState getState() {
        return state;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public String getAccessToken() {
        return null;
    }

    private void failOpen(final StatusCallback callback) {
        state = SessionState.CLOSED_LOGIN_FAILED;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.call(Session.this, state,
                        new Exception("Facebook sign-in is not available"));
            }
        });
    }
}
