package com.fendarel.log

/**
 * Split-line elements used in table output.
 * It differentiates between horizontal lines and spaces using the subtype.
 *
 * The [length] represents the width of the element, not counting its leading border character.
 * The [content] is either a single character repeated across the width or a title centered within it.
 */
internal open class Separator(val content: String, val length: Int) {
    /**
     * len is the width excluding the leading border character; content "-" is repeated len times.
     */
    data class Line(private val len: Int) : Separator("-", len)
    /**
     * Space draws blanks, leaving a title cell open between rows.
     */
    data class Space(private val len: Int) : Separator(" ", len)
}
