/*
 * Callback contract for delivering either one conversion result or a list of results.
 */
package com.taltetia.unitconverterpro.view;

import java.util.List;

public interface ConversionView {
    void showResult(double result);

    void showResult(List<Double> results);
}
