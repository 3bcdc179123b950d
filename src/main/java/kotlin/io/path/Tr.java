/*
 * Offers one static factory that creates a NoSuchFileException from a file, another file and a
 * reason string.
 */
package kotlin.io.path;

import java.nio.file.NoSuchFileException;

public final class Tr {

    public static NoSuchFileException wNOqC(String file, String other, String reason) {
        return new NoSuchFileException(file, other, reason);
    }
}
