package com.bravirel.android.support.libsdk.log.internal;

import android.os.HandlerThread;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户端检测后台日志文件，发送到服务端。
 */
public class ReportThread extends HandlerThread {
    public static final String THREAD_NAME = "Report_Thread";

    private String processName;
    private LogUploadHandler reporter;
    /**
     * Codes requested before the looper is ready; they are replayed in order once reporter exists.
     * Replay and requests hold this thread's lock, so none is added after the replay.
     */
    private List<Integer> pendingMessages = new ArrayList<>();

    public ReportThread(String processName) {
        super(THREAD_NAME, Process.THREAD_PRIORITY_BACKGROUND);
        this.processName = processName;
    }

    @Override
    protected synchronized void onLooperPrepared() {
        super.onLooperPrepared();
        reporter = new LogUploadHandler(processName);
        // Queued codes go out before MSG_UPLOAD_ALL, so earlier requests sit ahead of it in the handler
        // queue.
        if(pendingMessages.size()>0){
            for(int what : pendingMessages){
                reporter.sendEmptyMessage(what);
            }
        }
        reporter.sendEmptyMessage(LogUploadHandler.MSG_UPLOAD_ALL);
        LogFileManager.registerCheckReceiver();
    }

    /**
     * 发送stat类日志文件
     */
    public synchronized void sendStat(boolean now) {
        if (LogFileManager.isUploadEnabled("stat")) {
            if (reporter != null) {
                if (now) {
                    reporter.sendEmptyMessage(LogUploadHandler.MSG_FLUSH_STAT);
                } else {
                    reporter.sendEmptyMessage(LogUploadHandler.MSG_UPLOAD_STAT);
                }
            }else{
                // Before the looper is ready, a stat request is queued as it would be sent.
                pendingMessages.add(now ? LogUploadHandler.MSG_FLUSH_STAT : LogUploadHandler.MSG_UPLOAD_STAT);
            }
        }
    }

    /**
     * 发送dot类日志文件
     */
    public synchronized void sendDot() {
        if (LogFileManager.isUploadEnabled("dot")) {
            if (reporter != null) {
                reporter.sendEmptyMessage(LogUploadHandler.MSG_UPLOAD_DOT);
            }else{
                pendingMessages.add(LogUploadHandler.MSG_UPLOAD_DOT);
            }
        }
    }

}
