// Stand-in for the maps clustering library (tied to the real Maps SDK, which cannot run here), written from the app's calls: only the members the app uses.
package com.google.maps.android.clustering.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

/**
 * Decides how a group looks: a single item is a marker at its position with its title, passed to
 * onBeforeClusterItemRendered; a group of two or more is a blue disc showing its size.
 */
public class DefaultClusterRenderer<T extends ClusterItem> {
    private final Context context;

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.context = context;
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    /** Called by ClusterManager.cluster() for each group. */
    public MarkerOptions markerOptionsFor(Cluster<T> cluster) {
        MarkerOptions options = new MarkerOptions().position(cluster.getPosition());
        if (cluster.getSize() == 1) {
            T item = cluster.getItems().iterator().next();
            options.title(item.getTitle());
            onBeforeClusterItemRendered(item, options);
            return options;
        }
        float dp = context.getResources().getDisplayMetrics().density;
        int size = Math.round(40 * dp);
        Bitmap icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xb31e88e5);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(0xff1565c0);
        canvas.drawCircle(size / 2f, size / 2f, size / 3f, paint);
        paint.setColor(0xffffffff);
        paint.setTextSize(14 * dp);
        paint.setFakeBoldText(true);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(cluster.getSize()), size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return options.icon(BitmapDescriptorFactory.fromBitmap(icon)).anchor(0.5f, 0.5f);
    }
}
