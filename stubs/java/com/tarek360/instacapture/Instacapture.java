// Stand-in for the Instacapture library (not served / cannot run here), written from the app's calls: only the members the app uses.
package com.tarek360.instacapture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.tarek360.instacapture.listener.ScreenCaptureListener;

/**
 * Draws the activity's window decor view onto a Canvas and hands the Bitmap to the listener,
 * on the calling thread.
 */
public final class Instacapture {

    private Instacapture() {
    }

    public static void capture(Activity activity, ScreenCaptureListener listener) {
        listener.onCaptureStarted();
        Bitmap bitmap;
        try {
            View view = activity.getWindow().getDecorView();
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        } catch (RuntimeException e) {
            listener.onCaptureFailed(e);
            return;
        }
        listener.onCaptureComplete(bitmap);
    }
}
