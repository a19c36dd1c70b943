/*
 * Wraps two SharedPreferences stores for the app's settings and cached data. Instance methods go
 * through the lazily created singleton from getInstance and use the default preference store for
 * decimal count, from/to selections, separators and the rated flag. Static methods instead open a
 * private store named by the app_name string on each call and hold the Gson-serialized Currency
 * with its save time, a generated device id, and bought, first-run and generic integer values.
 * Reads return fixed defaults when a key is absent, and all writes use apply.
 */
package com.taltetia.unitconverterpro.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.taltetia.unitconverterpro.R;
import com.taltetia.unitconverterpro.models.Currency;
import com.google.gson.Gson;

import java.util.UUID;

public class Preferences {
    /**
     * Created on the first getInstance call and then reused, so every caller shares one default
     * store.
     */
    private static Preferences mInstance;
    private SharedPreferences mPrefs;
    private Context mContext;

    private static final String PREFS_FROM = "FROM";
    private static final String PREFS_TO = "TO";
    public static final String PREFS_HAS_RATED = "has_rated";
    private static final String PREFS_CONVERSION = "conversion";
    private static final String PREFS_CURRENCY_V2 = "currency_v2";
    private static final String DEVICE_ID = "device_id";

    public static final String PREFS_DECIMAL_SEPARATOR = "decimal_separator";
    public static final String PREFS_GROUP_SEPARATOR = "group_separator";
    public static final String PREFS_NUMBER_OF_DECIMALS = "number_decimals";

    public static Preferences getInstance(Context context) {
        if (mInstance == null) {
            // Keeps the application context rather than the caller's, so the long-lived singleton
            // does not hold on to an Activity.
            mInstance = new Preferences(context.getApplicationContext());
        }
        return mInstance;
    }

    private Preferences(Context context) {
        this.mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.mContext = context;
    }

    /**
     * Gives direct access to the default store, whose public key constants below can be read or
     * watched by callers.
     */
    public SharedPreferences getPreferences() {
        return mPrefs;
    }

    /**
     * Falls back to 4 decimals until setNumberDecimals stores a value.
     */
    public int getNumberDecimals() {
        return mPrefs.getInt(PREFS_NUMBER_OF_DECIMALS, 4);
    }

    public void setNumberDecimals(int scale) {
        mPrefs.edit().putInt(PREFS_NUMBER_OF_DECIMALS, scale).apply();
    }

    /**
     * Returns 150 until setFrom stores a value; getTo likewise returns 46.
     */
    public int getFrom() {
        return mPrefs.getInt(PREFS_FROM, 150);
    }

    public void setFrom(int from) {
        mPrefs.edit()
                .putInt(PREFS_FROM, from)
                .apply();
    }

    public int getTo() {
        return mPrefs.getInt(PREFS_TO, 46);
    }

    public void setTo(int to) {
        mPrefs.edit()
                .putInt(PREFS_TO, to)
                .apply();
    }

    /**
     * The default comes from a string resource, so it is resolved for the current configuration on
     * each call while no value is stored.
     */
    public String getDecimalSeparator() {
        return mPrefs.getString(PREFS_DECIMAL_SEPARATOR, mContext.getString(R.string.default_decimal_separator));
    }

    public void setDecimalSeparator(String decimalSeparator) {
        mPrefs.edit().putString(PREFS_DECIMAL_SEPARATOR, decimalSeparator).apply();
    }

    public String getGroupSeparator() {
        return mPrefs.getString(PREFS_GROUP_SEPARATOR, mContext.getString(R.string.default_group_separator));
    }

    public void setGroupSeparator(String groupSeparator) {
        mPrefs.edit().putString(PREFS_GROUP_SEPARATOR, groupSeparator).apply();
    }

    /**
     * Checks only that the key exists in the default store; the stored value is not read.
     */
    public boolean hasLatestCurrency() {
        return mPrefs.contains(PREFS_CURRENCY_V2);
    }

    public void setRated() {
        mPrefs.edit()
                .putBoolean(PREFS_HAS_RATED, true)
                .apply();
    }

    public boolean isRated() {
        return mPrefs.getBoolean(PREFS_HAS_RATED, false);
    }

    /**
     * Writes to the app-named store, not the default one; the JSON and the current time in
     * milliseconds go in one editor, so they are applied together and updatedAt reflects this
     * save.
     */
    public static void setCurrency(Context context, Currency currency) {

        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        String value = new Gson().toJson(currency);
        editor.putString(Constants.RATES, value);
        editor.putLong(Constants.UPDATED, System.currentTimeMillis());
        editor.apply();

    }

    public static Currency getCurrency(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        // When nothing is saved, parses the JSON from Populate.getDefaultCurrency(), so callers
        // get a parsed Currency even before the first save.
        String json = prefs.getString(Constants.RATES, Populate.getDefaultCurrency());
        return new Gson().fromJson(json, Currency.class);
    }

    public static void setDeviceId(Context context, String id) {
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(DEVICE_ID, id);
        editor.apply();
    }

    /**
     * Generates a random UUID on the first call and stores it; apply updates the in-memory store
     * at once, so later calls return the same id.
     */
    public static String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        String deviceId = prefs.getString(DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            setDeviceId(context, deviceId);
        }
        return deviceId;
    }

    public static long updatedAt(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        // Returns -1 while setCurrency has never run.
        return prefs.getLong(Constants.UPDATED, -1);
    }

    public static void setBought(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(Constants.BOUGHT, true);
        editor.apply();
    }

    public static boolean isBought(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        return prefs.getBoolean(Constants.BOUGHT, false);
    }

    public static void setFirst(Context context, boolean first) {
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(Constants.FIRST, first);
        editor.apply();
    }

    public static boolean isFirst(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        // Defaults to true, so the first-run state holds until setFirst(context, false) is called.
        return prefs.getBoolean(Constants.FIRST, true);
    }

    public static void setInt(Context context, String key, int number) {
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, number);
        editor.apply();
    }

    /**
     * Missing keys read as 1; the int is boxed, so the returned Integer is never null.
     */
    public static Integer getInt(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        return prefs.getInt(key, 1);
    }
}
