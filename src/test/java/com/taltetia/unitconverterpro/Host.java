package com.taltetia.unitconverterpro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, Host.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Lets the main thread run, 100 ms of its clock at a time, until the condition holds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the app did not get there in time");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
