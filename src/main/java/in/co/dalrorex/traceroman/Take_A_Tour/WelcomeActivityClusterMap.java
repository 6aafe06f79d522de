package in.co.dalrorex.traceroman.Take_A_Tour;

import in.co.dalrorex.traceroman.R;

/**
 * Tour of the fleet map.
 */
public class WelcomeActivityClusterMap extends TourActivity {
    public WelcomeActivityClusterMap() {
        super(R.array.tour_cluster_map);
    }
}
