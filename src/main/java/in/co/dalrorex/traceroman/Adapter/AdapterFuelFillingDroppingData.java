/*
 * Shows each fuel filling or dropping event of a vehicle as a card with its fuel levels, amount,
 * time span, duration and location. Tapping a card's click view opens a daily fuel screen for that
 * event. The start and end timestamps are split into a date, whose slashes are swapped for dashes,
 * and a clock-time part, which is converted before it is passed on. The list is held by reference
 * and is read at bind time.
 */
package in.co.dalrorex.traceroman.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.controller.DailyFuelData;
import in.co.dalrorex.traceroman.model.ModelFillingDropping;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class AdapterFuelFillingDroppingData extends RecyclerView.Adapter<AdapterFuelFillingDroppingData.ClassFuelFillingDropping> {
    List<ModelFillingDropping> list;
    LayoutInflater layoutInflater;
    Context context;
    String fromDate,toDate;
    public AdapterFuelFillingDroppingData(Context context,List<ModelFillingDropping> list,String fromDate,String toDate)
    {
        this.list=list;
        layoutInflater=LayoutInflater.from(context);
        this.context=context;
        this.fromDate=fromDate;
        this.toDate=toDate;
    }
    @Override
    public AdapterFuelFillingDroppingData.ClassFuelFillingDropping onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= layoutInflater.inflate(R.layout.row_fule_dropping,parent,false);
        ClassFuelFillingDropping classFuelFillingDropping=new ClassFuelFillingDropping(view);
        return classFuelFillingDropping;
    }

    @Override
    public void onBindViewHolder(ClassFuelFillingDropping holder, int position) {
        final ModelFillingDropping modelFillingDropping=list.get(position);
        // Only event type "1" gets the fill icon. Every other value, including an unknown one,
        // gets the drop icon, and a null type throws.
        if(modelFillingDropping.getEventType().equals("1"))
        {
            holder.imageView.setImageResource(R.drawable.ic_fuel_fill);
        }else
            {
                holder.imageView.setImageResource(R.drawable.ic_fuel_drop);
        }
        // The unit is repeated after both levels, e.g. start "10" and end "40" with unit "L" show
        // as "10 L to 40 L".
        holder.textViewFuelFromTo.setText(modelFillingDropping.getFuelStart()+" "+modelFillingDropping.getFuelUnit()+" to "+modelFillingDropping.getFuelEnd()+" "+modelFillingDropping.getFuelUnit());
        holder.textViewFuelDiff.setText(modelFillingDropping.getFuleDiff()+" "+modelFillingDropping.getFuelUnit());
        holder.textViewFromToTime.setText(modelFillingDropping.getStartDate()+" to "+modelFillingDropping.getEndDate());
        holder.textTimeDiff.setText(modelFillingDropping.getDateDiff());
        holder.textViewImageLocation.setText(modelFillingDropping.getLocation());

        // The timestamps are read only when the view is tapped, not during bind. They must be at
        // least 19 characters long, or the substring calls throw inside the click handler.
        holder.clickFuel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fromDay = modelFillingDropping.getStartDate();
                String toDay = modelFillingDropping.getEndDate();
                // The first ten characters are taken as the date part, and each slash in it
                // becomes a dash before it is sent as FROM_DATE or TO_DATE.
                String resultfromDay = fromDay.substring(0, 10);
                String resultToDay = toDay.substring(0, 10);
                String frm = resultfromDay.replace("/", "-");
                String tom = resultToDay.replace("/", "-");
                Intent intent=new Intent(context, DailyFuelData.class);
                intent.putExtra("VEH_ID",modelFillingDropping.getVehId());
                intent.putExtra("FROM_DATE",frm);
                intent.putExtra("TO_DATE",tom);
                // Characters 11 to 18 (eight characters) are taken as the time part and passed
                // through the converter. If it cannot parse them, the converter returns null, and
                // that null is put into the extra.
                intent.putExtra("From_Time", convert24to12formatTime(modelFillingDropping.getStartDate().substring(11, 19)));
                intent.putExtra("To_Time", convert24to12formatTime(modelFillingDropping.getEndDate().substring(11, 19)));
                context.startActivity(intent);

            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**  Parses a 12 hours time and formats it in 24 hours format; null if it cannot be parsed   **/

    public String convert24to12formatTime(String time) {

        // The pattern "hh:mm aa" expects a 12-hour time followed by an AM/PM marker. A string
        // without that form throws ParseException, which leaves the result null.
        SimpleDateFormat sdf12 = new SimpleDateFormat("hh:mm aa", Locale.US);
        SimpleDateFormat sdf24 = new SimpleDateFormat("HH:mm",  Locale.US);
        String dateObj = null;
        try {
            dateObj = sdf24.format(sdf12.parse(time));
            System.out.println("convert24to12formatTime output==" + dateObj);
        } catch (final ParseException e) {
            e.printStackTrace();
        }
        return dateObj;
    }

    /**
     * Holder for one event card. The field named textTimeDiff is bound to the view with id
     * fuleDiff and shows the event's duration.
     */
    public class ClassFuelFillingDropping  extends RecyclerView.ViewHolder
    {
        CardView card;
        TextView textViewImageLocation;
        ImageView clickFuel;
        ImageView imageView;
        TextView textViewFuelFromTo,textViewFuelDiff,textViewFromToTime,textTimeDiff;
        public ClassFuelFillingDropping(View view)
        {
            super(view);
            textViewImageLocation = view.findViewById(R.id.vehicleLocation);
            clickFuel = view.findViewById(R.id.click);

            imageView=view.findViewById(R.id.imageView);
            textViewFuelFromTo=view.findViewById(R.id.fuelfromTo);
            textViewFuelDiff=view.findViewById(R.id.fuelDiff);
            textViewFromToTime=view.findViewById(R.id.timeFromTo);
            textTimeDiff=view.findViewById(R.id.fuleDiff);
        }
    }
}
