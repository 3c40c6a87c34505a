/*
 * Checked exception built either with no message or with one message string.
 */
package com.lanlatix.quatanggalaxy.network.error;

public class MessageException extends Exception {
    public MessageException() {}
    public MessageException(String message) {
        super(message);
    }
}
