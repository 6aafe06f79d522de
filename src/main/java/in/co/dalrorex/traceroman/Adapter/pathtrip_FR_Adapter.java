/*
 * Shows a vehicle's trips as a sectioned list in which one list of ModelSummery entries holds date
 * headers, trip rows and a totals footer. getItemViewType returns each entry's own type,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts the
 * holder back by the same type. Tapping a trip card sets a result Intent on the given
 * ShowPath_search_Veh activity with that trip's dates and locations plus the vehicle ids given to
 * the constructor. The activity then finishes one second later, which hands the result to whoever
 * started it.
 */
package in.co.dalrorex.traceroman.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.controller.ShowPath_search_Veh;
import in.co.dalrorex.traceroman.model.ModelSummery;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class pathtrip_FR_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<ModelSummery> data;
    public LayoutInflater layoutInflater;
    public ModelSummery modelSummery;
    /**
     * Only typefaceRegular is applied by the holders, and the constructor must set it first
     * because the holders are inner classes that read it when they are built.
     */
    private Typeface typefaceRegular, typefaceMedium, typefaceBold;
    String veh_actual_id, vehicleid;
    ShowPath_search_Veh showpath_activity;


    /**
     * Holder for one trip row; its click target is the card.
     */
    public class DataViewHolder extends RecyclerView.ViewHolder {
        CardView crdv;
        TextView textTime, textLocation, textDistance, textDuration, textViewHeader;

        public DataViewHolder(View item) {
            super(item);
            crdv = (CardView) item.findViewById(R.id.cardTrip);
            textTime = (TextView) item.findViewById(R.id.epochDate);
            textLocation = (TextView) item.findViewById(R.id.location);
            textDistance = (TextView) item.findViewById(R.id.textDistance);
            textDuration = (TextView) item.findViewById(R.id.textDuration111);

            textTime.setTypeface(typefaceRegular);
            textLocation.setTypeface(typefaceRegular);
            textDistance.setTypeface(typefaceRegular);
            textDuration.setTypeface(typefaceRegular);
        }
    }

    public class DateViewHolder extends RecyclerView.ViewHolder {
        TextView textViewHeader;


        public DateViewHolder(View itemView) {
            super(itemView);
            textViewHeader = (TextView) itemView.findViewById(R.id.sectionHeader);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView textTotalTripCount;
        private TextView textTotalDistance;
        private TextView textTotalDuration;
        private CardView cardViewTrip;

        public FooterViewHolder(View itemView) {
            super(itemView);

            textTotalTripCount = (TextView) itemView.findViewById(R.id.totTripCount);
            textTotalDistance = (TextView) itemView.findViewById(R.id.totTripDistance);
            textTotalDuration = (TextView) itemView.findViewById(R.id.totTripDuration);
            cardViewTrip = (CardView) itemView.findViewById(R.id.cardTrip);

            textTotalTripCount.setTypeface(typefaceRegular);
            textTotalDistance.setTypeface(typefaceRegular);
            textTotalDuration.setTypeface(typefaceRegular);
        }
    }

    /**
     * The list is kept as given, not copied. vehicleid and veh_actual_id are only used to fill the
     * result Intent when a trip is tapped.
     */
    public pathtrip_FR_Adapter(Context context, String veh_actual_id, List<ModelSummery> data, String vehicleid, ShowPath_search_Veh showpath_activity) {
        super();
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.data = data;
        this.veh_actual_id=veh_actual_id;
        typefaceRegular = Typeface.createFromAsset(context.getAssets(), "roboto_regular.ttf");
        typefaceMedium = Typeface.createFromAsset(context.getAssets(), "roboto_regular.ttf");
        this.vehicleid=vehicleid;
        this.showpath_activity=showpath_activity;
    }

    /**
     * A null list or a null entry yields type 0; otherwise the entry decides its own section type.
     */
    @Override
    public int getItemViewType(int position) {
        if (data != null) {
            ModelSummery modelSummery = data.get(position);

            if (modelSummery != null) {
                return modelSummery.getmType();
            }
            return 0;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null for any view type other than the three ModelSummery constants.
        switch (viewType) {
            case ModelSummery.HEADER_TYPE:
                View viewHeader = layoutInflater.inflate(R.layout.row_header, parent, false);
                DateViewHolder dateVH = new DateViewHolder(viewHeader);
                return dateVH;

            case ModelSummery.CONTENT_TYPE:
                View viewItem = layoutInflater.inflate(R.layout.row_summery, parent, false);
                DataViewHolder dataVH = new DataViewHolder(viewItem);
                return dataVH;
            case ModelSummery.FOOTER_TYPE:
                View viewFooter = layoutInflater.inflate(R.layout.row_footer, parent, false);
                FooterViewHolder footerVH = new FooterViewHolder(viewFooter);
                return footerVH;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry binds nothing, so its recycled holder keeps whatever it last showed.
        final ModelSummery modelSummery = data.get(position);

        if (modelSummery != null) {
            switch (modelSummery.getmType()) {
                case ModelSummery.HEADER_TYPE:
                    try {
                        // The header's epoch value is in seconds and is multiplied by 1000 for
                        // Date, so "60" becomes 60000 ms. A non-numeric value is caught below and
                        // leaves the header text unchanged.
                        long timeinmilli = (long) Long.parseLong(modelSummery.getEpochDate()) * 1000;
                        Date date = new Date(timeinmilli);
                        // Locale.US keeps the weekday and month abbreviations in English whatever
                        // the device language is.
                        SimpleDateFormat format = new SimpleDateFormat("EE,dd MMM yyyy", Locale.US);
                        String dateFormatted = format.format(date);

                        ((DateViewHolder) holder).textViewHeader.setText(dateFormatted);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

                case ModelSummery.CONTENT_TYPE:
                    try {
                        ((DataViewHolder) holder).textTime.setText(modelSummery.getStrSTDate());
                        ((DataViewHolder) holder).textLocation.setText(modelSummery.getStrSTLocation());
                        ((DataViewHolder) holder).textDistance.setText(modelSummery.getStrDistance());
                        ((DataViewHolder) holder).textDuration.setText(modelSummery.getStrTotDuration());

                        ((DataViewHolder) holder).crdv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                // The result uses getEpochDate2 and getEdDate as the trip's start
                                // and end, not the getEpochDate value the header formats.
                                intent.putExtra("epochdate", modelSummery.getEpochDate2());
                                intent.putExtra("eddate", modelSummery.getEdDate());
                                intent.putExtra("vehicleid", vehicleid);
                                intent.putExtra("loc_A", modelSummery.getStrSTLocation());
                                intent.putExtra("loc_B", modelSummery.getStrEDLocation());
                                intent.putExtra("vehi_no", veh_actual_id);
                                // The result must be set before finish runs, or the calling
                                // activity would not receive RESULT_OK with these extras.
                                showpath_activity.setResult(Activity.RESULT_OK,intent);
                                // The Handler is made on the thread handling the click, so finish
                                // also runs on that thread after 1000 ms.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                    showpath_activity.finish();
                                    }
                                },1000);

                            }
                        });

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    break;

                case ModelSummery.FOOTER_TYPE:
                    try {
                        ((FooterViewHolder) holder).textTotalTripCount.setText(modelSummery.getTripCount());
                        ((FooterViewHolder) holder).textTotalDistance.setText(modelSummery.getTripSummeryDistance() + " Km");
                        ((FooterViewHolder) holder).textTotalDuration.setText(modelSummery.getTripSummeryDuratuion());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count covers headers, trip rows and the footer together, because they all share this
        // one list.
        return data.size();
    }
}
