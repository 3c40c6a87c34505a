package com.lanlatix.quatanggalaxy.presentation.user.profile;

import com.lanlatix.quatanggalaxy.data.area.model.Area;
import com.lanlatix.quatanggalaxy.data.user.remote.model.UserInfo;
import com.lanlatix.quatanggalaxy.presentation.common.BaseView;

import java.util.List;

/**
 * Callbacks from ProfilePresenter. showAvatar, showUser and onUserSaved receive null when their
 * request fails.
 */
public interface ProfileView extends BaseView {

    void showAvatar(String avatarUrl);

    void showCities(List<Area> list);

    void showDistricts(List<Area> areas);

    void showUser(UserInfo user);

    /**
     * Also receives false when the login check fails.
     */
    void setFlag(boolean flag);
    void onUserSaved(UserInfo user);
}
