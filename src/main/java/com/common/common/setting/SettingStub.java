/*
 * Empty final class with no members, fields or behavior.
 */
package com.common.common.setting;

public final class SettingStub {
}
