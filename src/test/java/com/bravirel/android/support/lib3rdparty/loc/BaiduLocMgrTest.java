package com.bravirel.android.support.lib3rdparty.loc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class BaiduLocMgrTest {

    @After
    public void forgetTheFix() {
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
    }

    @Test
    public void twoStartsBeforeEitherIsHandledDeliverOneFix() throws Exception {
        System.setProperty(LocationClient.LOCATION_PROPERTY, "39.9042,116.4074");
        BaiduLocMgr mgr = new BaiduLocMgr(RuntimeEnvironment.getApplication());
        Field handler = BaiduLocMgr.class.getDeclaredField("handler");
        handler.setAccessible(true);
        Looper looper = ((Handler) handler.get(mgr)).getLooper();
        List<JtLocation> fixes = new CopyOnWriteArrayList<>();

        shadowOf(looper).pause();
        mgr.startLocating(fixes::add);
        mgr.startLocating(fixes::add);
        shadowOf(looper).idleFor(Duration.ofSeconds(3));
        assertEquals(1, fixes.size());
        shadowOf(looper).unPause();
        mgr.release();
    }
}
