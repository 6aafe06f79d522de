/*
 * Tests that drive the dashboard and its vehicle screens under Robolectric: each test logs in,
 * builds DashBoard, waits until the database holds the first load, picks drawer entries, and reads
 * list rows back as the texts each card shows. The fields dash and db are shared by the helpers,
 * so a test must build the dashboard, through openGroupsWith or inline, before calling
 * openFromDrawer, stored or the favourite helpers. RecyclerView children exist only after a layout
 * pass, so every helper that reads or clicks a card calls layOut first. Favourites are added
 * through the vehicle card's long-press menu and removed through the favourites card's confirm
 * dialog.
 */
package in.co.dalrorex.traceroman;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import in.co.dalrorex.traceroman.Activity.LoginActivity;
import in.co.dalrorex.traceroman.Adapter.AdapterFavourite;
import in.co.dalrorex.traceroman.Adapter.AdapterVehicleData;
import in.co.dalrorex.traceroman.controller.DashBoard;
import in.co.dalrorex.traceroman.controller.VehicleDetailsSecond;
import in.co.dalrorex.traceroman.controller.VehicleInfo;
import in.co.dalrorex.traceroman.database.TracerDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The groups screen (drawer 1) with its live status counts, a group's vehicles,
 * marking and removing favourites, sharing a vehicle's location, and the favourites screen
 * (drawer 3); logged in as demo against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsFavouritesTest {
    /**
     * Set by openGroupsWith or by tests that build the dashboard themselves; drawer selection and
     * shadowOf(dash) started-activity checks go through it.
     */
    private DashBoard dash;
    /**
     * Opened on dash; used both to wait for loads and to check what the screens stored.
     */
    private TracerDatabase db;

    /**
     * Runs before every test, so each one starts from the state Screens.freshProcess sets up
     * rather than from an earlier test's login or tables.
     */
    @Before
    public void freshProcess() {
        Screens.freshProcess();
    }

    @Test
    public void groupsShowLiveStatusCountsWithAnAllGroupTotal() {
        // openGroups returns only after the screen's own refresh has stored "listvehicle", so the
        // counts below are the refreshed ones.
        Fragment groups = openGroups();
        List<List<String>> rows = rows(list(groups, R.id.recycleview_groups));
        // The last row is the column sum of the three groups, e.g. total 2+2+2 = 6, Moving 1+0+1 =
        // 2, Stopped 1+1+0 = 2, Offline 0+0+1 = 1.
        assertEquals(Arrays.asList(
                Arrays.asList("Andheri", "2", "Moving", "1", "Idle", "0", "Stopped", "1", "Offline", "0"),
                Arrays.asList("Thane", "2", "Moving", "0", "Idle", "1", "Stopped", "1", "Offline", "0"),
                Arrays.asList("Vashi", "2", "Moving", "1", "Idle", "0", "Stopped", "0", "Offline", "1"),
                Arrays.asList("All Group", "6", "Moving", "2", "Idle", "1", "Stopped", "2", "Offline", "1")), rows);

        // Each slice of a group's pie has the colour of its status box.
        View andheri = list(groups, R.id.recycleview_groups).getChildAt(0);
        PieData pie = ((PieChart) andheri.findViewById(R.id.pie_chart_details)).getData();
        // Pie labels join status and count, so Andheri's single stopped vehicle gives the label
        // "Stopped 1"; indexOf finds that slice's position in the one data set.
        int stopped = pie.getXVals().indexOf("Stopped 1");
        assertEquals(((TextView) andheri.findViewById(R.id.textStopped)).getCurrentTextColor(),
                pie.getDataSetByIndex(0).getColor(stopped));
        // The slice value is the count itself, 1, compared with zero tolerance.
        assertEquals(1f, pie.getDataSetByIndex(0).getYVals().get(stopped).getVal(), 0f);
    }

    @Test
    public void groupSearchFiltersByNameAndSaysWhenNothingMatches() {
        Fragment groups = openGroups();
        RecyclerView list = list(groups, R.id.recycleview_groups);
        SearchView search = groups.getView().findViewById(R.id.searchcoldroom);
        search.performClick();

        // With submit false the list filters on the text change alone; "tha" matches only Thane,
        // so the All Group row drops out as well.
        search.setQuery("tha", false);
        assertEquals("Thane", rows(list).get(0).get(0));
        assertEquals(1, list.getAdapter().getItemCount());

        search.setQuery("pune", false);
        // A query with no match swaps the list for the not-available button rather than showing an
        // empty list.
        assertEquals(View.VISIBLE, groups.getView().findViewById(R.id.btnDataNotAvailable).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // Clearing the query restores all four rows, All Group included, and shows the list again.
        search.setQuery("", false);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void offlineGroupsShowTheStoredTablesAndAskNothing() {
        // The step runs after the dashboard's first load but before drawer 1 opens, so the groups
        // screen finds no active network; refreshed is false because no refresh is expected to
        // store anything.
        Fragment groups = openGroupsWith(false, () -> shadowOf((ConnectivityManager) RuntimeEnvironment
                .getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null));
        assertEquals(4, rows(list(groups, R.id.recycleview_groups)).size());
        // Two seconds of main-looper time give any delayed refresh the chance to run before the
        // check below.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Only the groups refresh stores "listvehicle", so a null value shows the screen drew its
        // rows from the tables already stored.
        assertNull("no refresh was asked", db.getHashMap(dash, "listvehicle"));
    }

    @Test
    public void expiredSessionOnTheGroupsRefreshLeadsBackToLogin() {
        Intent toDash = Screens.logIn("demo", "demo123");
        dash = Robolectric.buildActivity(DashBoard.class, toDash).setup().get();
        db = new TracerDatabase(dash);
        // Waits for the dashboard's first load, so the login row below already holds the fields
        // that are copied.
        Screens.waitFor(() -> !db.getGroupData().isEmpty());
        HashMap<String, String> login = db.getLoginDetails();
        // The login row is replaced rather than edited: every field is carried over except the
        // token, which becomes "expired-token".
        db.resetLoginTable();
        db.addLoginData(login.get("username"), "expired-token", login.get("latitude"), login.get("longitude"),
                login.get("sortKey"), login.get("timeZone"), login.get("zoomLevel"));
        // Drops the activities started so far, so the next one read below can only come from the
        // groups refresh.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        dash.onDrawerItemSelected(null, 1);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Waits until the dashboard finishes itself, then checks that the activity it started was
        // the login screen.
        Screens.waitFor(dash::isFinishing);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void groupRowOpensItsVehiclesWithStatusLocationIoFuelAndLastUpdate() {
        // Row 0 of the groups list is Andheri, whose name becomes the action-bar title.
        VehicleInfo info = openVehicles(0);
        assertEquals("Andheri", info.getSupportActionBar().getTitle().toString());
        RecyclerView list = info.findViewById(R.id.rv_vehiclesdata);
        List<List<String>> rows = rows(list);
        assertEquals(2, rows.size());

        List<String> first = rows.get(0);
        assertEquals(Arrays.asList("MH02AB1234", "Moving", "Ravi Kumar"), first.subList(0, 3));
        // Each assertTrue passes the actual text as its message, so a failure prints what the card
        // showed.
        assertTrue(first.get(3), first.get(3).startsWith("Allocated- "));
        assertEquals(stored("MH02AB1234", "tplLocationStering"), first.get(4));
        assertEquals(Arrays.asList("Ignition", "AC"), first.subList(5, 7));
        // Matches a fuel cell such as "12.5(6%)/200 L": level, percent in brackets, then the tank
        // size.
        assertTrue(first.get(7), first.get(7).matches("[0-9.]+\\(\\d+%\\)/200 L"));
        // The time text is either "Just Now" or a whole count of minutes, depending on how long
        // ago the refresh stored the vehicle.
        assertTrue(first.get(8), first.get(8).matches("Last Status Update -(Just Now|\\d+ minutes ago)"));
        View card = list.getChildAt(0);
        assertEquals(R.drawable.ic_batt_3, resId(card, R.id.imageVecBattery));
        assertEquals(R.drawable.ic_ip_1_1, resId(card, R.id.imageVecAc));
        assertEquals(R.drawable.ic_gps, resId(card, R.id.imgGps));
        // The colour strip of a Moving vehicle's card takes the green used for the Moving status.
        assertEquals(Color.parseColor("#68c521"), ((ColorDrawable) card.findViewById(R.id.textColor).getBackground()).getColor());

        // The van carries no fuel sensor.
        assertEquals("0(0%)/0 L", rows.get(1).get(7));
        // With no fuel sensor the card both reads "0(0%)/0 L" and shows the disabled fuel icon.
        assertEquals(R.drawable.ic_fuel_0_disabled, resId(list.getChildAt(1), R.id.imageFuel));

        // Rebound to vehicles that have no cells, the rows show none.
        assertNoCellsShownOnceRebound(list);
    }

    @Test
    public void allGroupListsEveryVehicleGreyingOfflineOnesAndNamingMissingDrivers() {
        // Row 3 is All Group, after the three named groups.
        VehicleInfo info = openVehicles(3);
        RecyclerView list = info.findViewById(R.id.rv_vehiclesdata);
        List<String> numbers = new ArrayList<>();
        for (List<String> row : rows(list))
            numbers.add(row.get(0));
        assertEquals(Arrays.asList("MH02AB1234", "MH02CD5678", "MH04EF2468", "MH04GH1357", "MH43JK8080", "MH43LM9090"), numbers);

        // MH04GH1357, the fourth row, has no driver, so its card shows the fixed text instead of a
        // name.
        assertEquals("Driver not available", rows(list).get(3).get(2));
        // The sixth card, MH43LM9090, is the Offline one; its number turns grey and its GPS and
        // battery icons switch to the disabled drawables.
        View offline = list.getChildAt(5);
        assertEquals("Offline", rows(list).get(5).get(1));
        assertEquals(Color.parseColor("#B3B3B3"), ((TextView) offline.findViewById(R.id.textVehicleNo)).getCurrentTextColor());
        assertEquals(R.drawable.ic_gps_disabled, resId(offline, R.id.imgGps));
        assertEquals(R.drawable.ic_batt_0_disabled, resId(offline, R.id.imageVecBattery));

        // A sort key the app does not know keeps the stored order.
        db.getWritableDatabase().execSQL("UPDATE tbLogin SET sortKey = ?", new Object[]{"veh_name"});
        // A new VehicleInfo built from the same intent reads the changed sortKey; all 6 rows must
        // still appear.
        VehicleInfo again = Robolectric.buildActivity(VehicleInfo.class, info.getIntent()).setup().get();
        assertEquals(6, rows(again.findViewById(R.id.rv_vehiclesdata)).size());
    }

    @Test
    public void vehicleSearchFiltersByNumber() {
        VehicleInfo info = openVehicles(3);
        RecyclerView list = info.findViewById(R.id.rv_vehiclesdata);
        SearchView search = info.findViewById(R.id.searchcoldroom);
        search.performClick();
        search.setQuery("mh04", false);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("MH04EF2468", rows(list).get(0).get(0));
        search.setQuery("ka01", false);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, info.findViewById(R.id.btnDataNotAvailable).getVisibility());
    }

    @Test
    public void vehiclesComeFromTheStoredTablesUntilTheFirstRefreshAndWaitWithoutData() {
        Intent toDash = Screens.logIn("demo", "demo123");
        Intent andheri = new Intent(RuntimeEnvironment.getApplication(), VehicleInfo.class)
                .putExtra("GLOBAL_GROUP_ID", "10").putExtra("GLOBAL_GROUP_NAME", "Andheri");
        // Logged in but with no dashboard built yet, the stored tables are empty: the screen shows
        // its progress bar and never sets an adapter.
        VehicleInfo empty = Robolectric.buildActivity(VehicleInfo.class, andheri).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.progressVehicle).getVisibility());
        assertNull(((RecyclerView) empty.findViewById(R.id.rv_vehiclesdata)).getAdapter());

        dash = Robolectric.buildActivity(DashBoard.class, toDash).setup().get();
        db = new TracerDatabase(dash);
        // Waits until db.getIp2() returns rows before a second VehicleInfo for Andheri is built
        // from the same intent.
        Screens.waitFor(() -> !db.getIp2().isEmpty());
        VehicleInfo info = Robolectric.buildActivity(VehicleInfo.class, andheri).setup().get();
        List<List<String>> rows = rows(info.findViewById(R.id.rv_vehiclesdata));
        assertEquals(Arrays.asList("MH02AB1234", "MH02CD5678"), Arrays.asList(rows.get(0).get(0), rows.get(1).get(0)));
    }

    @Test
    public void markingAFavouriteStoresItOnceAndStarsTheCard() {
        VehicleInfo info = openVehicles(0);
        RecyclerView list = info.findViewById(R.id.rv_vehiclesdata);
        assertEquals(R.drawable.ic_star_disable, resId(list.getChildAt(0), R.id.imageStar));

        // Picks the Favourite item on the first card and confirms it, which stores MH02AB1234 with
        // its device id DEV-0101.
        addFavourite(info, 0);
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getVehicleDataFav().size());
        assertEquals("MH02AB1234", db.getVehicleDataFav().get(0).getVehicleNo());
        assertEquals("DEV-0101", db.getVehicleDataFav().get(0).getVehicleIDD());
        // The card only shows the filled star once it is bound again, which this layout pass does.
        layOut(list);
        assertEquals(R.drawable.ic_start_enable, resId(list.getChildAt(0), R.id.imageStar));

        // Choosing Favourite again on a stored vehicle shows a notice instead of a confirm dialog,
        // and the count stays 1.
        chooseOnLongPress(list, 0, 0);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(again.getWindow().getDecorView()).contains("This vehicle is already in your favourites."));
        assertEquals(1, db.getVehicleDataFav().size());

        // The second card gets as far as the confirm dialog, but No leaves nothing stored.
        chooseOnLongPress(list, 1, 0);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(1, db.getVehicleDataFav().size());
    }

    @Test
    public void sharingALocationSendsAMapLinkWithNumberStatusAndTime() {
        VehicleInfo info = openVehicles(0);
        // Picks the Share item on the second card, MH02CD5678.
        chooseOnLongPress(info.findViewById(R.id.rv_vehiclesdata), 1, 1);
        Intent chooser = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Coordinates and time are read from the last group refresh, so the expected text follows
        // whatever that refresh stored.
        assertEquals("http://maps.google.com/maps?q=" + stored("MH02CD5678", "tplVehicleLatitude") + ","
                        + stored("MH02CD5678", "tplVehicleLongitude")
                        + "\nVehicle Number : MH02CD5678\nVehicle Current Status : Stopped\nDate and Time : "
                        + stored("MH02CD5678", "tpUpdateTime"),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void favouritesShowTheirVehiclesLiveAndSayWhenThereAreNone() {
        VehicleInfo info = openVehicles(0);
        // With no favourites stored, the empty-state text shows and the search bar stays hidden.
        Fragment favourites = openFromDrawer(3);
        assertEquals(View.VISIBLE, favourites.getView().findViewById(R.id.favtext).getVisibility());
        assertEquals(View.GONE, favourites.getView().findViewById(R.id.layout_sarchview).getVisibility());

        addFavourite(info, 1);
        // Going to drawer 1 and back rebuilds the favourites screen, so it loads the newly stored
        // favourite.
        openFromDrawer(1);
        favourites = openFromDrawer(3);
        List<List<String>> rows = rows(list(favourites, R.id.rvFav));
        assertEquals(1, rows.size());
        assertEquals(Arrays.asList("MH02CD5678", "Stopped", "Sunil Patil"), rows.get(0).subList(0, 3));
        assertEquals(stored("MH02CD5678", "tplLocationStering"), rows.get(0).get(4));
        assertEquals(View.GONE, favourites.getView().findViewById(R.id.favtext).getVisibility());
        assertNoCellsShownOnceRebound(list(favourites, R.id.rvFav));

        // An unknown sort key must not drop the favourite from the reloaded list.
        db.getWritableDatabase().execSQL("UPDATE tbLogin SET sortKey = ?", new Object[]{"veh_name"});
        openFromDrawer(1);
        favourites = openFromDrawer(3);
        assertEquals(1, rows(list(favourites, R.id.rvFav)).size());

        // A change of network reaches the screen's own connectivity receiver.
        shadowOf((ConnectivityManager) dash.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The broadcast goes through the dashboard after the network is set to none; 100 ms of
        // looper time lets the receiver run, and the one row must remain.
        dash.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1, rows(list(favourites, R.id.rvFav)).size());
    }

    @Test
    public void removingAFavouriteReloadsTheListAndKeepsItOnNo() {
        VehicleInfo info = openVehicles(0);
        addFavourite(info, 0);
        addFavourite(info, 1);
        Fragment favourites = openFromDrawer(3);
        RecyclerView list = list(favourites, R.id.rvFav);
        assertEquals(2, rows(list).size());

        // Answering No keeps both favourites.
        answerRemove(list, 0, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, db.getVehicleDataFav().size());
        // Kept, the card opens its vehicle again.
        layOut(list);
        // A card that survives the dialog still opens VehicleDetailsSecond when tapped.
        list.getChildAt(0).findViewById(R.id.cardView).performClick();
        assertEquals(VehicleDetailsSecond.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());

        // Yes removes the first favourite, MH02AB1234, and the list reloads with MH02CD5678 alone.
        answerRemove(list, 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, db.getVehicleDataFav().size());
        assertEquals("MH02CD5678", rows(list).get(0).get(0));
        assertEquals(1, rows(list).size());

        // Removing the last favourite hides the list and brings back the empty-state text.
        answerRemove(list, 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, db.getVehicleDataFav().size());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, favourites.getView().findViewById(R.id.favtext).getVisibility());
    }

    @Test
    public void removingTheOnlyMatchOfASearchLeavesNoMatchShown() {
        VehicleInfo info = openVehicles(0);
        addFavourite(info, 0);
        addFavourite(info, 1);
        Fragment favourites = openFromDrawer(3);
        RecyclerView list = list(favourites, R.id.rvFav);
        SearchView search = favourites.getView().findViewById(R.id.searchcoldroom);
        search.performClick();
        // "cd56" matches MH02CD5678 regardless of case, so one row shows.
        search.setQuery("cd56", false);
        assertEquals("MH02CD5678", rows(list).get(0).get(0));
        assertEquals(1, rows(list).size());

        // The other favourite stays stored, but under the still-active query nothing matches, so
        // the not-available button shows rather than the empty-state text.
        answerRemove(list, 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals("MH02AB1234", db.getVehicleDataFav().get(0).getVehicleNo());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, favourites.getView().findViewById(R.id.btnDataNotAvailable).getVisibility());
    }

    // ---- helpers ----

    private Fragment openGroups() {
        // Waits for the screen's own refresh and runs no extra step.
        return openGroupsWith(true, () -> { });
    }

    /**
     * Logs in, reaches the dashboard, waits for its first load, runs a step, opens drawer 1 and
     * waits for the screen's own refresh if asked.
     */
    private Fragment openGroupsWith(boolean refreshed, Runnable beforeOpening) {
        Intent toDash = Screens.logIn("demo", "demo123");
        dash = Robolectric.buildActivity(DashBoard.class, toDash).setup().get();
        db = new TracerDatabase(dash);
        // Waits until the dashboard's first load has filled the group table before anything else
        // runs.
        Screens.waitFor(() -> !db.getGroupData().isEmpty());
        beforeOpening.run();
        Fragment groups = openFromDrawer(1);
        // The wait ends once the groups refresh has stored "listvehicle", which stored relies on
        // later.
        if (refreshed)
            Screens.waitFor(() -> db.getHashMap(dash, "listvehicle") != null);
        return groups;
    }

    private Fragment openFromDrawer(int position) {
        // Positions used here are 1 for groups and 3 for favourites; the view argument is null.
        dash.onDrawerItemSelected(null, position);
        // 300 ms of looper time lets the fragment change take effect before the container is read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Returns whichever fragment now fills container_body, so the caller gets the screen just
        // chosen.
        return dash.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** Opens the groups screen and taps the arrow of the given group row. */
    private VehicleInfo openVehicles(int groupRow) {
        RecyclerView groups = list(openGroups(), R.id.recycleview_groups);
        layOut(groups);
        // The arrow starts VehicleInfo through an intent; that intent is taken from the shadow and
        // built here, so the group extras reach the screen.
        groups.getChildAt(groupRow).findViewById(R.id.btnGroupNext).performClick();
        Intent toVehicles = shadowOf(dash).getNextStartedActivity();
        return Robolectric.buildActivity(VehicleInfo.class, toVehicles).setup().get();
    }

    private void addFavourite(VehicleInfo info, int row) {
        // Item 0 is Favourite; the confirm dialog's positive button then stores the vehicle, and
        // 100 ms of looper time lets the follow-up run.
        chooseOnLongPress(info.findViewById(R.id.rv_vehiclesdata), row, 0);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Long-presses a vehicle card and picks an item of its menu (0 favourite, 1 share). */
    private void chooseOnLongPress(RecyclerView list, int row, int item) {
        layOut(list);
        // The long-press menu is the latest dialog; its list rows are the menu items.
        list.getChildAt(row).findViewById(R.id.cardView).performLongClick();
        ListView menu = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position and id are both the item index.
        menu.performItemClick(menu.getChildAt(item), item, item);
    }

    private void answerRemove(RecyclerView list, int row, int button) {
        layOut(list);
        list.getChildAt(row).findViewById(R.id.cardView).performLongClick();
        // The remove confirm is a platform AlertDialog, unlike the AndroidX dialog of the vehicle
        // menu, and its message is checked before the button is pressed.
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(confirm.getWindow().getDecorView()).contains("Do you want to remove this vehicle from your favourites?"));
        confirm.getButton(button).performClick();
        // Gives the list reload after a removal time to run.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Gives a shown list's adapter no battery, input or fuel cells: its rebound first row shows none. */
    private static void assertNoCellsShownOnceRebound(RecyclerView list) {
        // One empty list instance is shared by all four fields of the adapter.
        List<HashMap<String, String>> none = new ArrayList<>();
        if (list.getAdapter() instanceof AdapterFavourite) {
            AdapterFavourite favourite = (AdapterFavourite) list.getAdapter();
            favourite.listBattery = favourite.listInput1 = favourite.listInput2 = favourite.listFuel = none;
        } else {
            AdapterVehicleData vehicles = (AdapterVehicleData) list.getAdapter();
            vehicles.listBattery = vehicles.listInput1 = vehicles.listInput2 = vehicles.listFuel = none;
        }
        // Without the notify, the layout below would keep the cards bound with the old cells.
        list.getAdapter().notifyDataSetChanged();
        layOut(list);
        View card = list.getChildAt(0);
        // With no cells left, the icons have no drawable and the texts are empty.
        assertNull(((ImageView) card.findViewById(R.id.imageVecBattery)).getDrawable());
        assertNull(((ImageView) card.findViewById(R.id.imageFuel)).getDrawable());
        assertEquals("", ((TextView) card.findViewById(R.id.textIP1)).getText().toString());
        assertEquals("", ((TextView) card.findViewById(R.id.fuelStatus)).getText().toString());
    }

    /** A value of the vehicle as the last group refresh stored it. */
    private String stored(String number, String key) {
        // Scans the vehicles the groups refresh stored, so a group refresh must have completed
        // first.
        for (HashMap<String, String> v : db.getHashMap(dash, "listvehicle"))
            if (number.equals(v.get("tplVehicleNumber")))
                return v.get(key);
        // An unknown vehicle number fails the test, with the number as the message.
        throw new AssertionError(number);
    }

    private static RecyclerView list(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    private static void layOut(RecyclerView list) {
        // RecyclerView creates children only during layout and only as many as fit, so
        // getChildCount and getChildAt depend on this 1080 by 8000 pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
    }

    /** The shown texts of each row of a list. */
    private static List<List<String>> rows(RecyclerView list) {
        // Lays the list out first, so rows cover exactly the cards that the layout pass created.
        layOut(list);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(Screens.texts(list.getChildAt(i)));
        return rows;
    }

    private static int resId(View row, int imageId) {
        // Uses Robolectric's drawable shadow to report which resource the image's drawable was
        // created from.
        return shadowOf(((ImageView) row.findViewById(imageId)).getDrawable()).getCreatedFromResId();
    }
}
