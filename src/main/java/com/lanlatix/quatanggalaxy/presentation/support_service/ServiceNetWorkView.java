/*
 * View contract for the service-network list: the ProgressCallback loading hooks plus delivery of
 * loaded center summaries.
 */
package com.lanlatix.quatanggalaxy.presentation.support_service;

import com.lanlatix.quatanggalaxy.data.comment2.SummaryData;
import com.lanlatix.quatanggalaxy.presentation.common.ProgressCallback;

import java.util.List;

public interface ServiceNetWorkView extends ProgressCallback {
    void showServiceCenters(List<SummaryData> list);
}
