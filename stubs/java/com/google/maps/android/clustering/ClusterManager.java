// Stand-in for the maps clustering library (tied to the real Maps SDK, which cannot run here), written from the app's calls: only the members the app uses.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the items and, on cluster(), groups them by screen distance at the map's current zoom:
 * items in the same 100 x 100 cell of the Web-Mercator world, 256 * 2^zoom wide (in dp, as the
 * map draws it), form one cluster. The installed renderer then draws each group; items added
 * later show on the next cluster(). Set as the map's marker click listener, it reports taps on
 * cluster markers.
 */
public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnMarkerClickListener {
    private static final double CELL_SIZE = 100.0;
    private final GoogleMap map;
    private final List<T> items = new ArrayList<>();
    private final Map<Marker, Cluster<T>> drawn = new LinkedHashMap<>();
    private DefaultClusterRenderer<T> renderer;
    private OnClusterClickListener<T> clusterClickListener;

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        this.renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    /** Takes effect from the next cluster(). */
    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void clearItems() {
        items.clear();
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void cluster() {
        for (Marker marker : drawn.keySet()) {
            marker.remove();
        }
        drawn.clear();
        double worldPx = 256.0 * Math.pow(2.0, map.getCameraPosition().zoom);
        Map<String, Cluster<T>> cells = new LinkedHashMap<>();
        for (T item : items) {
            double latitude = item.getPosition().latitude;
            double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
            double x = (item.getPosition().longitude + 180.0) / 360.0 * worldPx;
            double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldPx;
            String cell = (long) Math.floor(x / CELL_SIZE) + ":" + (long) Math.floor(y / CELL_SIZE);
            Cluster<T> cluster = cells.get(cell);
            if (cluster == null) {
                cluster = new Cluster<>();
                cells.put(cell, cluster);
            }
            cluster.add(item);
        }
        for (Cluster<T> cluster : cells.values()) {
            drawn.put(map.addMarker(renderer.markerOptionsFor(cluster)), cluster);
        }
    }

    /** A tap on a cluster marker goes to the cluster click listener; other taps are not handled. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster = drawn.get(marker);
        return cluster != null && cluster.getSize() > 1 && clusterClickListener != null
                && clusterClickListener.onClusterClick(cluster);
    }
}
