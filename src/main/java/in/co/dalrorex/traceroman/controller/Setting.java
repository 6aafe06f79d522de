/*
 * Lists the settings screens by label and opens the Activity at the same index when a row is
 * tapped. LABELS and SCREENS are parallel arrays read by position, so they must keep the same
 * length and order.
 */
package in.co.dalrorex.traceroman.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import in.co.dalrorex.traceroman.R;

/**
 * Drawer entry 7: a list of the settings screens. Each row opens one Activity.
 */
public class Setting extends Fragment {
    /**
     * String resources shown as rows, in list order; entry i opens SCREENS[i].
     */
    private static final int[] LABELS = {
            R.string.txt_title_homescreen,
            R.string.txt_vehicle_sts_color,
            R.string.txt_Change_Vehicle_Status,
            R.string.txt_event_notifi,
            R.string.txt_set_layer,
            R.string.txt_Set_Zoom_Level,
            R.string.txt_Set_Home_Location,
            R.string.txt_about};
    /**
     * Targets matched by index to LABELS; a row added here needs its label at the same position
     * there.
     */
    private static final Class<?>[] SCREENS = {
            homescreen_setting.class,
            VehicleStatusColor.class,
            VehicleStatusED.class,
            EventNotification.class,
            ClusterLayers.class,
            ClusterZoomLevel.class,
            EditHomeLocationZoom.class,
            About.class};

    /**
     * Public no-argument constructor that the framework calls when it recreates the fragment.
     */
    public Setting() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        ListView listSetting = (ListView) view.findViewById(R.id.list_setting);
        String[] labels = new String[LABELS.length];
        for (int i = 0; i < LABELS.length; i++) {
            // Labels are resolved when the view is created, so they follow the current locale.
            labels[i] = getString(LABELS[i]);
        }
        listSetting.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, labels));
        listSetting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // The tapped position indexes SCREENS directly, and the screen is started without
                // asking for a result.
                startActivity(new Intent(getActivity(), SCREENS[position]));
            }
        });
        return view;
    }
}
