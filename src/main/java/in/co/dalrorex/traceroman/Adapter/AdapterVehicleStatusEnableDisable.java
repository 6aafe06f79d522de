/*
 * Shows one switch per vehicle status and writes each toggle straight to TracerDatabase.
 * onBindViewHolder sets the switch from the status's stored flag, then attaches a listener that
 * saves the new state as "1" or "0". The database key is the row position plus one, so the list
 * order must match the status ids stored in the database.
 */
package in.co.dalrorex.traceroman.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.model.ModelSetting;

import java.util.Collections;
import java.util.List;

public class AdapterVehicleStatusEnableDisable extends RecyclerView.Adapter<AdapterVehicleStatusEnableDisable.ClassStatusEnableDisable> {
    Context mContext;
    TracerDatabase tracerDatabase;
    private LayoutInflater inflater;
    private List<ModelSetting> mArrayList = Collections.emptyList();

    public AdapterVehicleStatusEnableDisable(Context context, List<ModelSetting> list) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        this.mArrayList = list;
        // One database helper is created per adapter, and all row listeners share it.
        tracerDatabase = new TracerDatabase(mContext);
    }

    @NonNull
    @Override
    public ClassStatusEnableDisable onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewtype) {
        View view = inflater.inflate(R.layout.row_status_enable, viewGroup, false);
        return new ClassStatusEnableDisable(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ClassStatusEnableDisable holder, final int pos) {
        ModelSetting modelVehicle = mArrayList.get(pos);
        // The listener is cleared before setChecked. Without this, restoring a recycled row's
        // state would fire the old listener and write that value to the database under the old
        // row's key.
        holder.aSwitch.setOnCheckedChangeListener(null);
        // Only "1" means enabled. Any other value, including "0", shows the switch off.
        if (modelVehicle.getVehicleStatus().equals("1")) {
            holder.aSwitch.setChecked(true);
        } else {
            holder.aSwitch.setChecked(false);
        }
        holder.textviewVehicleStaus.setText(modelVehicle.getStatusString());
        holder.aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    // Position 0 updates status "1" and position 3 updates status "4". pos is
                    // captured at bind time, so the key stays correct only while rows are not
                    // inserted or moved.
                    tracerDatabase.updateVehicleStatusED(String.valueOf(pos + 1), "1");
                } else {
                    tracerDatabase.updateVehicleStatusED(String.valueOf(pos + 1), "0");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }


    //SETTING ENABLE AND DISABLE ADAPTER CLASS..
    public class ClassStatusEnableDisable extends RecyclerView.ViewHolder {
        TextView textviewVehicleStaus;
        Switch aSwitch;

        public ClassStatusEnableDisable(View itemView) {
            super(itemView);
            textviewVehicleStaus = itemView.findViewById(R.id.vehicleStatus);
            aSwitch = itemView.findViewById(R.id.swich_enable);
        }
    }
}
