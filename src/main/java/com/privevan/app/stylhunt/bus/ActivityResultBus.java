package com.privevan.app.stylhunt.bus;

import com.squareup.otto.Bus;

/**
 * Process-wide Otto bus for ActivityResultEvent; register, unregister and post are Bus's own and
 * must be called on the main thread.
 */
public class ActivityResultBus extends Bus {

    private static ActivityResultBus instance;

    public static ActivityResultBus getInstance() {
        // Lazy and unlocked, so it relies on the main-thread rule above.
        if (instance == null) {
            instance = new ActivityResultBus();
        }
        return instance;
    }

    private ActivityResultBus() {

    }
}
