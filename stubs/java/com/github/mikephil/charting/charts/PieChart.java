// Stand-in for MPAndroidChart (not served by Maven Central), written from the app's calls: only the members the app uses.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * Draws the entries of its one data set as slices in entry order, each in the set's colour at
 * the same position, with an optional hole and centre text. Slices start at the top and can be
 * turned by dragging when rotation is enabled.
 */
public class PieChart extends Chart<PieData> {

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint centerTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private boolean rotationEnabled = true;
    private float rotationAngle = 270f;
    private CharSequence centerText;
    private boolean drawCenterText = true;
    private boolean drawHole = true;
    private float holeRadiusPercent = 50f;
    private float transparentCircleRadiusPercent = 55f;
    private int transparentCircleAlpha = 100;
    private float centerTextSize = 12f;
    private float lastTouchAngle;
    private float downX;
    private float downY;
    private boolean moved;

    public PieChart(Context context) {
        super(context);
        initPaints();
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        centerTextPaint.setColor(Color.BLACK);
        valuePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
        invalidate();
    }

    /**
     * Centre text size in dp.
     */
    public void setCenterTextSize(float size) {
        centerTextSize = size;
        invalidate();
    }

    public void setCenterTextTypeface(Typeface typeface) {
        centerTextPaint.setTypeface(typeface);
        invalidate();
    }

    public void setCenterTextColor(int color) {
        centerTextPaint.setColor(color);
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
        invalidate();
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
        invalidate();
    }

    /**
     * Hole radius in percent of the pie radius.
     */
    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
        invalidate();
    }

    /**
     * Radius of the translucent ring around the hole, in percent of the pie radius; it shows
     * only when larger than the hole.
     */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadiusPercent = percent;
        invalidate();
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
        invalidate();
    }

    private PieDataSet dataSet() {
        return data.getDataSetByIndex(0);
    }

    private float radius() {
        RectF c = viewPortHandler.getContentRect();
        return Math.min(c.width(), c.height()) / 2f - dp(dataSet().getSelectionShift());
    }

    private float total() {
        float total = 0f;
        for (Entry e : dataSet().getYVals()) {
            total += Math.abs(e.getVal());
        }
        return total;
    }

    private float sweepOf(Entry e, float total) {
        return total > 0 ? 360f * Math.abs(e.getVal()) / total : 0f;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        RectF c = viewPortHandler.getContentRect();
        float cx = c.centerX();
        float cy = c.centerY();
        float r = radius();
        if (r <= 0) {
            return;
        }
        PieDataSet set = dataSet();
        List<Entry> entries = set.getYVals();
        float total = total();
        float gap = set.getSliceSpace() > 0 ? (float) Math.toDegrees(dp(set.getSliceSpace()) / r) : 0f;
        float start = rotationAngle;
        for (int j = 0; j < entries.size(); j++) {
            Entry e = entries.get(j);
            float sweep = sweepOf(e, total);
            float rr = isHighlighted(e.getXIndex(), 0) ? r + dp(set.getSelectionShift()) : r;
            slicePaint.setColor(set.getColor(j));
            if (sweep > gap) {
                canvas.drawArc(new RectF(cx - rr, cy - rr, cx + rr, cy + rr), start + gap / 2f, sweep - gap, true, slicePaint);
            }
            start += sweep;
        }
        float holeR = drawHole ? r * holeRadiusPercent / 100f : 0f;
        if (drawHole) {
            // The hole and the ring around it are always white in this stub; the library's hole
            // and transparent-circle colours also default to white but can be changed.
            Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            holePaint.setColor(Color.WHITE);
            if (transparentCircleRadiusPercent > holeRadiusPercent) {
                holePaint.setAlpha(transparentCircleAlpha);
                canvas.drawCircle(cx, cy, r * transparentCircleRadiusPercent / 100f, holePaint);
                holePaint.setAlpha(255);
            }
            canvas.drawCircle(cx, cy, holeR, holePaint);
        }
        // Only the values are drawn on the slices here; the library by default also draws each
        // slice's x label (entry label) on it.
        if (set.isDrawValuesEnabled()) {
            valuePaint.setColor(set.getValueTextColor());
            valuePaint.setTextSize(dp(set.getValueTextSize()));
            float mid = rotationAngle;
            for (int j = 0; j < entries.size(); j++) {
                float sweep = sweepOf(entries.get(j), total);
                double a = Math.toRadians(mid + sweep / 2f);
                float vr = (r + holeR) / 2f;
                canvas.drawText(set.getFormattedValue(entries.get(j), 0, viewPortHandler),
                        cx + vr * (float) Math.cos(a), cy + vr * (float) Math.sin(a), valuePaint);
                mid += sweep;
            }
        }
        if (drawCenterText && centerText != null && centerText.length() > 0) {
            centerTextPaint.setTextSize(dp(centerTextSize));
            int width = (int) Math.max(1f, (drawHole ? holeR : r) * 1.6f);
            StaticLayout layout = StaticLayout.Builder.obtain(centerText, 0, centerText.length(), centerTextPaint, width)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
            canvas.save();
            canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Angle of the point around the pie centre, in degrees clockwise from the right.
     */
    private float angleOf(float x, float y) {
        RectF c = viewPortHandler.getContentRect();
        return (float) Math.toDegrees(Math.atan2(y - c.centerY(), x - c.centerX()));
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        RectF c = viewPortHandler.getContentRect();
        float r = radius();
        float dist = (float) Math.hypot(x - c.centerX(), y - c.centerY());
        if (r <= 0 || dist > r || (drawHole && dist < r * holeRadiusPercent / 100f)) {
            return null;
        }
        float angle = ((angleOf(x, y) - rotationAngle) % 360f + 360f) % 360f;
        float total = total();
        float start = 0f;
        for (Entry e : dataSet().getYVals()) {
            float sweep = sweepOf(e, total);
            if (angle >= start && angle < start + sweep) {
                return new Highlight(e.getXIndex(), 0);
            }
            start += sweep;
        }
        return null;
    }

    @Override
    protected float[] getMarkerPosition(Highlight h) {
        RectF c = viewPortHandler.getContentRect();
        float total = total();
        float start = rotationAngle;
        for (Entry e : dataSet().getYVals()) {
            float sweep = sweepOf(e, total);
            if (e.getXIndex() == h.getXIndex()) {
                double a = Math.toRadians(start + sweep / 2f);
                float r = radius() * 0.75f;
                return new float[]{c.centerX() + r * (float) Math.cos(a), c.centerY() + r * (float) Math.sin(a)};
            }
            start += sweep;
        }
        return null;
    }

    @Override
    protected boolean handleTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                lastTouchAngle = angleOf(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                }
                if (moved && rotationEnabled) {
                    float angle = angleOf(x, y);
                    rotationAngle = (rotationAngle + angle - lastTouchAngle + 360f) % 360f;
                    lastTouchAngle = angle;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    invalidate();
                }
                return true;
            // Rotation stops as soon as the finger lifts in this stub, whereas the library by
            // default keeps the pie turning after a fling and slows it down gradually.
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performTap(x, y);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * One entry per slice: the slice colour and the x label at the entry's x index ("" when the
     * index has no label).
     */
    @Override
    protected void collectLegend(List<Integer> colors, List<String> labels) {
        List<String> xVals = data.getXVals();
        List<Entry> entries = dataSet().getYVals();
        for (int j = 0; j < entries.size(); j++) {
            int xIndex = entries.get(j).getXIndex();
            colors.add(dataSet().getColor(j));
            labels.add(xIndex >= 0 && xIndex < xVals.size() ? xVals.get(xIndex) : "");
        }
    }
}
