package com.taltetia.unitconverterpro.models;

/**
 * A unit of one conversion category. A value in this unit times toBase gives the category's base
 * unit, and a base value times fromBase gives this unit.
 */
public class Unit {
    private final int labelResource;
    /**
     * The Conversions id of the category this unit belongs to.
     */
    private final int category;
    private final double toBase;
    /**
     * Stored apart from toBase so one side can stay exact. Centimeter has toBase 0.01 and fromBase
     * exactly 100.
     */
    private final double fromBase;

    public Unit(int labelResource, int category, double toBase, double fromBase) {
        this.labelResource = labelResource;
        this.category = category;
        this.toBase = toBase;
        this.fromBase = fromBase;
    }

    public int getLabelResource() {
        return labelResource;
    }

    public double getToBase() {
        return toBase;
    }

    public double getFromBase() {
        return fromBase;
    }
}
