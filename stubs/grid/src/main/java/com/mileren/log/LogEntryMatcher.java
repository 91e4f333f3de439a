// Stand-in for the data grid's log access: picks lines out of a process's log (oldest first).
package com.mileren.log;

import java.util.List;

public interface LogEntryMatcher {
    /** Returns the lines it selects out of all the lines of the log, oldest first. */
    List<LogEntry> select(List<LogEntry> all);
}
