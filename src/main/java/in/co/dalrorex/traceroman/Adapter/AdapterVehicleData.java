/*
 * Shows a list of vehicles as cards in a RecyclerView, each with its driver, status, location,
 * last-update text and small icons for battery, alarm, two inputs and fuel. The constructor orders
 * the vehicles by the sort key stored with the login row and loads fonts and the long-press menu
 * once. For each row, onBindViewHolder looks up that vehicle's cells in the five lists passed in,
 * turns them into drawable names through getBattery, getInput1 and getFuel, and greys the row when
 * the GPS status is "0". A tap tells the listener and opens the details screen. A long press
 * offers adding to favourites or sharing the location.
 */
package in.co.dalrorex.traceroman.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import in.co.dalrorex.traceroman.Interface.Onclick;
import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.common.ToastMessages;
import in.co.dalrorex.traceroman.controller.VehicleDetailsSecond;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.model.ModelVehicle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * The adapter reads the same database helper in the constructor, on every bind and in addtofav,
 * and reads the login row's "timeZone" each time it formats a row's last-update text.
 */
public class AdapterVehicleData extends RecyclerView.Adapter<AdapterVehicleData.VehicleClass> {

    /**
     * Ordered copy of the vehicles. Once the constructor ends, data points to this same list.
     */
    List<ModelVehicle> sortData;


    /**
     * Long-press menu labels. Index 0 is the favourite entry and index 1 the share entry, and the
     * dialog handler relies on that order.
     */
    String[] items;
    /**
     * Shared by every long-press dialog and built once, so the labels are not re-read on each
     * press.
     */
    ArrayAdapter arrayAdapter;

    /**
     * Per-cell lists handed to the database helper on each bind to find the matching vehicle's
     * cells.
     */
    public List<HashMap<String, String>> listBattery = null;
    public List<HashMap<String, String>> listEvent = null;
    public List<HashMap<String, String>> listInput1 = null;
    public List<HashMap<String, String>> listInput2 = null;
    public List<HashMap<String, String>> listFuel = null;
    public Context context;
    /**
     * Fonts are loaded once from assets here and applied by each VehicleClass when it is created.
     */
    Typeface typefaceItalic;
    Typeface typefaceBold;
    Typeface typefaceMedium;
    Typeface typefaceRegular;
    Typeface typefaceRegularItalic;
    private LayoutInflater inflater;
    List<ModelVehicle> data;
    public TracerDatabase tracerDatabase;
    public String groupName;
    String groupId = "";
    /**
     * Told the vehicle id on every card tap, before the details screen starts.
     */
    private Onclick listener;


    public AdapterVehicleData(Context context, String groupId, String groupName, List<ModelVehicle> data, List<HashMap<String, String>> listBattery,
                              List<HashMap<String, String>> listEvent, List<HashMap<String, String>> listInput1,
                              List<HashMap<String, String>> listInput2, List<HashMap<String, String>> listFuel, Onclick listener) {

        this.context = context;
        this.listener = listener;
        this.groupId = groupId;
        // The login row holds the sort key used below and the time zone used later in
        // getLastStatusUpdate.
        tracerDatabase = new TracerDatabase(this.context);
        HashMap<String, String> mapData = tracerDatabase.getLoginDetails();
        if (mapData != null && !mapData.isEmpty()) {
            String sortKey = mapData.get("sortKey");

            // Only the keys "veh_no" and "veh_ID" sort the rows.
            sortData = new ArrayList<>();
            if (sortKey.equals("veh_no")) {
                // Collections.sort reorders the caller's list in place, so the caller sees the new
                // order as well as this adapter.
                Collections.sort(data, ModelVehicle.vehicleNoComparator);
                for (ModelVehicle map : data) {
                    sortData.add(map);
                }
            } else if (sortKey.equals("veh_ID")) {
                Collections.sort(data, ModelVehicle.vehicleIdComparator);
                for (ModelVehicle map : data) {
                    sortData.add(map);
                }

            }

        }
        // Any other sort key, or no login row, keeps the order the caller gave.
        if (sortData == null || sortData.isEmpty()) {
            // The copy means later changes to this adapter's list do not touch the caller's list.
            sortData = new ArrayList<>(data);
        }

        this.data = sortData;
        Log.e("Size", sortData.size() + "");
        for (int i = 0; i < sortData.size(); i++) {
            System.out.println("Vec is :" + sortData.get(i).getVehicleNo());
        }
        this.groupName = groupName;
        this.listBattery = listBattery;
        this.listEvent = listEvent;
        this.listInput1 = listInput1;
        this.listInput2 = listInput2;
        this.listFuel = listFuel;
        inflater = LayoutInflater.from(context);
        typefaceItalic = Typeface.createFromAsset(context.getAssets(), "roboto_light_italic.ttf");
        typefaceBold = Typeface.createFromAsset(context.getAssets(), "roboto_black.ttf");
        typefaceMedium = Typeface.createFromAsset(context.getAssets(), "roboto_medium.ttf");
        typefaceRegular = Typeface.createFromAsset(context.getAssets(), "roboto_regular.ttf");
        typefaceRegularItalic = Typeface.createFromAsset(context.getAssets(), "roboto_italic.ttf");
        // The labels come from string resources, so they follow the device language.
        items = new String[]{context.getResources().getString(R.string.star_heading), context.getResources().getString(R.string.txt_share_location)};
        // The override returns the default row view, so the menu looks like a plain
        // simple_list_item_1 list.
        arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                return view;
            }
        };

    }


    /**
     * Builds a drawable name, not an id. GPS status "0" adds "_disabled", so battery status 3
     * gives "ic_batt_3_disabled" and otherwise "ic_batt_3". A null gpsStatus returns "", which
     * resolves to id 0 and leaves the icon empty.
     */
    public String getBattery(ModelVehicle vehicle, String gpsStatus) {
        String strBatteryStatusIcon = "";
        try {
            if (gpsStatus != null) {
                if (gpsStatus.trim().equals("0")) {
                    strBatteryStatusIcon = "ic_batt_" + vehicle.getBatteryStatus() + "_disabled";
                } else {
                    strBatteryStatusIcon = "ic_batt_" + vehicle.getBatteryStatus();
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        return strBatteryStatusIcon;
    }

    /**
     * With GPS status "0" the input status is forced to 3. Type 2 gives "ic_ip_2_3" whatever its
     * real status, while GPS "1" with status 1 gives "ic_ip_2_1".
     */
    public String getInput1(ModelVehicle vehicle, String gpsStatus) {
        String strBatteryStatusIcon = "";
        try {
            if (gpsStatus != null) {
                if (gpsStatus.trim().equals("0")) {
                    strBatteryStatusIcon = "ic_ip_" + vehicle.getIpTypeId() + "_" + "3";
                } else {
                    strBatteryStatusIcon = "ic_ip_" + vehicle.getIpTypeId() + "_" + vehicle.getIpStatus();
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        return strBatteryStatusIcon;
    }

    /**
     * A fuelEd value of "0" always gives "ic_fuel_0_disabled", even when GPS is on. Otherwise
     * level 4 gives "ic_fuel_4", or "ic_fuel_4_disabled" when GPS is "0". A null gpsstatus throws
     * inside the try and returns "".
     */
    public String getFuel(ModelVehicle vehicle, String gpsstatus) {

        String strBatteryStatusIcon = "";
        try {
            if (vehicle != null) {
                if (vehicle.getFuelEd().equals("0")) {
                    strBatteryStatusIcon = "ic_fuel_0" + "_disabled";
                } else {
                    if (gpsstatus.trim().equals("0")) {
                        strBatteryStatusIcon = "ic_fuel_" + vehicle.getFuelLevel() + "_disabled";
                    } else {
                        strBatteryStatusIcon = "ic_fuel_" + vehicle.getFuelLevel();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return strBatteryStatusIcon;
    }


    @Override
    public AdapterVehicleData.VehicleClass onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with attachToRoot false, because the RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.row_vehicle_layout, viewGroup, false);
        return new VehicleClass(view);

    }


    @Override
    public void onBindViewHolder(final VehicleClass vehicleClassHolder, final int position) {
        try {


            // Everything below runs inside one try, so any exception, such as an unparsable colour
            // string, is logged and leaves the row partly bound.
            if (data != null && data.size() > 0 && !data.isEmpty()) {
                final ModelVehicle modelVehicle = data.get(position);
                if (modelVehicle.isFav()) {

                    // The themed getDrawable overload exists only from API 21, so older devices
                    // use the single-argument form.
                    if (Build.VERSION.SDK_INT >= 21) {

                        vehicleClassHolder.imageViewStar.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_start_enable, context.getTheme()));

                    } else {

                        vehicleClassHolder.imageViewStar.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_start_enable));

                    }

                } else {

                    if (Build.VERSION.SDK_INT >= 21) {
                        vehicleClassHolder.imageViewStar.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_disable, context.getTheme()));
                    } else {
                        vehicleClassHolder.imageViewStar.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_disable));
                    }
                }

                vehicleClassHolder.textViewVehicleStatus.setText(modelVehicle.getVehicleStatus());

                // With an empty or null GPS status, neither branch below runs, and the name,
                // number and colours stay as the recycled row last had them.
                if (modelVehicle.getGpsStatus() != null && !modelVehicle.getGpsStatus().isEmpty() && modelVehicle.getGpsStatus().length() > 0) {

                    // GPS "0" greys every text in the row to #B3B3B3 and always shows the disabled
                    // driver icon, even when a driver is named.
                    if (modelVehicle.getGpsStatus().equals("0")) {

                        if (modelVehicle.getVehicleDriverName().equals("")) {
                            vehicleClassHolder.textDriverName.setText("Driver not available");

                        } else {
                            vehicleClassHolder.textDriverName.setText(modelVehicle.getVehicleDriverName());
                        }

                        vehicleClassHolder.textVehicleNo.setText(modelVehicle.getVehicleNo());
                        vehicleClassHolder.textVehicleNo.setTextColor(Color.parseColor("#B3B3B3"));

                        vehicleClassHolder.imgDriverImage.setBackgroundResource(R.drawable.ic_driver_disabled);

                        vehicleClassHolder.textViewLocation.setTextColor(Color.parseColor("#B3B3B3"));
                        vehicleClassHolder.textFuelStatus.setTextColor(Color.parseColor("#B3B3B3"));
                        vehicleClassHolder.textDriverName.setTextColor(Color.parseColor("#B3B3B3"));
                        vehicleClassHolder.textTime.setTextColor(Color.parseColor("#B3B3B3"));
                        if (modelVehicle.getDriverAllocationTime() != null && !modelVehicle.getDriverAllocationTime().isEmpty() && modelVehicle.getDriverAllocationTime().length() > 0) {

                            vehicleClassHolder.textTime.setText("Allocated- " + modelVehicle.getDriverAllocationTime());
                        } else {
                            vehicleClassHolder.textTime.setText("");
                        }

                    } else {
                        // Here the name is trimmed before the check, so a name of only spaces also
                        // counts as no driver.
                        if (modelVehicle.getVehicleDriverName().trim().equals("")) {
                            vehicleClassHolder.textDriverName.setText("Driver not available");

                            vehicleClassHolder.imgDriverImage.setBackgroundResource(R.drawable.ic_driver_disabled);
                            vehicleClassHolder.textTime.setText("");

                        } else {
                            vehicleClassHolder.textDriverName.setText(modelVehicle.getVehicleDriverName());

                            // A driver icon and the allocation time appear only when a name is
                            // present. A blank name clears the time text.
                            vehicleClassHolder.imgDriverImage.setBackgroundResource(R.drawable.ic_driver);

                            if (modelVehicle.getDriverAllocationTime() != null && !modelVehicle.getDriverAllocationTime().isEmpty() && modelVehicle.getDriverAllocationTime().length() > 0) {

                                vehicleClassHolder.textTime.setText("Allocated- " + modelVehicle.getDriverAllocationTime());
                            } else {
                                vehicleClassHolder.textTime.setText("");
                            }
                        }
                        vehicleClassHolder.textVehicleNo.setText(modelVehicle.getVehicleNo());
                        vehicleClassHolder.textVehicleNo.setTextColor(Color.parseColor("#4d4d4d"));
                        vehicleClassHolder.textViewLocation.setTextColor(Color.parseColor("#4d4d4d"));
                        vehicleClassHolder.textFuelStatus.setTextColor(Color.parseColor("#4d4d4d"));
                        vehicleClassHolder.textDriverName.setTextColor(Color.parseColor("#4d4d4d"));
                        vehicleClassHolder.textTime.setTextColor(Color.parseColor("#4d4d4d"));
                    }
                }
                vehicleClassHolder.textViewVehicleStatus.setText(modelVehicle.getVehicleStatusString());
                vehicleClassHolder.textViewLocation.setText(modelVehicle.getVehicleLocationString());
                // The text comes from getLastStatusUpdate. It is an empty string when that method
                // fails, so the label then shows only its prefix.
                vehicleClassHolder.textLastUpdateTime.setText("Last Status Update -" + getLastStatusUpdate(modelVehicle.getUpdateTime()));
                vehicleClassHolder.textViewColor.setBackgroundColor(Color.parseColor(modelVehicle.getVehicleColor()));

                // Each call returns this vehicle's entries from the matching list passed to the
                // constructor. Null or empty results keep the cleared icons set below.
                List<ModelVehicle> listBatt = tracerDatabase.getBatteryCell(modelVehicle.getVehicleId(), listBattery);
                List<ModelVehicle> listEd = tracerDatabase.getEventCell(modelVehicle.getVehicleId(), listEvent);
                List<ModelVehicle> listIp1 = tracerDatabase.getInput1Cell(modelVehicle.getVehicleId(), listInput1);
                List<ModelVehicle> listIp2 = tracerDatabase.getInput2Cell(modelVehicle.getVehicleId(), listInput2);
                List<ModelVehicle> listFuel = tracerDatabase.getFuelCell(modelVehicle.getVehicleId(), this.listFuel);

                // A recycled row first loses the cells of the vehicle it showed before, so a
                // vehicle without a cell shows none.
                vehicleClassHolder.imgBattery.setImageResource(0);
                vehicleClassHolder.imgAlert.setImageResource(0);
                vehicleClassHolder.imgAc.setImageResource(0);
                vehicleClassHolder.imgEngine.setImageResource(0);
                vehicleClassHolder.fuelImage.setImageResource(0);
                vehicleClassHolder.textViewIpName1.setText("");
                vehicleClassHolder.textViewIpName2.setText("");
                vehicleClassHolder.textFuelStatus.setText("");

                if (listBatt != null && !listBatt.isEmpty()) {

                    // Every entry overwrites the same ImageView, so only the last battery entry
                    // stays visible.
                    for (int index = 0; index < listBatt.size(); index++) {
                        ModelVehicle vehicle = listBatt.get(index);

                        final Context context = vehicleClassHolder.imgBattery.getContext();
                        // getIdentifier returns 0 for a name with no matching drawable, and
                        // setImageResource(0) then shows nothing.
                        final int drawable = context.getResources().getIdentifier(
                                getBattery(vehicle, modelVehicle.getGpsStatus()), "drawable", context.getPackageName());
                        vehicleClassHolder.imgBattery.setImageResource(drawable);
                    }
                }
                if (listEd != null && !listEd.isEmpty()) {
                    for (int i1 = 0; i1 < listEd.size(); i1++) {
                        ModelVehicle vehicle1 = listEd.get(i1);
                        // The alarm is greyed when either the event status or the row's GPS status
                        // is "0". As with the battery, the last entry decides.
                        if (vehicle1.getEventStatus().equals("0") || modelVehicle.getGpsStatus().equals("0")) {
                            vehicleClassHolder.imgAlert.setImageResource(R.drawable.ic_alarm_disabled);
                        } else {
                            vehicleClassHolder.imgAlert.setImageResource(R.drawable.ic_alarm);
                        }

                    }

                }
                if (listIp1 != null && !listIp1.isEmpty()) {

                    for (int index = 0; index < listIp1.size(); index++) {
                        ModelVehicle vehicle = listIp1.get(index);

                        final Context context = vehicleClassHolder.imgAc.getContext();
                        final int drawable = context.getResources().getIdentifier(
                                getInput1(vehicle, modelVehicle.getGpsStatus()), "drawable", context.getPackageName());
                        vehicleClassHolder.imgAc.setImageResource(drawable);
                        vehicleClassHolder.textViewIpName1.setText(vehicle.getIpName());
                    }
                }
                if (listIp2 != null && !listIp2.isEmpty()) {
                    for (int index = 0; index < listIp2.size(); index++) {
                        ModelVehicle vehicle = listIp2.get(index);

                        final Context context = vehicleClassHolder.imgEngine.getContext();
                        final int drawable = context.getResources().getIdentifier(
                                getInput1(vehicle, modelVehicle.getGpsStatus()), "drawable", context.getPackageName());
                        vehicleClassHolder.imgEngine.setImageResource(drawable);
                        vehicleClassHolder.textViewIpName2.setText(vehicle.getIpName());
                    }
                }
                if (listFuel != null && !listFuel.isEmpty()) {

                    for (int index = 0; index < listFuel.size(); index++) {
                        ModelVehicle vehicle = listFuel.get(index);
                        final Context context = vehicleClassHolder.imgEngine.getContext();
                        final int drawable = context.getResources().getIdentifier(getFuel(vehicle, modelVehicle.getGpsStatus()), "drawable", context.getPackageName());
                        vehicleClassHolder.fuelImage.setImageResource(drawable);
                        // Example text: value 40, percent 50, tank 80, unit L gives "40(50%)/80
                        // L".
                        vehicleClassHolder.textFuelStatus.setText(vehicle.getFuelVal() + "(" + vehicle.getFuelPercent() + "%)" + "/" + vehicle.getTankVol() + " " + vehicle.getFuelUnit());

                    }
                }

                // Unlike the check above, this reads getGpsStatus with no null check. A null
                // status throws here and is caught below, so the listeners are never set on this
                // row.
                if (modelVehicle.getGpsStatus().equals("0")) {


                    vehicleClassHolder.imgGps.setImageResource(R.drawable.ic_gps_disabled);
                } else {

                    vehicleClassHolder.imgGps.setImageResource(R.drawable.ic_gps);

                }
                // Returning true consumes the long press, so on release the card does not also
                // run its click handling.
                vehicleClassHolder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.create();
                        // The -1 means no menu entry starts out checked.
                        builder.setSingleChoiceItems(arrayAdapter, -1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int which) {

                                // The which index points into items, so comparing the element with
                                // items[0] by reference picks out the first entry. position is the
                                // one captured when this row was bound.
                                if (items[which] == items[0]) {
                                    addtofav(data.get(position));
                                    di.cancel();
                                } else if (items[which] == items[1]) {
                                    shareLocation(data.get(position));
                                    di.cancel();
                                }

                            }


                        });
                        builder.show();
                        return true;
                    }
                });


                vehicleClassHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The listener runs first, then the details screen starts with the extras
                        // below.
                        listener.onclick(modelVehicle.getVehicleId());
                        Log.e("REsh", "listerner call==" + modelVehicle.getVehicleId());
                        Intent intent = new Intent(context, VehicleDetailsSecond.class);
                        intent.putExtra("VEHICLE_NO", modelVehicle.getVehicleNo());
                        intent.putExtra("GROUP_NAME", groupName);
                        intent.putExtra("GR_ID", groupId);

                        // The name is read from the bound TextView, so it carries "Driver not
                        // available" when the vehicle has no driver.
                        intent.putExtra("DRV_NAME", vehicleClassHolder.textDriverName.getText().toString());
                        intent.putExtra("tplStatusString", modelVehicle.getVehicleStatusString());
                        intent.putExtra("tplLocationDirection", modelVehicle.getLocationDirection());
                        intent.putExtra("tplStatusColor", modelVehicle.getVehicleColor());
                        intent.putExtra("tplLocationStering", modelVehicle.getVehicleLocationString());
                        intent.putExtra("tplCurrentDateTime", modelVehicle.getUpdateTime());
                        intent.putExtra("tplVehicleLatitude", modelVehicle.getVehicleLatitude());
                        intent.putExtra("tplVehicleLongitude", modelVehicle.getVehicleLongitude());
                        intent.putExtra("tplVehicleId", modelVehicle.getVehicleId());
                        intent.putExtra("tlpDriverMobNo", modelVehicle.getDrvMobNo());

                        context.startActivity(intent);


                    }
                });
            }
        } catch (Exception e) {

            Log.e("Error", e.toString());
        }


    }


    /**
     * This inner class is not static, so it can use the adapter's fonts and context. Those are set
     * in the constructor before any holder is created.
     */
    public class VehicleClass extends RecyclerView.ViewHolder {
        ImageView imageViewStar;
        TextView textVehicleNo;
        TextView textViewVehicleStatus;
        private TextView textViewIpName1;

        private TextView textViewIpName2;
        ImageView imgGps;
        TextView textViewColor;
        CardView cardView;
        TextView textDriverName;
        TextView textTime;

        TextView textViewLocation;
        ImageView fuelImage;
        ImageView imgDriverImage;
        TextView textFuelStatus;
        TextView textLastUpdateTime;
        ImageView imgAlert, imgBattery, imgEngine, imgAc;

        public VehicleClass(View itemView) {
            super(itemView);
            imageViewStar = itemView.findViewById(R.id.imageStar);
            textVehicleNo = itemView.findViewById(R.id.textVehicleNo);
            textVehicleNo.setTypeface(typefaceMedium);
            textViewVehicleStatus = itemView.findViewById(R.id.textVehicleStatus);
            textViewVehicleStatus.setTypeface(typefaceRegular);
            textViewIpName1 = itemView.findViewById(R.id.textIP1);
            textViewIpName2 = itemView.findViewById(R.id.textIP2);
            imgGps = itemView.findViewById(R.id.imgGps);
            textViewColor = itemView.findViewById(R.id.textColor);
            cardView = itemView.findViewById(R.id.cardView);
            textDriverName = itemView.findViewById(R.id.textDriverName);
            textDriverName.setTypeface(typefaceMedium);
            textTime = itemView.findViewById(R.id.time);
            textTime.setTypeface(typefaceRegular);
            textViewLocation = itemView.findViewById(R.id.textViewLocation);
            textViewLocation.setTypeface(typefaceRegular);
            fuelImage = itemView.findViewById(R.id.imageFuel);
            // Mirror the fuel gauge icon for right-to-left layouts
            if (context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                Log.e("TAG", "rtl 180");
                fuelImage.setRotationY(180);
            } else {
                Log.e("TAG", "rtl 0");
                fuelImage.setRotationY(0);
            }

            imgDriverImage = itemView.findViewById(R.id.imgDriverImage);
            textFuelStatus = itemView.findViewById(R.id.fuelStatus);
            textFuelStatus.setTypeface(typefaceRegular);
            textLastUpdateTime = itemView.findViewById(R.id.textLastUpdateTime);
            textLastUpdateTime.setTypeface(typefaceRegularItalic);
            imgAlert = itemView.findViewById(R.id.imageAlert);
            imgBattery = itemView.findViewById(R.id.imageVecBattery);
            imgEngine = itemView.findViewById(R.id.imageVecEngine);
            imgAc = itemView.findViewById(R.id.imageVecAc);


            // Returning false leaves the long press unconsumed at the row level. The menu comes
            // from the card's own listener set during binding.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });

        }

    }


    /**
     * Uses the device clock and default zone, not the login row's time zone.
     */
    private Date yesterday() {
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        return cal.getTime();
    }


    /**
     * Produces the relative "last update" label from an update time in "yyyy-MM-dd HH:mm:ss" form.
     * It returns "" when parsing fails or the login row is missing, because the exception is
     * caught.
     */
    public String getLastStatusUpdate(String lastUpdateTime) {
        HashMap<String, String> mapLogin = tracerDatabase.getLoginDetails();

        String status = "";
        Date systemDateStr = null;
        Date vehicleLastUpdateDate = null;
        Date vehicleLastUpdateDay = null;
        Date yesterdayDate = null;
        try {

            Date vCurrentDate = new Date();

            SimpleDateFormat originalsdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Formatting now in the login zone and parsing it back in the device zone gives a Date
            // whose device-zone clock reads the user's local wall time. That lets it be compared
            // with the stored update time.
            systemDateStr = originalsdf.parse(formatDateToString(vCurrentDate, "yyyy-MM-dd HH:mm:ss", mapLogin.get("timeZone")));

            Date lastUpdateDate = originalsdf.parse(lastUpdateTime);
            // The stored time is parsed and read back in the device's default zone, so it is
            // treated as already being in the user's wall time.
            vehicleLastUpdateDate = originalsdf.parse(formatDateToString(lastUpdateDate, "yyyy-MM-dd HH:mm:ss", null));

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            sdf.parse(formatDateToString(vehicleLastUpdateDate, "yyyy-MM-dd HH:mm:ss", mapLogin.get("timeZone")));
            // The day-only parses drop the time of day, so compareTo checks the calendar date
            // alone.
            Date vsystemDateStr = sdf.parse(formatDateToString(systemDateStr, "yyyy-MM-dd", null));
            vehicleLastUpdateDay = sdf.parse(formatDateToString(vehicleLastUpdateDate, "yyyy-MM-dd", null));

            yesterdayDate = sdf.parse(formatDateToString(yesterday(), "yyyy-MM-dd", null));

            // Same day: for example, now 14:30 and update 12:05 is a gap of 2h25m, which falls in
            // the 1 to 6 hour branch and gives "2 hours 25 minutes ago".
            if (vsystemDateStr.compareTo(vehicleLastUpdateDay) == 0) {


                // toHours truncates, so a gap of 6h59m counts as 6 and still gives "6 hours 59
                // minutes ago". From 7h on, the label becomes "Today at 07:30 AM".
                if (TimeUnit.MILLISECONDS.toHours(systemDateStr.getTime() - vehicleLastUpdateDate.getTime())
                        > 6 &&
                        TimeUnit.MILLISECONDS.toDays(systemDateStr.getTime() - vehicleLastUpdateDate.getTime()) < 1) {


                    SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");
                    status = "Today at " + String.valueOf(sdfs.format(vehicleLastUpdateDate)).replace("a.m.", "AM").replace("p.m.", "PM").replace("pm", "PM").replace("am", "AM");

                } else if (TimeUnit.MILLISECONDS.toHours(systemDateStr.getTime() - vehicleLastUpdateDate.getTime()) >= 1 &&
                        TimeUnit.MILLISECONDS.toHours(systemDateStr.getTime() - vehicleLastUpdateDate.getTime()) <= 6
                ) {

                    status = TimeUnit.MILLISECONDS.toHours(systemDateStr.getTime() - vehicleLastUpdateDate.getTime()) +
                            " hours " + TimeUnit.MILLISECONDS.toMinutes(systemDateStr.getTime() - vehicleLastUpdateDate.getTime()) % 60 + " minutes ago";
                } else if (TimeUnit.MILLISECONDS.toMinutes(systemDateStr.getTime() - vehicleLastUpdateDate.getTime()) >= 1) {
                    status = TimeUnit.MILLISECONDS.toMinutes(systemDateStr.getTime() - vehicleLastUpdateDate.getTime()) % 60 + " minutes ago";
                } else if (TimeUnit.MILLISECONDS.toSeconds(systemDateStr.getTime() - vehicleLastUpdateDate.getTime()) <= 60) {
                    status = "Just Now";
                }


            } else {

                // yesterdayDate comes from the device clock. An update from the day before shows
                // "Yesterday at 09:15 PM", and anything older shows the full date and time.
                if (yesterdayDate.compareTo(vehicleLastUpdateDay) == 0) {
                    SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");

                    // The replace chain turns the locale's am/pm marker, such as "p.m." or "pm",
                    // into "PM" or "AM".
                    status = "Yesterday at " + String.valueOf(sdfs.format(vehicleLastUpdateDate)).replace("a.m.", "AM").replace("p.m.", "PM").replace("pm", "PM").replace("am", "AM");
                } else {


                    SimpleDateFormat sdfs = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                    status = String.valueOf(sdfs.format(vehicleLastUpdateDate)).replace("a.m.", "AM").replace("p.m.", "PM").replace("pm", "PM").replace("am", "AM");
                }

            }

            System.out.println(status);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return status;

    }

    /**
     * A null date returns null. A null or blank zone falls back to the device's default zone.
     * TimeZone.getTimeZone maps an unknown ID to GMT.
     */
    public String formatDateToString(Date date, String format, String timeZone) {
        if (date == null) return null;
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        if (timeZone == null || "".equalsIgnoreCase(timeZone.trim())) {
            timeZone = Calendar.getInstance().getTimeZone().getID();
        }
        sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        return sdf.format(date);
    }


    @Override
    public int getItemCount() {
        // The constructor always assigns data, so this reports the size of the sorted copy.
        return data.size();
    }

    /**
     * checkVehicleId returning true means the vehicle is already a favourite, so that case only
     * shows an OK notice.
     */
    public void addtofav(final ModelVehicle modelVehicle) {
        if (tracerDatabase.checkVehicleId(modelVehicle.getVehicleId()) != true) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(context.getResources().getString(R.string.txt_want_to_add_fav));
            // Not cancelable, so the dialog closes only through one of its buttons.
            builder.setCancelable(false);
            builder.setPositiveButton(context.getResources().getString(R.string.txt_add), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The empty strings fill columns this row model has no value for. The toast,
                    // broadcast and refresh happen only when the insert reports true.
                    if (tracerDatabase.addVehicleDataFav(
                            "",
                            modelVehicle.getDriverAllocationTime(),
                            modelVehicle.getVehicleDriverName(),
                            "",
                            modelVehicle.getGpsStatus(),
                            "",
                            modelVehicle.getVehicleLocationString(),
                            modelVehicle.getVehicleColor(),
                            modelVehicle.getVehicleStatusString(),
                            modelVehicle.getUpdateTime(),
                            modelVehicle.getVehicleId(),
                            modelVehicle.getVehicleIDD(),
                            modelVehicle.getVehicleLatitude(),
                            modelVehicle.getLocationDirection(),
                            modelVehicle.getVehicleLongitude(),
                            modelVehicle.getVehicleNo(),
                            modelVehicle.getVehicleStatus())
                            == true) {
                        ToastMessages.showMessage(context, "Added to favorites");
                        // The local "FAV" broadcast reaches receivers inside this app that listen
                        // for it.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("FAV"));
                        notifyDataSetChanged();

                    }

                }
            });
            builder.setNegativeButton(context.getResources().getString(R.string.txt_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.create().show();
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(context.getResources().getString(R.string.txt_added_to_fav));
            builder.setCancelable(false);
            builder.setPositiveButton(context.getResources().getString(R.string.txt_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }


    }

    /**
     * The shared text is a map query link built as latitude,longitude (for example 12.9,77.6),
     * followed by lines for the vehicle number, status and update time.
     */
    public void shareLocation(ModelVehicle modelVehicle) {
        String mapURL = "http://maps.google.com/maps?q=" + modelVehicle.getVehicleLatitude() + "," + modelVehicle.getVehicleLongitude();
        String vehicleNumber = "Vehicle Number : " + modelVehicle.getVehicleNo();
        String vehicleStatus = "Vehicle Current Status : " + modelVehicle.getVehicleStatusString();
        String dateTime = "Date and Time : " + modelVehicle.getUpdateTime();
        String finalData = "\n" + vehicleNumber + "\n" + vehicleStatus + "\n" + dateTime;
        String shareBody = mapURL + finalData;
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
        // The chooser lets the user pick any app that accepts plain text.
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }


}
