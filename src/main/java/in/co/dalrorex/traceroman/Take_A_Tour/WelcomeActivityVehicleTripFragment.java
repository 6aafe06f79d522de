package in.co.dalrorex.traceroman.Take_A_Tour;

import in.co.dalrorex.traceroman.R;

/**
 * Tour of a vehicle's trip list.
 */
public class WelcomeActivityVehicleTripFragment extends TourActivity {
    public WelcomeActivityVehicleTripFragment() {
        super(R.array.tour_vehicle_trip);
    }
}
