/*
 * Checked exception carrying an optional message string, passed straight to Exception's
 * constructor.
 */
package com.lanlatix.quatanggalaxy.network.error;

public class DetailedMessageException extends Exception {
    public DetailedMessageException() {
        super();
    }

    public DetailedMessageException(String message) {
        super(message);
    }
}
