/*
 * Declares payment creation plus three calls keyed by payment id. It does not extend BaseService,
 * so it has no release. The ids in createPayment are boxed Integers and may be null.
 */
package com.lanlatix.quatanggalaxy.service;

import com.lanlatix.quatanggalaxy.data.warranty.GiftInfo;

import rx.Observable;

public interface PaymentService {

    Observable<GiftInfo> createPayment(Integer firstId, Integer secondId, String shortLink, String userId, String key, String value, String token);

    Observable<Boolean> verifyPayment(String paymentId);

    Observable cancelPayment(String paymentId, String data);

    Observable<Boolean> checkPayment(String paymentId, String orderId, String signature);
}
