package com.sytarex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper under Robolectric until a condition holds, so that the app's background
 * work (its AsyncTasks, HTTP calls and Glide loads) can finish and post back.
 */
public final class HostLoop {
    private HostLoop() {
    }

    /** Returns whether the condition came to hold within ten seconds. */
    public static boolean runUntil(BooleanSupplier condition) {
        // This is a wall-clock deadline, since the looper's own clock is moved ahead by idleFor.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Moves the main looper's clock 50 ms ahead and runs whatever became due, including
            // results posted back from other threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            try {
                // A real sleep gives background threads time to finish.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller. The condition then counts as not
                // reached.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }
}
