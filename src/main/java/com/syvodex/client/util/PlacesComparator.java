/*
 * Orders places by the float U.getDistance returns for each place with the stored location,
 * smallest value first. Equal values compare as 0.
 */
package com.syvodex.client.util;

import android.location.Location;

import com.syvodex.client.model.SPlace;

import java.util.Comparator;

public final class PlacesComparator implements Comparator<SPlace> {
    private Location location;

    public PlacesComparator(Location location) {
        this.location = location;
    }

    @Override
    public final int compare(SPlace lhs, SPlace rhs) {
        float lhsDis = U.getDistance(lhs, location);
        float rhsDis = U.getDistance(rhs, location);
        return (lhsDis > rhsDis) ? 1 : (lhsDis < rhsDis) ? -1 : 0;
    }
}
