package com.taltetia.unitconverterpro.models;

import java.util.List;

/**
 * One conversion category: its name and its units in display order.
 */
public class Conversion {
    private final int labelResource;
    /**
     * The list passed in is kept as is. Lists from Conversions come from Arrays.asList and have a
     * fixed size.
     */
    private final List<Unit> units;

    public Conversion(int labelResource, List<Unit> units) {
        this.labelResource = labelResource;
        this.units = units;
    }

    public int getLabelResource() {
        return labelResource;
    }

    public List<Unit> getUnits() {
        return units;
    }
}
