/*
 * Callbacks the history presenter calls: event history results and pages of deals with their page
 * number, plus the progress methods from ProgressCallback.
 */
package com.lanlatix.quatanggalaxy.presentation.user.history;

import com.lanlatix.quatanggalaxy.data.model.DealHolder;
import com.lanlatix.quatanggalaxy.event.model.EventHistoryResponse;
import com.lanlatix.quatanggalaxy.presentation.common.ProgressCallback;

import java.util.List;

public interface HistoryView extends ProgressCallback {

	void showHistoryEvent(EventHistoryResponse history);

	void renderHistory(List<DealHolder> dealHolders, int pageNum);

}
