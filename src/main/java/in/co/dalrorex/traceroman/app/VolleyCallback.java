package in.co.dalrorex.traceroman.app;

/**
 * Receives the whole reply text of a request the server answered with s=0 and r=1.
 */
public interface VolleyCallback {
    void onSuccessResponse(String result);
}
