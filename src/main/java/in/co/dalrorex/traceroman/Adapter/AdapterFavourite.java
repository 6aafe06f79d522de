/*
 * Binds a list of vehicles to RecyclerView cards showing number, driver, status, location, a
 * relative last-update label and icons for battery, alarm, two inputs, fuel and GPS. Cards use
 * grey text and disabled icons when the vehicle's GPS status is "0". The constructor reads the
 * login row from TracerDatabase to pick a sort order and loads the fonts that every holder
 * applies. Each bind queries the database once per cell type with the lookup lists given to the
 * constructor, turns each cell into a drawable name and resolves it by name. A tap notifies the
 * listener and opens VehicleDetailsSecond; a long press offers to remove the favourite, deletes it
 * from the database and sends a local "FAV_UPDATE" broadcast.
 */
package in.co.dalrorex.traceroman.Adapter;

import android.app.AlertDialog;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import in.co.dalrorex.traceroman.Interface.Onclick;
import in.co.dalrorex.traceroman.R;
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
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * After construction, data is the list the rows come from; getItemCount and onBindViewHolder both
 * index it by adapter position, so its size must match what RecyclerView was last told.
 */
public class AdapterFavourite extends RecyclerView.Adapter<AdapterFavourite.VehicleClass> {

    /**
     * Created from the adapter context in the constructor and reused by every holder that
     * onCreateViewHolder inflates.
     */
    private LayoutInflater inflater;
    /**
     * The five fonts are read from assets once per adapter, not once per row, and the VehicleClass
     * constructor applies them to its text views.
     */
    Typeface typefaceItalic;
    Typeface typefaceBold;
    Typeface typefaceMedium;
    Typeface typefaceRegular;
    Typeface typefaceRegularItalic;

    /**
     * Receives the vehicle number on a card tap, before the detail screen is started.
     */
    Onclick listner;

    public TracerDatabase tracerDatabase;
    /**
     * Refers to the same ArrayList as sortData once the constructor finishes.
     */
    List<ModelVehicle> data;
    List<ModelVehicle> sortData;
    public Context context;

    /**
     * The five lookup lists are kept as given and passed unchanged to the matching TracerDatabase
     * cell query on every bind.
     */
    public List<HashMap<String, String>> listBattery = null;
    public List<HashMap<String, String>> listEvent = null;
    public List<HashMap<String, String>> listInput1 = null;
    public List<HashMap<String, String>> listInput2 = null;
    public List<HashMap<String, String>> listFuel = null;

    public String groupName;
    String groupId = "";


    public AdapterFavourite(Context context, List<ModelVehicle> vehicleList,
                            List<HashMap<String, String>> listBattery,
                            List<HashMap<String, String>> listEvent,
                            List<HashMap<String, String>> listInput1,
                            List<HashMap<String, String>> listInput2,
                            List<HashMap<String, String>> listFuel, Onclick listner) {


        this.context = context;
        this.listner=listner;

        groupId = "";
        // Kept for the adapter's lifetime; it serves the login lookups, the five cell queries per
        // bind and the favourite deletion.
        tracerDatabase = new TracerDatabase(this.context);

        // Only a login row whose sortKey is "veh_no" or "veh_ID" sorts the rows. Collections.sort
        // reorders the caller's vehicleList in place, so the caller sees the new order too.
        HashMap<String, String> login = tracerDatabase.getLoginDetails();
        if (login != null && !login.isEmpty()) {
            String sortKey = login.get("sortKey");
            sortData = new ArrayList<>();
            // The match is exact and case-sensitive, so a key that differs only in case falls
            // through to the caller's order.
            if (sortKey.equals("veh_no")) {
                Collections.sort(vehicleList, ModelVehicle.vehicleNoComparator);
                for (ModelVehicle dd : vehicleList) {
                    sortData.add(dd);
                }

            } else if (sortKey.equals("veh_ID")) {
                Collections.sort(vehicleList, ModelVehicle.vehicleIdComparator);
                for (ModelVehicle dd : vehicleList) {
                    sortData.add(dd);
                }

            }
        }
        // Any other sort key, or no login row, keeps the order the caller gave.
        if (sortData == null || sortData.isEmpty()) {
            sortData = new ArrayList<>(vehicleList);
        }
        // Either way, data is a separate ArrayList, so adding to or removing from the caller's
        // list afterwards doesn't change the rows; only the ModelVehicle objects are shared.
        this.data = this.sortData;
        this.groupName = groupName;
        this.listBattery = listBattery;
        this.listEvent = listEvent;
        this.listInput1 = listInput1;
        this.listInput2 = listInput2;
        this.listFuel = listFuel;
        this.inflater = LayoutInflater.from(context);
        // Typeface.createFromAsset throws a RuntimeException when the named font file is not in
        // assets, which would stop the adapter from being built.
        typefaceItalic = Typeface.createFromAsset(context.getAssets(), "roboto_light_italic.ttf");
        typefaceBold = Typeface.createFromAsset(context.getAssets(), "roboto_black.ttf");
        typefaceMedium = Typeface.createFromAsset(context.getAssets(), "roboto_medium.ttf");
        typefaceRegular = Typeface.createFromAsset(context.getAssets(), "roboto_regular.ttf");
        typefaceRegularItalic = Typeface.createFromAsset(context.getAssets(), "roboto_italic.ttf");

    }



    /**
     * Builds a drawable name from the cell's battery status, adding "_disabled" when the trimmed
     * GPS status is "0". Example: status "3" with GPS "1" gives "ic_batt_3", and with GPS " 0 "
     * gives "ic_batt_3_disabled". A null GPS status or any exception leaves "", which the caller
     * resolves to no image.
     */
    public String getBattery(ModelVehicle imagePath, String gpsStatus) {
        String image1 = "";
        try {
            if (gpsStatus != null) {
                if (gpsStatus.trim().equals("0")) {
                    image1 = "ic_batt_" + imagePath.getBatteryStatus() + "_disabled";
                } else {
                    image1 = "ic_batt_" + imagePath.getBatteryStatus();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return image1;
    }

    /**
     * Builds "ic_ip_<type>_<status>" from the cell; when the trimmed GPS status is "0", the status
     * part is replaced by 3. Example: type "2", status "1" gives "ic_ip_2_1" with GPS on and
     * "ic_ip_2_3" with GPS "0". Both input cells use this method. A null GPS status yields "".
     */
    public String getInput1(ModelVehicle imagePath, String gpsStatus) {
        String image1 = "";
        try {
            if (gpsStatus != null) {
                if (gpsStatus.trim().equals("0")) {
                    image1 = "ic_ip_" + imagePath.getIpTypeId() + "_" + 3;
                } else {
                    image1 = "ic_ip_" + imagePath.getIpTypeId() + "_" + imagePath.getIpStatus();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return image1;

    }

    /**
     * The fuel flag is checked before GPS, so a fuel flag of "0" always gives "ic_fuel_0_disabled"
     * whatever the GPS state. Otherwise level "4" gives "ic_fuel_4", or "ic_fuel_4_disabled" with
     * GPS "0". A null cell, a null GPS status on the later branches, or any exception yields "".
     */
    public String getFuel(ModelVehicle imagePath, String gpsStatus) {
        String image1 = "";
        try {
            if (imagePath != null) {
                if (imagePath.getFuelEd().equals("0")) {
                    image1 = "ic_fuel_0_disabled";
                } else if (gpsStatus.trim().equals("0")) {
                    image1 = "ic_fuel_" + imagePath.getFuelLevel() + "_disabled";
                } else {
                    image1 = "ic_fuel_" + imagePath.getFuelLevel();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return image1;

    }


    @Override
    public VehicleClass onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself; the parent
        // is passed only so the layout params are resolved.
        View view = inflater.inflate(R.layout.row_vehicle_layout, parent, false);
        VehicleClass class2 = new VehicleClass(view);

        return class2;
    }

    @Override
    public void onBindViewHolder(final VehicleClass holder, int position) {
        // Declared final because the click and long-press listeners below capture this vehicle, so
        // each listener acts on the vehicle bound at the time it was set.
        final ModelVehicle current = data.get(position);

        if (current.isFav()) {
            // The themed getDrawable overload exists only from API 21, so older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.imageStart.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_start_enable, context.getTheme()));
            } else {
                holder.imageStart.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_start_enable));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.imageStart.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_disable, context.getTheme()));
            } else {
                holder.imageStart.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_star_disable));
            }
        }


        holder.textViewVehicleStatus.setText(current.getVehicleStatus());
        // With GPS status "0", every text goes grey (#B3B3B3) and the driver icon stays disabled
        // even when a driver name is present.
        if (current.getGpsStatus().equals("0")) {
            if (current.getVehicleDriverName().equals("")) {
                holder.textDriverName.setText("Driver not available");
            } else {
                holder.textDriverName.setText(current.getVehicleDriverName());
            }
            holder.textVehicleNo.setText(current.getVehicleNo());
            holder.textVehicleNo.setTextColor(Color.parseColor("#B3B3B3"));
            holder.imgDriverImage.setBackgroundResource(R.drawable.ic_driver_disabled);
            holder.textViewLocation.setTextColor(Color.parseColor("#B3B3B3"));
            holder.textFuelStatus.setTextColor(Color.parseColor("#B3B3B3"));
            holder.textDriverName.setTextColor(Color.parseColor("#B3B3B3"));
            holder.textTime.setTextColor(Color.parseColor("#B3B3B3"));
            // Shows "Allocated- " and the allocation time when one is present; a null or empty
            // value clears the label, so a recycled row doesn't keep another vehicle's time.
            if (current.getDriverAllocationTime() != null && !current.getDriverAllocationTime().isEmpty()) {
                if (current.getDriverAllocationTime().length() > 0) {
                    holder.textTime.setText("Allocated- " + current.getDriverAllocationTime());
                } else {
                    holder.textTime.setText("");
                }
            } else {
                holder.textTime.setText("");
            }

        } else {
            // With GPS on, a driver name that is blank after trimming counts as no driver: the
            // placeholder text, the disabled icon and no allocation time are shown.
            if (current.getVehicleDriverName().trim().equals("")) {
                holder.textDriverName.setText("Driver not available");
                holder.imgDriverImage.setBackgroundResource(R.drawable.ic_driver_disabled);
                holder.textTime.setText("");
            } else {
                holder.textDriverName.setText(current.getVehicleDriverName());
                holder.imgDriverImage.setBackgroundResource(R.drawable.ic_driver);
                if (current.getDriverAllocationTime() != null && !current.getDriverAllocationTime().isEmpty()) {
                    if (current.getDriverAllocationTime().length() > 0) {
                        holder.textTime.setText("Allocated- " + current.getDriverAllocationTime());
                    } else {
                        holder.textTime.setText("");
                    }
                } else {
                    holder.textTime.setText("");
                }

            }

            holder.textVehicleNo.setText(current.getVehicleNo());
            holder.textVehicleNo.setTextColor(Color.parseColor("#4d4d4d"));
            holder.textViewLocation.setTextColor(Color.parseColor("#4d4d4d"));
            holder.textFuelStatus.setTextColor(Color.parseColor("#4d4d4d"));
            holder.textTime.setTextColor(Color.parseColor("#4d4d4d"));

        }
        holder.textViewVehicleStatus.setText(current.getVehicleStatusString());
        holder.textViewLocation.setText(current.getVehicleLocationString());
        // getLastStatusUpdate returns "" when the time can't be parsed or no login row exists, so
        // the label then ends with the dash.
        holder.textLastUpdateTime.setText("Last Status Update -" + getLastStatusUpdate(current.getUpdateTime()));
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for anything else, which would abort this bind.
        holder.textViewColor.setBackgroundColor(Color.parseColor(current.getVehicleColor()));

        // These five queries run on every bind, during scrolling, each keyed by the vehicle id and
        // its lookup list; a null result is treated the same as no cells.
        List<ModelVehicle> dataBatt = tracerDatabase.getBatteryCell(current.getVehicleId(), listBattery);
        List<ModelVehicle> dataEvnt = tracerDatabase.getEventCell(current.getVehicleId(), listEvent);
        List<ModelVehicle> dataIp1 = tracerDatabase.getInput1Cell(current.getVehicleId(), listInput1);
        List<ModelVehicle> dataIp2 = tracerDatabase.getInput2Cell(current.getVehicleId(), listInput2);
        List<ModelVehicle> dataFuel = tracerDatabase.getFuelCell(current.getVehicleId(), listFuel);

        // A recycled row first loses the cells of the vehicle it showed before, so a vehicle
        // without a cell shows none.
        holder.imgBattery.setImageResource(0);
        holder.imgAlert.setImageResource(0);
        holder.imgAc.setImageResource(0);
        holder.imgEngine.setImageResource(0);
        holder.fuelImage.setImageResource(0);
        holder.textViewIpName1.setText("");
        holder.textViewIpName2.setText("");
        holder.textFuelStatus.setText("");

        // Each entry overwrites the same ImageView, so only the last cell in the list is visible;
        // with two battery cells, the second one's icon is shown.
        if (dataBatt != null && !dataBatt.isEmpty()) {
            for (int i = 0; i < dataBatt.size(); i++) {
                ModelVehicle mTemp = dataBatt.get(i);
                Context mContext = holder.imgBattery.getContext();
                String mImagePath = getBattery(mTemp, current.getGpsStatus());
                // getIdentifier returns 0 when no drawable has that name, including for "", so
                // setImageResource(0) then just leaves the icon empty.
                int id = mContext.getResources().getIdentifier(mImagePath, "drawable", mContext.getPackageName());
                holder.imgBattery.setImageResource(id);
            }
        }

        // The alarm shows as active only when the cell's event status isn't "0" and the vehicle's
        // GPS status isn't "0"; any other case shows the disabled alarm. As with battery, the last
        // cell wins.
        if (dataEvnt != null && !dataEvnt.isEmpty()) {
            for (int i = 0; i < dataEvnt.size(); i++) {
                ModelVehicle mTemp = dataEvnt.get(i);
                if (!mTemp.getEventStatus().equals("0")) {

                    if (!current.getGpsStatus().equals("0")) {
                        holder.imgAlert.setImageResource(R.drawable.ic_alarm);
                    } else {
                        holder.imgAlert.setImageResource(R.drawable.ic_alarm_disabled);
                    }
                } else {
                    holder.imgAlert.setImageResource(R.drawable.ic_alarm_disabled);
                }

            }
        }


        // The first input drives imgAc and its label; the icon and name both come from the last
        // cell in the list.
        if (dataIp1 != null && !dataIp1.isEmpty()) {
            for (int i = 0; i < dataIp1.size(); i++) {
                ModelVehicle mTemp = dataIp1.get(i);

                Context mContext = holder.imgAc.getContext();
                String mImagePath = getInput1(mTemp, current.getGpsStatus());
                int id = mContext.getResources().getIdentifier(mImagePath, "drawable", mContext.getPackageName());
                holder.imgAc.setImageResource(id);

                holder.textViewIpName1.setText(mTemp.getIpName());
            }
        }

        // The second input drives imgEngine and uses the same name builder as the first input, so
        // its drawables follow the "ic_ip_" naming too.
        if (dataIp2 != null && !dataIp2.isEmpty()) {
            for (int i = 0; i < dataIp2.size(); i++) {
                ModelVehicle mTemp = dataIp2.get(i);

                Context mContext = holder.imgEngine.getContext();
                String mImagePath = getInput1(mTemp, current.getGpsStatus());
                int id = mContext.getResources().getIdentifier(mImagePath, "drawable", mContext.getPackageName());
                holder.imgEngine.setImageResource(id);

                holder.textViewIpName2.setText(mTemp.getIpName());
            }
        }

        if (dataFuel != null && !dataFuel.isEmpty()) {
            for (int i = 0; i < dataFuel.size(); i++) {
                ModelVehicle mTemp = dataFuel.get(i);

                // The context of any view in the row resolves to the same resources, so taking
                // imgEngine's context still finds the fuel drawables.
                Context mContext = holder.imgEngine.getContext();
                String mImagePath = getFuel(mTemp, current.getGpsStatus());
                int id = mContext.getResources().getIdentifier(mImagePath, "drawable", mContext.getPackageName());
                holder.fuelImage.setImageResource(id);
                // The label reads value, percent and tank volume with unit; for example value 40,
                // percent 50, volume 80 and unit "L" show "40(50%)/80 L".
                holder.textFuelStatus.setText(mTemp.getFuelVal() + "(" + mTemp.getFuelPercent() + "%)/" + mTemp.getTankVol() + " " + mTemp.getFuelUnit());

            }
        }


        // Unlike getBattery and getInput1, this check doesn't trim, so " 0" counts as GPS on here.
        if (current.getGpsStatus().equals("0")) {
            holder.imgGps.setImageResource(R.drawable.ic_gps_disabled);
        } else {
            holder.imgGps.setImageResource(R.drawable.ic_gps);
        }

        holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press returns false, so it is not consumed and the tap can still fire
                // when the finger lifts. Clearing the click listener first keeps the detail screen
                // from opening under the dialog. The next bind puts the listener back, and closing
                // the dialog in any way binds the row again.
                holder.cardView.setOnClickListener(null);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(context.getResources().getString(R.string.txt_want_to_remove_fav));
                builder.setPositiveButton(context.getResources().getString(R.string.txt_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only a successful delete sends the broadcast; this adapter's own list
                        // isn't changed, so the row stays until something that listens for
                        // FAV_UPDATE rebuilds the list.
                        if (tracerDatabase.deleteFavItem(current.getVehicleId())) {
                            Intent intentUpdate = new Intent("FAV_UPDATE");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intentUpdate);
                        }
                    }
                });
                builder.setNegativeButton(context.getResources().getString(R.string.txt_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissing also runs the dismiss listener, which rebinds the row; the
                        // Yes button dismisses the dialog on its own and reaches the same
                        // listener.
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Rebinding this row runs onBindViewHolder again, which sets a fresh click
                        // listener in place of the one cleared at the start of the long press.
                        notifyItemChanged(holder.getAdapterPosition());
                    }
                });
                dialog.show();
                return false;
            }
        });


        // Set on every bind, so it replaces both any listener from the previous vehicle in this
        // holder and the null set by a long press.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener is called before the activity starts, so it sees the tap even if
                // starting the activity fails.
                listner.onclick(current.getVehicleNo());

                Intent intent = new Intent(context, VehicleDetailsSecond.class);
                intent.putExtra("VEHICLE_NO", current.getVehicleNo());
                // The driver name comes from the TextView, not the model, so the detail screen
                // gets "Driver not available" when the vehicle has no driver.
                intent.putExtra("DRV_NAME", holder.textDriverName.getText().toString());
                intent.putExtra("tplStatusString", current.getVehicleStatusString());
                intent.putExtra("tplLocationDirection", current.getLocationDirection());
                intent.putExtra("tplStatusColor", current.getVehicleColor());
                intent.putExtra("tplLocationStering", current.getVehicleLocationString());
                intent.putExtra("tplCurrentDateTime", current.getUpdateTime());
                intent.putExtra("tplVehicleLatitude", current.getVehicleLatitude());
                intent.putExtra("tplVehicleLongitude", current.getVehicleLongitude());
                intent.putExtra("tplVehicleId", current.getVehicleId());
                intent.putExtra("tlpDriverMobNo", current.getDrvMobNo());
                // No FLAG_ACTIVITY_NEW_TASK is set, so context must be an Activity context for
                // this call to start the screen.
                context.startActivity(intent);
            }

        });


    }


    /**
     * Returns the date's wall-clock text in the given zone; TimeZone.getTimeZone yields GMT for an
     * ID it doesn't recognise, so an unknown zone name formats in GMT rather than failing.
     */
    public String formatDateToString(Date date, String format, String timeZone) {
        // null check
        if (date == null) return null;
        // create SimpleDateFormat object with input format
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        // default system timezone if passed null or empty
        if (timeZone == null || "".equalsIgnoreCase(timeZone.trim())) {
            timeZone = Calendar.getInstance().getTimeZone().getID();
        }
        // set timezone to SimpleDateFormat
        sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        // return Date object to required format with timezone as String
        return sdf.format(date);
    }

    /**
     * Now minus one calendar day on the device clock and zone; callers keep only its yyyy-MM-dd
     * part.
     */
    private Date yesterday() {
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        return cal.getTime();
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" update time into a label. The current time is formatted in the
     * login row's time zone and parsed back in the device zone, giving a Date whose fields show
     * the wall clock of that zone. The vehicle time is read as wall-clock text in the device zone,
     * so the two can be subtracted directly. A missing login row or an unparseable time leaves the
     * dates null; the second try block then fails and "" is returned.
     */
    public String getLastStatusUpdate(String dateTime) {

        HashMap<String, String> login = tracerDatabase.getLoginDetails();

        Date loginDate = null, vehicleDate = null, todayDate = null, vehDate = null, yesDate = null;
        try {
            String date_client = formatDateToString(new Date(), "yyyy-MM-dd HH:mm:ss", login.get("timeZone"));
            SimpleDateFormat dateFormat_client = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            loginDate = dateFormat_client.parse(date_client);

            vehicleDate = dateFormat_client.parse(formatDateToString(dateFormat_client.parse(dateTime), "yyyy-MM-dd HH:mm:ss", null));
            dateFormat_client = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            dateFormat_client.parse(formatDateToString(vehicleDate, "yyyy-MM-dd HH:mm:ss", login.get("timeZone")));
            // todayDate and vehDate hold only the calendar day, at midnight, so compareTo tells
            // whether both times fall on the same day.
            todayDate = dateFormat_client.parse(formatDateToString(loginDate, "yyyy-MM-dd", null));
            vehDate = dateFormat_client.parse(formatDateToString(vehicleDate, "yyyy-MM-dd", null));
            yesDate = dateFormat_client.parse(formatDateToString(yesterday(), "yyyy-MM-dd", null));

        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = "";
        try {

            if (todayDate.compareTo(vehDate) == 0) {

                // Over six whole hours on the same day shows the clock time. toHours truncates, so
                // a gap of 6 h 59 min gives 6 and falls to the next branch as "6 hours 59 minutes
                // ago".
                if (TimeUnit.MILLISECONDS.toHours(loginDate.getTime() - vehicleDate.getTime()) > 6
                        && TimeUnit.MILLISECONDS.toDays(loginDate.getTime() - vehicleDate.getTime()) < 1) {

                    String date3;
                    SimpleDateFormat dateFormat_client = new SimpleDateFormat("hh:mm a", Locale.US);
                    date3 = String.valueOf(dateFormat_client.format(vehicleDate));
                    result = "Today" + " at" + " " +
                            (date3).replace("a.m.", "AM").replace("p.m.", "PM").replace("pm", "PM").replace("am", "AM");

                } else if (TimeUnit.MILLISECONDS.toHours(loginDate.getTime() - vehicleDate.getTime()) >= 1
                        && TimeUnit.MILLISECONDS.toHours(loginDate.getTime() - vehicleDate.getTime()) <= 6) {
                    // The minutes are the remainder after whole hours; a gap of 2 h 35 min gives
                    // "2 hours 35 minutes ago".
                    result = TimeUnit.MILLISECONDS.toHours(loginDate.getTime() - vehicleDate.getTime())
                            + " hours" + " " + TimeUnit.MILLISECONDS.toMinutes(loginDate.getTime() - vehicleDate.getTime()) % 60 +
                            " minutes" + " " + "ago";
                } else if (TimeUnit.MILLISECONDS.toMinutes(loginDate.getTime() - vehicleDate.getTime()) >= 1) {
                    result = TimeUnit.MILLISECONDS.toMinutes(loginDate.getTime() - vehicleDate.getTime()) % 60 +
                            " minutes" + " " + "ago";
                } else if (TimeUnit.MILLISECONDS.toSeconds(loginDate.getTime() - vehicleDate.getTime()) <= 60) {
                    result = "Just Now";
                }

            } else {
                // yesDate comes from the device clock, while todayDate comes from the login zone;
                // the vehicle day is compared with each.
                if (yesDate.compareTo(vehDate) == 0) {
                    String date3;
                    SimpleDateFormat dateFormat_client = new SimpleDateFormat("hh:mm a", Locale.US);
                    date3 = String.valueOf(dateFormat_client.format(vehicleDate));
                    result = "Yesterday" + " at" + " " +
                            (date3).replace("a.m.", "AM").replace("p.m.", "PM").replace("pm", "PM").replace("am", "AM");
                } else {
                    String date3;
                    // Any other day, including a day after today, is shown in full as dd/MM/yyyy
                    // hh:mm with AM or PM.
                    SimpleDateFormat dateFormat_client = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US);
                    date3 = String.valueOf(dateFormat_client.format(vehicleDate));
                    result = (date3).replace("a.m.", "AM").replace("p.m.", "PM").replace("pm", "PM").replace("am", "AM");
                }


            }
            System.out.println(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Declared as an inner class so it can read the adapter's fonts and context; each instance
     * looks up its views once, when its row is inflated, and bind calls reuse them.
     */
    public class VehicleClass extends RecyclerView.ViewHolder {
        TextView textViewColor;
        TextView textVehicleNo, textViewVehicleStatus, textDriverName, textFuelStatus, textTime, textViewLocation, textLastUpdateTime;
        ImageView fuelImage, imgDriverImage, imgAlert, imgAc, imgEngine, imgBattery, imgGps, imageStart;
        CardView cardView;
        private TextView textViewIpName1, textViewIpName2;

        public VehicleClass(View itemView) {
            super(itemView);
            textVehicleNo = (TextView) itemView.findViewById(R.id.textVehicleNo);
            textVehicleNo.setTypeface(typefaceMedium);


            textViewVehicleStatus = (TextView) itemView.findViewById(R.id.textVehicleStatus);
            textViewVehicleStatus.setTypeface(typefaceRegular);
            imageStart = itemView.findViewById(R.id.imageStar);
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

            fuelImage = (ImageView) itemView.findViewById(R.id.imageFuel);
            // In a right-to-left layout the fuel gauge is mirrored by turning it 180 degrees about
            // its vertical axis; otherwise the rotation is reset to 0.
            if (context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                Log.e("TAG", "rtl 180");

                fuelImage.setRotationY(180);
            } else {
                Log.e("TAG", "rtl 0");

                fuelImage.setRotationY(0);

            }
            imgDriverImage = (ImageView) itemView.findViewById(R.id.imgDriverImage);

            textFuelStatus = (TextView) itemView.findViewById(R.id.fuelStatus);
            textFuelStatus.setTypeface(typefaceRegular);


            textLastUpdateTime = (TextView) itemView.findViewById(R.id.textLastUpdateTime);
            textLastUpdateTime.setTypeface(typefaceRegularItalic);

            imgAlert = (ImageView) itemView.findViewById(R.id.imageAlert);
            imgBattery = (ImageView) itemView.findViewById(R.id.imageVecBattery);

            imgEngine = (ImageView) itemView.findViewById(R.id.imageVecEngine);
            imgAc = (ImageView) itemView.findViewById(R.id.imageVecAc);

            // Returns false without acting, so a long press on the row view itself is not
            // consumed.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });

        }
    }

}
