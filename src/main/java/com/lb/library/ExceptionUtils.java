package com.lb.library;

/**
 * Turns exceptions into text for logs and error results.
 */
public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    /**
     * The throwable's own message, or null when there is no throwable.
     */
    public static String getMessage(Throwable throwable) {
        return throwable == null ? null : throwable.getMessage();
    }

    /**
     * Class name and message, as in "java.io.IOException: timeout".
     */
    public static String toMessage(Throwable throwable) {
        return throwable.toString();
    }
}
