/*
 * Builds requests with TracerRequestCreator and decodes them back, checking the URLs and JSON
 * payloads the server reads. Every request is a URL on Constants.URL that starts with a uts
 * parameter and carries a controller name and a URL-encoded data parameter. The decoded JSON holds
 * a command string c and a parameter object p. The data helper does the shape checks and the
 * decoding, and each test then asserts fields of c and p.
 */
package in.co.dalrorex.traceroman;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;

import in.co.dalrorex.traceroman.volley.Constants;
import in.co.dalrorex.traceroman.volley.TracerRequestCreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The request builders produce the URLs and data payloads the server reads. */
@RunWith(RobolectricTestRunner.class)
public class TracerRequestCreatorTest {
    private final TracerRequestCreator creator = new TracerRequestCreator();

    /**
     * The payload is taken from just past the six characters of "&data=" to the end of the URL, so
     * data must be the last parameter; it is URL-decoded as UTF-8 and parsed as JSON.
     */
    private static JSONObject data(String url, String controller) throws Exception {
        assertTrue(url.startsWith(Constants.URL + "uts="));
        assertTrue(url.contains("&controller=" + controller + "&data="));
        return new JSONObject(URLDecoder.decode(url.substring(url.indexOf("&data=") + 6), "UTF-8"));
    }

    @Test
    public void loginGoesToTheLoginControllerWithCredentialsAndDevice() throws Exception {
        // The space, ampersand, hash and plus in the password must survive encoding: an unencoded
        // ampersand would cut the data parameter short, and a raw plus would decode as a space.
        JSONObject data = data(creator.makeLoginJson("demo", "de mo&1#2+3", "push-token", "uuid-1"), "login");
        assertEquals("1", data.getString("c"));
        JSONObject p = data.getJSONObject("p");
        assertEquals("demo", p.getString("username"));
        assertEquals("de mo&1#2+3", p.getString("password"));
        assertEquals("push-token", p.getString("device_id"));
        assertEquals("uuid-1", p.getString("mob_uuid"));
    }

    @Test
    public void eventReportSendsPagingAsNumbersAndAllForEmptyFilters() throws Exception {
        // The null vehicle and the empty group array go out as "all". The 20 and 40 arrive as
        // rec_lmt and last_rec_no.
        JSONObject p = data(creator.makeEventReport(null, 20, "01-12-2026", 40, 5, new JSONArray(),
                "16-12-2026", 99, new JSONArray().put("3")), "mob_api_v3").getJSONObject("p");
        assertEquals("all", p.getString("veh_id"));
        assertEquals("all", p.getString("grp_arr"));
        assertEquals("3", p.getJSONArray("evnt_arr").getString(0));
        // get returns the boxed number, so this passes only if the paging value went out as a JSON
        // number and not as the string "20".
        assertEquals(20, p.get("rec_lmt"));
        assertEquals(40, p.get("last_rec_no"));
        assertEquals("16-12-2026", p.getString("tdate"));
    }

    @Test
    public void vehicleRequestsCarryTheirCommandAndVehicle() throws Exception {
        // Vehicle requests use the mob_api_v3 controller, and login and logout use the login
        // controller.
        JSONObject info = data(creator.makeInformationRequest("101"), "mob_api_v3");
        assertEquals("2", info.getString("c"));
        assertEquals("101", info.getJSONObject("p").getString("veh_id"));
        JSONObject notes = data(creator.makeNotificationRequest("17"), "mob_api_v3");
        assertEquals("15", notes.getString("c"));
        assertEquals("17", notes.getJSONObject("p").getString("lst_rec_id"));
        JSONObject logout = data(creator.makeLogoutJson(), "login");
        assertEquals("2", logout.getString("c"));
        // Logout carries command 2 with an empty parameter object.
        assertEquals(0, logout.getJSONObject("p").length());
    }
}
