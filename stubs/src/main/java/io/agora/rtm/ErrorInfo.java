// Stand-in for the Agora RTM SDK: the error reported to a failed call.
package io.agora.rtm;

public class ErrorInfo {
    private final int errorCode;

    public ErrorInfo(int errorCode) { this.errorCode = errorCode; }

    public int getErrorCode() { return errorCode; }
}
