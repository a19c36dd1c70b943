/*
 * Fetches fresh currency rates on launch while a native ad loads into the banner slot, then lets
 * the user continue to the converter screen. It hands itself to the presenter as the OnGetCurrency
 * listener; success first stores the rates in preferences. Success and error both end in goAhead,
 * which posts delayed work on the shared handler. That work reveals the Next button, may show a
 * rating prompt and bumps the open counter kept in preferences. Next replaces this screen with
 * UnitConverter.
 */
package com.taltetia.unitconverterpro.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.taltetia.unitconverterpro.R;
import com.taltetia.unitconverterpro.models.Currency;
import com.taltetia.unitconverterpro.presenter.GetCurrencyPresenter;
import com.taltetia.unitconverterpro.utils.Constants;
import com.taltetia.unitconverterpro.utils.Preferences;
import com.taltetia.unitconverterpro.view.OnGetCurrency;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.gson.Gson;

public class UpdateActivity extends AppCompatActivity implements OnGetCurrency {
    GetCurrencyPresenter presenter;
    ProgressBar bar;
    TextView status;
    Button next;
    /**
     * Bound to the looper of the thread that constructs the activity, the main thread, so posted
     * work may touch views; a single instance lets onDestroy drop every pending post at once.
     */
    private final Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);

        initAds();
        // Must run before initListener, which dereferences next, and before any presenter callback
        // can reach goAhead.
        initViews();
        initListener();

        // Created before getCurrency so presenter is non-null when the fetch starts.
        presenter = new GetCurrencyPresenter(this);
        getCurrency();
    }


    private void initAds() {


        AdLoader ad = new AdLoader.Builder(this, getString(R.string.native_banner))
                .forNativeAd(nativeAd -> {

                    NativeTemplateStyle styles = new
                            NativeTemplateStyle.Builder().withMainBackgroundColor(new
                            ColorDrawable(4095)).build();

                    // Looked up inside the callback, when the ad arrives, rather than held in a
                    // field.
                    TemplateView template = findViewById(R.id.native_banner);
                    template.setStyles(styles);
                    template.setNativeAd(nativeAd);

                })
                .build();

        ad.loadAd(new AdRequest.Builder().build());

    }

    private void initViews() {
        bar = findViewById(R.id.progress_bar);
        status = findViewById(R.id.status);
        next = findViewById(R.id.next);
    }

    private void initListener() {
        next.setOnClickListener(view -> {
            next();
        });
    }

    private void next() {
        startActivity(new Intent(this, UnitConverter.class));
        // Finishing removes this screen from the back stack, so Back from the converter does not
        // return to the update screen.
        finish();
    }

    private void getCurrency() {
        presenter.getCurrency();
    }


    /**
     * Both the success and error callbacks end here, so the open counter advances on every
     * finished fetch whose screen is still there 5000 ms later; the delay holds the progress bar
     * before Next appears.
     */
    private void goAhead(String statusMessage) {
        handler.postDelayed(() -> {
            bar.setVisibility(View.GONE);
            status.setText(statusMessage);
            next.setVisibility(View.VISIBLE);
            Toast.makeText(this, statusMessage, Toast.LENGTH_SHORT).show();
            // Read after the prompt decision and written back incremented, so each delayed run
            // counts one open; the value tested is the count before this open.
            int open = Preferences.getInt(this, Constants.OPEN);
            // Until the user has rated, prompts on the 5th and 20th counted opens and every
            // multiple of 50. A missing counter read as 0 would also match, since 0 % 50 is 0.
            if (!Preferences.getInstance(this).isRated() && (open == 5 || open == 20 || (open % 50) == 0)) {
                rateUs();
            }
            open++;
            Preferences.setInt(this, Constants.OPEN, open);
        }, 5000);
    }


    @Override
    protected void onDestroy() {
        // A screen that is gone (left or rotated) neither shows Next nor counts the open.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onGetCurrency(Currency rates) {
        Log.i("Rates", new Gson().toJson(rates));
        // Rates are saved before goAhead, so the converter opened through Next finds them already
        // stored.
        Preferences.setCurrency(this, rates);
        goAhead(getString(R.string.exchange_rate_updated_press_next));
    }

    private void rateUs() {
        LayoutInflater inflater = getLayoutInflater();
        View dialog = inflater.inflate(R.layout.rate_us, null);


        new AlertDialog.Builder(this)
                .setView(dialog)
                .setPositiveButton("Yes", (dialogInterface, which) -> {
                    try {
                        // Tries the store app's market scheme first; if no activity handles it,
                        // the catch opens the same listing over the web URL.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                    // Marked rated only on Yes, which stops later prompts in goAhead; No sets
                    // nothing, so the next matching count prompts again.
                    Preferences.getInstance(getApplicationContext()).setRated();
                })
                .setNegativeButton("No", null)
                .create()
                .show();
    }

    @Override
    public void onCurrencyError(String errorMessage) {
        // The presenter's message is not shown; a fixed string is used and nothing is stored, but
        // the flow continues exactly as on success.
        goAhead(getString(R.string.something_went_wrong));

    }
}
