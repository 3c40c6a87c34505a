/*
 * Maps a request to an rx Observable from an OfferService built on ProvinceRepositoryImpl for the
 * context, with the base interactor holding the executor and scheduler. FetchParams passes its
 * province code to getOffers, DeleteParams passes its key to getOfferHistory, and any other
 * request, null included, yields null.
 */
package com.lanlatix.quatanggalaxy.core.task;

import android.content.Context;

import com.lanlatix.quatanggalaxy.service.OfferService;
import com.lanlatix.quatanggalaxy.core.threading.HttpClientProvider;
import com.lanlatix.quatanggalaxy.core.threading.TaskExecutor;
import com.lanlatix.quatanggalaxy.province.repository.ProvinceRepositoryImpl;

import rx.Observable;
import rx.Subscriber;

public class CacheTask extends BaseInteractor{
    private OfferService store;

    public static class DeleteParams extends Request {
        private String offerKey;

        public DeleteParams(String key) {
            this.offerKey = key;
        }
    }

    public static class FetchParams extends Request {
        private String provinceCode;

        public FetchParams(String code) {
            this.provinceCode = code;
        }
    }

    public CacheTask(Context context, TaskExecutor taskExecutor, HttpClientProvider clientProvider) {
        super(taskExecutor, clientProvider);
        // One repository is built per task and reused by every buildCall.
        this.store = new ProvinceRepositoryImpl(context);
    }

    @Override
    protected  Observable buildCall(Request r, Subscriber client) {
        if (r instanceof FetchParams) {
            return this.store.getOffers(((FetchParams) r).provinceCode);
        }
        if (r instanceof  DeleteParams) {
            return this.store.getOfferHistory(((DeleteParams) r).offerKey);
        }
        return null;
    }
}
