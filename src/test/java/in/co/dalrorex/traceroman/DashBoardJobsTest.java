/*
 * Robolectric tests that drive the app's real screens (login, dashboard, group lists, date
 * pickers) against the HTTP server at the tracer.server.url system property. Each test then checks
 * what is shown against the answer the test gets by asking that same server directly through
 * performance() and server(). Requests finish off the main thread, so tests wait with
 * Screens.waitFor on a visible result and use idle() to run queued main-looper work. State that
 * outlives a screen (the Singleton cache, the login rows in TracerDatabase, the
 * UtilsSessionManager flag) is reset before each test and checked after logout. openDashBoard
 * keeps the app's requests and the test's own requests inside one five-minute step of the server's
 * figures.
 */
package in.co.dalrorex.traceroman;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.squareup.timessquare.CalendarPickerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import in.co.dalrorex.traceroman.Activity.LoginActivity;
import in.co.dalrorex.traceroman.app.Singleton;
import in.co.dalrorex.traceroman.common.UtilsDateRangeSelector;
import in.co.dalrorex.traceroman.common.UtilsDateSelector;
import in.co.dalrorex.traceroman.controller.AvgGroupPerformance;
import in.co.dalrorex.traceroman.controller.DailyGroupPerformance;
import in.co.dalrorex.traceroman.controller.DashBoard;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.database.TracerDatabaseOperations;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login's refusals, log out, and the performance screens compared with the server's own answers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp") // tall enough to show every group row at once
public class DashBoardJobsTest {
    /**
     * Fragments of the request's p object that performance() splices in first; DAY and PERIOD ask
     * for the summary row, and the _GROUPS forms ask for one row per group.
     */
    private static final String DAY = "\"is_smry\":\"1\"";
    private static final String DAY_GROUPS = "\"is_smry\":\"0\"";
    private static final String PERIOD = "\"is_smry\":\"1\",\"period_type\":\"1\",\"day_avg\":\"1\",\"grp_type\":\"1\"";
    private static final String PERIOD_GROUPS = "\"is_smry\":\"0\",\"day_avg\":\"1\"";
    /**
     * Toast text the screens show when the server answers that there is no data for the chosen day
     * or range.
     */
    private static final String NO_DATA = "Vehicle Not Available";

    /** The Singleton cache lives as long as the process: each test starts a fresh one. */
    @Before
    public void freshProcess() {
        Screens.freshProcess();
    }

    // ---- the login's refusals ----

    @Test
    public void refusedLoginStaysOnLoginWithServerMessageAndEmptyFormIsRefusedLocally() {
        // setup() runs create, start and resume, so the login button is laid out and clickable.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View button = login.findViewById(R.id.btn_login);
        // Both fields are empty, so the refusal is local: a toast appears and the button never
        // gets disabled.
        button.performClick();
        assertEquals(login.getString(R.string.login_empty_fields), ShadowToast.getTextOfLatestToast());
        assertTrue(button.isEnabled());

        ((EditText) login.findViewById(R.id.edit_login_username)).setText("demo");
        ((EditText) login.findViewById(R.id.edit_login_password)).setText("wrong");
        button.performClick();
        // The button is disabled while the request is in flight; its coming back enabled marks the
        // end of the server's refusal.
        assertFalse(button.isEnabled());
        Screens.waitFor(button::isEnabled);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A refused login must leave nothing behind: no next screen, no stored login row and no
        // session flag.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(0, new TracerDatabase(login).getCountLoginEntry());
        assertFalse(new UtilsSessionManager(login).isLoggedIn());
    }

    // ---- log out ----

    @Test
    public void logoutFromDrawerAsksFirstThenEndsSessionAndOpensLogin() throws Exception {
        DashBoard dashBoard = openDashBoard().get();
        String token = token(dashBoard);
        // The active network info is saved so it can be restored once the offline case has been
        // checked.
        ConnectivityManager connectivity = dashBoard.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);
        // With no active network the app treats the device as offline, so the tap only toasts and
        // no confirmation dialog opens.
        network.setActiveNetworkInfo(null);
        // Position 8 in the drawer list is the log out row used throughout this test.
        tapDrawerRow(dashBoard, 8);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Network not available", ShadowToast.getTextOfLatestToast());

        network.setActiveNetworkInfo(online);
        tapDrawerRow(dashBoard, 8);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to log out?", shadowOf(ask).getMessage().toString());
        // Declining must close the dialog and keep the session.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(ask.isShowing());
        assertTrue(new UtilsSessionManager(dashBoard).isLoggedIn());

        tapDrawerRow(dashBoard, 8);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The progress dialog is captured before the wait, so it can be checked as dismissed once
        // the dashboard finishes.
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        Screens.waitFor(dashBoard::isFinishing);
        assertFalse(wait.isShowing());
        assertLoggedOut(dashBoard);
        // Logging out also empties the Singleton's overall-performance map, so the next user
        // cannot see cached figures.
        assertTrue(Singleton.getInstance().getHashMapDataOverAllPerformance().isEmpty());
        // the server ended the session too: the old token is refused
        assertEquals(99, server("mob_api_v3", "{\"c\":\"1\",\"p\":{},\"t\":\"0\"}", token).getInt("r"));
    }

    @Test
    public void sessionEndedOnTheServerLogsOutAtTheNextRequestAndTheNextLoginStartsAfresh() throws Exception {
        DashBoard dashBoard = openDashBoard().get();
        // This direct call on the login controller with the current token is what ends the session
        // on the server side while the app still holds it.
        server("login", "{\"c\":\"2\",\"p\":{},\"t\":\"0\"}", token(dashBoard));

        // "This Month" asks the server, which answers "session expired" (s=1, r=99)
        dashBoard.findViewById(R.id.idGroupPerformance).performClick();
        // The dashboard finishing is the signal that the expired answer has been handled.
        Screens.waitFor(dashBoard::isFinishing);
        assertLoggedOut(dashBoard);

        // Nothing of demo's day is left: ops sees its own figures, and its groups of the day open.
        DashBoard ops = openDashBoard("ops", "ops456").get();
        // ops is compared with its own server answer, so any figures left over from demo would
        // make the assertion fail.
        JSONObject day = performance(ops, DAY, day(0), day(0)).getJSONObject(0);
        assertEquals(day.getString("t_d") + "-", text(frame(ops), R.id.textDistanceTravelled));
        frame(ops).findViewById(R.id.btnGroup).performClick();
        // The group screen is built from the exact intent the dashboard started, so it gets the
        // same DATE extra.
        DailyGroupPerformance groups = Robolectric.buildActivity(DailyGroupPerformance.class,
                shadowOf(ops).getNextStartedActivity()).setup().get();
        RecyclerView list = groups.findViewById(R.id.rv_groupPerformance);
        // The expected row count comes from the server's per-group answer for ops, not from a
        // fixed number.
        int count = performance(ops, DAY_GROUPS, day(0), day(0)).length();
        Screens.waitFor(() -> list.getChildCount() == count);
    }

    /**
     * Shared check after any logout: the next screen is LoginActivity, the login rows are gone and
     * the session flag is cleared.
     */
    private static void assertLoggedOut(DashBoard dashBoard) {
        Intent next = shadowOf(dashBoard).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, new TracerDatabase(dashBoard).getCountLoginEntry());
        assertFalse(new UtilsSessionManager(dashBoard).isLoggedIn());
    }

    // ---- the day's summary ----

    @Test
    public void todaysSummaryShowsTheServersCountsAndPie() throws Exception {
        DashBoard dashBoard = openDashBoard().get();
        View daily = frame(dashBoard);
        // The server's one-row summary for today is the reference that every shown figure is
        // checked against.
        JSONObject day = performance(dashBoard, DAY, day(0), day(0)).getJSONObject(0);
        assertEquals(shown(new Date()), text(daily, R.id.btnDate));
        assertEquals(day.getString("t_av"), text(daily, R.id.textActiveVehicle));
        assertEquals(day.getString("t_sv"), text(daily, R.id.textStopped));
        assertEquals(day.getString("t_ov"), text(daily, R.id.textOffline));
        // The screen appends "-" to distance and fuel and wraps the per-vehicle distance (a_d_pav)
        // in parentheses.
        assertEquals(day.getString("t_d") + "-", text(daily, R.id.textDistanceTravelled));
        assertEquals("(" + day.getString("a_d_pav") + ")", text(daily, R.id.distance_travel_per));
        assertEquals(day.getString("t_f") + "-", text(daily, R.id.textFuelConsumed));

        // one slice per status, each on its own x position (active, stopped, offline)
        List<? extends Entry> slices = ((PieChart) daily.findViewById(R.id.pie_chart_details)).getData().getSet(0).getYVals();
        // Same order as the slices: active, stopped, offline.
        String[] keys = {"t_av", "t_sv", "t_ov"};
        for (int i = 0; i < 3; i++) {
            assertEquals(day.getInt(keys[i]), slices.get(i).getVal(), 0f);
            assertEquals(i, slices.get(i).getXIndex());
        }
    }

    @Test
    public void aChosenDayIsShownAndADayWithoutDataIsReported() throws Exception {
        DashBoard dashBoard = openDashBoard().get();
        View daily = frame(dashBoard);
        // The picker is opened with the currently shown day, today, as its FROM extra.
        Intent toPicker = chooseDay(dashBoard, daysAgo(2));
        assertEquals(day(0), toPicker.getStringExtra("FROM"));
        // The date button changes only after the new day's answer is applied, so waiting on it
        // also waits for the figures.
        Screens.waitFor(() -> text(daily, R.id.btnDate).equals(shown(daysAgo(2))));
        JSONObject day = performance(dashBoard, DAY, day(2), day(2)).getJSONObject(0);
        assertEquals(day.getString("t_av"), text(daily, R.id.textActiveVehicle));
        assertEquals(day.getString("t_d") + "-", text(daily, R.id.textDistanceTravelled));

        // the server keeps six days of history: a month ago it answers "no data" (r=3)
        chooseDay(dashBoard, daysAgo(30));
        // After the "no data" answer, the progress bar is hidden and the button still shows the
        // previously chosen day.
        Screens.waitFor(() -> NO_DATA.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, daily.findViewById(R.id.progressDaily).getVisibility());
        assertEquals(shown(daysAgo(2)), text(daily, R.id.btnDate));
    }

    // ---- each group's day ----

    @Test
    public void groupsOfTheDayShowOneRowPerGroupAndTheSearchFiltersThem() throws Exception {
        DashBoard dashBoard = openDashBoard().get();
        // The group button passes the shown day as the DATE extra, in dd-MM-yyyy form.
        frame(dashBoard).findViewById(R.id.btnGroup).performClick();
        Intent toGroups = shadowOf(dashBoard).getNextStartedActivity();
        assertEquals(day(0), toGroups.getStringExtra("DATE"));

        DailyGroupPerformance groups = Robolectric.buildActivity(DailyGroupPerformance.class, toGroups).setup().get();
        RecyclerView list = groups.findViewById(R.id.rv_groupPerformance);
        // The tall screen qualifier lets all three rows be laid out at once, so the child count
        // equals the group count.
        Screens.waitFor(() -> list.getChildCount() == 3);
        // Row i is compared with entry i of the server's array, so the list must keep the server's
        // order.
        JSONArray expected = performance(groups, DAY_GROUPS, day(0), day(0));
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            JSONObject group = expected.getJSONObject(i);
            assertEquals(group.getString("grp_name"), text(row, R.id.groupNm));
            assertEquals(group.getString("t_av"), text(row, R.id.totalActive));
            assertEquals(group.getString("t_sv"), text(row, R.id.totalStopped));
            assertEquals(group.getString("t_ov"), text(row, R.id.totalOffline));
            assertEquals(group.getString("t_d"), text(row, R.id.distanceTravelled));
            assertEquals("(" + group.getString("a_d_pav") + ")", text(row, R.id.textDistanceTravelledPer));
        }

        SearchView search = groups.findViewById(R.id.searchcoldroom);
        // "tha" matches only Thane; setQuery with submit false still triggers the filter, and
        // idle() lets the list redraw.
        search.setQuery("tha", false);
        idle();
        assertEquals(1, list.getChildCount());
        assertEquals("Thane", text(list.getChildAt(0), R.id.groupNm));
        // When no group matches, the list is empty and the data-not-available button becomes
        // visible.
        search.setQuery("nowhere", false);
        idle();
        assertEquals(0, list.getChildCount());
        assertEquals(View.VISIBLE, groups.findViewById(R.id.btnDataNotAvailable).getVisibility());
    }

    /** Figures kept in memory ("99", group "Old") are asked again once over 15 minutes old. */
    @Test
    public void figuresCachedOverAnHourAgoAreAskedAgain() throws Exception {
        // The controller is kept so the dashboard can be paused and resumed around the cache
        // change.
        ActivityController<DashBoard> controller = openDashBoard();
        TextView active = frame(controller.get()).findViewById(R.id.textActiveVehicle);
        HashMap<String, String> stamp = new HashMap<>();
        // The stamp uses the pattern the screens store with their cache: 12-hour time with AM/PM
        // in the US locale. 75 × 60 000 ms is 75 minutes before now.
        stamp.put("hashmapTimeStamp", new SimpleDateFormat("dd/MM/yyyy hh:mm aa", Locale.US)
                .format(new Date(System.currentTimeMillis() - 75 * 60_000L)));
        Singleton cache = Singleton.getInstance();

        // the user leaves the dashboard and comes back an hour later
        controller.pause().stop();
        cache.getHashMapDataOverAllPerformance().putAll(stamp);
        cache.getHashMapDataOverAllPerformance().put("tplactiveVehicleNo", "99");
        controller.restart().start().resume();
        // The count leaving "99" proves the dashboard asked the server again instead of showing
        // the cached value.
        Screens.waitFor(() -> !active.getText().toString().equals("99"));

        // A single cached group named "Old" would give one row; waiting for three rows proves the
        // stale daily cache was replaced.
        cache.setListOfHashMapDailyGroupPerformance(new ArrayList<>(Collections.singletonList(cachedGroup(day(0), day(0)))));
        cache.setDailyTimeStamp(stamp);
        Intent toDay = new Intent().putExtra("DATE", day(0));
        RecyclerView dayRows = Robolectric.buildActivity(DailyGroupPerformance.class, toDay).setup().get()
                .findViewById(R.id.rv_groupPerformance);
        Screens.waitFor(() -> dayRows.getChildCount() == 3);

        // The period screen keeps a list cache and a graph cache; the graph entry also needs its
        // tplDate.
        HashMap<String, String> bar = cachedGroup(day(4), day(1));
        bar.put("tplDate", day(4));
        cache.setListAverageGroupPerfromance(new ArrayList<>(Collections.singletonList(cachedGroup(day(4), day(1)))));
        cache.setListAverageGraphGroupPerformance(new ArrayList<>(Collections.singletonList(bar)));
        cache.setAvgTimeStamp(stamp);
        // FROM and TO match the cached range, so only the old stamp can make the screen ask again.
        Intent toPeriod = new Intent().putExtra("FROM", day(4)).putExtra("TO", day(1));
        RecyclerView periodRows = Robolectric.buildActivity(AvgGroupPerformance.class, toPeriod).setup().get()
                .findViewById(R.id.rv_avggroupPerformance);
        Screens.waitFor(() -> periodRows.getChildCount() == 3);
    }

    /** A group's figures as the group screens keep them in memory. */
    private static HashMap<String, String> cachedGroup(String from, String to) {
        // Every count key is "1", every time key is "00:00", and the dates carry the range the
        // screen is opened with.
        HashMap<String, String> group = new HashMap<>();
        for (String key : new String[]{"tplactiveVehicleNo", "tplStopVehicleCount", "tplOfflineVehicleCount",
                "tplActiveCount", "tplStopCount", "tplOfflineCount", "tplTotalVehicleNo", "tplTotalViolationCount"})
            group.put(key, "1");
        for (String key : new String[]{"tplWorkingTime", "tplWorkingTimePerVehicle", "tplWorkingTimePerVehicleDay"})
            group.put(key, "00:00");
        group.put("tplGroupName", "Old");
        group.put("tplfrmDate", from);
        group.put("tpltoDate", to);
        return group;
    }

    // ---- the period's summary, each group's period ----

    @Test
    public void thisMonthShowsTheTotalsAndOneGroupOfBarsPerDay() throws Exception {
        DashBoard dashBoard = openDashBoard().get();
        View month = openThisMonth(dashBoard);
        assertEquals("Dashboard - This Month", dashBoard.getSupportActionBar().getTitle());
        // Setting the day to 1 keeps the current time of day; only the date is used.
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        assertEquals(shown(first.getTime()) + " to " + shown(new Date()), text(month, R.id.btnDate));

        // The same dd-MM-yyyy form the app sends, so the test asks the server for exactly the
        // month-to-date range.
        String from = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(first.getTime());
        JSONObject all = performance(dashBoard, PERIOD, from, day(0)).getJSONObject(0);
        assertEquals(all.getString("t_d") + "-", text(month, R.id.textDistanceTravelled));
        assertEquals("(" + all.getString("a_d_pd") + ")", text(month, R.id.distance_travel_per));
        // The period summary also shows the violation count, with the same "-" suffix.
        assertEquals(all.getString("t_vc") + "-", text(month, R.id.textViolation));
        assertBars(all.getJSONArray("grph_arr"), month.findViewById(R.id.chart1));
    }

    @Test
    public void aChosenPeriodIsShownAndItsGroupsGetOneChartEach() throws Exception {
        DashBoard dashBoard = openDashBoard().get();
        View month = openThisMonth(dashBoard);
        // The period screen's date button opens the range picker with a request for a result.
        month.findViewById(R.id.btnDate).performClick();
        Intent toPicker = shadowOf(dashBoard).getNextStartedActivityForResult().intent;
        UtilsDateRangeSelector picker = Robolectric.buildActivity(UtilsDateRangeSelector.class, toPicker).setup().get();
        CalendarPickerView calendar = picker.findViewById(R.id.calendar_view);
        // over 31 days is refused
        calendar.selectDate(daysAgo(40));
        calendar.selectDate(daysAgo(1));
        picker.findViewById(R.id.done_button).performClick();
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please select a date range between 31 days.", shadowOf(refused).getMessage().toString());
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Four days ago to yesterday is within the limit, so Done shows a confirmation that spells
        // out the range.
        calendar.selectDate(daysAgo(4));
        calendar.selectDate(daysAgo(1));
        picker.findViewById(R.id.done_button).performClick();
        String period = shown(daysAgo(4)) + " to " + shown(daysAgo(1));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(period, shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The picker's result is handed back to the dashboard by hand, as the system would deliver
        // it to onActivityResult.
        shadowOf(dashBoard).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Screens.waitFor(() -> text(month, R.id.btnDate).equals(period));
        JSONObject all = performance(dashBoard, PERIOD, day(4), day(1)).getJSONObject(0);
        assertEquals(all.getString("t_d") + "-", text(month, R.id.textDistanceTravelled));
        assertBars(all.getJSONArray("grph_arr"), month.findViewById(R.id.chart1));

        // Going to the groups passes the chosen range as FROM and TO, not the month-to-date range.
        month.findViewById(R.id.btnGoToAvg).performClick();
        Intent toGroups = shadowOf(dashBoard).getNextStartedActivity();
        assertEquals(day(4), toGroups.getStringExtra("FROM"));
        assertEquals(day(1), toGroups.getStringExtra("TO"));
        AvgGroupPerformance groups = Robolectric.buildActivity(AvgGroupPerformance.class, toGroups).setup().get();
        RecyclerView list = groups.findViewById(R.id.rv_avggroupPerformance);
        // Each row carries its own bar chart, checked against that group's grph_arr.
        Screens.waitFor(() -> list.getChildCount() == 3);
        JSONArray expected = performance(groups, PERIOD_GROUPS, day(4), day(1));
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            JSONObject group = expected.getJSONObject(i);
            assertEquals(group.getString("grp_name"), text(row, R.id.groupNm));
            assertEquals(group.getString("t_d"), text(row, R.id.distanceTravelled));
            assertEquals("(" + group.getString("a_d_pd") + ")", text(row, R.id.textDistanceTravelledPer));
            assertBars(group.getJSONArray("grph_arr"), row.findViewById(R.id.Barchart));
        }
        ((SearchView) groups.findViewById(R.id.searchcoldroom)).setQuery("VAS", false);
        idle();
        assertEquals(1, list.getChildCount());
        assertEquals("Vashi", text(list.getChildAt(0), R.id.groupNm));
    }

    @Test
    public void aPeriodWithoutDataIsReportedAndItsGroupsStayEmpty() throws Exception {
        DashBoard dashBoard = openDashBoard().get();
        View month = openThisMonth(dashBoard);
        String thisMonth = text(month, R.id.btnDate);
        month.findViewById(R.id.btnDate).performClick();
        Intent toPicker = shadowOf(dashBoard).getNextStartedActivityForResult().intent;
        // The picker is skipped and a result for 40 to 35 days ago is delivered directly; that is
        // older than the server's history.
        Intent chosen = new Intent().putExtra("FROM", day(40)).putExtra("TO", day(35));
        shadowOf(dashBoard).receiveResult(toPicker, Activity.RESULT_OK, chosen);
        Screens.waitFor(() -> NO_DATA.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, month.findViewById(R.id.progressAverage).getVisibility());
        // A failed period leaves the button on the month-to-date text.
        assertEquals(thisMonth, text(month, R.id.btnDate));

        // Toasts are reset so the next wait cannot be met by the earlier "no data" toast.
        ShadowToast.reset();
        Intent toGroups = new Intent().putExtra("FROM", day(40)).putExtra("TO", day(35));
        AvgGroupPerformance groups = Robolectric.buildActivity(AvgGroupPerformance.class, toGroups).setup().get();
        Screens.waitFor(() -> NO_DATA.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, groups.findViewById(R.id.progressAvgGroupPerform).getVisibility());
        assertEquals(0, ((RecyclerView) groups.findViewById(R.id.rv_avggroupPerformance)).getChildCount());

        // A failed request offers the button that asks again.
        ShadowToast.reset();
        // An "ERROR" broadcast is what makes the group screen show its retry button; tapping it
        // repeats the request and gets the same answer.
        groups.sendBroadcast(new Intent("ERROR"));
        idle();
        View retry = groups.findViewById(R.id.btnError);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        Screens.waitFor(() -> NO_DATA.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aDayBeforeThePickersWindowOpensThemWithNothingChosen() {
        // Dates in 2000 lie outside the pickers' selectable window, so neither picker preselects
        // them.
        Intent stored = new Intent().putExtra("FROM", "01-01-2000").putExtra("TO", "05-01-2000");
        UtilsDateSelector day = Robolectric.buildActivity(UtilsDateSelector.class, stored).setup().get();
        assertTrue(((CalendarPickerView) day.findViewById(R.id.calendar_view)).getSelectedDates().isEmpty());
        UtilsDateRangeSelector range = Robolectric.buildActivity(UtilsDateRangeSelector.class, stored).setup().get();
        assertTrue(((CalendarPickerView) range.findViewById(R.id.calendar_view)).getSelectedDates().isEmpty());
    }

    // ---- helpers ----

    private static ActivityController<DashBoard> openDashBoard() throws InterruptedException {
        // The default account used by every test except the second login in the session-expiry
        // test.
        return openDashBoard("demo", "demo123");
    }

    /** Logs in; the dashboard once it shows today's figures and has the status colours. */
    private static ActivityController<DashBoard> openDashBoard(String user, String password) throws InterruptedException {
        // the server's figures move every 5 minutes: keep the app's and the test's requests in one step
        long intoStep = System.currentTimeMillis() % 300_000;
        // A step is 300 000 ms. In its last 30 s the test sleeps into the next step: at 280 000 ms
        // it sleeps 20 500 ms, landing 500 ms past the boundary.
        if (intoStep > 270_000)
            Thread.sleep(300_500 - intoStep);
        ActivityController<DashBoard> controller =
                Robolectric.buildActivity(DashBoard.class, Screens.logIn(user, password)).setup();
        // Runs the work posted during setup so the first request can start.
        idle();
        View daily = frame(controller.get());
        // Ready means the active-vehicle count is shown and the settings rows (the status colours)
        // are stored.
        Screens.waitFor(() -> text(daily, R.id.textActiveVehicle).length() > 0
                && new TracerDatabase(controller.get()).getCountSetting() > 0);
        return controller;
    }

    /** The fragment shown in the dashboard's bottom-navigation frame. */
    private static View frame(DashBoard dashBoard) {
        // The bottom navigation swaps fragments inside frame_layout, so this returns whichever
        // screen is showing now.
        return dashBoard.getSupportFragmentManager().findFragmentById(R.id.frame_layout).getView();
    }

    /** Taps "This Month" in the dashboard's bottom navigation and waits for its bar chart. */
    private static View openThisMonth(DashBoard dashBoard) {
        dashBoard.findViewById(R.id.idGroupPerformance).performClick();
        idle();
        View month = frame(dashBoard);
        BarChart chart = month.findViewById(R.id.chart1);
        // The chart's data is set only after the period answer arrives, so this waits for the
        // request as well.
        Screens.waitFor(() -> chart.getData() != null);
        return month;
    }

    /** Taps a row of the navigation drawer's list, then lets the drawer's 300 ms delay pass. */
    private static void tapDrawerRow(DashBoard dashBoard, int position) {
        RecyclerView list = dashBoard.findViewById(R.id.drawerList);
        // Scrolling first makes the row exist, so findViewByPosition does not return null on a
        // short list.
        list.scrollToPosition(position);
        idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        // A down and up pair is sent at the row's centre, so the list's own touch handling sees a
        // tap.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing the main looper by 300 ms runs the delayed drawer action.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /** Date button, the date picker (one day chosen, Done), and its answer back to the screen. */
    private static Intent chooseDay(DashBoard dashBoard, Date day) {
        frame(dashBoard).findViewById(R.id.btnDate).performClick();
        // The returned intent lets callers check what the picker was opened with.
        Intent toPicker = shadowOf(dashBoard).getNextStartedActivityForResult().intent;
        UtilsDateSelector picker = Robolectric.buildActivity(UtilsDateSelector.class, toPicker).setup().get();
        ((CalendarPickerView) picker.findViewById(R.id.calendar_view)).selectDate(day);
        picker.findViewById(R.id.done_button).performClick();
        // The picker's result code and intent are delivered to the dashboard, as the system would
        // after Done.
        shadowOf(dashBoard).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return toPicker;
    }

    /** One x label (day of month) per day of the server's graph, with its three counts stacked. */
    private static void assertBars(JSONArray graph, BarChart chart) throws Exception {
        BarData bars = chart.getData();
        String[] counts = {"act_cnt", "stopped_cnt", "oflne_cnt"};
        // One x label per graph day; a count mismatch fails before any per-day check runs.
        assertEquals(graph.length(), bars.getXVals().size());
        for (int d = 0; d < graph.length(); d++) {
            // Each graph entry holds a single key, its date, whose object carries the three
            // counts.
            String date = graph.getJSONObject(d).keys().next();
            // For a key in yyyy-MM-dd form, substring(8) leaves dd, the day of the month used as
            // the label.
            assertEquals(date.substring(8), bars.getXVals().get(d));
            for (int set = 0; set < 3; set++) {
                int count = graph.getJSONObject(d).getJSONObject(date).getInt(counts[set]);
                // Data sets 0, 1 and 2 are active, stopped and offline, matching the order of
                // counts.
                assertEquals(count, bars.getSet(set).getYVals().get(d).getVal(), 0f);
            }
        }
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        // Buttons are TextViews, so this also reads a button's label such as btnDate.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Date daysAgo(int days) {
        // 86 400 000 ms per day; the long literal keeps days × ms from overflowing int beyond 24
        // days.
        return new Date(System.currentTimeMillis() - days * 86_400_000L);
    }

    /** A day as the app sends it (dd-MM-yyyy). */
    private static String day(int daysAgo) {
        // day(0) is today and day(4) four days ago, both formatted as dd-MM-yyyy.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(daysAgo(daysAgo));
    }

    /** A day as the screens show it. */
    private static String shown(Date day) {
        // No space after the comma: a date is shown as, for example, "Jan 05,yyyy".
        return new SimpleDateFormat("MMM dd,yyyy", Locale.US).format(day);
    }

    private static String token(Context context) {
        // The token saved by the login, which authorises the test's direct requests as that user.
        return new TracerDatabaseOperations().getResponse(context).get("token");
    }

    /** arr_data of the server's own answer to a performance request (c=12) of the logged-in user. */
    private static JSONArray performance(Context context, String kind, String from, String to) throws Exception {
        // With DAY and today, p starts with "is_smry":"1" and sends the same date as fdate and
        // tdate.
        String p = "{" + kind + ",\"req_period\":\"5\",\"fdate\":\"" + from + "\",\"rpt_type\":\"1\",\"tdate\":\"" + to + "\"}";
        // Wraps p in the c/p/t envelope the app uses; arr_data inside the answer's p holds the
        // rows.
        JSONObject answer = server("mob_api_v3", "{\"c\":\"12\",\"p\":" + p + ",\"t\":\"0\"}", token(context));
        return answer.getJSONObject("p").getJSONArray("arr_data");
    }

    /** Asks the server replacement directly, as the app does. */
    private static JSONObject server(String controller, String data, String token) throws Exception {
        // The property supplies everything up to the query; the data JSON is URL-encoded into the
        // data parameter.
        URL url = new URL(System.getProperty("tracer.server.url") + "uts=1&controller=" + controller
                + "&data=" + URLEncoder.encode(data, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // The token travels in the Authorization header, as in the app's own requests.
        connection.setRequestProperty("Authorization", token);
        // try-with-resources closes the stream; an error status makes getInputStream throw, which
        // fails the test.
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
