package com.common.common.permission;

import android.app.Activity;
import android.text.TextUtils;

import com.common.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tells which of the manifest's permissions are new since the last start that recorded them, so
 * the privacy page can list (and re-ask about) only those. The first check of a process records
 * the current set.
 */
public class PermissionAdapter {
    private static final String KEY = "privacy_recorded_permissions";
    private static String[] sUpdated;
    private static boolean sHadRecord;

    /**
     * Runs once per process, because a non-null sUpdated marks it done; a manifest change is seen
     * only at the next start.
     */
    private static synchronized void check() {
        if (sUpdated != null) {
            return;
        }
        String[] now = Permissions.getPermissions();
        String recorded = SharedPreferencesUtil.getInstance().getString(KEY, "");
        // An empty record means the first start: every permission counts as added, but none counts
        // as an update.
        sHadRecord = !TextUtils.isEmpty(recorded);
        // Splitting "" gives a single empty entry, which matches no permission.
        List<String> old = Arrays.asList(recorded.split(","));
        List<String> added = new ArrayList<>();
        for (String p : now) {
            if (!old.contains(p)) {
                added.add(p);
            }
        }
        sUpdated = added.toArray(new String[0]);
        // The set is recorded at once, so the next process sees no additions even if this one
        // never showed them.
        SharedPreferencesUtil.getInstance().setString(KEY, TextUtils.join(",", now));
    }

    /** The permissions not recorded before (all of them on the first start). */
    public static String[] getUpdatedPermissions(Activity activity) {
        check();
        return sUpdated;
    }

    /** True when an earlier start recorded the permissions and some have been added since. */
    public static boolean getIsPermissionUpdated(Activity activity) {
        check();
        // sUpdated is never null here, because check() has already run.
        return sHadRecord && sUpdated.length > 0;
    }
}
