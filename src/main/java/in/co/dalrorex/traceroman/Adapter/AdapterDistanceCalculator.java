/*
 * Lists vehicles in the order of their close-distance comparator. Each card shows the vehicle
 * number, status, GPS state, colour, location text and distance from a chosen landmark. Tapping a
 * card packs the vehicle's and the landmark's coordinates and details into an Intent, sets it as
 * the ClosestVehicle activity's result and finishes that activity.
 */
package in.co.dalrorex.traceroman.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.controller.ClosestVehicle;
import in.co.dalrorex.traceroman.controller.ClusterMap;
import in.co.dalrorex.traceroman.model.ModelVehicle;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdapterDistanceCalculator extends RecyclerView.Adapter<AdapterDistanceCalculator.ClassDistanceCalculator> {
    private List<ModelVehicle> data;
    public Place place;
    private LatLng landmarkLatLng;
    private LatLng latLng;
    private List<String> listDistance;
    private ClosestVehicle closestVehicle;
    private List<ModelVehicle> sortList;
    private Context context;
    private LayoutInflater layoutInflater;


    /**
     * Sorts the caller's list in place with closeVehicleComparator and then copies it, so the
     * adapter keeps the sorted order even if the caller's list changes later. origin is the
     * landmark that every distance is measured from.
     */
    public AdapterDistanceCalculator(ArrayList<ModelVehicle> listVehicle, ClosestVehicle closestVehicles, Context context, LatLng origin, Place place) {
        this.context = context;

        sortList = new ArrayList<ModelVehicle>();
        Collections.sort(listVehicle, ModelVehicle.closeVehicleComparator);
        for (ModelVehicle stu : listVehicle) {
            sortList.add(stu);
        }
        this.data = sortList;
        this.listDistance = listDistance;
        this.closestVehicle = closestVehicles;
        layoutInflater = LayoutInflater.from(context);
        landmarkLatLng = origin;
        this.place = place;
    }

    @Override
    public ClassDistanceCalculator onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.row_vehicle_status, parent, false);
        ClassDistanceCalculator classDistanceCalculator = new ClassDistanceCalculator(view);
        return classDistanceCalculator;
    }

    @Override
    public void onBindViewHolder(ClassDistanceCalculator holder, int position) {
        final ModelVehicle currentData = data.get(position);

        holder.textViewVehicleNo.setText(currentData.getVehicleNo());
        holder.textStatus.setText(currentData.getVehicleStatus());

        try {
            // A GPS status of "0" shows the disabled icon and any other value shows the normal
            // one. A null status throws, the exception is logged, and the icon from the previously
            // bound row stays.
            if (currentData.getGpsStatus().equals("0")) {
                holder.imageViewGps.setBackgroundResource(R.drawable.ic_gps_disabled);

            } else {
                holder.imageViewGps.setBackgroundResource(R.drawable.ic_gps);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The vehicle colour string goes straight to Color.parseColor, which throws for text it
        // cannot read; nothing here catches that.
        holder.textColor.setBackgroundColor(Color.parseColor(currentData.getVehicleColor()));
        holder.textLocationString.setText(currentData.getVehicleLocationString());

        // The computed distance feeds only the log line below; the card shows the model's own
        // close distance.
        double distance = lm_FindDistance(landmarkLatLng.latitude,
                landmarkLatLng.longitude,
                Double.parseDouble(currentData.getVehicleLatitude()),
                Double.parseDouble(currentData.getVehicleLongitude()));
        DecimalFormat precision = new DecimalFormat("#");
        Log.e("LL", "" + landmarkLatLng.latitude + ", " +
                "" + landmarkLatLng.longitude + "," +
                "" + Double.parseDouble(currentData.getVehicleLatitude()) + "," +
                "" + Double.parseDouble(currentData.getVehicleLongitude()) + "," +
                "" + (int) distance / 1000 + " Km");
        // A close distance of "4" shows as "4 Kms".
        holder.textDistance.setText(currentData.getCloseDistance() + " Kms");

        // The listener captures this row's model, so each card returns its own vehicle.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ClusterMap.class);
                intent.putExtra("LAT_S", currentData.getVehicleLatitude());
                intent.putExtra("LONG_S", currentData.getVehicleLongitude());
                intent.putExtra("LAT_D", String.valueOf(landmarkLatLng.latitude));
                intent.putExtra("LONG_D", String.valueOf(landmarkLatLng.longitude));
                intent.putExtra("VEH_NO", currentData.getVehicleNo());
                intent.putExtra("DRV_NAME", currentData.getVehicleDriverName());
                // place.getAddress() runs at tap time, so place must be set by then.
                intent.putExtra("LOC_STR", place.getAddress());
                intent.putExtra("DRV_MOB", currentData.getDrvMobNo());

                // The Intent goes back as the result to whatever started ClosestVehicle, and
                // finishing that activity closes the list.
                closestVehicle.setResult(Activity.RESULT_OK, intent);
                closestVehicle.finish();


            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the row's views, looked up once per inflated card.
     */
    public class ClassDistanceCalculator extends RecyclerView.ViewHolder {

        TextView textViewVehicleNo, textStatus, textDistance, textColor, textLocationString;
        ImageView imageViewGps;
        CardView cardView;

        public ClassDistanceCalculator(View itemView) {
            super(itemView);
            textViewVehicleNo = (TextView) itemView.findViewById(R.id.textVehicleNo);
            textStatus = (TextView) itemView.findViewById(R.id.textVehicleStatus);
            textDistance = (TextView) itemView.findViewById(R.id.textDistance);
            textColor = (TextView) itemView.findViewById(R.id.textColor);
            imageViewGps = (ImageView) itemView.findViewById(R.id.imgGps);
            textLocationString = (TextView) itemView.findViewById(R.id.textViewLocation);
            cardView = (CardView) itemView.findViewById(R.id.card);


        }
    }

    /**
     * Treats the latitude and longitude differences in degrees as flat coordinates, takes their
     * straight-line length and scales it by 111 km per degree to get metres. For example, a
     * latitude gap of 0.03 and a longitude gap of 0.04 give sqrt(0.0025) = 0.05 degrees, which is
     * 5550 m. The log shows that as 5 Km because the int cast happens before the division by 1000.
     */
    public double lm_FindDistance(double lat_a, double lng_a, double lat_b, double lng_b) {

        double a = lat_a - lat_b;
        double b = lng_a - lng_b;
        double dist = Math.sqrt(a * a + b * b);

        return dist * 111 * 1000;

    }

}
