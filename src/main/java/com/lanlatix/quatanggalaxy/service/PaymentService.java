package com.lanlatix.quatanggalaxy.service;

import com.lanlatix.quatanggalaxy.data.warranty.GiftInfo;

import h.c_2;

/**
 * This does not extend BaseService, so it has no release().
 */
public interface PaymentService {

    /**
     * Five of the seven arguments are Strings, so a positional mix-up compiles without error.
     */
    c_2<GiftInfo> createPayment(Integer firstId, Integer secondId, String shortLink, String userId, String key, String value, String token);

    c_2<Boolean> verifyPayment(String paymentId);

    c_2 cancelPayment(String paymentId, String data);

    c_2<Boolean> checkPayment(String paymentId, String orderId, String signature);
}
