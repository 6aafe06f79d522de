/*
 * Robolectric tests of the cluster map fragment inside DashBoard. Before each test, openMap logs
 * in, waits until the database holds the six vehicle positions and four settings rows, and opens
 * the map. Screens started from the map are driven by open and backToMap, which play the
 * platform's part. open taps a map button, checks the started intent and builds that screen;
 * backToMap hands the finished screen's result to DashBoard and resumes it. Map state is read
 * through Screens.field from the fragment's GoogleMap and ClusterManager fields, so tests inspect
 * markers, polylines and clusters directly.
 */
package in.co.dalrorex.traceroman;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import in.co.dalrorex.traceroman.Activity.LoginActivity;
import in.co.dalrorex.traceroman.controller.ClosestVehicle;
import in.co.dalrorex.traceroman.controller.ClusterLayers;
import in.co.dalrorex.traceroman.controller.ClusterMap;
import in.co.dalrorex.traceroman.controller.ClusterZoomLevel;
import in.co.dalrorex.traceroman.controller.DashBoard;
import in.co.dalrorex.traceroman.controller.GroupFilter;
import in.co.dalrorex.traceroman.controller.SearchVehicleCluster;
import in.co.dalrorex.traceroman.controller.SettingClusterMap;
import in.co.dalrorex.traceroman.controller.ShowPath_search_Veh;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.model.TracerLatLong;
import in.co.dalrorex.traceroman.service.UtilsRefreshServiceMap;
import in.co.dalrorex.traceroman.shared_preference.SharePreferenceMapLayers;
import in.co.dalrorex.traceroman.shared_preference.SharePreferenceZoomLevel;
import in.co.dalrorex.traceroman.shared_preference.SharePreferenceZoomLevelHomeLocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cluster map (drawer 2) and the screens its buttons open, logged in as demo against the
 * server replacement: demo sees six vehicles in the groups Andheri (10), Thane (11) and Vashi (12).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp") // tall enough for every list row to be laid out
public class ClusterMapTest {
    /**
     * The six vehicle numbers in sorted order, which is the order shownVehicles returns.
     */
    private static final List<String> ALL = List.of("MH02AB1234", "MH02CD5678", "MH04EF2468", "MH04GH1357",
            "MH43JK8080", "MH43LM9090");

    /**
     * Controller kept so each test can drive DashBoard through pause, stop, restart and resume.
     */
    private ActivityController<DashBoard> dash;
    private ClusterMap map;
    private TracerDatabase db;
    /**
     * Intent of the screen last opened by open; backToMap delivers that screen's result against
     * it.
     */
    private Intent lastStarted;

    @Before
    public void openMap() {
        Screens.freshProcess();
        dash = Robolectric.buildActivity(DashBoard.class, Screens.logIn("demo", "demo123")).setup();
        db = new TracerDatabase(dash.get());
        // The map is opened only once both tables are filled, so every test starts from the full
        // set of vehicles.
        Screens.waitFor(() -> db.getLatitudeLongitudeDirectionFromDb().size() == 6 && db.getSettingFromDatabase().size() == 4);
        showMap();
    }

    @Test
    public void allVehiclesAreClusteredAndATapOnAClusterZoomsIntoIt() {
        assertEquals(ALL, shownVehicles());
        assertEquals(View.GONE, map.getView().findViewById(R.id.progressCluster).getVisibility());
        Marker group = null;
        // Picks a drawn cluster marker that groups more than one vehicle; if several do, the last
        // one iterated is kept.
        for (Map.Entry<Marker, Cluster<TracerLatLong>> e : drawnClusters().entrySet())
            if (e.getValue().getSize() > 1)
                group = e.getKey();
        float zoom = googleMap().getCameraPosition().zoom;
        // Tapping a cluster zooms in on it, so the camera zoom must rise above the value saved
        // just before.
        assertTrue(clusterManager().onMarkerClick(group));
        idle();
        assertTrue(googleMap().getCameraPosition().zoom > zoom);
        // Zooming in must not lose any vehicle from what is drawn.
        assertEquals(ALL, shownVehicles());
        // At street level every vehicle is its own marker, titled with its driver.
        googleMap().moveCamera(CameraUpdateFactory.zoomTo(21));
        idle();
        // The title list is the failure message, so a failing run shows every title on the map.
        assertTrue(titles().toString(), titles().contains("MH02AB1234 , Ravi Kumar"));
        assertTrue(titles().toString(), titles().contains("MH04GH1357 , ( Driver not available )"));
    }

    @Test
    public void theRefreshRedrawsTheMapFromTheStoredGroupFilter() {
        // Vashi is switched off in the group filter and the screen is left with Cancel: the switch
        // is stored at once, and the map is redrawn from the stored filter when it comes back.
        GroupFilter filter = open(R.id.fab_groupFilter, GroupFilter.class);
        switchOf(filter, "Vashi").performClick();
        // Cancel closes the filter, but the Vashi switch has already been stored.
        filter.findViewById(R.id.btnCancel).performClick();
        backToMap(filter);
        // Vashi's two vehicles, MH43JK8080 and MH43LM9090, are gone; the Andheri and Thane ones
        // remain.
        assertEquals(List.of("MH02AB1234", "MH02CD5678", "MH04EF2468", "MH04GH1357"), shownVehicles());

        // Vashi is on again in the stored filter: the next refresh redraws the map from it.
        db.updateGroupStatus("12", "1");
        // Runs the refresh service directly with flags 0 and start id 1, outside any schedule.
        Robolectric.buildService(UtilsRefreshServiceMap.class).create().startCommand(0, 1);
        // Advances the main looper one second so the refresh's posted work runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Screens.waitFor(() -> shownVehicles().size() == 6);
        assertEquals(View.GONE, map.getView().findViewById(R.id.progressCluster).getVisibility());

        // A minute later, without a network, the refresh only says so.
        ConnectivityManager network = (ConnectivityManager) dash.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the connectivity check reports offline.
        shadowOf(network).setActiveNetworkInfo(null);
        // Advancing the looper lets the next refresh run while offline.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(ShadowToast.showedToast("Network not available"));
        // An offline refresh leaves the drawn vehicles as they were.
        assertEquals(ALL, shownVehicles());
    }

    @Test
    public void anOfflineRefreshAfterTheMapWasLeftOnlySaysSo() {
        // The map is left first, so the refresh runs with no map fragment on screen.
        leaveMap();
        ConnectivityManager network = (ConnectivityManager) dash.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        Robolectric.buildService(UtilsRefreshServiceMap.class).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(ShadowToast.showedToast("Network not available"));
    }

    @Test
    public void aRefreshWithAnExpiredSessionLogsOut() {
        // Every stored login row gets the token "expired", which the next refresh sends.
        db.getWritableDatabase().execSQL("UPDATE tbLogin SET token = ?", new Object[]{"expired"});
        // Calls the map's refresh directly instead of waiting for the service.
        map.getRefreshCallbackGroups();
        Screens.waitFor(() -> dash.get().isFinishing());
        // Logging out finishes DashBoard, starts LoginActivity and empties the vehicle positions
        // table.
        assertEquals(LoginActivity.class.getName(), shadowOf(dash.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, db.getLatitudeLongitudeDirectionFromDb().size());
    }

    @Test
    public void groupFilterShowsOnlyTheEnabledGroupsAndNoneClearsTheMap() {
        GroupFilter filter = open(R.id.fab_groupFilter, GroupFilter.class);
        // The filter lists the three groups in this order.
        assertEquals(List.of("Andheri", "Thane", "Vashi"), rowTexts(filter, R.id.recycleViewGroupFilter, R.id.eventName));
        switchOf(filter, "Andheri").performClick();
        filter.onBackPressed();
        backToMap(filter);
        // With Andheri off, its vehicles MH02AB1234 and MH02CD5678 drop out.
        assertEquals(List.of("MH04EF2468", "MH04GH1357", "MH43JK8080", "MH43LM9090"), shownVehicles());

        filter = open(R.id.fab_groupFilter, GroupFilter.class);
        Switch all = filter.findViewById(R.id.swichall);
        // The select-all switch starts unchecked because one group is already off.
        assertTrue(!all.isChecked());
        all.performClick();
        all.performClick();
        // After the two clicks, the first stored filter row must read "0", meaning disabled.
        assertEquals("0", db.getFilterGroup().get(0).getGroupStatus());
        filter.onBackPressed();
        backToMap(filter);
        // With no group enabled, no vehicle is drawn and the map holds no markers at all.
        assertEquals(List.of(), shownVehicles());
        assertEquals(0, markers().size());
    }

    @Test
    public void aFoundVehicleGetsItsOwnMarker() {
        SearchVehicleCluster search = open(R.id.fab_seach_vehicle, SearchVehicleCluster.class);
        // The month option is chosen and the looper is run before the rows are read.
        search.findViewById(R.id.radioMonth).performClick();
        idle();
        // Rows are deduplicated and sorted through a TreeSet, so the check holds whatever the row
        // order or repeats.
        assertEquals(ALL, new ArrayList<>(new TreeSet<>(rowTexts(search, R.id.rv, R.id.textVehicleNo))));
        Toolbar toolbar = search.findViewById(R.id.toolbar_closest_vehicle);
        SearchView query = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
        query.setQuery("zz", false);
        // A query matching no vehicle shows this message.
        assertEquals("No vehicle found", ((TextView) search.findViewById(R.id.noVehicle)).getText().toString());
        query.setQuery("1357", false);
        idle();
        // Picking the row sends that vehicle back to the map.
        rowOf(search, R.id.rv, "MH04GH1357").performClick();
        backToMap(search);
        // The marker is found by its exact title, spacing included.
        LatLng at = markerTitled("MH04GH1357 , ( Driver not available) ").getPosition();
        for (Map<String, String> row : db.getLatitudeLongitudeDirectionFromDb())
            if (row.get("tplVehicleNumber").equals("MH04GH1357"))
                assertEquals(Double.parseDouble(row.get("tplVehicleLatitude")), at.latitude, 1e-6);
        // The camera centres on the found vehicle at zoom 16.
        assertCamera(at.latitude, at.longitude, 16);
    }

    @Test
    public void aPlaceSearchPutsALandmarkAndAWrongPlaceIsRefused() {
        Activity picker = open(R.id.fab_searchlandmark, AutocompleteActivity.class);
        // Screens.pickPlace is given the place name, latitude and longitude as strings.
        Screens.pickPlace(picker, "Dadar, Mumbai", "19.0178", "72.8478");
        backToMap(picker);
        Marker landmark = markerTitled("Dadar, Mumbai");
        assertEquals(72.8478, landmark.getPosition().longitude, 1e-6);
        // A picked place puts the camera at zoom 15.
        assertEquals(15f, googleMap().getCameraPosition().zoom, 0.01);
        // Coming back to the map later puts the landmark back, once.
        dash.pause().stop().restart().resume();
        idle();
        // Resuming puts the landmark back exactly once, not once per return.
        assertEquals(1, Collections.frequency(titles(), "Dadar, Mumbai"));

        picker = open(R.id.fab_searchlandmark, AutocompleteActivity.class);
        // A non-numeric latitude, "north", is refused with the toast checked below.
        Screens.pickPlace(picker, "Dadar, Mumbai", "north", "72.8478");
        backToMap(picker);
        assertEquals("Place selection failed: Latitude and longitude must be numbers", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHomeButtonGoesToTheStoredHomeOrElseTheLoginHome() {
        // The camera is moved away first so the check proves that the button moved it back.
        googleMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(19.5, 73.5), 5));
        map.getView().findViewById(R.id.search_home_location).performClick();
        // With no home stored, the button uses the login's home, 19.076 and 72.8777 at zoom 11.
        assertCamera(19.076, 72.8777, 11);

        // Home is stored as zoom "14.0" and a "latitude|longitude" string, here 19.2 and 73.0; the
        // map zoom preference is set to the same value.
        new SharePreferenceZoomLevelHomeLocation(dash.get()).createSessionForMapZoomLevel("14.0", "19.2|73.0");
        new SharePreferenceZoomLevel(dash.get()).createSessionForMapZoomLevel("14.0");
        map.getView().findViewById(R.id.search_home_location).performClick();
        // Once stored, that home and zoom win over the login's home.
        assertCamera(19.2, 73.0, 14);
    }

    @Test
    public void theClosestVehicleIsRoutedToThePlaceAndItsDriverCalled() {
        ClosestVehicle closest = open(R.id.fab_searchClosestVehicle, ClosestVehicle.class);
        // ClosestVehicle starts the place picker for a result as soon as it opens.
        Intent toPicker = shadowOf(closest).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(AutocompleteActivity.class, toPicker).setup().get();
        Screens.pickPlace(picker, "Dadar, Mumbai", "19.0178", "72.8478");
        // The picker's result is fed back to ClosestVehicle by hand, as the platform would on
        // return.
        shadowOf(closest).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        closest.findViewById(R.id.radioMonth).performClick();
        idle();
        List<String> kms = rowTexts(closest, R.id.rv, R.id.textDistance);
        assertEquals(6, kms.size());
        // Distances must not decrease down the list, for example "1.2 Kms" before "3.4 Kms"; km
        // strips the suffix to compare them.
        for (int i = 1; i < kms.size(); i++)
            assertTrue(kms.toString(), km(kms.get(i - 1)) <= km(kms.get(i)));
        rowOf(closest, R.id.rv, "MH43JK8080").performClick();
        backToMap(closest);
        // The route arrives asynchronously, so the test waits for a polyline.
        Screens.waitFor(() -> !polylines().isEmpty());

        List<LatLng> route = polylines().values().iterator().next().getPoints();
        // The route ends at the picked place's latitude.
        assertEquals(19.0178, route.get(route.size() - 1).latitude, 1e-5);
        assertTrue(titles().contains("Dadar, Mumbai , Prakash Rao"));
        // The tooltip shows the duration and the rounded length of the route.
        String tip = text(R.id.textDistanceTime);
        // Accepted tips include "25 mins(12 km)" and "1 hour 5 mins(40 km)".
        assertTrue(tip, tip.matches("(\\d+ hours? )?\\d+ mins?\\(\\d+ km\\)"));
        // The shown kilometres are a whole number, so they may differ from the haversine length of
        // the drawn points by up to 0.5; a tolerance of 0.6 allows for that rounding.
        assertEquals(tip, length(route), Integer.parseInt(tip.replaceAll(".*\\((\\d+) km\\)", "$1")), 0.6);
        assertEquals(View.VISIBLE, map.getView().findViewById(R.id.layout_driver).getVisibility());
        assertEquals("MH43JK8080", text(R.id.closeVehicleNo));
        assertEquals("Prakash Rao", text(R.id.closestDriverName));

        // The first call asks for the phone permission; once granted, the driver is called.
        map.getView().findViewById(R.id.imageCall).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The permission request went through DashBoard, the hosting activity.
        ShadowActivity.PermissionsRequest asked = shadowOf(dash.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        shadowOf(dash.get().getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The grant is delivered to DashBoard as the platform would deliver it after the user
        // allows it.
        dash.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(dash.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes straight to the driver's number with ACTION_CALL.
        assertEquals("tel:+919820000105", call.getDataString());
    }

    @Test
    public void closingThePlacePickerLeavesTheClosestVehicleScreen() {
        ClosestVehicle closest = open(R.id.fab_searchClosestVehicle, ClosestVehicle.class);
        Intent toPicker = shadowOf(closest).getNextStartedActivityForResult().intent;
        // A cancelled picker returns no data; ClosestVehicle then finishes, as backToMap checks.
        shadowOf(closest).receiveResult(toPicker, Activity.RESULT_CANCELED, null);
        backToMap(closest);
        // Nothing is routed and the driver panel stays hidden.
        assertTrue(polylines().isEmpty());
        assertEquals(View.GONE, map.getView().findViewById(R.id.layout_driver).getVisibility());
    }

    @Test
    public void aTripChosenInShowPathIsDrawnAndClearedByTheNextButton() {
        ShowPath_search_Veh showPath = open(R.id.fab_showpath, ShowPath_search_Veh.class);
        // Choosing a vehicle opens its trip list in the same activity.
        rowOf(showPath, R.id.rv, "MH02AB1234").performClick();
        idle();
        showPath.findViewById(R.id.radioWeek).performClick();
        RecyclerView trips = showPath.findViewById(R.id.rv_summery);
        // Waits until the trip list is visible and has more than two rows laid out.
        Screens.waitFor(() -> trips.getVisibility() == View.VISIBLE && trips.getChildCount() > 2);
        View trip = null;
        // Not every row has a location view, so the first row that does is taken as the trip.
        for (int i = 0; trip == null; i++)
            if (trips.getChildAt(i).findViewById(R.id.location) != null)
                trip = trips.getChildAt(i);
        String start = ((TextView) trip.findViewById(R.id.location)).getText().toString();
        trip.performClick();
        // One second of looper time lets the trip choice finish the picker.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        backToMap(showPath);
        Screens.waitFor(() -> !polylines().isEmpty());

        assertEquals("MH02AB1234", text(R.id.txt_Vehi_no));
        // The result panel names the trip's start, and a marker carries the same text as its
        // title.
        assertEquals("Start Location : " + start, text(R.id.txt_loc_A));
        assertTrue(text(R.id.txt_loc_B).startsWith("End Location : "));
        assertTrue(titles().contains(start));
        assertTrue(polylines().values().iterator().next().getPoints().size() > 1);

        // The home button also clears the drawn trip: the panel is hidden, the line removed and
        // the start marker gone.
        map.getView().findViewById(R.id.search_home_location).performClick();
        assertEquals(View.GONE, map.getView().findViewById(R.id.layout_showpath_result).getVisibility());
        assertTrue(polylines().isEmpty());
        assertTrue(!titles().contains(start));
    }

    @Test
    public void aVehicleWithoutTripsShowsNoDataAndBackReturnsNothing() {
        ShowPath_search_Veh showPath = open(R.id.fab_showpath, ShowPath_search_Veh.class);
        rowOf(showPath, R.id.rv, "MH43LM9090").performClick();
        idle();
        TextView noData = showPath.findViewById(R.id.noDataAvaialable);
        Screens.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        // A vehicle with no trips shows this message in place of the list.
        assertEquals("No trips found", noData.getText().toString());
        // The first back returns to the vehicle list without finishing the activity.
        showPath.onBackPressed();
        idle();
        assertTrue(showPath.findViewById(R.id.rv) != null && !showPath.isFinishing());
        // The second back finishes with RESULT_CANCELED, so the map draws no path.
        showPath.onBackPressed();
        backToMap(showPath);
        assertEquals(View.GONE, map.getView().findViewById(R.id.layout_showpath_result).getVisibility());
        assertTrue(polylines().isEmpty());
    }

    @Test
    public void mapSettingsApplyTheStoredLayerZoomAndHomeOnReturnAndOnOpening() {
        SettingClusterMap settings = open(R.id.settingExample, SettingClusterMap.class);
        ListView items = settings.findViewById(R.id.list_setting_cluster_map);
        // Item 0 opens the layers screen and item 1 the zoom screen, in the order of
        // SettingClusterMap's labels.
        shadowOf(items).performItemClick(0);
        ClusterLayers layers = Robolectric.buildActivity(ClusterLayers.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        layers.findViewById(R.id.radio_satellite).performClick();
        // The layers screen is simply finished; its choice is read from the preferences later.
        layers.finish();
        shadowOf(items).performItemClick(1);
        ClusterZoomLevel zoom = Robolectric.buildActivity(ClusterZoomLevel.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        idle();
        ((SupportMapFragment) zoom.getSupportFragmentManager().findFragmentById(R.id.clusterMap))
                .getMapAsync(m -> m.moveCamera(CameraUpdateFactory.zoomTo(14)));
        idle();
        // The save button is found by its place in the layout, as the third child of the content
        // view's first child, with its text checked to catch a layout change.
        Button save = (Button) ((ViewGroup) ((ViewGroup) zoom.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
        assertEquals("Save zoom level", save.getText().toString());
        save.performClick();
        settings.onBackPressed();
        backToMap(settings);
        // The map type is read from the GoogleMap object's mapType field.
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, Screens.field(googleMap(), GoogleMap.class, "mapType"));
        assertEquals(14f, googleMap().getCameraPosition().zoom, 0.01);

        // The layer button's choice applies at once and is not stored.
        map.getView().findViewById(R.id.fabLayer).performClick();
        AlertDialog layerDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The stored layer "2" shows as checked item 1.
        assertEquals(1, layerDialog.getListView().getCheckedItemPosition());
        shadowOf(layerDialog.getListView()).performItemClick(3);
        // Item 3 switches the map to hybrid at once, while the stored layer stays "2".
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, Screens.field(googleMap(), GoogleMap.class, "mapType"));
        assertEquals("2", new SharePreferenceMapLayers(dash.get()).getMapLayers());

        // The map opened anew starts on the stored layer, at the stored home and zoom.
        new SharePreferenceZoomLevelHomeLocation(dash.get()).createSessionForMapZoomLevel("14.0", "19.2|72.97");
        leaveMap();
        showMap();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, Screens.field(googleMap(), GoogleMap.class, "mapType"));
        // Reopened, the map takes its layer, home and zoom from the preferences.
        assertCamera(19.2, 72.97, 14f);
    }

    // ---- helpers ----

    /** Opens the map (drawer 2) as a new screen. */
    private void showMap() {
        // Selects drawer entry 2 with no view; 300 ms of looper time lets the fragment transaction
        // and posted work run before the fragment is looked up.
        dash.get().onDrawerItemSelected(null, 2);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        map = (ClusterMap) dash.get().getSupportFragmentManager().findFragmentById(R.id.container_body);
        idle();
    }

    /** Leaves the map for the groups screen (drawer 1). */
    private void leaveMap() {
        // Drawer entry 1 replaces the map with the groups screen.
        dash.get().onDrawerItemSelected(null, 1);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    private void idle() {
        // Runs every task already due on the main looper without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a button of the map's menu and builds the screen it starts for a result. */
    private <A extends Activity> A open(int buttonId, Class<A> screen) {
        map.getView().findViewById(buttonId).performClick();
        lastStarted = shadowOf(dash.get()).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), lastStarted.getComponent().getClassName());
        // DashBoard is paused and stopped, as it would be when covered by the new screen.
        dash.pause().stop();
        return Robolectric.buildActivity(screen, lastStarted).setup().get();
    }

    /** The finished screen's result goes back to the map, which then resumes. */
    private void backToMap(Activity screen) {
        assertTrue(screen.isFinishing());
        // Restart, result, then resume keeps the platform's order, in which onActivityResult runs
        // before onResume.
        dash.restart();
        shadowOf(dash.get()).receiveResult(lastStarted, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        dash.resume();
        idle();
    }

    private static List<String> rowTexts(Activity screen, int listId, int textId) {
        List<String> out = new ArrayList<>();
        RecyclerView list = screen.findViewById(listId);
        // Only rows laid out as children are read, which is why the test runs on a tall screen.
        for (int i = 0; i < list.getChildCount(); i++)
            out.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        return out;
    }

    /** The row of a list whose text view textId shows the text. */
    private static View row(Activity screen, int listId, int textId, String text) {
        RecyclerView list = screen.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++)
            if (((TextView) list.getChildAt(i).findViewById(textId)).getText().toString().equals(text))
                return list.getChildAt(i);
        throw new AssertionError("no row " + text);
    }

    private static View rowOf(Activity screen, int listId, String vehicleNo) {
        return row(screen, listId, R.id.textVehicleNo, vehicleNo);
    }

    private static View switchOf(GroupFilter filter, String group) {
        return row(filter, R.id.recycleViewGroupFilter, R.id.eventName, group).findViewById(R.id.swichEventIndicator);
    }

    /** Kilometres along the points (haversine). */
    private static double length(List<LatLng> points) {
        double km = 0;
        for (int i = 1; i < points.size(); i++) {
            LatLng a = points.get(i - 1), b = points.get(i);
            double dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
            double h = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
            // Haversine on a sphere of radius 6371 km; for example, a step of 0.01 degrees of
            // latitude adds about 1.11 km.
            km += 2 * 6371.0 * Math.asin(Math.sqrt(h));
        }
        return km;
    }

    private static double km(String shown) {
        // "3.4 Kms" gives 3.4.
        return Double.parseDouble(shown.replace(" Kms", ""));
    }

    private String text(int id) {
        return ((TextView) map.getView().findViewById(id)).getText().toString();
    }

    private Marker markerTitled(String title) {
        // Returns the first marker whose options carry exactly this title.
        for (Map.Entry<Marker, MarkerOptions> e : markers().entrySet())
            if (title.equals(e.getValue().getTitle()))
                return e.getKey();
        throw new AssertionError("no marker " + title + " in " + titles());
    }

    private void assertCamera(double latitude, double longitude, float zoom) {
        assertEquals(latitude, googleMap().getCameraPosition().target.latitude, 1e-6);
        assertEquals(longitude, googleMap().getCameraPosition().target.longitude, 1e-6);
        assertEquals(zoom, googleMap().getCameraPosition().zoom, 0.01);
    }

    /** The vehicle numbers the map draws, in clusters or alone, sorted. */
    private List<String> shownVehicles() {
        TreeSet<String> out = new TreeSet<>();
        // Counts only clusters whose marker is still among the map's markers, sorted and without
        // repeats.
        for (Map.Entry<Marker, Cluster<TracerLatLong>> drawn : drawnClusters().entrySet())
            if (markers().containsKey(drawn.getKey()))
                for (TracerLatLong item : drawn.getValue().getItems())
                    out.add(item.getVehicleNumber());
        return new ArrayList<>(out);
    }

    private List<String> titles() {
        List<String> out = new ArrayList<>();
        for (MarkerOptions options : markers().values())
            out.add(options.getTitle());
        return out;
    }

    private GoogleMap googleMap() {
        // Reads ClusterMap's mMap field by name through Screens.field.
        return (GoogleMap) Screens.field(map, ClusterMap.class, "mMap");
    }

    @SuppressWarnings("unchecked")
    private ClusterManager<TracerLatLong> clusterManager() {
        return (ClusterManager<TracerLatLong>) Screens.field(map, ClusterMap.class, "mClusterManager");
    }

    @SuppressWarnings("unchecked")
    private Map<Marker, MarkerOptions> markers() {
        // Marker-to-options map held in GoogleMap's markers field; titles and marker lookups read
        // from it.
        return (Map<Marker, MarkerOptions>) Screens.field(googleMap(), GoogleMap.class, "markers");
    }

    @SuppressWarnings("unchecked")
    private Map<Polyline, PolylineOptions> polylines() {
        return (Map<Polyline, PolylineOptions>) Screens.field(googleMap(), GoogleMap.class, "polylines");
    }

    @SuppressWarnings("unchecked")
    private Map<Marker, Cluster<TracerLatLong>> drawnClusters() {
        // ClusterManager's drawn field, mapping each shown marker to the cluster it stands for.
        return (Map<Marker, Cluster<TracerLatLong>>) Screens.field(clusterManager(), ClusterManager.class, "drawn");
    }
}
