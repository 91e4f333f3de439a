/*
 * Defines the system property keys for the web UI's admin timeout, statistics and alerts listener
 * registration delays, admin events size, Grafana server URL, space statistics history size and
 * web thread pool. It also holds defaults for the two delays and the three pool settings.
 */
package com.mileren.admin.webui.server;

public interface SystemProperties {

    public static final String ADMIN_CHANGES_TIMEOUT_SYS_PROP = "com.gs.web-ui.timeout";

    public static final String STATISTICS_LISTENERS_REGISTRATION_DELAY_SYS_PROP =
        "com.gs.web-ui.stats-delay";

    public static final String ALERTS_LISTENER_REGISTRATION_DELAY_SYS_PROP =
        "com.gs.web-ui.alerts-delay";

    public static final String ADMIN_EVENTS_MAX_SIZE_PROP = "com.gs.web-ui.events.max-size";

    public static final String GRAFANA_WEB_SERVER_URL =
        "com.gs.grafana.url";

    public static final String SPACE_STATISTICS_HISTORY_SIZE =
        "com.gs.space.history-size";

    /**
     * The two delay defaults are long values, while the thread pool defaults further down are held
     * as strings.
     */
    public static final long STATISTICS_LISTENERS_REGISTRATION_DELAY_DEFAULT_VALUE = 4000;

    public static final String GS_WEB_THREAD_POOL_MAX_SIZE =
        "com.gs.web.threadpool.maxsize";

    public static final long ALERTS_LISTENER_REGISTRATION_DELAY_DEFAULT_VALUE = 2000;

    public static final String GS_WEB_THREAD_POOL_MIN_SIZE =
        "com.gs.web.threadpool.minsize";

    public static final String GS_WEB_THREAD_POOL_KEEP_ALIVE_TIME =
        "com.gs.web.threadpool.keepalivetime";

    /**
     * The pool defaults give a minimum of 8, below the maximum of 16, with a keep-alive value of
     * 20.
     */
    public static final String GS_WEB_THREAD_POOL_MIN_SIZE_DEFAULT_VALUE =
        String.valueOf(8);
    public static final String GS_WEB_THREAD_POOL_MAX_SIZE_DEFAULT_VALUE =
        String.valueOf(16);

    public static final String GS_WEB_THREAD_POOL_KEEP_ALIVE_TIME_DEFAULT_VALUE =
        String.valueOf(20);
}
