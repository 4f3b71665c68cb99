/*
 * Checks that a PreferenceStore scoped to the user stores a timed value and reads it back, with
 * the stored string in the result's value field.
 */
package com.bravirel.app.common.cache;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void aUserStoreReadsBackItsTimedValue() {
        PreferenceStore store = new PreferenceStore();
        store.setScope(PreferenceStore.SCOPE_USER);
        store.putTimedValue("banner", "seen");
        assertEquals("seen", store.getTimedValue("banner").value);
    }
}
