/*
 * Callback through which a service-center row reports its selected position.
 */
package com.lanlatix.quatanggalaxy.presentation.support_service;

public interface IViewServiceCenterListener {
    void onServiceSelected(int pos);
}
