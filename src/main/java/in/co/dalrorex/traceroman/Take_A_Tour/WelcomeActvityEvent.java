package in.co.dalrorex.traceroman.Take_A_Tour;

import in.co.dalrorex.traceroman.R;

/**
 * Tour of the event report.
 */
public class WelcomeActvityEvent extends TourActivity {
    public WelcomeActvityEvent() {
        super(R.array.tour_event);
    }
}
