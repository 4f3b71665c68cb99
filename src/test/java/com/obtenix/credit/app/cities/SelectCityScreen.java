package com.obtenix.credit.app.cities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.bravirel.app.common.ui.layout.stickylist.StickyHeaderListView;
import com.obtenix.credit.app.R;
import com.obtenix.credit.app.Start;
import com.obtenix.credit.app.testing.MainLooper;
import com.obtenix.credit.app.testing.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Opens the city picker against the stand-in server and writes what it shows (the sectioned list
 * with its side bar) to target/select-city.png. Run by the README's command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectCityScreen {

    @Test
    public void show() throws Exception {
        StubServer.start();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SelectCityActivity.startForResult(caller, null, 1);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class, intent).setup().get();
        ListView list = ((StickyHeaderListView) activity.findViewById(R.id.city_list_view)).getListView();
        MainLooper.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        System.out.println("written to " + Start.writePng(activity, "select-city.png"));
    }
}
