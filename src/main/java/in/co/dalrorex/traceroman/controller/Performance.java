/*
 * Hosts the dashboard's bottom navigation and swaps FragmentDailyPerformance or
 * FragmentAveragePerformance into R.id.frame_layout of the host activity. When
 * utilsTabs.resetTabStatus() returns true, choosing a tab stores its number, "1" or "2",
 * broadcasts TAB_CHANGE locally with that number, and sets the DashBoard title and network icon,
 * so the host activity must be a DashBoard. onCreateView also publishes the instance in a static
 * field that onDestroyView clears.
 */
package in.co.dalrorex.traceroman.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.database.TracerDatabaseOperations;
import in.co.dalrorex.traceroman.internet_connection.UtilsConnectivityReceiver;
import in.co.dalrorex.traceroman.model.ModelOverAllPerformance;
import in.co.dalrorex.traceroman.shared_preference.UtilsTabs;
import in.co.dalrorex.traceroman.volley.TracerRequestListener;

import java.util.HashMap;
import java.util.List;

public class Performance extends Fragment implements UtilsConnectivityReceiver.ConnectivityReceiverListener {

    public TracerDatabaseOperations tracerDatabaseOperations;
    TracerRequestListener tracerRequestListener;
    UtilsTabs utilsTabs;
    private View view;
    BottomNavigationView bottomNavigationView;
    private TracerDatabase tracerDatabase;
    public HashMap<String, String> hashMapLoginDetails;
    HashMap<String, String> hashMapOverAllPerformance;

    /**
     * Cleared in onDestroyView only while it still points to this instance, so a newer fragment
     * that has already replaced it keeps its reference.
     */
    public static Performance instanceOfPerfromance;
    private List<ModelOverAllPerformance> listmodelOverAllPerformance;
    private Context globalContext = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_perforance, container, false);

        tracerRequestListener = new TracerRequestListener();
        utilsTabs = new UtilsTabs(getActivity());
        tracerDatabase = new TracerDatabase(getActivity());
        instanceOfPerfromance = this;
        tracerDatabaseOperations = new TracerDatabaseOperations();

        globalContext = getActivity();

        bottomNavigationView = view.findViewById(R.id.navigation);

        // On first view, tab "1" is recorded under the same resetTabStatus condition the listener
        // uses, but no TAB_CHANGE broadcast is sent here.
        if (utilsTabs.resetTabStatus()) {
            utilsTabs.createSelectedTabs("1");
            ((DashBoard) getActivity()).setActionBarTitle("Dashboard - Today");
            ((DashBoard) getActivity()).setNetIcon();
        }

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {


                Fragment selectedFragment = null;
                switch (item.getItemId()) {

                    case R.id.idOverAllPerformance:
                        selectedFragment = FragmentDailyPerformance.newInstance();

                        if (utilsTabs.resetTabStatus()) {
                            utilsTabs.createSelectedTabs("1");

                            // The broadcast reaches only receivers in this app registered locally
                            // for TAB_CHANGE, and the TAB extra carries the same number just
                            // stored.
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("TAB_CHANGE").putExtra("TAB", "1"));
                            ((DashBoard) getActivity()).setActionBarTitle("Dashboard - Today");
                            ((DashBoard) getActivity()).setNetIcon();
                        }
                        break;
                    case R.id.idGroupPerformance:
                        selectedFragment = FragmentAveragePerformance.newInstance();
                        if (utilsTabs.resetTabStatus()) {
                            utilsTabs.createSelectedTabs("2");
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("TAB_CHANGE").putExtra("TAB", "2"));
                            ((DashBoard) getActivity()).setActionBarTitle("Dashboard - This Month");
                            ((DashBoard) getActivity()).setNetIcon();
                        }
                        break;


                }

                // Replaces whatever fragment is in frame_layout; returning true marks the tapped
                // item as selected.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_layout, selectedFragment);
                transaction.commit();
                return true;
            }
        });

        // The daily fragment is shown at start unless the activity is finishing, and item 0 is
        // checked so the bar matches it.
        if (!getActivity().isFinishing()) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_layout, FragmentDailyPerformance.newInstance());
            transaction.commit();
        }

        bottomNavigationView.getMenu().getItem(0).setChecked(true);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Compares against this instance so that a view destroyed after a newer fragment took over
        // does not clear the newer reference.
        if (instanceOfPerfromance == this) {
            instanceOfPerfromance = null;
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Only a connected state is logged; losing the connection does nothing here.
        if (isConnected) {
            Log.e("TAG", "nettt available rrrr performance");
        }

    }

}
