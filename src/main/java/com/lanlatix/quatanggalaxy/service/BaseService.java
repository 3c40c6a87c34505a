package com.lanlatix.quatanggalaxy.service;

import h.c_2;

/**
 * Every service extending this must supply release(); PaymentService and RouteService do not
 * extend it.
 */
public interface BaseService {

    c_2 release();

}
