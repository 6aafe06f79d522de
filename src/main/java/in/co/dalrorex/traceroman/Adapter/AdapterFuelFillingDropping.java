/*
 * Lists fuel filling and dropping totals per vehicle, with group header rows between the vehicle
 * rows. The row kind comes from each ModelFuel's type, and that type picks both the layout and the
 * bind path. Tapping a vehicle card opens a detail screen and passes the vehicle id and the
 * adapter's date range as extras. Amounts come in as strings and are parsed to decide whether each
 * one is shown at all. If parsing fails, both amounts are hidden.
 */
package in.co.dalrorex.traceroman.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.controller.FuelFillingDropingData;
import in.co.dalrorex.traceroman.model.ModelFuel;

import java.util.List;

public class AdapterFuelFillingDropping extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<ModelFuel> list;
    Context context;
    LayoutInflater layoutInflater;
    String fromDate,toDate;
    public AdapterFuelFillingDropping(Context context, List<ModelFuel> list,String fromDate,String toDate)
    {
        this.context=context;
        layoutInflater=LayoutInflater.from(context);
        this.list=list;
        this.fromDate=fromDate;
        this.toDate=toDate;
    }

    /**
     * Only the group and data type constants get a holder. Any other view type returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType)
        {

            case ModelFuel.GROUPTYPE_TYPE:
                View view= layoutInflater.inflate(R.layout.row_group_header,parent,false);
                ClassGroup classGroup=new ClassGroup(view);
                return classGroup;
            case ModelFuel.DATA_TYPE:
                view= layoutInflater.inflate(R.layout.row_fuel_filling_dropping,parent,false);
                ClassEfficinecy classEfficinecy =new ClassEfficinecy(view);
                return classEfficinecy;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The row is final because the click listener created below captures it and reads its
        // vehicle id when tapped.
        final ModelFuel modelFuel=list.get(position);
        switch (modelFuel.getType())
        {

            case ModelFuel.GROUPTYPE_TYPE:
                try
                {
                    ClassGroup classGroup =(ClassGroup)holder;
                    classGroup.textGroupName.setText(modelFuel.getGroupName());
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case ModelFuel.DATA_TYPE:
                try
                {
                    ClassEfficinecy classEfficientData=(ClassEfficinecy) holder;

                    // A new listener is set on every bind, replacing the one from the row the
                    // holder showed before. A tap starts the detail screen with VEH_ID from this
                    // row and FROM_DATE and TO_DATE from the range given to the constructor.
                    classEfficientData.card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent= new Intent(context, FuelFillingDropingData.class);
                            intent.putExtra("VEH_ID",modelFuel.getVehicleid());
                            intent.putExtra("FROM_DATE",fromDate);
                            intent.putExtra("TO_DATE",toDate);
                            context.startActivity(intent);
                        }
                    });

                    classEfficientData.textViewVehicleNo.setText(modelFuel.getVehicleNo());
                    // An empty driver name shows as "(Driver not available)", and any other name
                    // is shown in parentheses.
                    classEfficientData.textViewDriverName.setText("(" +((modelFuel.getDriverName().equals(""))?"Driver not available":modelFuel.getDriverName()) + ")");
                    // The amounts arrive as strings and are parsed here. A non-numeric or null
                    // value throws and is caught below, which hides the amounts.
                    Float fuel=new Float(modelFuel.getFuel());
                    Float drop=new Float(modelFuel.getDropping());
                    Float zero=new Float("0");

                    // An amount that parses to exactly zero hides its icon and label. For example,
                    // a fill of "0" and a drop of "3.2" with unit "L" hide the filling pair and
                    // show "3.2 L" for dropping. Float.compareTo treats -0.0 as less than 0.0, so
                    // "-0" is shown rather than hidden.
                    if(fuel.compareTo(zero)==0){
                        // INVISIBLE keeps the space of the hidden views, so the row's layout does
                        // not shift when an amount is missing.
                        classEfficientData.imgFuelFill.setVisibility(View.INVISIBLE);
                        classEfficientData.textFilling.setVisibility(View.INVISIBLE);
                    }else
                        {
                            classEfficientData.imgFuelFill.setVisibility(View.VISIBLE);
                            classEfficientData.textFilling.setVisibility(View.VISIBLE);
                            // The original string is displayed, not the parsed Float, so the
                            // amount keeps the exact text it arrived with.
                            classEfficientData.textFilling.setText(modelFuel.getFuel()+" "+modelFuel.getFuelUnit());
                    }
                    if(drop.compareTo(zero)==0)
                    {
                        classEfficientData.imgFuelDrop.setVisibility(View.INVISIBLE);
                        classEfficientData.textDropping.setVisibility(View.INVISIBLE);
                    }
                    else
                        {
                        classEfficientData.imgFuelDrop.setVisibility(View.VISIBLE);
                        classEfficientData.textDropping.setVisibility(View.VISIBLE);
                        classEfficientData.textDropping.setText(modelFuel.getDropping()+" "+modelFuel.getFuelUnit());
                    }

                }catch (Exception e)
                {
                    e.printStackTrace();
                    // The instanceof check keeps this cleanup from throwing a second time if the
                    // failure was the cast itself. All four amount views are hidden so a recycled
                    // holder does not keep showing the previous row's amounts.
                    if (holder instanceof ClassEfficinecy) {
                        ClassEfficinecy classEfficientData=(ClassEfficinecy) holder;
                        classEfficientData.imgFuelFill.setVisibility(View.INVISIBLE);
                        classEfficientData.textFilling.setVisibility(View.INVISIBLE);
                        classEfficientData.imgFuelDrop.setVisibility(View.INVISIBLE);
                        classEfficientData.textDropping.setVisibility(View.INVISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (list != null)

        {
            ModelFuel modelFuel = list.get(position);

            if (modelFuel != null) {
                return modelFuel.getType();
            }
        }
        return 0;
    }

    class ClassGroup extends RecyclerView.ViewHolder
    {
        TextView textGroupName;
        public ClassGroup(View view) {
            super(view);
            textGroupName =(TextView)view.findViewById(R.id.groupId);
        }
    }

    /**
     * Holder for a vehicle row. The views it finds are the card, vehicle number, driver, alert
     * image and the filling and dropping icon and label pairs.
     */
    class ClassEfficinecy extends RecyclerView.ViewHolder

    {
        TextView textViewVehicleNo,textViewDriverName, textFilling, textDropping;
        ImageView imgFuelFill, imgFuelDrop;
        CardView card;
        ImageView imageAlert;
        public ClassEfficinecy(View view) {
            super(view);

            imgFuelFill=view.findViewById(R.id.fuel_fill);
            imgFuelDrop=view.findViewById(R.id.fuel_drop);
            card=view.findViewById(R.id.card);

            imageAlert = (ImageView)view.findViewById(R.id.imageAlert);

            // The layout direction of the adapter's context is checked once, when the holder is
            // created. In a right-to-left layout the alert image is turned 180 degrees on the Y
            // axis so it appears mirrored, and in any other layout its rotation is reset to 0.
            if (context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                Log.e("TAG","rtl 180");
                imageAlert.setRotationY(180.0f);
            } else{
                Log.e("TAG","rtl 0");
                imageAlert.setRotationY(0.0f);
            }


            imgFuelFill=view.findViewById(R.id.fuel_fill);
            textViewVehicleNo=(TextView)view.findViewById(R.id.vehicleNo);
            textViewDriverName=(TextView)view.findViewById(R.id.driverName);

            textFilling=(TextView)view.findViewById(R.id.filling);
            textDropping=(TextView)view.findViewById(R.id.dropping);

        }
    }
}
