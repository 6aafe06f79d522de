// Stand-in for the Google Maps SDK (needs the Google Play services app, absent here), written from the app's calls: only the members the app uses.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.Map;

/**
 * The view of a SupportMapFragment: draws its GoogleMap plainly (a tinted grid that moves with the
 * map, lines, marker images, the open info window, zoom buttons) and turns touches into pans,
 * zooms and taps.
 */
final class MapSurface extends View {
    /**
     * Draws only a background colour per map type, a grid fixed to the world, straight polylines
     * and marker bitmaps, with no map tiles or labels, unlike the real Google map, which renders
     * map imagery. Touches become pans, pinch zooms, double-tap zooms and taps handed to the
     * GoogleMap, and camera idle is scheduled once a touch that moved the camera ends.
     */
    private final GoogleMap map;
    private final float dp;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Bitmap defaultMarker;
    private final RectF zoomIn = new RectF();
    private final RectF zoomOut = new RectF();
    private final RectF infoWindow = new RectF();
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaling;
    private boolean moved;

    MapSurface(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        map.surface = this;
        dp = context.getResources().getDisplayMetrics().density;
        defaultMarker = pin();
        // Only pinch zoom, one-finger drag and double tap move the camera here; the real map also
        // rotates and tilts the camera with two-finger gestures by default.
        scaling = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                map.zoomBy((float) (Math.log(detector.getScaleFactor()) / Math.log(2)));
                moved = true;
                return true;
            }
        });
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!scaling.isInProgress()) {
                    map.panBy(dx, dy);
                    moved = true;
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                map.zoomBy(1f);
                moved = true;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                tap(e.getX(), e.getY());
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaling.onTouchEvent(event);
        gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && moved) {
            moved = false;
            map.scheduleIdle();
        }
        return true;
    }

    private void tap(float x, float y) {
        if (map.uiSettings.zoomControlsEnabled && (zoomIn.contains(x, y) || zoomOut.contains(x, y))) {
            map.zoomBy(zoomIn.contains(x, y) ? 1f : -1f);
            map.scheduleIdle();
        } else if (map.infoWindowView == null || !infoWindow.contains(x, y)) {
            map.onTap(x, y);
        }
    }

    /** The marker drawn nearest to (x, y), if one is within its image size or 24 dp. */
    Marker markerAt(float x, float y) {
        Marker nearest = null;
        double best = Double.MAX_VALUE;
        for (Map.Entry<Marker, MarkerOptions> entry : map.markers.entrySet()) {
            MarkerOptions o = entry.getValue();
            if (o.getPosition() == null) {
                continue;
            }
            Bitmap image = image(o);
            PointF p = map.toScreen(o.getPosition());
            double cx = p.x + (0.5f - o.getAnchorU()) * image.getWidth();
            double cy = p.y + (0.5f - o.getAnchorV()) * image.getHeight();
            double distance = Math.hypot(x - cx, y - cy);
            double reach = Math.max(24 * dp, Math.max(image.getWidth(), image.getHeight()) / 2.0);
            if (distance <= reach && distance <= best) {
                best = distance;
                nearest = entry.getKey();
            }
        }
        return nearest;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        boolean dark = map.mapType == GoogleMap.MAP_TYPE_SATELLITE || map.mapType == GoogleMap.MAP_TYPE_HYBRID;
        canvas.drawColor(map.mapType == GoogleMap.MAP_TYPE_SATELLITE ? 0xff2e3b2b
                : map.mapType == GoogleMap.MAP_TYPE_HYBRID ? 0xff3a4636
                : map.mapType == GoogleMap.MAP_TYPE_TERRAIN ? 0xffe4dcc5 : 0xfff2efe9);
        drawGrid(canvas, w, h, dark ? 0x33ffffff : 0x22000000);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (PolylineOptions line : map.polylines.values()) {
            Path path = new Path();
            boolean first = true;
            for (LatLng point : line.getPoints()) {
                PointF p = map.toScreen(point);
                if (first) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
                first = false;
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xff000000);
        for (MarkerOptions o : map.markers.values()) {
            if (o.getPosition() == null) {
                continue;
            }
            Bitmap image = image(o);
            PointF p = map.toScreen(o.getPosition());
            canvas.save();
            canvas.translate(p.x, p.y);
            canvas.rotate(o.getRotation());
            paint.setAlpha(Math.round(255 * Math.max(0f, Math.min(1f, o.getAlpha()))));
            canvas.drawBitmap(image, -o.getAnchorU() * image.getWidth(), -o.getAnchorV() * image.getHeight(), paint);
            canvas.restore();
        }
        paint.setAlpha(255);
        drawInfoWindow(canvas, w);

        if (map.uiSettings.zoomControlsEnabled) {
            float size = 40 * dp;
            float margin = 12 * dp;
            zoomOut.set(w - margin - size, h - margin - size, w - margin, h - margin);
            zoomIn.set(zoomOut.left, zoomOut.top - size, zoomOut.right, zoomOut.top);
            for (RectF button : new RectF[]{zoomIn, zoomOut}) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xf0ffffff);
                canvas.drawRect(button, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp);
                paint.setColor(0xff9e9e9e);
                canvas.drawRect(button, paint);
                paint.setColor(0xff424242);
                paint.setStrokeWidth(2 * dp);
                canvas.drawLine(button.centerX() - size / 4, button.centerY(), button.centerX() + size / 4, button.centerY(), paint);
                if (button == zoomIn) {
                    canvas.drawLine(button.centerX(), button.centerY() - size / 4, button.centerX(), button.centerY() + size / 4, paint);
                }
            }
        }
    }

    /** Lines every 128 dp of world space, so that panning and zooming can be seen. */
    private void drawGrid(Canvas canvas, int w, int h, int color) {
        float step = 128 * dp;
        PointF origin = map.toScreen(new LatLng(0, 0));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp);
        paint.setColor(color);
        for (float x = ((origin.x % step) + step) % step; x < w; x += step) {
            canvas.drawLine(x, 0, x, h, paint);
        }
        for (float y = ((origin.y % step) + step) % step; y < h; y += step) {
            canvas.drawLine(0, y, w, y, paint);
        }
    }

    /**
     * The open info window, centred on the marker with its content ending at the marker's anchor
     * point: there a MapWrapperLayout initialised with a bottom offset of 0 (as the app's maps are)
     * hands touches on to the window's own views. A window from getInfoWindow is drawn as it is;
     * other content gets a white frame with a pointer.
     */
    private void drawInfoWindow(Canvas canvas, int w) {
        View view = map.infoWindowView;
        MarkerOptions o = map.infoWindowMarker != null ? map.markers.get(map.infoWindowMarker) : null;
        if (view == null || o == null || o.getPosition() == null) {
            return;
        }
        // The info window's view is measured, laid out and drawn again on every onDraw, so later
        // changes to the view show at once. The real map instead renders the view once into an
        // image, and the window must be shown again before changes appear.
        view.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        PointF p = map.toScreen(o.getPosition());
        float pad = map.infoWindowFramed ? 8 * dp : 0;
        float pointer = map.infoWindowFramed ? 6 * dp : 0;
        float bottom = p.y + pad;
        infoWindow.set(p.x - view.getWidth() / 2f - pad, bottom - view.getHeight() - 2 * pad, p.x + view.getWidth() / 2f + pad, bottom);
        if (map.infoWindowFramed) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xffffffff);
            canvas.drawRoundRect(infoWindow, 4 * dp, 4 * dp, paint);
            Path path = new Path();
            path.moveTo(p.x - pointer, bottom);
            path.lineTo(p.x + pointer, bottom);
            path.lineTo(p.x, bottom + pointer);
            path.close();
            canvas.drawPath(path, paint);
        }
        canvas.save();
        canvas.translate(infoWindow.left + pad, infoWindow.top + pad);
        view.draw(canvas);
        canvas.restore();
    }

    private Bitmap image(MarkerOptions o) {
        Bitmap image = o.getIcon() != null ? o.getIcon().getBitmap(getContext()) : null;
        return image != null ? image : defaultMarker;
    }

    /** The default marker: a red pin whose tip is the bottom centre. */
    private Bitmap pin() {
        int w = Math.round(24 * dp);
        int h = Math.round(36 * dp);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(0xffe53935);
        Path path = new Path();
        path.moveTo(w / 2f, h);
        path.lineTo(w * 0.1f, w * 0.7f);
        path.lineTo(w * 0.9f, w * 0.7f);
        path.close();
        canvas.drawPath(path, fill);
        canvas.drawCircle(w / 2f, w / 2f, w / 2f, fill);
        fill.setColor(0xff8e1b1b);
        canvas.drawCircle(w / 2f, w / 2f, w / 6f, fill);
        return bitmap;
    }
}
