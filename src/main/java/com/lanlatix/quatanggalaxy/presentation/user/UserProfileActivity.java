package com.lanlatix.quatanggalaxy.presentation.user;

import com.lanlatix.quatanggalaxy.presentation.user.profile.EditUserInfoActivity;

/**
 * The signed-in user's profile that the account tab opens (tap on the name or the avatar): the
 * profile form, which loads the signed-in user when it is given none.
 */
public class UserProfileActivity extends EditUserInfoActivity {
}
