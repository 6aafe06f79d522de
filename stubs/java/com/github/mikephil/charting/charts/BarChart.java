// Stand-in for MPAndroidChart (not served by Maven Central), written from the app's calls: only the members the app uses.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * Grouped bars: in each x slot one bar per data set, side by side in data-set order, with the
 * group space split on both sides.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private final Paint barPaint = new Paint();
    private boolean drawBarShadow = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
        invalidate();
    }

    private float barWidth() {
        return slotWidth() / (data.getDataSetCount() + data.getGroupSpace() / 100f);
    }

    private float barLeft(int dataSetIndex, int xIndex) {
        return xPx(xIndex) + barWidth() * (data.getGroupSpace() / 200f + dataSetIndex);
    }

    @Override
    protected void drawDataSets(Canvas canvas) {
        RectF area = viewPortHandler.getContentRect();
        float width = barWidth();
        for (int k = 0; k < data.getDataSetCount(); k++) {
            DataSet<?> set = data.getSet(k);
            List<? extends Entry> entries = set.getYVals();
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                float left = barLeft(k, e.getXIndex());
                if (left + width < area.left || left > area.right) {
                    continue;
                }
                if (drawBarShadow) {
                    // The shadow colour is fixed in this stub, whereas MPAndroidChart takes it
                    // from each BarDataSet's bar shadow colour, which the app could change per
                    // data set.
                    barPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, area.top, left + width, area.bottom, barPaint);
                }
                float top = yPx(Math.max(e.getVal(), 0f));
                float bottom = yPx(Math.min(e.getVal(), 0f));
                barPaint.setColor(set.getColor(i));
                canvas.drawRect(left, top, left + width, bottom, barPaint);
                if (isHighlighted(e.getXIndex(), k)) {
                    barPaint.setColor(Color.argb(120, 0, 0, 0));
                    canvas.drawRect(left, top, left + width, bottom, barPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    float y = e.getVal() >= 0 ? top - dp(3f) : bottom + dp(set.getValueTextSize()) + dp(3f);
                    drawValue(canvas, set, e, k, left + width / 2f, y);
                }
            }
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        RectF area = viewPortHandler.getContentRect();
        if (!area.contains(x, y) || data.getDataSetCount() == 0) {
            return null;
        }
        int slot = slotAt(x);
        int k = (int) Math.floor((x - xPx(slot)) / barWidth() - data.getGroupSpace() / 200f);
        if (k < 0 || k >= data.getDataSetCount()) {
            return null;
        }
        return new Highlight(slot, k);
    }

    @Override
    protected float[] getMarkerPosition(Highlight h) {
        Entry e = data.getEntryForHighlight(h);
        float x = barLeft(h.getDataSetIndex(), h.getXIndex()) + barWidth() / 2f;
        RectF area = viewPortHandler.getContentRect();
        if (x < area.left || x > area.right) {
            return null;
        }
        return new float[]{x, yPx(Math.max(e.getVal(), 0f))};
    }
}
