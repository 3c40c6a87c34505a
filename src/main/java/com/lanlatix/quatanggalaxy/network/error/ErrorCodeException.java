/*
 * Checked exception that carries an integer code, set once at construction and read through
 * getCode.
 */
package com.lanlatix.quatanggalaxy.network.error;

public class ErrorCodeException extends Exception {
    private int code;

    public ErrorCodeException(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
