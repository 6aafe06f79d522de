// Stand-in for the Google Maps SDK (needs the Google Play services app, absent here), written from the app's calls: only the members the app uses.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
