package com.taltetia.unitconverterpro.models;

import java.io.Serializable;

/**
 * Serializable so it can be passed between components; holds a currency name and its symbol.
 */
public class CurrencyModel implements Serializable {
    private String currencies;
    private String symbol;

    public CurrencyModel() {
    }

    public CurrencyModel(String currencies, String symbol) {
        this.currencies = currencies;
        this.symbol = symbol;
    }

    public String getCurrencies() {
        return currencies;
    }

    public String getSymbol() {
        return symbol;
    }
}
