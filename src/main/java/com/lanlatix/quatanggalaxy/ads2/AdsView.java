/*
 * Callback for ad loading; AdsPresenter passes null when the load fails.
 */
package com.lanlatix.quatanggalaxy.ads2;

import com.lanlatix.quatanggalaxy.ads.AdResponse;

public interface AdsView {
    void onAdsLoaded(AdResponse ads);
}
