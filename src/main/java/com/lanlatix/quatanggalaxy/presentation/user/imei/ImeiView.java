/*
 * Callbacks through which ImeiPresenter hands device info, send results and send failures to its
 * screen.
 */
package com.lanlatix.quatanggalaxy.presentation.user.imei;

import com.lanlatix.quatanggalaxy.data.model2.DeviceInfo;

public interface ImeiView {

    void onDeviceInfo(DeviceInfo model);

    void onImeiSent(int data);

    void onError4(Throwable e);

}
