/*
 * Drives the settings list that DashBoard shows for drawer entry 7, each screen that list starts,
 * the group performance fragment and the vehicle search, and checks what each one shows, stores
 * and sends. Every test resets static state first, then logs in through dashBoard(), which runs
 * LoginActivity and waits until DashBoard has set a title. Screens are reached as a user reaches
 * them: open taps a settings row, takes the intent DashBoard started and builds that activity from
 * it, so a test fails if the wrong class is launched. Server answers arrive off the main thread,
 * so results are awaited with Screens.waitFor or idle before asserting. After offline is called,
 * later taps in the same test take the no-network branch.
 */
package in.co.dalrorex.traceroman;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import in.co.dalrorex.traceroman.app.Singleton;
import in.co.dalrorex.traceroman.controller.About;
import in.co.dalrorex.traceroman.controller.ClusterLayers;
import in.co.dalrorex.traceroman.controller.ClusterZoomLevel;
import in.co.dalrorex.traceroman.controller.DashBoard;
import in.co.dalrorex.traceroman.controller.EditHomeLocationZoom;
import in.co.dalrorex.traceroman.controller.EventNotification;
import in.co.dalrorex.traceroman.controller.FragmentGroupPerformance;
import in.co.dalrorex.traceroman.controller.GroupActivity;
import in.co.dalrorex.traceroman.controller.SearchVehicle;
import in.co.dalrorex.traceroman.controller.Setting;
import in.co.dalrorex.traceroman.controller.TracerNotification;
import in.co.dalrorex.traceroman.controller.VehicleStatusColor;
import in.co.dalrorex.traceroman.controller.VehicleStatusED;
import in.co.dalrorex.traceroman.controller.homescreen_setting;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.shared_preference.SharePreferenceHomeScreen;
import in.co.dalrorex.traceroman.shared_preference.SharePreferenceMapLayers;
import in.co.dalrorex.traceroman.shared_preference.SharePreferenceZoomLevel;
import in.co.dalrorex.traceroman.shared_preference.SharePreferenceZoomLevelHomeLocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings (drawer 7) and the screens it opens, the group performance range and the vehicle
 * search, logged in as demo against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** The app's Singleton cache lives as long as the process: each test starts a fresh one. */
    @Before
    public void freshProcess() {
        // Must run before any activity is built, so the cache, receivers and static screen
        // instances left by the previous test are already cleared when this test's screens start.
        Screens.freshProcess();
    }

    @Test
    public void settingsDrawerListsTheSettingScreensAndOpensEach() {
        DashBoard dash = dashBoard();
        ListView list = settings(dash);
        assertEquals("Settings", dash.getSupportActionBar().getTitle());
        // Expected targets in list order; row i must start screens[i].
        Class<?>[] screens = {homescreen_setting.class, VehicleStatusColor.class, VehicleStatusED.class,
                EventNotification.class, ClusterLayers.class, ClusterZoomLevel.class, EditHomeLocationZoom.class, About.class};
        // Equal counts rule out extra or missing rows.
        assertEquals(screens.length, list.getAdapter().getCount());
        assertEquals("Set Home Screen", list.getAdapter().getItem(0));
        assertEquals("About", list.getAdapter().getItem(7));
        for (int i = 0; i < screens.length; i++) {
            // Each click leaves one started intent, and getNextStartedActivity consumes it before
            // the next click, so the check below always reads the intent of row i.
            list.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void chosenHomeScreenIsWhereDashBoardOpens() {
        DashBoard dash = dashBoard();
        homescreen_setting home = open(dash, 0, homescreen_setting.class);
        ListView list = home.findViewById(R.id.homemenu_list);
        // Seven home-screen choices: row 0 is the dashboard and row 1 is Groups.
        assertEquals(7, list.getAdapter().getCount());
        View dashboardRow = list.getAdapter().getView(0, null, list);
        View groupRow = list.getAdapter().getView(1, null, list);
        // Nothing is stored yet, so the check mark on row 0 shows that the dashboard is the
        // default choice.
        assertEquals(View.VISIBLE, dashboardRow.findViewById(R.id.imgCheck).getVisibility());
        assertEquals(View.GONE, groupRow.findViewById(R.id.imgCheck).getVisibility());
        assertEquals("Groups", ((TextView) groupRow.findViewById(R.id.txt_menu)).getText().toString());

        groupRow.findViewById(R.id.line_home).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Set your home screen to Groups", shadowOf(ask).getMessage().toString());
        // Confirming stores the row index, 1 for Groups, in the home-screen preference. idle lets
        // the click's posted work finish before the preference is read.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, new SharePreferenceHomeScreen(home).getKEY_HomeScreen());
        // A freshly bound row 1 now carries the check mark.
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.imgCheck).getVisibility());

        // After the choice the home screen starts DashBoard again; building it from that intent
        // must put GroupActivity in container_body.
        DashBoard again = Robolectric.buildActivity(DashBoard.class, shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        assertTrue(shown(again) instanceof GroupActivity);
        assertEquals("Groups", again.getSupportActionBar().getTitle());

        // A launch with extras (a tapped notification) opens the notifications instead.
        Intent fromNotification = new Intent(dash, DashBoard.class).putExtra("note", "Overspeed");
        // The home-screen choice is still Groups, yet the extra makes DashBoard show
        // TracerNotification, so extras win over the stored home screen.
        DashBoard noted = Robolectric.buildActivity(DashBoard.class, fromNotification).setup().get();
        idle();
        assertTrue(shown(noted) instanceof TracerNotification);
    }

    @Test
    public void statusColourLegendShowsTheServersColours() {
        DashBoard dash = dashBoard();
        TracerDatabase db = new TracerDatabase(dash);
        // The four colour rows reach the local database from a server answer after login. Waiting
        // for the count keeps the legend from opening on an empty table.
        Screens.waitFor(() -> db.getCountVehicleStatusColor() == 4);
        VehicleStatusColor legend = open(dash, 1, VehicleStatusColor.class);
        RecyclerView rows = legend.findViewById(R.id.rvVehicleStatusColor);
        assertEquals(4, rows.getAdapter().getItemCount());
        String[] labels = {"Moving", "Idle", "Stopped", "Offline"};
        String[] colours = {"#68c521", "#fe6911", "#078dfc", "#a9a9a9"};
        for (int i = 0; i < 4; i++) {
            View row = row(rows, i);
            assertEquals(labels[i], ((TextView) row.findViewById(R.id.vehicleStatus)).getText().toString());
            FloatingActionButton colour = row.findViewById(R.id.fbColor);
            // Compared as ints: parseColor turns "#68c521" into the same packed ARGB int that the
            // button's tint list reports as its default colour.
            assertEquals(Color.parseColor(colours[i]), colour.getBackgroundTintList().getDefaultColor());
        }
    }

    @Test
    public void statusSwitchesAreStoredAndTheTableIsSeededOnce() {
        DashBoard dash = dashBoard();
        TracerDatabase db = new TracerDatabase(dash);
        Screens.waitFor(() -> db.getCountVehicleStatusColor() == 4);
        VehicleStatusED screen = open(dash, 2, VehicleStatusED.class);
        RecyclerView rows = screen.findViewById(R.id.recycle_status);
        assertEquals(4, rows.getAdapter().getItemCount());
        // Every status starts enabled.
        for (int i = 0; i < 4; i++)
            assertTrue(((Switch) row(rows, i).findViewById(R.id.swich_enable)).isChecked());

        Switch idle = row(rows, 1).findViewById(R.id.swich_enable);
        assertEquals("Idle", ((TextView) row(rows, 1).findViewById(R.id.vehicleStatus)).getText().toString());
        // Toggling row 1 (Idle) is written at once: the table reads 1,0,1,1 in row order, where
        // "1" means enabled.
        idle.performClick();
        assertEquals(List.of("1", "0", "1", "1"), enabled(db));

        // Opened again: the stored rows are kept (no second seeding) and show the choice.
        VehicleStatusED again = open(dash, 2, VehicleStatusED.class);
        RecyclerView rowsAgain = again.findViewById(R.id.recycle_status);
        // Still four rows after a second open, so opening the screen again does not seed the table
        // again.
        assertEquals(4, db.getCountVehicleStatusED());
        // The reopened screen reads the stored "0", so the Idle switch shows off.
        assertFalse(((Switch) row(rowsAgain, 1).findViewById(R.id.swich_enable)).isChecked());
        ((Switch) row(rowsAgain, 1).findViewById(R.id.swich_enable)).performClick();
        assertEquals(List.of("1", "1", "1", "1"), enabled(db));
    }

    @Test
    public void eventNotificationSwitchesChangeTheServersSettings() {
        DashBoard dash = dashBoard();
        EventNotification screen = open(dash, 3, EventNotification.class);
        RecyclerView rows = screen.findViewById(R.id.rv_eventNotification);
        // The adapter appears once the event list has arrived, so a null adapter means the list is
        // still loading.
        Screens.waitFor(() -> rows.getAdapter() != null);
        assertEquals(6, rows.getAdapter().getItemCount());
        // The server's state per event type, in row order. While some types are off, the master
        // switch is off.
        assertEquals(List.of(true, true, false, false, false, true), switches(rows));
        Switch all = screen.findViewById(R.id.swichall);
        assertFalse(all.isChecked());

        // The master switch turns every type on at the server; the list is fetched again.
        RecyclerView.Adapter<?> before = rows.getAdapter();
        all.performClick();
        // The refetch installs a new adapter, so a change of identity marks the update, where the
        // item count would not.
        Screens.waitFor(() -> rows.getAdapter() != before);
        assertEquals(List.of(true, true, true, true, true, true), switches(rows));
        assertTrue(all.isChecked());

        // One switch: "Overspeed" off; the master switch follows at once.
        int sent = updates();
        ((Switch) row(rows, 0).findViewById(R.id.swichEventIndicator)).performClick();
        // Checked before any answer arrives: the master switch follows on the tap itself.
        assertFalse(all.isChecked());
        // Waits for one more UPDATE_SUCCESS than was counted before the tap, meaning the server
        // took the change.
        Screens.waitFor(() -> updates() > sent);
        EventNotification reopened = open(dash, 3, EventNotification.class);
        RecyclerView rowsAgain = reopened.findViewById(R.id.rv_eventNotification);
        Screens.waitFor(() -> rowsAgain.getAdapter() != null);
        // A new screen loads from the server, so this checks what the server stored: row 0
        // (Overspeed) off and the rest on.
        assertEquals(List.of(false, true, true, true, true, true), switches(rowsAgain));

        // The name search hides the master switch; no match says so.
        android.widget.SearchView search = reopened.findViewById(R.id.search);
        // With submit false the filter runs on the text change alone, so the counts can be read at
        // once.
        search.setQuery("harsh", false);
        assertEquals(2, rowsAgain.getAdapter().getItemCount());
        // The master switch becomes INVISIBLE, not GONE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, reopened.findViewById(R.id.swichall).getVisibility());
        search.setQuery("tyre", false);
        assertEquals(0, rowsAgain.getAdapter().getItemCount());
        assertEquals("No Event Found", ((TextView) reopened.findViewById(R.id.no_data)).getText().toString());

        // Offline a switch goes back and nothing is sent.
        search.setQuery("", false);
        // From here on, the ConnectivityManager reports no active network for the rest of this
        // test.
        offline();
        Switch overspeed = row(rowsAgain, 0).findViewById(R.id.swichEventIndicator);
        int sentBefore = updates();
        overspeed.performClick();
        // The tap's change is undone, so the switch stays off, matching the server.
        assertFalse(overspeed.isChecked());
        assertEquals("Network not available", ShadowToast.getTextOfLatestToast());
        Switch allAgain = reopened.findViewById(R.id.swichall);
        allAgain.performClick();
        assertFalse(allAgain.isChecked());
        idle();
        // Even after idling, neither offline tap produced an UPDATE_SUCCESS, so the count is
        // unchanged.
        assertEquals(sentBefore, updates());
    }

    @Test
    public void mapLayerAndClusterZoomAreStoredApart() {
        DashBoard dash = dashBoard();
        ClusterLayers layers = open(dash, 4, ClusterLayers.class);
        assertTrue(((RadioButton) layers.findViewById(R.id.radio_normal)).isChecked());
        // With nothing chosen, the stored layer code is "1" for the normal radio; satellite stores
        // "2".
        assertEquals("1", new SharePreferenceMapLayers(dash).getMapLayers());
        layers.findViewById(R.id.radio_satellite).performClick();
        assertEquals("2", new SharePreferenceMapLayers(dash).getMapLayers());

        ClusterZoomLevel zoom = open(dash, 5, ClusterZoomLevel.class);
        GoogleMap map = map(zoom);
        // Nothing stored yet: the map starts at the login's home position and zoom.
        assertEquals(19.076, map.getCameraPosition().target.latitude, 0.001);
        assertEquals(11f, map.getCameraPosition().zoom, 0.001);
        // The screen's button stores the camera's current zoom as a float string, so zoomTo(14f)
        // is saved as "14.0", and the screen finishes.
        map.moveCamera(CameraUpdateFactory.zoomTo(14f));
        button(zoom).performClick();
        assertTrue(zoom.isFinishing());
        assertEquals("14.0", new SharePreferenceZoomLevel(dash).getZoomLevel());
        // Saving the zoom leaves the layer choice of "2" untouched, so the two settings are stored
        // apart.
        assertEquals("2", new SharePreferenceMapLayers(dash).getMapLayers());

        ClusterLayers layersAgain = open(dash, 4, ClusterLayers.class);
        // The layer screen restores the stored choice when it opens again.
        assertTrue(((RadioButton) layersAgain.findViewById(R.id.radio_satellite)).isChecked());
        assertEquals("14.0", new SharePreferenceZoomLevel(dash).getZoomLevel());
    }

    @Test
    public void homeLocationAndZoomAreStoredAndReused() {
        DashBoard dash = dashBoard();
        EditHomeLocationZoom edit = open(dash, 6, EditHomeLocationZoom.class);
        GoogleMap map = map(edit);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(19.2, 72.97), 13f));
        button(edit).performClick();
        assertTrue(edit.isFinishing());
        SharePreferenceZoomLevelHomeLocation home = new SharePreferenceZoomLevelHomeLocation(dash);
        // The home position is stored as "lat|lng". split takes a regex, hence the escaped bar.
        String[] latLng = home.getLatLng().split("\\|");
        assertEquals(19.2, Double.parseDouble(latLng[0]), 0.01);
        assertEquals(72.97, Double.parseDouble(latLng[1]), 0.01);
        assertEquals("13.0", home.getZoomLevel());
        // Saving the home location also sets the cluster zoom to the same 13.0.
        assertEquals("13.0", new SharePreferenceZoomLevel(dash).getZoomLevel());

        // The zoom screen now starts at the home location.
        GoogleMap zoomMap = map(open(dash, 5, ClusterZoomLevel.class));
        // The zoom screen's camera now starts at the stored home position and zoom.
        assertEquals(19.2, zoomMap.getCameraPosition().target.latitude, 0.01);
        assertEquals(72.97, zoomMap.getCameraPosition().target.longitude, 0.01);
        assertEquals(13f, zoomMap.getCameraPosition().zoom, 0.001);
    }

    @Test
    public void aboutLinksOpenTheBrowserChooserWhenOnline() {
        DashBoard dash = dashBoard();
        About about = open(dash, 7, About.class);
        about.findViewById(R.id.websiteLink).performClick();
        // Each link starts a chooser around a VIEW intent; viewed unwraps it and returns the
        // address.
        assertEquals("http://www.northwind.example/", viewed(shadowOf(about).getNextStartedActivity()));
        about.findViewById(R.id.privacypolicyurl).performClick();
        assertEquals("http://northwind.example/Mobappprivacy.aspx", viewed(shadowOf(about).getNextStartedActivity()));

        offline();
        about.findViewById(R.id.websiteLink).performClick();
        // Offline, nothing is started and only the toast appears.
        assertNull(shadowOf(about).getNextStartedActivity());
        assertEquals("Network not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupPerformanceForAChosenRange() {
        DashBoard dash = dashBoard();
        FragmentGroupPerformance groups = new FragmentGroupPerformance();
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        dash.getSupportFragmentManager().beginTransaction().replace(R.id.container_body, groups).commitNow();
        RecyclerView rows = groups.getView().findViewById(R.id.rv_groupPerformance);
        Screens.waitFor(() -> rows.getAdapter() != null);
        // The default range starts today, in the same dd-MM-yyyy form that day builds.
        String today = day(0);
        // Before any pick the label reads "From :"; after a pick it reads "FROM:", so the two
        // paths format it differently.
        assertEquals("From :" + today, groups.btnFromDate.getText().toString());
        assertEquals(List.of("Andheri", "Thane", "Vashi"), groupNames(rows));
        // The first group's distance for today, the baseline for the wider range.
        double todayKm = km(row(rows, 0));

        // From three days ago, through the date picker, then submit.
        pick(dash, groups.btnFromDate, "SELECT FROM DATE", -3);
        assertEquals("FROM:" + day(-3), groups.btnFromDate.getText().toString());
        RecyclerView.Adapter<?> before = rows.getAdapter();
        groups.btnSubmit.performClick();
        // Submit stores the from date in the GroupPref preferences under tplfrmDate.
        assertEquals(day(-3), dash.getSharedPreferences("GroupPref", 0).getString("tplfrmDate", null));
        Screens.waitFor(() -> rows.getAdapter() != before);
        assertEquals(List.of("Andheri", "Thane", "Vashi"), groupNames(rows));
        // The range from three days back also covers today, and the first group's distance must
        // exceed the today-only figure.
        assertTrue(km(row(rows, 0)) > todayKm);

        // A "to" before the "from" is refused by the server and the rows stay.
        pick(dash, groups.btnFromDate, "SELECT FROM DATE", 0);
        // From today to yesterday: the end comes before the start.
        pick(dash, groups.btnToDate, "SELECT TO DATE", -1);
        RecyclerView.Adapter<?> kept = rows.getAdapter();
        groups.btnSubmit.performClick();
        // Waits for the toast rather than for an adapter change, because a refused period installs
        // no new adapter.
        Screens.waitFor(() -> "Invalid period".equals(ShadowToast.getTextOfLatestToast()));
        // The same adapter object means the rows were not replaced.
        assertTrue(rows.getAdapter() == kept);
    }

    @Test
    public void vehicleSearchFiltersByNumberAndReturnsThePosition() {
        DashBoard dash = dashBoard();
        // Six vehicles must be in the local table before the search screen reads them.
        Screens.waitFor(() -> new TracerDatabase(dash).getCountVehicle() == 6);
        SearchVehicle search = searchVehicle(dash);
        RecyclerView rows = search.findViewById(R.id.rv_search);
        assertEquals(6, rows.getAdapter().getItemCount());

        // The search field is the action view of the toolbar's search menu item.
        SearchView query = (SearchView) ((Toolbar) search.findViewById(R.id.dateSelector)).getMenu().findItem(R.id.search).getActionView();
        query.setQuery("mh43", false);
        // The lower-case "mh43" matches two plates, with MH43JK8080 first, so the match ignores
        // case.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("MH43JK8080", ((TextView) row(rows, 0).findViewById(R.id.textVehicleNo)).getText().toString());
        query.setQuery("KA01", false);
        // With no match, the list is hidden (GONE) and the empty message is shown.
        assertEquals(View.GONE, rows.getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.noVehicle).getVisibility());
        // Restores the two-row filter so row 0 holds a plate for the tap below.
        query.setQuery("mh43", false);

        // A card tap finishes the screen with RESULT_OK and the position as string extras LAT and
        // LONG. The 0.3 tolerance only checks that the position lies near (19, 73).
        row(rows, 0).findViewById(R.id.card).performClick();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals(19.0, Double.parseDouble(result.getStringExtra("LAT")), 0.3);
        assertEquals(73.0, Double.parseDouble(result.getStringExtra("LONG")), 0.3);

        // Offline a tap keeps the screen open and returns nothing.
        offline();
        // A fresh screen is built after going offline.
        SearchVehicle offlineSearch = searchVehicle(dash);
        row(offlineSearch.findViewById(R.id.rv_search), 0).findViewById(R.id.card).performClick();
        assertFalse(offlineSearch.isFinishing());
        assertEquals("Network not available", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    private static DashBoard dashBoard() {
        // Logs in as demo through the real login screen and builds DashBoard from the intent it
        // starts.
        DashBoard dash = Robolectric.buildActivity(DashBoard.class, Screens.logIn("demo", "demo123")).setup().get();
        // Waits until DashBoard has set a non-empty title before any test touches it.
        Screens.waitFor(() -> !dash.getTitle().toString().isEmpty());
        return dash;
    }

    /** Drawer entry 7, as the drawer's tap calls it; returns the settings list. */
    private static ListView settings(DashBoard dash) {
        // Calls the drawer callback directly with position 7 instead of opening the drawer.
        dash.onDrawerItemSelected(null, 7);
        idle();
        Fragment shown = shown(dash);
        assertTrue(shown instanceof Setting);
        // The settings list lives in the Setting fragment's view.
        return shown.getView().findViewById(R.id.list_setting);
    }

    /** Taps a row of the settings list and builds the screen it starts. */
    private static <T extends Activity> T open(DashBoard dash, int row, Class<T> type) {
        Fragment shown = shown(dash);
        // Reuses the list if Setting is still shown; otherwise it opens Setting first, so open
        // also works after another screen has replaced it.
        ListView list = shown instanceof Setting ? shown.getView().findViewById(R.id.list_setting) : settings(dash);
        list.performItemClick(null, row, row);
        // The intent is read from DashBoard, the activity that hosts the fragment which started
        // it.
        Intent intent = shadowOf(dash).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume to visible; idle then runs the
        // work it posted.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return screen;
    }

    private static SearchVehicle searchVehicle(Context context) {
        // The screen is built directly with the group id extra instead of through a menu.
        Intent intent = new Intent(context, SearchVehicle.class).putExtra("global_group_id", "12");
        SearchVehicle screen = Robolectric.buildActivity(SearchVehicle.class, intent).setup().get();
        idle();
        return screen;
    }

    private static Fragment shown(DashBoard dash) {
        // The fragment currently in container_body, where DashBoard shows its drawer screens.
        return dash.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    private static void idle() {
        // Advances the clock by 300 ms so delayed messages run, then drains whatever they posted.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes connectivity checks based on it find no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** The row view at a position, laid out as on a phone screen. */
    private static View row(RecyclerView list, int position) {
        // RecyclerView creates row views only during layout, so each call measures and lays out
        // the list at 1080 by 6000 px. The tall height keeps every row of these short lists on
        // screen; a row outside the laid-out area would come back null from findViewByPosition.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Checked state of each row's switch, in adapter order.
     */
    private static List<Boolean> switches(RecyclerView rows) {
        List<Boolean> out = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++)
            out.add(((Switch) row(rows, i).findViewById(R.id.swichEventIndicator)).isChecked());
        return out;
    }

    private static List<String> enabled(TracerDatabase db) {
        List<String> out = new ArrayList<>();
        // One value per stored status row, where tplVehicleStatusED holds "1" or "0".
        for (HashMap<String, String> status : db.getVehicleStatusED())
            out.add(status.get("tplVehicleStatusED"));
        return out;
    }

    /** UPDATE_SUCCESS answers received so far (one per toggle the server took). */
    private static int updates() {
        // Counts the recorded broadcasts whose action is UPDATE_SUCCESS. The records only
        // accumulate, so callers compare against an earlier count.
        int n = 0;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            n += "UPDATE_SUCCESS".equals(sent.getAction()) ? 1 : 0;
        return n;
    }

    private static GoogleMap map(AppCompatActivity screen) {
        // getMapAsync hands the map to a callback, so a one-element array carries it out of the
        // lambda, and waitFor idles the looper until the array is set.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.clusterMap)).getMapAsync(m -> map[0] = m);
        Screens.waitFor(() -> map[0] != null);
        return map[0];
    }

    private static Button button(Activity screen) {
        // The first Button in the screen's view tree, found depth first; both map screens save
        // through it.
        return find(screen.getWindow().getDecorView(), Button.class);
    }

    private static <V extends View> V find(View view, Class<V> type) {
        // Depth-first search returning the first view of the type, or null if there is none.
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    private static String viewed(Intent chooser) {
        // Fails unless the intent is a chooser wrapping an ACTION_VIEW, then returns the inner
        // intent's data string.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over months and years, so an offset of -3 on the 2nd of a month lands
        // in the previous month.
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(c.getTime());
    }

    /** Taps the date button and sets the picker it opens to today plus the offset. */
    private static void pick(Activity host, Button dateButton, String tag, int offset) {
        dateButton.performClick();
        // The picker is a platform DialogFragment, so it sits in getFragmentManager, not the
        // support manager. executePendingTransactions makes it findable by tag at once.
        host.getFragmentManager().executePendingTransactions();
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) host.getFragmentManager().findFragmentByTag(tag)).getDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // updateDate takes a zero-based month, which is what Calendar.MONTH already holds.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // OK applies the date to the button's label; idle lets the posted work run.
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Group names in adapter order, read from each laid-out row.
     */
    private static List<String> groupNames(RecyclerView rows) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++)
            out.add(((TextView) row(rows, i).findViewById(R.id.textGroupNameGp)).getText().toString());
        return out;
    }

    private static double km(View row) {
        // Parses the distance text as a double; text carrying a unit or left blank would throw
        // NumberFormatException.
        return Double.parseDouble(((TextView) row.findViewById(R.id.textTotalDistanceTravelled)).getText().toString());
    }
}
