// Stand-in for the widgets' ticker settings: the feed URL, request timeout, refresh interval and messages.
package com.mileren.jquerywidgets.shared.ticker.vo;

public interface TickerConfig {
    String url();

    int timeout();

    int interval();

    Messages messages();
}
