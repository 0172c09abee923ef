package app.worker;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs a task every period milliseconds on its own background thread, from start() until stop();
 * the first run comes one period after start. Callers post to the main thread themselves.
 */
public final class PeriodicTimer {
    private final long periodMs;
    private final Runnable task;
    private ScheduledExecutorService executor;

    private PeriodicTimer(long periodMs, Runnable task) {
        this.periodMs = periodMs;
        this.task = task;
    }

    public static PeriodicTimer create(long periodMs, Runnable task) {
        return new PeriodicTimer(periodMs, task);
    }

    public synchronized void start() {
        if (executor != null) return;
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleAtFixedRate(task, periodMs, periodMs, TimeUnit.MILLISECONDS);
    }

    public synchronized void stop() {
        if (executor == null) return;
        executor.shutdownNow();
        executor = null;
    }
}
