/*
 * Tests the conversion screen, Calculations, which is reached with an id extra naming a category.
 * The tests cover the menu tile that opens it, length and temperature results in the output box
 * and in the list of every unit, that each category has units, and the static number formatter.
 * open and output are also used by SettingTest.
 */
package com.taltetia.unitconverterpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetia.unitconverterpro.activities.Calculations;
import com.taltetia.unitconverterpro.activities.UnitConverter;
import com.taltetia.unitconverterpro.fragments.MenuFragment;
import com.taltetia.unitconverterpro.models.Conversion;
import com.taltetia.unitconverterpro.utils.Conversions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnitConversionTest {

    @Before
    public void setUp() throws Exception {
        Host.freshProcess();
    }

    /**
     * The id extra picks the category; idling lets the spinners' selection callbacks fill the
     * output before it is read.
     */
    static Calculations open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Calculations.class).putExtra("id", id);
        Calculations calculations = Robolectric.buildActivity(Calculations.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return calculations;
    }

    static String output(Calculations calculations) {
        return ((EditText) calculations.findViewById(R.id.output)).getText().toString();
    }

    /**
     * Binds each adapter position into a new holder instead of reading laid-out children, so rows
     * off screen are included too; view type 0 is used for every row.
     */
    static List<String> list(Calculations calculations) {
        RecyclerView recyclerView = calculations.findViewById(R.id.recycler_view);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = recyclerView.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(recyclerView, 0);
            adapter.bindViewHolder(row, i);
            rows.add(((TextView) row.itemView.findViewById(R.id.value)).getText().toString());
        }
        return rows;
    }

    @Test
    public void tappingACategoryOpensItsConversion() {
        UnitConverter main = Robolectric.buildActivity(UnitConverter.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment menu = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MenuFragment).findFirst().get();
        RecyclerView grid = menu.getView().findViewById(R.id.recyclerView);
        assertEquals(17, grid.getAdapter().getItemCount());
        // Tile 7 is length yet opens id 5, so grid position and category id differ.
        TextView label = grid.getChildAt(7).findViewById(R.id.label);
        assertEquals(main.getString(R.string.length), label.getText().toString());

        grid.getChildAt(7).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Calculations.class.getName(), started.getComponent().getClassName());
        assertEquals(5, started.getIntExtra("id", -1));
        assertTrue(Host.logged("conversions"));
    }

    @Test
    public void convertsLengthToTheChosenUnitAndToEveryUnit() {
        Calculations calculations = open(5);
        assertEquals(calculations.getString(R.string.length), calculations.getSupportActionBar().getTitle());
        // The list's first row is 1 and this 1000 matches its second row, so the default target is
        // the second unit.
        assertEquals("1000", output(calculations));
        // The list groups thousands with commas and shows at most four decimals, with trailing
        // zeros dropped (0.54).
        assertEquals(List.of("1", "1000", "100,000", "1,000,000", "1,000,000,000", "1,000,000,000,000", "0.6214",
                "1,093.6133", "3,280.8399", "39,370.0787", "0.54"), list(calculations));
        assertTrue(Host.logged("conversions_input"));

        ((Spinner) calculations.findViewById(R.id.to_options)).setSelection(6);
        shadowOf(Looper.getMainLooper()).idle();
        // Target position 6 gives the list's seventh row, 0.6214.
        assertEquals("0.6214", output(calculations));
        ((EditText) calculations.findViewById(R.id.input)).setText("");
        // Clearing the input converts as 0.
        assertEquals("0", output(calculations));
    }

    @Test
    public void convertsTemperaturesByTheirFormulas() {
        Calculations calculations = open(10);
        ((EditText) calculations.findViewById(R.id.input)).setText("100");
        // Defaults convert Celsius to Fahrenheit: 100 → 212, and the list gives 100 °C, 212 °F,
        // 373.15 K.
        assertEquals("212", output(calculations));
        assertEquals(List.of("100", "212", "373.15"), list(calculations));

        ((Spinner) calculations.findViewById(R.id.options)).setSelection(1);
        ((Spinner) calculations.findViewById(R.id.to_options)).setSelection(2);
        ((EditText) calculations.findViewById(R.id.input)).setText("-40");
        shadowOf(Looper.getMainLooper()).idle();
        // From position 1 to position 2 converts -40 as Fahrenheit to Kelvin: (−40 − 32) × 5/9 =
        // −40 °C, plus 273.15 = 233.15.
        assertEquals("233.15", output(calculations));
        assertEquals(List.of("-40", "-40", "233.15"), list(calculations));
    }

    @Test
    public void everyCategoryOfTheMenuHasUnitsToConvertBetween() {
        // The 17 ids checked, 0 to 15 and 17, are as many as the menu's 17 tiles; getById must
        // find each one and give at least two units.
        for (int id : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 17}) {
            Conversion conversion = Conversions.getInstance().getById(id);
            assertTrue("category " + id, conversion.getUnits().size() >= 2);
        }
    }

    @Test
    public void formatsNumbersWithTheChosenDecimalsAndSeparators() {
        // The arguments are value, decimal places, group separator and decimal separator; a value
        // this small comes out in scientific notation.
        assertEquals("1.00E-5", Calculations.formatNumber(0.00001, 3, ",", "."));
        // Trailing zeros are cut, so four places still give 12.5.
        assertEquals("12.5", Calculations.formatNumber(12.5, 4, ",", "."));
        assertEquals("3", Calculations.formatNumber(3, 3, ",", "."));
        // 1000 stays ungrouped here, while 1234567.5 below is grouped.
        assertEquals("1000", Calculations.formatNumber(1000, 2, ",", "."));
        assertEquals("1,234,567.5", Calculations.formatNumber(1234567.5, 4, ",", "."));
        // Swapping the two separators gives the continental form.
        assertEquals("1.234.567,5", Calculations.formatNumber(1234567.5, 4, ".", ","));
    }
}
