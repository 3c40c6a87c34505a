/*
 * Receives the stores of a deal after a load; a null list means the load failed.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail.location;

import com.lanlatix.quatanggalaxy.data.model.Deal;

import java.util.List;

interface StoresCallback {
  void onStoresLoaded(List<Deal.DealPriceInfo> stores);
}
