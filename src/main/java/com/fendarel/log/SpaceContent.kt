package com.fendarel.log

/**
 * Used as an element within the table.
 * [length] - indicates how many spaces this string has occupied.
 * [title] - indicates the actual string that will be outputted.
 *
 * [None] is a blank cell filled with spaces.
 */
internal open class SpaceContent(val title: String, val length: Int) {
    init {
        // Centering needs the cell to hold the whole title. A shorter cell throws, and
        // logRouterMaps catches it.
        if (length < title.length) throw IllegalArgumentException("Length must be greater than the length of the title string.")
    }

    /**
     * A None cell prints only blanks, since its single space title is centered among spaces.
     */
    data class None(private val len: Int) : SpaceContent(" ", len)
}
