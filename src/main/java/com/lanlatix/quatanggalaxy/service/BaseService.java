/*
 * Common base for service interfaces; each extender must supply release, which returns an untyped
 * Observable.
 */
package com.lanlatix.quatanggalaxy.service;

import rx.Observable;

public interface BaseService {

    Observable release();

}
