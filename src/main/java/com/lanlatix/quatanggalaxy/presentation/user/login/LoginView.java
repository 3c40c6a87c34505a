/*
 * Callbacks the login presenter uses to report account, link and sign-in results to the screen, on
 * top of the progress methods inherited from ProgressCallback.
 */
package com.lanlatix.quatanggalaxy.presentation.user.login;

import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.presentation.common.ProgressCallback;

public interface LoginView extends ProgressCallback {
    void showAccountNotExists();
    void showLoginError();
    void showLinkError(Throwable e);
    void showLinkSuccess();
    void showNotVerified();
    void showWrongInfo();

    void onAccountChecked(boolean isRegistered);
    void onLoginSuccess(UserProfile profile);
}
