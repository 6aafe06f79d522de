/*
 * Runs the fuel report of DashBoard under Robolectric as a user would: log in as demo, open drawer
 * entry 5, set filters on the screens its buttons start, submit, and read the rows back. Filter
 * screens are built from the intents DashBoard fires, and the dash controller is paused while they
 * are in front and resumed after. Choices go into TracerDatabase and the fuel-vehicle session, and
 * the report's buttons show them once it resumes. The fill/drop list and the daily chart are also
 * started directly from hand-made intents after a login, without DashBoard. Rows are compared as
 * their texts joined by spaces, so assertions pick values by token index.
 */
package in.co.dalrorex.traceroman;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import in.co.dalrorex.traceroman.Activity.LoginActivity;
import in.co.dalrorex.traceroman.common.UtilsDateRangeSelector;
import in.co.dalrorex.traceroman.controller.DailyFuelData;
import in.co.dalrorex.traceroman.controller.DashBoard;
import in.co.dalrorex.traceroman.controller.FragmentFuel;
import in.co.dalrorex.traceroman.controller.FuelEditGroup;
import in.co.dalrorex.traceroman.controller.FuelFillingDropingData;
import in.co.dalrorex.traceroman.controller.FuelReportVehicle;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.model.ModelGroupEventEdit;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionSelectedFuelVehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fuel report (drawer 5) as a user runs it against the server replacement: efficiency and
 * fill/drop reports, the group editor, the vehicle chooser, one vehicle's fills and drops and its
 * fuel-level chart.
 */
@RunWith(RobolectricTestRunner.class)
public class FuelReportTest {
    /**
     * Set by openFuelReport; every helper that uses it needs that call first. The tests that build
     * screens directly never set it.
     */
    private ActivityController<DashBoard> dash;

    // ---- efficiency and fill/drop reports ----

    @Test
    public void efficiencyReportListsFuelledVehiclesPerGroup() {
        View fuel = openFuelReport();
        assertEquals("All Group", text(fuel, R.id.btnGroup));
        assertEquals("All Vehicle", text(fuel, R.id.btnVehicle));
        String today = new SimpleDateFormat("MMM dd,yyyy", Locale.US).format(new Date());
        // With no period chosen, the report covers today to today in the display form.
        assertEquals(today + " to " + today, text(fuel, R.id.btnDate));

        List<String> rows = submit(fuel);
        // The first row is the first group's header; the other groups' headers come later in the
        // list.
        assertEquals("Andheri", rows.get(0));
        assertTrue(rows.contains("Thane") && rows.contains("Vashi"));
        String ravi = row(rows, "MH02AB1234");
        // A row holds the vehicle, the driver in brackets, fuel in L, distance in Km and
        // efficiency in Km/L.
        assertTrue(ravi, ravi.matches("MH02AB1234 \\(Ravi Kumar\\) [\\d.]+ L [\\d.]+ Km [\\d.]+ Km/L"));
        // The driver's name is two words and takes indices 1 and 2, so fuel is at index 3,
        // distance at 5 and efficiency at 7.
        String[] v = ravi.split(" ");
        // efficiency is distance over fuel consumed
        assertEquals(Double.parseDouble(v[5]) / Double.parseDouble(v[3]), Double.parseDouble(v[7]), 0.051);
        // A vehicle with no driver shows the placeholder text in the driver's place.
        assertTrue(row(rows, "MH04GH1357").contains("(Driver not available)"));
        // vehicles without a fuel sensor are not in the report
        assertFalse(String.join(",", rows).contains("MH02CD5678"));
    }

    @Test
    public void fillDropReportOpensTheVehiclesFillsAndDrops() {
        View fuel = openFuelReport();
        // The period runs from six days ago to today.
        choosePeriod(fuel, 6);
        SimpleDateFormat shown = new SimpleDateFormat("MMM dd,yyyy", Locale.US);
        assertEquals(shown.format(new Date(System.currentTimeMillis() - 6 * 86400000L)) + " to " + shown.format(new Date()),
                text(fuel, R.id.btnDate));
        // Spinner position 1 is the fill/drop report.
        selectReport(fuel, 1);
        List<String> rows = submit(fuel);
        String ravi = row(rows, "MH02AB1234");
        // Two amounts follow the driver: fuel filled at index 3 and fuel dropped at index 5.
        assertTrue(ravi, ravi.matches("MH02AB1234 \\(Ravi Kumar\\) [\\d.]+ L [\\d.]+ L"));
        // Imran's vehicle was only filled: its drop amount is hidden
        assertTrue(row(rows, "MH04EF2468").matches("MH04EF2468 \\(Imran Shaikh\\) [\\d.]+ L"));

        // The tap goes to the row's card view, which starts the vehicle's event list.
        rowView(fuel, "MH02AB1234").performClick();
        Intent toEvents = shadowOf(dash.get()).getNextStartedActivity();
        assertEquals(FuelFillingDropingData.class.getName(), toEvents.getComponent().getClassName());
        // The vehicle's id is passed, not its number.
        assertEquals("101", toEvents.getStringExtra("VEH_ID"));
        Activity events = Robolectric.buildActivity(FuelFillingDropingData.class, toEvents).setup().get();
        RecyclerView list = events.findViewById(R.id.recyclerview);
        Screens.waitFor(() -> list.getAdapter() != null);
        // Both of this vehicle's events are shown unfiltered.
        List<String> all = rows(list);
        assertEquals(2, all.size());
        // An event reads: start level L, "to", end level L, amount L, then the start day and time,
        // "to" and the end.
        assertTrue(all.get(0), all.get(0).matches("[\\d.]+ L to [\\d.]+ L [\\d.]+ L \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d [AP]M to .*"));
        // "Filling" and "Dropping" keep the one fill and the one drop the report added up
        events.findViewById(R.id.radioYesterDay).performClick();
        // radioYesterDay acts as the fill filter on this screen.
        List<String> fills = rows(list);
        assertEquals(1, fills.size());
        // The amount, at index 5 of the event, equals the filled total at index 3 of the report
        // row.
        assertEquals(ravi.split(" ")[3], fills.get(0).split(" ")[5]);
        // radioWeek acts as the drop filter.
        events.findViewById(R.id.radioWeek).performClick();
        List<String> drops = rows(list);
        assertEquals(1, drops.size());
        // The drop amount equals the dropped total at index 5 of the report row.
        assertEquals(ravi.split(" ")[5], drops.get(0).split(" ")[5]);
    }

    @Test
    public void expiredSessionOnSubmitLogsOut() {
        View fuel = openFuelReport();
        // Overwrites the stored token, so the submit request is refused.
        new TracerDatabase(dash.get()).getWritableDatabase().execSQL("UPDATE tbLogin SET token = ?", new Object[]{"expired"});
        fuel.findViewById(R.id.submitButton).performClick();
        // Logging out finishes DashBoard.
        Screens.waitFor(() -> dash.get().isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(dash.get()).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- the group editor ----

    @Test
    public void editingGroupsNarrowsTheReportAndClearsTheVehicle() {
        View fuel = openFuelReport();
        // Stores a chosen fuel vehicle beforehand, so the test can see that editing groups clears
        // it.
        new UtilsSessionSelectedFuelVehicle(dash.get()).createSessionSelectedFuelVehicle("101|MH02AB1234");
        FuelEditGroup editor = open(fuel, R.id.btnGroup, FuelEditGroup.class);
        RecyclerView rv = editor.findViewById(R.id.rv);
        Switch all = editor.findViewById(R.id.swichall);
        // The master switch starts on because every group is on.
        assertEquals(List.of("Andheri", "Thane", "Vashi"), rows(rv));
        assertTrue(all.isChecked());

        // Switches off the second group, whose id is 11.
        rv.getChildAt(1).findViewById(R.id.swichEventIndicator).performClick();
        // Lets the switch's handling finish before the database and session are checked.
        ShadowLooper.idleMainLooper();
        assertEquals("0", status(editor, "11"));
        assertFalse(all.isChecked());
        assertNull(new UtilsSessionSelectedFuelVehicle(editor).getLastSelectedFuelVehicle());
        // No result is delivered; the report resumes and shows the stored choices.
        back(editor);
        // Two groups remain: the first is named and the other is counted.
        assertEquals("Andheri+1", text(fuel, R.id.btnGroup));
        assertEquals("All Vehicle", text(fuel, R.id.btnVehicle));
        List<String> rows = submit(fuel);
        assertTrue(rows.contains("Andheri") && rows.contains("Vashi"));
        assertFalse(rows.contains("Thane"));
    }

    @Test
    public void groupEditorSearchAndSwitchingAllOffRefusesTheReport() {
        View fuel = openFuelReport();
        FuelEditGroup editor = open(fuel, R.id.btnGroup, FuelEditGroup.class);
        android.widget.SearchView search = editor.findViewById(R.id.search);
        // A query that matches no group shows the no-data text. It is read from the decor view
        // because text() needs a root.
        search.setQuery("zz", false);
        assertEquals("No Group Found", text(editor.getWindow().getDecorView(), R.id.no_data));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.no_data).getVisibility());
        // "tha" finds Thane, so the search ignores case.
        search.setQuery("tha", false);
        assertEquals(List.of("Thane"), rows(editor.findViewById(R.id.rv)));
        Switch all = editor.findViewById(R.id.swichall);
        // The master switch is hidden while a query is filtering the list, and it returns once the
        // query is empty.
        assertEquals(View.INVISIBLE, all.getVisibility());
        search.setQuery("", false);
        assertEquals(View.VISIBLE, all.getVisibility());

        // The master switch writes "0" for every fuel group.
        all.performClick();
        for (ModelGroupEventEdit g : new TracerDatabase(editor).getAllEditedFuelGroup())
            assertEquals("0", g.getgStatus());
        back(editor);
        // with no group the report is refused
        assertEquals("No group selected", text(fuel, R.id.btnGroup));
        assertEquals("No vehicle selected", text(fuel, R.id.btnVehicle));
        // With no group, both the vehicle button and the date button are disabled.
        assertFalse(fuel.findViewById(R.id.btnVehicle).isEnabled() || fuel.findViewById(R.id.btnDate).isEnabled());
        fuel.findViewById(R.id.submitButton).performClick();
        // The fuel report's toast differs from the event report's.
        assertEquals("Please select group", ShadowToast.getTextOfLatestToast());
    }

    // ---- the vehicle chooser ----

    @Test
    public void choosingAVehicleLimitsTheReportToIt() {
        View fuel = openFuelReport();
        FuelReportVehicle chooser = open(fuel, R.id.btnVehicle, FuelReportVehicle.class);
        RecyclerView rv = chooser.findViewById(R.id.rv);
        List<String> vehicles = rows(rv);
        assertEquals("All Vehicle", vehicles.get(0));
        // "All Vehicle" plus six vehicles.
        assertEquals(7, vehicles.size());
        android.widget.SearchView search = chooser.findViewById(R.id.search);
        search.setQuery("zz", false);
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.no_data).getVisibility());
        // A lower-case fragment in the middle of the number still matches.
        search.setQuery("gh13", false);
        assertEquals(List.of("MH04GH1357"), rows(rv));
        rowWith(rv, "MH04GH1357").performClick();
        // The choice is stored as "id|number".
        assertEquals("104|MH04GH1357", new UtilsSessionSelectedFuelVehicle(chooser).getLastSelectedFuelVehicle());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // back delivers no result, yet the report shows the chosen vehicle once it resumes.
        back(chooser);
        assertEquals("MH04GH1357", text(fuel, R.id.btnVehicle));
        List<String> rows = submit(fuel);
        // One group header and the one vehicle row.
        assertEquals(2, rows.size());
        assertEquals("Thane", rows.get(0));
        assertTrue(rows.get(1).startsWith("MH04GH1357"));

        // a vehicle without a fuel sensor has no report: the server answers "no data"
        chooser = open(fuel, R.id.btnVehicle, FuelReportVehicle.class);
        // A vehicle without a fuel sensor.
        rowWith(chooser.findViewById(R.id.rv), "MH02CD5678").performClick();
        back(chooser);
        fuel.findViewById(R.id.submitButton).performClick();
        TextView noData = fuel.findViewById(R.id.textNoData);
        // A no-data answer shows textNoData, so the wait is on that view rather than on a new
        // adapter.
        Screens.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("Data not available", noData.getText().toString());
        assertEquals(View.GONE, fuel.findViewById(R.id.recyclerview).getVisibility());
    }

    // ---- one vehicle's fills and drops ----

    @Test
    public void fillsAndDropsFilterFindsNoDropForAVehicleOnlyFilled() {
        // Only the stored login is needed, since the screen is started directly.
        Screens.logIn("demo", "demo123");
        // The vehicle with id 103, from six days ago to today.
        Activity events = Robolectric.buildActivity(FuelFillingDropingData.class, eventsIntent("103", 6)).setup().get();
        RecyclerView list = events.findViewById(R.id.recyclerview);
        Screens.waitFor(() -> list.getAdapter() != null);
        // This vehicle has a single event, a fill.
        assertEquals(1, rows(list).size());
        // The drop filter finds nothing and shows the no-data text instead of the list.
        events.findViewById(R.id.radioWeek).performClick();
        TextView noData = events.findViewById(R.id.textNoData);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals("No fuel dropping found", noData.getText().toString());
        assertEquals(View.GONE, list.getVisibility());
        // radioToday shows every event again.
        events.findViewById(R.id.radioToday).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, rows(list).size());
    }

    // ---- its fuel-level chart ----

    @Test
    public void eventOpensTheFuelLevelChartOfItsDay() {
        Screens.logIn("demo", "demo123");
        Activity events = Robolectric.buildActivity(FuelFillingDropingData.class, eventsIntent("103", 6)).setup().get();
        RecyclerView list = events.findViewById(R.id.recyclerview);
        Screens.waitFor(() -> list.getAdapter() != null);
        String row = rows(list).get(0);
        layout(list);
        // The tap goes to the first row's click view.
        list.getChildAt(0).findViewById(R.id.click).performClick();
        Intent toChart = shadowOf(events).getNextStartedActivity();
        assertEquals(DailyFuelData.class.getName(), toChart.getComponent().getClassName());
        // Token 7 of the row is the event's start day, after the three amounts and their units.
        String day = row.split(" ")[7];
        // The chart receives that day with its slashes changed to hyphens.
        assertEquals(day.replace("/", "-"), toChart.getStringExtra("FROM_DATE"));

        Activity chartScreen = Robolectric.buildActivity(DailyFuelData.class, toChart).setup().get();
        LineChart chart = chartScreen.findViewById(R.id.chart1);
        // The chart becomes visible only once its readings have arrived.
        Screens.waitFor(() -> chart.getVisibility() == View.VISIBLE);
        LineDataSet set = (LineDataSet) chart.getData().getDataSetByIndex(0);
        // The data set's label starts with a space, the day and another space.
        assertTrue(set.getLabel(), set.getLabel().startsWith(" " + day + " "));
        assertTrue(set.getLabel().endsWith("Fuel (L)"));
        List<Float> levels = new ArrayList<>();
        for (Entry e : set.getYVals())
            levels.add(e.getVal());
        // the level the fill ended at is among the readings of that day
        assertTrue(levels.contains(Float.parseFloat(row.split(" ")[3])));
        // X labels are hours and minutes.
        assertTrue(chart.getData().getXVals().get(0).matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void fuelChartWithoutReadingsShowsNoData() {
        Screens.logIn("demo", "demo123");
        // Readings are asked for one past day with none, with both dates given in hyphen form.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DailyFuelData.class)
                .putExtra("VEH_ID", "101").putExtra("FROM_DATE", "01-01-2020").putExtra("TO_DATE", "01-01-2020");
        Activity chartScreen = Robolectric.buildActivity(DailyFuelData.class, intent).setup().get();
        View noData = chartScreen.findViewById(R.id.nodata);
        Screens.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, chartScreen.findViewById(R.id.chart1).getVisibility());
        // Once the answer is shown, both the chart and the progress view are hidden.
        assertEquals(View.GONE, chartScreen.findViewById(R.id.progress).getVisibility());
    }

    // ---- helpers ----

    /** Logs in, waits for the groups, and opens drawer entry 5; returns the fragment's view. */
    private View openFuelReport() {
        dash = Robolectric.buildActivity(DashBoard.class, Screens.logIn("demo", "demo123")).setup();
        TracerDatabase db = new TracerDatabase(dash.get());
        // Waits for all three demo groups before opening the report.
        Screens.waitFor(() -> db.getGroupNameWithId().size() == 3);
        dash.get().onDrawerItemSelected(null, 5);
        // Lets the fragment transaction commit before the fragment is looked up.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // The wait covers the case where container_body still holds another fragment or none.
        Screens.waitFor(() -> fragment() != null);
        return fragment().getView();
    }

    private FragmentFuel fragment() {
        Object f = dash.get().getSupportFragmentManager().findFragmentById(R.id.container_body);
        // Returns null unless the fuel fragment is the one shown.
        return f instanceof FragmentFuel ? (FragmentFuel) f : null;
    }

    /** Chooses "days ago to today" in the period selector the period button opens. */
    private void choosePeriod(View fuel, int daysAgo) {
        fuel.findViewById(R.id.btnDate).performClick();
        Intent toSelector = shadowOf(dash.get()).getNextStartedActivity();
        dash.pause();
        Activity selector = Robolectric.buildActivity(UtilsDateRangeSelector.class, toSelector).setup().get();
        CalendarPickerView calendar = selector.findViewById(R.id.calendar_view);
        // Selects the start day first, then today.
        calendar.selectDate(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
        calendar.selectDate(new Date());
        // Done opens a confirmation dialog, and its positive button is what finishes the selector.
        selector.findViewById(R.id.done_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(selector.isFinishing());
        // Forwards the selector's own result intent, so the report gets dates in exactly the form
        // the selector produces.
        shadowOf(dash.get()).receiveResult(toSelector, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        dash.resume();
    }

    private void selectReport(View fuel, int position) {
        Spinner spinner = fuel.findViewById(R.id.spinner_report_type);
        // Laying out and idling lets the new selection reach the spinner's listener before submit.
        spinner.setSelection(position);
        layout(dash.get().getWindow().getDecorView());
        ShadowLooper.idleMainLooper();
    }

    /** Presses Submit and waits for the report's rows. */
    private List<String> submit(View fuel) {
        RecyclerView rv = fuel.findViewById(R.id.recyclerview);
        // The report's answer is marked by a new adapter object; a no-data answer is waited for
        // elsewhere.
        RecyclerView.Adapter<?> before = rv.getAdapter();
        fuel.findViewById(R.id.submitButton).performClick();
        Screens.waitFor(() -> rv.getAdapter() != before);
        return rows(rv);
    }

    /** The intent the fill/drop report's row passes: display-form dates, days ago to today. */
    private static Intent eventsIntent(String vehId, int daysAgo) {
        // The report row passes dates in this display form rather than in hyphen form.
        SimpleDateFormat shown = new SimpleDateFormat("MMM dd,yyyy", Locale.US);
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FuelFillingDropingData.class)
                .putExtra("VEH_ID", vehId)
                .putExtra("FROM_DATE", shown.format(new Date(System.currentTimeMillis() - daysAgo * 86400000L)))
                .putExtra("TO_DATE", shown.format(new Date()));
    }

    /** Clicks a button of the report and opens the screen it starts, DashBoard going to the back. */
    private <T extends Activity> T open(View fuel, int button, Class<T> screen) {
        fuel.findViewById(button).performClick();
        Intent next = shadowOf(dash.get()).getNextStartedActivity();
        // Fails fast if the button started some other screen.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // DashBoard is paused while the screen it started is in front.
        dash.pause();
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Leaves a screen and returns to DashBoard. */
    private void back(Activity screen) {
        // No result is routed back; the report reads the stored choices when it resumes.
        screen.finish();
        dash.resume();
    }

    private static View rowWith(RecyclerView rv, String text) {
        // Lays the list out first so that every row has a child view to search.
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++)
            if (Screens.texts(rv.getChildAt(i)).contains(text))
                return rv.getChildAt(i);
        // Fails when no row holds the text, rather than returning null.
        throw new AssertionError("no row " + text);
    }

    private static String status(Activity a, String groupId) {
        // Returns null when no fuel group has that id.
        for (ModelGroupEventEdit g : new TracerDatabase(a).getAllEditedFuelGroup())
            if (g.getgId().equals(groupId))
                return g.getgStatus();
        return null;
    }

    private static List<String> rows(RecyclerView rv) {
        layout(rv);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            out.add(String.join(" ", Screens.texts(rv.getChildAt(i))));
        return out;
    }

    /**
     * Relies on the layout done by the preceding submit, since it does not lay out again.
     */
    private View rowView(View fuel, String vehicleNo) {
        RecyclerView rv = fuel.findViewById(R.id.recyclerview);
        for (int i = 0; i < rv.getChildCount(); i++)
            if (Screens.texts(rv.getChildAt(i)).contains(vehicleNo))
                return rv.getChildAt(i).findViewById(R.id.card);
        throw new AssertionError("no row " + vehicleNo);
    }

    private static String row(List<String> rows, String start) {
        for (String r : rows)
            if (r.startsWith(start))
                return r;
        // The message lists every row so a failure shows what was there.
        throw new AssertionError("no row " + start + " in " + rows);
    }

    private static void layout(View v) {
        // 1080 pixels wide and 20,000 tall, enough for every row of these short lists to get a
        // child view.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 20000);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
