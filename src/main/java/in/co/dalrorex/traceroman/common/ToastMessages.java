/*
 * Shows the given text as a short-duration Toast in the given context.
 */
package in.co.dalrorex.traceroman.common;

import android.content.Context;
import android.widget.Toast;

public class ToastMessages {

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
