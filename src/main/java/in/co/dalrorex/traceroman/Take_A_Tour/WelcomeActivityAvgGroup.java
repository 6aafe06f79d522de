package in.co.dalrorex.traceroman.Take_A_Tour;

import in.co.dalrorex.traceroman.R;

/**
 * Tour of the range's group averages.
 */
public class WelcomeActivityAvgGroup extends TourActivity {
    public WelcomeActivityAvgGroup() {
        super(R.array.tour_average_group_performance);
    }
}
