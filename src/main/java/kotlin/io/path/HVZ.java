/*
 * Declares a final class with one static no-argument method whose body is empty.
 */
package kotlin.io.path;

public final class HVZ {

    public static void wNOqC() {
    }
}
