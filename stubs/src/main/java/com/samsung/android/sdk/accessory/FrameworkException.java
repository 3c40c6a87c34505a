// A stand-in for the accessory SDK's framework exception (accessory SDK), which the registry does not serve.
package com.samsung.android.sdk.accessory;

/**
 * The accessory framework could not be reached; the code says why.
 */
public class FrameworkException extends Exception {

    private final int errorCode;

    public FrameworkException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public FrameworkException(Throwable cause) {
        super(cause);
        this.errorCode = 0;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
