/*
 * Holds one process-wide singleton with three executors. The single-thread one runs tasks in
 * submission order, and the two bounded pools differ only in what they do when full.
 */
package com.calverex.smart.android.common.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's background executors.
 */
public final class ThingExecutor {
    private static final ThingExecutor INSTANCE = new ThingExecutor();

    private final ExecutorService single = Executors.newSingleThreadExecutor();
    /**
     * Runs up to 2 threads until 64 tasks are queued, then up to 4. Past that, the submitting
     * thread runs the task itself.
     */
    private final ThreadPoolExecutor callerRuns = new ThreadPoolExecutor(2, 4, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(64), new ThreadPoolExecutor.CallerRunsPolicy());
    /**
     * When full, it drops the oldest queued task to admit the new one.
     */
    private final ThreadPoolExecutor discardOldest = new ThreadPoolExecutor(2, 4, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(64), new ThreadPoolExecutor.DiscardOldestPolicy());

    private ThingExecutor() {
    }

    public static ThingExecutor getInstance() {
        return INSTANCE;
    }

    public void executeSingleThread(Runnable runnable) {
        single.execute(runnable);
    }

    public void excutorCallerRunsPolicy(Runnable runnable) {
        callerRuns.execute(runnable);
    }

    public void excutorDiscardOldestPolicy(Runnable runnable) {
        discardOldest.execute(runnable);
    }
}
