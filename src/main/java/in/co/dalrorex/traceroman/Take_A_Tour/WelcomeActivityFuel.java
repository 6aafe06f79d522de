package in.co.dalrorex.traceroman.Take_A_Tour;

import in.co.dalrorex.traceroman.R;

/**
 * Tour of the fuel report.
 */
public class WelcomeActivityFuel extends TourActivity {
    public WelcomeActivityFuel() {
        super(R.array.tour_fuel);
    }
}
