package com.common.common.zipfile;

/**
 * An archive could not be unpacked.
 */
public class UnZipException extends Exception {
    /**
     * The failure that stopped unpacking is kept as the cause, and the message names the source.
     */
    public UnZipException(String message, Throwable cause) {
        super(message, cause);
    }
}
