/*
 * Shows one card per group of vehicles with its name, active, stopped and offline counts, four
 * totals with their per-vehicle figures, and a doughnut chart splitting the group by status. The
 * constructor sorts the given list and keeps its own copy. Each view holder is built once per
 * recycled card and fixes fonts, status colours and chart styling. onBindViewHolder then fills in
 * the text and hands the three counts to setData, which colours the slices from the database. The
 * holder and setData make the same three database reads for the status colours, so the status
 * boxes and the slices match.
 */
package in.co.dalrorex.traceroman.Adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.model.ModelOverAllPerformance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AdapterDailyGroupPerformance extends RecyclerView.Adapter<AdapterDailyGroupPerformance.DailyGroupPerformance> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Sorted copy that every lookup by position reads; once the constructor runs it is the same
     * list object as listGroupSort.
     */
    private List<ModelOverAllPerformance> data = Collections.emptyList();
    private List<ModelOverAllPerformance> listGroupSort = Collections.emptyList();

    ArrayList<String> labelPieChart = null;
    /**
     * Slice values for the row being bound; it is rebuilt on each bind, so it only ever holds the
     * counts of the last bound row.
     */
    ArrayList<Float> countPieChart = null;
    /**
     * Supplies the moving, stopped and offline colour settings, both when a holder is built and on
     * every bind.
     */
    TracerDatabase tracerDatabase ;
    /**
     * Loaded once in the constructor and shared by every holder; fontMedium and fontBold are both
     * created from the same asset file.
     */
    Typeface fontMedium, fontBold, fontItelic;

    public AdapterDailyGroupPerformance(Context context, List<ModelOverAllPerformance> data)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);

        listGroupSort = new ArrayList<ModelOverAllPerformance>();
        // The sort runs on the caller's list itself, so the caller sees the new order too. The
        // loop then copies it, so later changes to that list do not reach this adapter.
        Collections.sort(data, ModelOverAllPerformance.StuNameComparator);
        for (ModelOverAllPerformance stu : data) {
            listGroupSort.add(stu);
        }
        this.data = listGroupSort;
        // Must exist before any holder is created, because the holder constructor reads the status
        // colours through it.
        tracerDatabase = new TracerDatabase(context);
        labelPieChart = new ArrayList<String>();

        fontMedium    = Typeface.createFromAsset(context.getAssets(), "roboto_medium.ttf");
        fontBold    = Typeface.createFromAsset(context.getAssets(), "roboto_medium.ttf");
        fontItelic    = Typeface.createFromAsset(context.getAssets(), "roboto_regular.ttf");

    }

    @Override
    public DailyGroupPerformance onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_daily_group_performance, parent, false);
        DailyGroupPerformance holder = new DailyGroupPerformance(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(DailyGroupPerformance holder, final int position) {
        ModelOverAllPerformance currentData = data.get(position);

        // Any parse or null failure below is only logged. Binding stops at that point and the pie
        // chart is cleared, so it does not keep the figures of the row shown before.
        try {

            // Counts are shown as the model's raw strings before any parsing, so the text stays on
            // screen even when parsing fails further down.
            holder.textGroupName.setText(currentData.getGroupName());
            holder.textActive.setText(currentData.getActiveVehicleNo());
            holder.textoffline.setText(currentData.getOfflineVehicleNo());
            holder.textStopped.setText(currentData.getStopVehicleNo());

            holder.textDuration.setText(currentData.getWorkingTime());
            holder.textDuration.setTypeface(fontBold);
            // Per-vehicle figures are wrapped in parentheses, so "2.5" becomes "(2.5)". Only the
            // working time is trimmed, and a null there throws to the outer catch.
            holder.textDurationPer.setText("("+currentData.getWorkingTimePerVehicle().trim()+")");
            holder.textDurationPer.setTypeface(fontItelic);

            holder.textFuelConsume.setText(currentData.getFuelConsumption());
            holder.textFuelConsume.setTypeface(fontBold);
            holder.textFuelConsumePer.setText("("+currentData.getTotalFuelConsumptionPerVehicle()+")");
            holder.textFuelConsumePer.setTypeface(fontItelic);

            holder.textViolation.setText(currentData.getTotalViolation());
            holder.textViolation.setTypeface(fontBold);
            holder.textViolationPer.setText("("+currentData.getAvgViolation()+")");
            holder.textViolationPer.setTypeface(fontItelic);

            holder.textDistanceTravelled.setText(currentData.getTotalDistanceTravelled());
            holder.textDistanceTravelled.setTypeface(fontMedium);
            holder.textDistanceTravelledPer.setText("("+currentData.getAvgDistPerVehicle()+")");
            holder.textDistanceTravelledPer.setTypeface(fontItelic);


            //Pie Chart
            countPieChart = new ArrayList<Float>();
            // Slice order is active, stopped, offline, and it must match the colour order in
            // setData, which adds the moving, stopped and offline colours in that sequence.
            countPieChart.add(Float.parseFloat(currentData.getActiveVehicleNo().trim()));
            countPieChart.add(Float.parseFloat(currentData.getStopVehicleNo().trim()));
            countPieChart.add(Float.parseFloat(currentData.getOfflineVehicleNo().trim()));

            // Counts must be plain integers; surrounding spaces are trimmed. For example "3", "5"
            // and "2" give a centre total of 10.
            int total = Integer.parseInt(currentData.getActiveVehicleNo().trim())+
                    Integer.parseInt(currentData.getStopVehicleNo().trim())+
                    Integer.parseInt(currentData.getOfflineVehicleNo().trim());

            // Set before setData, so the total still shows when the colour lookup there fails.
            holder.pieChart.setCenterText(generateCenterSpannableText(String.valueOf(total)));
            // The inner catch keeps a failure in setData, such as an unreadable colour value, from
            // clearing the chart; the centre text stays and the chart can keep its earlier data.
            try {
                setData(holder, 3, countPieChart);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }catch (Exception e)
        {
            e.printStackTrace();
            holder.pieChart.clear();
        }

    }

    /**
     * True for large and extra-large screens: the size bits of screenLayout are compared with 4,
     * the value of Configuration.SCREENLAYOUT_SIZE_XLARGE, and with SCREENLAYOUT_SIZE_LARGE.
     * Normal and small screens give false.
     */
    public boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * Builds one slice for each of the first count values in range, each with its index as x
     * position, and replaces the holder's chart data. range needs at least count items or get
     * throws. For counts 3, 5 and 2 the slices take 30, 50 and 20 percent of the ring.
     */
    public void setData(DailyGroupPerformance holder,int count, ArrayList<Float> range) {
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        for (int i = 0; i < count; i++) {
            yVals1.add(new Entry(range.get(i), i));  // Add entries to the chart.
        }

        final PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);
        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Each status colour is stored as three decimal strings under tplRed, tplGreen and
        // tplBlue, each passed to Color.rgb as a 0 to 255 component. A missing key or a non-number
        // makes Integer.parseInt throw out of this method. These three database reads run on every
        // bind.
        HashMap<String, String> tplActive = tracerDatabase.getMovingStatus();
        int[] movingStatusRGB = {Color.rgb(Integer.parseInt(tplActive.get("tplRed")), Integer.parseInt(tplActive.get("tplGreen")), Integer.parseInt(tplActive.get("tplBlue")))};
        HashMap<String, String> tplStopped = tracerDatabase.getStoppedStatus();
        int[] stoppedStatusRGB = {Color.rgb(Integer.parseInt(tplStopped.get("tplRed")), Integer.parseInt(tplStopped.get("tplGreen")), Integer.parseInt(tplStopped.get("tplBlue")))};
        HashMap<String, String> tplOffline = tracerDatabase.getOfflineStatus();
        int[] offlineStatusRGB = {Color.rgb(Integer.parseInt(tplOffline.get("tplRed")), Integer.parseInt(tplOffline.get("tplGreen")), Integer.parseInt(tplOffline.get("tplBlue")))};



        int[] VORDIPLOM_COLORS = {
                ColorTemplate.getHoloBlue()
        };

        // Colours are applied by slice index, so entry 0 gets the moving colour, entry 1 the
        // stopped colour and entry 2 the offline colour. The fourth colour, holo blue, is reached
        // only when more than three entries are passed.
        for (int c : movingStatusRGB)
            colors.add(c);

        for (int c : stoppedStatusRGB)
            colors.add(c);

        for (int c : offlineStatusRGB)
            colors.add(c);

        for (int c : VORDIPLOM_COLORS)
            colors.add(c);

        dataSet.setColors(colors);

        ArrayList<String> xVals = new ArrayList<String>();

        // Four empty x labels, so no slice and no legend entry shows a name.
        for (int i = 0; i < 4; i++) xVals.add("");

        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(25f);
        // Slice values are not drawn, so the percent formatter, text size and text colour set
        // around this line only take effect if drawing is turned back on.
        data.setDrawValues(false);
        data.setValueTextColor(Color.WHITE);
        holder.pieChart.setData(data);
        // Clears any highlight left on a recycled chart, then redraws it with the new data.
        holder.pieChart.highlightValues(null);
        holder.pieChart.invalidate();
    }

    /**
     * Returns null for null input. Otherwise it returns the text with a 1.7 times relative size
     * span over its whole length; "10", for example, is spanned from character 0 to 2. A failure
     * while adding the span is logged, and the string is returned without the span.
     */
    private SpannableString generateCenterSpannableText(String string) {
        SpannableString s = null;
        if (string != null) {
            try {
                s = new SpannableString(string);
                s.setSpan(new RelativeSizeSpan(1.7f), 0, string.length(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return s;
    }

    @Override
    public int getItemCount() {
        // Counts the constructor's sorted copy, not the caller's list.
        return data.size();
    }

    /**
     * Inner class, so it reads the adapter's fonts, database and context. Everything that does not
     * change from row to row, including the status colours, is set here once per holder rather
     * than on each bind.
     */
    public class DailyGroupPerformance extends RecyclerView.ViewHolder
    {
        LinearLayout layoutActive, layoutStopped,layoutOffline;
        GradientDrawable gradientDrawableActive, gradientDrawableStopped,gradientDrawableOffline;
        public TextView textGroupName, textTotal,textPerAvg, textActive, textStopped, textoffline, textDistanceTravelled, textViolation, textDuration, textFuelConsume,textDistanceTravelledPer, textDurationPer, textViolationPer, textFuelConsumePer;
        public TextView capActive, capStopped,capOffline;
        PieChart pieChart;

        public DailyGroupPerformance(View itemView) {
            super(itemView);
            layoutActive     = (LinearLayout) itemView.findViewById(R.id.layoutActive);
            layoutStopped    = (LinearLayout) itemView.findViewById(R.id.layoutStoped);
            layoutOffline    = (LinearLayout) itemView.findViewById(R.id.layoutOffline);

            pieChart = (PieChart) itemView.findViewById(R.id.pie_chart);
            textGroupName   = (TextView) itemView.findViewById(R.id.groupNm);

            textTotal      = (TextView) itemView.findViewById(R.id.textTotal);
            textPerAvg      = (TextView) itemView.findViewById(R.id.textPerAverage);

            // textTotal and textPerAvg are only styled here; binding never writes to them.
            textTotal.setTypeface(fontBold);
            textPerAvg.setTypeface(fontItelic);

            textActive      = (TextView) itemView.findViewById(R.id.totalActive);
            textStopped     = (TextView) itemView.findViewById(R.id.totalStopped);
            textoffline     = (TextView) itemView.findViewById(R.id.totalOffline);

            textDistanceTravelled = (TextView) itemView.findViewById(R.id.distanceTravelled);
            textViolation = (TextView) itemView.findViewById(R.id.violationCount);
            textDuration = (TextView) itemView.findViewById(R.id.duration);
            textFuelConsume = (TextView) itemView.findViewById(R.id.fuelConsumed);

            textDistanceTravelledPer  = (TextView) itemView.findViewById(R.id.textDistanceTravelledPer);
            textDurationPer = (TextView) itemView.findViewById(R.id.textDurationPer);
            textViolationPer = (TextView) itemView.findViewById(R.id.textViolationPer);
            textFuelConsumePer = (TextView) itemView.findViewById(R.id.textFuelConsumePer);

            capActive = (TextView) itemView.findViewById(R.id.capActive);
            capStopped = (TextView) itemView.findViewById(R.id.capStopped);
            capOffline = (TextView) itemView.findViewById(R.id.capOffline);

            capActive.setTypeface(fontItelic);
            capStopped.setTypeface(fontItelic);
            capOffline.setTypeface(fontItelic);

            textGroupName.setTypeface(fontMedium);
            textActive.setTypeface(fontMedium);
            textStopped.setTypeface(fontMedium);
            textoffline.setTypeface(fontMedium);

            // Colours are read when the holder is built, so a colour changed in the database later
            // reaches only holders created afterwards. Unlike binding, nothing here catches a
            // parse failure, so a missing or non-numeric component throws out of
            // onCreateViewHolder.
            HashMap<String, String> tplActive  =  tracerDatabase.getMovingStatus();
            HashMap<String, String> tplStopped  =  tracerDatabase.getStoppedStatus();
            HashMap<String, String> tplOffline  =  tracerDatabase.getOfflineStatus();

            // Each status box is a white rounded rectangle with a 2 px outline in its status
            // colour. The caption and count inside use the same colour, which ties each box to its
            // pie slice.
            gradientDrawableActive = new GradientDrawable();
            gradientDrawableActive.setShape(GradientDrawable.RECTANGLE);
            gradientDrawableActive.setCornerRadius(100);
            gradientDrawableActive.setColor(Color.WHITE);
            Log.e("TAg", "issue="+tplActive.get("tplRed"));
            gradientDrawableActive.setStroke(2, Color.rgb(Integer.parseInt(tplActive.get("tplRed")),Integer.parseInt(tplActive.get("tplGreen")),Integer.parseInt(tplActive.get("tplBlue"))));
            layoutActive.setBackground(gradientDrawableActive);

            capActive.setTextColor(Color.rgb(Integer.parseInt(tplActive.get("tplRed")),Integer.parseInt(tplActive.get("tplGreen")),Integer.parseInt(tplActive.get("tplBlue"))));
            textActive.setTextColor(Color.rgb(Integer.parseInt(tplActive.get("tplRed")),Integer.parseInt(tplActive.get("tplGreen")),Integer.parseInt(tplActive.get("tplBlue"))));

            gradientDrawableStopped = new GradientDrawable();
            gradientDrawableStopped.setShape(GradientDrawable.RECTANGLE);
            gradientDrawableStopped.setCornerRadius(100);
            gradientDrawableStopped.setColor(Color.WHITE);
            gradientDrawableStopped.setStroke(2, Color.rgb(Integer.parseInt(tplStopped.get("tplRed")),Integer.parseInt(tplStopped.get("tplGreen")),Integer.parseInt(tplStopped.get("tplBlue"))));
            layoutStopped.setBackground(gradientDrawableStopped);

            capStopped.setTextColor(Color.rgb(Integer.parseInt(tplStopped.get("tplRed")),Integer.parseInt(tplStopped.get("tplGreen")),Integer.parseInt(tplStopped.get("tplBlue"))));
            textStopped.setTextColor(Color.rgb(Integer.parseInt(tplStopped.get("tplRed")),Integer.parseInt(tplStopped.get("tplGreen")),Integer.parseInt(tplStopped.get("tplBlue"))));

            gradientDrawableOffline = new GradientDrawable();
            gradientDrawableOffline.setShape(GradientDrawable.RECTANGLE);
            gradientDrawableOffline.setCornerRadius(100);
            gradientDrawableOffline.setColor(Color.WHITE);
            gradientDrawableOffline.setStroke(2, Color.rgb(Integer.parseInt(tplOffline.get("tplRed")),Integer.parseInt(tplOffline.get("tplGreen")),Integer.parseInt(tplOffline.get("tplBlue"))));
            layoutOffline.setBackground(gradientDrawableOffline);

            capOffline.setTextColor(Color.rgb(Integer.parseInt(tplOffline.get("tplRed")),Integer.parseInt(tplOffline.get("tplGreen")),Integer.parseInt(tplOffline.get("tplBlue"))));
            textoffline.setTextColor(Color.rgb(Integer.parseInt(tplOffline.get("tplRed")),Integer.parseInt(tplOffline.get("tplGreen")),Integer.parseInt(tplOffline.get("tplBlue"))));



            pieChart.setDescription("");
            // Tablets get a wide right offset and smaller centre text; phones get negative offsets
            // that pull the ring closer to the edges.
            if(isTablet(context)){
                pieChart.setExtraOffsets(10.f, 3.f, 40.f, 1.f);
                pieChart.setCenterTextSize(14.f);
            }else{
                pieChart.setExtraOffsets(0.1f, -2.f, -2.f, -2.f);
                pieChart.setCenterTextSize(16.f);
            }
            pieChart.setCenterTextTypeface(fontBold);

            pieChart.setDragDecelerationFrictionCoef(0.95f);
            pieChart.setFitsSystemWindows(true);
            pieChart.setDrawHoleEnabled(true);
            pieChart.setTransparentCircleAlpha(110);
            pieChart.setHoleRadius(68f);
            pieChart.setTransparentCircleRadius(61f);
            pieChart.setDrawCenterText(true);
            // Rotation and tap highlighting are off, so the 5f selection shift set in setData only
            // shows for highlights set from code.
            pieChart.setRotationEnabled(false);
            pieChart.setHighlightPerTapEnabled(false);
            // The 1400 ms animation starts once, when the holder is built, not on each bind.
            pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
            Legend l = pieChart.getLegend();
            l.setTextColor(Color.WHITE);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            l.setOrientation(Legend.LegendOrientation.VERTICAL);
            l.setDrawInside(false);
            // A form size of 0 hides the colour squares, and since the labels are empty the legend
            // shows nothing.
            l.setFormSize(0);
            l.setXEntrySpace(10);
            l.setYEntrySpace(2);
            l.setYOffset(10);
        }

    }
}
