/*
 * Exercises the download stack under Robolectric. UpgradeUtil and DownloadManager insert rows
 * through the content provider and ask to start DownloadService; each test launches that service
 * itself with runService and then idles the main looper until a condition holds. Progress and
 * status reach the tests through ProgressObserver and StatusObserver listeners registered on the
 * DownloadManager singleton. Results are read back from provider rows, files on disk, started
 * activities and posted notifications. StubServer serves whole files, and serveInTwoHalves serves
 * a 100-byte body that is held back halfway by a latch.
 */
package com.galririo.credit.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.bravirel.app.common.utils.CommonUtil;
import com.galririo.credit.downloads.DownloadProvider.DownloadQuery;
import com.galririo.credit.downloads.checksum.Md5Checksum;
import com.galririo.credit.downloads.manager.DownloadItem;
import com.galririo.credit.downloads.manager.DownloadManager;
import com.galririo.credit.downloads.manager.ProgressObserver;
import com.galririo.credit.downloads.manager.StatusObserver;
import com.obtenix.credit.app.R;
import com.obtenix.credit.app.testing.MainLooper;
import com.obtenix.credit.app.testing.StubServer;
import com.obtenix.credit.app.upgrade.UpgradeUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    /**
     * JUnit creates a new test instance for each test method, so this field holds the application
     * Robolectric built for that test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forgetManager() throws Exception {
        // the singleton would keep this test's application into the next test
        Field instance = DownloadManager.class.getDeclaredField("instance");
        // setAccessible lets the write succeed whatever the field's declared access is.
        instance.setAccessible(true);
        // The null receiver is used because the field is static.
        instance.set(null, null);
    }

    @Test
    public void downloadApkFetchesTheServedApkIntoTheCacheDirAndOpensTheInstaller() {
        // The expected MD5 comes from the same file the server path names, so the final check
        // passes only if the downloaded bytes match it.
        String md5 = Md5Checksum.computeMd5(new File("stubs/server/files/credit-101.apk"));
        UpgradeUtil.downloadApk(StubServer.start() + "/files/credit-101.apk", md5);
        // Robolectric records started services without running them, so no transfer happens until
        // runService creates and starts the service.
        runService();

        // The installer launch arrives asynchronously, so the test idles the main looper until a
        // started activity has been recorded.
        MainLooper.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        File apk = new File(installer.getData().getPath());
        // The path in the installer's data URI must sit in the upgrade cache directory.
        assertEquals(CommonUtil.getOwnCacheDirectory("/galririo/upgrade", true), apk.getParentFile());
        assertEquals(md5, Md5Checksum.computeMd5(apk));
    }

    @Test
    public void downloadApkWithAnotherMd5DeletesTheFileAndRowWithoutInstaller() {
        // The test expects this checksum not to match the served file.
        UpgradeUtil.downloadApk(StubServer.start() + "/files/credit-101.apk", "00000000000000000000000000000000");
        runService();

        // The test waits for the provider table to be empty, then expects no installer launch and
        // no APK left in the upgrade directory.
        MainLooper.idleUntil(() -> rows() == 0);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(new File(CommonUtil.getOwnCacheDirectory("/galririo/upgrade", true), "credit-101.apk").exists());
    }

    @Test
    public void aMissingFileEndsFailed() {
        // The test expects the server to have no file at this path, so the download should end in
        // FAILED.
        DownloadItem item = item(StubServer.start() + "/files/missing.apk");
        // startDownload returns the row id, and it is stored on the item so that observers and
        // later calls address the same row.
        item.mdownloadid = DownloadManager.getInstance(app).startDownload(item);
        List<DownloadItem.DownloadState> states = new ArrayList<>();
        StatusObserver status = new StatusObserver(app, item);
        // Every reported state is recorded so the test can check both that FAILED arrived and that
        // FINISH never did.
        status.setListener((id, state) -> states.add(state));
        DownloadManager.getInstance(app).addStatusListener(status);
        runService();

        MainLooper.idleUntil(() -> states.contains(DownloadItem.DownloadState.FAILED));
        assertEquals(DownloadManager.ERROR_FAILED, status.getFailureReason());
        assertFalse(states.contains(DownloadItem.DownloadState.FINISH));
        // The listener is removed at the end so that it stops receiving changes once the test is
        // over.
        DownloadManager.getInstance(app).removeStatusListener(status);
    }

    @Test
    public void progressRisesAsTheFileArrivesWithTheItemsHeadersAndNotification() throws Exception {
        // The latch holds back the second half of the body until the test has seen 50 percent,
        // which makes the middle progress value observable.
        CountDownLatch rest = new CountDownLatch(1);
        // StringBuffer is used because the server thread appends request lines while the test
        // thread reads them.
        StringBuffer request = new StringBuffer();
        DownloadItem item = item(serveInTwoHalves(rest, request));
        // Headers set on the item must reach the HTTP request; the server records the request
        // lines so the test can find X-Token: t1.
        item.mHeaderParams = new HashMap<>();
        item.mHeaderParams.put("X-Token", "t1");
        // With notificationshowed set, the test expects a notification keyed by the row id that
        // ends with the download_complete text.
        item.notificationshowed = true;
        item.mdownloadid = DownloadManager.getInstance(app).startDownload(item);
        List<Integer> seen = new ArrayList<>();
        ProgressObserver progress = new ProgressObserver(app, item.mdownloadid);
        progress.setListener((id, percent) -> seen.add(percent));
        DownloadManager.getInstance(app).addProgressListener(progress);
        runService();

        // 50 of 100 bytes gives 50 percent. The rest is released only after that value is seen, so
        // 100 cannot arrive first.
        MainLooper.idleUntil(() -> seen.contains(50));
        rest.countDown();
        MainLooper.idleUntil(() -> seen.contains(100));
        // Comparing a sorted copy with the original shows the percentages were reported in
        // non-decreasing order; a sequence such as 50 then 30 would fail.
        List<Integer> sorted = new ArrayList<>(seen);
        sorted.sort(null);
        assertEquals(sorted, seen);
        assertTrue(request.toString(), request.toString().contains("X-Token: t1"));
        // The whole 100-byte body must have been written to the item's file path.
        assertEquals(100, new File(item.getFilePath()).length());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the row id cast to int. The wait ends only when that notification
        // exists and its text equals download_complete.
        MainLooper.idleUntil(() -> shadowOf(notifications).getNotification((int) item.mdownloadid) != null
                && app.getString(R.string.download_complete).equals(
                shadowOf(notifications).getNotification((int) item.mdownloadid).extras.getString(Notification.EXTRA_TEXT)));
        // The notification title is the item's file name.
        assertEquals("d.apk", shadowOf(notifications).getNotification((int) item.mdownloadid).extras.getString(Notification.EXTRA_TITLE));
        DownloadManager.getInstance(app).removeProgressListener(progress);
    }

    @Test
    public void theDefaultDirectoryLiesInTheFilesDir() {
        // No mfileDir is set, so the test expects startDownload to use a galririo folder under the
        // app's files dir, joined with the file name.
        DownloadItem item = new DownloadItem();
        item.murl = "http://127.0.0.1/d.apk";
        item.mfileName = "d.apk";
        // No service is run here; only the path that startDownload assigns is checked.
        DownloadManager.getInstance(app).startDownload(item);
        assertEquals(new File(app.getFilesDir(), "galririo/d.apk").getPath(), item.getFilePath());
    }

    @Test
    public void anEmptyTotalSizeReportsNoProgress() {
        // No service is started, so this URL is never fetched; the row only serves as a target for
        // the update below.
        DownloadItem item = item("http://127.0.0.1/d.apk");
        item.mdownloadid = DownloadManager.getInstance(app).startDownload(item);
        List<Integer> seen = new ArrayList<>();
        ProgressObserver progress = new ProgressObserver(app, item.mdownloadid);
        progress.setListener((id, percent) -> seen.add(percent));
        DownloadManager.getInstance(app).addProgressListener(progress);

        // Setting total bytes to 0 on every row (the selection is null) checks that a zero total
        // produces no percentage at all.
        ContentValues values = new ContentValues();
        values.put(DownloadContract.COLUMN_TOTAL_BYTES, 0);
        app.getContentResolver().update(DownloadContract.CONTENT_URI, values, null, null);
        // Idling the main looper delivers the content change to the observer before the list is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(seen.isEmpty());
        DownloadManager.getInstance(app).removeProgressListener(progress);
    }

    @Test
    public void pausingARunningDownloadStopsItAndTheRowStaysPaused() throws Exception {
        CountDownLatch rest = new CountDownLatch(1);
        DownloadItem item = item(serveInTwoHalves(rest, new StringBuffer()));
        item.mdownloadid = DownloadManager.getInstance(app).startDownload(item);
        // The service is kept so the test can later check that it stopped itself.
        DownloadService service = runService();

        // Index 2 of row() is bytes_so_far; a value of 50 means the first half has been written.
        MainLooper.idleUntil(() -> row(item.mdownloadid)[2] == 50);
        // The pause is requested before the latch opens, so the second half arrives only after the
        // pause.
        DownloadManager.getInstance(app).pauseDownload(item);
        rest.countDown();
        // The test expects the service to stop itself once its download stops.
        MainLooper.idleUntil(() -> shadowOf(service).isStoppedBySelf());
        // After the pause the row reads status 4 with reason ERROR_PAUSED and still 50 bytes, so
        // the late half was never written.
        assertEquals(4, row(item.mdownloadid)[0]);
        assertEquals(DownloadManager.ERROR_PAUSED, row(item.mdownloadid)[1]);
        assertEquals(50, row(item.mdownloadid)[2]);
    }

    @Test
    public void cancelAndRemoveChangeTheRow() throws Exception {
        DownloadItem item = item(StubServer.start() + "/files/credit-101.apk");
        item.mdownloadid = DownloadManager.getInstance(app).startDownload(item);
        // Without a running service, the new row reads status 1.
        assertEquals(1, row(item.mdownloadid)[0]);

        DownloadManager.getInstance(app).cancelDownload(item);
        // Cancelling leaves the row in place with status 16 and reason ERROR_CANCELLED.
        assertEquals(16, row(item.mdownloadid)[0]);
        assertEquals(DownloadManager.ERROR_CANCELLED, row(item.mdownloadid)[1]);

        File file = new File(item.getFilePath());
        // A file is created at the item's path so the test can see removeDownload delete it along
        // with the row.
        assertTrue(file.createNewFile());
        assertTrue(DownloadManager.getInstance(app).removeDownload(item));
        assertEquals(0, rows());
        assertFalse(file.exists());
    }

    /**
     * Builds an item named d.apk in the app cache dir for the given URL; callers set the download
     * id themselves.
     */
    private DownloadItem item(String url) {
        DownloadItem item = new DownloadItem();
        item.murl = url;
        item.mfileName = "d.apk";
        item.mfileDir = app.getCacheDir().getPath();
        return item;
    }

    /** Starts the service DownloadManager asked for. */
    private DownloadService runService() {
        // The intent is taken from the shadow application's list of started services and must
        // target DownloadService.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
        // create followed by startCommand(0, 1) runs the service lifecycle once, with start id 1.
        return Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();
    }

    private int rows() {
        // Counts every row in the provider table, with no filter applied.
        try (Cursor cursor = app.getContentResolver().query(DownloadContract.CONTENT_URI, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    /** status, reason and bytes_so_far as DownloadProvider.query gives them. */
    private long[] row(long id) {
        try (Cursor cursor = new DownloadProvider(app.getContentResolver(), app.getPackageName())
                .query(new DownloadQuery().setFilterById(id))) {
            // A missing row fails this assertion rather than producing zeros.
            assertTrue(cursor.moveToFirst());
            return new long[]{cursor.getInt(cursor.getColumnIndex("status")), cursor.getInt(cursor.getColumnIndex("reason")),
                    cursor.getLong(cursor.getColumnIndex("bytes_so_far"))};
        }
    }

    /** Serves one 100-byte file: the first 50 bytes at once, the rest after the latch opens. */
    private static String serveInTwoHalves(CountDownLatch rest, StringBuffer request) throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build the URL.
        // The backlog of 1 fits the single expected connection.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            // Try-with-resources closes both sockets after the first client, so only one request
            // is ever served.
            try (ServerSocket s = server; Socket socket = s.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                // Reads request lines up to the blank line that ends the headers; any request body
                // is not read.
                for (String line; (line = in.readLine()) != null && !line.isEmpty(); ) {
                    request.append(line).append('\n');
                }
                OutputStream out = socket.getOutputStream();
                // Content-Length 100 gives the client the full size up front, so 50 received bytes
                // can be reported as 50 percent.
                out.write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                out.write(new byte[50]);
                out.flush();
                // The wait is capped at 20 seconds, so the thread ends even if the latch is never
                // opened.
                rest.await(20, TimeUnit.SECONDS);
                out.write(new byte[50]);
                out.flush();
            } catch (Exception ignored) {
            }
        }).start();
        // The URL uses the bound port. The server ignores the request path, so every path gets the
        // same response.
        return "http://127.0.0.1:" + server.getLocalPort() + "/d.apk";
    }
}
