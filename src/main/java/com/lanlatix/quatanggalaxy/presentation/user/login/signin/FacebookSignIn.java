/*
 * Adapts the Facebook SDK login to the LoginProvider contract. signIn logs out any current
 * Facebook session, registers a result callback on the supplied LoginButton and clicks it
 * programmatically, so setLoginButton must be called first. Activity results have to be forwarded
 * through onActivityResult to the CallbackManager for that callback to fire. On success the
 * profile is read directly or awaited through a ProfileTracker. buildUserInfo then fills a
 * UserProfile, stores the access token in addressDetail and asks the Graph API for the email
 * before reporting onSuccess. The callback field holds the latest signIn caller and is shared by
 * these asynchronous steps.
 */
package com.lanlatix.quatanggalaxy.presentation.user.login.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookSignIn extends LoginProvider {
    private LoginButton loginButton;
    private CallbackManager callbackManager;
    private LoginProvider.LoginCallback callback;
    /**
     * Replaced on each buildUserInfo call and completed later by the Graph callback, which fills
     * in the email.
     */
    private UserProfile userInfo;

    /**
     * Package-private, so instances come from SocialLoginFactory, which caches one.
     */
    FacebookSignIn(Context c) {
        super(c);
        callbackManager = CallbackManager.Factory.create();
    }

    private void buildUserInfo(Profile user) {
        userInfo = new UserProfile();
        userInfo.setFirstName(user.getFirstName());
        userInfo.setMiddleName(user.getMiddleName());
        userInfo.setLastName(user.getLastName());
        // Requests a 300x300 profile picture URI and stores it as a string.
        userInfo.setAvatar(user.getProfilePictureUri(300, 300).toString());
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token != null) {
            token.getToken();
            userInfo.setAddressDetail(token.getToken());
        } else {
            callback.onError("No token");
        }

        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject object,
                            GraphResponse response) {
                        // onSuccess runs whether the Graph call failed or the response lacked an
                        // email (JSONException from get); in those cases the email is simply left
                        // unset.
                        if (response.getError() == null)
                            try {
                                String email = response.getJSONObject().get("email").toString();
                                userInfo.setEmailAddress(email);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        callback.onSuccess(userInfo);
                    }
                });
        Bundle parameters = new Bundle();
        // Limits the "me" request to the email field, because the names already come from Profile.
        parameters.putString("fields", "email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The CallbackManager is created in the constructor; it dispatches the result to the
        // callback registered in signIn.
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void signOut(Activity activity, LoginCallback callback) {
        AppLogger.debug("GalaxyGift", "Facebook signOut");
        // Logging out is synchronous here, so success is reported at once with a null profile.
        LoginManager.getInstance().logOut();
        callback.onSuccess(null);
    }

    @Override
    public void signIn(AppCompatActivity activity, final LoginCallback callback) {
        AppLogger.debug("GalaxyGift", "Facebook signIn");

        this.callback = callback;
        // Clears any existing session first, so the button click always starts a fresh login.
        LoginManager.getInstance().logOut();
        loginButton.setReadPermissions(Arrays.asList("public_profile", "email"));

        AppLogger.debug("GalaxyGift", "Facebook : mLoginButton.registerCallback");
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Profile profile = Profile.getCurrentProfile();
                AppLogger.debugGalaxyGift("Facebook : login onSuccess  user: name=" + profile);
                if (profile != null) {
                    buildUserInfo(profile);
                } else {
                    // The profile may not be loaded yet right after login; the tracker waits for
                    // the first change and stops itself so buildUserInfo runs once.
                    ProfileTracker mProfileTracker = new ProfileTracker() {
                        @Override
                        protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
                            this.stopTracking();
                            AppLogger.debugGalaxyGift("Facebook : profile change  user: name=" + newProfile.getName());
                            Profile.setCurrentProfile(newProfile);
                            buildUserInfo(newProfile);
                        }
                    };

                    mProfileTracker.startTracking();
                }
            }

            @Override
            public void onCancel() {
                AppLogger.debugGalaxyGift("Facebook : login onCancel");
                FacebookSignIn.this.callback.onCancel();
            }

            @Override
            public void onError(FacebookException exception) {
                AppLogger.debugGalaxyGift("Facebook : login onError: " + exception.toString());
                FacebookSignIn.this.callback.onError("Facebook : login onError");
            }
        });
        // The click starts the Facebook login flow, whose result comes back through
        // onActivityResult.
        loginButton.performClick();
    }

    public void setLoginButton(LoginButton loginButton) {
        this.loginButton = loginButton;
    }

}
