/*
 * Brings up the app end to end and prints instead of asserting, so it fails only if a step throws
 * or Next never appears within idleUntil's time.
 */
package com.taltetia.unitconverterpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.firestore.FirebaseFirestore;
import com.taltetia.unitconverterpro.models.Currency;
import com.taltetia.unitconverterpro.utils.Populate;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

import rates.RatesServer;

/**
 * The start (mvn -q test -Dtest=Start): does the host's part, starts the launcher activity, waits
 * for the rates, presses Next and prints what the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Must run before anything loads Retrofit, since it makes Retrofit choose its platform
        // while the VM name reads Dalvik.
        Host.deviceRetrofit();
        // The server hands out the app's own default rate table, parsed from Populate's JSON.
        Map<String, Double> rates = new Gson().fromJson(Populate.getDefaultCurrency(), Currency.class).getRates();
        try (RatesServer server = new RatesServer(rates)) {
            System.setProperty("rates.url", server.url());
            // Seeds a config/keys document with a gm field before any activity is built.
            FirebaseFirestore.getInstance().collection("config").document("keys")
                    .set(Collections.singletonMap("gm", "start-key"));

            Application app = RuntimeEnvironment.getApplication();
            // The launcher activity is taken from the manifest rather than named, so the test
            // follows whichever activity launches the app.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            Host.idleUntil(() -> splash.findViewById(R.id.next).getVisibility() == View.VISIBLE);
            System.out.println("Splash: " + ((TextView) splash.findViewById(R.id.status)).getText());

            splash.findViewById(R.id.next).performClick();
            Intent next = shadowOf(splash).getNextStartedActivity();
            // The activity is built from the intent that Next started.
            Activity main = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            PagerAdapter pages = ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter();
            // Prints one line per pager page, numbered from 1.
            for (int i = 0; i < pages.getCount(); i++) {
                System.out.println("Page " + (i + 1) + ": " + pages.getPageTitle(i));
            }
        }
    }
}
