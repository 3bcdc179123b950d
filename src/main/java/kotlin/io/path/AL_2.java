/*
 * Holds one static factory that wraps a file path string in a new FileSystemException.
 */
package kotlin.io.path;

import java.nio.file.FileSystemException;

public final class AL_2 {

    public static FileSystemException wNOqC(String file) {
        return new FileSystemException(file);
    }
}
