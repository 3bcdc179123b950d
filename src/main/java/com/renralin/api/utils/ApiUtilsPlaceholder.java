package com.renralin.api.utils;

/**
 * 空的占位类
 */
public final class ApiUtilsPlaceholder {

}
