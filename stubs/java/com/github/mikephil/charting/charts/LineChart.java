// Stand-in for MPAndroidChart (not served by Maven Central), written from the app's calls: only the members the app uses.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * Each data set as a line through its entries (at the middle of their x slots), optionally
 * filled down to the bottom, with point circles.
 */
public class LineChart extends BarLineChartBase<LineData> {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawDataSets(Canvas canvas) {
        RectF area = viewPortHandler.getContentRect();
        for (int k = 0; k < data.getDataSetCount(); k++) {
            LineDataSet set = (LineDataSet) data.getSet(k);
            List<Entry> entries = set.getYVals();
            if (entries.isEmpty()) {
                continue;
            }
            Path line = new Path();
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                float x = xPx(e.getXIndex() + 0.5f);
                float y = yPx(e.getVal());
                if (i == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(xPx(entries.get(entries.size() - 1).getXIndex() + 0.5f), area.bottom);
                fill.lineTo(xPx(entries.get(0).getXIndex() + 0.5f), area.bottom);
                fill.close();
                linePaint.setStyle(Paint.Style.FILL);
                linePaint.setColor(set.getFillColor());
                linePaint.setAlpha(85);
                canvas.drawPath(fill, linePaint);
            }
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(dp(set.getLineWidth()));
            linePaint.setColor(set.getColor(0));
            canvas.drawPath(line, linePaint);

            linePaint.setStyle(Paint.Style.FILL);
            for (Entry e : entries) {
                float x = xPx(e.getXIndex() + 0.5f);
                float y = yPx(e.getVal());
                if (set.getCircleRadius() > 0) {
                    linePaint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, dp(set.getCircleRadius()), linePaint);
                    if (set.isDrawCircleHoleEnabled()) {
                        linePaint.setColor(Color.WHITE);
                        canvas.drawCircle(x, y, dp(set.getCircleRadius()) / 2f, linePaint);
                    }
                }
                // Only a vertical black line marks the highlighted entry here; the library by
                // default draws both a vertical and a horizontal highlight line, in the data set's
                // highlight colour.
                if (isHighlighted(e.getXIndex(), k)) {
                    linePaint.setColor(Color.BLACK);
                    linePaint.setStrokeWidth(dp(1f));
                    canvas.drawLine(x, area.top, x, area.bottom, linePaint);
                }
                if (set.isDrawValuesEnabled()) {
                    drawValue(canvas, set, e, k, x, y - dp(5f));
                }
            }
        }
    }

    /**
     * The entry in the touched slot whose point is nearest the touch vertically.
     */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (!viewPortHandler.getContentRect().contains(x, y)) {
            return null;
        }
        int slot = slotAt(x);
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int k = 0; k < data.getDataSetCount(); k++) {
            Entry e = data.getSet(k).getEntryForXIndex(slot);
            if (e != null && Math.abs(yPx(e.getVal()) - y) < bestDistance) {
                bestDistance = Math.abs(yPx(e.getVal()) - y);
                best = new Highlight(slot, k);
            }
        }
        return best;
    }

    @Override
    protected float[] getMarkerPosition(Highlight h) {
        Entry e = data.getEntryForHighlight(h);
        float x = xPx(h.getXIndex() + 0.5f);
        RectF area = viewPortHandler.getContentRect();
        if (x < area.left || x > area.right) {
            return null;
        }
        return new float[]{x, yPx(e.getVal())};
    }
}
