/*
 * Declares no members; AdNetworkClient implements it.
 */
package com.lanlatix.quatanggalaxy.ads.config;

public interface AdConfigMarker {
}
