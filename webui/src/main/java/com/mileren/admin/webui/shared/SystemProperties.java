/*
 * Gathers system property key names and their fallback values as interface constants, which Java
 * makes implicitly public, static and final. Not every key has a default here. The thread-pool
 * defaults are strings built with String.valueOf (8, 16 and 20). The two registration delays are
 * long values (4000 and 2000), and the session timeout is an int (600). Code that uses the
 * thread-pool defaults as numbers has to parse them first.
 */
package com.mileren.admin.webui.shared;

public interface SystemProperties {
    String ADMIN_CHANGES_TIMEOUT_SYS_PROP = "com.gs.web-ui.timeout";
    String STATISTICS_LISTENERS_REGISTRATION_DELAY_SYS_PROP = "com.gs.web-ui.stats-delay";
    String ALERTS_LISTENER_REGISTRATION_DELAY_SYS_PROP = "com.gs.web-ui.alerts-delay";
    String ADMIN_EVENTS_MAX_SIZE_PROP = "com.gs.web-ui.events.max-size";
    String GRAFANA_WEB_SERVER_URL = "com.gs.grafana.url";

    String SPACE_STATISTICS_HISTORY_SIZE = "com.gs.space.history-size";
    String ADMIN_STATISTICS_HISTORY_SIZE = "com.gs.admin.statistics.history-size";

    String SESSION_TIMEOUT_PROP = "com.gs.web-ui.idle-session-timeout";

    long STATISTICS_LISTENERS_REGISTRATION_DELAY_DEFAULT_VALUE = 4000L;
    String GS_WEB_THREAD_POOL_MAX_SIZE = "com.gs.web.threadpool.maxsize";

    long ALERTS_LISTENER_REGISTRATION_DELAY_DEFAULT_VALUE = 2000L;
    String GS_WEB_THREAD_POOL_MIN_SIZE = "com.gs.web.threadpool.minsize";
    String GS_WEB_THREAD_POOL_KEEP_ALIVE_TIME = "com.gs.web.threadpool.keepalivetime";
    String GS_WEB_THREAD_POOL_MIN_SIZE_DEFAULT_VALUE = String.valueOf(8);
    String GS_WEB_THREAD_POOL_MAX_SIZE_DEFAULT_VALUE = String.valueOf(16);
    String GS_WEB_THREAD_POOL_KEEP_ALIVE_TIME_DEFAULT_VALUE = String.valueOf(20);

    int SESSION_TIMEOUT_DEFAULT_VALUE = 600;
}
