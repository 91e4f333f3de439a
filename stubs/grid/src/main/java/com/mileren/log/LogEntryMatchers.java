// Stand-in for the data grid's log access: the matchers the console combines (last N lines, regex, continuous).
package com.mileren.log;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class LogEntryMatchers {
    public static LogEntryMatcher lastN(final int n) {
        return new LogEntryMatcher() {
            public List<LogEntry> select(List<LogEntry> all) {
                return new ArrayList<LogEntry>(all.subList(Math.max(0, all.size() - n), all.size()));
            }
        };
    }

    public static LogEntryMatcher regex(String regex) {
        return regex(regex, null);
    }

    /** Lines matching the expression, among those the inner matcher selects (all lines if none). */
    public static LogEntryMatcher regex(String regex, final LogEntryMatcher inner) {
        final Pattern pattern = Pattern.compile(regex);
        return new LogEntryMatcher() {
            public List<LogEntry> select(List<LogEntry> all) {
                List<LogEntry> result = new ArrayList<LogEntry>();
                for (LogEntry e : inner == null ? all : inner.select(all)) {
                    if (pattern.matcher(e.getText()).find()) {
                        result.add(e);
                    }
                }
                return result;
            }
        };
    }

    /**
     * The first call answers with the first matcher; each later call answers with the lines written
     * since the previous call that the second matcher selects.
     */
    public static LogEntryMatcher continuous(LogEntryMatcher first) {
        return continuous(first, null);
    }

    public static LogEntryMatcher continuous(final LogEntryMatcher first, final LogEntryMatcher next) {
        return new LogEntryMatcher() {
            private long lastSeen = -1;

            public synchronized List<LogEntry> select(List<LogEntry> all) {
                List<LogEntry> result;
                if (lastSeen < 0) {
                    result = first.select(all);
                } else {
                    List<LogEntry> newer = new ArrayList<LogEntry>();
                    for (LogEntry e : all) {
                        if (e.getSequence() > lastSeen) {
                            newer.add(e);
                        }
                    }
                    result = next == null ? newer : next.select(newer);
                }
                if (!all.isEmpty()) {
                    lastSeen = all.get(all.size() - 1).getSequence();
                }
                return result;
            }
        };
    }
}
