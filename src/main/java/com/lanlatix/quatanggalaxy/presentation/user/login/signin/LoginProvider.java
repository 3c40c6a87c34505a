package com.lanlatix.quatanggalaxy.presentation.user.login.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;

/**
 * One outside sign-in (Google, Facebook, account app) as SocialLoginFactory hands it out: sign in
 * from a screen, take the screen's activity result, sign out.
 */
public abstract class LoginProvider {
    protected Context context;

    LoginProvider(Context context) {
        this.context = context;
    }

    public abstract void signIn(AppCompatActivity activity, LoginCallback callback);

    public abstract void signOut(Activity activity, LoginCallback callback);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * How a sign-in or sign-out ended: the signed-in profile (null after a sign-out), an error
     * text, or a cancel.
     */
    public interface LoginCallback {
        void onSuccess(UserProfile userProfile);

        void onError(String message);

        void onCancel();
    }
}
