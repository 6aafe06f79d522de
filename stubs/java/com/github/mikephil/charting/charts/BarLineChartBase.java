// Stand-in for MPAndroidChart (not served by Maven Central), written from the app's calls: only the members the app uses.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import java.util.List;

/**
 * Base of the bar and line charts: x labels in equal slots (x index i fills slot i), a value
 * axis on the left and right, and a viewport that can be dragged and pinch-zoomed. The right
 * axis shows the left axis's values.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint gridPaint = new Paint();
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnChartGestureListener gestureListener;
    private boolean pinchZoom = false;
    private boolean drawGridBackground = true;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private float minVisibleX = 0f;
    private float maxVisibleX = Float.MAX_VALUE;
    // Viewport: zoom factors, first visible slot, and how far the visible values start above the axis minimum.
    private float zoomX = 1f;
    private float zoomY = 1f;
    private float transX = 0f;
    private float transY = 0f;
    private ChartTouchListener.ChartGesture lastGesture = ChartTouchListener.ChartGesture.NONE;
    private MotionEvent currentEvent;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    public BarLineChartBase(Context context) {
        super(context);
        initTouch();
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouch();
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    /**
     * When on, a pinch zooms both axes alike; otherwise each axis follows the finger spread
     * along it.
     */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
        invalidate();
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Undoes all zooming and dragging.
     */
    public void fitScreen() {
        zoomX = 1f;
        zoomY = 1f;
        transX = 0f;
        transY = 0f;
        invalidate();
    }

    /**
     * At most maxXRange slots are shown at once (the rest is reached by dragging) and zooming in
     * stops at minXRange slots.
     */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        minVisibleX = minXRange;
        maxVisibleX = maxXRange;
        invalidate();
    }

    public boolean isFullyZoomedOut() {
        if (data == null) {
            return true;
        }
        return zoomX <= Math.max(1f, xCount() / maxVisibleX) && zoomY <= 1f;
    }

    protected float xCount() {
        return Math.max(1, data.getXValCount());
    }

    protected float slotWidth() {
        return viewPortHandler.getContentRect().width() * zoomX / xCount();
    }

    /**
     * Screen x of a slot position (slot i spans i to i + 1).
     */
    protected float xPx(float slot) {
        return viewPortHandler.getContentRect().left + (slot - transX) * slotWidth();
    }

    protected float yPx(float value) {
        RectF area = viewPortHandler.getContentRect();
        float range = (axisLeft.getAxisMaximum() - axisLeft.getAxisMinimum()) / zoomY;
        float min = axisLeft.getAxisMinimum() + transY;
        return area.bottom - (value - min) / range * area.height();
    }

    /**
     * The slot under a screen x.
     */
    protected int slotAt(float x) {
        return (int) Math.floor(transX + (x - viewPortHandler.getContentRect().left) / slotWidth());
    }

    private void clampViewport() {
        float count = xCount();
        float lowest = Math.max(1f, count / maxVisibleX);
        float highest = Math.max(lowest, count / Math.max(1f, Math.min(minVisibleX, count)));
        zoomX = Math.min(Math.max(zoomX, lowest), highest);
        zoomY = Math.max(zoomY, 1f);
        transX = Math.min(Math.max(transX, 0f), count - count / zoomX);
        float yRange = axisLeft.getAxisMaximum() - axisLeft.getAxisMinimum();
        transY = Math.min(Math.max(transY, 0f), yRange - yRange / zoomY);
    }

    protected abstract void drawDataSets(Canvas canvas);

    protected void drawValue(Canvas canvas, DataSet<?> set, Entry e, int dataSetIndex, float x, float y) {
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setColor(set.getValueTextColor());
        valuePaint.setTextSize(dp(set.getValueTextSize()));
        canvas.drawText(set.getFormattedValue(e, dataSetIndex, viewPortHandler), x, y, valuePaint);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        axisLeft.calculate(data.getYMin(), data.getYMax());
        axisRight.calculate(data.getYMin(), data.getYMax());
        clampViewport();
        RectF area = viewPortHandler.getContentRect();
        float range = (axisLeft.getAxisMaximum() - axisLeft.getAxisMinimum()) / zoomY;
        float vMin = axisLeft.getAxisMinimum() + transY;
        List<Float> yValues = axisLeft.getLabelValues(vMin, vMin + range);

        labelPaint.setTextSize(dp(axisLeft.getTextSize()));
        labelPaint.setTypeface(axisLeft.getTypeface());
        float leftWidth = 0f;
        float rightWidth = 0f;
        for (float v : yValues) {
            leftWidth = Math.max(leftWidth, labelPaint.measureText(axisLeft.getFormattedLabel(v, viewPortHandler)));
            rightWidth = Math.max(rightWidth, labelPaint.measureText(axisRight.getFormattedLabel(v, viewPortHandler)));
        }
        float yTextHeight = labelPaint.getTextSize();
        if (axisLeft.isEnabled()) {
            area.left += leftWidth + dp(axisLeft.getXOffset());
        }
        if (axisRight.isEnabled()) {
            area.right -= rightWidth + dp(axisRight.getXOffset());
        }
        area.top += yTextHeight / 2f;
        Paint xPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xPaint.setTextSize(dp(xAxis.getTextSize()));
        xPaint.setTypeface(xAxis.getTypeface());
        xPaint.setColor(xAxis.getTextColor());
        xPaint.setTextAlign(Paint.Align.CENTER);
        float xLabelHeight = xPaint.getFontSpacing() + dp(xAxis.getYOffset());
        boolean xBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        if (xAxis.isEnabled()) {
            if (xBottom) {
                area.bottom -= xLabelHeight;
            } else {
                area.top += xLabelHeight;
            }
        }
        if (area.width() <= 0 || area.height() <= 0) {
            return;
        }
        if (drawGridBackground) {
            Paint background = new Paint();
            background.setColor(gridBackgroundColor);
            canvas.drawRect(area, background);
        }

        gridPaint.setStrokeWidth(dp(0.7f));
        gridPaint.setColor(Color.rgb(200, 200, 200));
        for (float v : yValues) {
            float y = yPx(v);
            if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
                canvas.drawLine(area.left, y, area.right, y, gridPaint);
            }
            if (axisLeft.isEnabled()) {
                labelPaint.setColor(axisLeft.getTextColor());
                labelPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(axisLeft.getFormattedLabel(v, viewPortHandler), area.left - dp(axisLeft.getXOffset()), y + yTextHeight / 3f, labelPaint);
            }
            if (axisRight.isEnabled()) {
                labelPaint.setColor(axisRight.getTextColor());
                labelPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(axisRight.getFormattedLabel(v, viewPortHandler), area.right + dp(axisRight.getXOffset()), y + yTextHeight / 3f, labelPaint);
            }
        }
        if (axisLeft.isDrawZeroLineEnabled() && vMin <= 0f && vMin + range >= 0f) {
            gridPaint.setColor(Color.GRAY);
            canvas.drawLine(area.left, yPx(0f), area.right, yPx(0f), gridPaint);
        }

        List<String> xVals = data.getXVals();
        float visible = xCount() / zoomX;
        float widest = 0f;
        for (String label : xVals) {
            widest = Math.max(widest, xPaint.measureText(label == null ? "" : label));
        }
        int step = Math.max(1, (int) Math.ceil((widest + dp(4f)) / slotWidth()));
        int last = Math.min((int) xCount() - 1, (int) Math.ceil(transX + visible));
        gridPaint.setColor(Color.rgb(200, 200, 200));
        for (int i = Math.max(0, (int) Math.floor(transX)); i <= last; i++) {
            float cx = xPx(i + 0.5f);
            if (cx < area.left || cx > area.right) {
                continue;
            }
            if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(cx, area.top, cx, area.bottom, gridPaint);
            }
            if (xAxis.isEnabled() && i % step == 0 && i < xVals.size() && xVals.get(i) != null) {
                float y = xBottom ? area.bottom + dp(xAxis.getYOffset()) - xPaint.ascent()
                        : area.top - dp(xAxis.getYOffset()) - xPaint.descent();
                canvas.drawText(xVals.get(i), cx, y, xPaint);
            }
        }
        gridPaint.setColor(Color.GRAY);
        if (axisLeft.isEnabled()) {
            canvas.drawLine(area.left, area.top, area.left, area.bottom, gridPaint);
        }
        if (axisRight.isEnabled()) {
            canvas.drawLine(area.right, area.top, area.right, area.bottom, gridPaint);
        }
        if (xAxis.isEnabled()) {
            float y = xBottom ? area.bottom : area.top;
            canvas.drawLine(area.left, y, area.right, y, gridPaint);
        }

        canvas.save();
        canvas.clipRect(area);
        drawDataSets(canvas);
        canvas.restore();
    }

    /**
     * One legend entry per data set: its first colour and its label.
     */
    @Override
    protected void collectLegend(List<Integer> colors, List<String> labels) {
        for (int i = 0; i < data.getDataSetCount(); i++) {
            colors.add(data.getSet(i).getColor(0));
            labels.add(data.getSet(i).getLabel());
        }
    }

    private void initTouch() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                lastGesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
                if (gestureListener != null) {
                    gestureListener.onChartSingleTapped(e);
                }
                performTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap only records the gesture and tells the listener here;
                // MPAndroidChart by default also zooms in around the tapped point.
                lastGesture = ChartTouchListener.ChartGesture.DOUBLE_TAP;
                if (gestureListener != null) {
                    gestureListener.onChartDoubleTapped(e);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                lastGesture = ChartTouchListener.ChartGesture.LONG_PRESS;
                if (gestureListener != null) {
                    gestureListener.onChartLongPressed(e);
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling only records the gesture and tells the listener here, so the viewport
                // stops as soon as the finger lifts; MPAndroidChart by default lets a drag glide
                // on and slow down after release.
                lastGesture = ChartTouchListener.ChartGesture.FLING;
                if (gestureListener != null) {
                    gestureListener.onChartFling(e1, e2, velocityX, velocityY);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                lastGesture = ChartTouchListener.ChartGesture.DRAG;
                translate(distanceX, distanceY);
                if (gestureListener != null) {
                    gestureListener.onChartTranslate(e2, -distanceX, -distanceY);
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float fx;
                float fy;
                if (pinchZoom) {
                    fx = detector.getScaleFactor();
                    fy = fx;
                } else {
                    fx = detector.getPreviousSpanX() > 0 ? detector.getCurrentSpanX() / detector.getPreviousSpanX() : 1f;
                    fy = detector.getPreviousSpanY() > 0 ? detector.getCurrentSpanY() / detector.getPreviousSpanY() : 1f;
                }
                if (!scaleXEnabled) {
                    fx = 1f;
                }
                if (!scaleYEnabled) {
                    fy = 1f;
                }
                zoom(detector.getFocusX(), fx, fy);
                lastGesture = pinchZoom ? ChartTouchListener.ChartGesture.PINCH_ZOOM
                        : Math.abs(fx - 1f) >= Math.abs(fy - 1f) ? ChartTouchListener.ChartGesture.X_ZOOM
                        : ChartTouchListener.ChartGesture.Y_ZOOM;
                if (gestureListener != null) {
                    gestureListener.onChartScale(currentEvent, fx, fy);
                }
                return true;
            }
        });
    }

    private void translate(float dx, float dy) {
        RectF area = viewPortHandler.getContentRect();
        if (area.width() <= 0 || area.height() <= 0) {
            return;
        }
        float oldX = transX;
        float oldY = transY;
        transX += dx / slotWidth();
        transY -= dy * (axisLeft.getAxisMaximum() - axisLeft.getAxisMinimum()) / zoomY / area.height();
        clampViewport();
        if (transX != oldX || transY != oldY) {
            // Keeps a scrolling parent from taking over a drag that moves the chart.
            getParent().requestDisallowInterceptTouchEvent(true);
            invalidate();
        }
    }

    private void zoom(float focusX, float fx, float fy) {
        RectF area = viewPortHandler.getContentRect();
        if (area.width() <= 0) {
            return;
        }
        float slot = transX + (focusX - area.left) / slotWidth();
        zoomX *= fx;
        zoomY *= fy;
        clampViewport();
        transX = slot - (focusX - area.left) / slotWidth();
        clampViewport();
        getParent().requestDisallowInterceptTouchEvent(true);
        invalidate();
    }

    @Override
    protected boolean handleTouch(MotionEvent event) {
        currentEvent = event;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            lastGesture = ChartTouchListener.ChartGesture.NONE;
            if (gestureListener != null) {
                gestureListener.onChartGestureStart(event, lastGesture);
            }
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && gestureListener != null) {
            gestureListener.onChartGestureEnd(event, lastGesture);
        }
        return true;
    }
}
