// Stand-in for the Google Maps SDK (needs the Google Play services app, absent here), written from the app's calls: only the members the app uses.
package com.google.android.gms.maps.model;

import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * A marker on the stand-in map. Its state is the map's copy of the options it was added with;
 * changes are reported back to the map through the callbacks it was made with.
 */
public final class Marker {
    private final MarkerOptions state;
    private final Runnable onChange;
    private final Consumer<Marker> onRemove;
    private final Consumer<Marker> onShowInfoWindow;
    private final Predicate<Marker> infoWindowShown;

    public Marker(MarkerOptions state, Runnable onChange, Consumer<Marker> onRemove, Consumer<Marker> onShowInfoWindow,
            Predicate<Marker> infoWindowShown) {
        this.state = state;
        this.onChange = onChange;
        this.onRemove = onRemove;
        this.onShowInfoWindow = onShowInfoWindow;
        this.infoWindowShown = infoWindowShown;
    }

    /** Removing a marker twice, or after GoogleMap.clear(), does nothing. */
    public void remove() {
        onRemove.accept(this);
    }

    public void showInfoWindow() {
        onShowInfoWindow.accept(this);
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown.test(this);
    }

    public LatLng getPosition() {
        return state.getPosition();
    }

    public void setPosition(LatLng position) {
        state.position(position);
        onChange.run();
    }

    public void setTitle(String title) {
        state.title(title);
        onChange.run();
    }

    public String getTitle() {
        return state.getTitle();
    }

    public void setRotation(float rotation) {
        state.rotation(rotation);
        onChange.run();
    }
}
