package com.common.common.permission;

/**
 * One runtime-permission request: what to ask, under which request code, and the two outcomes.
 */
public interface PermissionInterface {
    String[] getPermissions();

    /**
     * Must not be negative, because Activity.requestPermissions rejects a negative code.
     */
    int getPermissionsRequestCode();

    void requestPermissionsFail();

    void requestPermissionsSuccess();
}
