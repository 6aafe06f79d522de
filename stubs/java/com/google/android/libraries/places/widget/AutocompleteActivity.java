// Stand-in for the Google Places SDK (a keyed Google service, not reachable here), written from the app's calls: only the members the app uses.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The place picker: the user types a place name, its latitude and longitude (and, if wanted, an
 * address; the name stands in when it is left empty). OK returns the place with the fields that
 * were asked for; Cancel or Back returns RESULT_CANCELED; an empty name or a position that is not
 * a number in range returns RESULT_ERROR with a Status that says what was wrong.
 */
public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = 2;
    private EditText name;
    private EditText latitude;
    private EditText longitude;
    private EditText address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(pad, pad, pad, pad);
        name = field(form, "Place name", InputType.TYPE_CLASS_TEXT);
        latitude = field(form, "Latitude (-90 to 90)", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        longitude = field(form, "Longitude (-180 to 180)", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        address = field(form, "Address (optional)", InputType.TYPE_CLASS_TEXT);
        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> done());
        buttons.addView(cancel);
        buttons.addView(ok);
        form.addView(buttons);
        setContentView(form);
    }

    private EditText field(LinearLayout form, String hint, int inputType) {
        EditText editText = new EditText(this);
        editText.setHint(hint);
        editText.setInputType(inputType);
        editText.setSingleLine(true);
        form.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return editText;
    }

    private void done() {
        String placeName = name.getText().toString().trim();
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(latitude.getText().toString().trim());
            lng = Double.parseDouble(longitude.getText().toString().trim());
        } catch (NumberFormatException e) {
            fail("Latitude and longitude must be numbers");
            return;
        }
        if (placeName.isEmpty()) {
            fail("The place name is empty");
        } else if (lat < -90 || lat > 90 || lng < -180 || lng > 180) {
            fail("The position is out of range");
        } else {
            String placeAddress = address.getText().toString().trim();
            ArrayList<String> fields = getIntent().getStringArrayListExtra(Autocomplete.EXTRA_FIELDS);
            Intent data = new Intent();
            if (fields.contains(Place.Field.ID.name())) {
                data.putExtra(Autocomplete.EXTRA_ID, String.format(Locale.US, "%.6f,%.6f", lat, lng));
            }
            if (fields.contains(Place.Field.NAME.name())) {
                data.putExtra(Autocomplete.EXTRA_NAME, placeName);
            }
            if (fields.contains(Place.Field.ADDRESS.name())) {
                data.putExtra(Autocomplete.EXTRA_ADDRESS, placeAddress.isEmpty() ? placeName : placeAddress);
            }
            if (fields.contains(Place.Field.LAT_LNG.name())) {
                data.putExtra(Autocomplete.EXTRA_LATITUDE, lat).putExtra(Autocomplete.EXTRA_LONGITUDE, lng);
            }
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void fail(String message) {
        setResult(RESULT_ERROR, new Intent().putExtra(Autocomplete.EXTRA_STATUS, new Status(CommonStatusCodes.ERROR, message)));
        finish();
    }
}
