package com.common.newstatistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// Plain Application: the rule needs no app start.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatabaseAdapterTest {

    /** Batches come oldest first, at most the limit, per token; cleanup removes up to the batch's last id only. */
    @Test
    public void batchesAreOldestFirstPerTokenAndCleanupStopsAtLastId() throws Exception {
        DatabaseAdapter db = DatabaseAdapter.getInstanceAds(RuntimeEnvironment.getApplication());
        DatabaseAdapter.Table events = DatabaseAdapter.Table.EVENTS;
        for (int i = 1; i <= 3; i++) {
            // addJSON returns the row count for that token after the insert: 1, 2, 3 for "a".
            assertEquals(i, db.addJSON(new JSONObject().put("n", i), events, "a"));
        }
        // Token "b" is counted separately, so its first row gives 1.
        assertEquals(1, db.addJSON(new JSONObject().put("n", 99), events, "b"));

        // batch[0] is the id cleanup stops at. batch[1] is a JSON array of at most 2 rows, oldest
        // first.
        String[] batch = db.generateDataString(events, "a", 2);
        JSONArray rows = new JSONArray(batch[1]);
        assertEquals(2, rows.length());
        assertEquals(1, rows.getJSONObject(0).getInt("n"));
        assertEquals(2, rows.getJSONObject(1).getInt("n"));

        // An event stored while the batch is out stays for the next one.
        db.addJSON(new JSONObject().put("n", 4), events, "a");
        // Removes the two rows up to batch[0] and returns 2. Row n=4 was added later and stays.
        assertEquals(2, db.cleanupEvents(batch[0], events, "a"));
        rows = new JSONArray(db.generateDataString(events, "a", 10)[1]);
        assertEquals(3, rows.getJSONObject(0).getInt("n"));
        assertEquals(4, rows.getJSONObject(1).getInt("n"));

        db.cleanupEvents(events, "a");
        // With no rows left, the answer is null, not an empty batch.
        assertNull(db.generateDataString(events, "a", 10));
        assertEquals(99, new JSONArray(db.generateDataString(events, "b", 10)[1]).getJSONObject(0).getInt("n"));
    }
}
