/*
 * Tests the settings screen and the way to it: the main screen's three pages and its settings menu
 * item, the number-format choices that are saved, shown again in a new Setting activity and
 * applied by a conversion, and the intents of the rate and email buttons. Each test starts with
 * singletons dropped. openSetting builds a Setting activity and idles the main looper, so its
 * spinners are set up before they are read.
 */
package com.taltetia.unitconverterpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taltetia.unitconverterpro.activities.Calculations;
import com.taltetia.unitconverterpro.activities.Setting;
import com.taltetia.unitconverterpro.activities.UnitConverter;
import com.taltetia.unitconverterpro.fragments.AiFragment;
import com.taltetia.unitconverterpro.fragments.MenuFragment;
import com.taltetia.unitconverterpro.fragments.UpdatedCurrencyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Before
    public void setUp() throws Exception {
        Host.freshProcess();
    }

    private static Setting openSetting() {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return setting;
    }

    private static int selected(Setting setting, int spinner) {
        return ((Spinner) setting.findViewById(spinner)).getSelectedItemPosition();
    }

    @Test
    public void mainScreenShowsThreePagesAndItsMenuOpensSettings() {
        UnitConverter main = Robolectric.buildActivity(UnitConverter.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PagerAdapter pages = ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter();
        assertEquals(3, pages.getCount());
        assertEquals("Converter", pages.getPageTitle(0));
        assertEquals("Currency", pages.getPageTitle(1));
        assertEquals("AI Chat", pages.getPageTitle(2));
        // The pager holds a converter page, a currency page and an AI chat page, and all three
        // fragments are attached at once.
        assertEquals(3, main.getSupportFragmentManager().getFragments().size());
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof MenuFragment);
        assertTrue(main.getSupportFragmentManager().getFragments().get(1) instanceof UpdatedCurrencyFragment);
        assertTrue(main.getSupportFragmentManager().getFragments().get(2) instanceof AiFragment);

        // Choosing the settings item only records the started intent; Robolectric does not open
        // the activity.
        shadowOf(main).clickMenuItem(R.id.settings);
        assertEquals(Setting.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void choicesAreSavedShownOnReopenAndUsedByConversions() {
        Setting setting = openSetting();
        // Default positions: 3 for decimal places (four decimals, as the length list shows), 1 for
        // the group separator and 0 for the decimal separator.
        assertEquals(3, selected(setting, R.id.decimal_places));
        assertEquals(1, selected(setting, R.id.group_separator));
        assertEquals(0, selected(setting, R.id.decimal_separator));

        ((Spinner) setting.findViewById(R.id.decimal_places)).setSelection(1);
        ((Spinner) setting.findViewById(R.id.group_separator)).setSelection(0);
        ((Spinner) setting.findViewById(R.id.decimal_separator)).setSelection(1);
        // Idles so the spinners' selection listeners run and save the choices before the screen is
        // opened again.
        shadowOf(Looper.getMainLooper()).idle();

        // A second Setting activity reads the saved values, so they outlived the first activity.
        Setting reopened = openSetting();
        assertEquals(1, selected(reopened, R.id.decimal_places));
        assertEquals(0, selected(reopened, R.id.group_separator));
        assertEquals(1, selected(reopened, R.id.decimal_separator));

        // Category 5 is length; target position 8 is the unit in which the default input shows as
        // 3,280.8399.
        Calculations length = UnitConversionTest.open(5);
        ((Spinner) length.findViewById(R.id.to_options)).setSelection(8);
        shadowOf(Looper.getMainLooper()).idle();
        // Two decimals and swapped separators turn 3280.8399 into 3.280,84, with the period
        // grouping and the comma marking decimals.
        assertEquals("3.280,84", UnitConversionTest.output(length));
    }

    @Test
    public void rateUsOpensTheStorePageAndEmailUsAMailChooser() {
        Setting setting = openSetting();
        setting.findViewById(R.id.rate_us).performClick();
        Intent store = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link names the app's own package.
        assertEquals("market://details?id=com.taltetia.unitconverterpro", store.getDataString());
        assertTrue(Host.logged("rate_us"));

        setting.findViewById(R.id.email_us).performClick();
        Intent chooser = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the mailto SENDTO intent as its EXTRA_INTENT extra.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
    }
}
