// Stand-in for the maps clustering library (tied to the real Maps SDK, which cannot run here), written from the app's calls: only the members the app uses.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
