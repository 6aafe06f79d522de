// Stand-in for MPAndroidChart (not served by Maven Central), written from the app's calls: only the members the app uses.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuad
    }
}
