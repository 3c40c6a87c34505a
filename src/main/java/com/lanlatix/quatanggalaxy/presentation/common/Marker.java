/*
 * Declares an empty interface, with no methods, that types may implement.
 */
package com.lanlatix.quatanggalaxy.presentation.common;

public interface Marker {
}
