/*
 * Background HandlerThread that owns the LogWriteHandler and feeds it write and id-reset messages.
 * The handler is built in onLooperPrepared on this thread, so it uses this thread's looper. Until
 * then the enqueue methods hold messages in pendingMessages, and because those methods and
 * onLooperPrepared all lock this thread object, the replay keeps call order.
 */
package com.bravirel.android.support.libsdk.log.internal;

import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志文件写入线程
 *
 */
public class LogWriterThread extends HandlerThread {
    public static final String THREAD_NAME = "Writer_thread";

    private LogWriteHandler writer;
    private String processName;
    /**
     * Messages sent before the looper is ready. They are replayed in order once writer exists;
     * replay and enqueueing hold this thread's lock, so none is added after the replay.
     */
    private List<Message> pendingMessages = new ArrayList<>();

    public LogWriterThread(String processName) {
        super(THREAD_NAME, Process.THREAD_PRIORITY_BACKGROUND);
        this.processName = processName;
    }

    @Override
    protected synchronized void onLooperPrepared() {
        long id = LogFileManager.readOrCreateId();
        writer = new LogWriteHandler(id, processName);
        if (!pendingMessages.isEmpty()) {
            for (Message ms : pendingMessages) {
                writer.sendMessage(ms);
            }
        }
    }

    /**
     * 写入一条日志到日志提交线程
     */
    public synchronized void enqueueLog(LogMessage msg) {
        // Each obtained Message is either sent now or replayed later by onLooperPrepared, never
        // both.
        Message m = Message.obtain();
        m.what = LogWriteHandler.MSG_WRITE_LOG;
        m.obj = msg;
        if (writer != null)
            writer.sendMessage(m);
        else
            pendingMessages.add(m);
    }

    public synchronized void enqueueLogId(long id) {
        Message m = Message.obtain();
        m.what = LogWriteHandler.MSG_SET_LOG_ID;
        m.obj = id;
        if (writer != null) {
            writer.sendMessage(m);
        } else {
            pendingMessages.add(m);
        }
    }

}
