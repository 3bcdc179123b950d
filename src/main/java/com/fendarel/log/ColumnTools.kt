package com.fendarel.log

import com.fendarel.service.IProvider

import kotlin.math.max

/**
 * A tool for calculating the table's column width.
 * Calculates the maximum width based on the data provided.
 */
class ColumnTools(
    private val mapOfSingleRoute: Map<Class<out IProvider>, IProvider>,
    private val mapOfMultiplyRoute: Map<Class<out IProvider>, Map<String, IProvider>>,
    private val mapOfLoggerRoute: Map<Class<out IProvider>, IProvider>
) {

    // Type column
    // Sized by the longest of the fixed titles 'SingleRoute', 'MultiplyRoute' and 'Logger'.
    val typeLength: Int
    // column of keys
    // The width of the keys' column is determined by the maximum width among the three maps of keys.
    val keysLength: Int
    // column of values' keys
    // Holds the keys of the multiply route's inner maps.
    val childKeysLength: Int
    // column of values' values
    // Holds the values of the multiply route's inner maps; it fills the rest of the values column.
    val childValuesLength: Int

    // Raw maximum lengths, before any padding is added.
    private val _childKeysLength: Int
    private val _childValuesLength: Int
    private val _valuesLength: Int

    // column of values
    // The maximum width is determined based on whether the single map, the multiple routing map (key and value), or the Logger map contains the longest string.
    val valuesLength: Int

    // Total length
    // Spans the type, keys and values columns and the borders between them.
    val totalLength: Int

    /**
     * Each padded width below is the longest text plus fixed spacing; the +10 keeps at least five
     * blanks on each side once the text is centered.
     */
    init {
        val typeItemMaxLength = getColumnTypeItemMaxLength()
        // The fixed type titles give 13, so typeLength is always 23.
        typeLength = typeItemMaxLength + 10
        keysLength = getColumnKeysItemMaxLength() + 10

        // The child lengths must be set before getColumnValuesItemMaxLength runs, because that
        // method reads both fields; moving these two lines after it would make it read zero.
        _childKeysLength = getColumnChildKeysItemMaxLength()
        _childValuesLength = getColumnChildValuesItemMaxLength()
        _valuesLength = getColumnValuesItemMaxLength()
        // The extra 21 covers the +10 padding of each child column plus the one border between
        // them. For example, child keys 8 and child values 20 give _valuesLength 28 and
        // valuesLength 49. Then childKeysLength is 18 and childValuesLength is 49 - 18 - 1 = 30,
        // which is 20 + 10.
        valuesLength = _valuesLength + 21

        // When the values column is wider than both child columns together, the child keys take half of it,
        // but never so much that the child values no longer fit.
        var childKeysItemMaxLength = _childKeysLength
        // For example, _valuesLength 40 with children 5 and 10 makes child keys 20 + 10 = 30 wide.
        // Child values then get 61 - 30 - 1 = 30.
        if (_valuesLength > _childValuesLength + _childKeysLength) {
            childKeysItemMaxLength = minOf(_valuesLength / 2, _valuesLength - _childValuesLength)
        }
        childKeysLength = childKeysItemMaxLength + 10

        // The two child columns share the values column, separated by one border character.
        childValuesLength = valuesLength - childKeysLength - 1

        // typeItemMaxLength + 11 equals typeLength plus its border. A three-column separator is
        // typeLength + keysLength + valuesLength + 4 characters long, and so is a full-width line
        // of totalLength + 2.
        totalLength = typeItemMaxLength + 11 + keysLength + 1 + valuesLength
    }

    /**
     * Obtain the length of the type column.
     */
    private fun getColumnTypeItemMaxLength(): Int {
        // Lengths of "SingleRoute", "MultiplyRoute" and "Logger".
        return max(11, max(13, 6))
    }

    /**
     * Obtain the length of the keys column.
     */
    private fun getColumnKeysItemMaxLength(): Int {

        // Retrieve the length of the keys column in the single-route mapping.
        val mapOfSingle = mapOfSingleRoute.keys
        var maxSingleKeyLength = 0
        if (mapOfSingle.isNotEmpty()) {
            for (it in mapOfSingle) {
                // A class without a canonical name gives null here and throws. logRouterMaps
                // catches the exception and prints only an error line.
                val itemLength = it.canonicalName.length
                if (maxSingleKeyLength < itemLength) {
                    maxSingleKeyLength = itemLength
                }
            }
        }

        // Retrieve the length of the keys column in the multi-route mapping.
        val mapOfMultiply = mapOfMultiplyRoute.keys
        var maxMultiplyKeyLength = 0
        if (mapOfMultiply.isNotEmpty()) {
            for (it in mapOfMultiply ) {
                val itemLength = it.canonicalName.length
                if (maxMultiplyKeyLength < itemLength) {
                    maxMultiplyKeyLength = itemLength
                }
            }
        }

        // Retrieve the length of the keys column in the logger mapping.
        val mapOfLogger = mapOfLoggerRoute.keys
        var maxLoggerKeyLength = 0
        if (mapOfLogger.isNotEmpty()) {
            for (it in mapOfLogger) {
                val itemLength = it.canonicalName.length
                if (maxLoggerKeyLength < itemLength) {
                    maxLoggerKeyLength = itemLength
                }
            }
        }

        return max(maxSingleKeyLength, max(maxMultiplyKeyLength, maxLoggerKeyLength))
    }

    /**
     * Obtain the width of the child keys column.
     */
    private fun getColumnChildKeysItemMaxLength(): Int {
        // Only the outer map is checked for emptiness; inner maps that are all empty flatten to
        // nothing and also give 0.
        val mapValues = mapOfMultiplyRoute.values.map { it.keys }
        var length = 0
        if (mapValues.isEmpty()) {
            return length
        }

        mapValues.flatten().forEach {
            val itemLength = it.length
            if (length < itemLength) {
                length = itemLength
            }
        }

        return length
    }

    /**
     * Retrieve the width of the child values column.
     */
    private fun getColumnChildValuesItemMaxLength(): Int {
        val mapValues = mapOfMultiplyRoute.values.map { it.values }
        var length = 0
        if (mapValues.isEmpty()) {
            return length
        }

        mapValues.flatten().forEach {
            // The width is taken from the value's runtime class name, matching what the table
            // prints.
            val itemLength = it.javaClass.canonicalName.length
            if (length < itemLength) {
                length = itemLength
            }
        }

        return length
    }

    /**
     * Obtain the length of the value column.
     */
    private fun getColumnValuesItemMaxLength(): Int {
        // Retrieve the length of the value column in the single-route mapping.
        val mapOfSingleValues = mapOfSingleRoute.values
        var maxSingleValuesLength = 0
        if (mapOfSingleValues.isNotEmpty()) {
            for (it in mapOfSingleValues) {
                val itemLength = it.javaClass.canonicalName.length
                if (maxSingleValuesLength < itemLength) {
                    maxSingleValuesLength = itemLength
                }
            }
        }

        // In the multi-route mapping, the child keys and child values share the value column.
        var maxMultiplyChildKey_Value_Length = _childKeysLength + _childValuesLength

        // Retrieve the length of the value column in the logger mapping.
        val mapOfLoggerValues = mapOfLoggerRoute.values
        var maxLoggerValuesLength = 0
        if (mapOfLoggerValues.isNotEmpty()) {
            for (it in mapOfLoggerValues) {
                val itemLength = it.javaClass.canonicalName.length
                if (maxLoggerValuesLength < itemLength) {
                    maxLoggerValuesLength = itemLength
                }
            }
        }

        // Take the length of the longest string among all value columns as the standard column width.
        return max(maxSingleValuesLength, max(maxLoggerValuesLength, maxMultiplyChildKey_Value_Length))
    }
}
