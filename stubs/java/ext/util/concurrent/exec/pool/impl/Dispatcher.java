/*
 * Stand-in for the thread-pool library that TrapReceiver names: one thread that runs the handed
 * tasks in their order, backed by java.util.concurrent.
 */
package ext.util.concurrent.exec.pool.impl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Dispatcher {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void execute(Runnable task) throws InterruptedException {
        executor.execute(task);
    }

    public void shutdownNow() {
        executor.shutdownNow();
    }

}
