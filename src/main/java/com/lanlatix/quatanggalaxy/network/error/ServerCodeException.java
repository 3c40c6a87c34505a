/*
 * Checked exception whose only state is an integer code, fixed by the constructor and returned by
 * getCode.
 */
package com.lanlatix.quatanggalaxy.network.error;

public class ServerCodeException extends Exception {
    private int code;
    public ServerCodeException(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
