/*
 * Logs the user out after inactivity. A repeating timer, started by the constructor, compares the
 * time since the last recorded action with the session timeout from Gs_webui. When the timeout is
 * exceeded it marks the event in a cookie, stops itself and logs out. Callers must call
 * userActionPerformed on each user action to push the deadline back.
 */
package com.mileren.admin.webui.client.ui.utils;

import com.mileren.admin.webui.client.Gs_webui;
import com.google.gwt.user.client.Cookies;
import com.google.gwt.user.client.Timer;

import java.util.Date;

public class UserActivityCheckerService {

    private Gs_webui _gsWebui;
    private Timer _timer;

	@SuppressWarnings("unused")
	private SharedContext sharedContext = SharedContextImpl.getInstance();
    public static final String SESSION_TIMEOUT_COOKIE_NAME = "session_timed_out";

    /**
     * The count starts at construction, so a user who never acts is logged out one timeout after
     * creation.
     */
    private long _lastActionTimestamp = System.currentTimeMillis();

    public UserActivityCheckerService(Gs_webui gsWebui) {
        _gsWebui = gsWebui;
        startTimer();
    }

    private void startTimer() {
        _timer = new Timer() {
            public void run() {
                if (System.currentTimeMillis() - _lastActionTimestamp > _gsWebui.getSessionTimeout()) {
                    // The cookie expiry at the end of year 9999 (latest valid cookie date) keeps the marker for good.
                    // It is set before logout runs.
                    Cookies.setCookie(SESSION_TIMEOUT_COOKIE_NAME, String.valueOf(true), new Date(253402300799000L));
                    // Cancelling first stops later ticks from logging out a session that is
                    // already gone.
                    _timer.cancel();
                    _gsWebui.logout();
                    ConsoleJS.log("Logged out due to user inactivity, timeout [" + _gsWebui.getSessionTimeout() + "] exceeded");
                }
            }
        };
        _timer.scheduleRepeating(ConstantsUI.USER_INACTIVE_CHECK_TIME_INTERVAL);
    }

    public void userActionPerformed() {
        _lastActionTimestamp = System.currentTimeMillis();
    }
}
