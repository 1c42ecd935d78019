// Stand-in for NoHttp (not on Maven Central): a finished request's status code, body and failure.
package com.yanzhenjie.nohttp.rest;

public class Response<T> {
    private final int code;
    private final T result;
    private final Exception exception;

    public Response(int code, T result, Exception exception) {
        this.code = code;
        this.result = result;
        this.exception = exception;
    }

    /** The body (also of a non-2xx answer); null when none was read. */
    public T get() {
        return result;
    }

    /** HTTP status, or -1 when no answer came. */
    public int responseCode() {
        return code;
    }

    /** Null on success (a 2xx answer). */
    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        return code + (exception != null ? " " + exception : "") + (result != null ? " " + result : "");
    }
}
