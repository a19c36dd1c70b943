/*
 * Builds one shared table of conversion categories on the first call to getInstance, keyed by
 * integer id, each holding its units in display order. Every non-temperature unit stores a pair of
 * factors, one to the category's base unit and one back, which ConversionPresenter multiplies
 * together. Temperature units are built separately and converted by formula. The instance is not
 * rebuilt after that first call, so a factor changed here affects every later lookup.
 */
package com.taltetia.unitconverterpro.utils;

import com.taltetia.unitconverterpro.R;
import com.taltetia.unitconverterpro.models.Conversion;
import com.taltetia.unitconverterpro.models.TemperatureUnit;
import com.taltetia.unitconverterpro.models.Unit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The conversion categories by the ids that the menu offers. Each linear unit carries its factors
 * to and from the category's base unit (the one with factor 1).
 */
public class Conversions {
    /**
     * Id of the temperature category; ConversionPresenter also uses it to fetch the units for a
     * temperature list.
     */
    public static final int TEMPERATURE = 10;

    private static Conversions instance;
    /**
     * The ids used here are 0 to 15 and 17; there is no entry for 16.
     */
    private final Map<Integer, Conversion> conversions = new HashMap<>();

    public static Conversions getInstance() {
        if (instance == null) {
            instance = new Conversions();
        }
        return instance;
    }

    private Conversions() {
        // The category argument passed to each unit equals the map id it is put under. Area uses
        // the square meter as base, and the smaller metric areas are built with part so that their
        // count per square meter is exact.
        put(0, R.string.area,
                unit(R.string.square_kilometer, 0, 1e6),
                unit(R.string.square_meter, 0, 1),
                part(R.string.square_centimeter, 0, 1e4),
                part(R.string.square_millimeter, 0, 1e6),
                unit(R.string.hectare, 0, 1e4),
                unit(R.string.acre, 0, 4046.8564224),
                unit(R.string.square_mile, 0, 2589988.110336),
                unit(R.string.square_yard, 0, 0.83612736),
                unit(R.string.square_foot, 0, 0.09290304),
                unit(R.string.square_inch, 0, 0.00064516));
        // Cooking volumes use the liter as base, the same base as the volume category, so units
        // that appear in both carry the same factors.
        put(1, R.string.cooking,
                unit(R.string.teaspoon_us, 1, 0.00492892159375),
                unit(R.string.tablespoon_us, 1, 0.01478676478125),
                unit(R.string.fluid_ounce_us, 1, 0.0295735295625),
                unit(R.string.cup_us, 1, 0.2365882365),
                unit(R.string.pint_us, 1, 0.473176473),
                unit(R.string.quart_us, 1, 0.946352946),
                unit(R.string.gallon_us, 1, 3.785411784),
                part(R.string.milliliter, 1, 1000),
                unit(R.string.liter, 1, 1));
        // Storage uses the byte as base with binary multiples: a megabyte is 1024² = 1048576
        // bytes, and 1 gigabyte to megabytes is 1073741824 × (1 / 1048576) = 1024.
        put(2, R.string.storage,
                part(R.string.bit, 2, 8),
                unit(R.string.bytes, 2, 1),
                unit(R.string.kilobyte, 2, 1024),
                unit(R.string.megabyte, 2, Math.pow(1024, 2)),
                unit(R.string.gigabyte, 2, Math.pow(1024, 3)),
                unit(R.string.terabyte, 2, Math.pow(1024, 4)),
                unit(R.string.petabyte, 2, Math.pow(1024, 5)));
        put(3, R.string.energy,
                unit(R.string.joule, 3, 1),
                unit(R.string.kilojoule, 3, 1000),
                unit(R.string.calorie, 3, 4.184),
                unit(R.string.kilocalorie, 3, 4184),
                unit(R.string.watt_hour, 3, 3600),
                unit(R.string.kilowatt_hour, 3, 3.6e6),
                unit(R.string.electronvolt, 3, 1.602176634e-19),
                unit(R.string.british_thermal_unit, 3, 1055.05585262),
                unit(R.string.foot_pound, 3, 1.3558179483314004));
        // All four units are distance per volume, so a single factor each converts them; 30 miles
        // per US gallon is 30 × (1.609344 / 3.785411784) ≈ 12.754 km per liter.
        put(4, R.string.fuel_consumption,
                unit(R.string.kilometer_per_liter, 4, 1),
                unit(R.string.mile_per_liter, 4, 1.609344),
                unit(R.string.mile_per_gallon_us, 4, 1.609344 / 3.785411784),
                unit(R.string.mile_per_gallon_uk, 4, 1.609344 / 4.54609));
        // Meter is the base; 1 mile to kilometers is 1 × 1609.344 × (1 / 1000) = 1.609344.
        put(5, R.string.length,
                unit(R.string.kilometer, 5, 1000),
                unit(R.string.meter, 5, 1),
                part(R.string.centimeter, 5, 100),
                part(R.string.millimeter, 5, 1000),
                part(R.string.micrometer, 5, 1e6),
                part(R.string.nanometer, 5, 1e9),
                unit(R.string.mile, 5, 1609.344),
                unit(R.string.yard, 5, 0.9144),
                unit(R.string.foot, 5, 0.3048),
                unit(R.string.inch, 5, 0.0254),
                unit(R.string.nautical_mile, 5, 1852));
        // Kilogram is the base; carat is built with part, at 5000 carats to the kilogram.
        put(6, R.string.weight,
                unit(R.string.tonne, 6, 1000),
                unit(R.string.kilogram, 6, 1),
                part(R.string.gram, 6, 1000),
                part(R.string.milligram, 6, 1e6),
                part(R.string.microgram, 6, 1e9),
                unit(R.string.long_ton, 6, 1016.0469088),
                unit(R.string.short_ton, 6, 907.18474),
                unit(R.string.stone, 6, 6.35029318),
                unit(R.string.pound, 6, 0.45359237),
                unit(R.string.ounce, 6, 0.028349523125),
                part(R.string.carat, 6, 5000));
        put(7, R.string.power,
                unit(R.string.watt, 7, 1),
                unit(R.string.kilowatt, 7, 1000),
                unit(R.string.megawatt, 7, 1e6),
                unit(R.string.horsepower, 7, 745.69987158227022),
                unit(R.string.metric_horsepower, 7, 735.49875),
                unit(R.string.btu_per_hour, 7, 0.29307107017),
                unit(R.string.foot_pound_per_second, 7, 1.3558179483314004));
        put(8, R.string.pressure,
                unit(R.string.pascal, 8, 1),
                unit(R.string.kilopascal, 8, 1000),
                unit(R.string.bar, 8, 1e5),
                unit(R.string.psi, 8, 6894.757293168),
                unit(R.string.atmosphere, 8, 101325),
                unit(R.string.torr, 8, 101325.0 / 760),
                unit(R.string.millimeter_of_mercury, 8, 133.322387415));
        // Meter per second is the base; the factor 1 / 3.6 makes 36 km/h come out as 10 m/s.
        put(9, R.string.speed,
                unit(R.string.meter_per_second, 9, 1),
                unit(R.string.kilometer_per_hour, 9, 1 / 3.6),
                unit(R.string.mile_per_hour, 9, 0.44704),
                unit(R.string.knot, 9, 1852.0 / 3600),
                unit(R.string.foot_per_second, 9, 0.3048));
        // These units get no factors from this class; ConversionPresenter converts them by
        // checking the label resource.
        put(TEMPERATURE, R.string.temperature,
                new TemperatureUnit(R.string.celsius, TEMPERATURE),
                new TemperatureUnit(R.string.fahrenheit, TEMPERATURE),
                new TemperatureUnit(R.string.kelvin, TEMPERATURE));
        // Second is the base; the year here is 365 days of 86400 seconds.
        put(11, R.string.time,
                part(R.string.millisecond, 11, 1000),
                unit(R.string.second, 11, 1),
                unit(R.string.minute, 11, 60),
                unit(R.string.hour, 11, 3600),
                unit(R.string.day, 11, 86400),
                unit(R.string.week, 11, 604800),
                unit(R.string.year, 11, 31536000));
        put(12, R.string.torque,
                unit(R.string.newton_meter, 12, 1),
                unit(R.string.kilonewton_meter, 12, 1000),
                unit(R.string.kilogram_force_meter, 12, 9.80665),
                unit(R.string.pound_force_foot, 12, 1.3558179483314004),
                unit(R.string.pound_force_inch, 12, 0.1129848290276167));
        put(13, R.string.volume,
                unit(R.string.cubic_meter, 13, 1000),
                unit(R.string.liter, 13, 1),
                part(R.string.milliliter, 13, 1000),
                unit(R.string.gallon_us, 13, 3.785411784),
                unit(R.string.gallon_uk, 13, 4.54609),
                unit(R.string.quart_us, 13, 0.946352946),
                unit(R.string.pint_us, 13, 0.473176473),
                unit(R.string.fluid_ounce_us, 13, 0.0295735295625),
                unit(R.string.cubic_foot, 13, 28.316846592),
                unit(R.string.cubic_inch, 13, 0.016387064));
        put(14, R.string.force,
                unit(R.string.newton, 14, 1),
                unit(R.string.kilonewton, 14, 1000),
                part(R.string.dyne, 14, 1e5),
                unit(R.string.kilogram_force, 14, 9.80665),
                unit(R.string.pound_force, 14, 4.4482216152605));
        // Degree is the base; a radian is 180 / π ≈ 57.2958 degrees.
        put(15, R.string.angle,
                unit(R.string.degree, 15, 1),
                unit(R.string.radian, 15, 180 / Math.PI),
                unit(R.string.gradian, 15, 0.9),
                unit(R.string.arcminute, 15, 1.0 / 60),
                unit(R.string.arcsecond, 15, 1.0 / 3600),
                unit(R.string.turn, 15, 360));
        // Hertz is the base, with decimal multiples.
        put(17, R.string.frequency,
                unit(R.string.hertz, 17, 1),
                unit(R.string.kilohertz, 17, 1e3),
                unit(R.string.megahertz, 17, 1e6),
                unit(R.string.gigahertz, 17, 1e9));
    }

    private void put(int id, int labelResource, Unit... units) {
        // Arrays.asList keeps the units in the order they are given, which is the display order;
        // putting an id twice would replace the earlier category.
        conversions.put(id, new Conversion(labelResource, Arrays.asList(units)));
    }

    private static Unit unit(int labelResource, int category, double toBase) {
        // The reverse factor is derived as 1 / toBase, so it may carry rounding: for yard, 1 /
        // 0.9144 ≈ 1.0936.
        return new Unit(labelResource, category, toBase, 1 / toBase);
    }

    /** A unit of which the base unit holds a whole number, kept exact on that side. */
    private static Unit part(int labelResource, int category, double perBase) {
        // Here the whole number is the fromBase side and toBase is derived: centimeter gets toBase
        // 0.01 and fromBase 100, so 2.5 m becomes 2.5 × 1 × 100 = 250 exactly.
        return new Unit(labelResource, category, 1 / perBase, perBase);
    }

    public Conversion getById(int id) {
        // Returns null for an id with no category, such as 16.
        return conversions.get(id);
    }
}
