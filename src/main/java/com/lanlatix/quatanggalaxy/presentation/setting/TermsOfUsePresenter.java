/*
 * Loads a terms text by type through CacheDataHandler and forwards the result to a TermsOfUseView.
 * The value of each received ConfigEntry goes to showTermsOfUse, and any error goes to showError.
 */
package com.lanlatix.quatanggalaxy.presentation.setting;

import android.content.Context;

import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.core.task.CacheDataHandler;
import com.lanlatix.quatanggalaxy.core.task.RequestObserver;
import com.lanlatix.quatanggalaxy.data.model2.ConfigEntry;
import com.lanlatix.quatanggalaxy.presentation.common.Marker;

public class TermsOfUsePresenter implements Marker {
    TermsOfUseView view;
    private CacheDataHandler useCase;

    public TermsOfUsePresenter(Context context, TermsOfUseView view) {
        this.view = view;
        // Built once per presenter with only the context; the other two arguments are null.
        this.useCase = new CacheDataHandler(context, null, null);
    }

    public void loadTermsOfUse(String touType) {
        AppLogger.debugGalaxyGift("TermsOfUsegetTermsOfUse");

        RequestObserver<ConfigEntry> subscriber = new RequestObserver<ConfigEntry>() {

            @Override
            public void onNext(ConfigEntry responseStringEntry) {
                super.onNext(responseStringEntry);

                AppLogger.debugGalaxyGift("TermsOfUsegetTermsOfUse onNext == description : "
                        + responseStringEntry.getName());

                // Only the entry's value reaches the view; its name is used just for logging.
                view.showTermsOfUse(responseStringEntry.getValue());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppLogger.debugGalaxyGift("TermsOfUsegetTermsOfUse error " + e);
                view.showError(e);
            }
        };

        // touType is passed through unchanged as the request id.
        CacheDataHandler.IdRequest request = new CacheDataHandler.IdRequest(touType);

        useCase.execute(request, subscriber);
    }
}
