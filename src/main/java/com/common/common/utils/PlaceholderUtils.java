package com.common.common.utils;

/**
 * 没有成员的空类
 */
public final class PlaceholderUtils {
}
