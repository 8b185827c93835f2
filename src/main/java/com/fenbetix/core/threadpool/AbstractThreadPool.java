/*
 * Runs each task on a new PoolWorker thread and keeps at most maxThreads of them alive. runIt
 * blocks its caller while that many are active, and workerDone, called as each worker ends, frees
 * a slot and wakes the callers.
 */
package com.fenbetix.core.threadpool;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs each task on a new PoolWorker and keeps the running ones in activeThreads, guarded by
 * the pool's own lock.
 */
public abstract class AbstractThreadPool implements ThreadPool {

	public static final int DEFAULT_MAX_THREADS = 50;

	protected List activeThreads = new ArrayList();
	protected boolean stopThePool = false;
	protected int maxThreads = DEFAULT_MAX_THREADS;
	private int workerCount = 0;

	public synchronized void start() {
		stopThePool = false;
	}

	public synchronized void runIt(PoolRunnable r) {
		// The check repeats after each wake, because notifyAll wakes every blocked caller and only
		// some may find a free slot; shutdown also wakes them, so they throw.
		while (!stopThePool && activeThreads.size() >= maxThreads) {
			try {
				wait();
			} catch (InterruptedException e) {
				// Keeps the interrupt flag set and returns without running the task.
				Thread.currentThread().interrupt();
				return;
			}
		}
		if (stopThePool) {
			throw new IllegalStateException("Thread pool is shut down");
		}
		PoolWorker worker = new PoolWorker(this, r, getClass().getName() + "-" + (++workerCount));
		activeThreads.add(worker);
		worker.start();
	}

	synchronized void workerDone(PoolWorker worker) {
		activeThreads.remove(worker);
		notifyAll();
	}

	public synchronized void setMaxThreads(int maxThreads) {
		this.maxThreads = maxThreads;
		// Wakes blocked callers so a raised limit lets them in at once.
		notifyAll();
	}

	public synchronized int getActiveThreadCount() {
		return activeThreads.size();
	}

	public synchronized void shutdown() {
		stopThePool = true;
		notifyAll();
	}
}
