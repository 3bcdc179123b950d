/*
 * Declares an empty, final, member-less class in the utils package.
 */
package com.jh.utils;

public final class AttributionPlaceholder {
}
