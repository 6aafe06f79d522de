// Stand-in for the Instacapture library (not served / cannot run here), written from the app's calls: only the members the app uses.
package com.tarek360.instacapture.listener;

import android.graphics.Bitmap;

public interface ScreenCaptureListener {
    void onCaptureStarted();

    void onCaptureComplete(Bitmap bitmap);

    void onCaptureFailed(Throwable e);
}
