package com.lanlatix.quatanggalaxy.remote.contract;

/**
 * Empty interface with no methods, so implementing it adds no behaviour.
 */
public interface ClientContract {
}
