package com.common.common.permission;

import com.common.common.UserAppHelper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The permission descriptions shown on the privacy page, read once from the assets
 * permission_desc.json and the game's own permission_desc_ext.json (which adds permissions and
 * overrides entries): a JSON object from permission name to {identifier, name, desc, descNew}.
 */
public class PermissionConfigTool {
    private static final PermissionConfigTool sInstance = new PermissionConfigTool();
    /**
     * Keyed by permission name; an entry in the ext file replaces the base entry as a whole, not
     * field by field.
     */
    private final HashMap<String, HashMap<String, String>> mDesc = new HashMap<>();
    private final List<String> mAdded = new ArrayList<>();
    /**
     * Set before reading, so an asset that fails is not read again.
     */
    private boolean mLoaded;

    public static PermissionConfigTool getInstance() {
        return sInstance;
    }

    /** The permissions the game's permission_desc_ext.json adds. */
    public synchronized List<String> getFullAddedPermission() {
        load();
        // Returns a copy, so callers cannot change the stored list.
        return new ArrayList<>(mAdded);
    }

    /** The description of a permission, or null when none is configured. */
    public synchronized HashMap<String, String> getPermissionDesc(String permission) {
        load();
        return mDesc.get(permission);
    }

    private void load() {
        if (mLoaded) {
            return;
        }
        mLoaded = true;
        // The base file is read first, so entries in the ext file overwrite its entries.
        read("permission_desc.json", null);
        read("permission_desc_ext.json", mAdded);
    }

    private void read(String asset, List<String> names) {
        // curApp must be set before the first use. A missing asset or bad JSON stops the read and
        // keeps whatever entries were already put.
        try (InputStream in = UserAppHelper.curApp().getAssets().open(asset)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            JSONObject root = new JSONObject(out.toString("UTF-8"));
            for (Iterator<String> it = root.keys(); it.hasNext(); ) {
                String permission = it.next();
                JSONObject item = root.optJSONObject(permission);
                if (item == null) {
                    continue;
                }
                HashMap<String, String> map = new HashMap<>();
                for (Iterator<String> k = item.keys(); k.hasNext(); ) {
                    String key = k.next();
                    // optString turns numbers and nested values into text.
                    map.put(key, item.optString(key));
                }
                mDesc.put(permission, map);
                if (names != null) {
                    // An ext entry counts as added even when the base file already has it.
                    names.add(permission);
                }
            }
        } catch (Exception ignored) {
            // no such asset: nothing configured
        }
    }
}
