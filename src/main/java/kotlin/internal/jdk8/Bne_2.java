/*
 * Declares an empty final class with no fields or methods.
 */
package kotlin.internal.jdk8;

public final class Bne_2 {
}
