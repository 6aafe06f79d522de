/*
 * Lists vehicles inside a host activity and lets the user narrow the list by vehicle number.
 * getVehicleByStatus reads the per-group filter settings, seeding them on first use. It builds
 * vehicle rows from the Singleton cache when both its vehicle and group lists are filled, and from
 * the database otherwise. setUpClusterer turns those rows into ModelVehicle objects in the list
 * field and binds a fresh AdapterShowPathVehicle. The search listener filters that field, so it
 * always searches the latest load, and the static sh_path_serch_veh_Activity is passed to every
 * adapter built here.
 */
package in.co.dalrorex.traceroman.controller;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.co.dalrorex.traceroman.Adapter.AdapterShowPathVehicle;
import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.app.Singleton;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.model.ModelGroup;
import in.co.dalrorex.traceroman.model.ModelGroupEventEdit;
import in.co.dalrorex.traceroman.model.ModelSetting;
import in.co.dalrorex.traceroman.model.ModelVehicle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class showpathVehicle_Fragment extends Fragment {

    private RecyclerView recyclerView;

    private Toolbar toolbar;

    private SearchView searchVehicle;

    private TextView textViewNoData;

    androidx.appcompat.widget.SearchView searchView=null;

    AdapterShowPathVehicle adapterFuelVehicle;

    /**
     * Static and set by newInstance and on attach, then passed to every adapter. Cleared on
     * detach when it still holds this fragment's host.
     */
    public static ShowPath_search_Veh sh_path_serch_veh_Activity;

    private TracerDatabase tracerDatabase;

    /**
     * Holds the result of the last setUpClusterer call and is rebuilt on each load. The search
     * listener filters this list but never changes it.
     */
    List<ModelVehicle> list;
    List<HashMap<String, String>> listVehicle ;
    LinearLayout linear,searchLayout;
    ProgressBar progress;
    List<ModelGroupEventEdit> listEnableGroup;
    List<ModelGroupEventEdit> listEditGroup;

    FrameLayout frameLayout;


    /**
     * Stores the given activity in the static field before the fragment is attached. onAttach
     * overwrites it with the actual host if that host is a ShowPath_search_Veh.
     */
    public static   showpathVehicle_Fragment newInstance(ShowPath_search_Veh sh_path_serch_veh_Activitys){
        showpathVehicle_Fragment fragment = new showpathVehicle_Fragment();
        sh_path_serch_veh_Activity=sh_path_serch_veh_Activitys;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host of any other type leaves the field as newInstance set it.
        if (context instanceof ShowPath_search_Veh) {
            sh_path_serch_veh_Activity = (ShowPath_search_Veh) context;
        }
    }

    @Override
    public void onDetach() {
        if (sh_path_serch_veh_Activity != null && sh_path_serch_veh_Activity == getActivity()) {
            sh_path_serch_veh_Activity = null;
        }
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Initializing view
        View view =inflater.inflate(R.layout.fragment_showpath_vehicle_, container, false);

        // Initializing recyclerView
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Initializing TextView
        textViewNoData = (TextView) view.findViewById(R.id.no_data);
        tracerDatabase = new TracerDatabase(getActivity());
        listVehicle = Singleton.getInstance().getListOfHashMapVehicle();
        // Initializing Toolbar
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbarEventVehicle);
        toolbar.setTitle(getResources().getString(R.string.txt_search_vehicle));
        progress = (ProgressBar)view.findViewById(R.id.progress);
        searchVehicle = (SearchView) view.findViewById(R.id.search);
        // Expanded from the start so the query field is ready, but the whole search row stays
        // hidden until setUpClusterer finds at least one vehicle.
        searchVehicle.setIconified(false);
        searchVehicle.setQueryHint(this.getActivity().getResources().getString(R.string.txt_search_vehicle));
        searchLayout = (LinearLayout)view.findViewById(R.id.searchLayout);
        searchLayout.setVisibility(View.GONE);

        // The close button belongs to the platform SearchView layout and has no constant, so its
        // id is looked up by name at run time.
        int searchCloseButtonId = searchVehicle.getContext().getResources()
                .getIdentifier("android:id/search_close_btn", null, null);
        ImageView closeButton = (ImageView) searchVehicle.findViewById(searchCloseButtonId);
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the query also fires onQueryTextChange with empty text.
                // getVehicleByStatus("") then rebuilds the full, unfiltered list from storage.
                searchVehicle.setQuery("", true);
                getVehicleByStatus("");
            }
        });

        searchVehicle.setOnQueryTextListener(onQueryextListener);
        // Initial load with an empty status, which keeps every vehicle.
        getVehicleByStatus("");

        return view;
    }

    /**
     * Loads the vehicles of the enabled groups and passes them to setUpClusterer, with
     * vehicleStatus as its filter. With no groups in the database nothing is loaded and the views
     * keep their current state.
     */
    public void  getVehicleByStatus(String vehicleStatus)
    {
        List<ModelGroup> groupId = tracerDatabase.getGroupNameWithId();

        if(groupId!=null && !groupId.isEmpty())
        {
            int ck = tracerDatabase.getCountGroupAndFilterStatus();
            // The first time the group filter table is empty, it is seeded with every group's id
            // and name. Later calls reuse the stored rows.
            if (ck==0)
            {
                for(int i = 0 ; i<groupId.size(); i++)
                {
                    ModelGroup modelGroup = groupId.get(i);
                    tracerDatabase.addGroupAndFilterStatus(modelGroup.getStrGroupID(),modelGroup.getStrGroupName());
                }
            }
            List filterGroup = tracerDatabase.getFilterGroup();
            // These are two parallel lists: enableGroupId.get(i) and enableGroupStatus.get(i) come
            // from the same filter row, so they must stay in step.
            ArrayList<String> enableGroupId = new ArrayList<>();
            ArrayList<String> enableGroupStatus = new ArrayList<>();
            for(int j =0;j<filterGroup.size();j++)
            {
                ModelSetting modelSetting = (ModelSetting) filterGroup.get(j);


                enableGroupId.add(modelSetting.getGroupId());

                enableGroupStatus.add(modelSetting.getGroupStatus());
            }
            // The cache is used only when both the vehicle and the group lists are non-empty;
            // otherwise positions and statuses come from the database. The casts below require the
            // cache to hold ArrayList instances.
            if(Singleton.getInstance().getListOfHashMapVehicle()!=null && !Singleton.getInstance().getListOfHashMapVehicle().isEmpty() && Singleton.getInstance().getListOfHashMapGroup()!=null && !Singleton.getInstance().getListOfHashMapGroup().isEmpty())
            {
                Log.e("TAG","if singleton shop vehicle");
                ArrayList<HashMap<String,String>> listStatusColor = (ArrayList<HashMap<String, String>>) Singleton.getInstance().getListOfHashMapVehicle();
                ArrayList<HashMap<String,String>> ALLarraylist = (ArrayList<HashMap<String,String>>) Singleton.getInstance().getListOfHashMapGroup();
                ArrayList<HashMap<String,String>> sendToAdapter =  tracerDatabase.getLatitudeLongitudeDirectionColor(listStatusColor,enableGroupId,enableGroupStatus,ALLarraylist);
                setUpClusterer(sendToAdapter,vehicleStatus);

            }
            else
            {

                Log.e("TAG","else singleton shop vehicle");
                ArrayList<HashMap<String,String>> home_list_db =tracerDatabase.getLatitudeLongitudeDirectionFromDbWithStatus(enableGroupId, enableGroupStatus);
                setUpClusterer(home_list_db,vehicleStatus);

            }
        }
    }
    // Method to search vehicle from search view
    SearchView.OnQueryTextListener onQueryextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit to the SearchView's default handling. Filtering
            // happens as the text changes instead.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String query) {
            try
            {
                Log.e("tag","check");
                // Matching is a case-insensitive substring test on the vehicle number, so "mh12"
                // matches "MH12AB1234". An empty query matches every vehicle.
                query = query.toLowerCase();
               ArrayList<ModelVehicle> list1 = new ArrayList<>();
                // Before the first non-empty load there is nothing to filter, and the views are
                // left alone.
                if(list!=null && !list.isEmpty())
                {
                    for (int j = 0; j < list.size(); j++) {

                        String vehicleName = list.get(j).getVehicleNo().toLowerCase();
                        if(vehicleName.contains(query))
                        {
                            list1.add(list.get(j));
                            textViewNoData.setVisibility(View.GONE);
                        }
                    }


                    // With no match, the list is hidden and textViewNoData is shown with whatever
                    // text it currently holds.
                    if(list1.size()==0)
                    {
                        recyclerView.setVisibility(View.GONE);
                        textViewNoData.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        // A new adapter is built from the matches on each change while the full
                        // list field stays untouched, so deleting characters widens the result
                        // again.
                        adapterFuelVehicle = new AdapterShowPathVehicle(getActivity(), list1,sh_path_serch_veh_Activity);
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setAdapter(adapterFuelVehicle);
                        textViewNoData.setVisibility(View.GONE);
                    }
                }

            }catch (Exception e){
                // Any failure while filtering, such as a vehicle without a number, is printed and
                // ends this pass; true is still returned.
                e.printStackTrace();
            }

            return true;
        }
    };
    /**
     * Replaces list with ModelVehicle objects built from the given rows. An empty vehicleStatus
     * keeps every row; any other value keeps only rows whose "tplVehicleStatus" equals it. For
     * example, rows with statuses "1", "2" and "1" and the filter "1" give two vehicles. When
     * filtering, every row must contain "tplVehicleStatus", or equals is called on null.
     */
    public void setUpClusterer(ArrayList<HashMap<String,String>> listStatusColor, String vehicleStatus)
    {
         list = new ArrayList<>();

        if (listStatusColor != null && !listStatusColor.isEmpty()) {
            for (int k = 0; k < listStatusColor.size(); k++) {
                HashMap<String, String> hashMap = listStatusColor.get(k);

                if (vehicleStatus.equals("")) {
                    ModelVehicle modelVehicle = new ModelVehicle();
                    modelVehicle.setVehicleColor(hashMap.get("tplStatusColor"));
                    modelVehicle.setVehicleNo(hashMap.get("tplVehicleNumber"));
                    modelVehicle.setVehicleLatitude(hashMap.get("tplVehicleLatitude"));
                    modelVehicle.setVehicleLongitude((hashMap.get("tplVehicleLongitude")));
                    modelVehicle.setVehicleLocationString(hashMap.get("tplLocationStering"));
                    modelVehicle.setGpsStatus(hashMap.get("tplGpsStatus"));
                    modelVehicle.setVehicleStatusString(hashMap.get("tplStatusString"));
                    modelVehicle.setVehicleDriverName(hashMap.get("tplDriverName"));

                     modelVehicle.setDrvMobNo(hashMap.get("tlpDriverMobNo"));
                    modelVehicle.setVehicleId(hashMap.get("tplVehicleId"));


                    list.add(modelVehicle);
                }
                else if (hashMap.get("tplVehicleStatus").equals(vehicleStatus)) {
                    ModelVehicle modelVehicle = new ModelVehicle();
                    modelVehicle.setVehicleColor(hashMap.get("tplStatusColor"));
                    modelVehicle.setVehicleNo(hashMap.get("tplVehicleNumber"));
                    modelVehicle.setVehicleLatitude(hashMap.get("tplVehicleLatitude"));
                    modelVehicle.setVehicleLongitude((hashMap.get("tplVehicleLongitude")));
                    modelVehicle.setVehicleLocationString(hashMap.get("tplLocationStering"));
                    modelVehicle.setGpsStatus(hashMap.get("tplGpsStatus"));
                    modelVehicle.setVehicleStatusString(hashMap.get("tplStatusString"));
                    modelVehicle.setVehicleDriverName(hashMap.get("tplDriverName"));

                    modelVehicle.setDrvMobNo(hashMap.get("tlpDriverMobNo"));

                    modelVehicle.setVehicleId(hashMap.get("tplVehicleId"));

                    list.add(modelVehicle);
                }
            }
        }
        // A non-empty result shows the search row and binds a new adapter. An empty result,
        // including a null or empty input, hides both search and list and shows the message to
        // enable groups.
        if(list!=null && !list.isEmpty()){

            searchLayout.setVisibility(View.VISIBLE);
            adapterFuelVehicle = new AdapterShowPathVehicle(getActivity(),list,sh_path_serch_veh_Activity);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(adapterFuelVehicle);
            textViewNoData.setVisibility(View.GONE);
        }else
        {
            searchLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            textViewNoData.setText("Please Enable Groups");
            textViewNoData.setVisibility(View.VISIBLE);
        }

    }

}
