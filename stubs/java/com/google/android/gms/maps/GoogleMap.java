// Stand-in for the Google Maps SDK (needs the Google Play services app, absent here), written from the app's calls: only the members the app uses.
package com.google.android.gms.maps;

import android.content.res.Resources;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.LinkedHashMap;

/**
 * A plain map: keeps the markers, lines, camera and settings the app gives it, draws them on the
 * SupportMapFragment's view (Web-Mercator projection, 256 dp world at zoom 0) and calls the app's
 * listeners on taps and when the camera comes to rest.
 */
public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    final LinkedHashMap<Marker, MarkerOptions> markers = new LinkedHashMap<>();
    final LinkedHashMap<Polyline, PolylineOptions> polylines = new LinkedHashMap<>();
    final UiSettings uiSettings = new UiSettings(this::invalidate);
    private CameraPosition camera = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(MIN_ZOOM).build();
    int mapType = MAP_TYPE_NORMAL;
    Marker infoWindowMarker;
    View infoWindowView;
    boolean infoWindowFramed;
    private OnCameraIdleListener cameraIdleListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    MapSurface surface;
    private final Runnable idleTask = () -> {
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    };

    GoogleMap() {
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        /**
         * The Maps SDK's CancelableCallback also declares onCancel; this stub declares only
         * onFinish and never cancels a camera move.
         */
        void onFinish();
    }

    public void setMapType(int type) {
        mapType = type;
        invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        MarkerOptions state = new MarkerOptions().position(options.getPosition()).title(options.getTitle())
                .icon(options.getIcon()).rotation(options.getRotation()).flat(options.isFlat())
                .draggable(options.isDraggable()).anchor(options.getAnchorU(), options.getAnchorV()).alpha(options.getAlpha());
        Marker marker = new Marker(state, this::invalidate, this::removeMarker, this::showInfoWindow,
                shown -> shown == infoWindowMarker);
        markers.put(marker, state);
        invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        PolylineOptions state = new PolylineOptions().geodesic(options.isGeodesic()).color(options.getColor())
                .width(options.getWidth()).addAll(options.getPoints());
        Polyline polyline = new Polyline(line -> {
            if (polylines.remove(line) != null) {
                invalidate();
            }
        });
        polylines.put(polyline, state);
        invalidate();
        return polyline;
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.target.apply(this));
    }

    /**
     * This stub moves the camera at once, as moveCamera does, unlike the Maps SDK, which animates
     * it to the new position.
     */
    public void animateCamera(CameraUpdate update) {
        setCamera(update.target.apply(this));
    }

    /** The camera goes straight to the new position; the callback, if any, is told when it is there. */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        // durationMs is ignored in this stub, unlike the Maps SDK, which animates over that many
        // milliseconds; here onFinish is posted to the main looper right after the jump.
        setCamera(update.target.apply(this));
        if (callback != null) {
            handler.post(callback::onFinish);
        }
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        hideInfoWindow();
        invalidate();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    // ---- used by the stand-in's own classes ----

    void setCamera(CameraPosition position) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
        double y = Math.max(0.0, Math.min(1.0, worldY(position.target.latitude)));
        LatLng target = fromWorld(worldX(position.target.longitude), y);
        camera = new CameraPosition.Builder().target(target).zoom(zoom).build();
        invalidate();
        scheduleIdle();
    }

    /** The camera has stopped: the idle listener hears of it once the current work is done. */
    void scheduleIdle() {
        handler.removeCallbacks(idleTask);
        handler.post(idleTask);
    }

    void invalidate() {
        if (surface != null) {
            surface.invalidate();
        }
    }

    int width() {
        return surface != null && surface.getWidth() > 0 ? surface.getWidth() : Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    int height() {
        return surface != null && surface.getHeight() > 0 ? surface.getHeight() : Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** Pixels per world unit (the world is 1 x 1) at the given zoom. */
    double scale(float zoom) {
        float density = surface != null ? surface.getResources().getDisplayMetrics().density : Resources.getSystem().getDisplayMetrics().density;
        return 256.0 * density * Math.pow(2.0, zoom);
    }

    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    static double worldY(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng fromWorld(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360.0 - 180.0);
    }

    PointF toScreen(LatLng point) {
        double scale = scale(camera.zoom);
        return new PointF((float) ((worldX(point.longitude) - worldX(camera.target.longitude)) * scale + width() / 2.0),
                (float) ((worldY(point.latitude) - worldY(camera.target.latitude)) * scale + height() / 2.0));
    }

    LatLng fromScreen(float x, float y) {
        double scale = scale(camera.zoom);
        return fromWorld(worldX(camera.target.longitude) + (x - width() / 2.0) / scale,
                Math.max(0.0, Math.min(1.0, worldY(camera.target.latitude) + (y - height() / 2.0) / scale)));
    }

    CameraPosition fit(LatLngBounds bounds, int padding) {
        double west = worldX(bounds.southwest.longitude);
        double east = worldX(bounds.northeast.longitude);
        if (east < west) {
            east += 1.0;
        }
        double north = worldY(bounds.northeast.latitude);
        double south = worldY(bounds.southwest.latitude);
        double zoom0 = scale(0);
        double room = Math.min(Math.max(1, width() - 2 * padding) / ((east - west) * zoom0),
                Math.max(1, height() - 2 * padding) / ((south - north) * zoom0));
        float zoom = Double.isInfinite(room) ? MAX_ZOOM : (float) (Math.log(room) / Math.log(2));
        return new CameraPosition.Builder().target(fromWorld((west + east) / 2.0, (north + south) / 2.0)).zoom(zoom).build();
    }

    void panBy(float dx, float dy) {
        double scale = scale(camera.zoom);
        LatLng target = fromWorld(worldX(camera.target.longitude) + dx / scale,
                Math.max(0.0, Math.min(1.0, worldY(camera.target.latitude) + dy / scale)));
        camera = new CameraPosition.Builder().target(target).zoom(camera.zoom).build();
        invalidate();
    }

    void zoomBy(float amount) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, camera.zoom + amount));
        camera = new CameraPosition.Builder().target(camera.target).zoom(zoom).build();
        invalidate();
    }

    /** A tap that hit no control: a marker within reach, or else the map itself. */
    void onTap(float x, float y) {
        Marker hit = surface.markerAt(x, y);
        if (hit != null) {
            if (markerClickListener == null || !markerClickListener.onMarkerClick(hit)) {
                showInfoWindow(hit);
                setCamera(new CameraPosition.Builder().target(markers.get(hit).getPosition()).zoom(camera.zoom).build());
            }
            return;
        }
        hideInfoWindow();
        invalidate();
        if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    private void removeMarker(Marker marker) {
        if (markers.remove(marker) != null) {
            if (marker == infoWindowMarker) {
                hideInfoWindow();
            }
            invalidate();
        }
    }

    /** Asks the adapter (window, then contents) or else shows the title; nothing without either. */
    private void showInfoWindow(Marker marker) {
        if (!markers.containsKey(marker)) {
            return;
        }
        hideInfoWindow();
        View view = infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(marker) : null;
        infoWindowFramed = view == null;
        if (view == null && infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoContents(marker);
        }
        if (view == null && marker.getTitle() != null && surface != null) {
            TextView title = new TextView(surface.getContext());
            title.setText(marker.getTitle());
            title.setTextColor(0xff202020);
            view = title;
        }
        if (view != null) {
            infoWindowMarker = marker;
            infoWindowView = view;
        }
        invalidate();
    }

    private void hideInfoWindow() {
        infoWindowMarker = null;
        infoWindowView = null;
    }
}
