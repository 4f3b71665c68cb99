/*
 * Renders each control of the common UI library in one Robolectric activity with native graphics.
 * It drives each control through a short scenario, saves a PNG of each stage beside the built
 * resource package, and prints callback results. showTheControls holds the whole flow: show swaps
 * in one control on a white page, idle advances the paused frame clock and drains the main looper,
 * snap and snapDialog draw a view onto a grey bitmap, and swipeUp fakes a short upward drag.
 * Nothing is asserted; the images and printed lines are the result.
 */
package com.bravirel.app.common.ui;

import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bravirel.app.common.animate.BaseAnimator;
import com.bravirel.app.common.animate.ViewAnimator;
import com.bravirel.app.common.domain.AppUpgradeInfo;
import com.bravirel.app.common.ui.dialog.CommonDialogBuilder;
import com.bravirel.app.common.ui.dialog.ShareDialogBuilder;
import com.bravirel.app.common.ui.dialog.UpgradeDialogBuilder;
import com.bravirel.app.common.ui.loading.LoadingLayout;
import com.bravirel.app.common.ui.view.LoadingView;
import com.bravirel.app.common.ui.view.LoopView;
import com.bravirel.app.common.ui.view.RingProgressView;
import com.bravirel.app.common.ui.view.SuspensionTextView;
import com.obtenix.credit.app.testing.MainLooper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

/**
 * The common UI library's example: shows each control, tells what it does and writes a PNG of it
 * into the build folder (ui-example/). Run: mvn -q -B test -Dtest=UiExample
 * (not matched by the test run's name patterns, so a plain "mvn test" skips it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UiExample {

    /**
     * Computed when the instance is built, so a missing build config fails before any control is
     * shown.
     */
    private final File out = outputDir();
    private Activity activity;
    /**
     * Single white container; show clears it before each control, so each snapshot holds one
     * control.
     */
    private FrameLayout page;

    @Test
    public void showTheControls() throws Exception {
        // Frames come every 16 ms of the time the example lets pass; a running animation moves no clock.
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new FrameLayout(activity);
        page.setBackgroundColor(Color.WHITE);
        activity.setContentView(page);

        // Dialogs: the buttons only dismiss unless a listener replaces them.
        CommonDialogBuilder common = new CommonDialogBuilder(activity)
                .setTitle("温馨提示").setContent("确定要退出登录吗？")
                .setCancelText("取消").setConfirmText("退出");
        // Each dialog is dismissed before the next is shown, so getLatestDialog in snapDialog
        // always picks the one just opened.
        common.show();
        snapDialog("common_dialog");
        common.dismiss();

        AppUpgradeInfo info = new AppUpgradeInfo();
        info.tip = new AppUpgradeInfo.Tips();
        info.tip.title = "发现新版本";
        info.tip.version = "2.1.0";
        info.tip.version_title = "本次更新：";
        info.tip.content_list = Arrays.asList("1. 账单提醒更准时", "2. 修复已知问题");
        info.tip.button_title = "立即更新";
        UpgradeDialogBuilder upgrade = new UpgradeDialogBuilder(activity).bindUpgradeInfo(info)
                .setCancelMode(UpgradeDialogBuilder.MODE_SHOW_CANCEL);
        upgrade.show();
        snapDialog("upgrade_dialog");
        upgrade.dismiss();

        ShareDialogBuilder share = new ShareDialogBuilder(activity);
        share.show();
        snapDialog("share_dialog");
        share.dismiss();

        // LoadingLayout: loading, then an error with a reload button; the reload loads again.
        LoadingLayout loading = new LoadingLayout(activity);
        show(loading);
        // One-slot array so the anonymous listener can count reload calls.
        final int[] reloads = {0};
        loading.show(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload() {
                reloads[0]++;
            }
        });
        snap(loading, "loading_layout_loading");
        loading.showError(LoadingLayout.ErrorType.NETWORK_ERROR);
        snap(loading, "loading_layout_error");
        // Clicking the view found by id is the same as tapping retry; the print should then report
        // one onReload call.
        loading.findViewById(com.bravirel.app.common.R.id.loading_reload).performClick();
        snap(loading, "loading_layout_retry");
        System.out.println("LoadingLayout: retry tapped, onReload called " + reloads[0] + " time(s), loading shown again");

        // The full-screen loading animation hides itself when its 4 s run ends.
        LoadingView loadingView = new LoadingView(activity);
        final boolean[] finished = {false};
        loadingView.setFundLoadingListener(new LoadingView.OnLoadingFinishedListener() {
            @Override
            public void onFinished() {
                finished[0] = true;
            }
        });
        show(loadingView);
        // 2300 ms falls in the middle of the 4 s run, and the next 2500 ms bring the total to 4800
        // ms, past its end, so the print shows whether it finished and hid.
        idle(2300);
        snap(loadingView, "loading_view_running");
        idle(2500);
        System.out.println("LoadingView: finished=" + finished[0] + ", visible=" + (loadingView.getVisibility() == View.VISIBLE));

        RingProgressView ring = new RingProgressView(activity);
        // A fixed 200 × 200 px area gives the ring a known size to draw in.
        show(ring, 200, 200);
        // The target is set and the run started in one chain; 1200 ms of frames let the ring
        // advance before the snapshot.
        ring.setTargetPercent(0.6f).start();
        idle(1200);
        snap(ring, "ring_progress");

        LoopView loop = new LoopView(activity);
        loop.setItems(Arrays.asList("招商银行", "工商银行", "建设银行", "农业银行", "中国银行", "交通银行"));
        // Stays -1 until a selection is reported, so the print shows whether the fling picked
        // anything.
        final int[] picked = {-1};
        loop.setOnItemSelectedListener(new LoopView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                picked[0] = index;
            }
        });
        // Full page width, with the height taken from the view's own measure.
        show(loop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        snap(loop, "loop_view");
        swipeUp(loop);
        // 500 ms of frames lets the fling settle, so the snapshot and the printed index show the
        // resting wheel.
        idle(500);
        snap(loop, "loop_view_after_fling");
        System.out.println("LoopView: a fling up selected item " + picked[0]);

        SuspensionTextView suspension = new SuspensionTextView(activity);
        suspension.setText("办卡领好礼 >");
        suspension.setBackgroundColor(Color.parseColor("#3880F9"));
        suspension.setTextColor(Color.WHITE);
        suspension.setPadding(24, 12, 24, 12);
        // The link is only printed by the state callback when the view is tapped.
        suspension.setLinkUrl("http://127.0.0.1/activity");
        suspension.setStateCallback(new SuspensionTextView.StateCallback() {
            @Override
            public void onClicked(String linkUrl) {
                System.out.println("SuspensionTextView: tapped, opens " + linkUrl);
            }
        });
        show(suspension, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        snap(suspension, "suspension_text");
        // Triggers onClicked with the link set above, which prints it.
        suspension.performClick();

        // ViewAnimator: a fade played once and repeated twice.
        final View box = new View(activity);
        box.setBackgroundColor(Color.parseColor("#40E2AD"));
        show(box, 120, 120);
        // One-slot array counting end callbacks of the fade.
        final int[] ends = {0};
        ViewAnimator.of(new BaseAnimator() {
            @Override
            protected void applyAnimation(View view) {
                getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, "alpha", 1f, 0.2f));
            }
        }).setDuration(400).setRepeat(2).addEndCallback(new ViewAnimator.AnimatorCallback() {
            @Override
            public void onAnimationEvent(Animator animation) {
                ends[0]++;
            }
        }).into(box);
        // 200 ms is halfway through the first 400 ms run, so the box is caught part faded.
        idle(200);
        snap(box, "view_animator_midway");
        // 200 + 1400 = 1600 ms passes the 3 × 400 = 1200 ms of one play and two repeats, so the
        // print should report 3 ends.
        idle(1400);
        System.out.println("ViewAnimator: setRepeat(2) ran " + ends[0] + " time(s)");
        System.out.println("PNGs in " + out);
    }

    private void show(View view) {
        show(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void show(View view, int width, int height) {
        // Removing all views first means each control replaces the last instead of stacking on it.
        page.removeAllViews();
        page.addView(view, new FrameLayout.LayoutParams(width, height));
        // Lets two 16 ms frames pass so the view is measured and laid out before it is used or
        // drawn.
        idle(32);
    }

    private void idle(long millis) {
        // passTime moves the clock the paused frames follow; the extra idle runs any message
        // posted for the current time.
        MainLooper.passTime(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void swipeUp(View view) {
        // The three events share down time t, with move and up 10 and 20 ms later, rising 40 and
        // 80 px from 80% of the height: a short, fast upward drag that leaves velocity for a
        // fling.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() * 0.8f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y - 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y - 80, 0));
    }

    private void snapDialog(String name) throws Exception {
        // Two frames let the dialog window lay out before its decor view is drawn.
        idle(32);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The decor view covers the whole dialog window, so the frame and background are in the
        // image as well as the content.
        snap(dialog.getWindow().getDecorView(), name);
    }

    private void snap(View view, String name) throws Exception {
        idle(32);
        // Math.max(…, 1) keeps a view that has no size yet from reaching createBitmap with a zero
        // width or height, which it rejects.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Light grey marks where the view draws nothing, so transparent parts show up in the PNG.
        canvas.drawColor(Color.LTGRAY);
        view.draw(canvas);
        File file = new File(out, name + ".png");
        // The stream is closed in finally, so a failing compress still releases the file.
        FileOutputStream stream = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } finally {
            stream.close();
        }
    }

    /**
     * ui-example/ in the build folder, the folder of the resource package the build wrote.
     */
    private static File outputDir() {
        Properties config = new Properties();
        // If the properties resource is absent, in is null and load throws, which the catch
        // rethrows as IllegalStateException.
        try (InputStream in = UiExample.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties")) {
            config.load(in);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // ui-example is placed in the folder that holds the resource package named by
        // android_resource_apk.
        File dir = new File(new File(config.getProperty("android_resource_apk")).getParentFile(), "ui-example");
        // Creates any missing folders; an existing folder is kept as it is.
        dir.mkdirs();
        return dir;
    }
}
