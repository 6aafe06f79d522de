// Stand-in for the Google Maps SDK (needs the Google Play services app, absent here), written from the app's calls: only the members the app uses.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.graphics.PointF;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Screen/map conversion for the map's current camera and size.
 */
public final class Projection {
    private final GoogleMap map;

    Projection(GoogleMap map) {
        this.map = map;
    }

    /** Where the point is on the map's view, in pixels from its top left corner. */
    public Point toScreenLocation(LatLng location) {
        PointF point = map.toScreen(location);
        return new Point(Math.round(point.x), Math.round(point.y));
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(map.fromScreen(0, map.height()), map.fromScreen(map.width(), 0)));
    }
}
