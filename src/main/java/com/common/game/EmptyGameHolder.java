/*
 * Declares an empty final class that has no fields, no methods and no behaviour.
 */
package com.common.game;

public final class EmptyGameHolder {
}
