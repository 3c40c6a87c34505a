/*
 * Callbacks through which ProfilePresenter pushes profile data to a screen; several receive null
 * or false when the matching request fails.
 */
package com.lanlatix.quatanggalaxy.presentation.user.profile;

import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.presentation.common.BaseView;
import com.lanlatix.quatanggalaxy.province.model.Province;

import java.util.List;

public interface ProfileView extends BaseView {

    void showAvatar(String avatarUrl);

    void showCities(List<Province> list);

    void showDistricts(List<Province> areas);

    /**
     * Receives null when loading the user fails.
     */
    void showUser(UserProfile user);

    void setFlag(boolean flag);
    void onUserSaved(UserProfile user);
}
