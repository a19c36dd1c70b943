package com.taltetia.unitconverterpro.models;

import java.util.Map;

/**
 * Exchange rates by currency code, as the rates service sends them and as they are saved.
 */
public class Currency {
    /**
     * Keys are codes such as USD. In Populate's defaults, values are units per 1 USD.
     */
    private Map<String, Double> rates;

    public Currency(Map<String, Double> rates) {
        this.rates = rates;
    }

    public Map<String, Double> getRates() {
        return rates;
    }
}
