/*
 * A final class with an empty body and no members.
 */
package com.common.common.permission;

public final class PermissionConstantsStub {
}
