/*
 * An empty marker interface that declares no methods, so implementing it only adds a type.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail;

public interface DealDetailMarker {
}
