/*
 * Private inline helpers that cast away the map's out-projection so that remove(key, value) and
 * getOrDefault can accept a K argument.
 */
package app.util

@SinceKotlin("1.2")
@Suppress("NOTHING_TO_INLINE")
private inline fun <K, V> MutableMap<out K, V>.removeEntry(key: K, value: V): Boolean =
    (this as MutableMap<K, V>).remove(key, value)

@SinceKotlin("1.2")
@Suppress("NOTHING_TO_INLINE")
private inline fun <K, V> Map<out K, V>.getOrDefaultValue(key: K, defaultValue: V): V =
    (this as Map<K, V>).getOrDefault(key, defaultValue)
