/*
 * Result callbacks; onError gets a status code, or 0 when none exists.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail.DeliveryDeal;

interface DeliveryDealView {
    void onSuccess();

    void onError(int errorCode);
}
