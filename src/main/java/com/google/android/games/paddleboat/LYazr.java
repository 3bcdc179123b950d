/*
 * Declares an empty final class with no fields or methods.
 */
package com.google.android.games.paddleboat;

public final class LYazr {
}
