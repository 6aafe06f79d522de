package in.co.dalrorex.traceroman.Take_A_Tour;

import in.co.dalrorex.traceroman.R;

/**
 * Tour of the favourites list.
 */
public class WelcomeActivityFavorite extends TourActivity {
    public WelcomeActivityFavorite() {
        super(R.array.tour_favorite);
    }
}
