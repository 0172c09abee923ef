package app.worker;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread every period milliseconds, from one period after start() until
 * stop().
 */
public class PeriodicTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long periodMs;
    private final Runnable task;
    private boolean running;

    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            task.run();
            if (running) handler.postDelayed(this, periodMs);
        }
    };

    private PeriodicTimer(long periodMs, Runnable task) {
        this.periodMs = periodMs;
        this.task = task;
    }

    public static PeriodicTimer create(long periodMs, Runnable task) {
        return new PeriodicTimer(periodMs, task);
    }

    public void start() {
        stop();
        running = true;
        handler.postDelayed(loop, periodMs);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(loop);
    }
}
