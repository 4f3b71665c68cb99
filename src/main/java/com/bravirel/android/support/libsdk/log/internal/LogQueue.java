/*
 * Front of the log pipeline: enqueue fills a pooled LogMessage and hands it to a writer thread,
 * and handleControl asks an upload thread to send dot or stat files. Both threads start in the
 * constructor, so each build() starts a new pair for its process name. LogMessage objects are
 * reused through a shared pool that obtainMessage and recycleMessage guard with the pool's own
 * lock.
 */
package com.bravirel.android.support.libsdk.log.internal;

import com.bravirel.android.support.libsdk.log.RLog;

import java.util.ArrayDeque;
import java.util.Queue;

public class LogQueue {

    /**
     * Public monitor; LogUploadHandler holds it while renaming log files.
     */
    public static final Object LOCK = new Object();

    private LogWriterThread logWriter;
    private ReportThread uploadWorker;

    /**
     * Initial capacity 50; the deque grows with no limit as messages are recycled.
     */
    private static final Queue<LogMessage> messagePool = new ArrayDeque<>(50);

    protected LogQueue(String processName) {
        logWriter = new LogWriterThread(processName);
        uploadWorker = new ReportThread(processName);
        logWriter.start();
        uploadWorker.start();
    }

    public void enqueue(int type, String event, String label, Object[] params, String msg, Throwable tr) {
        LogMessage message = obtainMessage();
        // Fields are reused under other names: type goes to priority, event to pageName, label to
        // eventName, msg to content.
        message.priority = type;
        message.pageName = event;
        message.eventName = label;
        message.params = params;
        message.content = msg;
        message.throwable = tr;

        logWriter.enqueueLog(message);
    }

    public static LogMessage obtainMessage() {
        synchronized (messagePool) {
            LogMessage msg = messagePool.poll();
            if (msg == null) {
                msg = new LogMessage();
            }
            return msg;
        }
    }

    /**
     * 重置LogMessage并放回缓存池
     *
     * @param msg LogMessage
     */
    public static void recycleMessage(LogMessage msg) {
        synchronized (messagePool) {
            // Reset before pooling so a reused message carries no old data; the caller must not
            // touch msg afterwards.
            msg.reset();
            messagePool.add(msg);
        }
    }

    public void setFlushInterval(long seconds) {
        logWriter.enqueueLogId(seconds);
    }

    public void handleControl(int action, boolean flushStat) {
        if (uploadWorker != null) {
            switch (action) {
                // TYPE_DEBUG and any other action are ignored.
                case RLog.TYPE_DOT:
                    uploadWorker.sendDot();
                    break;
                case RLog.TYPE_STAT:
                    uploadWorker.sendStat(flushStat);
                    break;
            }
        }
    }

    public static class Builder {
        private String processName;

        public LogQueue build() {
            // processName is null if setProcessName was never called.
            return new LogQueue(processName);
        }

        public void setProcessName(String name) {
            this.processName = name;
        }
    }

}
