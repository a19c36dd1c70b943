/*
 * Tests the currency page of the main activity: each test drops singletons, serves USD 1.0 and EUR
 * 0.5 from a local RatesServer named through the rates.url property, builds UnitConverter and
 * keeps the UpdatedCurrencyFragment's view. The helpers type an amount, then read the output or a
 * spinner's position back at once. Conversions use the app's stored rates until Update saves the
 * server's rates.
 */
package com.taltetia.unitconverterpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.taltetia.unitconverterpro.activities.UnitConverter;
import com.taltetia.unitconverterpro.fragments.UpdatedCurrencyFragment;
import com.taltetia.unitconverterpro.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import rates.RatesServer;

@RunWith(RobolectricTestRunner.class)
public class CurrencyTest {
    private RatesServer server;
    private UnitConverter main;
    private View page;

    @Before
    public void setUp() throws Exception {
        Host.freshProcess();
        server = new RatesServer(Map.of("USD", 1.0, "EUR", 0.5));
        // Set before the activity is built, so requests for rates go to the local server.
        System.setProperty("rates.url", server.url());
        main = Robolectric.buildActivity(UnitConverter.class).setup().get();
        // Runs work posted during setup before the fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment currency = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UpdatedCurrencyFragment).findFirst().get();
        page = currency.getView();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * The output is read right after setText with no idling, so the conversion has to happen
     * inside the text listener itself.
     */
    private String convert(String amount) {
        ((EditText) page.findViewById(R.id.input)).setText(amount);
        return ((EditText) page.findViewById(R.id.output)).getText().toString();
    }

    private int selected(int spinner) {
        return ((Spinner) page.findViewById(spinner)).getSelectedItemPosition();
    }

    @Test
    public void convertsWithTheDefaultRatesAndSwaps() {
        assertEquals(150, selected(R.id.from_spinner));
        assertEquals(46, selected(R.id.to_spinner));
        // Before any update the stored rates apply, not the server's: 100 gives 95.2, while the
        // server's EUR 0.5 would give 50.
        assertEquals("95.2", convert("100"));
        assertTrue(Host.logged("forex"));

        page.findViewById(R.id.swap).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(46, selected(R.id.from_spinner));
        assertEquals(150, selected(R.id.to_spinner));
        // The swap also saves the new from and to positions.
        assertEquals(46, Preferences.getInstance(main).getFrom());
        assertEquals(150, Preferences.getInstance(main).getTo());
        // 100 / 0.952 ≈ 105.042, the inverse of the rate used before the swap.
        assertEquals("105.042", convert("100"));
        // A lone minus sign is not a number, so the output is emptied.
        assertEquals("", convert("-"));
    }

    @Test
    public void updateFetchesAndSavesNewRates() throws Exception {
        View bar = page.findViewById(R.id.bar);
        assertEquals("9.52", convert("10"));
        page.findViewById(R.id.update).performClick();
        // The progress bar shows at once and hides when the fetch ends; idleUntil waits up to 15
        // seconds for that.
        assertEquals(View.VISIBLE, bar.getVisibility());
        Host.idleUntil(() -> bar.getVisibility() != View.VISIBLE);
        assertEquals(main.getString(R.string.updated), ShadowToast.getTextOfLatestToast());
        assertEquals(0.5, Preferences.getCurrency(main).getRates().get("EUR"), 0);
        // The shown amount is recomputed with the new rate, 10 × 0.5 = 5, without typing again.
        assertEquals("5", ((EditText) page.findViewById(R.id.output)).getText().toString());
    }

    @Test
    public void updateWithoutANetworkOnlySaysSo() {
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        page.findViewById(R.id.update).performClick();
        assertEquals("No internet Connection", ShadowToast.getTextOfLatestToast());
        // With no network the bar never shows, so no fetch was started.
        assertEquals(View.GONE, page.findViewById(R.id.bar).getVisibility());
    }
}
