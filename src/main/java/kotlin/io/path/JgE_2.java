/*
 * Declares an empty final class with no fields or methods.
 */
package kotlin.io.path;

public final class JgE_2 {
}
