/*
 * Shows a line chart of one vehicle's fuel readings over a date range, taken from the intent
 * extras VEH_ID, FROM_DATE and TO_DATE. onCreate configures the chart, keeps it hidden, and sends
 * a request only when a connection is available. The request's callback hands the JSON reply to
 * getData, which pulls out times, fuel values and the axis limits. getData then either draws the
 * chart through setDataToLineChart or shows the no-data label. A broadcast with action "EMPTY",
 * received only between onResume and onPause, also stops the progress bar and shows the no-data
 * label.
 */
package in.co.dalrorex.traceroman.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.app.VolleyCallback;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.database.TracerDatabaseOperations;
import in.co.dalrorex.traceroman.internet_connection.ConnectionDetector;
import in.co.dalrorex.traceroman.volley.TracerRequestCreator;
import in.co.dalrorex.traceroman.volley.TracerRequestManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the chart gesture and value-selection listeners, whose callbacks are all left empty.
 */
public class DailyFuelData extends AppCompatActivity implements
        OnChartGestureListener, OnChartValueSelectedListener {
    ConnectionDetector cd;
    TextView textViewNoData;
    private LineChart mChart;
    String strFromDate;
    String strToDate;
    String vehId = "";
    HashMap<String, String> loginDetails;
    TracerRequestCreator jsonForRequest;
    ProgressBar progress;
    TracerDatabase tracerDatabase;
    TracerDatabaseOperations tracerDatabaseOperations;
    String strCreateInformationJson;
    /**
     * Minimum fuel, maximum fuel and unit as text; getData fills them and setDataToLineChart reads
     * them, so getData must run first.
     */
    String jsonObjectmaxfuel, jsonObjectfuelunit, jsonObjectminfuel;
    Toolbar toolbar;
    TracerRequestManager jsonResponse;
    /**
     * Expected as day-month-year separated by dashes, because compareDate parses them as
     * dd/MM/yyyy after the dashes become slashes.
     */
    String fromDate, toDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_fuel_data);
        toolbar = (Toolbar) findViewById(R.id.toolbar_map_layers);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.txt_fuel_chart));
        cd = new ConnectionDetector(this);
        textViewNoData = (TextView) findViewById(R.id.nodata);
        textViewNoData.setVisibility(View.GONE);
        progress = (ProgressBar) findViewById(R.id.progress);
        progress.setVisibility(View.GONE);
        tracerDatabaseOperations = new TracerDatabaseOperations();
        tracerDatabase = new TracerDatabase(this);
        loginDetails = new HashMap<String, String>();
        vehId = getIntent().getStringExtra("VEH_ID");
        fromDate = getIntent().getStringExtra("FROM_DATE");
        toDate = getIntent().getStringExtra("TO_DATE");
        mChart = (LineChart) findViewById(R.id.chart1);
        // The chart stays hidden until getData has at least one point to show.
        mChart.setVisibility(View.GONE);
        mChart.setOnChartGestureListener(this);
        mChart.setOnChartValueSelectedListener(this);
        mChart.setDrawGridBackground(false);
        // no description text
        mChart.setDescription("");
        mChart.setNoDataTextDescription("You need to provide data for the chart.");
        // enable touch gestures
        mChart.setTouchEnabled(true);
        // enable scaling and dragging
        mChart.setScaleEnabled(true);
        mChart.setScaleXEnabled(true);
        mChart.setScaleYEnabled(true);

// if disabled, scaling can be done on x-and y-axis separately
        mChart.setPinchZoom(false);
        // The marker view is drawn over an entry when the chart highlights it.
        MyMarkerViewForBarChart mv = new MyMarkerViewForBarChart(this, R.layout.custom_marker_view);
        mChart.setMarkerView(mv);
        // limit line is configured but not attached to an axis
        LimitLine ll = new LimitLine(10f, "Index 10");
        ll.setLineWidth(4f);
        ll.enableDashedLine(10f, 10f, 0f);
        ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll.setTextSize(10f);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
// disable dual axis (only use LEFT axis)
        mChart.getAxisRight().setEnabled(false);
        // Animates both axes over 3000 ms when the chart draws.
        mChart.animateXY(3000, 3000);
        Legend mLegend = mChart.getLegend();
        mLegend.setForm(Legend.LegendForm.LINE);
        // With no network no request is sent, so the chart and the no-data label both stay hidden
        // and only the toast appears.
        if (cd.isConnectingToInternet()) {
            sendRequestServer();
        } else {
            progress.setVisibility(View.GONE);
            Toast.makeText(this, "Network not available", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        // Paired with unregisterReceiver in onPause, so an "EMPTY" broadcast sent while the screen
        // is paused is not received.
        registerReceiver(broadcastReceiver, new IntentFilter("EMPTY"));
        super.onResume();
    }

    @Override
    protected void onPause() {

        unregisterReceiver(broadcastReceiver);
        super.onPause();
    }

    /**
     * Handles the "EMPTY" broadcast by replacing the spinner with the no-data label; the chart's
     * visibility is not changed.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            progress.setVisibility(View.GONE);
            textViewNoData.setVisibility(View.VISIBLE);
        }
    };


    /**
     * Builds the request body from the vehicle id and date extras, sends it with the stored token
     * and the tag "D_REC", and passes the reply to getData on success. The progress bar is shown
     * first and hidden in the callback.
     */
    public void sendRequestServer() {
        progress.setVisibility(View.VISIBLE);
        jsonResponse = new TracerRequestManager();
        jsonForRequest = new TracerRequestCreator();
        //Sending string json data from volley request to add
        try {
            // The token comes from the stored login response; an exception anywhere in this block
            // is only printed.
            loginDetails = tracerDatabaseOperations.getResponse(this);
            strCreateInformationJson = jsonForRequest.makeFuelDroppingSummery(vehId, fromDate, toDate);
            Log.e("REC", strCreateInformationJson);
            jsonResponse.getEventReport(DailyFuelData.this, strCreateInformationJson, loginDetails.get("token"), "D_REC", new VolleyCallback() {
                @Override
                public void onSuccessResponse(String response) {
                    progress.setVisibility(View.GONE);
                    Log.e("FS", response.toString());
                    getData(response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Expects a reply shaped like {"p": {"arr_data": [{"ep_time", "fuel"}, ...], "min_fuel",
     * "max_fuel", "fuel_unit"}}. Points read before a parse error stay in the lists.
     */
    public void getData(String jsonString) {
        ArrayList<String> dataliststring = new ArrayList<>();
        ArrayList<String> timeliststring = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject jo = jsonObject.getJSONObject("p");
            JSONArray ja = jo.getJSONArray("arr_data");
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jsonObjectvar = (JSONObject) ja.get(i);
                // Time and fuel are added in the same pass, so index i in both lists describes the
                // same reading.
                timeliststring.add((jsonObjectvar.getString("ep_time")));
                dataliststring.add((jsonObjectvar.getString("fuel")));

            }
            jsonObjectminfuel = jo.getString("min_fuel");
            jsonObjectmaxfuel = jo.getString("max_fuel");
            jsonObjectfuelunit = jo.getString("fuel_unit");

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both lists grow together, so the chart is shown only when at least one complete pair was
        // read.
        if (!(dataliststring.isEmpty()) && !(timeliststring.isEmpty())) {
            textViewNoData.setVisibility(View.GONE);
            mChart.setVisibility(View.VISIBLE);
            setDataToLineChart(dataliststring, timeliststring, jsonObjectfuelunit);

        } else {
            textViewNoData.setVisibility(View.VISIBLE);
            mChart.setVisibility(View.GONE);
        }


    }

    /**
     * Turns epoch-second times into "HH:mm" x labels and fuel strings into entries indexed by
     * position, so label i lines up with value i. The left axis range comes from the min and max
     * fuel in the reply.
     */
    public void setDataToLineChart(ArrayList<String> fuelVal, ArrayList<String> timeVal, String title) {
        /*XVals created using Arraylist*/
        ArrayList<String> ayl = new ArrayList<>();
//UnixTimstamp to readable format
        for (int i = 0; i < timeVal.size(); i++) {
            // Seconds are multiplied by 1000 in long arithmetic to get milliseconds, e.g.
            // 1600000000 becomes 1600000000000. The label uses the device's default time zone.
            Date date = new Date(Long.parseLong(timeVal.get(i)) * 1000);
            ayl.add(new SimpleDateFormat("HH:mm", Locale.US).format(date));
        }
        Log.e("Time XAxis", ayl.toString());
        /*Using time and fuelVals creating Entry class for YValues*/
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        for (int i = 0; i < fuelVal.size(); i++) {
            // In this chart API an Entry takes the value first and then its x index.
            yVals.add(new Entry(Float.parseFloat(fuelVal.get(i)), i));
        }
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawZeroLine(false);
        leftAxis.setAxisMinValue(Float.parseFloat(jsonObjectminfuel));
        leftAxis.setAxisMaxValue(Float.parseFloat(jsonObjectmaxfuel));

        // When the chart already holds a data set, only the x labels are replaced and the chart is
        // told to refresh.
        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
            mChart.getData().setXVals(ayl);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            // Turns the dashes into slashes, e.g. dd-MM-yyyy becomes dd/MM/yyyy, to match
            // compareDate's format and the legend text.
            String fromDateLabel = fromDate.replace("-", "/");
            String toDateLabel = toDate.replace("-", "/");
            LineDataSet setcomp1;
            // A one-day range shows a single date in the legend; otherwise the legend shows "from
            // - to".
            if(compareDate(fromDateLabel,toDateLabel)){
                setcomp1 = new LineDataSet(yVals, " " + fromDateLabel + " \t  X axis: Time, Y axis: Fuel (" + title + ")");
            }else{
                setcomp1 = new LineDataSet(yVals, " " + fromDateLabel + "\t -  " + toDateLabel + " \t  X axis: Time, Y axis: Fuel (" + title + ")");
            }

            setcomp1.disableDashedLine();
            setcomp1.setDrawValues(false);
            setcomp1.setColor(Color.RED);
            setcomp1.setCircleColor(Color.BLACK);
            setcomp1.setLineWidth(1f);
            // A circle radius of 0 hides the point markers, leaving only the red line and its
            // black fill.
            setcomp1.setCircleRadius(0f);
            setcomp1.setDrawCircleHole(false);
            setcomp1.setValueTextSize(2f);
            setcomp1.setDrawFilled(true);
            setcomp1.setFillColor(Color.BLACK);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(setcomp1);
            // create a data object with the datasets
            LineData data = new LineData(ayl, dataSets);
            mChart.setData(data);
        }
    }

    /**
     * Returns true only when both strings parse to the same day in the dd/MM/yyyy format.
     */
    public boolean compareDate(String date1, String date2) {
        boolean result = false;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        Date strDate1 = null, strDate2 = null;
        try {
            strDate1 = sdf.parse(date1);
            strDate2 = sdf.parse(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (strDate2.compareTo(strDate1) == 0) {
            result = true;
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The gesture and selection callbacks from here on are required by the listener interfaces and
     * do nothing.
     */
    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }


}
