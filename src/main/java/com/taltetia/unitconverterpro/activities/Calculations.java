/*
 * Shows one conversion category, picked by the "id" intent extra. The screen has an input field, a
 * source spinner and a target spinner, one result field, and a list with the input converted into
 * every unit of the category. Edits to the input and spinner changes read the text and spinner
 * positions and pass them to ConversionPresenter, which answers through the two showResult
 * callbacks. Numbers are rendered by formatNumber, using the decimal and separator preferences
 * read once in onCreate. Choosing a target unit also sends an analytics event, and a native ad is
 * loaded into the layout.
 */
package com.taltetia.unitconverterpro.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetia.unitconverterpro.App;
import com.taltetia.unitconverterpro.R;
import com.taltetia.unitconverterpro.adapter.CalculationAdapter;
import com.taltetia.unitconverterpro.models.Unit;
import com.taltetia.unitconverterpro.presenter.ConversionPresenter;
import com.taltetia.unitconverterpro.utils.Constants;
import com.taltetia.unitconverterpro.utils.Conversions;
import com.taltetia.unitconverterpro.utils.Preferences;
import com.taltetia.unitconverterpro.view.ConversionView;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class Calculations extends AppCompatActivity implements ConversionView {
    EditText input;
    Spinner options;
    Spinner toOptions;
    EditText output;


    /**
     * labels, results and units are parallel lists: index i in each refers to the same unit, and
     * spinner positions index into all three.
     */
    List<String> labels;
    List<Double> results;

    List<Unit> units;
    int conversionId;
    ConversionPresenter presenter;

    CalculationAdapter adapter;
    /**
     * These are read once in onCreate, so changes made in Setting take effect only when this
     * activity is created again.
     */
    int numberOfDecimal;

    String groupSeparator;
    String decimalSeparator;

    public Calculations() {
    }

    private void initAds() {
        // The ad unit ID comes from a string resource. The callback fills the native_banner
        // template only once an ad has loaded.
        AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.native_banner))
                .forNativeAd(nativeAd -> {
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculations);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        // A missing extra gives 0, which is then looked up like any other category id.
        conversionId = intent.getIntExtra("id", 0);

        // Set Title For Action bar
        getSupportActionBar().setTitle(Conversions.getInstance().getById(conversionId).getLabelResource());


        presenter = new ConversionPresenter(this);

        initAds();

        //getting decimal preference
        numberOfDecimal = Preferences.getInstance(this).getNumberDecimals();
        groupSeparator = Preferences.getInstance(this).getGroupSeparator();
        decimalSeparator = Preferences.getInstance(this).getDecimalSeparator();

        // Order matters: initRecyclerView fills units and labels, which initSpinner uses as
        // adapter data. initViews must create the input field before any spinner callback reads
        // it.
        initRecyclerView();
        initViews();
        initSpinner();
    }

    private void initViews() {
        input = findViewById(R.id.input);
        // The default input of 1 is set before the watcher is attached, so it does not start a
        // conversion. setSelection(1) puts the cursor after the digit.
        input.setText(String.valueOf(1));
        input.setSelection(1);
        output = findViewById(R.id.output);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit recomputes both the single result and the whole list.
                getConversion();
                getListConversion();
            }
        });
        // Temperatures may be negative, so only they accept a sign
        if (conversionId == Conversions.TEMPERATURE) {
            input.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL
                    | InputType.TYPE_NUMBER_FLAG_SIGNED);
        } else {
            input.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
    }

    private void initRecyclerView() {
        labels = new ArrayList<>();
        results = new ArrayList<>();
        // fetching all the units from the id
        units = Conversions.getInstance().getById(conversionId).getUnits();
        // Every unit starts with a result of 0.0, so the list has one row per unit before the
        // first conversion arrives.
        for (Unit u : units) {
            labels.add(getString(u.getLabelResource()));
            results.add(0.0);
        }
        adapter = new CalculationAdapter(labels, results);
        adapter.setNumberOfDecimal(numberOfDecimal, groupSeparator, decimalSeparator);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void initSpinner() {
        options = findViewById(R.id.options);
        toOptions = findViewById(R.id.to_options);
        // Both spinners share one adapter over labels, so a position in either maps straight to
        // the same index in units.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, labels);
        options.setAdapter(adapter);
        toOptions.setAdapter(adapter);
        // The target starts on the second unit, so every category needs at least two units.
        toOptions.setSelection(1);
        options.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A new source unit changes both the single result and the list, because the list
                // is computed from the source unit.
                getConversion();
                getListConversion();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        toOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, final View view, int i, long l) {
                // The target unit affects only the single result, so the list is not recomputed
                // here.
                getConversion();
                // Now here, we already did Conversion
                logConversionItemSelection();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    private void getListConversion() {
        String valueText = input.getText().toString();
        double val = 0.0;
        // Text that does not parse, such as an empty field or a lone minus sign, is converted as
        // 0.0.
        if (isNumeric(valueText)) {
            val = Double.parseDouble(valueText);
        }
        Unit unit = units.get(options.getSelectedItemPosition());
        // Temperature goes through a separate presenter method that receives only the source unit,
        // not the unit list.
        if (conversionId != Conversions.TEMPERATURE) {
            presenter.convertList(val, unit, units);
        } else {
            presenter.convertTemperatureList(val, unit);
        }
    }

    private void getConversion() {
        String valueText = input.getText().toString();
        double val = 0.0;
        if (isNumeric(valueText)) {
            val = Double.parseDouble(valueText);
        }
        Unit fromUnit = units.get(options.getSelectedItemPosition());
        Unit toUnit = units.get(toOptions.getSelectedItemPosition());
        // Uses the same parsing and temperature split as getListConversion, but for the one
        // selected pair. The answer arrives in showResult(double).
        if (conversionId != Conversions.TEMPERATURE) {
            presenter.convert(val, fromUnit, toUnit);
        } else {
            presenter.convertTemperatureValue(val, fromUnit, toUnit);
        }
    }

    /**
     * Double.parseDouble also accepts surrounding whitespace and forms such as 1e3, NaN or
     * Infinity, so these count as numeric too.
     */
    private boolean isNumeric(String valueText) {
        try {
            Double.parseDouble(valueText);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    @Override
    public void showResult(double result) {
        output.setText(formatNumber(result, numberOfDecimal, groupSeparator, decimalSeparator));
    }

    @Override
    public void showResult(List<Double> result) {
        // The list is refilled in place rather than replaced, because the adapter was built with
        // this same list object.
        results.clear();
        results.addAll(result);
        adapter.notifyDataSetChanged();
    }

    private static DecimalFormat getDecimalFormat(String decimalSeparator, String groupSeparator) {
        DecimalFormat df = new DecimalFormat();
        DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
        dfs.setDecimalSeparator(decimalSeparator.charAt(0));
        df.setGroupingUsed(true);
        dfs.setGroupingSeparator(groupSeparator.charAt(0));
        df.setDecimalFormatSymbols(dfs);
        return df;
    }

    public static String formatNumber(double value, int decimals, String groupSeparator, String decimalSeparator) {
        // With decimals 3, c is 0.001, the smallest magnitude the fixed pattern can show without
        // rounding to zero.
        double c = Math.pow(10, -decimals);
        String returnValue;

        // Nonzero values smaller in magnitude than 10^-decimals would round to zero, so they are
        // shown in scientific notation instead, e.g. 0.00001 with 3 decimals gives "1.00E-5"; this
        // branch ignores the separator preferences.
        if (value != 0 && Math.abs(value) < c) {
            DecimalFormat formatter = new DecimalFormat("0.00E0");
            return formatter.format(value);
        } else {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setGroupingSeparator(groupSeparator.charAt(0));
            symbols.setDecimalSeparator(decimalSeparator.charAt(0));

            // The pattern has exactly `decimals` fraction digits, e.g. 3 gives "0.000". When
            // decimals is 0 the pattern is "0." with no fraction digits.
            StringBuilder pattern = new StringBuilder("0.");
            for (int i = 0; i < decimals; i++) {
                pattern.append("0");
            }

            DecimalFormat decimalFormat = new DecimalFormat(pattern.toString(), symbols);
            decimalFormat.setGroupingUsed(true);

            returnValue = decimalFormat.format(value);

            // Trailing fraction zeros are stripped, then a dangling separator. With group
            // separator "," this happens when the text contains a point; otherwise it happens when
            // the text contains a comma. For example, "2.500" becomes "2.5" and "7.000" becomes
            // "7".
            if (groupSeparator.equals(",")) {
                if (returnValue.contains(".")) {
                    returnValue = returnValue.replaceAll("0*$", "").replaceAll("\\.$", "");
                }
            } else {
                if (returnValue.contains(",")) {
                    returnValue = returnValue.replaceAll("0*$", "").replaceAll("\\,$", "");
                }
            }

            // Only values above 1000 get grouping inserted here; negative values and values up to
            // 1000 skip this step. The integer part is split off at the decimal separator, and the
            // regex puts groupSeparator before each full run of three digits. For example, 1234.5
            // with 3 decimals, group "." and decimal "," ends as "1.234,5".
            if (value > 1000) {
                // The separator is escaped because split takes a regular expression.
                String[] parts = returnValue.split("\\" + decimalSeparator);

                String intPart = parts[0].replaceAll("(?<=\\d)(?=(\\d{3})+$)", groupSeparator);

                if (parts.length > 1) {
                    returnValue = intPart + decimalSeparator + parts[1];
                } else {
                    returnValue = intPart;
                }
            }
        }

        return returnValue;
    }

    private void logConversionItemSelection() {
        // here get input value then ,
        String valueText = input.getText().toString();
        double val = 0.0;
        if (isNumeric(valueText)) {
            val = Double.parseDouble(valueText);
        }
        // The event records the parsed input (0.0 when not numeric), the source and target unit
        // labels, and the device ID kept by App.
        Bundle data = new Bundle();
        data.putDouble("value", val);
        data.putString("from", labels.get(options.getSelectedItemPosition()));
        //getting toSelectedItemPosition
        data.putString("to", labels.get(toOptions.getSelectedItemPosition()));
        //getting deviceId
        data.putString("device", App.getSavedDeviceId());

        App.logAnalyticsEvent(Constants.ANALYTICS_CONVERSIONS_INPUT, data);
    }
}
