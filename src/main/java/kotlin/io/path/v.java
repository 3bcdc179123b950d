/*
 * Declares a final class with one static no-argument method whose body is empty.
 */
package kotlin.io.path;

public final class v {

    public static void wNOqC() {
    }
}
