package com.common.common.utils;

/**
 * A small insertion-ordered map for event properties.
 */
public class ArrayMap<K, V> extends java.util.LinkedHashMap<K, V> {
}
