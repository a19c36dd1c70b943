/*
 * Converts an amount between two currencies as the user types, using a rates map keyed by currency
 * symbol in which all rates share one base. Both spinners share one adapter; their positions index
 * currencyModels to find symbols and are saved to Preferences on every selection. The update
 * button asks GetCurrencyPresenter for fresh rates, and the result comes back through
 * onGetCurrency or onCurrencyError. Number formatting follows the decimal count and separators
 * stored in Preferences.
 */
package com.taltetia.unitconverterpro.fragments;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.taltetia.unitconverterpro.App;
import com.taltetia.unitconverterpro.R;
import com.taltetia.unitconverterpro.adapter.CustomSpinner;
import com.taltetia.unitconverterpro.models.Currency;
import com.taltetia.unitconverterpro.models.CurrencyModel;
import com.taltetia.unitconverterpro.presenter.GetCurrencyPresenter;
import com.taltetia.unitconverterpro.utils.Constants;
import com.taltetia.unitconverterpro.utils.Populate;
import com.taltetia.unitconverterpro.utils.Preferences;
import com.taltetia.unitconverterpro.view.OnGetCurrency;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Map;

public class UpdatedCurrencyFragment extends Fragment implements OnGetCurrency {

    private ProgressBar bar;
    private EditText input, output;
    private Spinner fromCurrency;
    private Spinner toCurrency;
    GetCurrencyPresenter currencyPresenter;
    /**
     * Starts as the saved rates and is replaced by onGetCurrency after a fetch.
     */
    Map<String, Double> rates;
    List<CurrencyModel> currencyModels;
    /**
     * Read in onCreateView so the formatter has values before the first conversion, and again in
     * onResume so changes made elsewhere apply on return.
     */
    private int numberOfDecimal;
    private String groupSeparator, decimalSeparator;


    @Override
    public void onResume() {
        super.onResume();
        numberOfDecimal = Preferences.getInstance(getContext()).getNumberDecimals();
        groupSeparator = Preferences.getInstance(getContext()).getGroupSeparator();
        decimalSeparator = Preferences.getInstance(getContext()).getDecimalSeparator();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_currency, container, false);
        numberOfDecimal = Preferences.getInstance(getContext()).getNumberDecimals();
        groupSeparator = Preferences.getInstance(getContext()).getGroupSeparator();
        decimalSeparator = Preferences.getInstance(getContext()).getDecimalSeparator();
        // The fragment itself is the presenter's callback target.
        currencyPresenter = new GetCurrencyPresenter(this);
        initAds(view);
        initRates();
        initEditText(view);
        initSpinner(view);
        initAction(view);

        return view;
    }

    private void initAds(View v) {
        if(getContext() != null) {
            AdLoader adLoader = new AdLoader.Builder(getContext(), getString(R.string.native_banner))
                    .forNativeAd(nativeAd -> {

                        ColorDrawable colorDrawable
                                = new ColorDrawable(4095);
                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().withMainBackgroundColor(colorDrawable).build();

                        TemplateView template = v.findViewById(R.id.native_banner);
                        template.setStyles(styles);
                        template.setNativeAd(nativeAd);

                    }).build();

            AdRequest request = new AdRequest.Builder().build();
            adLoader.loadAd(request);
        }
    }

    private void initRates() {
        currencyModels = Populate.getCurrencyModel();
        if(getContext() != null) {
            rates = Preferences.getCurrency(getContext()).getRates();
        }
    }

    private void initEditText(View v) {
        output = v.findViewById(R.id.output);
        input = v.findViewById(R.id.input);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit recomputes, including deletions, so the output follows the input
                // live.
                updateUI();
            }
        });
    }

    private void initAction(View v) {
        bar = v.findViewById(R.id.bar);
        v.findViewById(R.id.update).setOnClickListener(p -> {
            // The visible bar marks a fetch in flight, so repeated taps are ignored.
            if(bar.getVisibility() == View.VISIBLE) {
                return;
            }
            if(isNetworkAvailable()) {
                if(bar.getVisibility() == View.VISIBLE) {
                    return;
                }
                bar.setVisibility(View.VISIBLE);
                // The bar stays visible until one of the two presenter callbacks hides it.
                currencyPresenter.getCurrency();
            } else {
                Toast.makeText(getContext(), "No internet Connection", Toast.LENGTH_SHORT).show();
            }
        });

        // Swapping triggers both spinners' selection listeners, so both positions are saved and
        // the output is recomputed.
        v.findViewById(R.id.swap).setOnClickListener(p -> {
            int from = fromCurrency.getSelectedItemPosition();
            fromCurrency.setSelection(toCurrency.getSelectedItemPosition());
            toCurrency.setSelection(from);
        });
    }

    private void initSpinner(View v) {
        fromCurrency = v.findViewById(R.id.from_spinner);
        toCurrency = v.findViewById(R.id.to_spinner);

        CustomSpinner spinnerAdapter = new CustomSpinner();

        fromCurrency.setAdapter(spinnerAdapter);
        fromCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Persists the position so the pair is restored next time.
                Preferences.getInstance(getContext()).setFrom(i);
                updateUI();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        toCurrency.setAdapter(spinnerAdapter);
        toCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Preferences.getInstance(getContext()).setTo(i);
                updateUI();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Restoring the saved positions fires the listeners, which run updateUI; with empty input
        // that just clears the output.
        fromCurrency.setSelection(Preferences.getInstance(getContext()).getFrom());
        toCurrency.setSelection(Preferences.getInstance(getContext()).getTo());
    }

    private void updateUI() {
        // Empty or unparsable text clears the output. Double.parseDouble also accepts forms such
        // as "1e3", read as 1000.
        if(!isNumeric(input.getText().toString())) {
            output.setText("");
            return;
        }

        double value = Double.parseDouble(input.getText().toString());
        String fromSymbol = currencyModels.get(fromCurrency.getSelectedItemPosition()).getSymbol();
        String toSymbol = currencyModels.get(toCurrency.getSelectedItemPosition()).getSymbol();
        // When either symbol has no rate the method returns, leaving the previous output text in
        // place.
        if(!rates.containsKey(fromSymbol) || !rates.containsKey(toSymbol)) return;

        double fromValue = rates.get(fromSymbol);
        double toValue = rates.get(toSymbol);
        // The rate ratio converts through the shared base: with A=2.0 and B=5.0, 10 A gives
        // 5.0/2.0 × 10 = 25 B.
        output.setText(getDecimalFormat().format((toValue/fromValue) * value));

        // Logged on every successful recalculation, which means on most keystrokes.
        logCurrencyItemSelection(fromValue, toValue);
    }

    private boolean isNumeric(String s) {
        try {
            Double.parseDouble(s);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    private DecimalFormat getDecimalFormat() {
        // Example: with 2 decimals and separators "," and ".", 1234567.891 prints as 1,234,567.89.
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(numberOfDecimal);
        DecimalFormatSymbols dfs = decimalFormat.getDecimalFormatSymbols();
        // Only the first character of each stored separator is used.
        dfs.setDecimalSeparator(decimalSeparator.charAt(0));
        decimalFormat.setGroupingUsed(true);
        dfs.setGroupingSeparator(groupSeparator.charAt(0));
        decimalFormat.setDecimalFormatSymbols(dfs);

        return decimalFormat;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when there is an active network that reports itself connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onGetCurrency(Currency currency) {
        Toast.makeText(getContext(), getString(R.string.updated), Toast.LENGTH_SHORT).show();
        if(getContext() != null) {
            // Saving the new rates makes them the starting map next time this fragment or the chat
            // screen reads them.
            Preferences.setCurrency(getContext(), currency);
        }

        bar.setVisibility(View.INVISIBLE);
        // The output shown is recalculated with the new rates.
        rates = currency.getRates();
        updateUI();
    }

    private void logCurrencyItemSelection(double from, double to) {
        Bundle bundle = new Bundle();
        bundle.putDouble("base", from);
        bundle.putDouble("exchange", to);
        bundle.putString("from", currencyModels.get(fromCurrency.getSelectedItemPosition()).getName());
        bundle.putString("to", currencyModels.get(toCurrency.getSelectedItemPosition()).getName());
        bundle.putString("device", App.getSavedDeviceId());

        App.logAnalyticsEvent(Constants.ANALYTICS_FOREX, bundle);
    }

    @Override
    public void onCurrencyError(String error) {
        // Hiding the bar re-enables the update button so the fetch can be retried.
        bar.setVisibility(View.GONE);
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();

    }
}
