// Stand-in for com.google.android.gms.location.FusedLocationProviderApi (Google Play services):
// hands on to Android's LocationManager. Updates come from every enabled provider (gps,
// network, ...) and are forwarded to the Play services listener on the main looper until the
// client disconnects.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.List;

/**
 * An instantiable class here, where Play services declares an interface.
 */
public class FusedLocationProviderApi {

    FusedLocationProviderApi() {
    }

    public void requestLocationUpdates(final GoogleApiClient client, LocationRequest request,
                                       final LocationListener listener) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        final LocationManager locationManager =
                (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        final android.location.LocationListener forwarder = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (client.isConnected()) {
                    listener.onLocationChanged(location);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };

        // Like the fused provider, the newest fix already known is handed over first.
        final Location last = getLastLocation(client);
        if (last != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (client.isConnected()) {
                        listener.onLocationChanged(last);
                    }
                }
            });
        }

        List<String> providers = locationManager.getProviders(true);
        for (String provider : providers) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                continue;
            }
            try {
                // Only the interval is taken from the request: priority and fastest interval are
                // ignored, and each provider reports on its own, so one interval can bring several
                // fixes, unlike the fused provider's single stream.
                locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, forwarder,
                        Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission for, or no such, provider: the others still report.
            }
        }
        // Updates end only when the client disconnects; this class has no removeLocationUpdates,
        // which Play services offers.
        client.whenDisconnected(new Runnable() {
            @Override
            public void run() {
                locationManager.removeUpdates(forwarder);
            }
        });
    }

    public Location getLastLocation(GoogleApiClient client) {
        LocationManager locationManager =
                (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location;
            try {
                location = locationManager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                continue;
            }
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
