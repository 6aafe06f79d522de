// Stand-in for MPAndroidChart (not served by Maven Central), written from the app's calls: only the members the app uses.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the chart views: keeps the data and settings, draws the no-data text, legend,
 * description and marker, and turns a tap into a highlight and a listener call.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    public static final int PAINT_INFO = 7;

    protected T data;
    protected Highlight[] highlighted;
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected final Legend legend = new Legend();
    protected boolean touchEnabled = true;
    protected boolean highlightPerTapEnabled = true;
    protected OnChartValueSelectedListener selectionListener;

    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint descPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint legendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String description = "";
    private String noDataText = "No chart data available.";
    private String noDataTextDescription;
    private float extraLeft;
    private float extraTop;
    private float extraRight;
    private float extraBottom;
    private float dragDecelerationFrictionCoef = 0.9f;
    private MarkerView markerView;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        infoPaint.setColor(Color.BLACK);
        infoPaint.setTextAlign(Paint.Align.CENTER);
        infoPaint.setTextSize(dp(12f));
        descPaint.setColor(Color.BLACK);
        descPaint.setTextAlign(Paint.Align.RIGHT);
        descPaint.setTextSize(dp(9f));
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /**
     * The paint of the no-data text for PAINT_INFO; null for anything else.
     */
    public Paint getPaint(int which) {
        // MPAndroidChart also returns its description paint for PAINT_DESCRIPTION, while this stub
        // gives null for that constant too.
        return which == PAINT_INFO ? infoPaint : null;
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
        invalidate();
    }

    /**
     * Extra space around the chart, in dp; negative values enlarge it.
     */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
        invalidate();
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        // The coefficient is only stored and nothing here reads it; MPAndroidChart uses it to slow
        // the chart's glide after a fling.
        dragDecelerationFrictionCoef = coef;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    // Animations are not played: the chart is simply redrawn in its final state.
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(T data) {
        this.data = data;
        highlighted = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return data;
    }

    /**
     * Shows the given values as selected; null or empty clears the selection. No listener is
     * called.
     */
    public void highlightValues(Highlight[] highs) {
        highlighted = highs;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /**
     * Drops the data, so getData() returns null and the no-data text shows.
     */
    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    public void setMarkerView(MarkerView markerView) {
        this.markerView = markerView;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    protected boolean isHighlighted(int xIndex, int dataSetIndex) {
        if (highlighted == null) {
            return false;
        }
        for (Highlight h : highlighted) {
            if (h != null && h.getXIndex() == xIndex && h.getDataSetIndex() == dataSetIndex) {
                return true;
            }
        }
        return false;
    }

    /**
     * A tap selects the touched value (or clears the selection when it hits nothing or the
     * value already selected) and tells the listener.
     */
    protected void performTap(float x, float y) {
        if (!highlightPerTapEnabled || data == null) {
            return;
        }
        Highlight h = getHighlightByTouchPoint(x, y);
        Entry e = h != null ? data.getEntryForHighlight(h) : null;
        if (e == null || isHighlighted(h.getXIndex(), h.getDataSetIndex())) {
            highlighted = null;
            if (selectionListener != null) {
                selectionListener.onNothingSelected();
            }
        } else {
            highlighted = new Highlight[]{h};
            if (selectionListener != null) {
                selectionListener.onValueSelected(e, h.getDataSetIndex(), h);
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return false;
        }
        return handleTouch(event);
    }

    protected abstract boolean handleTouch(MotionEvent event);

    /**
     * The value under the point, or null.
     */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /**
     * Screen position of a highlighted value (x, y), or null when it is not shown.
     */
    protected abstract float[] getMarkerPosition(Highlight h);

    /**
     * Draws the data inside viewPortHandler's content rect, which it may shrink for axes.
     */
    protected abstract void drawChart(Canvas canvas);

    protected abstract void collectLegend(List<Integer> colors, List<String> labels);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            drawNoData(canvas);
            return;
        }
        RectF content = viewPortHandler.getContentRect();
        content.set(dp(extraLeft), dp(extraTop), getWidth() - dp(extraRight), getHeight() - dp(extraBottom));
        List<Integer> colors = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        if (legend.isEnabled()) {
            collectLegend(colors, labels);
        }
        RectF legendBox = layoutLegend(labels, content);
        if (content.width() > 0 && content.height() > 0) {
            drawChart(canvas);
        }
        drawLegend(canvas, legendBox, colors, labels);
        if (description != null && !description.isEmpty()) {
            canvas.drawText(description, getWidth() - dp(10f), getHeight() - dp(10f), descPaint);
        }
        drawMarker(canvas);
    }

    private void drawNoData(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawText(noDataText == null ? "" : noDataText, getWidth() / 2f, y, infoPaint);
        if (noDataTextDescription != null && !noDataTextDescription.isEmpty()) {
            canvas.drawText(noDataTextDescription, getWidth() / 2f, y + infoPaint.getFontSpacing(), infoPaint);
        }
    }

    private float legendEntryWidth(String label) {
        float form = dp(legend.getFormSize());
        return form + (form > 0 ? dp(4f) : 0) + legendPaint.measureText(label == null ? "" : label);
    }

    /**
     * Places the legend box and, unless it is drawn inside, takes its room from content.
     */
    private RectF layoutLegend(List<String> labels, RectF content) {
        legendPaint.setTextSize(dp(legend.getTextSize()));
        legendPaint.setTypeface(legend.getTypeface());
        legendPaint.setColor(legend.getTextColor());
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float lineHeight = legendPaint.getFontSpacing();
        float w = 0;
        float h = 0;
        for (int i = 0; i < labels.size(); i++) {
            float ew = legendEntryWidth(labels.get(i));
            if (vertical) {
                w = Math.max(w, ew);
                h += lineHeight + (i > 0 ? dp(legend.getYEntrySpace()) : 0);
            } else {
                w += ew + (i > 0 ? dp(legend.getXEntrySpace()) : 0);
                h = lineHeight;
            }
        }
        float xOff = dp(legend.getXOffset());
        float yOff = dp(legend.getYOffset());
        float x;
        switch (legend.getHorizontalAlignment()) {
            case LEFT:
                x = xOff;
                break;
            case RIGHT:
                x = getWidth() - w - xOff;
                break;
            default:
                x = (getWidth() - w) / 2f;
        }
        float y;
        switch (legend.getVerticalAlignment()) {
            case TOP:
                y = yOff;
                break;
            case BOTTOM:
                y = getHeight() - h - yOff;
                break;
            default:
                y = (getHeight() - h) / 2f;
        }
        RectF box = new RectF(x, y, x + w, y + h);
        if (w > 0 && !legend.isDrawInsideEnabled()) {
            if (vertical && legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT) {
                content.left = Math.max(content.left, box.right + xOff);
            } else if (vertical && legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) {
                content.right = Math.min(content.right, box.left - xOff);
            } else if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                content.top = Math.max(content.top, box.bottom + yOff);
            } else if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
                content.bottom = Math.min(content.bottom, box.top - yOff);
            }
        }
        return box;
    }

    private void drawLegend(Canvas canvas, RectF box, List<Integer> colors, List<String> labels) {
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float lineHeight = legendPaint.getFontSpacing();
        float form = dp(legend.getFormSize());
        Paint formPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        formPaint.setStrokeWidth(dp(3f));
        float x = box.left;
        float y = box.top;
        for (int i = 0; i < labels.size(); i++) {
            float centerY = y + lineHeight / 2f;
            if (form > 0) {
                formPaint.setColor(colors.get(i));
                if (legend.getForm() == Legend.LegendForm.LINE) {
                    canvas.drawLine(x, centerY, x + form, centerY, formPaint);
                } else {
                    canvas.drawRect(x, centerY - form / 2f, x + form, centerY + form / 2f, formPaint);
                }
            }
            String label = labels.get(i) == null ? "" : labels.get(i);
            canvas.drawText(label, x + form + (form > 0 ? dp(4f) : 0), y - legendPaint.ascent(), legendPaint);
            if (vertical) {
                y += lineHeight + dp(legend.getYEntrySpace());
            } else {
                x += legendEntryWidth(label) + dp(legend.getXEntrySpace());
            }
        }
    }

    private void drawMarker(Canvas canvas) {
        if (markerView == null || highlighted == null || data == null) {
            return;
        }
        for (Highlight h : highlighted) {
            Entry e = h != null ? data.getEntryForHighlight(h) : null;
            float[] pos = e != null ? getMarkerPosition(h) : null;
            if (pos == null) {
                continue;
            }
            markerView.refreshContent(e, h);
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            markerView.measure(unspecified, unspecified);
            markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
            canvas.save();
            canvas.translate(pos[0] + markerView.getXOffset(pos[0]), pos[1] + markerView.getYOffset(pos[1]));
            markerView.draw(canvas);
            canvas.restore();
        }
    }
}
