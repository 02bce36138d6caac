/*
 * One shared instance owns a cached pool, which makes a thread when no idle one is free and reuses
 * idle ones otherwise. The threads are daemons named AsyncTaskRunner, so they never keep the
 * process from ending. Jobs run with no order among them.
 */
package app.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs small jobs off the calling thread, on a shared pool of background threads.
 */
public class AsyncTaskRunner {

    private static final AsyncTaskRunner INSTANCE = new AsyncTaskRunner();

    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "AsyncTaskRunner");
        thread.setDaemon(true);
        return thread;
    });

    public static AsyncTaskRunner getInstance() {
        return INSTANCE;
    }

    public void executeRunnable(Runnable runnable) {
        executor.execute(runnable);
    }
}
