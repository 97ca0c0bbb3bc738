// Stand-in for com.facebook.Session (Facebook Android SDK 3.x sign-in). There is no Facebook
// sign-in service here: no session is cached, and every attempt to open one ends in
// CLOSED_LOGIN_FAILED, reported to the StatusCallback on the main looper. Only a test's own
// openForTests call makes the attempts open a session (with that access token) instead.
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
    private static String testAccessToken;

    private SessionState state = SessionState.CREATED;

    private Session() {
    }

    public static void openForTests(String accessToken) {
        testAccessToken = accessToken;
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
        session.tryOpen(callback);
        return session;
    }

    public void openForRead(OpenRequest openRequest) {
        tryOpen(openRequest.callback);
    }

    public SessionState getState() {
        return state;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public String getAccessToken() {
        return state.isOpened() ? testAccessToken : null;
    }

    /**
     * The current state is not checked, so a session can be opened again; the SDK throws when
     * opening a session that is not new.
     */
    private void tryOpen(final StatusCallback callback) {
        state = testAccessToken != null ? SessionState.OPENED : SessionState.CLOSED_LOGIN_FAILED;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.call(Session.this, state,
                        state.isOpened() ? null : new Exception("Facebook sign-in is not available"));
            }
        });
    }
}
