// Stand-in for the data grid's log access: the lines of a grid process a matcher selected.
package com.mileren.log;

import java.util.List;

public class LogEntries {
    private final List<LogEntry> entries;

    public LogEntries(List<LogEntry> entries) {
        this.entries = entries;
    }

    public List<LogEntry> logEntries() {
        return entries;
    }
}
