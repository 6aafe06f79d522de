package in.co.dalrorex.traceroman;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import in.co.dalrorex.traceroman.Activity.LoginActivity;
import in.co.dalrorex.traceroman.app.Singleton;
import in.co.dalrorex.traceroman.controller.ClusterMap;
import in.co.dalrorex.traceroman.controller.DashBoard;
import in.co.dalrorex.traceroman.controller.GroupActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: wait for the server's answers to reach the main thread, and read a screen. */
public final class Screens {
    private Screens() {
    }

    /** Runs the main looper until the condition holds (the server answers on Volley's threads). */
    public static void waitFor(BooleanSupplier condition) {
        // Counted in steps: Robolectric's clock stands still while the looper idles.
        for (int step = 0; !condition.getAsBoolean(); step++) {
            assertTrue("timed out waiting", step < 750);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Robolectric keeps static state between tests: this empties what a new process starts without
     * (the in-memory cache, the local receivers of screens earlier tests never closed, and the
     * screens' static instances).
     */
    public static void freshProcess() {
        for (Class<?> type : new Class<?>[]{Singleton.class, LocalBroadcastManager.class})
            setField(null, type, "mInstance", null);
        DashBoard.instancedashBoard = null;
        GroupActivity.instanceOfGroup = null;
        ClusterMap.instanceOfMap = null;
    }

    /** Reads a field the code under test keeps to itself (the stand-in map's contents, say). */
    public static Object field(Object owner, Class<?> type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void setField(Object owner, Class<?> type, String name, Object value) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            f.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Fills the place picker's form (name, latitude, longitude) and presses OK. */
    public static void pickPlace(Activity picker, String name, String latitude, String longitude) {
        ViewGroup form = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(name);
        ((EditText) form.getChildAt(1)).setText(latitude);
        ((EditText) form.getChildAt(2)).setText(longitude);
        ((ViewGroup) form.getChildAt(4)).getChildAt(1).performClick();
    }

    /**
     * Logs in through LoginActivity against the server replacement, as a user does, and returns
     * the intent it opens DashBoard with.
     */
    public static Intent logIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_login_username)).setText(user);
        ((EditText) login.findViewById(R.id.edit_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    /** The texts of the shown TextViews (buttons too), in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }
}
