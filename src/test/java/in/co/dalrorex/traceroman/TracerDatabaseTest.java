/*
 * Checks TracerDatabase on Robolectric's application context: a login row written with
 * addLoginData is read back through TracerDatabaseOperations and then cleared, a favourite vehicle
 * is added, listed and deleted by its id, and event and fuel group switches are stored apart. Each
 * test writes through one database instance and reads back through it, or through the operations
 * reader on the same context.
 */
package in.co.dalrorex.traceroman;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

import in.co.dalrorex.traceroman.database.TracerDatabase;
import in.co.dalrorex.traceroman.database.TracerDatabaseOperations;
import in.co.dalrorex.traceroman.model.ModelGroupEventEdit;
import in.co.dalrorex.traceroman.model.ModelVehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The database rules the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class TracerDatabaseTest {
    /**
     * The same context is handed to the database and to TracerDatabaseOperations, so the reader
     * sees the rows written here.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final TracerDatabase database = new TracerDatabase(context);

    @Test
    public void loginRowIsReadBackAsTheAppReadsItAndResetEmptiesIt() {
        // The read-back below expects the first, second and seventh arguments to come back under
        // username, token and zoomLevel, so argument order matters.
        assertTrue(database.addLoginData("demo", "tok-1", "19.07", "72.87", "1", "Asia/Kolkata", "12"));
        HashMap<String, String> login = new TracerDatabaseOperations().getResponse(context);
        assertEquals("demo", login.get("username"));
        assertEquals("tok-1", login.get("token"));
        assertEquals("12", login.get("zoomLevel"));
        assertEquals(1, database.getCountLoginEntry());

        // After a reset the row count is zero and getLoginDetails returns an empty collection
        // rather than null.
        database.resetLoginTable();
        assertEquals(0, database.getCountLoginEntry());
        assertTrue(database.getLoginDetails().isEmpty());
    }

    @Test
    public void favouriteIsAddedFoundAndRemovedByVehicleId() {
        // The empty second argument comes back as an empty group name, and the id passed as "101"
        // is what deleteFavItem matches later.
        assertTrue(database.addVehicleDataFav("now", "", "Ravi", "Thane", "1", "7", "Thane west", "68c521",
                "Running", "10:00", "101", "101", "19.2", "90", "72.9", "MH04AB1234", "1"));
        List<ModelVehicle> favourites = database.getVehicleDataFav();
        assertEquals(1, favourites.size());
        assertEquals("MH04AB1234", favourites.get(0).getVehicleNo());
        assertEquals("", favourites.get(0).getGroupName());

        // An unknown id deletes nothing and returns false; the known id returns true and leaves
        // the list empty.
        assertFalse(database.deleteFavItem("999"));
        assertTrue(database.deleteFavItem("101"));
        assertTrue(database.getVehicleDataFav().isEmpty());
    }

    @Test
    public void eventAndFuelGroupsSwitchOnAndOffSeparately() {
        database.addEditGroup("7", "Thane", "1");
        // A second add for the same id 7 still reads back as one row named Thane, so the first
        // row's name survives.
        database.addEditGroup("7", "Thane again", "0");
        database.addEditFuelGroup("7", "Thane", "1");

        assertTrue(database.updateEventGroup("7", "0"));
        // Id 8 was never added, so the update finds no row and returns false.
        assertFalse(database.updateEventGroup("8", "0"));
        List<ModelGroupEventEdit> eventGroups = database.getAllEditedGroup();
        assertEquals(1, eventGroups.size());
        assertEquals("Thane", eventGroups.get(0).getgName());
        assertEquals("0", eventGroups.get(0).getgStatus());
        // The fuel group with the same id keeps status 1, so updateEventGroup leaves the fuel
        // table untouched.
        assertEquals("1", database.getAllEditedFuelGroup().get(0).getgStatus());
    }
}
