/*
 * Declares an empty final class that has no members at all.
 */
package kotlin;

public final class C {
}
