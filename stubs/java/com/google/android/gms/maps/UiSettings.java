// Stand-in for the Google Maps SDK (needs the Google Play services app, absent here), written from the app's calls: only the members the app uses.
package com.google.android.gms.maps;

/**
 * The map's on-screen controls. Zoom controls are drawn and work; the compass shows only on a
 * turned map and the toolbar opens an outside app, so for those this map only keeps the setting.
 */
public final class UiSettings {
    private final Runnable onChange;
    boolean zoomControlsEnabled;
    private boolean compassEnabled = true;
    private boolean mapToolbarEnabled = true;

    UiSettings(Runnable onChange) {
        this.onChange = onChange;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        onChange.run();
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    /** This map cannot be turned, so it has no rotate gesture. */
    public boolean isRotateGesturesEnabled() {
        return false;
    }
}
