/*
 * Supplies the notification tour's string-array pages to TourActivity's paging and first-launch
 * handling.
 */
package in.co.dalrorex.traceroman.Take_A_Tour;

import in.co.dalrorex.traceroman.R;

/**
 * Tour of the notification list.
 */
public class WelcomeActivityNotification extends TourActivity {
    public WelcomeActivityNotification() {
        super(R.array.tour_notification);
    }
}
