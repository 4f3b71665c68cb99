/*
 * Drives TinkerResultService.onPatchResult with hand-built PatchResults that point at a one-byte
 * temporary patch file. It checks what the service does to that file, to the global prefs and to
 * the process. Each test starts with a stopped LoginActivity so the app counts as background, and
 * tests that need the foreground build a new resumed one. Keys put in the global store select an
 * immediate kill, a toast followed by a delayed kill, a wait for screen-off, or a return without
 * waiting.
 */
package com.bravirel.app.common.tinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.bravirel.app.common.cache.AppPrefs;
import com.obtenix.credit.app.login.LoginActivity;
import com.tencent.tinker.lib.service.PatchResult;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TinkerResultServiceTest {

    /**
     * TemporaryFolder removes its files after each test, so only exists() shows whether the
     * service deleted the patch.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private TinkerResultService service;
    private File patch;

    @Before
    public void setUp() throws Exception {
        service = Robolectric.setupService(TinkerResultService.class);
        patch = folder.newFile("patch.apk");
        // One byte so the patch file exists with content before the service sees it.
        Files.write(patch.toPath(), new byte[]{1});
        // The screen last seen is stopped: the app is in the background.
        Robolectric.buildActivity(LoginActivity.class).setup().pause().stop();
    }

    /**
     * Only isSuccess and rawPatchFilePath are filled; the success test expects the file at this
     * path to be deleted.
     */
    private PatchResult result(boolean success) {
        PatchResult result = new PatchResult();
        result.isSuccess = success;
        result.rawPatchFilePath = patch.getPath();
        return result;
    }

    @Test
    public void nullOrFailedResultKeepsThePatchAndTheProcess() {
        // A null result must not throw; neither call may delete the patch or kill the process.
        service.onPatchResult(null);
        service.onPatchResult(result(false));

        assertTrue(patch.exists());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void successInTheBackgroundDeletesThePatchFlagsTheHashAndKillsAtOnce() {
        // The stored hash string is later expected as a key of its own, set to true, once the
        // patch succeeds.
        AppPrefs.getGlobalStore().putString("hotfix_version_hash", "abc123");

        service.onPatchResult(result(true));

        assertFalse(patch.exists());
        assertTrue(AppPrefs.getGlobalStore().getBoolean("abc123"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void forcedSuccessShowsTheMessageAndKillsOneSecondLater() {
        AppPrefs.getGlobalStore().putString("hotfix_version_force", "1");
        AppPrefs.getGlobalStore().putString("hotfix_version_update", "Restarting for an update");

        service.onPatchResult(result(true));
        // idle runs only what is due now, so the toast appears but the kill posted for later has
        // not run yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Restarting for an update", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // Moving the looper clock on by 1000 ms makes the delayed kill due and runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void successInTheForegroundWaitsForTheScreenToTurnOff() {
        ActivityController<LoginActivity> front = Robolectric.buildActivity(LoginActivity.class).setup();

        service.onPatchResult(result(true));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // The screen-off broadcast is the trigger; idle delivers it to whatever receiver the
        // service registered, and the kill follows.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        front.pause().stop();
    }

    @Test
    public void successInTheForegroundWithALoopIntervalReturnsToTheCaller() throws Exception {
        AppPrefs.getGlobalStore().putString("hotfix_loop_interval", "3600");
        Robolectric.buildActivity(LoginActivity.class).setup();

        // Runs on its own thread so a blocking wait cannot hang the test; join waits at most 5 s,
        // and a thread still alive after that means onPatchResult did not return.
        Thread patching = new Thread(() -> service.onPatchResult(result(true)));
        patching.start();
        patching.join(5000);
        assertFalse(patching.isAlive());
    }
}
