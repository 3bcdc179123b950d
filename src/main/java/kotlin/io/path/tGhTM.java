/*
 * Offers one static factory that creates a FileSystemException from a file, another file and a
 * reason string.
 */
package kotlin.io.path;

import java.nio.file.FileSystemException;

public final class tGhTM {

    public static FileSystemException wNOqC(String file, String other, String reason) {
        return new FileSystemException(file, other, reason);
    }
}
