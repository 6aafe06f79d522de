package in.co.dalrorex.traceroman;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import fleetserver.FleetServer;

/**
 * Starts the server replacement (stubs/server) once for the whole test run, outside Robolectric's
 * sandbox, on the port that pom.xml points the app's settings at.
 */
public class FleetServerListener extends RunListener {
    private FleetServer server;

    @Override
    public void testRunStarted(Description description) {
        server = FleetServer.start(Integer.getInteger("fleet.server.port"));
    }

    @Override
    public void testRunFinished(org.junit.runner.Result result) {
        server.stop();
    }
}
