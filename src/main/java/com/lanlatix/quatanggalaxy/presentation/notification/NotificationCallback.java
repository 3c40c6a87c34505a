/*
 * A callback contract that receives stored notification data together with its notice index.
 */
package com.lanlatix.quatanggalaxy.presentation.notification;

import com.lanlatix.quatanggalaxy.data.model.ProviderFormData;

public interface NotificationCallback {
    void onNotificationReady(ProviderFormData notificationData, int noticeIndex);
}
