/*
 * Tests the splash activity, UpdateActivity. It fetches rates from the server named in rates.url
 * and saves them, then shows Next: five seconds later on success, or with an error message on
 * failure. Next opens UnitConverter. The activity also counts opens in the preference named open
 * and asks for a rating on the fifth. Preferences.updatedAt reads -1 while no rates have been
 * saved, and the tests wait on that value.
 */
package com.taltetia.unitconverterpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.taltetia.unitconverterpro.activities.UnitConverter;
import com.taltetia.unitconverterpro.activities.UpdateActivity;
import com.taltetia.unitconverterpro.utils.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import rates.RatesServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() throws Exception {
        Host.freshProcess();
    }

    private static String status(UpdateActivity splash) {
        return ((TextView) splash.findViewById(R.id.status)).getText().toString();
    }

    @Test
    public void fetchesAndSavesRatesThenShowsNextAfterFiveSeconds() throws Exception {
        // try-with-resources shuts the server when the test ends, even if an assertion fails.
        try (RatesServer server = new RatesServer(Map.of("USD", 1.0, "EUR", 0.5))) {
            System.setProperty("rates.url", server.url());
            UpdateActivity splash = Robolectric.buildActivity(UpdateActivity.class).setup().get();
            // -1 means nothing has been saved yet, so this waits for the fetched rates to be
            // stored.
            Host.idleUntil(() -> Preferences.updatedAt(splash) != -1);
            assertEquals(0.5, Preferences.getCurrency(splash).getRates().get("EUR"), 0);

            View next = splash.findViewById(R.id.next);
            // Next is still hidden after 4900 ms more and shown after 100 ms beyond that, the
            // five-second boundary.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
            assertEquals(View.GONE, next.getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(View.VISIBLE, next.getVisibility());
            assertEquals(splash.getString(R.string.exchange_rate_updated_press_next), status(splash));

            next.performClick();
            assertEquals(UnitConverter.class.getName(),
                    shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            // Pressing Next also finishes the splash, so Back will not return to it.
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void failedFetchSaysSoAndStillShowsNext() throws Exception {
        RatesServer server = new RatesServer(Map.of("USD", 1.0));
        System.setProperty("rates.url", server.url());
        // Closing the server before the activity starts leaves its URL unanswered, which forces
        // the failure path.
        server.close();
        UpdateActivity splash = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        Host.idleUntil(() -> splash.findViewById(R.id.next).getVisibility() == View.VISIBLE);
        assertEquals(splash.getString(R.string.something_went_wrong), status(splash));
        // A failed fetch saves nothing.
        assertEquals(-1, Preferences.updatedAt(splash));
    }

    @Test
    public void asksForARatingOnTheFifthOpenOnly() throws Exception {
        try (RatesServer server = new RatesServer(Map.of("USD", 1.0))) {
            System.setProperty("rates.url", server.url());
            // The stored count before an open equals that open's number, so preset 4 makes the
            // loop's first pass open 4.
            Preferences.setInt(RuntimeEnvironment.getApplication(), "open", 4);
            for (int open = 4; open <= 6; open++) {
                UpdateActivity splash = Robolectric.buildActivity(UpdateActivity.class).setup().get();
                Host.idleUntil(() -> splash.findViewById(R.id.next).getVisibility() == View.VISIBLE);
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Only open 5 shows a dialog; the message names the open that failed.
                assertEquals("open " + open, open == 5, dialog != null && dialog.isShowing());
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Clears the recorded dialog, so the next pass cannot see this one.
                ShadowDialog.reset();
            }
            // Three opens raise 4 to 7, one each.
            assertEquals(7, (int) Preferences.getInt(RuntimeEnvironment.getApplication(), "open"));
        }
    }

    @Test
    public void aRotationBeforeNextAppearsCountsOneOpen() throws Exception {
        try (RatesServer server = new RatesServer(Map.of("USD", 1.0))) {
            System.setProperty("rates.url", server.url());
            ActivityController<UpdateActivity> splash = Robolectric.buildActivity(UpdateActivity.class).setup();
            Host.idleUntil(() -> Preferences.updatedAt(splash.get()) != -1);
            // Recreated after the rates are saved but before Next shows, as a rotation would do.
            splash.recreate();
            Host.idleUntil(() -> splash.get().findViewById(R.id.next).getVisibility() == View.VISIBLE);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // A fresh store counts as the first open, so 2 means the rotation did not add a second
            // open.
            assertEquals(2, (int) Preferences.getInt(RuntimeEnvironment.getApplication(), "open"));
        }
    }
}
