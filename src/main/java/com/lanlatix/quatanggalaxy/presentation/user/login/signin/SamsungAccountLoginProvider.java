package com.lanlatix.quatanggalaxy.presentation.user.login.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;

import stubs.account.AccountSignIn;

/**
 * Signs in through the device's account app: the access token it gives is reported in the
 * profile's addressDetail, which LoginPresenter sends as the login token.
 */
public class SamsungAccountLoginProvider extends LoginProvider {

    SamsungAccountLoginProvider(Context context) {
        super(context);
    }

    @Override
    public void signIn(AppCompatActivity activity, final LoginCallback callback) {
        AccountSignIn.requestAccessToken(context, context.getPackageName(), new AccountSignIn.Callback() {
            @Override
            public void onAccessToken(String accessToken) {
                UserProfile userInfo = new UserProfile();
                userInfo.setAddressDetail(accessToken);
                callback.onSuccess(userInfo);
            }

            @Override
            public void onError(String error) {
                AppLogger.debug("GalaxyGift", "Samsung account sign-in error: " + error);
                callback.onError(error);
            }
        });
    }

    @Override
    public void signOut(Activity activity, LoginCallback callback) {
        AccountSignIn.signOut(context);
        callback.onSuccess(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
