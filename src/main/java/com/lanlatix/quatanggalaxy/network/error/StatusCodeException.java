/*
 * Checked exception storing one integer code from its constructor, with getCode to read it back
 * and no message.
 */
package com.lanlatix.quatanggalaxy.network.error;

public class StatusCodeException extends Exception {
    private int code;
    public StatusCodeException(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
