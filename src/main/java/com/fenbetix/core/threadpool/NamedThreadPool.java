package com.fenbetix.core.threadpool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A fixed-size executor whose daemon threads carry the given name. Tasks beyond size wait in
 * an unbounded queue; idle threads end after a minute.
 */
public class NamedThreadPool extends ThreadPoolExecutor {

	public NamedThreadPool(final String name, int size) {
		super(size, size, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), r -> {
			Thread t = new Thread(r, name);
			t.setDaemon(true);
			return t;
		});
		allowCoreThreadTimeOut(true);
	}
}
