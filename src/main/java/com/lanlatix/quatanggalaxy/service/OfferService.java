package com.lanlatix.quatanggalaxy.service;

import com.lanlatix.quatanggalaxy.province.model.Province;

import java.util.List;

import h.c_2;

/**
 * Current offers and offer history both yield the same Province list type.
 */
public interface OfferService extends BaseService{


    c_2<List<Province>> getOffers(String ads);

    c_2<List<Province>> getOfferHistory(String key);
}
