package com.renralin.api.utils;

/** Where a click went down and up: in view pixels, and relative (per mille of the view's size). */
public class Position {
    /**
     * A tap at x 150 in a view 300 pixels wide gives down_x 150 and down_r_x 500.
     */
    public int down_x, down_y, up_x, up_y;
    public int down_r_x, down_r_y, up_r_x, up_r_y;
}
