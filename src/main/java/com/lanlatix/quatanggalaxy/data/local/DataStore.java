/*
 * Declares an empty interface that places no method requirements on implementers.
 */
package com.lanlatix.quatanggalaxy.data.local;

public interface DataStore {
}
