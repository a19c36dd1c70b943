/*
 * Application subclass that, when the process starts, gets the Firebase Analytics instance and
 * reads the device ID from Preferences. It keeps both in static fields so activities can reach
 * them without a context.
 */
package com.taltetia.unitconverterpro;

import android.app.Application;
import android.os.Bundle;

import com.taltetia.unitconverterpro.utils.Preferences;
import com.google.firebase.analytics.FirebaseAnalytics;

public class App extends Application {

    private static FirebaseAnalytics analytics;
    private static String deviceId;

    @Override
    public void onCreate() {
        super.onCreate();
        analytics = FirebaseAnalytics.getInstance(this);
        deviceId = getThisDeviceId();

        // Log the device ID
        System.out.println(deviceId);
    }

    // Method to get the device ID
    public String getThisDeviceId() {
        return Preferences.getDeviceId(getApplicationContext());
    }

    public static String getSavedDeviceId() {
        return deviceId;
    }

    public static FirebaseAnalytics getFirebaseAnalytics() {
        return analytics;
    }

    public static void logAnalyticsEvent(String eventName, Bundle bundle) {
        // Events sent before onCreate has stored the analytics instance are dropped without error.
        if (analytics != null) {
            analytics.logEvent(eventName, bundle);
        }
    }
}
