package com.fenbetix.core.threadpool;

/**
 * A pool that runs each PoolRunnable on a worker thread of its own, with at most a set number
 * of them active at once.
 */
public interface ThreadPool {

	public void start();

	/**
	 * Runs r on a worker; blocks while the pool already has its maximum of active workers.
	 */
	public void runIt(PoolRunnable r);

	public void setMaxThreads(int maxThreads);

	public int getActiveThreadCount();

	public void shutdown();
}
