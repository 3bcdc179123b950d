package com.common.common.camera;

/**
 * Answer of a camera/album permission check.
 */
public interface ComCheckPermission {
    /**
     * True when the requested permission is granted, otherwise false.
     */
    void onPermissionResult(boolean granted);
}
