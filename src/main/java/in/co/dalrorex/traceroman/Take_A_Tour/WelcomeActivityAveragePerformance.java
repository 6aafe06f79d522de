package in.co.dalrorex.traceroman.Take_A_Tour;

import in.co.dalrorex.traceroman.R;

/**
 * Tour of the dashboard's This Month tab.
 */
public class WelcomeActivityAveragePerformance extends TourActivity {
    public WelcomeActivityAveragePerformance() {
        super(R.array.tour_average_performance);
    }
}
