// Stand-in for the widgets' ticker: fetches the feed each interval and shows its lines one at a time.
package com.mileren.jquerywidgets.client.ticker;

import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.Label;
import com.mileren.jquerywidgets.shared.ticker.vo.TickerConfig;

public class Ticker extends Label {

    private final TickerConfig _config;
    private String[] _lines = new String[0];
    private int _next;
    private final Timer _timer = new Timer() {
        @Override
        public void run() {
            if (_next < _lines.length) {
                setText(_lines[_next++]);
            } else {
                fetch();
            }
        }
    };

    public Ticker(TickerConfig config) {
        _config = config;
        setStyleName("gs-ticker");
    }

    public void start() {
        setText(_config.messages().getLoading());
        fetch();
        _timer.scheduleRepeating(_config.interval());
    }

    public void stop() {
        _timer.cancel();
    }

    private void fetch() {
        RequestBuilder builder = new RequestBuilder(RequestBuilder.GET, _config.url());
        builder.setTimeoutMillis(_config.timeout());
        try {
            builder.sendRequest(null, new RequestCallback() {
                public void onResponseReceived(Request request, Response response) {
                    if (response.getStatusCode() != 200) {
                        onError(request, null);
                        return;
                    }
                    String text = response.getText().trim();
                    _lines = text.isEmpty() ? new String[0] : text.split("\n");
                    _next = 0;
                    setText(_lines.length == 0 ? _config.messages().getEmpty() : _lines[_next++]);
                }

                public void onError(Request request, Throwable exception) {
                    setText(_config.messages().getError());
                }
            });
        } catch (RequestException e) {
            setText(_config.messages().getError());
        }
    }
}
