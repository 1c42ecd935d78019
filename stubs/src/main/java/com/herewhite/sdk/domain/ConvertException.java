// Stand-in for the whiteboard SDK's conversion failure.
package com.herewhite.sdk.domain;

public class ConvertException extends Exception {
    public ConvertException(String message) {
        super(message);
    }
}
