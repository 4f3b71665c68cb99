package com.bravirel.android.support.libsdk.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.bravirel.android.support.libsdk.SdkErrorLogger;
import com.bravirel.android.support.libsdk.log.internal.LogFileManager;
import com.bravirel.app.common.account.AccountManager;
import com.bravirel.app.common.cache.AppPrefs;
import com.obtenix.credit.app.testing.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

/**
 * Events go through SdkErrorLogger into the stat files, which are uploaded to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class RLogTest {

    /**
     * The line holding the marker in a file of dir whose name matches nameFilter, or null.
     */
    private static String find(File dir, String nameFilter, String marker) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().matches(nameFilter)) {
                    List<String> lines;
                    try {
                        lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
                    } catch (IOException renamedOrDeleted) {
                        continue;
                    }
                    for (String line : lines) {
                        if (line.contains(marker)) {
                            return line;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Waits up to 10 s until the marker is (or is no longer) in some file.
     */
    private static String await(boolean present, File dir, String nameFilter, String marker) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        String line = find(dir, nameFilter, marker);
        while ((line != null) != present && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            line = find(dir, nameFilter, marker);
        }
        return line;
    }

    private static String unique() {
        return UUID.randomUUID().toString();
    }

    @Test
    public void eventsAreWrittenAsJsonLinesToTheStatFiles() throws Exception {
        AccountManager.getInstance().saveUserId("7");
        AppPrefs.saveCity("Beijing", "11");
        String order = unique();

        SdkErrorLogger.onEvent("push_take", "push_5_take", "order_id", order);
        SdkErrorLogger.logEvent("hhr_logpage", "page_start");

        JSONObject json = new JSONObject(await(true, LogFileManager.getLogDir(), ".*_2(_\\d+)?\\.dat", order));
        assertEquals("push_5_take", json.getString("event_name"));
        assertEquals("7", json.getString("userid"));
        assertEquals("11", json.getString("city_id"));
        assertTrue(json.getLong("time_stamp") > 0);
        json.getLong("log_id");
        assertEquals("push_take", json.getJSONObject("params").getString("pagename"));
        assertEquals(order, json.getJSONObject("params").getString("order_id"));
        assertNotNull(await(true, LogFileManager.getLogDir(), ".*_2(_\\d+)?\\.dat", "\"pagename\":\"hhr_logpage\""));
    }

    @Test
    public void aLineWithoutAnEventNameHasNone() throws Exception {
        String marker = unique();
        SdkErrorLogger.onEvent("e", "l", "k", unique());
        SdkErrorLogger.onEvent("e", "", "k", marker);
        assertFalse(new JSONObject(await(true, LogFileManager.getLogDir(), ".*", marker)).has("event_name"));
    }

    @Test
    public void rolledFilesAreUploadedAndDeletedOnceTheServerTakesThem() throws Exception {
        File received = new File(StubServer.dataDir(), "logs");
        String first = unique();
        String second = unique();

        // The first stat line of a writer rolls its file at once; the second stays in the current file.
        SdkErrorLogger.onEvent("e", "l", "k", first);
        assertNotNull(await(true, LogFileManager.getLogDir(), ".*_2_\\d+\\.dat", first));
        SdkErrorLogger.onEvent("e", "l", "k", second);
        assertNotNull(await(true, LogFileManager.getLogDir(), "[^_]*_2\\.dat", second));

        RLog.sendByType(RLog.TYPE_STAT);
        assertNotNull(await(true, received, ".*", first));
        // The minute check may still be held for the Application of an earlier test in this JVM;
        // a process starts RLog only once.
        Field checkReceiver = LogFileManager.class.getDeclaredField("checkReceiver");
        checkReceiver.setAccessible(true);
        checkReceiver.set(null, null);
        RLog.stopAndUpload();
        assertNotNull(await(true, received, ".*", second));

        assertNull(await(false, LogFileManager.getLogDir(), ".*", second));
        assertNull(find(LogFileManager.getLogDir(), ".*", first));
    }

    @Test
    public void flushingKeepsTheProcessOfAnotherProcessesStatFile() throws Exception {
        File received = new File(StubServer.dataDir(), "logs");
        String marker = unique();
        Files.write(new File(LogFileManager.getLogDir(), "remote_2.dat").toPath(), (marker + "\n").getBytes(StandardCharsets.UTF_8));
        Field checkReceiver = LogFileManager.class.getDeclaredField("checkReceiver");
        checkReceiver.setAccessible(true);
        checkReceiver.set(null, null);
        RLog.stopAndUpload();
        assertNotNull(await(true, received, "remote_2_\\d+\\.dat", marker));
    }

    @Test
    public void switchesStopWritingAndUploading() throws Exception {
        File received = new File(StubServer.dataDir(), "logs");
        String skipped = unique();
        String written = unique();

        LogFileManager.setWriteEnabled("stat", 0);
        SdkErrorLogger.onEvent("e", "l", "k", skipped);
        LogFileManager.setWriteEnabled("stat", 1);
        SdkErrorLogger.onEvent("e", "l", "k", written);
        assertNotNull(await(true, LogFileManager.getLogDir(), ".*", written));
        assertNull(find(LogFileManager.getLogDir(), ".*", skipped));

        LogFileManager.setUploadEnabled("stat", 0);
        RLog.sendByType(RLog.TYPE_STAT);
        Thread.sleep(2_000);
        assertNull(find(received, ".*", written));
        assertNotNull(find(LogFileManager.getLogDir(), ".*", written));
    }

    @Test
    public void aFileOfAProcessNamedWithAnUnderscoreDoesNotStopTheUploads() throws Exception {
        File received = new File(StubServer.dataDir(), "logs");
        Files.write(new File(LogFileManager.getLogDir(), "push_service_2.dat").toPath(), "{}\n".getBytes(StandardCharsets.UTF_8));
        RLog.sendByType(RLog.TYPE_STAT);
        String marker = unique();
        Files.write(LogFileManager.getLogFileWithTime("main", RLog.TYPE_STAT, System.currentTimeMillis()).toPath(), (marker + "\n").getBytes(StandardCharsets.UTF_8));
        RLog.sendByType(RLog.TYPE_STAT);
        assertNotNull(await(true, received, ".*", marker));
    }

    @Test
    public void aKeyWithANullValueIsLeftOutOfItsLine() throws Exception {
        String marker = unique();
        RLog.logDot("e", "l", "k", null, "m", marker);
        JSONObject json = new JSONObject(await(true, LogFileManager.getLogDir(), ".*", marker));
        assertFalse(json.getJSONObject("params").has("k"));
    }

    @Test
    public void mergingAppendsTheSourceToTheDestination() throws Exception {
        File dest = File.createTempFile("dest", ".dat");
        File src = File.createTempFile("src", ".dat");
        Files.write(dest.toPath(), "a\n".getBytes(StandardCharsets.UTF_8));
        Files.write(src.toPath(), "b\n".getBytes(StandardCharsets.UTF_8));
        LogFileManager.mergeFiles(dest, src);
        assertEquals("a\nb\n", new String(Files.readAllBytes(dest.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aDeviceWithoutWifiIsNotOnWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        assertFalse(LogFileManager.isWifiConnected());
    }

    @Test(expected = IllegalArgumentException.class)
    public void anOddNumberOfKeyValueStringsIsRejected() {
        SdkErrorLogger.onEvent("push_take", "push_5_take", "order_id");
    }
}
