package in.co.dalrorex.traceroman.controller;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

import in.co.dalrorex.traceroman.R;

/**
 * Custom implementation of the MarkerView.
 */
public class MyMarkerViewForBarChart extends MarkerView {

    private TextView tvContent;

    public MyMarkerViewForBarChart(Context context, int layoutResource) {
        super(context, layoutResource);

        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        Log.e("TAG","fuelcharttttt");
        // Candle entries show their high value and all others show their y value. Both are rounded
        // to 0 decimals with thousands separators, so 12345.6 displays as 12,346.
        if (e instanceof CandleEntry) {

            CandleEntry ce = (CandleEntry) e;

            tvContent.setText("" + Utils.formatNumber(ce.getHigh(), 0, true));
            Log.e("TAG","fuelchart==="+Utils.formatNumber(ce.getHigh(), 0, true));

        } else {

            tvContent.setText("" + Utils.formatNumber(e.getVal(), 0, true));
            Log.e("TAG","fuelchart==="+Utils.formatNumber(e.getVal(), 0, true));

        }
    }

    @Override
    public int getXOffset(float xpos) {

        // this will center the marker-view horizontally
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {

        // this will cause the marker-view to be above the selected value
        return -getHeight();
    }
}
