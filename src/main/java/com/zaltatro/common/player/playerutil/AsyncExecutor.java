package com.zaltatro.common.player.playerutil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * a simple asynchronous executor for code encapsulated in Runnable
 * 
 */
public class AsyncExecutor {
	
	private volatile static AsyncExecutor instance = null;
	private ExecutorService executor = null;

	private AsyncExecutor(){
		// Cached pool: threads are created on demand and idle ones are reused.
		executor = Executors.newCachedThreadPool();
	}
	
	public static AsyncExecutor getInstance() {
		if(instance == null){		
			createInstance();
		}
		return instance;
	}
	
	private static synchronized void createInstance(){
		if(instance == null){
			instance = new AsyncExecutor();
		}
	}
	
	/**
	 * executes the supplied runnable in background
	 * @param runnable runnable to execute
	 */
	public void execute(Runnable runnable){
        // Null runnables, and any submitted after shutdown, are dropped silently.
        if(runnable != null && !executor.isShutdown()) {
            executor.execute(runnable);
        }
	}

}
