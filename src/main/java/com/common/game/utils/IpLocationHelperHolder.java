/*
 * Declares a final class with no fields, constructors or methods.
 */
package com.common.game.utils;

public final class IpLocationHelperHolder {
}
