/*
 * Drives the single-vehicle screen end to end under Robolectric. Each test logs in, walks from
 * DashBoard through the groups screen to VehicleInfo, taps a card and builds VehicleDetailsSecond
 * from the intent that tap started. It then reads the MapFragment's GoogleMap, its markers and
 * polylines, through private fields via Screens.field. Child screens such as the place picker,
 * vehicle search and map layers are built from intents the screen started while its controller is
 * paused and stopped. Their results are fed back through backToMap in the real lifecycle order.
 * Expected positions come from the in-memory vehicle list in Singleton, and the main looper is
 * idled or polled with Screens.waitFor because loading completes after the calls that start it.
 */
package in.co.dalrorex.traceroman;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.Entry;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import in.co.dalrorex.traceroman.app.Singleton;
import in.co.dalrorex.traceroman.controller.DashBoard;
import in.co.dalrorex.traceroman.controller.FragmentVehicleInfo;
import in.co.dalrorex.traceroman.controller.MapFragment;
import in.co.dalrorex.traceroman.controller.SearchVehicleInfo;
import in.co.dalrorex.traceroman.controller.TripFragment;
import in.co.dalrorex.traceroman.controller.VehicleDetailsSecond;
import in.co.dalrorex.traceroman.controller.VehicleInfo;
import in.co.dalrorex.traceroman.controller.VehicleMapLayers;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.service.UtilsRefreshService;
import in.co.dalrorex.traceroman.shared_preference.SharePreferenceVehicleMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One vehicle's screen (VehicleDetailsSecond), opened as the user opens it from a vehicle
 * card of the groups screen, logged in as demo against the server replacement: the live map and
 * the call to the driver, directions to a place or to another vehicle, the map layer, the
 * information tab and the trips tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class VehicleDetailsTest {
    /**
     * Set by cardIntent to the dashboard the latest card was reached from.
     */
    private DashBoard dash;
    /**
     * Drives pause, stop, restart and resume of the vehicle screen around the child screens it
     * opens.
     */
    private ActivityController<VehicleDetailsSecond> details;
    private VehicleDetailsSecond screen;
    /**
     * Intent of the last activity started for a result, which backToMap needs to deliver that
     * result to the same request.
     */
    private Intent lastStarted;

    @Before
    public void freshProcess() {
        // Runs before each test, so no test depends on state left by an earlier one.
        Screens.freshProcess();
    }

    // ---- the live map and the call to the driver ----

    @Test
    public void theMapShowsTheVehicleAndDrawsItsTrailAsTheDataIsRefreshed() {
        open("MH02AB1234");
        HashMap<String, String> first = stored("101");
        assertEquals("Moving", text(R.id.textVehicleStatus));
        assertEquals(first.get("tplLocationStering"), text(R.id.textVehicleLocation));
        // Before any refresh the vehicle's marker is titled 11 and must sit on the stored latitude
        // and longitude to within 1e-6 degrees, with the camera opened at zoom 13.
        assertAt(position(first), markerTitled("11").getPosition(), 1e-6);
        assertEquals(13f, googleMap().getCameraPosition().zoom, 0.01);

        // The background refresh (every minute) brings the next fix: the marker moves, a trail follows.
        Robolectric.buildService(UtilsRefreshService.class).create().startCommand(0, 1);
        // Idling lets the work posted by the service run; the screen's list of fixes must then
        // grow to two, the opening fix and the refreshed one.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Screens.waitFor(() -> map().listLatitudeLongitude.size() == 2);
        // A single marker remains, now titled 1, so the refresh replaces the vehicle marker
        // instead of adding one.
        assertEquals(List.of("1"), titles());
        assertAt(position(stored("101")), markerTitled("1").getPosition(), 1e-6);
        // The trail is the first polyline, with the old fix first and the refreshed fix second.
        List<LatLng> trail = lines(googleMap()).get(0).getPoints();
        assertEquals(2, trail.size());
        assertAt(position(first), trail.get(0), 1e-6);
        assertAt(position(stored("101")), trail.get(1), 1e-6);
    }

    @Test
    public void anUpdateAtTwelveIsShownAfterNoonBeforeTheFirstRefresh() {
        // Opened before anything has filled the in-memory list (as after a restart), the map shows
        // the card's values as they are.
        Intent card = cardIntent("MH02AB1234").putExtra("tplCurrentDateTime", "2026-01-05 12:30:00");
        // With the shared list cleared the screen cannot find the vehicle there and must fall back
        // to the card's intent extras.
        Singleton.getInstance().setListOfHashMapVehicle(null);
        show(card);
        // The extra's 24-hour time of 12:30 must show as 12:30 PM, with the day before the month,
        // so hour twelve counts as afternoon.
        assertEquals("05/01/2026 12:30 PM", text(R.id.txtCurrentDateTime));
    }

    @Test
    public void theCallButtonAsksForThePhonePermissionOffersTheSettingsIfRefusedAndCallsOnceGranted() {
        open("MH02AB1234");
        // The info window lists the vehicle number followed by " , " and then the driver's name,
        // with the enabled call icon.
        View window = tapMarker("11");
        assertEquals(List.of("MH02AB1234 , ", "Ravi Kumar"), Screens.texts(window));
        assertEquals(R.drawable.ic_btn_call, iconOf(window));

        touchOnWindow(window, R.id.button);
        // The first touch, made without the permission, must request CALL_PHONE; a denial then
        // opens a dialog whose positive button opens this app's details page in the system
        // settings.
        ShadowActivity.PermissionsRequest asked = askedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Intent toSettings = answer("Need Permissions", DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, toSettings.getAction());
        assertEquals("package:in.co.dalrorex.traceroman", toSettings.getDataString());

        touchOnWindow(window, R.id.button);
        // The second touch asks again, and the permission is granted on the shadow application
        // before the result arrives, so the confirmation dialog's positive button starts
        // ACTION_CALL on the driver's tel URI.
        asked = askedPermission();
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = answer("Do you want to call?", DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+919820000101", call.getDataString());

        // With the permission held, the next touch only asks to confirm; Cancel calls nobody.
        touchOnWindow(window, R.id.button);
        // answer returns null here because the negative button starts no activity.
        assertNull(answer("Do you want to call?", DialogInterface.BUTTON_NEGATIVE));
    }

    @Test
    public void aVehicleWithoutADriverNumberShowsADisabledCallButtonThatAsksNothing() {
        open("MH04GH1357");
        View window = tapMarker("11");
        // Without a driver number the window shows the not-available text and the disabled icon.
        assertEquals(List.of("MH04GH1357 , ", "( Driver not available )"), Screens.texts(window));
        assertEquals(R.drawable.btn_call_disable, iconOf(window));
        // The latest dialog is kept so the test can show that the touch neither requests a
        // permission nor opens a dialog.
        Object before = ShadowDialog.getLatestDialog();
        touchOnWindow(window, R.id.button);
        assertNull(shadowOf(screen).getLastRequestedPermission());
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    // ---- directions to a place or to another vehicle ----

    @Test
    public void aRouteToAPlaceIsDrawnWithItsDurationAndLengthAndCanBeCleared() {
        open("MH02AB1234");
        LatLng vehicle = markerTitled("11").getPosition();
        // The place picker is started for a result from the map's menu, and Screens.pickPlace
        // answers it with a name, a latitude and a longitude given as strings.
        Activity picker = openFromMenu(R.id.fab_searchlandmark, AutocompleteActivity.class);
        Screens.pickPlace(picker, "Thane West", "19.1972", "72.9722");
        backToMap(picker);
        Screens.waitFor(() -> route() != null);

        List<LatLng> points = route().getPoints();
        // Route points come from an encoded polyline, so the start is only compared with the
        // vehicle marker to within 1e-5 degrees.
        assertAt(vehicle, points.get(0), 1e-5);
        // The destination marker is titled 13 and sits on the picked coordinates.
        assertAt(new LatLng(19.1972, 72.9722), markerTitled("13").getPosition(), 1e-6);
        String tip = text(R.id.textDistanceTime);
        // The tooltip reads like "1 hour 5 mins(12.3 km)" or "25 mins(4 km)": an optional hour
        // part, then minutes, then kilometres in brackets with at most one decimal.
        assertTrue(tip, tip.matches("(\\d+ hours? )?\\d+ mins?\\(\\d+(\\.\\d)? km\\)"));
        // The shown kilometres must match the haversine length of the route within 0.051 km, which
        // is the 0.05 of one-decimal rounding plus a little slack.
        assertEquals(tip, length(points), Double.parseDouble(tip.replaceAll(".*\\(([0-9.]+) km\\)", "$1")), 0.051);
        assertEquals(List.of("Thane West"), Screens.texts(tapMarker("13")));

        // Clearing the path hides the tooltip and removes the route and the destination marker,
        // while the vehicle marker stays.
        map().getView().findViewById(R.id.textClearPath).performClick();
        assertEquals(View.GONE, map().getView().findViewById(R.id.layout_tooltips).getVisibility());
        assertNull(route());
        assertFalse(titles().contains("13"));
        assertTrue(titles().contains("11"));
    }

    @Test
    public void aRouteToAnotherVehicleEndsAtThatVehicleAndIsLabelledWithItsNumber() {
        open("MH02AB1234");
        SearchVehicleInfo search = openFromMenu(R.id.fab_seach_vehicle, SearchVehicleInfo.class);
        RecyclerView list = search.findViewById(R.id.rv);
        // The search box is the action view of the toolbar's search menu item; setting the query
        // without submitting it filters the list.
        SearchView query = (SearchView) ((Toolbar) search.findViewById(R.id.toolbar_closest_vehicle)).getMenu().findItem(R.id.search).getActionView();
        query.setQuery("jk8", false);
        // The RecyclerView creates its rows only once it is measured and laid out, so the child
        // count is read afterwards.
        layOut(list);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("MH43JK8080", rowText(row, R.id.textVehicleNo));
        assertEquals("Moving", rowText(row, R.id.textVehicleStatus));
        // Tapping the card finishes the search screen with a result, which backToMap feeds to the
        // map.
        row.findViewById(R.id.card).performClick();
        backToMap(search);
        Screens.waitFor(() -> route() != null);

        List<LatLng> points = route().getPoints();
        // The route must end at the stored position of vehicle 105, the vehicle picked in the
        // search list, to within the polyline's resolution.
        LatLng other = position(stored("105"));
        assertAt(other, points.get(points.size() - 1), 1e-5);
        assertEquals(List.of("MH43JK8080"), Screens.texts(tapMarker("13")));
    }

    @Test
    public void aRefusedPlaceIsToldAndAFailedRouteClearsTheMap() {
        open("MH02AB1234");
        Activity picker = openFromMenu(R.id.fab_searchlandmark, AutocompleteActivity.class);
        // A non-numeric latitude is refused with a toast, and the map keeps only the vehicle
        // marker.
        Screens.pickPlace(picker, "Dadar, Mumbai", "north", "72.8478");
        backToMap(picker);
        assertEquals("Place selection failed: Latitude and longitude must be numbers", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("11"), titles());

        // With the directions service out of reach the request fails and the map is cleared.
        String directions = System.getProperty("tracer.directions.url");
        // Loopback port 1 refuses connections, so the directions request fails; the finally block
        // puts the previous value back for the tests that follow.
        System.setProperty("tracer.directions.url", "http://127.0.0.1:1/maps/api/directions/json?");
        try {
            picker = openFromMenu(R.id.fab_searchlandmark, AutocompleteActivity.class);
            Screens.pickPlace(picker, "Dadar, Mumbai", "19.0178", "72.8478");
            backToMap(picker);
            // On that failure every marker is removed, including the vehicle's own.
            Screens.waitFor(() -> titles().isEmpty());
        } finally {
            System.setProperty("tracer.directions.url", directions);
        }
        assertNull(route());
        assertEquals(View.GONE, map().getView().findViewById(R.id.layout_tooltips).getVisibility());
    }

    // ---- the map layer ----

    @Test
    public void theChosenLayerIsStoredAndAppliedWhenTheMapComesBackOrOpensAnew() {
        Intent card = cardIntent("MH02AB1234");
        show(card);
        // The layers screen is started with a plain startActivity, so it is read with
        // getNextStartedActivity and not the for-result variant.
        map().getView().findViewById(R.id.fab_map_layers).performClick();
        Intent toLayers = shadowOf(screen).getNextStartedActivity();
        // The vehicle screen is paused and stopped, as it would be while covered by the layers
        // screen.
        details.pause().stop();
        ActivityController<VehicleMapLayers> layers = Robolectric.buildActivity(VehicleMapLayers.class, toLayers).setup();
        assertTrue(((RadioButton) layers.get().findViewById(R.id.radio_normal)).isChecked());
        // With nothing chosen yet the normal layer is checked and the stored value is "1".
        assertEquals("1", new SharePreferenceVehicleMap(screen).getMapLayers());

        layers.get().findViewById(R.id.radio_satellite).performClick();
        // A click on satellite stores "2" at once, before the layers screen is left.
        assertEquals("2", new SharePreferenceVehicleMap(screen).getMapLayers());
        layers.get().onBackPressed();
        layers.pause().stop().destroy();
        // Restarting and resuming the vehicle screen must apply the stored layer to the existing
        // map.
        details.restart().resume();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, (int) (Integer) Screens.field(googleMap(), GoogleMap.class, "mapType"));
        // The screen shows the stored choice the next time it opens.
        VehicleMapLayers again = Robolectric.buildActivity(VehicleMapLayers.class, toLayers).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.radio_satellite)).isChecked());
        // A vehicle's screen opened anew starts on the stored layer.
        show(card);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, (int) (Integer) Screens.field(googleMap(), GoogleMap.class, "mapType"));
    }

    // ---- the information tab ----

    @Test
    public void theInfoTabShowsTheVehiclesTotalsAndItsDailyDistances() {
        open("MH02AB1234");
        FragmentVehicleInfo info = (FragmentVehicleInfo) tab(R.id.menu_info);
        View tab = info.getView();
        // The totals load after the tab opens, so the test waits until the total distance text is
        // filled.
        Screens.waitFor(() -> !rowText(tab, R.id.text_total_dist).isEmpty());
        List<String> shown = Screens.texts(tab);
        assertTrue(shown.toString(), shown.containsAll(List.of("Today", "Total", "Distance", "Driving time", "Violations", "Fuel consumed", "Daily distance")));
        double today = Double.parseDouble(rowText(tab, R.id.text_today_dist));
        assertTrue(today <= Double.parseDouble(rowText(tab, R.id.text_total_dist)));
        // Driving time must read hours and minutes with at least two hour digits, such as 05:30 or
        // 123:45.
        assertTrue(rowText(tab, R.id.text_total_drv_dur).matches("\\d\\d+:\\d\\d"));
        assertTrue(Double.parseDouble(rowText(tab, R.id.text_total_flcons)) > 0);

        // One bar a day, the last one today's distance.
        BarChart chart = tab.findViewById(R.id.bar_chart_daily_distance);
        // One y value per x label, so each day has exactly one bar.
        List<? extends Entry> bars = chart.getData().getSet(0).getYVals();
        assertEquals(chart.getData().getXVals().size(), bars.size());
        assertTrue(bars.size() >= 7);
        // The last bar must match the distance shown for today to within 0.05.
        assertEquals(today, bars.get(bars.size() - 1).getVal(), 0.05);
    }

    @Test
    public void offlineTheInfoAndTripsTabsAreGreyedUntilTheNetworkReturns() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so that it can be restored later to simulate the
        // network coming back.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        Intent card = cardIntent("MH02AB1234");
        // A null active network means offline, so the screen opens with the info and trips items
        // disabled, and a tap on info leaves the map in the frame.
        shadowOf(cm).setActiveNetworkInfo(null);
        show(card);
        BottomNavigationView nav = screen.findViewById(R.id.navigation);
        assertFalse(nav.getMenu().findItem(R.id.menu_info).isEnabled());
        assertFalse(nav.getMenu().findItem(R.id.menu_summery).isEnabled());
        assertTrue(tab(R.id.menu_info) instanceof MapFragment);

        shadowOf(cm).setActiveNetworkInfo(online);
        // The connectivity broadcast is what re-enables the items; the looper is idled so its
        // receiver runs before the checks.
        screen.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(nav.getMenu().findItem(R.id.menu_summery).isEnabled());
        assertTrue(tab(R.id.menu_summery) instanceof TripFragment);

        // The network drops before the tabs are greyed: the info tab then leaves the screen as it is.
        shadowOf(cm).setActiveNetworkInfo(null);
        // No broadcast follows this drop, and the tap on info still leaves TripFragment in the
        // frame.
        assertTrue(tab(R.id.menu_info) instanceof TripFragment);
    }

    // ---- the trips tab ----

    @Test
    public void theTripsTabListsAPeriodsTripsWithTotalsAndDrawsATappedTrip() {
        open("MH02AB1234");
        TripFragment trips = (TripFragment) tab(R.id.menu_summery);
        // The trips tab first loads its default period; the test waits for the progress view to go
        // before switching to the week.
        Screens.waitFor(() -> trips.getView().findViewById(R.id.process_summery).getVisibility() == View.GONE);
        trips.getView().findViewById(R.id.radioWeek).performClick();
        RecyclerView list = trips.getView().findViewById(R.id.rv_summery);
        Screens.waitFor(() -> list.getVisibility() == View.VISIBLE);
        layOut(list);

        List<View> tripRows = new ArrayList<>();
        double km = 0;
        // The last child is the totals footer.
        View footer = list.getChildAt(list.getChildCount() - 1);
        // The first child is a date header: a three-letter day, a comma, a two-digit day, a
        // three-letter month and a four-digit year.
        assertTrue(((TextView) list.getChildAt(0)).getText().toString().matches("\\w{3},\\d\\d \\w{3} \\d{4}"));
        // Only rows holding an epochDate view are trips, so the date headers and the footer are
        // skipped.
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).findViewById(R.id.epochDate) != null) {
                tripRows.add(list.getChildAt(i));
                km += Double.parseDouble(rowText(list.getChildAt(i), R.id.textDistance));
            }
        assertTrue(tripRows.size() >= 5);
        assertEquals(String.valueOf(tripRows.size()), rowText(footer, R.id.totTripCount));
        // The footer's total, shown with a " Km" suffix, must equal the sum of the row distances,
        // allowing 0.05 km of rounding for each row.
        assertEquals(km, Double.parseDouble(rowText(footer, R.id.totTripDistance).replace(" Km", "")), 0.05 * tripRows.size());

        // A tapped trip opens the map panel with its path, from its start to its end marker.
        View trip = tripRows.get(tripRows.size() - 1);
        trip.performClick();
        assertEquals(View.VISIBLE, trips.getView().findViewById(R.id.parentLayout).getVisibility());
        // The trip panel draws on its own map, read from the fragment's private mMapTrip field.
        GoogleMap tripMap = (GoogleMap) Screens.field(trips, TripFragment.class, "mMapTrip");
        Screens.waitFor(() -> !lines(tripMap).isEmpty());
        List<LatLng> path = lines(tripMap).get(0).getPoints();
        // The drawn path's haversine length must match the tapped row's distance within 0.06 km.
        assertEquals(Double.parseDouble(rowText(trip, R.id.textDistance)), length(path), 0.06);
        List<LatLng> ends = new ArrayList<>();
        for (MarkerOptions o : marks(tripMap).values())
            ends.add(o.getPosition());
        // Exactly two markers must exist; the test expects the markers map to give the start
        // marker first and the end marker second.
        assertEquals(2, ends.size());
        assertAt(path.get(0), ends.get(0), 1e-6);
        assertAt(path.get(path.size() - 1), ends.get(1), 1e-6);
    }

    @Test
    public void aPeriodWithoutTripsSaysSoAndOfflineThePeriodsAskForTheNetwork() {
        // This vehicle has no trips in the default period, so the empty text appears once loading
        // ends.
        open("MH43LM9090");
        TripFragment trips = (TripFragment) tab(R.id.menu_summery);
        TextView none = trips.getView().findViewById(R.id.noDataAvaialable);
        Screens.waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("No trips found", none.getText().toString());
        assertEquals(View.GONE, trips.getView().findViewById(R.id.process_summery).getVisibility());

        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the network gone, choosing the month period shows the Network not available alert
        // and keeps the empty text in place.
        shadowOf(cm).setActiveNetworkInfo(null);
        trips.getView().findViewById(R.id.radioMonth).performClick();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(alert.getWindow().getDecorView()).contains("Network not available"));
        assertEquals(View.VISIBLE, none.getVisibility());
    }

    // ---- helpers ----

    private void open(String vehicleNo) {
        show(cardIntent(vehicleNo));
    }

    /** Logs in, opens the groups screen (drawer 1), its "All Group" row, then taps the vehicle's card. */
    private Intent cardIntent(String vehicleNo) {
        // setup runs the full create-to-resume lifecycle on the logged-in intent; the test then
        // waits until group data has been stored before opening the groups screen.
        dash = Robolectric.buildActivity(DashBoard.class, Screens.logIn("demo", "demo123")).setup().get();
        TracerDatabase db = new TracerDatabase(dash);
        Screens.waitFor(() -> !db.getGroupData().isEmpty());
        dash.onDrawerItemSelected(null, 1);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // The groups list is drawn from the stored "listvehicle" map, so the test waits for it
        // after selecting drawer item 1.
        Screens.waitFor(() -> db.getHashMap(dash, "listvehicle") != null);
        RecyclerView groups = dash.getSupportFragmentManager().findFragmentById(R.id.container_body).getView()
                .findViewById(R.id.recycleview_groups);
        layOut(groups);
        // Row index 3 is taken as the All Group row; if the order of the groups changes, every
        // test that opens a vehicle breaks.
        groups.getChildAt(3).findViewById(R.id.btnGroupNext).performClick();
        VehicleInfo info = Robolectric.buildActivity(VehicleInfo.class, shadowOf(dash).getNextStartedActivity()).setup().get();
        RecyclerView cards = info.findViewById(R.id.rv_vehiclesdata);
        layOut(cards);
        // Only laid-out cards are searched. If no card carries the number, nothing is clicked and
        // the returned intent is null, so show fails.
        for (int i = 0; i < cards.getChildCount(); i++)
            if (rowText(cards.getChildAt(i), R.id.textVehicleNo).equals(vehicleNo))
                cards.getChildAt(i).findViewById(R.id.cardView).performClick();
        return shadowOf(info).getNextStartedActivity();
    }

    /** Opens the vehicle's screen with the card's intent. */
    private void show(Intent card) {
        // The looper is idled after setup so that work posted during creation runs before the
        // screen is inspected.
        details = Robolectric.buildActivity(VehicleDetailsSecond.class, card).setup();
        screen = details.get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Taps a bottom navigation item and returns the fragment then shown. */
    private Fragment tab(int itemId) {
        screen.findViewById(itemId).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Returns whatever occupies the frame, so a tap that was refused yields the fragment
        // already shown.
        return screen.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /** Taps a button of the map's menu and builds the screen it starts for a result. */
    private <A extends Activity> A openFromMenu(int buttonId, Class<A> started) {
        map().getView().findViewById(buttonId).performClick();
        // The for-result intent is consumed here and kept for backToMap; the class check catches a
        // button that opened the wrong screen.
        lastStarted = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(started.getName(), lastStarted.getComponent().getClassName());
        details.pause().stop();
        return Robolectric.buildActivity(started, lastStarted).setup().get();
    }

    private void backToMap(Activity finished) {
        // The child must have called finish; the vehicle screen is restarted, receives the result
        // and only then resumes, matching the real order of onActivityResult before onResume.
        assertTrue(finished.isFinishing());
        details.restart();
        shadowOf(screen).receiveResult(lastStarted, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        details.resume();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Presses a button of the latest dialog, which must show the message; returns what it started. */
    private Intent answer(String message, int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains(message));
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Returns null when the button started nothing.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The permission request the screen made last (the system's request screen is not run). */
    private ShadowActivity.PermissionsRequest askedPermission() {
        // Queued started intents are cleared so that a later answer returns only what a dialog
        // button starts.
        shadowOf(screen).clearNextStartedActivities();
        return shadowOf(screen).getLastRequestedPermission();
    }

    /** Routes come as an encoded polyline, to 1e-5 degrees. */
    private static void assertAt(LatLng expected, LatLng actual, double within) {
        // within is in degrees; 1e-5 is about the resolution an encoded polyline keeps.
        assertEquals(expected.latitude, actual.latitude, within);
        assertEquals(expected.longitude, actual.longitude, within);
    }

    /** Taps the marker on the map, draws the map and returns the info window it shows. */
    private View tapMarker(String title) {
        // The projection turns the marker's position into screen pixels of the map, which is where
        // the tap lands.
        Point at = googleMap().getProjection().toScreenLocation(markerTitled(title).getPosition());
        touch(at.x, at.y);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(markerTitled(title).isInfoWindowShown());
        View surface = mapSurface();
        // The surface is drawn into a throwaway bitmap of its own size before the info window view
        // is read from infoWindowView.
        surface.draw(new Canvas(Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888)));
        return (View) Screens.field(googleMap(), GoogleMap.class, "infoWindowView");
    }

    /** Touches the middle of a view of the open info window, where the map draws it. */
    private void touchOnWindow(View window, int viewId) {
        RectF drawn = (RectF) Screens.field(mapSurface(), mapSurface().getClass(), "infoWindow");
        // pad assumes the drawn rectangle is wider than the window view by equal margins. For
        // example, a drawn width of 300 and a view width of 260 give a pad of 20, so a button with
        // left 100 and width 40 is touched at drawn.left plus 140.
        float pad = (drawn.width() - window.getWidth()) / 2;
        View target = window.findViewById(viewId);
        touch(drawn.left + pad + target.getLeft() + target.getWidth() / 2f, drawn.top + pad + target.getTop() + target.getHeight() / 2f);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private void touch(float x, float y) {
        View wrapper = map().getView().findViewById(R.id.map_relative_layout);
        long now = SystemClock.uptimeMillis();
        // A down followed 50 ms later by an up at the same point makes a tap, sent through the
        // map's wrapper layout so that normal touch dispatch reaches the surface.
        wrapper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        wrapper.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private View mapSurface() {
        // The map surface is taken as the wrapper's first child.
        return ((ViewGroup) map().getView().findViewById(R.id.map_relative_layout)).getChildAt(0);
    }

    private MapFragment map() {
        // The cast fails if another tab's fragment is in the frame, so map helpers assume the map
        // tab is showing.
        return (MapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    private GoogleMap googleMap() {
        return (GoogleMap) Screens.field(map(), MapFragment.class, "gMap");
    }

    /** The route line (the directions' colour), or null. */
    private PolylineOptions route() {
        // The route is told apart from trail lines by its colour alone.
        for (PolylineOptions line : lines(googleMap()))
            if (line.getColor() == 0xff74a1fc)
                return line;
        return null;
    }

    private List<String> titles() {
        List<String> out = new ArrayList<>();
        for (MarkerOptions o : marks(googleMap()).values())
            out.add(o.getTitle());
        return out;
    }

    private Marker markerTitled(String title) {
        for (Map.Entry<Marker, MarkerOptions> e : marks(googleMap()).entrySet())
            if (title.equals(e.getValue().getTitle()))
                return e.getKey();
        throw new AssertionError("no marker " + title + " in " + titles());
    }

    /** The vehicle as the last refresh left it in the app's in-memory list. */
    private static HashMap<String, String> stored(String vehicleId) {
        // Vehicles are matched on the string tplVehicleId; an unknown id fails the test.
        for (HashMap<String, String> v : Singleton.getInstance().getListOfHashMapVehicle())
            if (vehicleId.equals(v.get("tplVehicleId")))
                return v;
        throw new AssertionError(vehicleId);
    }

    private static LatLng position(HashMap<String, String> vehicle) {
        // parseDouble throws if either coordinate is missing or not numeric.
        return new LatLng(Double.parseDouble(vehicle.get("tplVehicleLatitude")), Double.parseDouble(vehicle.get("tplVehicleLongitude")));
    }

    private String text(int id) {
        return rowText(map().getView(), id);
    }

    private static int iconOf(View window) {
        // Yields the resource id the call button's drawable was created from.
        return shadowOf(((ImageView) window.findViewById(R.id.button)).getDrawable()).getCreatedFromResId();
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void layOut(View view) {
        // An exact 1080 by 8000 pixel size lets a RecyclerView create rows down to 8000 pixels;
        // rows beyond that are never created or counted.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 8000);
    }

    /** Kilometres along the points (haversine). */
    private static double length(List<LatLng> points) {
        // Sums great-circle segments on a 6371 km sphere, and an empty or single-point list gives
        // 0. For example, two points 0.01° of latitude apart on one meridian give about 1.112 km.
        double km = 0;
        for (int i = 1; i < points.size(); i++) {
            double la = Math.toRadians(points.get(i - 1).latitude), lb = Math.toRadians(points.get(i).latitude);
            double dLng = Math.toRadians(points.get(i).longitude - points.get(i - 1).longitude);
            km += 2 * 6371.0 * Math.asin(Math.sqrt(Math.pow(Math.sin((lb - la) / 2), 2) + Math.cos(la) * Math.cos(lb) * Math.pow(Math.sin(dLng / 2), 2)));
        }
        return km;
    }

    @SuppressWarnings("unchecked")
    private static Map<Marker, MarkerOptions> marks(GoogleMap map) {
        // The map's private markers field maps each Marker to the options it was added with.
        return (Map<Marker, MarkerOptions>) Screens.field(map, GoogleMap.class, "markers");
    }

    private static List<PolylineOptions> lines(GoogleMap map) {
        // The polyline values are copied so the returned list stays fixed while the map adds or
        // removes lines.
        return new ArrayList<>(((Map<?, PolylineOptions>) Screens.field(map, GoogleMap.class, "polylines")).values());
    }
}
