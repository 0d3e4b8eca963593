/*
 * A single shared queue of report lines. add and flush lock the same instance, so a line added
 * during a flush waits for it. flush logs the queued lines in order at debug level, then empties
 * the queue.
 */
package com.calnovex.vmousesdk.core.input;

import com.calnovex.vmousesdk.util.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues report lines and writes them to the log on flush.
 */
public class ReportManager {
    private static final ReportManager instance = new ReportManager();
    private final List<String> lines = new ArrayList<>();

    public static ReportManager getInstance() {
        return instance;
    }

    public synchronized void add(String line) {
        lines.add(line);
    }

    public synchronized void flush() {
        for (String line : lines) ErrorLogger.log("ReportManager", line);
        lines.clear();
    }
}
