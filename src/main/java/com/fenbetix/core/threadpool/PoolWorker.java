package com.fenbetix.core.threadpool;

/**
 * The thread that runs one PoolRunnable for an AbstractThreadPool and then leaves the pool's
 * active list.
 */
public class PoolWorker extends Thread {

	private final AbstractThreadPool pool;
	private final PoolRunnable runnable;

	PoolWorker(AbstractThreadPool pool, PoolRunnable runnable, String name) {
		super(name);
		this.pool = pool;
		this.runnable = runnable;
	}

	public PoolRunnable getThreadPoolRunnable() {
		return runnable;
	}

	public void run() {
		try {
			runnable.runIt(runnable.getInitData());
		} finally {
			pool.workerDone(this);
		}
	}
}
