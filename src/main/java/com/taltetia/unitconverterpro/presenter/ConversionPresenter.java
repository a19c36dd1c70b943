/*
 * Computes conversions and hands every result to the view's showResult, once per call, either as
 * one value or as a list in the order of the target units. Linear units go from one unit to the
 * other in a single product of factors. Temperatures pass through Celsius, with the formula chosen
 * by the unit's label resource.
 */
package com.taltetia.unitconverterpro.presenter;

import com.taltetia.unitconverterpro.R;
import com.taltetia.unitconverterpro.models.Unit;
import com.taltetia.unitconverterpro.utils.Conversions;
import com.taltetia.unitconverterpro.view.ConversionView;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts values between units and answers through the view: linear units through their base
 * factors, temperatures through their formulas.
 */
public class ConversionPresenter {
    private final ConversionView view;

    public ConversionPresenter(ConversionView view) {
        this.view = view;
    }

    public void convert(double value, Unit from, Unit to) {
        view.showResult(linear(value, from, to));
    }

    public void convertList(double value, Unit unit, List<Unit> units) {
        List<Double> results = new ArrayList<>();
        for (Unit to : units) {
            results.add(linear(value, unit, to));
        }
        view.showResult(results);
    }

    public void convertTemperatureValue(double value, Unit from, Unit to) {
        view.showResult(fromCelsius(toCelsius(value, from), to));
    }

    public void convertTemperatureList(double value, Unit unit) {
        double celsius = toCelsius(value, unit);
        List<Double> results = new ArrayList<>();
        // Targets come from the temperature category, not from the caller, so results follow that
        // category's unit order.
        for (Unit to : Conversions.getInstance().getById(Conversions.TEMPERATURE).getUnits()) {
            results.add(fromCelsius(celsius, to));
        }
        view.showResult(results);
    }

    private static double linear(double value, Unit from, Unit to) {
        // Example: 3 meters to feet is 3 × 1 × (1 / 0.3048) ≈ 9.8425.
        return value * from.getToBase() * to.getFromBase();
    }

    private static double toCelsius(double value, Unit unit) {
        // Any unit that is neither Fahrenheit nor Kelvin is taken as Celsius and returned
        // unchanged; 212 °F gives (212 − 32) × 5 / 9 = 100.
        if (unit.getLabelResource() == R.string.fahrenheit) {
            return (value - 32) * 5 / 9;
        } else if (unit.getLabelResource() == R.string.kelvin) {
            return value - 273.15;
        }
        return value;
    }

    private static double fromCelsius(double celsius, Unit unit) {
        if (unit.getLabelResource() == R.string.fahrenheit) {
            return celsius * 9 / 5 + 32;
        } else if (unit.getLabelResource() == R.string.kelvin) {
            return celsius + 273.15;
        }
        return celsius;
    }
}
