/*
 * Runs tasks either on one background HandlerThread or on the main looper. start must run before
 * postToMain or postToWork, because it creates both handlers. Tasks posted to the work handler run
 * one at a time, in posting order, on that single thread.
 */
package app.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;

/**
 * 后台线程管理
 */
public class BackgroundTaskRunner {
    public HandlerThread workThread;
    public Handler workHandler;
    public HashMap pendingMap;
    public HashMap resultMap;
    //主线程Handler
    public Handler mainHandler;

    public static BackgroundTaskRunner instance;
    /**
     * Autoboxed small Integers are cached, so this is the same lock object as PrefsCache.LOCK and
     * DEFAULT_LOCK.
     */
    public static final Integer LOCK = 1;
    public static final Integer DEFAULT_LOCK = LOCK;

    public static BackgroundTaskRunner getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new BackgroundTaskRunner();
            }
        }
        return instance;
    }

    public interface Task {
        void run();
    }

    public void start() {
        resultMap = new HashMap();
        pendingMap = new HashMap();
        workThread = new HandlerThread("ICAFWorkThread");
        workThread.start();

        mainHandler = new Handler(Looper.getMainLooper());
        workHandler = new Handler(workThread.getLooper());
    }

    public void postToMain(final Task task) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }

    public void postToWork(final Task task) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }
}
