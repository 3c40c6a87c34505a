/*
 * Connects the voucher screen to the data layer: each call shows progress on the view, starts a
 * request through a new DataRequestHandler and lets an anonymous RequestObserver report the
 * outcome back to the view. Loading passes the fetched list to showVouchers and then hides
 * progress. Deleting sends the voucher ID together with a status and ends either with showDeleted
 * or with hideProgress. Any error from either request is reported through showError.
 */
package com.lanlatix.quatanggalaxy.presentation.voucher;

import android.content.Context;

import com.lanlatix.quatanggalaxy.core.task.DataRequestHandler;
import com.lanlatix.quatanggalaxy.core.task.RequestObserver;
import com.lanlatix.quatanggalaxy.common.AppLogger;

import java.util.ArrayList;

class VoucherPresenter {
    private final Context          context;
    private final VoucherView view;

    VoucherPresenter(Context context, VoucherView view) {
        this.context = context;
        this.view = view;
    }

    void loadVouchers() {
        AppLogger.debugGalaxyGift("GalaxyGift load Vouchers");
        view.showProgress();
        RequestObserver<ArrayList<Voucher>> observer = new RequestObserver<ArrayList<Voucher>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppLogger.debugGalaxyGift("loadVouchersList " + " exception = " + e.getMessage());
                view.showError();
            }

            @Override
            public void onNext(ArrayList<Voucher> vouchers) {
                super.onNext(vouchers);
                AppLogger.debugGalaxyGift("loadVouchersList " + " onNext");
                // The list is handed over before progress is hidden, so the view has its rows by
                // the time the spinner goes away.
                view.showVouchers(vouchers);
                view.hideProgress();
            }
        };
        new DataRequestHandler(context, null, null)
                .execute(new DataRequestHandler.ReloadRequest(), observer);
    }
    /**
     * A DELETED status makes success call showDeleted instead of hideProgress; any other status
     * only hides progress after the request succeeds.
     */
    void deleteVoucher(String voucherID, String voucherStatus) {
        AppLogger.debugGalaxyGift("GalaxyGift delete Vouchers");
        view.showProgress();
        RequestObserver<Void> observer = new RequestObserver<Void>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppLogger.debugGalaxyGift("deleteVoucher " + " exception = " + e.getMessage());
                view.showError();
            }

            @Override
            public void onNext(Void event) {
                super.onNext(event);
                AppLogger.debugGalaxyGift("deleteVoucher " + " onNext");
                // The constant comes first in the comparison, so a null status falls to the else
                // branch instead of throwing.
                if("DELETED".equals(voucherStatus))
                    view.showDeleted();
                else
                    view.hideProgress();
            }
        };
        new DataRequestHandler(context, null, null)
                .execute(new DataRequestHandler.NamePairRequest(voucherID, voucherStatus), observer);
    }
}
