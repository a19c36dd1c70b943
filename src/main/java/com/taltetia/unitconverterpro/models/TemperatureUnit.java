/*
 * Temperature unit that passes 0 for both numeric values to Unit.
 */
package com.taltetia.unitconverterpro.models;

public final class TemperatureUnit extends Unit {

    public TemperatureUnit(int labelResource , int category) {
        super(labelResource , category, 0d ,0d );
    }
}
