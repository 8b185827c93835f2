/*
 * Stand-in for the thread-pool library that TrapReceiver (and agent.mib2jni.DynamicTable, as
 * a.a.a.a.a.a.le) names: a fixed pool of worker threads backed by java.util.concurrent, with only
 * the members those callers use.
 */
package ext.util.concurrent.exec.pool.impl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class WorkerPool {

    private final ExecutorService executor;

    public WorkerPool(int size) {
        executor = Executors.newFixedThreadPool(size);
    }

    public void execute(Runnable task) throws InterruptedException {
        executor.execute(task);
    }

    /**
     * Takes no more tasks; those already handed in still run, so that a caller can hand in a batch
     * and then wait for all of it with awaitTerminationAfterShutdown.
     */
    public void shutdownNow() {
        executor.shutdown();
    }

    /** Waits until the tasks handed in before shutdownNow have ended. */
    public void awaitTerminationAfterShutdown() throws InterruptedException {
        executor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
    }
}
