/*
 * Holds one process-wide scaling executor, built once at class initialization from three system
 * properties with defaults from SystemProperties; getThreadPool returns that same instance to
 * every caller.
 */
package com.mileren.admin.webui.server;

import com.mileren.admin.webui.shared.SystemProperties;
import com.j_spaces.kernel.threadpool.DynamicExecutors;

import java.util.concurrent.ExecutorService;

public abstract class GSWebThreadPool implements SystemProperties {
    
    private static final ExecutorService _threadPool; 
    
    static {
        
        int minThreadPoolSize = Integer.parseInt(System.getProperty("com.gs.web.threadpool.minsize" , GS_WEB_THREAD_POOL_MIN_SIZE_DEFAULT_VALUE ) );
        int maxThreadPoolSize = Integer.parseInt(System.getProperty("com.gs.web.threadpool.maxsize" , GS_WEB_THREAD_POOL_MAX_SIZE_DEFAULT_VALUE ) );
        // Keep-alive is given in seconds and converted to milliseconds, so 60 becomes 60000; a
        // non-numeric value in any of the three properties makes class initialization fail.
        int keepAliveTime = Integer.parseInt(System.getProperty("com.gs.web.threadpool.keepalivetime" , GS_WEB_THREAD_POOL_KEEP_ALIVE_TIME_DEFAULT_VALUE ) ) * 1000;
        
        _threadPool = DynamicExecutors.newScalingThreadPool( minThreadPoolSize ,  // minThreads
                                                             maxThreadPoolSize , // maxThreads
                                                             keepAliveTime,     // keepAliveTime
                                                             DynamicExecutors.daemonThreadFactory("GSWebServer") );// ThreadFactory
    }
    
    private GSWebThreadPool() {
    }

    public static ExecutorService getThreadPool() { 
        return _threadPool;
    }
}
