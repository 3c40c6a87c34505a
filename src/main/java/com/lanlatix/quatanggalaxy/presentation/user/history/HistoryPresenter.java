/*
 * Connects HistoryView to DataRequestHandler. Each method builds a request, runs it with a
 * RequestObserver, and forwards the result or the error to the view. loadDeals keeps the requested
 * page index, so the view learns which page a reply belongs to. getHistoryEvent sends back event
 * history or an error message.
 */
package com.lanlatix.quatanggalaxy.presentation.user.history;

import android.content.Context;

import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.core.task.DataRequestHandler;
import com.lanlatix.quatanggalaxy.core.task.RequestObserver;
import com.lanlatix.quatanggalaxy.data.model.DealHolder;
import com.lanlatix.quatanggalaxy.event.model.EventHistoryResponse;
import com.lanlatix.quatanggalaxy.presentation.common.Marker;

import java.util.List;

public class HistoryPresenter implements Marker {

	private HistoryView view;
	private DataRequestHandler repository;

	public HistoryPresenter(Context context, HistoryView view) {
		this.view = view;
		repository = new DataRequestHandler(context, null, null);
	}

	public void getHistoryEvent(String eventId) {
		repository.execute(new DataRequestHandler.MessageRequest(eventId), new RequestObserver<EventHistoryResponse>() {
			@Override
			public void onNext(EventHistoryResponse history) {
				super.onNext(history);
				AppLogger.debugGalaxyGift("getHistoryEvent: onNext = " + history);

				view.showHistoryEvent(history);
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				AppLogger.debugGalaxyGift("getHistoryEvent: onError = " + e.getMessage());
				view.showError(e.getMessage());
			}
		});
	}

	public void loadDeals(String userId, final int index) {
		RequestObserver<List<DealHolder>> observerRequest = new RequestObserver<List<DealHolder>>() {
			@Override
			public void onNext(List<DealHolder> history) {
				super.onNext(history);
				AppLogger.debugGalaxyGift("HistoryFrg::size gift code onNext " + history.size());
				// Passes index, the page that was requested, and renderHistory uses it to choose
				// between replacing and appending.
				view.renderHistory(history, index);
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				// Every failure goes to hideLoading, so the view shows its no-network panel and
				// dialog whatever the error.
				view.hideLoading();
			}
		};
		repository.execute(new DataRequestHandler.NamedIndexRequest(userId, index), observerRequest);
	}

}
