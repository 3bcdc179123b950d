/*
 * Empty final class with no fields, constructors or methods.
 */
package com.common.appupdate.utils;

public final class AppUpdateUtilsHolder {
}
