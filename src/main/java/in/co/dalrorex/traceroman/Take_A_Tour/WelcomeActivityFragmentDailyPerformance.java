package in.co.dalrorex.traceroman.Take_A_Tour;

import in.co.dalrorex.traceroman.R;

/**
 * Tour of the dashboard's Today tab.
 */
public class WelcomeActivityFragmentDailyPerformance extends TourActivity {
    public WelcomeActivityFragmentDailyPerformance() {
        super(R.array.tour_fragment_daily_performance);
    }
}
