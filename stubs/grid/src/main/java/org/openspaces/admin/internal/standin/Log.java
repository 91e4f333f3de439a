// Stand-in for the data grid's process logs: the lines the stand-in wrote for one component.
package org.openspaces.admin.internal.standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import com.mileren.log.LogEntry;

public class Log {
    private static final int MAX_LINES = 10000;
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final String name;
    /**
     * Kept in memory and capped at 10000 lines, unlike the real grid, which reads each process's
     * log files.
     */
    private final List<LogEntry> lines = new ArrayList<LogEntry>();

    public Log(String name) {
        this.name = name;
    }

    public synchronized void info(String message) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS").format(new Date());
        lines.add(new LogEntry(SEQUENCE.incrementAndGet(), time + " " + name + " INFO - " + message));
        if (lines.size() > MAX_LINES) {
            lines.remove(0);
        }
    }

    public synchronized List<LogEntry> entries() {
        return new ArrayList<LogEntry>(lines);
    }
}
