/*
 * Shows one RecyclerView row per group performance record, each with summary figures and a grouped
 * bar chart of daily active, stopped and offline counts. The constructor sorts and copies the
 * records and loads fonts. onBindViewHolder fills the text views, filters the shared graph rows
 * down to the row's group and passes the parallel string lists to setGraphData. setGraphData
 * parses them into three bar data sets and either replaces the values in a recycled chart or
 * builds new chart data with colours read from TracerDatabase. The date, count and label list
 * fields are shared adapter state and are rebuilt on every bind.
 */
package in.co.dalrorex.traceroman.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.controller.MyMarkerViewForBarChart;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.model.ModelOverAllPerformance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class AdapterAverageGroupPerformance extends RecyclerView.Adapter<AdapterAverageGroupPerformance.AverageGroupPerformance> {
    /**
     * Holds the sorted copy built in the constructor; position indexes into it and its size is the
     * item count.
     */
    private List<ModelOverAllPerformance> data = Collections.emptyList();
    /**
     * After construction this is the same list object as data.
     */
    List<ModelOverAllPerformance> listGroupSort = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;


    /**
     * Parallel lists for the row being bound: index i of each refers to the same graph row. They
     * are replaced with new lists at the start of every bind.
     */
    ArrayList<String> arrayListDates, arraLabels, arrayListActive, arrayListStopped, arrayListOflline;
    /**
     * Unfiltered graph rows for all groups, each a map keyed by column names such as tplGroupName
     * and tplDate.
     */
    List<HashMap<String, String>> listGraphData;
    TracerDatabase tracerDatabase;
    private Typeface fontBold, fontItelic, fontMedium, fontLight;

    /**
     * Collections.sort reorders the caller's list in place using StuNameComparator before its
     * elements are copied, so the caller sees the sorted order too.
     */
    public AdapterAverageGroupPerformance(Context ctx, List<ModelOverAllPerformance> data, List<HashMap<String, String>> listGraphData) {
        this.context = ctx;
        inflater = LayoutInflater.from(ctx);
        this.listGroupSort = new ArrayList<>();

        Collections.sort(data, ModelOverAllPerformance.StuNameComparator);

        for (ModelOverAllPerformance model : data) {

            listGroupSort.add(model);
        }
        this.data = listGroupSort;
        this.listGraphData = listGraphData;

        tracerDatabase = new TracerDatabase(ctx);
        // fontBold and fontMedium load the same asset. Fonts are created here because the view
        // holder constructor applies them, and holders are only created after the adapter exists.
        fontBold = Typeface.createFromAsset(ctx.getAssets(), "roboto_medium.ttf");
        fontItelic = Typeface.createFromAsset(ctx.getAssets(), "roboto_regular.ttf");
        fontMedium = Typeface.createFromAsset(ctx.getAssets(), "roboto_medium.ttf");
        fontLight = Typeface.createFromAsset(ctx.getAssets(), "roboto_light.ttf");
    }

    @Override
    public AverageGroupPerformance onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_avg_group_perform, parent, false);
        AverageGroupPerformance holder = new AverageGroupPerformance(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final AverageGroupPerformance holder, int position) {
        final ModelOverAllPerformance current = data.get(position);
        holder.textGroupName.setText(current.getGroupName());

        // Called with the full shared list and this row's group name. Its return value is not
        // used, and the loop below reads listGraphData directly.
        tracerDatabase.getAverageGroupPerfommanceGraph(listGraphData, current.getGroupName());

        holder.textDuration.setText(current.getWorkingTime());
        holder.textDuration.setTypeface(fontBold);
        // The per-vehicle figure is trimmed and wrapped in brackets, so " 2h " shows as "(2h)".
        holder.textDurationPer.setText("(" + current.getWorkingTimePerVehicle().trim() + ")");
        holder.textDurationPer.setTypeface(fontItelic);

        holder.textFuelConsume.setText(current.getFuelConsumption());
        holder.textFuelConsume.setTypeface(fontBold);
        holder.textFuelConsumePer.setText("(" + current.getTotalFuelConsumptionPerVehicle() + ")");
        holder.textFuelConsumePer.setTypeface(fontItelic);

        holder.textViolation.setText(current.getTotalViolation());
        holder.textViolation.setTypeface(fontBold);
        holder.textViolationPer.setText("(" + current.getAvgViolation() + ")");
        holder.textViolationPer.setTypeface(fontItelic);

        holder.textDistanceTravelled.setText(current.getTotalDistanceTravelled());
        holder.textDistanceTravelled.setTypeface(fontBold);
        holder.textDistanceTravelledPer.setText("(" + current.getAvgDistPerVehicle() + ")");
        holder.textDistanceTravelledPer.setTypeface(fontItelic);

        // Fresh lists on each bind keep one row's points out of the next row's chart when holders
        // are recycled.
        arrayListDates = new ArrayList<>();
        arraLabels = new ArrayList<>();
        arrayListActive = new ArrayList<>();
        arrayListStopped = new ArrayList<>();
        arrayListOflline = new ArrayList<>();

        try {
            for (int i = 0; i < listGraphData.size(); i++) {
                HashMap<String, String> map = listGraphData.get(i);

                // Only rows of this group are kept. If a map lacks tplGroupName, get returns null
                // and equals throws; the catch below then ends the bind before the chart is set
                // up.
                if (map.get("tplGroupName").equals(current.getGroupName())) {
                    arrayListDates.add(map.get("tplDate"));
                    arrayListActive.add(map.get("tplActiveCount"));
                    arrayListStopped.add(map.get("tplStopCount"));
                    arrayListOflline.add(map.get("tplOfflineCount"));
                    // The label is the 1-based index in the whole unfiltered list, not within the
                    // group. With rows for groups A, B, A, group A gets labels "1" and "3".
                    arraLabels.add(String.valueOf(i + 1));
                }
            }

            holder.barChart.setDescription("");    // Hide the description
            holder.barChart.setPinchZoom(false);
            holder.barChart.setDrawBarShadow(false);
            holder.barChart.setDrawGridBackground(true);

            MyMarkerViewForBarChart markerView = new MyMarkerViewForBarChart(context, R.layout.custom_marker_view);
            holder.barChart.setMarkerView(markerView);
            Legend l = holder.barChart.getLegend();
            l.setEnabled(false);

            XAxis xl = holder.barChart.getXAxis();
            xl.setDrawGridLines(false);

            xl.setPosition(XAxis.XAxisPosition.BOTTOM);
            xl.setTypeface(fontLight);

            YAxis axisLeft = holder.barChart.getAxisLeft();

            // Granularity 1 keeps left axis steps whole, which suits counts. Together with the
            // minimum of 0 below, the axis starts at zero.
            axisLeft.setGranularity(1f);
            axisLeft.setGranularityEnabled(true);

            axisLeft.setValueFormatter(new LargeValueFormatter());
            axisLeft.setDrawGridLines(true);
            // Leaves 35 percent extra space above the tallest bar, which leaves room for the value
            // text drawn above the bars.
            axisLeft.setSpaceTop(35f);

            axisLeft.setTypeface(fontLight);
            axisLeft.setAxisMinValue(0f);


            holder.barChart.getAxisRight().setEnabled(false);


            // Overrides the earlier setDrawGridBackground(true), so no grid background is drawn.
            holder.barChart.setDrawGridBackground(false);

            // The chart is filled only when the group has at least one row. Otherwise the chart
            // is cleared.
            if (arrayListDates.size() != 0 && arrayListActive.size() != 0 && arrayListStopped.size() != 0 && arrayListOflline.size() != 0) {
                setGraphData(holder, arrayListDates, arrayListActive, arrayListStopped, arrayListOflline, arraLabels);
            } else {
                // Clearing matters for recycled holders: without it a group with no rows would
                // keep the previous group's bars.
                holder.barChart.clear();
            }

        } catch (Exception e) {
            // printing stack trace
            e.printStackTrace();
        }

    }

    /**
     * Builds the three bar data sets from parallel string lists that must be the same length as
     * arrayListDates. Any count that is not a float, or any date with fewer than three "-" parts,
     * throws here and ends in onBindViewHolder's catch.
     */
    public void setGraphData(AverageGroupPerformance holder, ArrayList<String> arrayListDates,
                             ArrayList<String> arrayListActive, ArrayList<String> arrayListStopped, ArrayList<String> arrayListOflline, ArrayList<String> arraLabels) {
        ArrayList<BarEntry> activeList = new ArrayList<>();
        ArrayList<BarEntry> stopList = new ArrayList<>();
        ArrayList<BarEntry> offlineList = new ArrayList<>();
        ArrayList<String> labelList = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < arrayListDates.size(); i++) {

            // Each BarEntry pairs a parsed count with x index i, so the active, stopped and
            // offline values for the same date share an index and are drawn as one group.
            BarEntry active = new BarEntry(Float.parseFloat(arrayListActive.get(i)), (i));
            activeList.add(active);

            BarEntry stop = new BarEntry(Float.parseFloat(arrayListStopped.get(i)), (i));
            stopList.add(stop);

            BarEntry offline = new BarEntry(Float.parseFloat(arrayListOflline.get(i)), (i));
            offlineList.add(offline);
            Log.e("----", "--------------------------------------");


            labelList.add(arrayListDates.get(i));
        }
        // X axis labels are the third "-" separated part of each date
        for (int i = 0; i < labelList.size(); i++) {
            // Pattern.quote makes "-" a literal split token. For "a-b-07", a[2] is "07".
            String a[] = labelList.get(i).toString().split(Pattern.quote("-"));
            String date;
            // Integer.parseInt of "07" is 7, which takes the first branch. Both branches keep a[2]
            // unchanged, so the label stays "07". A non-numeric third part throws here.
            if (Integer.parseInt(a[2]) < 10) {
                date = a[2];
            } else {
                date = a[2];
            }
            xVals.add(date);
        }
        // Resets any zoom or scroll left over from the row this holder showed before.
        holder.barChart.fitScreen();
        // More than seven dates exceed what the row shows at once, so the axis caption tells the
        // user to scroll.
        if (xVals.size() > 7) {
            holder.textXaxis.setText("Date (scroll to see more data)");
        } else {
            holder.textXaxis.setText("Date");
        }
        // Reusing the existing data assumes the three data sets were added in the order active,
        // stopped, offline, as the else branch does. Colours from the first build stay as they
        // were.
        if (holder.barChart.getData() != null && holder.barChart.getData().getDataSetCount() > 0) {
            // Casting by index relies on the sets having been added in the order active, stopped,
            // offline, as in the else branch.
            BarDataSet activeDate = (BarDataSet) holder.barChart.getData().getDataSetByIndex(0);
            BarDataSet stopDate = (BarDataSet) holder.barChart.getData().getDataSetByIndex(1);
            BarDataSet offlineDate = (BarDataSet) holder.barChart.getData().getDataSetByIndex(2);

            activeDate.setYVals(activeList);
            stopDate.setYVals(stopList);
            offlineDate.setYVals(offlineList);

            holder.barChart.getData().setXVals(xVals);


            // The data object has to recompute its bounds before the chart recalculates its axes,
            // so these two calls run in this order.
            holder.barChart.getData().notifyDataChanged();
            holder.barChart.notifyDataSetChanged();
        } else {
            // Each map must contain tplRed, tplGreen and tplBlue as integer strings. A missing key
            // gives a null to Integer.parseInt, which throws.
            HashMap<String, String> activeColor = tracerDatabase.getMovingStatus();
            HashMap<String, String> stopColor = tracerDatabase.getStoppedStatus();
            HashMap<String, String> offlineColor = tracerDatabase.getOfflineStatus();

            BarDataSet activeDate = new BarDataSet(activeList, context.getResources().getString(R.string.txt_Active));

            activeDate.setColor(Color.rgb(Integer.parseInt(activeColor.get("tplRed")), Integer.parseInt(activeColor.get("tplGreen")), Integer.parseInt(activeColor.get("tplBlue"))));

            BarDataSet stopDate = new BarDataSet(stopList, context.getResources().getString(R.string.txt_stopped));
            stopDate.setColor(Color.rgb(Integer.parseInt(stopColor.get("tplRed")), Integer.parseInt(stopColor.get("tplGreen")), Integer.parseInt(stopColor.get("tplBlue"))));

            BarDataSet offlineDate = new BarDataSet(offlineList, context.getResources().getString(R.string.txt_offline));
            offlineDate.setColor(Color.rgb(Integer.parseInt(offlineColor.get("tplRed")), Integer.parseInt(offlineColor.get("tplGreen")), Integer.parseInt(offlineColor.get("tplBlue"))));

            ArrayList<IBarDataSet> list = new ArrayList<>();

            list.add(activeDate);
            list.add(stopDate);
            list.add(offlineDate);

            // The x value strings sit alongside the data sets. BarEntry x indexes point into
            // xVals, so index 0 of every set is labelled with the first date.
            BarData data = new BarData(xVals, list);

            data.setDrawValues(true);
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // Casting truncates toward zero, so 3.7 is drawn as "3" and -0.5 as "0".
                    return "" + ((int) value);
                }
            });
            data.setGroupSpace(33f);
            holder.barChart.setData(data);

        }
        // Limits how many x units are shown at once to between 10 and 23.5. With many dates the
        // chart scrolls, as the caption set above announces.
        holder.barChart.setVisibleXRange(10, 23.5f);
        holder.barChart.isFullyZoomedOut();
        // Both animations last 1000 ms. The charting library starts the animation itself, so the
        // invalidate below only forces a redraw of the final state.
        holder.barChart.animateY(1000);
        holder.barChart.animateX(1000);

        holder.barChart.invalidate();


    }


    @Override
    public int getItemCount() {
        // Counts the sorted copy, so it matches the positions used in onBindViewHolder.
        return data.size();
    }


    /**
     * An inner, non-static class so the constructor can read the adapter's Typeface fields.
     */
    public class AverageGroupPerformance extends RecyclerView.ViewHolder {
        public TextView textGroupName, textMonth, textValue, textXaxis, textActive, textStopped, textoffline,
                textDistanceTravelled, textViolation, textDuration, textFuelConsume, textDistanceTravelledPer, textDurationPer, textViolationPer, textFuelConsumePer;
        BarChart barChart;


        public AverageGroupPerformance(View itemView) {
            super(itemView);
            barChart = (BarChart) itemView.findViewById(R.id.Barchart);
            textGroupName = (TextView) itemView.findViewById(R.id.groupNm);
            // Fonts are applied once per holder here. The fields whose font changes per bind are
            // set again in onBindViewHolder.
            textGroupName.setTypeface(fontMedium);
            textMonth = (TextView) itemView.findViewById(R.id.textMonthName);
            textValue = (TextView) itemView.findViewById(R.id.textMonthValue);
            textMonth.setTypeface(fontBold);
            textValue.setTypeface(fontItelic);

            textXaxis = (TextView) itemView.findViewById(R.id.textXaxis);

            textDistanceTravelled = (TextView) itemView.findViewById(R.id.distanceTravelled);
            textViolation = (TextView) itemView.findViewById(R.id.violationCount);
            textDuration = (TextView) itemView.findViewById(R.id.duration);
            textFuelConsume = (TextView) itemView.findViewById(R.id.fuelConsumed);

            textDistanceTravelledPer = (TextView) itemView.findViewById(R.id.textDistanceTravelledPer);
            textDurationPer = (TextView) itemView.findViewById(R.id.textDurationPer);
            textViolationPer = (TextView) itemView.findViewById(R.id.textViolationPer);
            textFuelConsumePer = (TextView) itemView.findViewById(R.id.textFuelConsumePer);


        }

    }
}
