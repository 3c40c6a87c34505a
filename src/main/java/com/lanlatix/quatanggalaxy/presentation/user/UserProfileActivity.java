package com.lanlatix.quatanggalaxy.presentation.user;

import android.os.Bundle;

import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.presentation.user.profile.EditUserInfoActivity;
import com.lanlatix.quatanggalaxy.presentation.user.profile.ProfilePresenter;
import com.lanlatix.quatanggalaxy.presentation.user.profile.ProfileView;

/**
 * The signed-in user's profile that the account tab opens (tap on the name or the avatar): the
 * profile form. Handed no user, it shows the one the app keeps, then the signed-in user as the
 * server has it (the kept copy holds only part of the profile).
 */
public class UserProfileActivity extends EditUserInfoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean given = getIntent().getSerializableExtra("user_key") != null;
        if (!given) {
            getIntent().putExtra("user_key", PrefsStore.loadUserData(this, "cache_user_profile"));
        }
        super.onCreate(savedInstanceState);
        if (!given && getIntent().getSerializableExtra("user_key") != null) {
            new ProfilePresenter(this, (ProfileView) this).loadUser();
        }
    }

    @Override
    public void showUser(UserProfile user) {
        if (user != null) {
            renderUserInfo(user, null);
        }
    }
}
