/*
 * Builds a FileSystemLoopException for the given file through one static factory method.
 */
package kotlin.io.path;

import java.nio.file.FileSystemLoopException;

public final class ORGDv {

    public static FileSystemLoopException wNOqC(String file) {
        return new FileSystemLoopException(file);
    }
}
