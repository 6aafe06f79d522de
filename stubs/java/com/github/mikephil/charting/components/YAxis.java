// Stand-in for MPAndroidChart (not served by Maven Central), written from the app's calls: only the members the app uses.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * A value axis. Unless fixed, its range starts at zero (or the lowest value, if negative) and
 * ends spaceTop percent above the highest value.
 */
public class YAxis extends AxisBase {

    private static final int LABEL_COUNT = 6;

    private float granularity = 1f;
    private boolean granularityEnabled = false;
    private ValueFormatter valueFormatter;
    private float spaceTop = 10f;
    private float customMin = Float.NaN;
    private float customMax = Float.NaN;
    private boolean drawZeroLine = false;
    private float axisMin;
    private float axisMax;
    private int decimals;

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    /**
     * The formatter gets each label value with a null entry and data-set index 0.
     */
    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public void setAxisMinValue(float min) {
        customMin = min;
    }

    public void setAxisMaxValue(float max) {
        customMax = max;
    }

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }

    public void calculate(float dataMin, float dataMax) {
        axisMin = Float.isNaN(customMin) ? Math.min(0f, dataMin) : customMin;
        axisMax = Float.isNaN(customMax) ? dataMax + (dataMax - axisMin) * spaceTop / 100f : customMax;
        if (axisMax <= axisMin) {
            axisMax = axisMin + 1f;
        }
    }

    public float getAxisMinimum() {
        return axisMin;
    }

    public float getAxisMaximum() {
        return axisMax;
    }

    /**
     * About six evenly spaced round values between from and to; never closer than the
     * granularity when that is enabled.
     */
    public List<Float> getLabelValues(float from, float to) {
        List<Float> values = new ArrayList<>();
        double raw = (to - from) / LABEL_COUNT;
        if (raw <= 0) {
            return values;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = Math.ceil(raw / magnitude) * magnitude;
        if (granularityEnabled && step < granularity) {
            step = granularity;
        }
        decimals = step >= 1 ? 0 : (int) Math.ceil(-Math.log10(step));
        for (double v = Math.ceil(from / step) * step; v <= to + step * 1e-6; v += step) {
            values.add((float) v);
        }
        return values;
    }

    public String getFormattedLabel(float value, ViewPortHandler handler) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value, null, 0, handler);
        }
        return Utils.formatNumber(value, decimals, false);
    }
}
