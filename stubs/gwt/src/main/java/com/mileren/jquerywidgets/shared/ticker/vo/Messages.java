// Stand-in for the widgets' ticker messages: what it shows while loading, when the feed is empty and on error.
package com.mileren.jquerywidgets.shared.ticker.vo;

import java.io.Serializable;

public class Messages implements Serializable {
    private String _loading = "";
    private String _empty = "";
    private String _error = "";

    public Messages setLoading(String loading) {
        _loading = loading;
        return this;
    }

    public Messages setEmpty(String empty) {
        _empty = empty;
        return this;
    }

    public Messages setError(String error) {
        _error = error;
        return this;
    }

    public String getLoading() {
        return _loading;
    }

    public String getEmpty() {
        return _empty;
    }

    public String getError() {
        return _error;
    }
}
