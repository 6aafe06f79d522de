package in.co.dalrorex.traceroman.Take_A_Tour;

import in.co.dalrorex.traceroman.R;

/**
 * Tour of a vehicle's map tab.
 */
public class WelcomeActivityTabVehicleMap extends TourActivity {
    public WelcomeActivityTabVehicleMap() {
        super(R.array.tour_tab_vehicle_map);
    }
}
