/*
 * Defines the callbacks for loading a deal's details. There is one error callback that carries a
 * numeric code and a cause, and one result callback each for the deal, the user profile and the
 * award codes.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail;

import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.event.model.AwardResult;

public interface DealDetailListener{
    void onDetailError(int errorCode, Throwable e);

    void onDetailLoaded(Deal result);

    void onUserProfileLoaded(UserProfile result);

    void onCodesLoaded(AwardResult result);

}
