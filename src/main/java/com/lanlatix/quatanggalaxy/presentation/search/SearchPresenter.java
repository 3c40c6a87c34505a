/*
 * Runs the search screen's four requests through one DataRequestHandler and turns each reply into
 * a call on the SearchView2 it was given. Each public method pairs a request object with its own
 * observer subclass. That observer gets the result in onNext or the failure in onError and
 * forwards it to the view, skipping the call whenever the view field is null. Suggestion and
 * history keyword arrays are JSON-escaped in place before display. A failed keyword load reaches
 * the view as a null array rather than an empty one.
 */
package com.lanlatix.quatanggalaxy.presentation.search;

import android.content.Context;

import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.data.model.ItemPage;
import com.lanlatix.quatanggalaxy.event.model.SearchKeywords;
import com.lanlatix.quatanggalaxy.event.model.SearchSuggestions;
import com.lanlatix.quatanggalaxy.core.task.DataRequestHandler;
import com.lanlatix.quatanggalaxy.core.task.RequestObserver;
import com.lanlatix.quatanggalaxy.presentation.common.Marker;

import java.util.ArrayList;

import org.json.JSONObject;

public class SearchPresenter implements Marker {
    private SearchView2 view;
    private DataRequestHandler model;

    /**
     * The handler is built from the context alone, with its other two arguments null. The view is
     * held directly and never cleared here, so every observer checks it for null before calling
     * it.
     */
    public SearchPresenter(Context context, SearchView2 view) {
        this.view = view;
        this.model = new DataRequestHandler(context, null, null);
    }

    public void loadSuggestions() {
        model.execute(new DataRequestHandler.ClearRequest(), new SuggestionSubscriber());
    }

    /**
     * The page index is captured in the observer so the view learns which page a result belongs
     * to; for example, a call with pageIndex 2 leads to showSearchResults(deals, 2).
     */
    public void searchKeyword(String keyword, int pageIndex, long userId) {
        model.execute(new DataRequestHandler.TimestampRequest(keyword, pageIndex, userId), new SearchResultSubscriber(pageIndex));
    }

    /**
     * On success only showHistoryLoaded is signalled, with no list passed on, while a failure
     * opens the connection error dialog.
     */
    public void saveSearchHistory(ArrayList<String> history) {
        model.execute(new DataRequestHandler.IdListRequest(history), new HistoryListSubscriber());
    }

    public void loadSearchKeyHistory() {
        model.execute(new DataRequestHandler.RefreshRequest(), new SearchKeyHistorySubscriber());
    }

    private class HistoryListSubscriber extends RequestObserver<ArrayList<String>> {
        public HistoryListSubscriber() {
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (view != null) {
                view.showConnectionErrorDialog();
            }
        }

        @Override
        public void onNext(ArrayList<String> s) {
            super.onNext(s);
            AppLogger.debug("GalaxyGift", "onNext");
            if (view != null) {
                view.showHistoryLoaded();
            }
        }

        @Override
        public void onCompleted() {
            AppLogger.debug("GalaxyGift", "onCompleted");
            super.onCompleted();
        }

        @Override
        public void onStart() {
            super.onStart();
        }
    }

    private class SearchKeyHistorySubscriber extends RequestObserver<SearchSuggestions> {
        public SearchKeyHistorySubscriber() {
        }

        @Override
        public void onNext(SearchSuggestions s) {
            super.onNext(s);
            // Each key goes through JSONObject.quote and then loses its first and last character,
            // the added quotes, leaving the JSON-escaped body; for example say "hi" becomes say
            // \"hi\". The array from getListSeach is changed in place.
            String[] keys = s.getListSeach();
            for (int i = 0; i < keys.length; i++) {
                keys[i] = JSONObject.quote(keys[i]);
                keys[i] = keys[i].substring(1, keys[i].length() - 1);
            }
            AppLogger.debug("GalaxyGift", "SearchKeyHistorySubscriber onNext: keys = " + keys);

            if (view != null) {
                view.showSearchKeyHistory(keys);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (view != null) {
                // A failure is reported as null, so showSearchKeyHistory must accept a null array.
                view.showSearchKeyHistory(null);
            }
        }

        @Override
        public void onCompleted() {
            AppLogger.debug("GalaxyGift", "onCompleted");
            super.onCompleted();
        }

        @Override
        public void onStart() {
            super.onStart();
        }
    }

    private class SuggestionSubscriber extends RequestObserver<SearchKeywords> {
        public SuggestionSubscriber() {
        }

        @Override
        public void onNext(SearchKeywords s) {
            super.onNext(s);
            String[] keywords = s.getListMostKeysSearch();
            AppLogger.debug("GalaxyGift", "onNext");
            // Same escaping as the history keys: quote adds surrounding quotes and escapes special
            // characters, and substring drops the quotes, so a\b becomes a\\b.
            for (int i = 0; i < keywords.length; i++) {
                keywords[i] = JSONObject.quote(keywords[i]);
                keywords[i] = keywords[i].substring(1, keywords[i].length() - 1);
            }
            if (view != null) {
                view.showSuggestions(keywords);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (view != null){
                // As with history, a failed load reaches the view as null rather than an empty
                // array.
                view.showSuggestions(null);
            }
            AppLogger.error("GalaxyGift", "onError " + e);
        }

        @Override
        public void onCompleted() {
            AppLogger.debug("GalaxyGift", "onCompleted");
            super.onCompleted();
        }

        @Override
        public void onStart() {
            super.onStart();
        }
    }

    private class SearchResultSubscriber extends RequestObserver<ItemPage> {
        int index = 0;

        public SearchResultSubscriber(int pageIndex) {
            this.index = pageIndex;
        }

        @Override
        public void onNext(ItemPage s) {
            super.onNext(s);
            AppLogger.debug("GalaxyGift", "onNext");
            // The page items are copied into a fresh ArrayList, the type showSearchResults takes,
            // and the logged size is taken from this copy.
            ArrayList<Deal> dealArrayList = new ArrayList<>();
            dealArrayList.addAll(s.getItems());
            AppLogger.debug("GalaxyGift", "size = " + dealArrayList.size());
            if (view != null) {
                view.showSearchResults(dealArrayList, index);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (view != null) {
                // The error goes to the view without the page index, so the view cannot tell from
                // this call which page failed.
                view.showSearchError(e);
            }
            AppLogger.error("GalaxyGift", "onError " + e);
        }

        @Override
        public void onCompleted() {
            AppLogger.debug("GalaxyGift", "onCompleted");
            super.onCompleted();
        }

        @Override
        public void onStart() {
            super.onStart();
        }
    }
}
