/*
 * Shared string keys and one duration constant, covering analytics event names and preference
 * keys; Preferences uses BOUGHT, UPDATED, RATES and FIRST as keys in its app-named store.
 */
package com.taltetia.unitconverterpro.utils;

public class Constants {
    public static final String ANALYTICS_CONVERSIONS = "conversions";
    public static final String ANALYTICS_CHATS = "chats";
    public static final String ANALYTICS_DELETE_CHATS = "delete_chats";
    public static final String ANALYTICS_CONVERSIONS_INPUT = "conversions_input";
    public static final String ANALYTICS_FOREX = "forex";
    public static final String ANALYTICS_RATE_US = "rate_us";

    public static final String FAVORITE = "favorite";
    public static final String BOUGHT = "Bought";
    public static final String CLOSE = "CLose";
    public static final String OPEN = "open";
    public static final String ADS = "ads";
    /**
     * 2 hours in milliseconds: 2 * 60 * 60 * 1000 = 7,200,000; all int arithmetic, which fits
     * before widening to long.
     */
    public static final long WAIT = 2 * 60 * 60 * 1000;
    public static final String UPDATED = "updated";
    public static final String RATES = "rates";
    public static final String FIRST = "first";
}
