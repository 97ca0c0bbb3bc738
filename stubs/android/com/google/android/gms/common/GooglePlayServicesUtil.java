// Stand-in for com.google.android.gms.common.GooglePlayServicesUtil (Google Play services): the
// stand-in services are always there, so the availability check answers SUCCESS.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
