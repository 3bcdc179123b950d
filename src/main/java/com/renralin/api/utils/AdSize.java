/*
 * Holds a width and a height as public, mutable fields that the constructor sets.
 */
package com.renralin.api.utils;

/** A size in pixels. */
public class AdSize {
    public int width;
    public int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
