package com.fenbetix.core.threadpool;

/**
 * A task for a ThreadPool: the worker calls runIt with the task's own getInitData.
 */
public interface PoolRunnable {

	public Object[] getInitData();

	public void runIt(Object[] data);
}
