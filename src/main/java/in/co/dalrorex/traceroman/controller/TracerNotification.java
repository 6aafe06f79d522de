/*
 * Shows the notifications stored in the local TracerDatabase and pulls newer ones from the server
 * into it. onCreateView wires the views and records the connectivity state. It then draws the
 * stored rows through getNotification and, when online, fetches entries after the last saved
 * message id. showNotification parses the reply, stores up to 200 rows and redraws the list.
 * onResume and the NOTE broadcast repeat that fetch, while other broadcasts toggle the date bar,
 * show the empty text or redraw. The six receivers must be registered in onResume and removed in
 * onPause as a matching pair, and the share button saves a screenshot to MediaStore and offers it
 * through a chooser, asking for storage permission first where needed.
 */
package in.co.dalrorex.traceroman.controller;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.keiferstone.nonet.Monitor;
import com.keiferstone.nonet.NoNet;
import com.tooltip.Tooltip;

import github.nisrulz.screenshott.ScreenShott;

import in.co.dalrorex.traceroman.Activity.LoginActivity;
import in.co.dalrorex.traceroman.Adapter.AdapterNotifications;
import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.Take_A_Tour.WelcomeActivityNotification;
import in.co.dalrorex.traceroman.app.VolleyCallback;
import in.co.dalrorex.traceroman.common.ToastMessages;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.database.TracerDatabaseOperations;
import in.co.dalrorex.traceroman.internet_connection.ConnectionDetector;
import in.co.dalrorex.traceroman.internet_connection.UtilsConnectivityReceiver;
import in.co.dalrorex.traceroman.model.NotificationModel;
import in.co.dalrorex.traceroman.shared_preference.PrefManager;
import in.co.dalrorex.traceroman.shared_preference.SharePreferenceNotificationId;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionManagerGroup;
import in.co.dalrorex.traceroman.volley.TracerRequestCreator;
import in.co.dalrorex.traceroman.volley.TracerRequestManager;
import in.co.dalrorex.traceroman.volley.TracerResponseParser;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the notification screen. It also receives connectivity callbacks and handles clicks
 * on the tour and share buttons itself, so both buttons are given this object as their listener.
 */
public class TracerNotification extends Fragment implements UtilsConnectivityReceiver.ConnectivityReceiverListener, View.OnClickListener {

    private ProgressBar progressBar;
    private TextView textViewCountNotification;
    AdapterNotifications adapterNotifications;
    private RecyclerView rv_notification;
    /**
     * Holds the layout manager state captured in showDataWithProgress just before a new adapter is
     * attached.
     */
    private Parcelable recyclerViewState;
    private TracerDatabase tracerDatabase;
    /**
     * Latest list read in descending order by getNotification; each redraw replaces it with a
     * freshly read list.
     */
    List<NotificationModel> listNotification;
    TextView deleteAll;
    SwipeRefreshLayout refreshlayout;
    ArrayList<HashMap<String, String>> arrayListJsonNotiCount;
    HashMap<String, String> hashMapLoginDetails;
    TracerDatabaseOperations tracerDatabaseOperations;
    TracerRequestCreator jsonForRequest;
    TracerRequestManager jsonResponse;
    TracerResponseParser parseJson;
    View view;
    private RelativeLayout activity_notification;
    public static TracerNotification tracerNotification;
    private TextView btnDelete;
    LinearLayout layoutDelete, linearLayout;
    UtilsSessionManagerGroup utilsSessionManagerGroup;
    ImageView btnTour;
    ImageView btnShare;
    ConnectionDetector cd;
    SharePreferenceNotificationId sharePreferenceNotificationId;
    /**
     * Set to true when the tour or share button opens another screen, so the next onResume skips
     * one server fetch and resets the flag instead.
     */
    public boolean isShare = false;
    List<NotificationModel> listNotificationGlobal;
    /**
     * Holds 100 after a connected check and 101 after a disconnected one. getConnectionStatus
     * leaves it unchanged for any other code, and the wifi menu item acts only on these two
     * values.
     */
    int netWorkStatus = 0;
    MyNetworkStatusReceiver receiver;
    private Monitor netMonitor;
    /**
     * Screenshot taken for sharing; each share action overwrites it.
     */
    Bitmap bitmap;
    /**
     * The same field is passed to requestPermissions and compared in onRequestPermissionsResult,
     * so both sides always agree on the code.
     */
    int MY_READ_PERMISSION_REQUEST_CODE = 1;
    IntentFilter intentFilter;
    /**
     * Action name put into intentFilter, which MyNetworkStatusReceiver is registered with in
     * onResume.
     */
    static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_notification, container, false);
        tracerDatabase = new TracerDatabase(getActivity());
        hashMapLoginDetails = tracerDatabase.getLoginDetails();
        String token = hashMapLoginDetails.get("token");
        // The stored token decides whether the login screen is started. Setup below still runs in
        // both cases, so this view is built and returned even when login is opened.
        if (token.isEmpty()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
        progressBar = (ProgressBar) view.findViewById(R.id.progressNotification);
        progressBar.setVisibility(View.GONE);
        refreshlayout = (SwipeRefreshLayout)view.findViewById(R.id.refreshlayout);
        // Pull-to-refresh is off. Fetches come from the initial request below, from onResume and
        // from the NOTE broadcast.
        refreshlayout.setEnabled(false);

        utilsSessionManagerGroup = new UtilsSessionManagerGroup(getActivity());
        activity_notification = (RelativeLayout)view.findViewById(R.id.activity_notification);
        sharePreferenceNotificationId = new SharePreferenceNotificationId(getActivity());
        // The static field points to the most recently created view of this fragment until that
        // view is destroyed.
        tracerNotification = this;
        btnDelete = (TextView)view.findViewById(R.id.btnDelete);
        textViewCountNotification = (TextView) view.findViewById(R.id.countNotification);
        textViewCountNotification.setVisibility(View.GONE);
        rv_notification = (RecyclerView) view.findViewById(R.id.rv_notifications);
        rv_notification.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The map read above is replaced by an empty one. getNotificationFromApi reloads the login
        // details before every request, so the token is read again there.
        hashMapLoginDetails = new HashMap<>();
        // Clears the launcher icon badge count whenever this view is created.
        ShortcutBadger.removeCount(getActivity());
        tracerDatabaseOperations = new TracerDatabaseOperations();
        layoutDelete = (LinearLayout) view.findViewById(R.id.layout_delete);
        layoutDelete.setVisibility(View.GONE);
        cd = new ConnectionDetector(getActivity());
        deleteAll = (TextView) view.findViewById(R.id.deleteAll);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showData();
            }
        });
        // Seeds netWorkStatus with 100 or 101 before the NoNet monitor reports anything, so the
        // wifi menu item works from the first tap.
        if(cd.isConnectingToInternet())
        {
            getConnectionStatus(100);
        }
        else {
            getConnectionStatus(101);
        }
        // The monitor keeps passing its connection codes to getConnectionStatus until
        // onDestroyView stops it. Codes other than 100 and 101 change nothing there.
        netMonitor = NoNet.check(getActivity())
                .callback(new Monitor.Callback() {
                    @Override public void onConnectionEvent(int connection) {
                        getConnectionStatus(connection);
                    }
                })
                .start();
        // The filter is only built here; the receiver is registered with it in onResume and
        // removed in onPause.
        intentFilter = new IntentFilter();
        intentFilter.addAction(CONNECTIVITY_ACTION);
        receiver = new MyNetworkStatusReceiver();
        linearLayout = (LinearLayout)view.findViewById(R.id.date_layout);
        linearLayout.setVisibility(View.GONE);
        btnTour = (ImageView)view.findViewById(R.id.btnTour);
        btnShare = (ImageView)view.findViewById(R.id.btnShare);

        btnTour.setOnClickListener(this);
        btnShare.setOnClickListener(this);

        // Stored rows are drawn first, so the screen is filled even when offline. The server fetch
        // that follows adds new rows and draws the list again.
        getNotification();
        if(cd.isConnectingToInternet())
        {
            retrieveNotifications();
        }
        else
        {
            ToastMessages.showMessage(getActivity(),"Network not available");
        }
        deleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Do you want to delete all notifications?");
                builder.setTitle("Alert");
                builder.setCancelable(true);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // resetNotifications runs, then the count is read back. The list is
                        // redrawn only when that count is 0, so if any rows remain the screen
                        // keeps showing the old list.
                        tracerDatabase.resetNotifications();
                        int getCountNew = tracerDatabase.getCountNotification();
                        if(getCountNew == 0)
                        {
                            getNotification();
                        }
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();

            }
        });
        return view;
    }

    int i = 0;


    /**
     * Picks where the fetch starts: the stored last message id, or "0" when none has been saved
     * yet. onResume and the NOTE receiver make the same choice inline.
     */
    public void retrieveNotifications() {
        if (sharePreferenceNotificationId.getLastMessageID() != null) {
            String msgID = sharePreferenceNotificationId.getLastMessageID();
            getNotificationFromApi(msgID);
        }
        else {
            String msgID = "0";
            getNotificationFromApi(msgID);
        }
    }

    /**
     * Requests the notifications after the given message id from the server.
     * @param message_id id of the last received message, or "0"
     */
    public void getNotificationFromApi(String message_id) {
        // The progress bar stays visible until the success callback hides it, and the empty-state
        // text is hidden meanwhile.
        progressBar.setVisibility(View.VISIBLE);
        textViewCountNotification.setVisibility(View.GONE);
        // Login details are reloaded here, so the token sent is the one currently stored, not the
        // one read in onCreateView.
        hashMapLoginDetails = tracerDatabaseOperations.getResponse(getActivity());
        jsonForRequest = new TracerRequestCreator();
        jsonResponse = new TracerRequestManager();
        parseJson = new TracerResponseParser();
        String request = jsonForRequest.makeNotificationRequest(message_id);
        // The callback hides the progress bar first, then hands the raw response string to
        // showNotification, which stores the rows and redraws the list.
        jsonResponse.getWebServiceRequestForNotification(getActivity(), request, hashMapLoginDetails.get("token"), "SMRY REQ:", new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                progressBar.setVisibility(View.GONE);
                showNotification(response);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Here view is the clicked widget and hides the view field. It is compared by identity
        // with the two buttons.
        if (view == btnTour) {
            // Marks the coming return from the tour so that onResume does not fetch again.
            isShare = true;
            linearLayout.setVisibility(View.GONE);

            PrefManager prefManager = new PrefManager(getActivity());
            prefManager.setFirstTimeLaunch(true);
            startActivity(new Intent(getActivity(), WelcomeActivityNotification.class));
        }
        else if (view == btnShare) {
            isShare = true;
            linearLayout.setVisibility(View.GONE);

            int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                // The screenshot starts from the clicked button's root view, so it covers the
                // whole window, not just the button.
                bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(view);
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("image/jpeg");
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "title");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // The bitmap is written into a new MediaStore image entry and that entry's Uri is
                // shared. If writing fails, the error is printed and no chooser is started.
                Uri uri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try {
                    OutputStream outstream;
                    outstream = getActivity().getContentResolver().openOutputStream(uri);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                    outstream.close();
                } catch (Exception e) {
                    System.err.println(e.toString());
                    return;
                }

                i.putExtra(Intent.EXTRA_STREAM, uri);

                startActivity(Intent.createChooser(i, "Share Image"));
            } else {
                // Below API 23 permissions are granted at install time, so this branch requests
                // nothing and the click has no effect.
                if (Build.VERSION.SDK_INT >= 23) {
                    requestPermissions(
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_READ_PERMISSION_REQUEST_CODE);
                    }
                }
            }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // The share flow runs again once the permission is granted. It screenshots from btnShare
        // because no clicked view is passed here, and btnShare has the same root. Any other
        // request code, an empty result or a denial opens the settings dialog instead.
        if (requestCode == MY_READ_PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            bitmap = ScreenShott.getInstance().takeScreenShotOfRootView(btnShare);
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("image/jpeg");
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "title");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try {
                OutputStream outstream;
                outstream = getActivity().getContentResolver().openOutputStream(uri);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                outstream.close();
            } catch (Exception e) {
                System.err.println(e.toString());
                return;
            }

            i.putExtra(Intent.EXTRA_STREAM, uri);

            startActivity(Intent.createChooser(i, "Share Image"));
        } else {
            showSettingsDialog();
        }
    }

    /**
     * Shown after the permission is refused. The positive button opens this app's settings page,
     * and Cancel only closes the dialog.
     */
    public void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }

    // navigating user to app settings
    private void openSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package Uri aims the system details screen at this app, not at the settings list.
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    //show dialog for delete notification
    public void showData() {

        try {
            // adapterNotifications is set only after showDataWithProgress has drawn a non-empty
            // list. A null adapter, or any other exception, is printed by the catch below and no
            // dialog appears.
            List<NotificationModel> listNotification = adapterNotifications.getSelectedNotification();

            if (listNotification == null || listNotification.isEmpty())
                return;
            else {
                final List<String> notificationID = new ArrayList<>();
                for (int i = 0; i < listNotification.size(); i++) {
                    NotificationModel obj = listNotification.get(i);
                    // Items are filtered again by isSelected. If none pass, the id list stays
                    // empty and the user is asked to select one.
                    if (obj.isSelected()) {
                        notificationID.add(obj.getNotificationId().toString());
                    }
                }
                if (notificationID.size() == 0) {
                    ToastMessages.showMessage(getActivity(), "Please select any notification.");
                }
                else {

                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Do you want to delete selected notifications?");
                    builder.setTitle("Alert");
                    builder.setCancelable(true);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            // Each selected id is deleted from the database one by one. This
                            // handler does not redraw the list on screen.
                            for(int i2 = 0; i2< notificationID.size(); i2++)
                            {
                                String id = notificationID.get(i2);
                                tracerDatabase.deleteNotification(id);
                            }
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.create().show();

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Tooltip toggled by the wifi menu item; each newly shown tooltip replaces the one stored
     * here.
     */
    Tooltip mTooltip;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.wifi:

                {
                    // After onCreateView, netWorkStatus always holds 100 or 101, so the tooltip
                    // logic runs both when connected and when not.
                    if (netWorkStatus == 101 || netWorkStatus == 100)
                    {
                       if(utilsSessionManagerGroup!=null) {

                           // A tooltip without text is built once, so mTooltip is never null for
                           // the isShowing checks below.
                           if (mTooltip == null) {
                               ActionMenuItemView view = (ActionMenuItemView) this.getActivity().findViewById(R.id.wifi);
                               Tooltip.Builder builder = new Tooltip.Builder(view, R.style.Tooltip)
                                       .setDismissOnClick(true)
                                       .setGravity(Gravity.BOTTOM)
                                       .setCancelable(true)
                                       .setDismissOnClick(true);
                               mTooltip = builder.build();
                           }
                           // Each tap toggles. A showing tooltip is dismissed; otherwise a new one
                           // anchored below the wifi item shows the last group status time, or
                           // "Not updated yet" when none exists.
                           if (utilsSessionManagerGroup.lastGroupStatus() != null) {
                               if (mTooltip.isShowing()) {
                                   mTooltip.dismiss();
                               }
                               else {
                                   ActionMenuItemView view = (ActionMenuItemView) this.getActivity().findViewById(R.id.wifi);
                                   mTooltip = new Tooltip.Builder(view, R.style.Tooltip)
                                           .setDismissOnClick(true)
                                           .setGravity(Gravity.BOTTOM)
                                           .setText("Last Updated - " + utilsSessionManagerGroup.lastGroupStatus())
                                           .show();
                               }
                           }
                           else
                           {
                               if (mTooltip.isShowing()) {
                                   mTooltip.dismiss();
                               }
                               else {
                                   ActionMenuItemView view = (ActionMenuItemView) this.getActivity().findViewById(R.id.wifi);
                                   mTooltip = new Tooltip.Builder(view, R.style.Tooltip)
                                           .setDismissOnClick(true)
                                           .setGravity(Gravity.BOTTOM)
                                           .setText("Not updated yet")
                                           .show();
                               }
                           }
                       }
                    }
                    break;
                }
        }

        // The wifi case breaks out of the switch, so every item, including wifi, also reaches the
        // superclass handler.
        return super.onOptionsItemSelected(item);
    }

    private void setActionIcon(boolean isInternetConnection) {
    }

    public void getConnectionStatus(int connectionStatus) {
        // Example: 100 stores 100 and passes true to setActionIcon, 101 stores 101 and passes
        // false, and any other code, such as 7, changes nothing.
        if (connectionStatus == 100) {
            netWorkStatus = 100;
            setActionIcon(true);
        } else if (connectionStatus == 101) {
            netWorkStatus = 101;
            setActionIcon(false);
        }
    }

    @Override
    public void onResume() {
        // Six receivers are registered here and removed in onPause. The two lists must match,
        // because unregistering a receiver that is not registered throws IllegalArgumentException.
        getActivity().registerReceiver(broadcastReceiverHideShare, new IntentFilter("HIDE_SHARE"));
        getActivity().registerReceiver(emptyNofication, new IntentFilter("NO_NOTI"));
        getActivity().registerReceiver(broadcastReceiverLiveNotification, new IntentFilter("NOTE"));
        getActivity().registerReceiver(receiver, intentFilter);
        getActivity().registerReceiver(broadcastReceiverShare, new IntentFilter("SHARE_DATA"));
        getActivity().registerReceiver(receiverDB, new IntentFilter("DELETE_NOTE"));

        // checkOnResume is 0 only on this instance's first resume, which is skipped because
        // onCreateView has just fetched. Later resumes fetch when online, unless isShare is set;
        // in that case the flag is only cleared.
        if(checkOnResume !=0)
        {
            if(isShare == false)
            {
                if(cd.isConnectingToInternet())
                {
                    if(sharePreferenceNotificationId.getLastMessageID()!=null)
                    {
                        String msgID =  sharePreferenceNotificationId.getLastMessageID();
                        getNotificationFromApi(msgID);
                    }
                    else {
                        String msgID = "0";
                        getNotificationFromApi(msgID);
                    }
                }
            }
            else {
                isShare = false;
            }
        }
        checkOnResume++;
        super.onResume();
    }

    @Override
    public void onPause() {
        getActivity().unregisterReceiver(broadcastReceiverHideShare);
        getActivity().unregisterReceiver(emptyNofication);
        getActivity().unregisterReceiver(broadcastReceiverLiveNotification);
        getActivity().unregisterReceiver(receiver);
        getActivity().unregisterReceiver(broadcastReceiverShare);
        getActivity().unregisterReceiver(receiverDB);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Stops the NoNet monitor started in onCreateView, so it stops calling back into this
        // fragment.
        netMonitor.stop();
        super.onDestroyView();
        // Cleared only while it still points at this instance, so a newer view that has already
        // replaced it keeps its reference.
        if (tracerNotification == this) {
            tracerNotification = null;
        }
    }
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Shows a toast and records 100 or 101, the same codes the other connectivity paths use.
        if (isConnected)
        {
            ToastMessages.showMessage(getActivity(),"Network is available");
            getConnectionStatus(100);
        } else
            {
                ToastMessages.showMessage(getActivity(),"Network not available");
                getConnectionStatus(101);
        }
    }

    public void showNotification(String response)
    {
        arrayListJsonNotiCount = new ArrayList<>();
        JSONObject jsonResp = null;
        try {
            jsonResp = new JSONObject(response);
            System.out.println("Json Response is :" + response.toString());
            // Only a reply with r equal to 1 and s equal to 0 is stored. Any other pair leaves
            // both the database and the screen unchanged.
            int result = jsonResp.getInt("r");
            int sts = jsonResp.getInt("s");

            if(result == 1 && sts == 0 )
            {
                JSONObject prop = jsonResp.getJSONObject("p");
                // Entries are read from p.arr_data. Each entry must carry rec_id and msg, or
                // getString throws and the catch below handles it.
                JSONArray notiArray = prop.getJSONArray("arr_data");
                for (int i = 0; i < notiArray.length(); i++) {
                    JSONObject c = (JSONObject) notiArray.get(i);
                    Date currentTime = Calendar.getInstance().getTime();
                    SimpleDateFormat myformat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                    String CurrentTimeStamp = myformat.format(currentTime);
                    // Only the first entry of each response can become the stored last message id,
                    // and only when resetPreviousMsgID() returns true. Later entries never move
                    // it. That stored id is what retrieveNotifications, onResume and the NOTE
                    // receiver send on their next request.
                    if (i == 0 && sharePreferenceNotificationId.resetPreviousMsgID()) {
                        String msgID = c.getString("rec_id");
                        sharePreferenceNotificationId.createMessageId(msgID);
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("count_id", String.valueOf(i));
                    map.put("recId", c.getString("rec_id"));
                    map.put("msg", c.getString("msg"));
                    arrayListJsonNotiCount.add(map);
                }
                int countBadge = 0;

                // At most 200 entries of a single response are stored. With 250 entries countBadge
                // is 200 and the last 50 are skipped; with 30 entries it is 30.
                if(arrayListJsonNotiCount.size() >= 200)
                {
                    countBadge = 200;
                }
                else
                {
                    countBadge = arrayListJsonNotiCount.size();
                }

                // keep at most 200 notifications stored, dropping the oldest first
                for (int iCount = 0; iCount < countBadge; iCount++) {
                    HashMap<String, String> notification = arrayListJsonNotiCount.get(iCount);
                    boolean responseVal = false;
                    // The table is read again in ascending order for each entry, so every pass
                    // sees the row just added. With 200 rows stored, the first row of that list is
                    // deleted before each insert, so 200 stored plus 3 new still leaves 200.
                    List<NotificationModel> listNotification = tracerDatabase.getNotificationFromDatabase("ASC");
                    if(listNotification.size() < 200)
                    {
                        tracerDatabase.addNotification(notification.get("msg"), notification.get("recId"));
                    }
                    else {
                        responseVal = deleteEntryFromDb(0,listNotification);
                        if(responseVal == true)
                        {
                            tracerDatabase.addNotification(notification.get("msg"), notification.get("recId"));
                        }
                    }
                }
                // The list is redrawn only after all inserts. A JSONException skips the redraw,
                // while any other exception redraws from what was stored so far.
                getNotification();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            getNotification();
        }
    }
    /**
     * Always returns true; the caller's check never fails on its own. iCount must be a valid index
     * into listNotification. Otherwise get() throws, and showNotification's general catch stops
     * the loop and then refreshes the list.
     */
    public boolean deleteEntryFromDb(int iCount, List<NotificationModel> listNotification)
    {
        NotificationModel notes = listNotification.get(iCount);
        String id = String.valueOf(notes.getNotificationId());
        tracerDatabase.deleteNotification(id);
        return true;
    }
    public void getNotification() {

        // Read in descending order for display, while showNotification reads in ascending order
        // when trimming.
        listNotification = tracerDatabase.getNotificationFromDatabase("DESC");

        // Both branches hide the progress bar and redraw the list; only the visibility of the
        // empty-state text differs.
        if (listNotification.size() == 0) {
            textViewCountNotification.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            showDataWithProgress(listNotification);
        }
        else {
            textViewCountNotification.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            showDataWithProgress(listNotification);
        }
    }
    public void showDataWithProgress(List<NotificationModel> listNotification)
    {
        int sizeNotif = listNotification.size();
        // An empty list hides the list and both delete controls. Otherwise they are shown and a
        // new adapter is built on this list, with this fragment passed in.
        if (sizeNotif == 0) {
            rv_notification.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
            layoutDelete.setVisibility(View.GONE);
        } else {
            rv_notification.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.VISIBLE);
            layoutDelete.setVisibility(View.VISIBLE);
            Log.e("Notification List Size", "" + listNotification.size());

            // The layout manager state is saved and restored at once, before the new adapter is
            // attached.
            recyclerViewState = rv_notification.getLayoutManager().onSaveInstanceState();
            rv_notification.getLayoutManager().onRestoreInstanceState(recyclerViewState);

            adapterNotifications = new AdapterNotifications(getActivity(), listNotification, this);
            adapterNotifications.notifyDataSetChanged();
            rv_notification.setAdapter(adapterNotifications);
        }
    }
    /**
     * Each SHARE_DATA broadcast flips the date bar between shown and hidden.
     */
    BroadcastReceiver broadcastReceiverShare = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (linearLayout.isShown()) {
                linearLayout.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Counts onResume calls on this instance; only the value 0 is treated specially.
     */
    int checkOnResume = 0;
    /**
     * HIDE_SHARE only ever hides the date bar; it never shows it.
     */
    BroadcastReceiver broadcastReceiverHideShare = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (linearLayout.isShown()) {
                linearLayout.setVisibility(View.GONE);

            }
        }
    };
    /**
     * NO_NOTI hides the progress bar and shows the empty text only when the database holds no
     * rows. The list itself is not redrawn.
     */
    BroadcastReceiver emptyNofication = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            progressBar.setVisibility(View.GONE);
            List<NotificationModel> listUpdateNotification = tracerDatabase.getNotificationFromDatabase("DESC");
            if (listUpdateNotification.size() == 0) {
                textViewCountNotification.setVisibility(View.VISIBLE);

            }

        }
    };
    /**
     * Registered with the CONNECTIVITY_CHANGE filter in onResume. It checks connectivity again
     * through ConnectionDetector instead of reading the intent's extras.
     */
    private class MyNetworkStatusReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            boolean isConnectedToInternet = cd.isConnectingToInternet();
            if(action.equals(CONNECTIVITY_ACTION) )
            {
                if (isConnectedToInternet) {
                    getConnectionStatus(100);
                } else {
                    getConnectionStatus(101);
                }
            }

        }
    }
    BroadcastReceiver broadcastReceiverLiveNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // NOTE triggers a fetch only when online, starting after the stored last message id.
            if(cd.isConnectingToInternet()) {
                if (sharePreferenceNotificationId.getLastMessageID() != null) {
                    String msgID = sharePreferenceNotificationId.getLastMessageID();
                    getNotificationFromApi(msgID);
                } else {
                    String msgID = "0";
                    getNotificationFromApi(msgID);
                }

            }

        }
    };
    /**
     * DELETE_NOTE reads the table again and redraws the list.
     */
    BroadcastReceiver receiverDB = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getNotification();
        }
    };
    /**
     * Like receiverDB, it redraws the list from the database on each broadcast it receives.
     */
    BroadcastReceiver broadcastReceiverDeleteNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getNotification();
        }
    };
}
