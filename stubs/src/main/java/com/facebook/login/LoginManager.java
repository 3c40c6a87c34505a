// A stand-in for the Facebook SDK's LoginManager (com.facebook.android:facebook-login), whose sign-in Facebook's app or web page does: there is neither here.
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import stubs.facebook.SignInActivity;

/**
 * Signs in as the SDK's LoginManager does, with stubs.facebook.SignInActivity as Facebook's
 * sign-in screen: a login starts it for a result (the SDK's login request code) from the activity
 * or fragment, whose onActivityResult hands the result to its CallbackManager. There the callback
 * registered with registerCallback hears it: a sign-in granted becomes the current AccessToken
 * (the permissions asked with those the current token holds) and Profile, and onSuccess; an error
 * onError; a cancel onCancel. The audience, behaviour and auth type are taken and change nothing.
 */
public class LoginManager {
    private static final int REQUEST_CODE = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public LoginManager setDefaultAudience(DefaultAudience defaultAudience) {
        return this;
    }

    public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
        return this;
    }

    public LoginManager setAuthType(String authType) {
        return this;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                finishLogin(resultCode, data, callback);
                return true;
            }
        });
    }

    public void logIn(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(signIn(activity, permissions), REQUEST_CODE);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    public void logInWithPublishPermissions(android.support.v4.app.Fragment fragment, Collection<String> permissions) {
        fragment.startActivityForResult(signIn(fragment.getContext(), permissions), REQUEST_CODE);
    }

    /** Drops the current token and profile. */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    private static Intent signIn(Context context, Collection<String> permissions) {
        Set<String> asked = new LinkedHashSet<>(permissions);
        if (AccessToken.getCurrentAccessToken() != null) {
            asked.addAll(AccessToken.getCurrentAccessToken().getPermissions());
        }
        return new Intent(context, SignInActivity.class).putStringArrayListExtra(SignInActivity.EXTRA_PERMISSIONS, new ArrayList<>(asked));
    }

    private static void finishLogin(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            String userId = data.getStringExtra(SignInActivity.EXTRA_USER_ID);
            String name = data.getStringExtra(SignInActivity.EXTRA_NAME);
            ArrayList<String> granted = data.getStringArrayListExtra(SignInActivity.EXTRA_PERMISSIONS);
            AccessToken token = new AccessToken(data.getStringExtra(SignInActivity.EXTRA_TOKEN), com.facebook.FacebookSdk.getApplicationId(),
                    userId, granted, null, null, null, null, null, null);
            AccessToken.setCurrentAccessToken(token);
            Profile.setCurrentProfile(new Profile(userId, name, null, null, name, null));
            callback.onSuccess(new LoginResult(token, new HashSet<>(granted), new HashSet<String>()));
        } else if (data != null && data.getStringExtra(SignInActivity.EXTRA_ERROR) != null) {
            callback.onError(new FacebookException(data.getStringExtra(SignInActivity.EXTRA_ERROR)));
        } else {
            callback.onCancel();
        }
    }
}
