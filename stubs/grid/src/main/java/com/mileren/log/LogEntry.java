// Stand-in for the data grid's log access: one line a grid process wrote.
package com.mileren.log;

public class LogEntry {
    private final long sequence;
    private final String text;

    /** @param sequence increases with each line written, over all logs */
    public LogEntry(long sequence, String text) {
        this.sequence = sequence;
        this.text = text;
    }

    public long getSequence() {
        return sequence;
    }

    public String getText() {
        return text;
    }

    public String getTextWithLF() {
        return text + "\n";
    }
}
