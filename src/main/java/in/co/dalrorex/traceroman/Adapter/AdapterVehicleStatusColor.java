/*
 * Shows a legend of vehicle statuses, where each row pairs a status label with a floating action
 * button tinted in that status's hex colour. The list is given once in the constructor and read by
 * position. There is no filtering and no click handling.
 */
package in.co.dalrorex.traceroman.Adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.model.ModelSetting;

import java.util.Collections;
import java.util.List;

public class AdapterVehicleStatusColor extends RecyclerView.Adapter<AdapterVehicleStatusColor.VehicleStatus> {
    Context mContext;
    private LayoutInflater inflater;
    /**
     * Starts as an immutable empty list, but the constructor always replaces it with its argument,
     * which is used as given and not copied.
     */
    private List<ModelSetting> mArrayList = Collections.emptyList();

    public AdapterVehicleStatusColor(Context context, List<ModelSetting> list) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        this.mArrayList = list;
    }

    @NonNull
    @Override
    public VehicleStatus onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewtype) {
        View view = inflater.inflate(R.layout.row_status_color, viewGroup, false);
        return new VehicleStatus(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VehicleStatus vehicleStatus, int position) {
        ModelSetting modelVehicle = mArrayList.get(position);
        vehicleStatus.textviewVehicleStaus.setText(modelVehicle.getStatusString());
        // getHex_color_code must return a colour string that Color.parseColor accepts, such as
        // #RRGGBB. Any other value throws IllegalArgumentException during binding.
        vehicleStatus.fb.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(modelVehicle.getHex_color_code())));
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    //SETTING ADAPTER CLASS..
    public class VehicleStatus extends RecyclerView.ViewHolder {
        TextView textviewVehicleStaus;
        FloatingActionButton fb;
        public VehicleStatus(View itemView) {
            super(itemView);
            textviewVehicleStaus = itemView.findViewById(R.id.vehicleStatus);
            fb = itemView.findViewById(R.id.fbColor);
        }
    }
}
