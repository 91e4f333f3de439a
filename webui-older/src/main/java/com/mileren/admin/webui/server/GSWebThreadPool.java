/*
 * Creates one shared daemon thread pool when the class is first loaded, sized from system
 * properties with defaults, and hands it out through getThreadPool.
 */
package com.mileren.admin.webui.server;

import com.j_spaces.kernel.threadpool.DynamicExecutors;

import java.util.concurrent.ExecutorService;

public abstract class GSWebThreadPool implements SystemProperties {
	
	private static final ExecutorService _threadPool;
	
	
	static{
		
		int minThreadPoolSize = 
			Integer.parseInt(System.getProperty("com.gs.web.threadpool.minsize", GS_WEB_THREAD_POOL_MIN_SIZE_DEFAULT_VALUE));

		int maxThreadPoolSize = 
			Integer.parseInt(System.getProperty("com.gs.web.threadpool.maxsize", GS_WEB_THREAD_POOL_MAX_SIZE_DEFAULT_VALUE));

		// The property value is multiplied by 1000 before use, so 60 passes 60000 to
		// newScalingThreadPool; a non-numeric value in any of these properties makes parseInt
		// throw inside the static initializer.
		int keepAliveTime = 
			Integer.parseInt(System.getProperty("com.gs.web.threadpool.keepalivetime", GS_WEB_THREAD_POOL_KEEP_ALIVE_TIME_DEFAULT_VALUE))*1000;

		_threadPool = DynamicExecutors.
		newScalingThreadPool(minThreadPoolSize, maxThreadPoolSize, keepAliveTime, DynamicExecutors.daemonThreadFactory("GSWebServer"));
		
		
	}
	
	/**
	 * private constructor for GSWebThreadPool
	 * */
	
	private GSWebThreadPool(){}
	
	/**
	 * Returns the shared thread pool
	 * @return ExecutorService: The shared thread pool
	 * */
	
	public static ExecutorService getThreadPool(){
		return _threadPool;
	}
	
}
