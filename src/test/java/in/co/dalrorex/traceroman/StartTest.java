package in.co.dalrorex.traceroman;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import in.co.dalrorex.traceroman.Activity.LoginActivity;
import in.co.dalrorex.traceroman.Activity.Splash;
import in.co.dalrorex.traceroman.controller.DashBoard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, as a user meets it: Splash (the launcher) shows the privacy notice once, "continue"
 * leads on, DashBoard opens after the delay and, with nobody logged in, hands on to LoginActivity;
 * logging in with a user of the server replacement's data reaches the dashboard. Each screen's
 * texts are printed, so `mvn test -Dtest=StartTest` is also the way to start the app here.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashPrivacyDashboardLoginDashboard() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        show("Splash, privacy notice", Screens.texts(privacy.getWindow().getDecorView()));
        privacy.onBackPressed();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.btncontinue).performClick();
        assertFalse(privacy.isShowing());

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent toDashBoard = shadowOf(splash).getNextStartedActivity();
        assertEquals(DashBoard.class.getName(), toDashBoard.getComponent().getClassName());
        DashBoard first = Robolectric.buildActivity(DashBoard.class, toDashBoard).setup().get();
        Intent toLogin = shadowOf(first).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertTrue(first.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        show("LoginActivity", Screens.texts(login));
        ((EditText) login.findViewById(R.id.edit_login_username)).setText("demo");
        ((EditText) login.findViewById(R.id.edit_login_password)).setText("demo123");
        login.findViewById(R.id.btn_login).performClick();
        Screens.waitFor(login::isFinishing);
        Intent toDashBoardAgain = shadowOf(login).getNextStartedActivity();
        assertEquals(DashBoard.class.getName(), toDashBoardAgain.getComponent().getClassName());
        // The session keeps the user, not the password.
        assertEquals("demo", login.getSharedPreferences("LEMSOFT", 0).getString("username", null));
        assertFalse(login.getSharedPreferences("LEMSOFT", 0).contains("password"));

        Activity dashBoard = Robolectric.buildActivity(DashBoard.class, toDashBoardAgain).setup().get();
        assertNotNull(dashBoard.findViewById(R.id.fragment_navigation_drawer));
        Screens.waitFor(() -> !dashBoard.getTitle().toString().isEmpty());
        show("DashBoard", Screens.texts(dashBoard));
    }

    private static void show(String screen, java.util.List<String> texts) {
        System.out.println("== " + screen + " ==");
        for (String text : texts)
            System.out.println("   " + text);
    }
}
