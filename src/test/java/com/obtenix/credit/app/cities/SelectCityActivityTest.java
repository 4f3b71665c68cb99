/*
 * Drives SelectCityActivity against StubServer. Each test opens it as a caller would, through
 * startForResult, waits for the city list to load, and then acts on the list, the hot grid, the
 * side bar or the back key. Results are read from the finishing activity's result intent. The
 * expected section letters are read from stubs/server/cities.txt. One test overrides the server
 * property and restarts StubServer afterwards.
 */
package com.obtenix.credit.app.cities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.app.common.ui.layout.stickylist.SectionedBaseAdapter;
import com.bravirel.app.common.ui.layout.stickylist.StickyHeaderListView;
import com.bravirel.app.common.ui.loading.LoadingDialog;
import com.bravirel.app.common.ui.view.SideBar;
import com.obtenix.credit.app.R;
import com.obtenix.credit.app.cities.bean.Cities;
import com.obtenix.credit.app.testing.MainLooper;
import com.obtenix.credit.app.testing.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {
    @Before
    public void setUp() {
        // Each test needs the server running before the activity requests its city list.
        StubServer.start();
    }

    @Test
    public void theListShowsLocationHotAndOnlyLettersWithCities() throws Exception {
        // A preset city fills the location section, which is why it appears at adapter position 1
        // below.
        SelectCityActivity activity = open(city("310100", "上海"));
        // The loading dialog is captured before the wait, because it is dismissed once the list
        // arrives.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        ListView list = waitForList(activity);
        assertTrue(shadowOf(loading).hasBeenDismissed());

        SectionedBaseAdapter adapter = (SectionedBaseAdapter) list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getSectionCount(); i++) {
            titles.add(((TextView) adapter.getSectionHeaderView(i, null, list).findViewById(R.id.title_tv)).getText().toString());
        }
        TreeSet<String> letters = new TreeSet<>();
        // Each line that is neither a comment nor blank is split on '|', and its third field,
        // upper-cased, is a section letter. The TreeSet sorts and removes duplicates, so only
        // letters that have cities are expected.
        for (String line : Files.readAllLines(Paths.get("stubs/server/cities.txt"))) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) letters.add(line.split("\\|")[2].toUpperCase());
        }
        // The expected order is the two fixed headers, location then hot, followed by the letters
        // that have cities.
        List<String> expected = new ArrayList<>();
        expected.add("您的定位城市");
        expected.add("热门城市");
        expected.addAll(letters);
        assertEquals(expected, titles);
        // Position 0 is the location header, so item 1 is the preset city.
        assertEquals("上海", ((Cities.City) adapter.getItem(1)).name);
    }

    @Test
    public void touchingTheSideBarShowsTheLetterAndMovesTheList() {
        SelectCityActivity activity = open(city("310100", "上海"));
        ListView list = waitForList(activity);
        SideBar sideBar = activity.findViewById(R.id.right_sidebar);
        View floatingText = activity.findViewById(R.id.show_tv);
        View floatingImage = activity.findViewById(R.id.show_img);

        // Touching the top row shows the image overlay instead of the letter text.
        touch(sideBar, MotionEvent.ACTION_DOWN, "位");
        assertEquals(View.VISIBLE, floatingImage.getVisibility());
        assertEquals(View.GONE, floatingText.getVisibility());

        touch(sideBar, MotionEvent.ACTION_MOVE, "C");
        assertEquals("C", ((TextView) floatingText).getText().toString());
        assertEquals(View.VISIBLE, floatingText.getVisibility());
        assertEquals(View.GONE, floatingImage.getVisibility());
        // Idling runs pending main-looper work, so the list position reflects the move.
        shadowOf(Looper.getMainLooper()).idle();
        int sectionC = ((SectionedBaseAdapter) list.getAdapter()).getPositionForLetter("C");
        assertEquals(sectionC, list.getFirstVisiblePosition());
        StickyHeaderListView sticky = activity.findViewById(R.id.city_list_view);
        // Child 1 of the sticky view is treated as the pinned header, which must now show C.
        View pinned = sticky.getChildAt(1);
        assertEquals("C", ((TextView) pinned.findViewById(R.id.title_tv)).getText().toString());

        // Lifting the finger hides both overlays.
        touch(sideBar, MotionEvent.ACTION_UP, "C");
        assertEquals(View.GONE, floatingText.getVisibility());
        assertEquals(View.GONE, floatingImage.getVisibility());
    }

    @Test
    public void tappingACityInTheListOrTheHotGridReturnsIt() {
        SelectCityActivity activity = open(null);
        ListView list = waitForList(activity);
        // getPositionForLetter gives the position of the B header, so adding 1 selects the first
        // city under B.
        int position = ((SectionedBaseAdapter) list.getAdapter()).getPositionForLetter("B") + 1;
        list.performItemClick(null, position, position);
        assertResult(activity, "北京");

        // The first activity has already finished, so a fresh one is opened for the grid tap.
        activity = open(null);
        list = waitForList(activity);
        GridView hot = null;
        // The hot grid sits inside one of the list's rows, so the loop scans the visible children
        // until one of them contains the grid.
        for (int i = 0; i < list.getChildCount() && hot == null; i++) {
            hot = list.getChildAt(i).findViewById(R.id.select_city_tv);
        }
        hot.performItemClick(hot.getChildAt(0), 0, 0);
        // The expected name is read from the grid's own adapter rather than fixed in the test.
        assertResult(activity, ((Cities.City) hot.getAdapter().getItem(0)).name);
    }

    @Test
    public void backReturnsTheLocationCityOrAsksOnce() {
        SelectCityActivity located = open(city("310100", "上海"));
        waitForList(located);
        // With a location city set, back finishes the activity at once with that city as the
        // result.
        located.onBackPressed();
        assertResult(located, "上海");

        SelectCityActivity activity = open(null);
        waitForList(activity);
        // Without a location city, back shows a leave dialog. A second press must not open another
        // one, so the latest dialog stays the same object.
        activity.onBackPressed();
        Dialog leave = ShadowDialog.getLatestDialog();
        assertTrue(leave.isShowing());
        activity.onBackPressed();
        assertEquals(leave, ShadowDialog.getLatestDialog());

        // Confirm closes the dialog and keeps the activity open.
        leave.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(leave.isShowing());
        assertFalse(activity.isFinishing());

        // The same dialog is shown again, and its cancel button ends the activity with the
        // other-city entry and NO_CITY_ID.
        activity.onBackPressed();
        leave.findViewById(R.id.dialog_cancel).performClick();
        Cities.City other = assertResult(activity, activity.getString(R.string.select_city_other));
        assertEquals(SelectCityActivity.NO_CITY_ID, other.id);
    }

    @Test
    public void aFailedListRequestShowsTheError() {
        // The property is overridden only for this test; the finally block calls StubServer.start
        // so later tests get their server back.
        System.setProperty("credit.server", "http://127.0.0.1:1");
        try {
            SelectCityActivity activity = open(null);
            // The error appears as a toast. The test waits for any toast text, expects it to be
            // non-empty, and expects no adapter on the list.
            MainLooper.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
            StickyHeaderListView sticky = activity.findViewById(R.id.city_list_view);
            assertNull(sticky.getListView().getAdapter());
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void aNullListValueIsPassedOver() {
        // A null list value must not throw.
        new CitiesObserver(open(null)).onChanged(null);
    }

    @Test
    public void hotCitiesAddAfterTheListIsSetToNull() {
        // setItems(null) followed by addItems must still work, leaving a count of 1.
        HotCityAdapter adapter = new HotCityAdapter(RuntimeEnvironment.getApplication(), null);
        adapter.setItems(null);
        adapter.addItems(Collections.singletonList(city("310100", "上海")));
        assertEquals(1, adapter.getCount());
    }

    /**
     * Builds a host activity, lets startForResult create the intent with request code 3, and
     * launches SelectCityActivity from that intent so its extras arrive as they would in the app.
     */
    private static SelectCityActivity open(Cities.City preset) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SelectCityActivity.startForResult(caller, preset, 3);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SelectCityActivity.class, intent).setup().get();
    }

    private static ListView waitForList(SelectCityActivity activity) {
        ListView list = ((StickyHeaderListView) activity.findViewById(R.id.city_list_view)).getListView();
        // Waits until an adapter is attached and at least one row is laid out.
        MainLooper.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    /**
     * Checks that the activity finished with RESULT_OK and a city of the given name under
     * RESULT_CITY, and returns that city for further checks.
     */
    private static Cities.City assertResult(SelectCityActivity activity, String name) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Cities.City city = shadowOf(activity).getResultIntent().getParcelableExtra(SelectCityActivity.RESULT_CITY);
        assertNotNull(city);
        assertEquals(name, city.name);
        return city;
    }

    private static Cities.City city(String id, String name) {
        Cities.City city = new Cities.City();
        city.id = id;
        city.name = name;
        return city;
    }

    private static void touch(SideBar sideBar, int action, String letter) {
        // The side bar shows 位, 热, A-Z in equal rows.
        int index = "位".equals(letter) ? 0 : letter.charAt(0) - 'A' + 2;
        // Adding 0.5 aims at the middle of the row; with a 560-pixel bar and C, y = 4.5 * 560 / 28
        // = 90.
        float y = (index + 0.5f) * sideBar.getHeight() / 28;
        long now = SystemClock.uptimeMillis();
        // The event is sent at the bar's horizontal middle with a metaState of 0.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, sideBar.getWidth() / 2f, y, 0));
    }
}
