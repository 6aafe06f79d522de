/*
 * Backs a RecyclerView of vehicle groups where each row shows the group name, its total and a
 * donut chart of Moving, Stopped, Idle and Offline counts. On each bind, label and count lists for
 * the row's group id are fetched from TracerDatabase into adapter fields, which the holder's
 * setDataPieChart then reads. Status colors come from four database color maps when all are
 * present, else from fixed colors, for both badges and slices. A name filter swaps the shown list,
 * and a row's arrow reports its position to the Onclick listener and opens VehicleInfo for that
 * group.
 */
package in.co.dalrorex.traceroman.Adapter;

import android.content.Context;
import android.content.Intent;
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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import in.co.dalrorex.traceroman.Interface.Onclick;
import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.controller.VehicleInfo;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.model.ModelGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class AdapterGroupsFromJson extends RecyclerView.Adapter<AdapterGroupsFromJson.MyGroup> implements
        OnChartValueSelectedListener, Filterable {
    /**
     * Unfiltered source list that every filter pass searches; the constructor points it at the
     * same list object as mFilteredList.
     */
    private List<ModelGroup> mArrayList = Collections.emptyList();
    private List<ModelGroup> allList;
    /**
     * List the RecyclerView actually shows; getItemCount and onBindViewHolder both index into it,
     * and publishResults replaces it after each filter pass.
     */
    private List<ModelGroup> mFilteredList = Collections.emptyList();
    private List<ModelGroup> listGroupSort;
    ModelGroup coldRoomModel;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Labels for the row being bound, refilled from the database in onBindViewHolder and read by
     * MyGroup.setDataPieChart as chart x values; its size sets how many slices are built.
     */
    private ArrayList<String> labelPieChart = null;
    /**
     * Slice values for the row being bound, index-aligned with labelPieChart, so setDataPieChart
     * reads index i for the i-th label.
     */
    private ArrayList<Float> countPieChart = null;
    /**
     * Overwritten on each bind, so they hold the group of the most recently bound row, which is
     * what onValueSelected sends.
     */
    String groupId, groupName;
    ArrayList<String> mStatus;
    /**
     * Queried once per bind for chart labels and counts, and for the four status color maps both
     * when a holder is created and on every chart build.
     */
    private TracerDatabase tracerDatabase;
    /**
     * Passed unchanged to the database together with each group id when a row's labels and counts
     * are fetched.
     */
    private List<HashMap<String, String>> listPieLabels;
    private List<HashMap<String, String>> listPieCount;
    /**
     * Receives the adapter position as a string when a row's arrow is tapped.
     */
    private Onclick listener;
    Typeface typefaceBold;
    protected Typeface typefaceMedium, typefaceRegular;
    protected Typeface mTfRegular;
    protected Typeface mTfLight;
    private static final int FADE_DURATION = 1000;
    Typeface myTypeface1, myTypeface2, myTypeface3, myTypeface4;

    /**
     * Keeps the given list as both the full and the displayed list, so filtering starts from every
     * group; the pie-label list is kept for later database lookups.
     */
    public AdapterGroupsFromJson(Context context, List<ModelGroup> mFilteredList, List<HashMap<String, String>> listPieLabels, Onclick listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        new ModelGroup();
        allList = new ArrayList<>();
        listGroupSort = new ArrayList<>();
        this.mFilteredList = mFilteredList;
        this.mArrayList = mFilteredList;
        mStatus = new ArrayList<>();
        tracerDatabase = new TracerDatabase(context);
        labelPieChart = new ArrayList<>();
        countPieChart = new ArrayList<>();
        // Typefaces are loaded once here and applied by each MyGroup constructor, so they must
        // exist before the first onCreateViewHolder call.
        typefaceMedium = Typeface.createFromAsset(context.getAssets(), "roboto_medium.ttf");
        typefaceBold = Typeface.createFromAsset(context.getAssets(), "roboto_black.ttf");
        typefaceRegular = Typeface.createFromAsset(context.getAssets(), "roboto_regular.ttf");
        this.listPieLabels = listPieLabels;
        this.listPieCount = listPieCount;
    }

    /**
     * Treats both the large and the xlarge screen size classes as tablets; 4 is the framework
     * value of the xlarge size class.
     */
    public boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    @Override
    public MyGroup onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is not consulted.
        View view = inflater.inflate(R.layout.row_group_pie_chart, parent, false);
        MyGroup holder = new MyGroup(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyGroup holder, final int position) {
        final ModelGroup itemStatus = mFilteredList.get(position);
        // The whole bind runs inside one try, so any failure, such as a label with no space, stops
        // binding this row partway and only prints the stack trace; views not yet set keep what a
        // reused holder showed before.
        try {
            // Both lists must be fetched before setDataPieChart below, which reads these fields
            // instead of taking them as arguments.
            labelPieChart = tracerDatabase.getPieChartLabelsJson(itemStatus.getStrGroupID(), listPieLabels);
            countPieChart = tracerDatabase.getPieChartCountJson(itemStatus.getStrGroupID(), listPieLabels);
            for (int i = 0; i < labelPieChart.size(); i++) {
                // Each label is read as status word, space, count; "Stopped 3" splits into
                // "Stopped" and "3", and "3" goes into the stopped badge. A label with any other
                // first word sets no badge.
                String[] str = labelPieChart.get(i).split(Pattern.quote(" "));
                if (str[0].equals("Moving")) {
                    holder.textActiveVehicleNo.setText(str[1]);
                } else if (str[0].equals("Stopped")) {
                    holder.textStoppedVehicleNo.setText(str[1]);
                } else if (str[0].equals("Idle")) {
                    holder.textIdle.setText(str[1]);
                } else if (str[0].equals("Offline")) {
                    holder.textOfflineVehicleNo.setText(str[1]);
                }
            }
            // Recorded for onValueSelected; the next bind replaces it.
            groupId = itemStatus.getStrGroupID();
            groupName = itemStatus.getStrGroupName();
            holder.textGroupName.setText(itemStatus.getStrGroupName());
            holder.textGroupCount.setText(itemStatus.getStrGroupTotalCount());
            // The listener captures this bind's position and item, so a tap reports the row as it
            // was when bound.
            holder.btnGroupNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onclick(String.valueOf(position));
                    Log.e("REsh", "listerner call==" + itemStatus.getStrGroupName());
                    Intent intent = new Intent(context, VehicleInfo.class);
                    intent.putExtra("GLOBAL_GROUP_ID", itemStatus.getStrGroupID());
                    intent.putExtra("GLOBAL_GROUP_NAME", itemStatus.getStrGroupName());
                    context.startActivity(intent);
                }
            });
            holder.pieChart.setDescription("");
            // Tablets get extra left and right padding and a larger center text; phones use
            // negative top, right and bottom offsets and a smaller center text.
            if (isTablet(context)) {
                Log.e("TAG", "istablest if group");
                holder.pieChart.setExtraOffsets(10, 1.f, 20.f, 1);
                holder.pieChart.setCenterTextSize(12);
            } else {
                Log.e("TAG", "istablest else group");
                holder.pieChart.setExtraOffsets(1.f, -8.f, -8.f, -8.f);
                holder.pieChart.setCenterTextSize(10);
            }
            holder.pieChart.setCenterTextTypeface(typefaceBold);
            holder.pieChart.setDragDecelerationFrictionCoef(0.95f);
            holder.pieChart.setFitsSystemWindows(true);
            holder.pieChart.setDrawHoleEnabled(true);
            holder.pieChart.setTransparentCircleAlpha(110);
            holder.pieChart.setHoleRadius(72f);
            holder.pieChart.setTransparentCircleRadius(61f);
            holder.pieChart.setDrawCenterText(true);
            holder.pieChart.setRotationEnabled(false);
            holder.pieChart.setHighlightPerTapEnabled(false);
            // Passes the label count as the slice count, so countPieChart needs at least as many
            // values as labelPieChart has labels.
            holder.setDataPieChart(labelPieChart.size());
            holder.pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
            // The legend lists the labels vertically to the right of the chart, outside its area;
            // a form size of 0 leaves only the label text.
            Legend l = holder.pieChart.getLegend();
            l.setTextColor(Color.WHITE);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            l.setOrientation(Legend.LegendOrientation.VERTICAL);
            l.setDrawInside(false);
            l.setFormSize(0);
            l.setXEntrySpace(10);
            l.setYEntrySpace(2);
            l.setYOffset(10);
            // Set after the data so the group total shows in the hole; a null total gives a null
            // center text.
            holder.pieChart.setCenterText(generateCenterSpannableText(itemStatus.getStrGroupTotalCount()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the count in a span that renders it at 1.7 times the center text size, covering the
     * whole string; "24" gets the span over characters 0 to 2. Returns null when count is null.
     */
    private SpannableString generateCenterSpannableText(String count) {
        SpannableString s = null;
        try {
            if (count != null) {
                s = new SpannableString(count);
                s.setSpan(new RelativeSizeSpan(1.7f), 0, count.length(), 0);
                return s;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so the row total follows each filter result.
        return mFilteredList.size();
    }

    /**
     * Holds one row's views; its constructor colors the four status badges once per holder, while
     * setDataPieChart rebuilds the chart on every bind from the adapter's current label and count
     * lists.
     */
    public class MyGroup extends RecyclerView.ViewHolder {
        TextView textGroupName, textGroupCount;
        CardView cardView;
        PieChart pieChart;
        TextView textActiveVehicleNo, textOfflineVehicleNo, textStoppedVehicleNo, textIdle;
        LinearLayout layoutGraph, layoutActive, layoutIdle, layoutOffline, layoutStopped;
        ImageView btnGroupNext;
        GradientDrawable gradientDrawableActive, gradientDrawableStopped, gradientDrawableOffline, gradientDrawableIdle;
        TextView capMoving, capIdle, capStopped, capOffline;

        public MyGroup(View itemView) {
            super(itemView);
            textGroupName = (TextView) itemView.findViewById(R.id.textGroupName);
            textGroupCount = (TextView) itemView.findViewById(R.id.textCount);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            layoutGraph = (LinearLayout) itemView.findViewById(R.id.graphLayout);
            layoutActive = (LinearLayout) itemView.findViewById(R.id.layoutActive);
            layoutIdle = (LinearLayout) itemView.findViewById(R.id.layoutIdle);
            layoutStopped = (LinearLayout) itemView.findViewById(R.id.layoutStopped);
            layoutOffline = (LinearLayout) itemView.findViewById(R.id.layoutOffline);
            textActiveVehicleNo = (TextView) itemView.findViewById(R.id.textActiveVehicle);
            textStoppedVehicleNo = (TextView) itemView.findViewById(R.id.textStopped);
            textOfflineVehicleNo = (TextView) itemView.findViewById(R.id.textOffline);
            capMoving = (TextView) itemView.findViewById(R.id.cap_moving);
            capIdle = (TextView) itemView.findViewById(R.id.cap_idle);
            capStopped = (TextView) itemView.findViewById(R.id.cap_stop);
            capOffline = (TextView) itemView.findViewById(R.id.cap_offline);
            // Captions use the regular face, while the numbers and group name use the medium face
            // loaded in the adapter constructor.
            capMoving.setTypeface(typefaceRegular);
            capIdle.setTypeface(typefaceRegular);
            capStopped.setTypeface(typefaceRegular);
            capOffline.setTypeface(typefaceRegular);
            textGroupName.setTypeface(typefaceMedium);
            textActiveVehicleNo.setTypeface(typefaceMedium);
            textStoppedVehicleNo.setTypeface(typefaceMedium);
            textOfflineVehicleNo.setTypeface(typefaceMedium);
            textIdle = (TextView) itemView.findViewById(R.id.textIdle);
            textIdle.setTypeface(typefaceMedium);
            pieChart = (PieChart) itemView.findViewById(R.id.pie_chart_details);
            btnGroupNext = (ImageView) itemView.findViewById(R.id.btnGroupNext);
            // Mirrors the arrow horizontally in right-to-left layouts; the else branch resets it
            // so the rotation is always set.
            if (context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                Log.e("TAG", "rtl 180");
                btnGroupNext.setRotationY(180);
            } else {
                Log.e("TAG", "rtl 0");
                btnGroupNext.setRotationY(0);
            }
            // Badge colors are read when the holder is created, not on bind, so later database
            // color changes reach badges only in newly created holders.
            HashMap<String, String> hashMapMovingStatus = tracerDatabase.getMovingStatus();
            HashMap<String, String> hashMapStoppedStatus = tracerDatabase.getStoppedStatus();
            HashMap<String, String> hashMapOfflineStatus = tracerDatabase.getOfflineStatus();
            HashMap<String, String> hashMapIdleStatus = tracerDatabase.getIdleStatus();
            // Database colors are used only when all four maps are present and non-empty; if any
            // one is missing, all four badges fall back to fixed colors, so the set is never
            // mixed.
            if (hashMapMovingStatus != null && !hashMapMovingStatus.isEmpty()
                    && hashMapStoppedStatus != null && !hashMapStoppedStatus.isEmpty()
                    && hashMapOfflineStatus != null && !hashMapOfflineStatus.isEmpty()
                    && hashMapIdleStatus != null && !hashMapIdleStatus.isEmpty()) {
                // Each badge gets a white pill with a corner radius of 100 and a 2-pixel stroke in
                // the status color; its caption and number take the same color.
                gradientDrawableActive = new GradientDrawable();
                gradientDrawableActive.setShape(GradientDrawable.RECTANGLE);
                gradientDrawableActive.setCornerRadius(100);
                gradientDrawableActive.setColor(Color.WHITE);
                // Each map holds decimal strings under tplRed, tplGreen and tplBlue; "0", "128"
                // and "255" become Color.rgb(0, 128, 255). A missing or non-numeric value makes
                // parseInt throw here, and nothing in this constructor catches it.
                gradientDrawableActive.setStroke(2, Color.rgb(Integer.parseInt(hashMapMovingStatus.get("tplRed")),
                        Integer.parseInt(hashMapMovingStatus.get("tplGreen")), Integer.parseInt(hashMapMovingStatus.get("tplBlue"))));
                layoutActive.setBackground(gradientDrawableActive);
                capMoving.setTextColor(Color.rgb(Integer.parseInt(hashMapMovingStatus.get("tplRed")),
                        Integer.parseInt(hashMapMovingStatus.get("tplGreen")), Integer.parseInt(hashMapMovingStatus.get("tplBlue"))));
                textActiveVehicleNo.setTextColor(Color.rgb(Integer.parseInt(hashMapMovingStatus.get("tplRed")),
                        Integer.parseInt(hashMapMovingStatus.get("tplGreen")), Integer.parseInt(hashMapMovingStatus.get("tplBlue"))));
                gradientDrawableStopped = new GradientDrawable();
                gradientDrawableStopped.setShape(GradientDrawable.RECTANGLE);
                gradientDrawableStopped.setCornerRadius(100);
                gradientDrawableStopped.setColor(Color.WHITE);
                gradientDrawableStopped.setStroke(2, Color.rgb(Integer.parseInt(hashMapStoppedStatus.get("tplRed")),
                        Integer.parseInt(hashMapStoppedStatus.get("tplGreen")), Integer.parseInt(hashMapStoppedStatus.get("tplBlue"))));
                layoutStopped.setBackground(gradientDrawableStopped);
                capStopped.setTextColor(Color.rgb(Integer.parseInt(hashMapStoppedStatus.get("tplRed")),
                        Integer.parseInt(hashMapStoppedStatus.get("tplGreen")), Integer.parseInt(hashMapStoppedStatus.get("tplBlue"))));
                textStoppedVehicleNo.setTextColor(Color.rgb(Integer.parseInt(hashMapStoppedStatus.get("tplRed")),
                        Integer.parseInt(hashMapStoppedStatus.get("tplGreen")), Integer.parseInt(hashMapStoppedStatus.get("tplBlue"))));
                gradientDrawableOffline = new GradientDrawable();
                gradientDrawableOffline.setShape(GradientDrawable.RECTANGLE);
                gradientDrawableOffline.setCornerRadius(100);
                gradientDrawableOffline.setColor(Color.WHITE);
                gradientDrawableOffline.setStroke(2, Color.rgb(Integer.parseInt(hashMapOfflineStatus.get("tplRed")),
                        Integer.parseInt(hashMapOfflineStatus.get("tplGreen")), Integer.parseInt(hashMapOfflineStatus.get("tplBlue"))));
                layoutOffline.setBackground(gradientDrawableOffline);
                capOffline.setTextColor(Color.rgb(Integer.parseInt(hashMapOfflineStatus.get("tplRed")),
                        Integer.parseInt(hashMapOfflineStatus.get("tplGreen")), Integer.parseInt(hashMapOfflineStatus.get("tplBlue"))));
                textOfflineVehicleNo.setTextColor(Color.rgb(Integer.parseInt(hashMapOfflineStatus.get("tplRed")),
                        Integer.parseInt(hashMapOfflineStatus.get("tplGreen")), Integer.parseInt(hashMapOfflineStatus.get("tplBlue"))));
                gradientDrawableIdle = new GradientDrawable();
                gradientDrawableIdle.setShape(GradientDrawable.RECTANGLE);
                gradientDrawableIdle.setCornerRadius(100);
                gradientDrawableIdle.setColor(Color.WHITE);
                gradientDrawableIdle.setStroke(2, Color.rgb(Integer.parseInt(hashMapIdleStatus.get("tplRed")),
                        Integer.parseInt(hashMapIdleStatus.get("tplGreen")), Integer.parseInt(hashMapIdleStatus.get("tplBlue"))));
                layoutIdle.setBackground(gradientDrawableIdle);
                capIdle.setTextColor(Color.rgb(Integer.parseInt(hashMapIdleStatus.get("tplRed")),
                        Integer.parseInt(hashMapIdleStatus.get("tplGreen")), Integer.parseInt(hashMapIdleStatus.get("tplBlue"))));
                textIdle.setTextColor(Color.rgb(Integer.parseInt(hashMapIdleStatus.get("tplRed")),
                        Integer.parseInt(hashMapIdleStatus.get("tplGreen")), Integer.parseInt(hashMapIdleStatus.get("tplBlue"))));
            } else {
                // These fixed colors are the same ones setDataPieChart falls back to, so badges
                // and slices agree when the maps are missing.
                gradientDrawableActive = new GradientDrawable();
                gradientDrawableActive.setShape(GradientDrawable.RECTANGLE);
                gradientDrawableActive.setCornerRadius(100);
                gradientDrawableActive.setColor(Color.WHITE);
                gradientDrawableActive.setStroke(2, Color.parseColor("#68c521"));
                layoutActive.setBackground(gradientDrawableActive);
                capMoving.setTextColor(Color.parseColor("#68c521"));
                textActiveVehicleNo.setTextColor(Color.parseColor("#68c521"));
                gradientDrawableStopped = new GradientDrawable();
                gradientDrawableStopped.setShape(GradientDrawable.RECTANGLE);
                gradientDrawableStopped.setCornerRadius(100);
                gradientDrawableStopped.setColor(Color.WHITE);
                gradientDrawableStopped.setStroke(2, Color.parseColor("#078dfc"));
                layoutStopped.setBackground(gradientDrawableStopped);
                capStopped.setTextColor(Color.parseColor("#078dfc"));
                textStoppedVehicleNo.setTextColor(Color.parseColor("#078dfc"));
                gradientDrawableOffline = new GradientDrawable();
                gradientDrawableOffline.setShape(GradientDrawable.RECTANGLE);
                gradientDrawableOffline.setCornerRadius(100);
                gradientDrawableOffline.setColor(Color.WHITE);
                gradientDrawableOffline.setStroke(2, Color.parseColor("#a9a9a9"));
                layoutOffline.setBackground(gradientDrawableOffline);
                capOffline.setTextColor(Color.parseColor("#a9a9a9"));
                textOfflineVehicleNo.setTextColor(Color.parseColor("#a9a9a9"));
                gradientDrawableIdle = new GradientDrawable();
                gradientDrawableIdle.setShape(GradientDrawable.RECTANGLE);
                gradientDrawableIdle.setCornerRadius(100);
                gradientDrawableIdle.setColor(Color.WHITE);
                gradientDrawableIdle.setStroke(2, Color.parseColor("#fe6911"));
                layoutIdle.setBackground(gradientDrawableIdle);
                capIdle.setTextColor(Color.parseColor("#fe6911"));
                textIdle.setTextColor(Color.parseColor("#fe6911"));
            }
        }

        /**
         * Builds one entry per label, with value countPieChart[i] and x index i.
         */
        private void setDataPieChart(int count) {
            ArrayList<Entry> yVals1 = new ArrayList<Entry>();
            for (int i = 0; i < count; i++) {
                float mult = countPieChart.get(i);
                yVals1.add(new Entry(mult, i));
            }
            PieDataSet dataSet = new PieDataSet(yVals1, "");
            dataSet.setSliceSpace(0f);
            dataSet.setSelectionShift(5f);
            // Colors are appended in the order Moving, Stopped, Idle, Offline and slices are
            // colored by index, so slice colors match the badges only when the database returns
            // labels in that order.
            ArrayList<Integer> colors = new ArrayList<Integer>();
            int[] COLORS_MOVING, COLORS_STOPPED, COLORS_OFFLINE, COLORS_IDEL;
            // Unlike the holder constructor, this reads the maps on every chart build with the
            // same all-or-nothing rule; a parse failure here is caught by onBindViewHolder's try.
            HashMap<String, String> hashMapMovingStatus = tracerDatabase.getMovingStatus();
            HashMap<String, String> hashMapStoppedStatus = tracerDatabase.getStoppedStatus();
            HashMap<String, String> hashMapOfflineStatus = tracerDatabase.getOfflineStatus();
            HashMap<String, String> hashMapIdleStatus = tracerDatabase.getIdleStatus();
            if (hashMapMovingStatus != null && !hashMapMovingStatus.isEmpty()
                    && hashMapStoppedStatus != null && !hashMapStoppedStatus.isEmpty()
                    && hashMapOfflineStatus != null && !hashMapOfflineStatus.isEmpty()
                    && hashMapIdleStatus != null && !hashMapIdleStatus.isEmpty()) {
                COLORS_MOVING = new int[]{
                        Color.rgb(Integer.parseInt(hashMapMovingStatus.get("tplRed")),
                                Integer.parseInt(hashMapMovingStatus.get("tplGreen")), Integer.parseInt(hashMapMovingStatus.get("tplBlue")))};
                COLORS_STOPPED = new int[]{
                        Color.rgb(Integer.parseInt(hashMapStoppedStatus.get("tplRed")),
                                Integer.parseInt(hashMapStoppedStatus.get("tplGreen")), Integer.parseInt(hashMapStoppedStatus.get("tplBlue")))};
                COLORS_OFFLINE = new int[]{
                        Color.rgb(Integer.parseInt(hashMapOfflineStatus.get("tplRed")),
                                Integer.parseInt(hashMapOfflineStatus.get("tplGreen")), Integer.parseInt(hashMapOfflineStatus.get("tplBlue")))};
                COLORS_IDEL = new int[]{
                        Color.rgb(Integer.parseInt(hashMapIdleStatus.get("tplRed")),
                                Integer.parseInt(hashMapIdleStatus.get("tplGreen")), Integer.parseInt(hashMapIdleStatus.get("tplBlue")))};
            } else {
                COLORS_MOVING = new int[]{Color.parseColor("#68c521")};
                COLORS_STOPPED = new int[]{Color.parseColor("#078dfc")};
                COLORS_OFFLINE = new int[]{Color.parseColor("#a9a9a9")};
                COLORS_IDEL = new int[]{Color.parseColor("#fe6911")};
            }
            for (int c : COLORS_MOVING)
                colors.add(c);
            for (int c : COLORS_STOPPED)
                colors.add(c);
            for (int c : COLORS_IDEL)
                colors.add(c);
            for (int c : COLORS_OFFLINE)
                colors.add(c);
            dataSet.setColors(colors);
            // Labels become the chart's x values and legend entries; since drawing values is off,
            // the percent formatter, text size and transparent text color are not seen.
            PieData data = new PieData(labelPieChart, dataSet);
            data.setValueFormatter(new PercentFormatter());
            data.setValueTextSize(25f);
            data.setDrawValues(false);
            data.setValueTextColor(Color.TRANSPARENT);
            pieChart.setData(data);
            // undo all highlights
            pieChart.highlightValues(null);
            // Forces a redraw now that the new data is in place and the highlights are cleared.
            pieChart.invalidate();
        }
    }

    /**
     * Opens VehicleInfo for groupId and groupName, which belong to the last row bound, not
     * necessarily the chart that raised the event.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        Intent intent = new Intent(context, VehicleInfo.class);
        intent.putExtra("GLOBAL_GROUP_ID", groupId);
        intent.putExtra("GLOBAL_GROUP_NAME", groupName);
        context.startActivity(intent);
    }

    /**
     * Clearing a selection triggers nothing.
     */
    @Override
    public void onNothingSelected() {
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new Filter; Android runs performFiltering on a worker thread and
        // publishResults on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<ModelGroup> resultList;
                // An empty query restores the full list object; otherwise the match is a
                // case-insensitive substring test on the group name, so "nor" matches "North
                // Zone".
                if (charString.isEmpty()) {
                    resultList = mArrayList;
                } else {
                    List<ModelGroup> filteredList = new ArrayList<>();
                    for (ModelGroup group : mArrayList) {
                        if (group.getStrGroupName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(group);
                        }
                    }
                    resultList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the shown list and rebinds every row, which reruns the database queries
                // for each visible group.
                mFilteredList = (ArrayList<ModelGroup>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
