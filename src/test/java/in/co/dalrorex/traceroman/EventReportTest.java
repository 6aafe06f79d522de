/*
 * Drives the event report of DashBoard under Robolectric: each test logs in as demo, opens the
 * report, sets a period by handing the date selector's answer back, and then works the filter
 * screens or submits. Filter screens are built from the intents the report fires, with dashCtl
 * paused while they are in front and resumed on the way back. Their choices go into TracerDatabase
 * or the selected-vehicle session, and the report's buttons show them after it resumes. Results
 * are read back as lists of row texts, and submit keeps laying the list out until paging stops.
 */
package in.co.dalrorex.traceroman;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import in.co.dalrorex.traceroman.Activity.LoginActivity;
import in.co.dalrorex.traceroman.controller.DashBoard;
import in.co.dalrorex.traceroman.controller.EventEditGroup;
import in.co.dalrorex.traceroman.controller.EventReportEditEvent;
import in.co.dalrorex.traceroman.controller.EventReportFragmenmt;
import in.co.dalrorex.traceroman.controller.EventReportVehicle;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.model.ModelEventNotification;
import in.co.dalrorex.traceroman.model.ModelGroupEventEdit;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionSelectedVehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The event report (drawer 4) and its three filter screens: groups (EventEditGroup), event types
 * (EventReportEditEvent) and vehicle (EventReportVehicle), logged in as demo against the server
 * replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class EventReportTest {
    /**
     * Form of the FROM and TO extras the date selector answers with: two-digit day, two-digit
     * month and four-digit year, joined by hyphens. Locale.US keeps the digits ASCII whatever the
     * default locale is.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    /**
     * One day is 24 × 3600 × 1000 = 86,400,000 ms. The long literal keeps products such as 6 *
     * DAY_MS in long, so they count back whole days from now.
     */
    private static final long DAY_MS = 24L * 3600 * 1000;

    /**
     * The helpers pause this controller while a filter screen is in front and resume it
     * afterwards, the order the system would use.
     */
    private ActivityController<DashBoard> dashCtl;
    private DashBoard dash;
    /**
     * Opened on the dashboard's context, so it reads the same store the filter screens write: the
     * seeded groups, the switch states and the login token.
     */
    private TracerDatabase db;
    /**
     * Fragment found in container_body after drawer entry 4. Every text and click helper looks its
     * views up in this fragment's view.
     */
    private EventReportFragmenmt report;
    /**
     * Intent of the last screen started from the report. receiveResult needs it to route an answer
     * back to the request that asked for it.
     */
    private Intent asked;

    /** Logs in, opens drawer entry 4 and waits for the event types the report seeds itself with. */
    @Before
    public void openReport() {
        Screens.freshProcess();
        // setup() runs create, start and resume, so DashBoard is fully shown before the test
        // touches it.
        dashCtl = Robolectric.buildActivity(DashBoard.class, Screens.logIn("demo", "demo123")).setup();
        dash = dashCtl.get();
        db = new TracerDatabase(dash);
        // Waits until the groups are stored, so the report opens with them already in place.
        Screens.waitFor(() -> !db.getGroupNameWithId().isEmpty());
        // The view argument is null; only position 4 chooses the report.
        dash.onDrawerItemSelected(null, 4);
        // Lets the fragment transaction commit and delayed posts run before the fragment is looked
        // up.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        report = (EventReportFragmenmt) dash.getSupportFragmentManager().findFragmentById(R.id.container_body);
        Screens.waitFor(() -> "All Event".equals(text(R.id.btnEvent)));
        // The last seven days, as the date selector answers (request code 2).
        choosePeriod(DAY.format(new Date(System.currentTimeMillis() - 6 * DAY_MS)), DAY.format(new Date()));
    }

    @Test
    public void reportShowsGroupsDatesAndEventsUntilAllLoaded() {
        // The three button texts when no filter has been changed.
        assertEquals(Arrays.asList("All Group", "All Event", "All Vehicle"),
                Arrays.asList(text(R.id.btnGroup), text(R.id.btnEvent), text(R.id.btnVehicle)));
        // submit returns only after the last page has arrived.
        List<List<String>> rows = submit();
        // With nothing filtered, all three groups get a header.
        assertEquals(Arrays.asList("Andheri", "Thane", "Vashi"), headers(rows));
        // The second row is the date header under the first group.
        assertTrue(rows.get(1).get(0).matches("\\d\\d/\\d\\d/\\d{4}"));
        List<String> event = rows.get(2);
        // The third row is the first event; index 2 of its texts is the status.
        assertTrue(event.toString(), event.get(2).equals("Open") || event.get(2).equals("Closed"));
        // The first three rows are the group header, the date header and one event. Only the event
        // row has more than five texts, so one vehicle number is checked.
        assertTrue(event.toString(), Arrays.asList("MH02AB1234", "MH02CD5678").containsAll(vehicles(rows.subList(0, 3))));
        // Binding the last row asked for the next page; the server answered "all loaded" (r=14).
        assertEquals("All records loaded", ShadowToast.getTextOfLatestToast());
        // After the last page the progress view stays hidden.
        assertEquals(View.GONE, report.getView().findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void periodWithoutEventsShowsNoDataAndALaterPeriodLoadsAgain() {
        // A past period with no events in it.
        choosePeriod("01-01-2020", "02-01-2020");
        // The button shows the display form of both days, not the day-month-year form that was
        // passed in.
        assertEquals("Jan 01,2020 to Jan 02,2020", text(R.id.btnDate));
        submit();
        // With no rows, the no-data text replaces the list.
        assertEquals(View.VISIBLE, report.getView().findViewById(R.id.textNoData).getVisibility());
        assertEquals(View.GONE, report.getView().findViewById(R.id.recyclerview).getVisibility());

        // An older report first: the next one must not be cut at the ids of the earlier one.
        String old = DAY.format(new Date(System.currentTimeMillis() - 5 * DAY_MS));
        // Five to three days ago: a shorter period ending in the past.
        choosePeriod(old, DAY.format(new Date(System.currentTimeMillis() - 3 * DAY_MS)));
        // older is the number of rows shown for that shorter period.
        int older = submit().size();
        // Same start day, now ending today, so it covers at least as many events as the earlier
        // period.
        choosePeriod(old, DAY.format(new Date()));
        assertTrue(submit().size() > older);
        assertEquals(View.GONE, report.getView().findViewById(R.id.textNoData).getVisibility());
    }

    @Test
    public void expiredSessionLogsOut() {
        // Overwrites every stored token, so the next report request is refused.
        db.getWritableDatabase().execSQL("UPDATE tbLogin SET token = ?", new Object[]{"expired"});
        click(R.id.submitButton);
        // Logging out finishes DashBoard; the wait ends once it is finishing.
        Screens.waitFor(dash::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
        // The login row is deleted as well.
        assertEquals(0, db.getCountLoginEntry());
    }

    @Test
    public void groupSwitchesNarrowTheReportAndTheVehicleList() {
        // Stores a chosen vehicle in "id|number" form beforehand, so the test can see that editing
        // groups clears it.
        new UtilsSessionSelectedVehicle(dash).createSessionSelectedVehicle("101|MH02AB1234");
        EventEditGroup edit = (EventEditGroup) open(R.id.btnGroup, EventEditGroup.class).get();
        Switch all = edit.findViewById(R.id.swichall);
        // The master switch starts on because every group is on.
        assertTrue(all.isChecked());
        List<View> rows = rows(edit.findViewById(R.id.rv));
        assertEquals(Arrays.asList("Andheri", "Thane", "Vashi"), names(rows));
        ((Switch) rows.get(1).findViewById(R.id.swichEventIndicator)).performClick();
        ShadowLooper.idleMainLooper();
        // The new state is written to the database at once, with "0" meaning off.
        assertEquals("0", statusOf(db.getAllEditedGroup(), "11"));
        assertFalse(all.isChecked());
        // Turning a group off forgets the chosen vehicle.
        assertNull(new UtilsSessionSelectedVehicle(dash).getLastSelectedVehicle());
        // RESULT_CANCELED: no result is delivered, and the report only resumes.
        back(edit, Activity.RESULT_CANCELED);

        // Andheri and Vashi remain: the first selected group is named and the one other is
        // counted.
        assertEquals("Andheri+1", text(R.id.btnGroup));
        assertEquals("All Vehicle", text(R.id.btnVehicle));
        // Only the two groups still on get headers.
        assertEquals(Arrays.asList("Andheri", "Vashi"), headers(submit()));
        EventReportVehicle vehicles = (EventReportVehicle) open(R.id.btnVehicle, EventReportVehicle.class).get();
        // The vehicle list narrows from the six of the full list to the four in the remaining
        // groups, after the "All Vehicle" row.
        assertEquals(Arrays.asList("All Vehicle", "MH02AB1234", "MH02CD5678", "MH43JK8080", "MH43LM9090"),
                vehicleNos(rows(vehicles.findViewById(R.id.rv))));
    }

    @Test
    public void eventSwitchesNarrowTheReport() {
        EventReportEditEvent edit = (EventReportEditEvent) open(R.id.btnEvent, EventReportEditEvent.class).get();
        RecyclerView list = edit.findViewById(R.id.rv_eventNotification);
        // The list gets its adapter only once the event types have loaded.
        Screens.waitFor(() -> list.getAdapter() != null);
        List<View> rows = rows(list);
        assertEquals(Arrays.asList("Overspeed", "Harsh Braking", "Harsh Acceleration", "Ignition On", "Ignition Off",
                "Idle Too Long"), names(rows));
        ((Switch) rows.get(0).findViewById(R.id.swichEventIndicator)).performClick();
        ShadowLooper.idleMainLooper();
        // Event id 1 belongs to the first row, the one switched off.
        assertEquals("0", eventStatusOf("1"));
        // The master switch clears as soon as one type is off.
        assertFalse(((Switch) edit.findViewById(R.id.swichall)).isChecked());
        back(edit, Activity.RESULT_CANCELED);

        // Five types remain: the first is named and the other four are counted. The button uses "
        // + " with spaces, unlike the group button.
        assertEquals("Harsh Braking + 4", text(R.id.btnEvent));
        List<List<String>> shown = submit();
        // More than a group header and a date header, so at least one event row is checked.
        assertTrue(shown.size() > 2);
        // No shown row mentions the type that was switched off.
        for (List<String> row : shown)
            assertFalse(row.toString(), row.contains("Overspeed"));
    }

    @Test
    public void submitIsRefusedWithoutAnEventOrAGroup() {
        EventReportEditEvent events = (EventReportEditEvent) open(R.id.btnEvent, EventReportEditEvent.class).get();
        Screens.waitFor(() -> ((RecyclerView) events.findViewById(R.id.rv_eventNotification)).getAdapter() != null);
        // The master switch turns every type off; id 6, the last row, confirms this.
        events.findViewById(R.id.swichall).performClick();
        assertEquals("0", eventStatusOf("6"));
        back(events, Activity.RESULT_CANCELED);
        assertEquals("No event selected", text(R.id.btnEvent));
        // Submit with no event selected is refused with a toast.
        click(R.id.submitButton);
        assertEquals("Please select an event or group", ShadowToast.getTextOfLatestToast());

        EventEditGroup groups = (EventEditGroup) open(R.id.btnGroup, EventEditGroup.class).get();
        // Then every group is switched off as well; the check uses id 12.
        groups.findViewById(R.id.swichall).performClick();
        assertEquals("0", statusOf(db.getAllEditedGroup(), "12"));
        back(groups, Activity.RESULT_CANCELED);
        // With no group there is no vehicle to offer, so the vehicle button is disabled.
        assertEquals(Arrays.asList("No group selected", "No vehicle selected"), Arrays.asList(text(R.id.btnGroup), text(R.id.btnVehicle)));
        assertFalse(report.getView().findViewById(R.id.btnVehicle).isEnabled());
        // Clears the earlier toast, so the next assertion cannot pass on it.
        ShadowToast.reset();
        click(R.id.submitButton);
        assertEquals("Please select an event or group", ShadowToast.getTextOfLatestToast());
        // The progress view stays hidden because no request was made.
        assertEquals(View.GONE, report.getView().findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void eventScreensWifiTapTellsTheLastUpdateAndOfflineItsMasterSwitchKeepsTheStoredEvents() {
        EventReportEditEvent edit = (EventReportEditEvent) open(R.id.btnEvent, EventReportEditEvent.class).get();
        Screens.waitFor(() -> ((RecyclerView) edit.findViewById(R.id.rv_eventNotification)).getAdapter() != null);
        // The wifi icon opens a popup whose first text is either the time of the last update or
        // the not-updated message.
        edit.findViewById(R.id.wifi).performClick();
        assertTrue(Screens.texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .get(0).matches("Last Updated - .+|Not updated yet"));
        back(edit, Activity.RESULT_CANCELED);

        // Opened offline, the screen has no list of events to apply the switch to.
        shadowOf((ConnectivityManager) dash.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Opened with no active network.
        EventReportEditEvent offline = (EventReportEditEvent) open(R.id.btnEvent, EventReportEditEvent.class).get();
        // With no list loaded, the master switch has no events to change.
        offline.findViewById(R.id.swichall).performClick();
        // All six stored events are kept, and the first is still on.
        assertEquals(6, db.getAllEvents().size());
        assertEquals("1", eventStatusOf("1"));
    }

    @Test
    public void chosenVehicleIsStoredAndFiltersTheReport() {
        ActivityController<? extends Activity> ctl = open(R.id.btnVehicle, EventReportVehicle.class);
        List<View> rows = rows(ctl.get().findViewById(R.id.rv));
        assertEquals("All Vehicle", vehicleNos(rows).get(0));
        // "All Vehicle" plus the six vehicles of the three groups.
        assertEquals(7, rows.size());
        // Tapping the first vehicle's card finishes the chooser at once.
        rows.get(1).findViewById(R.id.card).performClick();
        assertTrue(ctl.get().isFinishing());
        // Stored in the session as "id|number".
        assertEquals("101|MH02AB1234", new UtilsSessionSelectedVehicle(dash).getLastSelectedVehicle());
        // RESULT_OK goes back through asked, so the report gets the chooser's answer.
        back(ctl.get(), Activity.RESULT_OK);

        assertEquals("MH02AB1234", text(R.id.btnVehicle));
        List<List<String>> shown = submit();
        // Only the chosen vehicle's group has a header, and every event row names that vehicle.
        assertEquals(Arrays.asList("Andheri"), headers(shown));
        assertEquals(Collections.singleton("MH02AB1234"), new HashSet<>(vehicles(shown)));
    }

    // ---- helpers ----

    private String text(int id) {
        // The cast needs a view that extends TextView at that id; buttons qualify.
        return ((TextView) report.getView().findViewById(id)).getText().toString();
    }

    private void click(int id) {
        report.getView().findViewById(id).performClick();
    }

    /** Answers the date selector as it does (request code 2), then comes back to the report. */
    private void choosePeriod(String from, String to) {
        click(R.id.btnDate);
        // Keeps the selector's intent, since receiveResult matches the result to this request.
        asked = shadowOf(dash).getNextStartedActivity();
        // The report is paused before the answer and resumed after it, as it would be behind a
        // real selector.
        dashCtl.pause();
        // The extras imitate the selector's answer; the day-month-year strings are its format.
        shadowOf(dash).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("FROM", from).putExtra("TO", to));
        dashCtl.resume();
    }

    /** Taps a filter button and starts the screen it opens, as the system would. */
    private ActivityController<? extends Activity> open(int button, Class<? extends Activity> screen) {
        click(button);
        Intent intent = shadowOf(dash).getNextStartedActivity();
        // Fails fast if the button started some other screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        dashCtl.pause();
        // Kept so that back can route a RESULT_OK to this request.
        asked = intent;
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Leaves a filter screen: its result (if asked for) reaches the report, which resumes. */
    private void back(Activity screen, int result) {
        screen.finish();
        // A cancelled screen delivers nothing; only an OK result is routed back to the report.
        if (result == Activity.RESULT_OK)
            shadowOf(dash).receiveResult(asked, result, new Intent());
        // Resuming lets the report show the filters the screen stored.
        dashCtl.resume();
    }

    /** Submits and returns the shown rows (each a list of its texts), once every page has arrived. */
    private List<List<String>> submit() {
        click(R.id.submitButton);
        View progress = report.getView().findViewById(R.id.progress);
        RecyclerView list = report.getView().findViewById(R.id.recyclerview);
        List<View> rows;
        // Laying the list out binds its last row, which may ask for the next page and show the
        // progress view again. The loop ends only when the progress view is still hidden after a
        // full layout.
        do {
            Screens.waitFor(() -> progress.getVisibility() == View.GONE);
            rows = rows(list);
        } while (progress.getVisibility() == View.VISIBLE);
        List<List<String>> out = new ArrayList<>();
        for (View row : rows)
            out.add(Screens.texts(row));
        return out;
    }

    /** Lays the list out tall enough to bind every row (binding the last one loads the next page). */
    private static List<View> rows(RecyclerView list) {
        // A 480-pixel width and a 400,000-pixel height give every loaded row a child view;
        // otherwise RecyclerView creates children only for rows that fit.
        int w = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        int h = View.MeasureSpec.makeMeasureSpec(400000, View.MeasureSpec.EXACTLY);
        list.measure(w, h);
        list.layout(0, 0, 480, 400000);
        List<View> out = new ArrayList<>();
        // A hidden list yields no rows, so a no-data result reads as empty.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++)
            out.add(list.getChildAt(i));
        return out;
    }

    private static List<String> headers(List<List<String>> rows) {
        List<String> out = new ArrayList<>();
        // A group header is a one-text row followed by another one-text row, its date header. For
        // rows [Andheri], [a date], [event texts], only Andheri is taken. A group seen again under
        // a later date is not added twice.
        for (int i = 0; i + 1 < rows.size(); i++)
            if (rows.get(i).size() == 1 && rows.get(i + 1).size() == 1 && !out.contains(rows.get(i).get(0)))
                out.add(rows.get(i).get(0));
        return out;
    }

    /** The vehicle numbers of the event rows (sort name, event, status, time, duration, vehicle...). */
    private static List<String> vehicles(List<List<String>> rows) {
        List<String> out = new ArrayList<>();
        for (List<String> row : rows)
            if (row.size() > 5)
                out.add(row.get(5));
        return out;
    }

    private static List<String> names(List<View> rows) {
        List<String> out = new ArrayList<>();
        for (View row : rows)
            out.add(((TextView) row.findViewById(R.id.eventName)).getText().toString());
        return out;
    }

    private static List<String> vehicleNos(List<View> rows) {
        List<String> out = new ArrayList<>();
        for (View row : rows)
            out.add(((TextView) row.findViewById(R.id.textVehicleNo)).getText().toString());
        return out;
    }

    /**
     * Returns null when no group has that id.
     */
    private static String statusOf(List<ModelGroupEventEdit> groups, String id) {
        for (ModelGroupEventEdit g : groups)
            if (g.getgId().equals(id))
                return g.getgStatus();
        return null;
    }

    private String eventStatusOf(String id) {
        // Reads the database afresh on each call, so it sees switches changed just before.
        for (ModelEventNotification e : db.getAllEvents())
            if (e.getEventId().equals(id))
                return e.getEventStatus();
        return null;
    }
}
