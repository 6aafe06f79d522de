package in.co.dalrorex.traceroman.common;

import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Shows the message as a Snackbar on the given view; the context is not needed for it.
 */
public class SnackPopUpView {

    public static void showToast(Context context, View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }
}
