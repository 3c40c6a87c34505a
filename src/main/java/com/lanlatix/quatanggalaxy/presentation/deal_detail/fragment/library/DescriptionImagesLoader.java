/*
 * Fetches the list of description image URLs for one deal and hands the result to an
 * ImageListListener. fetchDescriptionImages runs a request built from the deal id through a
 * DataRequestHandler. A successful emission passes the list straight to the listener, and an error
 * passes null instead, so the listener must treat null as the failure case.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail.fragment.library;

import android.content.Context;

import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.core.task.BaseInteractor;
import com.lanlatix.quatanggalaxy.core.task.DataRequestHandler;
import com.lanlatix.quatanggalaxy.core.task.RequestObserver;
import com.lanlatix.quatanggalaxy.presentation.common.Marker;

import java.util.List;

public class DescriptionImagesLoader implements Marker {
    private ImageListListener listener;
    private Context context;
    private BaseInteractor imageRepository;
    public DescriptionImagesLoader( Context context, ImageListListener listener){
        this.context = context;
        this.listener = listener;
        // Built once per loader, so every fetch made by this instance goes through the same
        // handler.
        this.imageRepository = new DataRequestHandler(this.context, null, null);
    }

    public void fetchDescriptionImages(String dealId){
        AppLogger.debugGalaxyGift("getDescriptionImages with deal id: "+dealId);
        // The deal id is wrapped in a TokenRequest, and the observer's callbacks forward the
        // outcome to the listener.
        imageRepository.execute(new DataRequestHandler.TokenRequest(dealId),new RequestObserver<List<String>>(){
            @Override
            public void onError( Throwable e ) {
                super.onError(e);
                AppLogger.debugGalaxyGift("getDescriptionImages with deal onError: "+e.getMessage());
                // Null is the only failure signal the listener receives; the error itself is only
                // logged.
                listener.showImages(null);
            }

            @Override
            public void onNext( List<String> strings ) {
                super.onNext(strings);
                AppLogger.debugGalaxyGift("getDescriptionImages with deal onNext: "+strings);
                listener.showImages(strings);
            }
        });
    }
}
