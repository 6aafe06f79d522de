/*
 * Shows group performance rows for a date range kept in the "GroupPref" shared preferences, in a
 * RecyclerView with a group-name filter. On view creation it seeds the range with today if none is
 * stored and draws any rows cached in TracerDatabase. In every case it then asks
 * TracerRequestListener for fresh rows. Rows arriving in a "GROUP_PERFORMANCE" broadcast are
 * converted through TracerDatabase, kept in Singleton and drawn with a new adapter. The nested
 * date pickers write their pick into the activity's buttons, and Submit parses those button texts
 * back into the preferences before requesting again.
 */
package in.co.dalrorex.traceroman.controller;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.co.dalrorex.traceroman.Adapter.AdapterGroupPerformance;
import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.app.Singleton;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.database.TracerDatabaseOperations;
import in.co.dalrorex.traceroman.model.ModelOverAllPerformance;
import in.co.dalrorex.traceroman.volley.TracerRequestCreator;
import in.co.dalrorex.traceroman.volley.TracerRequestListener;
import in.co.dalrorex.traceroman.volley.TracerRequestManager;
import in.co.dalrorex.traceroman.volley.TracerResponseParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * One onClick serves the from, to and submit buttons, which it tells apart by reference.
 */
public class FragmentGroupPerformance extends Fragment implements View.OnClickListener {

    private View view;
    public Button btnFromDate, btnToDate, btnSubmit;
    private RecyclerView rvGroupPerformance;
    public AdapterGroupPerformance adapterGroupPerfromance;

    private ProgressBar progressBar;
    private TextView textHint;

    private SearchView searchViewGroup;
    public TracerRequestCreator jsonForRequest = null;
    public TracerResponseParser parseJson = null;

    public static FragmentGroupPerformance newInstance() {
        return new FragmentGroupPerformance();
    }

    /**
     * Both are set in onCreate, so onCreateView and the receivers depend on onCreate having run
     * first; the keys "tplfrmDate" and "tpltoDate" hold the range as dd-MM-yyyy text.
     */
    SharedPreferences prefGroup;
    SharedPreferences.Editor editorGroup;
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };
    /**
     * Zero is the value of Context.MODE_PRIVATE, so the preference file is opened private to the
     * app.
     */
    int PRIVATE_MODE = 0;

    /**
     * Clearing removes both range keys, so the next onCreateView seeds them with today again; the
     * buttons and rows already on screen are left as they are.
     */
    BroadcastReceiver broadcastResetDates = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            editorGroup.clear();
            editorGroup.commit();
        }
    };

    /**
     * Repeats the request for the stored range, and does nothing if either end is missing, for
     * example right after a reset.
     */
    BroadcastReceiver broadcastReceiverSendRequest = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (prefGroup.getString("tplfrmDate", null) != null && prefGroup.getString("tpltoDate", null) != null) {
                callGroupPerformance(prefGroup.getString("tplfrmDate", null), prefGroup.getString("tpltoDate", null));
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs after the fragment is attached, so getActivity() is available here.
        prefGroup = getActivity().getSharedPreferences("GroupPref", PRIVATE_MODE);
        editorGroup = prefGroup.edit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_group_performance, container, false);
        tracerDatabaseOperations = new TracerDatabaseOperations();

        btnFromDate = (Button) view.findViewById(R.id.btnFromDate);
        btnToDate = (Button) view.findViewById(R.id.btnToDate);
        btnSubmit = (Button) view.findViewById(R.id.btnSummit);
        // today is formatted once per view creation and is used only as the default range when
        // none is stored.
        Date c = new Date();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        sdf = df;
        today = df.format(c);

        progressBar = (ProgressBar) view.findViewById(R.id.progressOverAllPerformance);
        progressBar.setVisibility(View.GONE);
        searchViewGroup = (SearchView) view.findViewById(R.id.searchcoldroom);
        // Makes the keyboard's action key show Done.
        searchViewGroup.setImeOptions(EditorInfo.IME_ACTION_DONE);
        textHint = (TextView) view.findViewById(R.id.textHint);
        textHint.setVisibility(View.VISIBLE);
        tracerDatabase = new TracerDatabase(getActivity());
        tracerRequestListener = new TracerRequestListener();
        btnFromDate.setOnClickListener(this);

        // Clicking the collapsed search view expands it for typing and hides the hint text that
        // sits over it.
        searchViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchViewGroup.setIconified(false);
                textHint.setVisibility(View.INVISIBLE);
            }
        });

        // Looks up the platform SearchView's close button by resource name so its click handling
        // can be replaced below.
        int closeButtonId = searchViewGroup.getContext().getResources()
                .getIdentifier("android:id/search_close_btn", null, null);
        ImageView closeButton = (ImageView) searchViewGroup.findViewById(closeButtonId);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setQuery with an empty string fires onQueryTextChange, which hides the hint and
                // redraws the full list, so the hint must be made visible after this call.
                searchViewGroup.clearFocus();
                searchViewGroup.setQuery("", true);
                textHint.setVisibility(View.VISIBLE);
            }
        });


        rvGroupPerformance = (RecyclerView) view.findViewById(R.id.rv_groupPerformance);
        // Cached rows from the local database, drawn at once below if there are any.
        listmodelGroupPerformance = tracerDatabase.getGroupPerformance();
        // This seeds both ends with today on first use or after a reset; commit writes
        // synchronously, so the reads just below see the new values.
        if (prefGroup.getString("tplfrmDate", null) == null && prefGroup.getString("tpltoDate", null) == null) {

            editorGroup.putString("tpltoDate", today);
            editorGroup.putString("tplfrmDate", today);
            editorGroup.commit();
        }
        // The "From :" and "To :" prefixes matter, because Submit takes the text after the first
        // colon as the date.
        btnFromDate.setText("From :" + prefGroup.getString("tplfrmDate", null));
        btnToDate.setText("To :" + prefGroup.getString("tpltoDate", null));
        // Both branches send a request; the cached rows are drawn first only so the list is not
        // empty while the request runs.
        if (listmodelGroupPerformance.size() == 0) {

            callGroupPerformance(prefGroup.getString("tplfrmDate", null), prefGroup.getString("tpltoDate", null));

        } else {
            getGroupPerform(listmodelGroupPerformance);
            callGroupPerformance(prefGroup.getString("tplfrmDate", null), prefGroup.getString("tpltoDate", null));
        }

        // The filter listener is attached after the first draw.
        searchViewGroup.setOnQueryTextListener(listener);
        btnToDate.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        // Each receiver is registered here and unregistered in onPause, so they only run while the
        // fragment is resumed; RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from
        // reaching them.
        ContextCompat.registerReceiver(getActivity(), broadcastReceiver, new IntentFilter("OVERLLPER"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), broadCastListOfHashMap, new IntentFilter("GROUP_PERFORMANCE"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), broadcastResetDates, new IntentFilter("RESETDATE"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), broadcastReceiverSendRequest, new IntentFilter("SEND_REQUEST"), ContextCompat.RECEIVER_NOT_EXPORTED);
        super.onResume();
    }

    @Override
    public void onPause() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this list must match the four registrations in onResume.
        getActivity().unregisterReceiver(broadcastReceiver);
        getActivity().unregisterReceiver(broadCastListOfHashMap);
        getActivity().unregisterReceiver(broadcastResetDates);
        getActivity().unregisterReceiver(broadcastReceiverSendRequest);
        super.onPause();
    }

    /**
     * This converts the raw rows to models, keeps the raw list in Singleton, and redraws. It
     * hides the progress bar after a non-empty result.
     */
    public void getGroupPerformance(ArrayList<HashMap<String, String>> listOfHashMapPerformance) {

        progressBar.setVisibility(View.GONE);
        listmodelGroupPerformance = tracerDatabase.getGroupPerformanceFromJson(listOfHashMapPerformance);
        Singleton.getInstance().setListOfHashMapGroupPerformance(listOfHashMapPerformance);
        getGroupPerform(listmodelGroupPerformance);

    }

    /**
     * Each call builds a new layout manager and adapter instead of updating the old one, which
     * also makes the list visible again after Submit hid it.
     */
    public void getGroupPerform(List<ModelOverAllPerformance> listModel) {
        rvGroupPerformance.setVisibility(View.VISIBLE);
        rvGroupPerformance.setHasFixedSize(true);
        rvGroupPerformance.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapterGroupPerfromance = new AdapterGroupPerformance(getActivity(), FragmentGroupPerformance.this, listModel);
        rvGroupPerformance.setAdapter(adapterGroupPerfromance);
    }

    public TracerRequestManager jsonResponse;

    public TracerRequestListener tracerRequestListener;

    private SimpleDateFormat sdf;
    private String today;


    @Override
    public void onClick(View v) {

        // The picker buttons only open a dialog; nothing is saved or requested until Submit.
        if (v == btnFromDate) {

            DialogFragment newFragment = new DatePickerPerformFrom();
            // The pickers are framework DialogFragments, so they need the activity's framework
            // fragment manager, not this androidx fragment's manager.
            newFragment.show(getActivity().getFragmentManager(), "SELECT FROM DATE");

        } else if (v == btnToDate) {

            DialogFragment newFragment = new DatePickerPerformTo();
            newFragment.show(getActivity().getFragmentManager(), "SELECT TO DATE");

        } else if (v == btnSubmit) {

            // This takes everything after the first colon, so "From :" gives index 5 and the date
            // starts at 6, and a picker's "FROM:" gives index 4 and the date starts at 5; both
            // yield the bare dd-MM-yyyy text.
            String careFromDate = btnFromDate.getText().toString();
            String fromDate = careFromDate.substring(
                    btnFromDate.getText().toString().indexOf(":") + 1,
                    btnFromDate.getText().toString().length());

            String careToDate = btnToDate.getText().toString();
            String toDate = careToDate.substring(
                    btnToDate.getText().toString().indexOf(":") + 1,
                    btnToDate.getText().toString().length());

            // Clear drops every key in "GroupPref" before the two ends are stored again.
            editorGroup.clear();
            editorGroup.putString("tplfrmDate", fromDate);
            editorGroup.putString("tpltoDate", toDate);
            editorGroup.commit();
            // The buttons are rewritten from the saved values, which turns a picker's
            // "FROM:"/"TO:" prefix back into the "From :"/"To :" form.
            btnFromDate.setText("From :" + prefGroup.getString("tplfrmDate", null));
            btnToDate.setText("To :" + prefGroup.getString("tpltoDate", null));
            // The old rows are hidden and the bar is shown until the receiver draws the new
            // result, or restores the list for an empty one.
            progressBar.setVisibility(View.VISIBLE);
            rvGroupPerformance.setVisibility(View.INVISIBLE);

            callGroupPerformance(prefGroup.getString("tplfrmDate", null), prefGroup.getString("tpltoDate", null));
        }
    }

    public void callGroupPerformance(String fromDate, String toDate) {
        // The bar stays visible until a result arrives.
        progressBar.setVisibility(View.VISIBLE);

        // The rows themselves are handled by broadCastListOfHashMap, which listens for
        // "GROUP_PERFORMANCE".
        tracerRequestListener.groupPerformance(getActivity(), fromDate, toDate);
    }


    // setting date picker upto current date...

    @SuppressLint("ValidFragment")
    public static class DatePickerPerformTo extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        /**
         * The dialog always opens on today's date, not on the date already shown on the button.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialogCarePerformTo = new DatePickerDialog(getActivity(), this, year, month, day);
            Date now = c.getTime();
            // The current moment is the cap, so the picker allows today but no later day.
            datePickerDialogCarePerformTo.getDatePicker().setMaxDate(now.getTime());
            return datePickerDialogCarePerformTo;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            // These are read from the picker itself and equal the callback arguments; the month is
            // zero-based in both DatePicker and Calendar, so it passes straight through.
            int getYear = view.getYear();
            int getMonth = view.getMonth();
            int getDate = view.getDayOfMonth();

            // Calendar.set changes only the date fields and keeps the current time of day, which
            // does not matter because only the day is formatted.
            Calendar cal = Calendar.getInstance();
            cal.set(getYear, getMonth, getDate);
            String inFormat = "dd-MM-yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(inFormat);
            // The pick goes straight into the activity's to-date button, found by id, with a "TO:"
            // prefix that Submit later strips at the colon.
            String strDate = sdf.format(cal.getTime());

            ((Button) getActivity().findViewById(R.id.btnToDate)).setText("TO:" + strDate);

        }
    }

    // Date Picker From Date..

    public static class DatePickerPerformFrom extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        /**
         * This builds the same today-capped dialog as the to-date picker, but for the from-date
         * button.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            final Calendar c = Calendar.getInstance();

            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialogCarePerformTo = new DatePickerDialog(getActivity(), this, year, month, day);
            Date now = c.getTime();
            // This has the same cap as the to-date picker, so neither end can be a
            // future day.
            datePickerDialogCarePerformTo.getDatePicker().setMaxDate(now.getTime());
            return datePickerDialogCarePerformTo;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            int getYear = view.getYear();
            int getMonth = view.getMonth();
            int getDate = view.getDayOfMonth();

            Calendar cal = Calendar.getInstance();
            cal.set(getYear, getMonth, getDate);
            String inFormat = "dd-MM-yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(inFormat);
            // The result is shown on the from-date button with a "FROM:" prefix, and it is only
            // stored when Submit is pressed.
            String strDate = sdf.format(cal.getTime());

            ((Button) getActivity().findViewById(R.id.btnFromDate)).setText("FROM:" + strDate);

        }

    }

    public TracerDatabase tracerDatabase;
    private List<ModelOverAllPerformance> listmodelGroupPerformance;

    /**
     * Handles "GROUP_PERFORMANCE" broadcasts; the rows arrive as a serialized list of string maps.
     */
    BroadcastReceiver broadCastListOfHashMap = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The rows are read from the extra named "GROUPLIST".
            ArrayList<HashMap<String, String>> listOfHashMap = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("GROUPLIST");
            // An empty result keeps the old rows, but the progress bar is hidden and the list
            // shown again.
            if (!listOfHashMap.isEmpty()) {

                getListOfHashMAp(listOfHashMap);
            } else {
                progressBar.setVisibility(View.GONE);
                rvGroupPerformance.setVisibility(View.VISIBLE);
            }
        }
    };

    private HashMap<String, String> hashMapLoginDetails = null;
    private TracerDatabaseOperations tracerDatabaseOperations;

    /**
     * Passes the raw rows on to getGroupPerformance, which converts them, stores them and redraws.
     */
    public void getListOfHashMAp(ArrayList<HashMap<String, String>> listHashMap) {

        getGroupPerformance(listHashMap);

    }

    /**
     * Filters the list by group name on every change of the query text.
     */
    SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit handling to the SearchView; filtering already happens
            // as the text changes.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            textHint.setVisibility(View.INVISIBLE);
            try {
                // Both the query and each group name are lowercased, so the match ignores case; an
                // empty query matches every row, because contains("") is true.
                String userInput = newText.toLowerCase();
                List<ModelOverAllPerformance> newList = new ArrayList<>();
                // Reloads from TracerDatabase on every keystroke, so the filter runs over the
                // stored rows, and this field is left holding the full unfiltered list.
                listmodelGroupPerformance = tracerDatabase.getGroupPerformance();
                for (int i = 0; i < listmodelGroupPerformance.size(); i++)

                    if (listmodelGroupPerformance.get(i).getGroupName().toLowerCase().contains(userInput)) {
                        newList.add(listmodelGroupPerformance.get(i));
                    }

                // A new adapter holding only the matching rows replaces the one in use.
                rvGroupPerformance.setLayoutManager(new LinearLayoutManager(getActivity()));
                adapterGroupPerfromance = new AdapterGroupPerformance(getActivity(), FragmentGroupPerformance.this, newList);
                rvGroupPerformance.setAdapter(adapterGroupPerfromance);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Returning true marks the text change as handled.
            return true;
        }
    };
}
