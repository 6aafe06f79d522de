// Stand-in for the Google Maps SDK (needs the Google Play services app, absent here), written from the app's calls: only the members the app uses.
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

/**
 * A line on the stand-in map; remove() takes it off the map that made it.
 */
public final class Polyline {
    private final Consumer<Polyline> onRemove;

    public Polyline(Consumer<Polyline> onRemove) {
        this.onRemove = onRemove;
    }

    /** Removing a polyline twice, or after GoogleMap.clear(), does nothing. */
    public void remove() {
        onRemove.accept(this);
    }
}
