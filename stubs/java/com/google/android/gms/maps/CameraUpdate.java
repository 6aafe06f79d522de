// Stand-in for the Google Maps SDK (needs the Google Play services app, absent here), written from the app's calls: only the members the app uses.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.function.Function;

/**
 * A camera change made by CameraUpdateFactory: given the map, it works out the new position.
 */
public final class CameraUpdate {
    final Function<GoogleMap, CameraPosition> target;

    CameraUpdate(Function<GoogleMap, CameraPosition> target) {
        this.target = target;
    }
}
