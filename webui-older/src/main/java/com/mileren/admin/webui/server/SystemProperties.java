package com.mileren.admin.webui.server;

/**
 * System properties related for web ui.
 * 
 * 
 */
public interface SystemProperties {

	
	/**
	 * resolution time for admin api for changes resolution {@value}
	 */
	public static final String ADMIN_CHANGES_TIMEOUT_SYS_PROP = "com.gs.web-ui.timeout";
	
	/**
	 *  time delay for registration of statistics listeners {@value}
	 */
	public static final String STATISTICS_LISTENERS_REGISTRATION_DELAY_SYS_PROP = "com.gs.web-ui.stats-delay";

	/**
	 *  time delay for registration of alerts listeners {@value}
	 */
	public static final String ALERTS_LISTENER_REGISTRATION_DELAY_SYS_PROP = "com.gs.web-ui.alerts-delay";

	/**
	 * the default value for time delay for registration of statistics listeners {@value}
	 */
	public static final long STATISTICS_LISTENERS_REGISTRATION_DELAY_DEFAULT_VALUE = 4 * 1000L;

	/**
	 * the default value for time delay for registration of alerts listeners {@value}
	 */
	public static final long ALERTS_LISTENER_REGISTRATION_DELAY_DEFAULT_VALUE = 2 * 1000L;

	/**
	 * a system property that sets a maximum size of threads in our thread pool {@value}
	 */
	public static final String GS_WEB_THREAD_POOL_MAX_SIZE = "com.gs.web.threadpool.maxsize";

	/**
	 * a system property that sets a minimum size of threads in our thread pool {@value}
	 */
	public static final String GS_WEB_THREAD_POOL_MIN_SIZE = "com.gs.web.threadpool.minsize";

	/**
	 * a system property that sets a time length, for which idle threads can stay alive in our pool {@value}
	 */
	public static final String GS_WEB_THREAD_POOL_KEEP_ALIVE_TIME = "com.gs.web.threadpool.keepalivetime";
	

	/**
	 * the default minimum number of threads in the thread pool {@value}	
	 */
	public static final String GS_WEB_THREAD_POOL_MIN_SIZE_DEFAULT_VALUE= String.valueOf(8);

	/**
	 * the default maximum number of threads in the thread pool  {@value}
	 */
	public static final String GS_WEB_THREAD_POOL_MAX_SIZE_DEFAULT_VALUE= String.valueOf(16);
	
	/**
	 * the default time length for which threads in thread pool can stay alive {@value}
	 */
	public static final String GS_WEB_THREAD_POOL_KEEP_ALIVE_TIME_DEFAULT_VALUE= String.valueOf(20);
}
