/*
 * Serializable name and symbol pair for a currency; only the two-argument constructor sets the
 * fields, and the empty one leaves both null.
 */
package com.taltetia.unitconverterpro.models;

import java.io.Serializable;

public class CurrencyModel implements Serializable {
    private String name;
    private String symbol;

    public CurrencyModel() {
    }

    public CurrencyModel(String name, String symbol) {
        this.name = name;
        this.symbol = symbol;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }
}
