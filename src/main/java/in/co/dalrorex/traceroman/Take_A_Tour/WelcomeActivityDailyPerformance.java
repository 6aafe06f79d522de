package in.co.dalrorex.traceroman.Take_A_Tour;

import in.co.dalrorex.traceroman.R;

/**
 * Tour of the day's group performance.
 */
public class WelcomeActivityDailyPerformance extends TourActivity {
    public WelcomeActivityDailyPerformance() {
        super(R.array.tour_daily_group_performance);
    }
}
