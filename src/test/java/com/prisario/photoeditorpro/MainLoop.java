package com.prisario.photoeditorpro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper in real time, for work that other threads hand to it (config loads,
 * downloads, Glide decodes).
 */
public final class MainLoop {

    private MainLoop() {
    }

    /** Runs the main looper until done is true or limit has passed; returns done's last answer. */
    public static boolean runUntil(BooleanSupplier done, Duration limit) throws InterruptedException {
        long end = System.nanoTime() + limit.toNanos();
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.nanoTime() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }
}
