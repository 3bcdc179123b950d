package com.common.common.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// A plain Application hosts the test; the store name is one the app never opens, so no store
// cached by an earlier test (bound to that test's Application) is handed out here.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CMStoreTest {

    @Test
    public void valuesOutliveTheStoreInstanceAndCanBeCleared() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Values written through the store from getStore must be readable through another Store
        // over the same preferences file.
        Store store = CMStore.getStore("CM_STORE_TEST");
        store.putString("nick", "guest");
        store.putInt("age", 18);
        store.putLong("ts", 42L);
        store.putBoolean("adult", true);

        // a fresh Store over the same file, as in a new process
        Store again = new Store(ctx.getSharedPreferences("CM_STORE_TEST", Context.MODE_PRIVATE));
        assertEquals("guest", again.getString("nick", ""));
        assertEquals(18, again.getInt("age", -1));
        assertEquals(42L, again.getLong("ts", -1));
        assertTrue(again.getBoolean("adult", false));

        for (String key : again.allKeys()) {
            again.remove(key);
        }
        assertTrue(CMStore.getStore("CM_STORE_TEST").allKeys().isEmpty());
        // A different name is a separate file and starts empty.
        assertEquals(0, CMStore.getStore("OTHER").allKeys().size());
    }
}
