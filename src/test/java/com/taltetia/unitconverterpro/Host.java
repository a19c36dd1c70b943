package com.taltetia.unitconverterpro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.google.firebase.firestore.FirebaseFirestore;
import com.taltetia.unitconverterpro.utils.Preferences;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The part of the host that a device plays and Robolectric does not.
 */
final class Host {

    /**
     * On a device Retrofit sees the Dalvik VM and hands its callbacks to the main thread, as the
     * app expects. Robolectric runs on another VM, so Retrofit is shown the device's VM name
     * while it picks its platform.
     */
    static void deviceRetrofit() throws ClassNotFoundException {
        // Kept so the real name is put back.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // initialize=true runs Platform's static setup now, while the name reads Dalvik. That
            // setup runs once per class loader, so later calls change nothing.
            Class.forName("retrofit2.Platform", true, Host.class.getClassLoader());
        } finally {
            // In finally, so the rest of the run sees the real VM name even if loading fails.
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * Each test is a fresh start of the app, but Robolectric keeps the app's classes between
     * tests: their singletons are dropped, as a new process would have none.
     */
    static void freshProcess() throws ReflectiveOperationException {
        for (Class<?> type : new Class<?>[]{Preferences.class, FirebaseFirestore.class}) {
            for (Field field : type.getDeclaredFields()) {
                // Only fields of the class's own type are cleared. Each must be static, since
                // set(null, ...) on an instance field throws.
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        deviceRetrofit();
    }

    /** Whether the analytics stand-in has logged the event. */
    static boolean logged(String event) {
        // The trailing space keeps "conversions" from matching "conversions_input".
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.type == Log.INFO && log.msg.startsWith(event + " "));
    }

    /** Lets the main thread run, 100 ms of its clock at a time, until the condition holds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // A wall-clock limit, apart from the looper's clock, so a condition that never holds fails
        // after 15 s.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the app did not get there in time");
            }
            // The sleep gives other threads, such as an HTTP reply, time to post their results.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
