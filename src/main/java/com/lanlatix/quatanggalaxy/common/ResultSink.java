package com.lanlatix.quatanggalaxy.common;

/**
 * The interface ResultSink.
 * Receives a result of any type.
 */
public interface ResultSink {
    /**
     * Accept from offerer.
     *
     * @param type the type
     */
    <M> void accept(M type);
}
