/*
 * Renders the three provider registries as an ASCII table and sends each line to the Logger under
 * the tag "Router". logRouterMaps sizes the columns with ColumnTools. It then stacks a title
 * banner, the single-route block, the multiply-route block (one sub-block per interface, with
 * child key and value columns) and the logger block, separated by rule lines. Rows come from
 * getSpaceContentLine and rules from getSeparatorLine, and both pad each cell through
 * getStringWithinSpace. All lines are collected first and are logged only after the whole table
 * has been built.
 */
package com.fendarel.log

import com.common.common.utils.Logger
import com.fendarel.service.IProvider

private const val VERTICAL_LINE = "|"
private const val HORIZONTAL_LINE = "-"
private const val CORNER = "+"
private const val SPACE = " "

// Output the specified log.
fun logD(charSequence: CharSequence) {
    Logger.LogD("Router", charSequence.toString())
}

/**
 * Builds and outputs the routing table.
 */
fun logRouterMaps(
    mapOfSingleRoute: MutableMap<Class<out IProvider>, IProvider>,
    mapOfMultiplyRoute: MutableMap<Class<out IProvider>, MutableMap<String, IProvider>>,
    mapOfLoggerRoute: MutableMap<Class<out IProvider>, IProvider>
) {
    // When logging is off, the table is not built at all, so ColumnTools is never constructed.
    if (!Logger.isShowLog()) {
        return
    }
    // A failure anywhere in sizing or rendering, such as SpaceContent rejecting a title longer
    // than its cell or the key!! below, drops the whole table. Only the error line is logged.
    try {
        val columnTools = ColumnTools(
            mapOfSingleRoute,
            mapOfMultiplyRoute,
            mapOfLoggerRoute
        )

        val builder: MutableList<String> = ArrayList()
        // totalLength is typeLength + keysLength + valuesLength + 2 (the two inner borders). So
        // the one-cell banner and the three-column rows both come to that sum plus 4 characters
        // and line up.
        builder.add(getSeparatorLine(Separator.Line(columnTools.totalLength)))
        builder.add(getSpaceContentLine(SpaceContent("IProvider Impl", columnTools.totalLength)))
        builder.add(
            getSeparatorLine(
                Separator.Line(columnTools.typeLength),
                Separator.Line(columnTools.keysLength),
                Separator.Line(columnTools.valuesLength)
            )
        )

        // log for single Route
        builder.addAll(
            getLogLinesFromMap(
                "SingleRoute",
                mapOfSingleRoute.map { (it.key.canonicalName ?: "") to (it.value.javaClass.canonicalName ?: "") }.toMap().toSortedMap(),
                columnTools.typeLength,
                columnTools.keysLength,
                columnTools.valuesLength
            )
        )

        // childKeysLength + 1 + childValuesLength equals valuesLength. This rule splits the values
        // column into child key and child value columns without changing the outer width.
        builder.add(
            getSeparatorLine(
                Separator.Line(columnTools.typeLength),
                Separator.Line(columnTools.keysLength),
                Separator.Line(columnTools.childKeysLength),
                Separator.Line(columnTools.childValuesLength)

            )
        )

        // log for multiply Route
        if (mapOfMultiplyRoute.isEmpty()) {
            // With no multiply routes, a single row with the label and blank cells keeps the
            // four-column layout in place.
            builder.add(
                getSpaceContentLine(
                    SpaceContent("MultipleRoute", columnTools.typeLength),
                    SpaceContent.None(columnTools.keysLength),
                    SpaceContent.None(columnTools.childKeysLength),
                    SpaceContent.None(columnTools.childValuesLength)
                )
            )
        } else {
            // Sub-block lines are gathered apart from builder, because the type column can only be
            // prefixed once the total line count, and so the centre line, is known.
            val multiplyValuesBuilder: MutableList<String> = ArrayList()
            mapOfMultiplyRoute.entries.forEachIndexed { index, entry ->
                val key = entry.key.canonicalName
                // Inner keys are already strings and are sorted here. Below, the interface name is
                // passed as the title with keysLength as its width, so it fills the keys column
                // while the entries fill the two child columns.
                val childMap = entry.value.map { it.key to (it.value.javaClass.canonicalName ?: "") }.toMap().toSortedMap()
                multiplyValuesBuilder.addAll(
                    getLogLinesFromMap(
                        key!!,
                        childMap,
                        columnTools.keysLength,
                        columnTools.childKeysLength,
                        columnTools.childValuesLength
                    )
                )
                // Rules go only between sub-blocks. The rule added after this branch closes the
                // last one.
                if (index != mapOfMultiplyRoute.size - 1) {
                    multiplyValuesBuilder.add(
                        getSeparatorLine(
                            Separator.Line(columnTools.keysLength),
                            Separator.Line(columnTools.childKeysLength),
                            Separator.Line(columnTools.childValuesLength)
                        )
                    )
                }
            }
            System.out.println(mapOfMultiplyRoute)
            // The label goes on line size / 2. For example, 5 lines put it on index 2, and 4 lines
            // also put it on index 2, the lower of the two middle lines.
            val centerIndex = multiplyValuesBuilder.size / 2
            multiplyValuesBuilder.forEachIndexed { index, item ->
                if (index == centerIndex)
                    // Each sub-block line already starts with its own border, "|" or "+".
                    // Prefixing "|" and a padded type cell completes the full row.
                    builder.add(VERTICAL_LINE + getStringWithinSpace(SpaceContent("MultiplyRoute", columnTools.typeLength)) + item)
                else
                    builder.add(VERTICAL_LINE + getStringWithinSpace(SpaceContent.None(columnTools.typeLength)) + item)
            }
        }

        builder.add(
            getSeparatorLine(
                Separator.Line(columnTools.typeLength),
                Separator.Line(columnTools.keysLength),
                Separator.Line(columnTools.childKeysLength),
                Separator.Line(columnTools.childValuesLength)
            )
        )

        builder.addAll(
            getLogLinesFromMap(
                "Logger",
                mapOfLoggerRoute.map {
                    val key = it.key.canonicalName ?: ""
                    val value = it.value.javaClass.canonicalName ?: ""
                    key to value
                }.toMap().toSortedMap(),
                columnTools.typeLength,
                columnTools.keysLength,
                columnTools.valuesLength
            )
        )

        builder.add(
            getSeparatorLine(
                Separator.Line(columnTools.typeLength),
                Separator.Line(columnTools.keysLength),
                Separator.Line(columnTools.valuesLength)
            )
        )

        builder.forEach {
            logD(it)
        }
        
    } catch (e: Exception) {
        e.printStackTrace()
        logD("logRouterMaps error, please check it.")
    }
}

/**
 * An empty map gives one row with the title and blank cells. Otherwise the title sits on the
 * middle row, or on the rule between the two middle rows when the count is even. For example, 3
 * entries put it on row 1, and 4 entries put it on the rule after row 1.
 */
private fun getLogLinesFromMap(
    title: String,
    map: Map<String, String>,
    titleLength: Int,
    keyLength: Int,
    valueLength: Int
): List<String> {
    val builder: MutableList<String> = ArrayList()
    if (map.isEmpty()) {
        val tempStr = getSpaceContentLine(
            SpaceContent(title, titleLength),
            SpaceContent.None(keyLength),
            SpaceContent.None(valueLength)
        )
        builder.add(tempStr)

    } else {
        // centerIndex and isEvenSize together decide whether the title lands on a content row or
        // on a separator.
        val size = map.size
        val centerIndex = size / 2
        val isEvenSize = size % 2 == 0
        val lastIndex = size - 1
        map.entries.forEachIndexed { index, entry ->
            if (index == centerIndex && !isEvenSize) {
                builder.add(
                    getSpaceContentLine(
                        SpaceContent(title, titleLength),
                        SpaceContent(entry.key, keyLength),
                        SpaceContent(entry.value, valueLength)
                    )
                )
            } else {
                builder.add(
                    getSpaceContentLine(
                        SpaceContent.None(titleLength),
                        SpaceContent(entry.key, keyLength),
                        SpaceContent(entry.value, valueLength)
                    )
                )
            }

            // No rule follows the last row; the caller adds the closing line.
            if (index != lastIndex) {
                // For an even count the rule after row centerIndex - 1 carries the title.
                // Separator(title, ...) has content longer than one character, so getSeparatorLine
                // centres it rather than repeating it.
                if (index == centerIndex - 1 && isEvenSize) {
                    builder.add(
                        getSeparatorLine(
                            Separator(title, titleLength),
                            Separator.Line(keyLength),
                            Separator.Line(valueLength)
                        )
                    )
                } else {
                    // A blank title cell with "|" borders keeps the title column looking like one
                    // merged cell while the key and value columns are ruled.
                    builder.add(
                        getSeparatorLine(
                            Separator.Space(titleLength),
                            Separator.Line(keyLength),
                            Separator.Line(valueLength)
                        )
                    )
                }
            }

        }
    }

    return builder
}

/**
 * Generate the separator line.
 */
private fun getSeparatorLine(vararg data: Separator): String {
    // Each element opens with its own border, "+" for Line and "|" otherwise, and a final "+"
    // closes the line. For example, Space(3), Line(2) gives "|   +--+".
    val separatorLine = StringBuilder()
    data.forEach {
        if (it is Separator.Line) {
            separatorLine.append(CORNER)
        } else {
            separatorLine.append(VERTICAL_LINE)
        }
        // A single character is repeated across the width; anything longer is centered as a title.
        if (it.content.length == 1) {
            separatorLine.append(it.content.repeat(it.length))
        } else {
            separatorLine.append(getStringWithinSpace(SpaceContent(it.content, it.length)))
        }

    }

    return separatorLine.append(CORNER).toString()
}

/**
 * The line starts with "|" and every cell is followed by "|", so n cells give n + 1 borders.
 */
private fun getSpaceContentLine(vararg content: SpaceContent): String {
    val contentBuilder = StringBuilder(VERTICAL_LINE)
    content.forEach { item ->
        contentBuilder.append(getStringWithinSpace(item))
        contentBuilder.append(VERTICAL_LINE)
    }

    return contentBuilder.toString()
}

/**
 * Centrally align the input string within a padded space.
 */
private fun getStringWithinSpace(item: SpaceContent): String {
    // SpaceContent requires length >= title length, so the replaced range stays in bounds. For
    // example, "Logger" (6) in a width of 23 gives first part (23 - 6) / 2 = 8: that is 8 spaces,
    // the title, then 9 spaces.
    val itemContentLength = item.title.length
    val itemContentFirtstPart = (item.length - itemContentLength) / 2
    // Replace the middle of a blank run with the title; an odd leftover space ends up on the right.
    return SPACE.repeat(item.length).replaceRange(
        itemContentFirtstPart,
        itemContentLength + itemContentFirtstPart,
        item.title
    )
}
