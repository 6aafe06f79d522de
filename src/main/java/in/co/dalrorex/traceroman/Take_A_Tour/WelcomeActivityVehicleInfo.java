package in.co.dalrorex.traceroman.Take_A_Tour;

import in.co.dalrorex.traceroman.R;

/**
 * Tour of a group's vehicle list.
 */
public class WelcomeActivityVehicleInfo extends TourActivity {
    public WelcomeActivityVehicleInfo() {
        super(R.array.tour_vehicle_info);
    }
}
