// Stand-in for the maps clustering library (tied to the real Maps SDK, which cannot run here), written from the app's calls: only the members the app uses.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Items that lie close together at the current zoom; its position is their mean.
 */
public final class Cluster<T extends ClusterItem> {
    private final List<T> items = new ArrayList<>();

    Cluster() {
    }

    void add(T item) {
        items.add(item);
    }

    public Collection<T> getItems() {
        return items;
    }

    public int getSize() {
        return items.size();
    }

    public LatLng getPosition() {
        double latitude = 0;
        double longitude = 0;
        for (T item : items) {
            latitude += item.getPosition().latitude;
            longitude += item.getPosition().longitude;
        }
        return new LatLng(latitude / items.size(), longitude / items.size());
    }
}
