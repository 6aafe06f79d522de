/*
 * Shows an About screen with underlined website and privacy-policy links, and keeps a wifi icon in
 * the toolbar in step with network reachability. Status reaches the icon along three paths: the
 * first ConnectionDetector check in onCreate, the NoNet monitor callback and the connectivity
 * broadcast receiver. All three go through getConnectionStatus, which stores the code in
 * netWorkStatus and swaps the icon. Tapping the icon toggles a tooltip with the last group status
 * from the session manager. Receivers are registered in onResume and removed in onPause, so they
 * only deliver while the screen is in the foreground.
 */
package in.co.dalrorex.traceroman.controller;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.keiferstone.nonet.Monitor;
import com.keiferstone.nonet.NoNet;
import com.tooltip.Tooltip;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.app.App;
import in.co.dalrorex.traceroman.common.SnackPopUpView;
import in.co.dalrorex.traceroman.common.ToastMessages;
import in.co.dalrorex.traceroman.internet_connection.ConnectionDetector;
import in.co.dalrorex.traceroman.internet_connection.UtilsConnectivityReceiver;
import in.co.dalrorex.traceroman.shared_preference.UtilsSessionManagerGroup;

public class About extends AppCompatActivity implements UtilsConnectivityReceiver.ConnectivityReceiverListener {
    private Toolbar toolbarAbout;
    private TextView textView;
    private TextView textViewprivacypolicy;
    private RelativeLayout relativeLayout;
    // 100 = network available, 101 = network not available
    int netWorkStatus;
    UtilsSessionManagerGroup utilsSessionManagerGroup;
    /**
     * Replaced each time a new tooltip is shown; setActionIcon dismisses it when the network comes
     * back.
     */
    Tooltip mTooltip;
    /**
     * Stays null until onCreateOptionsMenu runs, so a status reported during onCreate only sets
     * netWorkStatus and leaves the icon unchanged.
     */
    Menu mMenu;
    ConnectionDetector cd;
    /**
     * The only action added to intentFilter, and the action MyNetworkStatusReceiver checks for.
     */
    static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    IntentFilter intentFilter;
    MyNetworkStatusReceiver receiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        relativeLayout = (RelativeLayout) findViewById(R.id.layout_about);
        toolbarAbout = (Toolbar)findViewById(R.id.toolbar_about);
        setSupportActionBar(toolbarAbout);
        getSupportActionBar().setTitle(getResources().getString(R.string.txt_about));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        textView = (TextView) findViewById(R.id.websiteLink);
        textView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        textViewprivacypolicy =  (TextView) findViewById(R.id.privacypolicyurl);
        textViewprivacypolicy.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        utilsSessionManagerGroup = new UtilsSessionManagerGroup(About.this);
        cd = new ConnectionDetector(About.this);

        // Sets the status at once instead of waiting for the first monitor or broadcast event.
        if (cd.isConnectingToInternet()) {

            getConnectionStatus(100);

        } else {
            getConnectionStatus(101);
        }

        NoNet.check(About.this)
                .callback(new Monitor.Callback() {
                    @Override
                    public void onConnectionEvent(int status) {
                        // Any status the monitor reports is passed on as is; getConnectionStatus
                        // ignores values other than 100 and 101.
                        getConnectionStatus(status);
                    }
                }).start();

        // Only built here; registration happens in onResume so it follows the foreground
        // lifecycle.
        intentFilter = new IntentFilter();
        intentFilter.addAction(CONNECTIVITY_ACTION);
        receiver = new MyNetworkStatusReceiver();

    }

    /**
     * Shows an alert dialog when a broadcast with action NOTE carries a MSG string extra;
     * broadcasts without that extra are ignored.
     */
    BroadcastReceiver broadcastReceiverNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {

            if (intent.getStringExtra("MSG") != null) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(About.this);
                alertDialogBuilder.setTitle("Northwind Notification");
                alertDialogBuilder.setMessage(intent.getStringExtra("MSG"))
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int arg1) {
                                dialog.dismiss();

                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Kept so later status changes can reach the wifi item.
        mMenu = menu;
        inflater.inflate(R.menu.wifi_menu, menu);
        return true;

    }

    /**
     * Only 100 and 101 change state; any other code leaves both netWorkStatus and the icon as they
     * were. For example, a broadcast with no connection calls this with 101, stores 101 and shows
     * the not-available icon.
     */
    public void getConnectionStatus(int networkstatus) {
        if (networkstatus == 100) {
            netWorkStatus = 100;
            setActionIcon(true);
        } else if (networkstatus == 101) {
            netWorkStatus = 101;
            setActionIcon(false);
        }
    }

    /**
     * true shows the available icon and closes any open tooltip; false swaps the icon but leaves
     * an open tooltip up. Exceptions are caught and printed, so an icon update never reaches the
     * caller.
     */
    private void setActionIcon(boolean status) {
        try {
            if (mMenu != null) {
                MenuItem item = mMenu.findItem(R.id.wifi);
                if (mMenu != null) {
                    if (status) {
                        item.setIcon(R.drawable.ic_wifi_available);
                        if(mTooltip !=null){
                            mTooltip.dismiss();
                        }

                    } else {
                        item.setIcon(R.drawable.ic_wifi_not_available);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.wifi:
                if (netWorkStatus == 100 || netWorkStatus == 101) {
                    if (utilsSessionManagerGroup != null) {
                        // The first tap builds a tooltip with no text so that isShowing can be
                        // asked; a hidden tooltip is then replaced by a new one that is shown at
                        // once.
                        if (mTooltip == null)
                            mTooltip =
                                    new Tooltip.Builder((ActionMenuItemView) findViewById(R.id.wifi), R.style.Tooltip)
                                            .setDismissOnClick(true)
                                            .setGravity(Gravity.BOTTOM)
                                            .setCancelable(true)
                                            .setDismissOnClick(true)
                                            .build();
                        // A stored last status gives "Last Updated - " plus that value; without
                        // one the text says it has not been updated yet. Either way, a tap while
                        // it is showing dismisses it.
                        if (utilsSessionManagerGroup.lastGroupStatus() != null) {
                            if (mTooltip.isShowing()) {
                                mTooltip.dismiss();
                            } else {

                                mTooltip = new Tooltip.Builder((ActionMenuItemView) findViewById(R.id.wifi), R.style.Tooltip)
                                        .setDismissOnClick(true)
                                        .setGravity(Gravity.BOTTOM)
                                        .setText("Last Updated - " + utilsSessionManagerGroup.lastGroupStatus())
                                        .show();
                            }
                        } else {
                            if (mTooltip.isShowing()) {
                                mTooltip.dismiss();
                            } else {
                                mTooltip = new Tooltip.Builder((ActionMenuItemView) findViewById(R.id.wifi), R.style.Tooltip)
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
        // Runs for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Takes the clicked View, as a click handler does. It opens the website through a chooser when
     * ConnectionDetector reports a connection and shows a toast otherwise.
     */
    public void callwebsite(View v) {

        if (cd.isConnectingToInternet()) {
            Intent dial = new Intent();
            dial.setAction(Intent.ACTION_VIEW);
            dial.setData(Uri.parse("http://www.northwind.example/"));
            startActivity(Intent.createChooser(dial, "Complete Action Using"));
        } else {
            ToastMessages.showMessage(About.this, "Network not available");
        }
    }

    /**
     * Same flow as callwebsite, but opens the privacy-policy page.
     */
    public void callprivacyurl(View v) {

        if (cd.isConnectingToInternet()) {
            Intent dial = new Intent();
            dial.setAction(Intent.ACTION_VIEW);
            dial.setData(Uri.parse("http://northwind.example/Mobappprivacy.aspx"));
            startActivity(Intent.createChooser(dial, "Complete Action Using"));
        } else {
            ToastMessages.showMessage(About.this, "Network not available");
        }
    }

    @Override
    protected void onResume() {

        // Registered as not exported, so it only receives broadcasts sent from inside the app.
        ContextCompat.registerReceiver(this, broadcastReceiverNotification, new IntentFilter("NOTE"),
                ContextCompat.RECEIVER_NOT_EXPORTED);

        // Makes this activity receive onNetworkConnectionChanged while it is in the foreground.
        App.getInstance().setConnectivityListener(this);
        registerReceiver(receiver, intentFilter);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Removes both receivers registered in onResume; each unregister needs a matching earlier
        // register, so the two methods must stay paired.
        unregisterReceiver(broadcastReceiverNotification);
        unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected) {
            SnackPopUpView.showToast(About.this, relativeLayout, "Network is available");
        } else {
            SnackPopUpView.showToast(About.this, relativeLayout, "Network not available");
        }
    }
    /**
     * Checks reachability again through ConnectionDetector on each matching broadcast instead of
     * reading the intent's extras, then maps the result to 100 or 101.
     */
    private class MyNetworkStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            boolean netInfo = cd.isConnectingToInternet();

            if (action.equals(CONNECTIVITY_ACTION)) {

                if (netInfo==true) {

                    getConnectionStatus(100);

                } else {

                    getConnectionStatus(101);
                }



            }
        }
    }


}
