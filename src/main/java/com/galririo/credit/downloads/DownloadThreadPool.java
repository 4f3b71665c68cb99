/*
 * A thread pool executor that logs the exception a task ended with, including one that a
 * Future-wrapped task stored instead of throwing.
 */
package com.galririo.credit.downloads;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class DownloadThreadPool extends ThreadPoolExecutor {

    DownloadThreadPool(int initialPoolSize, int maxPoolSize, long keepAliveTime,
                       TimeUnit keepAliveUnit, BlockingQueue<Runnable> workQueue) {
        super(initialPoolSize, maxPoolSize, keepAliveTime, keepAliveUnit, workQueue);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);

        // surface exceptions that a finished Future swallowed
        if (t == null && r instanceof Future<?>) {
            // The task has already run, so get() returns at once and rethrows any failure the
            // Future stored.
            try {
                ((Future<?>) r).get();
            } catch (CancellationException e) {
                t = e;
            } catch (ExecutionException e) {
                // Unwraps to the task's own exception so that the log shows the real cause.
                t = e.getCause();
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of swallowing it; t stays null, so nothing
                // is logged.
                Thread.currentThread().interrupt();
            }
        }

        if (t != null) {
            // The exception is only logged and never rethrown, so the worker thread goes on.
            Log.w("DownloadManager", "Uncaught exception", t);
        }
    }
}
