/*
 * Fetches the stores of one deal near a given coordinate through DataRequestHandler and passes the
 * list to a StoresCallback. A failed request is reported to the same callback as a null list,
 * which is how DealLocationActivity tells failure from success.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail.location;

import android.content.Context;

import com.lanlatix.quatanggalaxy.core.task.DataRequestHandler;
import com.lanlatix.quatanggalaxy.core.task.RequestObserver;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.presentation.common.Marker;

import java.util.List;

class LocationStoresLoader implements Marker {
  private DataRequestHandler dataSource;
  private Context context;
  private StoresCallback callback;

  LocationStoresLoader(Context context, StoresCallback callback) {
    this.context = context;
    this.callback = callback;
    this.dataSource = new DataRequestHandler(context, null, null);
  }

  void loadStores(String dealId, double latitude, double longitude) {
    // The request carries the deal id and the coordinates as given, including the 0,0 pair used
    // when no position is known.
    dataSource.execute(new DataRequestHandler.LocationRequest2(dealId, latitude, longitude), new RequestObserver<List<Deal.DealPriceInfo>>() {
      @Override
      public void onError(Throwable throwable) {
        super.onError(throwable);
        callback.onStoresLoaded(null);
      }

      @Override
      public void onSuccess(List<Deal.DealPriceInfo> stores) {
        super.onSuccess(stores);
        callback.onStoresLoaded(stores);
      }
    });
  }
}
