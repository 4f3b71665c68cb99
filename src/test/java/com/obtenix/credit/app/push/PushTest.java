/*
 * Drives push handling end to end under Robolectric by building GetuiIntentService with hand-made
 * intents for client ids, transmitted payloads and arrived notifications, then checks the results.
 * Results are read from three places: notifications posted to the shadowed NotificationManager,
 * activities started on the application, and counted event lines that the log writer appends to
 * files under LogFileManager's log directory. The static PartnerApplication.isAppRunning flag is
 * shared with the code under test, so it is reset around every test. Unique UUID markers tie each
 * log lookup to the one test that wrote it.
 */
package com.obtenix.credit.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bravirel.android.support.libsdk.log.internal.LogFileManager;
import com.bravirel.app.common.utils.CommonUtil;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.obtenix.credit.app.PartnerApplication;
import com.obtenix.credit.app.R;
import com.obtenix.credit.app.login.LoginActivity;
import com.obtenix.credit.app.testing.StubServer;
import com.obtenix.credit.app.webview.MonitoringWebViewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/**
 * Pushes as the Getui stand-in delivers them to GetuiIntentService, taps through PushIntentReceiver
 * and vendor clicks through ManufacturerNoticeActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * All intents are built against this application, and started activities are read back from
     * its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Recreated in setUp so each test reads notifications by id from the current
     * NotificationManager.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        // The flag is static and changes which screen a push opens, so each test starts with the
        // app not running.
        PartnerApplication.isAppRunning = false;
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void tearDown() {
        // Reset again so a test that set the flag, even one that failed, leaves nothing behind for
        // later tests.
        PartnerApplication.isAppRunning = false;
    }

    /**
     * Random ids keep message ids and log markers from matching lines that earlier tests wrote to
     * the shared log directory.
     */
    private static String unique() {
        return UUID.randomUUID().toString();
    }

    private static void deliver(Intent intent) {
        // Runs onCreate and then handleIntent on the test thread, so any work the service does
        // synchronously is finished when this returns.
        Robolectric.buildIntentService(GetuiIntentService.class, intent).create().handleIntent();
    }

    /**
     * The payload goes in as UTF-8 bytes under the message-data action; the task id is fixed
     * because no test checks it.
     */
    private void transmit(String messageId, String payload) {
        deliver(new Intent(app, GetuiIntentService.class)
                .putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_MESSAGE_DATA)
                .putExtra(GTIntentService.EXTRA_TASK_ID, "task")
                .putExtra(GTIntentService.EXTRA_MESSAGE_ID, messageId)
                .putExtra(GTIntentService.EXTRA_PAYLOAD, payload.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Marks a message id as already shown as a notification, which changes how a later transmit
     * with the same id is handled.
     */
    private void notificationArrived(String messageId) {
        deliver(new Intent(app, GetuiIntentService.class)
                .putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_NOTIFICATION_ARRIVED)
                .putExtra(GTIntentService.EXTRA_MESSAGE_ID, messageId));
    }

    /** The counted event whose line holds every marker, waiting up to 10 s for the log writer; null if none. */
    private static JSONObject event(String... markers) throws Exception {
        // The log writer appends asynchronously, so the log files are polled until a matching line
        // shows up or 10 s pass.
        long deadline = System.currentTimeMillis() + 10_000;
        do {
            // listFiles gives null while the directory does not exist, and the empty array then
            // just lets the loop retry.
            File[] files = LogFileManager.getLogDir().listFiles();
            for (File file : files == null ? new File[0] : files) {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    boolean all = true;
                    for (String marker : markers) {
                        // A line matches only if it contains every marker; with no markers at all,
                        // the first line read would match.
                        all &= line.contains(marker);
                    }
                    if (all) {
                        return new JSONObject(line);
                    }
                }
            }
            // Scanning every 50 ms gives roughly 200 scans before the deadline.
            Thread.sleep(50);
        } while (System.currentTimeMillis() < deadline);
        // Callers assert on this or dereference it, so a missing event fails the test.
        return null;
    }

    /** Runs the main looper until the notification is posted, for up to 10 s. */
    private Notification awaitNotification(int id) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        // Idling the main looper runs work the service posted, such as callbacks that fire after
        // an image download, until the id appears.
        while (notifications.getNotification(id) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return notifications.getNotification(id);
    }

    @Test
    public void aNewClientIdBindsTheDeviceUuidAsAlias() {
        deliver(new Intent(app, GetuiIntentService.class)
                .putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_CLIENT_ID)
                .putExtra(GTIntentService.EXTRA_CLIENT_ID, "client-1"));

        // The client-id action is expected to bind the device UUID from CommonUtil as the push
        // alias.
        assertEquals(CommonUtil.getUUID(), PushManager.getInstance().alias);
    }

    @Test
    public void aTransmitMessageIsCountedAndPostedAsTextNotification() throws Exception {
        String order = unique();
        // With type 5 and s 3, the expected take event is named "push_5-3_take", and the unique id
        // comes back as order_id.
        transmit(unique(), "{\"type\":5,\"s\":3,\"id\":\"" + order + "\",\"title\":\"Bill due\",\"msg\":\"m\"}");

        JSONObject take = event(order);
        assertEquals("push_5-3_take", take.getString("event_name"));
        assertEquals(order, take.getJSONObject("params").getString("order_id"));
        // Read at once without waiting, so a plain text notification must be posted during
        // handleIntent itself.
        Notification notification = notifications.getNotification(915);
        assertEquals("Bill due", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void imagePushesWaitForTheImageAndBadOnesShowNothing() throws Exception {
        // The banner is served by StubServer, so the image push needs a real download before it
        // can be posted.
        String img = StubServer.start() + "/files/push-banner.png";
        transmit(unique(), "{\"type\":22,\"syl\":\"1\",\"img\":\"" + img + "\",\"title\":\"t\",\"msg\":\"m\"}");
        transmit(unique(), "{\"type\":23,\"syl\":\"2\",\"img\":\"" + img + "\"}");
        transmit(unique(), "{\"type\":24,\"syl\":\"1\"}");
        // Type 24 has no img and the type 26 payload is cut off mid-JSON; neither may post a
        // notification.
        transmit(unique(), "{\"type\":26,");

        // Type 22 with syl 1 uses the image-and-text layout and type 23 with syl 2 the image-only
        // layout, each posted after its download.
        assertEquals(R.layout.rong_notification_imagetext, awaitNotification(9122).contentView.getLayoutId());
        assertEquals(R.layout.rong_notification_image, awaitNotification(9123).contentView.getLayoutId());
        assertNull(notifications.getNotification(9124));
        // A count of two shows that nothing was posted under any other id for the last two
        // payloads.
        assertEquals(2, notifications.size());
    }

    @Test
    public void aMessageThatArrivedAsNotificationFirstOpensTheAppOnce() {
        String messageId = unique();
        notificationArrived(messageId);
        transmit(messageId, "{\"type\":7}");
        // A message first seen as an arrived notification opens LoginActivity directly and posts
        // no notification 917.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(notifications.getNotification(917));

        // A second transmit with the same id opens nothing and posts notification 917 instead, so
        // the direct open happens once per message id.
        transmit(messageId, "{\"type\":7}");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNotNull(notifications.getNotification(917));

        // With the app marked running, the type 8 message opens MonitoringWebViewActivity.
        PartnerApplication.isAppRunning = true;
        String running = unique();
        notificationArrived(running);
        transmit(running, "{\"type\":8}");
        assertEquals(MonitoringWebViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingANotificationOpensTheAppCancelsItAndCountsOn() throws Exception {
        String page = unique();
        transmit(unique(), "{\"type\":4,\"url\":\"https://example.com/" + page + "\",\"title\":\"promo\"}");
        // The type 4 push is posted as notification 914, and its content intent is what a tap
        // would fire.
        PendingIntent tap = notifications.getNotification(914).contentIntent;

        tap.send();
        // Idling lets PushIntentReceiver handle the broadcast before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(notifications.getNotification(914));
        // Both the unique page and the quoted event name are used as markers so the lookup returns
        // this tap's push_4_on line.
        assertEquals("https://example.com/" + page, event(page, "\"push_4_on\"").getJSONObject("params").getString("push_url"));
    }

    @Test
    public void aVendorClickOpensTheAppAndFinishes() throws Exception {
        String order = unique();
        ManufacturerNoticeActivity byString = Robolectric.buildActivity(ManufacturerNoticeActivity.class,
                new Intent(app, ManufacturerNoticeActivity.class).putExtra("type", "5").putExtra("id", order)).setup().get();
        ManufacturerNoticeActivity byInt = Robolectric.buildActivity(ManufacturerNoticeActivity.class,
                new Intent(app, ManufacturerNoticeActivity.class).putExtra("type", 6).putExtra("s", 2)).setup().get();

        assertTrue(byString.isFinishing() && byInt.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Each getNextStartedActivity call removes one intent, so the two calls check one launch
        // from each activity.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(event(order, "\"push_5_on\""));
        // The on event for type 6 with s 2 is named "push_6-2_on".
        assertNotNull(event("\"push_6-2_on\""));
    }
}
