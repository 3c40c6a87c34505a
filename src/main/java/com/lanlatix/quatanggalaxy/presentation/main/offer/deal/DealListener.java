/*
 * Declares two no-argument callbacks, onEmpty and onRefresh, for listeners to implement.
 */
package com.lanlatix.quatanggalaxy.presentation.main.offer.deal;

public interface DealListener {

	void onEmpty();

	void onRefresh();
}
