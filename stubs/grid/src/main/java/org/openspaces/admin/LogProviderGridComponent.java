// Stand-in for the data grid's admin API: a component whose log lines can be read.
package org.openspaces.admin;

import com.mileren.log.LogEntries;
import com.mileren.log.LogEntryMatcher;

public interface LogProviderGridComponent {
    LogEntries logEntries(LogEntryMatcher matcher) throws AdminException;
}
