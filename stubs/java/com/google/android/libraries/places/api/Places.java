// Stand-in for the Google Places SDK (a keyed Google service, not reachable here), written from the app's calls: only the members the app uses.
package com.google.android.libraries.places.api;

import android.content.Context;

/**
 * Remembers the API key the app starts Places with.
 */
public final class Places {
    private static String apiKey;

    private Places() {
    }

    public static void initialize(Context context, String key) {
        apiKey = key;
    }

    public static boolean isInitialized() {
        return apiKey != null;
    }
}
