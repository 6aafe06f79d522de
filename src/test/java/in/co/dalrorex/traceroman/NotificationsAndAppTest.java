/*
 * Robolectric tests that drive the app through its dashboard activity, the notification inbox
 * fragment, the Firebase messaging and token services, the two refresh services and the
 * application class, as a user and the host system would. Results are read from the local
 * database, shared preferences, the shadowed notification manager and the queues of started
 * activities and services. Each test logs in through Screens.logIn, picks screens by drawer index,
 * and idles the main looper so that fragment transactions and posted work run. Server answers
 * arrive asynchronously, so tests poll with Screens.waitFor, and settle gives a fixed number of
 * polls when nothing observable marks the end. Static state such as Singleton,
 * ClusterMap.instanceOfMap and App.wasInBackground is shared across the process, which is why
 * every test begins with freshProcess.
 */
package in.co.dalrorex.traceroman;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import in.co.dalrorex.traceroman.Activity.LoginActivity;
import in.co.dalrorex.traceroman.Take_A_Tour.WelcomeActivityNotification;
import in.co.dalrorex.traceroman.app.App;
import in.co.dalrorex.traceroman.app.Singleton;
import in.co.dalrorex.traceroman.controller.ClusterMap;
import in.co.dalrorex.traceroman.controller.DashBoard;
import in.co.dalrorex.traceroman.controller.TracerNotification;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.firebase.UtilsFirebaseInstanceIDService;
import in.co.dalrorex.traceroman.firebase.UtilsFirebaseMessagingService;
import in.co.dalrorex.traceroman.firebase.UtilsFirebaseServiceTokenService;
import in.co.dalrorex.traceroman.service.UtilsRefreshService;
import in.co.dalrorex.traceroman.service.UtilsRefreshServiceMap;
import in.co.dalrorex.traceroman.shared_preference.PrefManager;
import in.co.dalrorex.traceroman.shared_preference.SharePreferenceNotificationId;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionManagerDaily;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionManagerGroup;
import in.co.dalrorex.traceroman.volley.TracerRequestCreator;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The inbox, pushes, the background refresh, the push token, the network icon, screenshot
 * sharing, the tour and the memory trim, from the start.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsAndAppTest {

    /** Each test starts as a new process does: no cached data, no screen instances. */
    @Before
    public void freshProcess() {
        Screens.freshProcess();
    }

    // ---- the notification inbox ----

    @Test
    public void inboxShowsTheServersNotificationsNewestFirstAndSharesOne() {
        DashBoard dash = dashBoard();
        TracerNotification inbox = openInbox(dash);
        // The datetime view of each row holds the notification id as plain digits, so it can be
        // parsed as an int.
        List<String> ids = shown(inbox, R.id.datetime);
        assertFalse(ids.isEmpty());
        // Each id must be strictly greater than the next one, so a duplicated row fails this check
        // just as a misordered one does.
        for (int i = 1; i < ids.size(); i++)
            assertTrue(Integer.parseInt(ids.get(i - 1)) > Integer.parseInt(ids.get(i)));
        // The newest id shown is stored as the last message id, which later fetches use as their
        // lower bound.
        assertEquals(ids.get(0), new SharePreferenceNotificationId(dash).getLastMessageID());
        // Every fetched row is also stored, so the table count equals the number of rows on
        // screen.
        assertEquals(ids.size(), new TracerDatabase(dash).getCountNotification());
        String newest = shown(inbox, R.id.message).get(0);
        // The message is matched as text, " at ", a place, a comma, then a two-digit day and
        // month, a four-digit year, and a 12-hour time with AM or PM.
        assertTrue(newest, newest.matches(".+ at .+, \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d [AP]M"));

        row(inbox, 0).findViewById(R.id.share).performClick();
        // Share starts a chooser, and the chooser's EXTRA_INTENT holds the actual SEND intent that
        // carries the row's message.
        Intent send = shadowOf(dash).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(newest, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void inboxDeletesOneSeveralAndAll() {
        DashBoard dash = dashBoard();
        TracerNotification inbox = openInbox(dash);
        List<String> ids = shown(inbox, R.id.datetime);
        // Four rows keep every step observable. For example, with four rows, one delete leaves
        // three, the two-row delete leaves one, and delete-all still has a row to remove.
        assertTrue(ids.size() >= 4);

        row(inbox, 0).findViewById(R.id.trash).performClick();
        yes();
        // Only the clicked row goes, and the rest keep their order, so the list equals the
        // original one without its head.
        assertEquals(ids.subList(1, ids.size()), shown(inbox, R.id.datetime));

        // With nothing checked, delete only shows a toast.
        find(inbox, R.id.btnDelete).performClick();
        assertEquals("Please select any notification.", ShadowToast.getTextOfLatestToast());
        // These are the first two remaining rows, which were the second and third of the original
        // list, so the list from the fourth onward is expected.
        row(inbox, 0).findViewById(R.id.check).performClick();
        row(inbox, 1).findViewById(R.id.check).performClick();
        find(inbox, R.id.btnDelete).performClick();
        yes();
        assertEquals(ids.subList(3, ids.size()), shown(inbox, R.id.datetime));

        find(inbox, R.id.deleteAll).performClick();
        yes();
        assertEquals(0, new TracerDatabase(dash).getCountNotification());
        // The empty state shows the count text in place of the list.
        assertEquals(View.VISIBLE, find(inbox, R.id.countNotification).getVisibility());
        assertEquals(View.GONE, find(inbox, R.id.rv_notifications).getVisibility());
    }

    @Test
    public void inboxAsksOnlyForNotificationsAfterTheLastId() {
        // The controller is kept so that refetch can pause and resume the same activity.
        ActivityController<DashBoard> controller = dashBoardController();
        DashBoard dash = controller.get();
        TracerNotification inbox = openInbox(dash);
        List<String> ids = shown(inbox, R.id.datetime);

        // Nothing is newer than the last id: the server has none (NO_NOTI) and nothing doubles.
        refetch(controller, inbox);
        assertEquals(ids, shown(inbox, R.id.datetime));

        // With the table emptied and the last id two entries back, only those two come again.
        find(inbox, R.id.deleteAll).performClick();
        yes();
        // The last id is moved back to the third-newest row. With ids [40, 39, 38, …], storing 38
        // makes the server return only 40 and 39.
        new SharePreferenceNotificationId(dash).createMessageId(ids.get(2));
        refetch(controller, inbox);
        assertEquals(ids.subList(0, 2), shown(inbox, R.id.datetime));

        // Emptied again with the newest id kept: the server has none, and the empty text shows.
        find(inbox, R.id.deleteAll).performClick();
        yes();
        // The last id is still the newest one from the fetch before, so the server returns nothing
        // and the emptied table stays empty.
        refetch(controller, inbox);
        assertEquals(View.VISIBLE, find(inbox, R.id.countNotification).getVisibility());
    }

    @Test
    public void inboxWithAnEndedSessionSendsTheUserBackToLogin() throws Exception {
        DashBoard dash = dashBoard();
        TracerDatabase db = new TracerDatabase(dash);
        // The server ends this session (as a logout elsewhere does).
        HttpURLConnection logout = (HttpURLConnection) new URL(new TracerRequestCreator().makeLogoutJson()).openConnection();
        logout.setRequestProperty("Authorization", db.getLoginDetails().get("token"));
        // getResponseCode sends the request and blocks until the server answers.
        assertEquals(200, logout.getResponseCode());

        // Drawer entry 6 opens the inbox, whose fetch now meets the ended session.
        dash.onDrawerItemSelected(null, 6);
        ShadowLooper.idleMainLooper(300, MILLISECONDS);
        // The dashboard finishes asynchronously once the fetch fails, so the test polls before
        // reading the started activity.
        Screens.waitFor(dash::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
        // The stored login is cleared along with the redirect.
        assertEquals(0, db.getCountLoginEntry());
    }

    // ---- a push notification ----

    @Test
    public void pushIsShownAndTheOpenInboxFetchesWhatIsNew() {
        DashBoard dash = dashBoard();
        // Offline before the inbox opens, the first fetch fails with a toast and the empty text.
        setOnline(false);
        TracerNotification inbox = openInbox(dash);
        assertEquals("Network not available", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, find(inbox, R.id.countNotification).getVisibility());
        setOnline(true);

        // A data message carries its title and body in the data map, which data builds under the
        // keys title and body.
        push(data("Overspeed", "KA-01 Overspeed at Ring Road"));

        Notification shown = onlyNotification();
        assertEquals("com.traceroman.ANDROID", shown.getChannelId());
        assertEquals("Overspeed", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("KA-01 Overspeed at Ring Road", shown.extras.getString(Notification.EXTRA_TEXT));
        // The inbox opened earlier fetches again on the push, and waitForFetch waits for its
        // progress view to hide.
        waitForFetch(inbox);
        assertFalse(shown(inbox, R.id.datetime).isEmpty());

        // Tapping it opens the dashboard on the inbox.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("note", tap.getStringExtra("note"));
        // A dashboard built from that intent is expected to land on the inbox fragment rather than
        // its default screen.
        DashBoard fromTap = Robolectric.buildActivity(DashBoard.class, tap).setup().get();
        ShadowLooper.idleMainLooper(300, MILLISECONDS);
        assertTrue(fromTap.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof TracerNotification);
    }

    @Test
    public void pushRules() {
        // Nobody logged in: the push is dropped.
        push(data("Overspeed", "dropped"));
        // After freshProcess nobody is logged in, so no notification is posted.
        assertEquals(0, shadowOf(notifications()).size());

        // Another open screen shows it in a dialog; a notification payload without a title gets
        // the default one.
        dashBoard().onDrawerItemSelected(null, 1);
        ShadowLooper.idleMainLooper(300, MILLISECONDS);
        // These bundle keys form a notification payload with a body and no title.
        Bundle payload = new Bundle();
        payload.putString("gcm.n.e", "1");
        payload.putString("gcm.n.body", "KA-02 Harsh Braking");
        push(new RemoteMessage(payload));
        // onlyNotification also proves that the dropped push posted nothing.
        assertEquals("Tracer Notification", onlyNotification().extras.getString(Notification.EXTRA_TITLE));
        // The dialog is shown by work posted to the main thread, so the looper is idled before it
        // is read.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("KA-02 Harsh Braking", shadowOf(dialog).getMessage().toString());
    }

    // ---- the first load and the background refresh ----

    @Test
    public void startLoadsTheFleetAndRunsTheRefreshServicesWhileTheDashboardLives() {
        ActivityController<DashBoard> controller = dashBoardController();
        DashBoard dash = controller.get();
        // The first call drains every service started since the process began, including those
        // started by the dashboard's setup.
        List<String> started = services(true);
        assertTrue(started.toString(), started.contains(UtilsRefreshService.class.getName()));
        assertTrue(started.toString(), started.contains(UtilsRefreshServiceMap.class.getName()));
        TracerDatabase db = new TracerDatabase(dash);
        // Vehicles are loaded asynchronously after start, so the test polls for them.
        Screens.waitFor(() -> db.getCountVehicle() > 0);
        assertNotNull(new UtilsSessionManagerGroup(dash).lastGroupStatus());

        // Destroying the dashboard is what stops both refresh services.
        controller.pause().stop().destroy();
        List<String> stopped = services(false);
        assertTrue(stopped.toString(), stopped.contains(UtilsRefreshService.class.getName()));
        assertTrue(stopped.toString(), stopped.contains(UtilsRefreshServiceMap.class.getName()));
    }

    @Test
    public void refreshServiceAsksForTheGroupsEveryMinuteWhileTheGroupScreenIsOpen() {
        DashBoard dash = dashBoard();
        dash.onDrawerItemSelected(null, 1);
        ShadowLooper.idleMainLooper(300, MILLISECONDS);
        TracerDatabase db = new TracerDatabase(dash);
        Screens.waitFor(() -> !db.getHashMap(dash, "listvehicle").isEmpty());
        // The counter is registered only after the group list is in, so only broadcasts driven by
        // the service are counted.
        AtomicInteger refreshes = count(dash, "ACTION_GROUPDATA");

        // Creating the service alone puts it in the foreground, before any start command.
        ServiceController<UtilsRefreshService> service = Robolectric.buildService(UtilsRefreshService.class).create();
        assertEquals(2, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals("in.co.dalrorex.tracerind", shadowOf(service.get()).getLastForegroundNotification().getChannelId());
        // A start command with no flags and start id 1 begins the periodic ticks.
        service.startCommand(0, 1);
        // The first tick comes within a second, and the next one only after a further minute of
        // looper time.
        ShadowLooper.idleMainLooper(1, SECONDS);
        Screens.waitFor(() -> refreshes.get() == 1);
        ShadowLooper.idleMainLooper(60, SECONDS);
        Screens.waitFor(() -> refreshes.get() == 2);

        // After destroy, two more minutes bring no third broadcast. settle lets any late answer
        // land before the count is read.
        service.destroy();
        ShadowLooper.idleMainLooper(120, SECONDS);
        settle();
        assertEquals(2, refreshes.get());
    }

    @Test
    public void mapRefreshServiceReloadsTheTablesOnlyOnceTheMapIsOpen() {
        DashBoard dash = dashBoard();
        TracerDatabase db = new TracerDatabase(dash);
        Screens.waitFor(() -> db.getCountVehicle() > 0);
        // The counter is registered once vehicles are stored, so the dashboard's own first load is
        // not counted.
        AtomicInteger reloads = count(dash, "ACTION_FIRST_REQUEST");

        ServiceController<UtilsRefreshServiceMap> service = Robolectric.buildService(UtilsRefreshServiceMap.class).create();
        assertEquals("in.co.dalrorex.traceroman", shadowOf(service.get()).getLastForegroundNotification().getChannelId());
        service.startCommand(0, 1);
        ShadowLooper.idleMainLooper(1, SECONDS);
        // With the map not open, the first tick reloads nothing.
        settle();
        assertEquals(0, reloads.get());

        // Once the map is open, the next tick (a minute on) reloads the tables.
        dash.onDrawerItemSelected(null, 2);
        ShadowLooper.idleMainLooper(300, MILLISECONDS);
        assertNotNull(ClusterMap.instanceOfMap);
        // The table is emptied so that a non-zero count afterwards can only come from the reload.
        db.resetVehicleTable();
        ShadowLooper.idleMainLooper(60, SECONDS);
        Screens.waitFor(() -> reloads.get() == 1);
        assertTrue(db.getCountVehicle() > 0);
        service.destroy();
    }

    // ---- the push token ----

    @Test
    public void newPushTokenIsSentToTheServerOnce() {
        DashBoard dash = dashBoard();
        // The dashboard starts the token service while no token is registered.
        assertTrue(services(true).contains(UtilsFirebaseServiceTokenService.class.getName()));
        // The service is started here as well, so its ticks run under the test's control.
        ServiceController<UtilsFirebaseServiceTokenService> poll =
                Robolectric.buildService(UtilsFirebaseServiceTokenService.class).create().startCommand(0, 1);

        // A legacy refresh event before any token exists stores none: the tick sends nothing and
        // tries again 30 s later. (The host starts Firebase's init provider, as a device does.)
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "in.co.dalrorex.traceroman.firebaseinitprovider");
        Robolectric.buildService(UtilsFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        // The legacy refresh event stores no regId in the "ah_firebase" preferences.
        assertNull(dash.getSharedPreferences("ah_firebase", 0).getString("regId", null));
        ShadowLooper.idleMainLooper(1, SECONDS);
        settle();
        SharedPreferences registered = dash.getSharedPreferences("firebase", 0);
        // The registered flag stays unset, because the tick had no token to send.
        assertFalse(registered.contains("firbaseid"));

        // onNewToken stores the token under regId, where the next tick finds it.
        Robolectric.buildService(UtilsFirebaseMessagingService.class).create().get().onNewToken("fcm-token-1");
        assertEquals("fcm-token-1", dash.getSharedPreferences("ah_firebase", 0).getString("regId", null));
        // The next tick, 30 s on, sends the token and sets the flag. The service then stops
        // itself, which the stopped queue shows.
        ShadowLooper.idleMainLooper(30, SECONDS);
        Screens.waitFor(() -> registered.getBoolean("firbaseid", false));
        assertTrue(services(false).contains(UtilsFirebaseServiceTokenService.class.getName()));

        // Once registered, the next start leaves the token service alone.
        dashBoard();
        // services(true) returns only services started since its last call, so this list covers
        // just the second dashboard.
        assertFalse(services(true).contains(UtilsFirebaseServiceTokenService.class.getName()));
        poll.destroy();
    }

    // ---- the network icon and its tooltip ----

    @Test
    public void wifiIconFollowsTheNetworkAndItsTooltipTellsTheLastUpdate() {
        DashBoard dash = dashBoard();
        // The tooltip text needs the daily status, so the test waits for it first.
        Screens.waitFor(() -> new UtilsSessionManagerDaily(dash).lastDailyPerformanceStatus() != null);
        // Until NoNet's first report the state is unknown and a tap shows nothing.
        Screens.waitFor(() -> {
            dash.findViewById(R.id.wifi).performClick();
            return app().getLatestPopupWindow() != null;
        });
        // On the dashboard's Today tab it tells the day's last update; a second tap hides it.
        PopupWindow tooltip = app().getLatestPopupWindow();
        assertTrue(tooltip.isShowing());
        assertEquals("Last Updated - " + new UtilsSessionManagerDaily(dash).lastDailyPerformanceStatus(), text(tooltip.getContentView()));
        // The second tap on the same icon dismisses the same popup window.
        dash.findViewById(R.id.wifi).performClick();
        assertFalse(tooltip.isShowing());
        // Elsewhere (here the inbox) it tells the groups' last update.
        openInbox(dash);
        dash.findViewById(R.id.wifi).performClick();
        tooltip = app().getLatestPopupWindow();
        assertEquals("Last Updated - " + new UtilsSessionManagerGroup(dash).lastGroupStatus(), text(tooltip.getContentView()));

        // The wifi item is read from the toolbar menu, whose icon the connectivity receiver swaps.
        MenuItem wifi = ((Toolbar) dash.findViewById(R.id.toolbar)).getMenu().findItem(R.id.wifi);
        setOnline(false);
        // Changing the shadowed network alone sends no event, so the connectivity broadcast is
        // sent by hand.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.ic_wifi_not_available, shadowOf(wifi.getIcon()).getCreatedFromResId());
        // Going offline also puts the "Network not available" text on screen.
        assertTrue(Screens.texts(dash).contains("Network not available"));
        setOnline(true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.ic_wifi_available, shadowOf(wifi.getIcon()).getCreatedFromResId());
    }

    // ---- share a screenshot ----

    @Test
    public void shareButtonSharesAScreenshotOfTheScreenOnceStorageIsAllowed() {
        DashBoard dash = dashBoard();
        TracerNotification inbox = openInbox(dash);
        // The permission is granted first, so the share takes the direct path.
        app().grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View bar = find(inbox, R.id.date_layout);
        // A tap on the toolbar shows the inbox's bar with the share and tour buttons.
        dash.findViewById(R.id.toolbar).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, bar.getVisibility());

        find(inbox, R.id.btnShare).performClick();
        // As with a row share, the chooser wraps the SEND intent, which here carries a JPEG
        // stream.
        Intent send = shadowOf(dash).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The screenshot is saved to the shared external images store and shared by its content
        // URI.
        assertTrue(String.valueOf(image), String.valueOf(image).startsWith("content://media/external/images/media"));

        // Without the permission it is asked for; a refusal leads to the app's settings.
        app().denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        find(inbox, R.id.btnShare).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(dash).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // The refusal is delivered by hand. The dialog that follows is answered yes, which opens
        // this package's details page in settings.
        dash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        yes();
        Intent settings = shadowOf(dash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:in.co.dalrorex.traceroman", settings.getDataString());
    }

    // ---- the guided tour ----

    @Test
    public void tourButtonWalksThroughTheScreensTour() {
        DashBoard dash = dashBoard();
        TracerNotification inbox = openInbox(dash);
        // The flag is cleared first, so that the button setting it back to true is observable.
        new PrefManager(dash).setFirstTimeLaunch(false);
        find(inbox, R.id.btnTour).performClick();
        Intent toTour = shadowOf(dash).getNextStartedActivity();
        assertEquals(WelcomeActivityNotification.class.getName(), toTour.getComponent().getClassName());
        assertTrue(new PrefManager(dash).isFirstTimeLaunch());

        WelcomeActivityNotification tour = Robolectric.buildActivity(WelcomeActivityNotification.class, toTour).setup().get();
        // The pages come from a string array, and the counter reads "page / total", with page
        // counted from 1.
        String[] pages = dash.getResources().getStringArray(R.array.tour_notification);
        for (int i = 0; i < pages.length; i++) {
            assertEquals((i + 1) + " / " + pages.length, text(tour.findViewById(R.id.text_tour_page_count)));
            assertEquals(pages[i], text(tour.findViewById(R.id.text_tour_page)));
            // Next on the last page finishes the tour.
            tour.findViewById(R.id.btn_tour_next).performClick();
        }
        assertTrue(tour.isFinishing());
        // Finishing the tour clears the first-time flag again.
        assertFalse(new PrefManager(dash).isFirstTimeLaunch());
        // Opened again without the button, the finished tour closes at once.
        assertTrue(Robolectric.buildActivity(WelcomeActivityNotification.class).setup().get().isFinishing());
    }

    // ---- caches saved on a memory trim ----

    @Test
    public void memoryTrimWritesTheScreensCachesToStorage() {
        ActivityController<DashBoard> controller = dashBoardController();
        DashBoard dash = controller.get();
        TracerDatabase db = new TracerDatabase(dash);
        // The dashboard's overall-performance data is cached in Singleton before the group screen
        // fills the vehicle list.
        Screens.waitFor(() -> Singleton.getInstance().getHashMapDataOverAllPerformance() != null);
        dash.onDrawerItemSelected(null, 1);
        ShadowLooper.idleMainLooper(300, MILLISECONDS);
        Screens.waitFor(() -> Singleton.getInstance().getListOfHashMapVehicle() != null);
        App app = (App) RuntimeEnvironment.getApplication();
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW); // in front: not background
        assertFalse(App.wasInBackground);
        // Both tables are emptied after the foreground trim, so any rows seen later come from the
        // background trim.
        db.resetVehicleTable();
        db.resetOverAllPerformance();

        // Pausing and stopping the dashboard puts the app in the background for the next trim.
        controller.pause().stop();
        // TRIM_MEMORY_UI_HIDDEN after the stop marks the app as in the background and writes both
        // caches back to the tables.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertTrue(App.wasInBackground);
        // The vehicle table is refilled with exactly the cached list, and the overall performance
        // goes back as one row.
        assertEquals(Singleton.getInstance().getListOfHashMapVehicle().size(), db.getCountVehicle());
        assertEquals(1, db.getCountOverAllPerformance());
    }

    // ---- helpers ----

    private static ActivityController<DashBoard> dashBoardController() {
        // Screens.logIn supplies the launch intent for the demo account, and setup runs create,
        // start and resume, so the dashboard is live on return.
        return Robolectric.buildActivity(DashBoard.class, Screens.logIn("demo", "demo123")).setup();
    }

    private static DashBoard dashBoard() {
        return dashBoardController().get();
    }

    /** Opens drawer entry 6 and waits for its first fetch. */
    private static TracerNotification openInbox(DashBoard dash) {
        dash.onDrawerItemSelected(null, 6);
        // The drawer commits its fragment through posted work, which 300 ms of idling lets run
        // before the container is read.
        ShadowLooper.idleMainLooper(300, MILLISECONDS);
        TracerNotification inbox = (TracerNotification) dash.getSupportFragmentManager().findFragmentById(R.id.container_body);
        waitForFetch(inbox);
        return inbox;
    }

    private static void waitForFetch(TracerNotification inbox) {
        // The progress view is looked up once and polled until it hides, which marks the end of
        // the fetch. The idle afterwards delivers the list updates posted with it.
        View progress = find(inbox, R.id.progressNotification);
        Screens.waitFor(() -> progress.getVisibility() == View.GONE);
        ShadowLooper.idleMainLooper();
    }

    /** Pauses and resumes the dashboard: the inbox asks the server again on resume. */
    private static void refetch(ActivityController<DashBoard> controller, TracerNotification inbox) {
        // The inbox fragment stays attached across pause and resume, so the same inbox reference
        // stays valid.
        controller.pause().resume();
        waitForFetch(inbox);
    }

    private static RecyclerView list(TracerNotification inbox) {
        RecyclerView rv = inbox.getView().findViewById(R.id.rv_notifications);
        // A RecyclerView creates children only for its visible height. An exact 1080 by 100000
        // layout therefore shows every row, so getChildAt reaches them all. Measuring on each call
        // also picks up rows added or removed since the last call.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 100000);
        return rv;
    }

    private static View row(TracerNotification inbox, int position) {
        // With every row laid out from the top, the child index equals the adapter position.
        return list(inbox).getChildAt(position);
    }

    /** The texts of one view of every shown row. */
    private static List<String> shown(TracerNotification inbox, int id) {
        List<String> out = new ArrayList<>();
        RecyclerView rv = list(inbox);
        // In the empty state the list is gone, so an empty inbox yields an empty list rather than
        // stale rows.
        if (rv.getVisibility() == View.VISIBLE)
            for (int i = 0; i < rv.getChildCount(); i++)
                out.add(text(rv.getChildAt(i).findViewById(id)));
        return out;
    }

    private static View find(TracerNotification inbox, int id) {
        return inbox.getView().findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Answers the latest dialog with its positive button. */
    private static void yes() {
        // android.R.id.button1 is the positive button of an AlertDialog. The idle runs the work
        // its click posts, such as a deletion.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static RemoteMessage data(String title, String body) {
        // Only the data map is filled, so the message has no notification part.
        return new RemoteMessage.Builder("x@gcm.googleapis.com").addData("title", title).addData("body", body).build();
    }

    /** Hands the message to the messaging service as the host delivers it. */
    private static void push(RemoteMessage message) {
        // Each push gets a newly created service, so no state carries over between pushes within
        // the service.
        Robolectric.buildService(UtilsFirebaseMessagingService.class).create().get().onMessageReceived(message);
        ShadowLooper.idleMainLooper();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Notification onlyNotification() {
        List<Notification> all = shadowOf(notifications()).getAllNotifications();
        // The assertion fails if a push posted none or more than one notification.
        assertEquals(1, all.size());
        return all.get(0);
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is reported as Wi-Fi and available, with connected following the flag, so
        // only the connection state changes between calls.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, online));
    }

    /** Counts the local broadcasts of one action. */
    private static AtomicInteger count(Context context, String action) {
        // An AtomicInteger is a final holder that both the anonymous receiver and the tests'
        // waitFor lambdas can update and read.
        AtomicInteger n = new AtomicInteger();
        // The receiver is registered on the local broadcast manager, so it sees only in-process
        // broadcasts of the one action.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                n.incrementAndGet();
            }
        }, new IntentFilter(action));
        return n;
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** The services started (or stopped) since the last call. */
    private static List<String> services(boolean started) {
        List<String> out = new ArrayList<>();
        // Each get removes the intent from the shadow's queue, so the loop drains it and a later
        // call sees only newer starts or stops.
        for (Intent i; (i = started ? app().getNextStartedService() : app().getNextStoppedService()) != null; )
            out.add(i.getComponent().getClassName());
        return out;
    }

    /** Lets answers to requests that may have gone out reach the main thread. */
    private static void settle() {
        // A one-element array is a mutable counter the lambda can change. It passes 25 only on the
        // 26th evaluation, so waitFor polls that many times before returning.
        int[] steps = {0};
        Screens.waitFor(() -> ++steps[0] > 25);
    }
}
