package in.co.dalrorex.traceroman.common;

import in.co.dalrorex.traceroman.model.Route;

import java.util.List;

/**
 * Callbacks of DirectionFinder. All three run on the main thread; start always comes first.
 */
public interface DirectionFinderListener {
    void onDirectionFinderStart();

    void onDirectionFinderSuccess(List<Route> routes);

    void onDirectionFinderFail();
}
