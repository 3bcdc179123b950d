package com.common.newstatistic;

/** Thrown by the statistics SDK for misuse when its config asks for exceptions. */
public class NDDebugException extends RuntimeException {

    /**
     * Unchecked, so misuse can surface without a throws clause.
     */
    public NDDebugException(String message) {
        super(message);
    }

    public NDDebugException(Throwable cause) {
        super(cause);
    }
}
