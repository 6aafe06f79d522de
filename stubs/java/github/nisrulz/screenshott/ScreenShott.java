// Stand-in for the ScreenShott library (not served / cannot run here), written from the app's calls: only the members the app uses.
package github.nisrulz.screenshott;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ScreenShott {
    private static final ScreenShott INSTANCE = new ScreenShott();

    private ScreenShott() {
    }

    public static ScreenShott getInstance() {
        return INSTANCE;
    }

    /**
     * Draws the root view of the given view's hierarchy onto a Canvas.
     */
    public Bitmap takeScreenShotOfRootView(View view) {
        View rootView = view.getRootView();
        Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
        rootView.draw(new Canvas(bitmap));
        return bitmap;
    }
}
