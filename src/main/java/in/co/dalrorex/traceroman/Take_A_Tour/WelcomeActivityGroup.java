package in.co.dalrorex.traceroman.Take_A_Tour;

import in.co.dalrorex.traceroman.R;

/**
 * Tour of the group list.
 */
public class WelcomeActivityGroup extends TourActivity {
    public WelcomeActivityGroup() {
        super(R.array.tour_group);
    }
}
