/*
 * Shows one vehicle's information tab. newInstance puts the vehicle id into the arguments, and
 * onCreateView inflates the layout, sets up the bar chart and calls getInformation with that id.
 * getInformation sends the request with the stored login token. Its success callback parses the
 * same reply twice: once into the text fields through showInformation, and once into the daily
 * chart through showDailyDistance. The empty and error outcomes arrive instead as the broadcasts
 * EMPTY_LIST_DATA and ERROR, which the two receivers handle only between onResume and onPause.
 */
package in.co.dalrorex.traceroman.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.app.VolleyCallback;
import in.co.dalrorex.traceroman.database.TracerDatabaseOperations;
import in.co.dalrorex.traceroman.volley.TracerRequestCreator;
import in.co.dalrorex.traceroman.volley.TracerRequestManager;
import in.co.dalrorex.traceroman.volley.TracerResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Info tab of VehicleDetailsSecond: the vehicle's totals and today's values (distance, driving
 * time, violations, fuel) and a bar chart of its daily distances, from the c=2 information
 * request.
 */
public class FragmentVehicleInfo extends Fragment {
    /**
     * Argument key that newInstance writes and onCreateView reads back; both must use this one
     * constant.
     */
    private static final String ARG_VEHICLE_ID = "VEHICLE_ID";
    private ProgressBar progressInfo;
    private TextView textNoData;
    private TextView textTodayDist, textTotalDist, textTodayDrvDur, textTotalDrvDur;
    private TextView textTodayVioCnt, textTotalVioCnt, textTodayFlcons, textTotalFlcons;
    private BarChart barChart;

    /**
     * Sent by getWebServiceRequestForInformation when the server has no data for the vehicle.
     */
    BroadcastReceiver broadcastEmptyInfo = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the spinner and the no-data text change here; the chart keeps whatever it last
            // showed.
            progressInfo.setVisibility(View.GONE);
            textNoData.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Network failures are toasted by the request manager; only the spinner is stopped here.
     */
    BroadcastReceiver broadcastError = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            progressInfo.setVisibility(View.GONE);
        }
    };

    /**
     * The fragment is built through this factory so the id travels in the arguments Bundle, which
     * the framework keeps when it recreates the fragment.
     */
    public static FragmentVehicleInfo newInstance(String vehicleId) {
        FragmentVehicleInfo fragment = new FragmentVehicleInfo();
        Bundle args = new Bundle();
        args.putString(ARG_VEHICLE_ID, vehicleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_vehicle_info, container, false);
        progressInfo = (ProgressBar) view.findViewById(R.id.progress_vehicle_info);
        textNoData = (TextView) view.findViewById(R.id.text_info_no_data);
        textTodayDist = (TextView) view.findViewById(R.id.text_today_dist);
        textTotalDist = (TextView) view.findViewById(R.id.text_total_dist);
        textTodayDrvDur = (TextView) view.findViewById(R.id.text_today_drv_dur);
        textTotalDrvDur = (TextView) view.findViewById(R.id.text_total_drv_dur);
        textTodayVioCnt = (TextView) view.findViewById(R.id.text_today_vio_cnt);
        textTotalVioCnt = (TextView) view.findViewById(R.id.text_total_vio_cnt);
        textTodayFlcons = (TextView) view.findViewById(R.id.text_today_flcons);
        textTotalFlcons = (TextView) view.findViewById(R.id.text_total_flcons);
        barChart = (BarChart) view.findViewById(R.id.bar_chart_daily_distance);
        // Hidden from the start; only broadcastEmptyInfo shows it.
        textNoData.setVisibility(View.GONE);

        barChart.setDescription("");
        // Shown until setData gives the chart data, or replaced in showDailyDistance when the list
        // is empty.
        barChart.setNoDataText("Please Wait...");
        barChart.setPinchZoom(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawGridBackground(false);
        barChart.setMarkerView(new MyMarkerViewForBarChart(getActivity(), R.layout.custom_marker_view));
        barChart.getLegend().setEnabled(false);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Bars start from a zero baseline instead of the smallest value, so the daily distances
        // compare by height.
        barChart.getAxisLeft().setAxisMinValue(0f);
        barChart.getAxisRight().setEnabled(false);

        // The request is sent each time the view is created, so the tab reloads its data whenever
        // its view is rebuilt.
        getInformation(getArguments().getString(ARG_VEHICLE_ID));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause so the pairs stay balanced;
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering to these receivers.
        ContextCompat.registerReceiver(getActivity(), broadcastEmptyInfo, new IntentFilter("EMPTY_LIST_DATA"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), broadcastError, new IntentFilter("ERROR"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onPause() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so these calls rely on the matching registrations in onResume.
        getActivity().unregisterReceiver(broadcastEmptyInfo);
        getActivity().unregisterReceiver(broadcastError);
        super.onPause();
    }

    private void getInformation(String vehicleId) {
        progressInfo.setVisibility(View.VISIBLE);
        // Stored login response as a map; only its token entry is used here, to authorise the
        // request.
        HashMap<String, String> hashMapLoginDetails = new TracerDatabaseOperations().getResponse(getActivity());
        String informationRequest = new TracerRequestCreator().makeInformationRequest(vehicleId);
        new TracerRequestManager().getWebServiceRequestForInformation(getActivity(), informationRequest,
                hashMapLoginDetails.get("token"), "INFO REQ:", new VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result) {
                        // The reply can arrive after the user has left the tab.
                        if (!isAdded()) {
                            return;
                        }
                        progressInfo.setVisibility(View.GONE);
                        // Both parsers read the same reply string: one into labelled text values,
                        // the other into a list of daily distances.
                        TracerResponseParser parser = new TracerResponseParser();
                        showInformation(parser.parseInformationData(result, getActivity()));
                        showDailyDistance(parser.parseDailyGraphData(result));
                    }
                });
    }

    /**
     * Each label takes the value stored under its key in the parsed map, for example tday_dist for
     * today's distance beside tot_dist for the total.
     */
    private void showInformation(HashMap<String, String> info) {
        textTodayDist.setText(info.get("tday_dist"));
        textTotalDist.setText(info.get("tot_dist"));
        textTodayDrvDur.setText(info.get("tday_drv_dur"));
        textTotalDrvDur.setText(info.get("tot_drv_dur"));
        textTodayVioCnt.setText(info.get("tday_vio_cnt"));
        textTotalVioCnt.setText(info.get("tot_vio_cnt"));
        textTodayFlcons.setText(info.get("tday_flcons"));
        textTotalFlcons.setText(info.get("tot_flcons"));
    }

    /**
     * One bar per day, oldest first as the server lists them; an empty distance is drawn as 0.
     */
    private void showDailyDistance(ArrayList<String> distances) {
        // An empty list swaps the no-data text; invalidate is needed so the chart redraws with the
        // new message.
        if (distances.isEmpty()) {
            barChart.setNoDataText("No daily distance available.");
            barChart.invalidate();
            return;
        }
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        // Labels count days from 1 while entry x-indices start at 0. For ["12.5", "", "3"] the
        // labels are 1, 2, 3 and the bars are 12.5 at 0, 0 at 1 and 3 at 2. A non-numeric,
        // non-empty string makes Float.parseFloat throw NumberFormatException.
        for (int i = 0; i < distances.size(); i++) {
            xVals.add(String.valueOf(i + 1));
            String distance = distances.get(i);
            entries.add(new BarEntry(distance.isEmpty() ? 0f : Float.parseFloat(distance), i));
        }
        // The legend is disabled in onCreateView, so this label does not appear on screen.
        BarDataSet dataSet = new BarDataSet(entries, getResources().getString(R.string.vehicle_info_daily_distance));
        dataSet.setColor(Color.parseColor("#078dfc"));
        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(dataSet);
        BarData data = new BarData(xVals, dataSets);
        // Each bar's value is printed on the bar.
        data.setDrawValues(true);
        barChart.setData(data);
        // invalidate redraws with the new data, and animateY then grows the bars over 1000 ms.
        barChart.invalidate();
        barChart.animateY(1000);
    }
}
