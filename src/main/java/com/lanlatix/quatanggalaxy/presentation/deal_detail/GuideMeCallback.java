/*
 * The callback for guide entries: a list with the total count, or the failure that stopped
 * loading.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail;

import com.lanlatix.quatanggalaxy.data.model2.GuideInfo;

import java.util.ArrayList;

public interface GuideMeCallback{
    void onGuideMessagesLoaded(ArrayList<GuideInfo> guideInfos, int totalCount);
    void onGuideMessagesError(Throwable e);
}
