package in.co.dalrorex.traceroman.Take_A_Tour;

import in.co.dalrorex.traceroman.R;

/**
 * Tour of a vehicle's fuel filling and dropping events.
 */
public class WelcomeActivityFuelDropping extends TourActivity {
    public WelcomeActivityFuelDropping() {
        super(R.array.tour_fuel_dropping);
    }
}
