/*
 * Settings screen with three spinners: the number of decimal places (1 to 10), the group
 * separator, and the decimal separator (each "." or ","). Every selection is written to
 * Preferences at once. On start, each spinner is set to the stored value by a linear search of its
 * option list. The screen also has a button that opens the app's store listing and logs an
 * analytics event, a button that opens an email chooser for feedback, and a native ad.
 */
package com.taltetia.unitconverterpro.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.taltetia.unitconverterpro.App;
import com.taltetia.unitconverterpro.R;
import com.taltetia.unitconverterpro.utils.Constants;
import com.taltetia.unitconverterpro.utils.Preferences;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

public class Setting extends AppCompatActivity {

    /**
     * Option lists backing the three spinners; spinner positions index directly into them.
     */
    List<Integer> decimalPlacesList;
    List<String> groupSeparatorList;
    List<String> decimalSeparatorList;

    public Setting() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        initAds();
        initSpinner();

        findViewById(R.id.rate_us).setOnClickListener(v -> {
            // The store app's URI scheme is tried first. If no activity can handle it, the web
            // listing for the same package is opened instead.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
            //Analytics Event here for rate_us
            logEventRateUs("setting");
        });

        findViewById(R.id.email_us).setOnClickListener(v -> {
            // ACTION_SENDTO with a mailto URI makes the chooser offer email apps; only the subject
            // is prefilled.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@mail.example", null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback/Suggestion For Unit Converter");
            startActivity(Intent.createChooser(emailIntent, "Send Email"));
        });
    }

    private void initAds() {
        AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.native_banner))
                .forNativeAd(nativeAd -> {
                    // Runs once an ad is loaded and hands it to the native_banner template with a
                    // fixed background style.
                    NativeTemplateStyle styles = new
                            NativeTemplateStyle.Builder().withMainBackgroundColor(new
                            ColorDrawable(0x00000FFF)).build();

                    TemplateView template = findViewById(R.id.native_banner);
                    template.setStyles(styles);
                    template.setNativeAd(nativeAd);
                })

                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }


    private void initSpinner() {
        // Initialising Options
        decimalPlacesList = new ArrayList<>();
        // Values 1 to 10. The stored preference is matched against these numbers, not against
        // positions.
        decimalPlacesList.add(1);
        decimalPlacesList.add(2);
        decimalPlacesList.add(3);
        decimalPlacesList.add(4);
        decimalPlacesList.add(5);
        decimalPlacesList.add(6);
        decimalPlacesList.add(7);
        decimalPlacesList.add(8);
        decimalPlacesList.add(9);
        decimalPlacesList.add(10);

        //initialising options
        groupSeparatorList = new ArrayList<>();
        // Both separator lists hold the same two characters in the same order, so index 0 is "."
        // and index 1 is ",".
        groupSeparatorList.add(".");
        groupSeparatorList.add(",");

        //Initialising Decimal separator Options
        decimalSeparatorList = new ArrayList<>();
        decimalSeparatorList.add(".");
        decimalSeparatorList.add(",");


        // Initializing adapter
        ArrayAdapter<Integer> decimalAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, decimalPlacesList);
        ArrayAdapter<String> groupSeparatorAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, groupSeparatorList);
        ArrayAdapter<String> decimalSeparatorAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, decimalSeparatorList);

        //Initializing spinner
        Spinner decimalSpinner = findViewById(R.id.decimal_places);
        Spinner groupSeparatorSpinner = findViewById(R.id.group_separator);
        Spinner decimalSeparatorSpinner = findViewById(R.id.decimal_separator);


        //Assigning adapter
        decimalSpinner.setAdapter(decimalAdapter);
        groupSeparatorSpinner.setAdapter(groupSeparatorAdapter);
        decimalSeparatorSpinner.setAdapter(decimalSeparatorAdapter);

        //getting and setting the saved values preference
        decimalSpinner.setSelection(getDecimalPlace());
        groupSeparatorSpinner.setSelection(getGroupSeparator());
        decimalSeparatorSpinner.setSelection(getDecimalSeparator());


        // now we'll manage what happen when we selects any item
        decimalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The chosen number is saved, not the position: position 2 stores 3 decimal
                // places. Calculations reads it the next time it is created.
                int decimalPlaces = decimalPlacesList.get(i);
                Preferences.getInstance(getApplicationContext()).setNumberDecimals(decimalPlaces);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        groupSeparatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, final View view, int i, long l) {
                // Saves the separator string itself, which Calculations later reads by its first
                // character.
                String groupSeparator = groupSeparatorList.get(i);
                Preferences.getInstance(getApplicationContext()).setGroupSeparator(groupSeparator);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        decimalSeparatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, final View view, int i, long l) {
                String decimalSeparator = decimalSeparatorList.get(i);
                Preferences.getInstance(getApplicationContext()).setDecimalSeparator(decimalSeparator);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Returns the list position of the stored decimal count, or 0 (one decimal place) if the count
     * is not in the list. For example, a stored 4 gives position 3.
     */
    private int getDecimalPlace() {
        int decimalPlace = Preferences.getInstance(this).getNumberDecimals();
        for (int i = 0; i < decimalPlacesList.size(); i++) {
            if (decimalPlace == decimalPlacesList.get(i)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Same lookup for the group separator: "." gives 0, "," gives 1, and anything else falls back
     * to 0.
     */
    private int getGroupSeparator() {
        String groupSeparator = Preferences.getInstance(this).getGroupSeparator();
        for (int i = 0; i < groupSeparatorList.size(); i++) {
            if (groupSeparator.equals(groupSeparatorList.get(i))) {
                return i;
            }
        }
        return 0;
    }

    private int getDecimalSeparator() {
        // Same lookup for the decimal separator. equals is called on the stored value, so that
        // value must not be null.
        String decimalSeparator = Preferences.getInstance(this).getDecimalSeparator();
        for (int i = 0; i < decimalSeparatorList.size(); i++) {
            if (decimalSeparator.equals(decimalSeparatorList.get(i))) {
                return i;
            }
        }
        return 0;
    }

    // Below method is individual for logging for rate_us
    private void logEventRateUs(String location) {
        // The rate flag is always true. page names the screen the request came from, and device
        // carries the ID kept by App.
        Bundle data = new Bundle();
        data.putBoolean("rate", true);
        data.putString("page", location);
        data.putString("device", App.getSavedDeviceId());
        App.logAnalyticsEvent(Constants.ANALYTICS_RATE_US, data);
    }
}
