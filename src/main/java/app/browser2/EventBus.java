/*
 * Provides one process-wide executor that runs posted tasks in order, one at a time, on a single
 * daemon thread named "background".
 */
package app.browser2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs posted work off the main thread, one task after another.
 */
public final class EventBus {
    private static final EventBus INSTANCE = new EventBus();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "background");
        // As a daemon thread, a pending task never keeps the process alive.
        thread.setDaemon(true);
        return thread;
    });

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void post(Runnable task) {
        executor.execute(task);
    }
}
