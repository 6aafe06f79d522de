/*
 * Shows a trip summary as one list that mixes three row kinds: date headers, trip rows and a
 * totals footer. getItemViewType returns each ModelSummery's own type, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder then casts the holder back to that kind, so an
 * item's type must not change between those calls. Tapping a trip row asks the owning TripFragment
 * to load that trip through getTrip. A null item gets view type 0 and is left unbound.
 */
package in.co.dalrorex.traceroman.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.controller.TripFragment;
import in.co.dalrorex.traceroman.model.ModelSummery;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DifferentRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller owns this list and it is not copied. getItemCount reads its size directly, so it
     * must not be null.
     */
    public List<ModelSummery> data;
    public TripFragment vehicleDetails;
    public Context context;
    public LayoutInflater layoutInflater;
    public ModelSummery modelSummery;
    /**
     * Loaded in the constructor so that they are already set when the inner holder classes read
     * them while the first holders are built.
     */
    private Typeface typefaceBold, typefaceMedium, typefaceRegular;

    public DifferentRowAdapter(Context context, TripFragment vehicleDetails, List<ModelSummery> data) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.vehicleDetails = vehicleDetails;
        this.data = data;
        // The fonts come from the app's assets, and Typeface.createFromAsset throws if the file is
        // missing.
        typefaceRegular = Typeface.createFromAsset(context.getAssets(), "roboto_regular.ttf");
        typefaceMedium = Typeface.createFromAsset(context.getAssets(), "roboto_regular.ttf");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // viewType is the value getItemViewType returned for the position. Each type constant maps
        // to its own layout and holder class.
        switch (viewType) {
            case ModelSummery.HEADER_TYPE:
                view = layoutInflater.inflate(R.layout.row_header, parent, false);
                return new DateViewHolder(view);
            case ModelSummery.CONTENT_TYPE:
                view = layoutInflater.inflate(R.layout.row_summery, parent, false);
                return new DataViewHolder(view);
            case ModelSummery.FOOTER_TYPE:
                view = layoutInflater.inflate(R.layout.row_footer, parent, false);
                return new FooterViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final ModelSummery dataModel = data.get(position);
        if (dataModel != null) {
            switch (dataModel.getmType()) {
                case ModelSummery.HEADER_TYPE:
                    try {
                        // The epoch value is treated as seconds, and multiplying by 1000 gives the
                        // milliseconds that Date expects: 86400 becomes 86400000. A non-numeric
                        // value throws NumberFormatException, the catch below handles it, and the
                        // header text is not set.
                        long longvalue = Long.parseLong(dataModel.getEpochDate());
                        longvalue = longvalue * 1000L;
                        Date date = new Date(longvalue);
                        //SUMMERY DATE FORMAT...
                        SimpleDateFormat summeryDateFormat = new SimpleDateFormat("EE,dd MMM yyyy");
                        // Formats in the device's default time zone and locale. The result shows a
                        // short weekday, then the day, the month name and a four-digit year.
                        String summeryDate = summeryDateFormat.format(date);
                        ((DateViewHolder) holder).textViewHeader.setText(summeryDate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case ModelSummery.CONTENT_TYPE:
                    try {
                        ((DataViewHolder) holder).textTime.setText(dataModel.getStrSTDate());
                        ((DataViewHolder) holder).textLocation.setText(dataModel.getStrSTLocation());
                        ((DataViewHolder) holder).textDistance.setText(dataModel.getStrDistance());
                        ((DataViewHolder) holder).textDuration.setText(dataModel.getStrTotDuration());

                        ((DataViewHolder) holder).crdv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the trip's start epoch and end date to the fragment,
                                // which loads the trip itself. This adapter keeps no selection
                                // state.
                                vehicleDetails.getTrip(dataModel.getEpochDate2(), dataModel.getEdDate());
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case ModelSummery.FOOTER_TYPE:
                    // The footer shows totals. " Km" is appended to the distance here, so the
                    // model value should carry no unit of its own.
                    try {
                        ((FooterViewHolder) holder).textTotalTripCount.setText(dataModel.getTripCount());
                        ((FooterViewHolder) holder).textTotalDistance.setText(dataModel.getTripSummeryDistance() + " Km");
                        ((FooterViewHolder) holder).textTotalDuration.setText(dataModel.getTripSummeryDuratuion());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Guards against a null list and against a null item, and returns 0 in either case.
        if (data != null) {
            ModelSummery modelSummery = data.get(position);
            if (modelSummery != null) {
                return modelSummery.getmType();
            }
        }
        return 0;
    }

    public class DateViewHolder extends RecyclerView.ViewHolder {
        TextView textViewHeader;

        public DateViewHolder(View itemView) {
            super(itemView);
            textViewHeader = itemView.findViewById(R.id.sectionHeader);

        }
    }

    public class DataViewHolder extends RecyclerView.ViewHolder {
        TextView textTime, textLocation, textDistance, textDuration, textViewHeader;
        CardView crdv;

        /**
         * The four trip text views take the regular font that the adapter loaded before any holder
         * existed.
         */
        public DataViewHolder(View itemView) {
            super(itemView);
            crdv = itemView.findViewById(R.id.cardTrip);
            textTime = itemView.findViewById(R.id.epochDate);
            textLocation = itemView.findViewById(R.id.location);
            textDistance = itemView.findViewById(R.id.textDistance);
            textDuration = itemView.findViewById(R.id.textDuration111);
            textTime.setTypeface(typefaceRegular);
            textLocation.setTypeface(typefaceRegular);
            textDistance.setTypeface(typefaceRegular);
            textDuration.setTypeface(typefaceRegular);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView textTotalTripCount;
        private TextView textTotalDistance;
        private TextView textTotalDuration;
        private CardView cardViewTrip;


        public FooterViewHolder(View itemView) {
            super(itemView);

            textTotalTripCount = itemView.findViewById(R.id.totTripCount);
            textTotalDistance = itemView.findViewById(R.id.totTripDistance);
            textTotalDuration = itemView.findViewById(R.id.totTripDuration);
            cardViewTrip = itemView.findViewById(R.id.cardTrip);
            textTotalTripCount.setTypeface(typefaceRegular);
            textTotalDistance.setTypeface(typefaceRegular);
            textTotalDuration.setTypeface(typefaceRegular);

        }
    }

}
