// Stand-in for the Google Places SDK (a keyed Google service, not reachable here), written from the app's calls: only the members the app uses.
package com.google.android.gms.location.places.ui;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.widget.Autocomplete;

/**
 * The older entry point; reads the same result as Autocomplete.
 */
public final class PlaceAutocomplete {
    private PlaceAutocomplete() {
    }

    public static Status getStatus(Context context, Intent intent) {
        return Autocomplete.getStatusFromIntent(intent);
    }
}
