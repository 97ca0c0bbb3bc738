/*
 * Checks and starts a Facebook login with the SDK's Session API; isFbAuthenticated is true only
 * for an opened session from the cache, and login results reach the caller only via the
 * StatusCallback.
 */
package com.syvodex.client.network;

import android.app.Activity;

import com.facebook.Session;
import com.syvodex.client.constants.Social;

public class SocialHelper {

    public static boolean isFbAuthenticated(Activity c) {
        Session session = Session.openActiveSessionFromCache(c);
        if (session != null && session.getState().isOpened()) {
            return true;
        }
        return false;
    }

    public static void loginToFacebook(Activity c, Session.StatusCallback callback) {
        Session session = Session.getActiveSession();
        if (session == null) {
            Session.openActiveSession(c, true, callback);
        } else if (!session.getState().isOpened() && !session.getState().isClosed()) {
            session.openForRead(new Session.OpenRequest(c)
                    .setPermissions(Social.FB_PERMISSIONS_READ)
                    .setCallback(callback));
        } else {
            Session.openActiveSession(c, true, callback);
        }
    }

}
