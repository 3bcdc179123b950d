/*
 * Empty final class: no fields, no methods, and no subclasses allowed.
 */
package com.bytedance.pangle.wrapper;

public final class DTi {
}
