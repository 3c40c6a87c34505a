/*
 * Drives the login presenter against the server through a recording view. Each test builds a fresh
 * presenter over the shared Screen and starts one request. It then polls through waitFor until
 * some callback sets answered, and checks the field that callback stored. Screen records only the
 * callbacks that carry an outcome and ignores the loading, linking, avatar and location-list ones.
 * Because error callbacks set answered too, a failed reply also ends the wait, and the test then
 * fails on the field that was never set.
 */
package com.lanlatix.quatanggalaxy.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.presentation.user.login.LoginPresenter;
import com.lanlatix.quatanggalaxy.presentation.user.login.LoginView;
import com.lanlatix.quatanggalaxy.presentation.user.profile.ProfileView;
import com.lanlatix.quatanggalaxy.province.model.Province;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * The login screen's presenter against the server: phone sign-in and the account check (registering
 * and the profile form run through the screens in the a3 tests).
 */
public class UserLoginScreenTest extends ScreenJobTest {

    /** What the screen was told. */
    static class Screen implements LoginView, ProfileView {
        /**
         * Each field holds the last value its callback passed and stays null until that callback
         * fires.
         */
        UserProfile signedIn;
        Boolean registered;
        UserProfile shown;
        UserProfile saved;
        /**
         * The flag waitFor polls. Every outcome callback sets it, success or error, so the wait
         * ends on the first reply whichever way it goes.
         */
        boolean answered;
        String error;

        @Override public void showLoading() { }
        /**
         * Each error callback leaves its own marker in error, so a failed test shows which outcome
         * came back.
         */
        @Override public void showError(String msg) { error = msg; answered = true; }
        @Override public void hideLoading() { }
        @Override public void onComplete() { }
        @Override public void showAccountNotExists() { error = "NOT_EXISTS"; answered = true; }
        @Override public void showLoginError() { error = "LOGIN"; answered = true; }
        @Override public void showLinkError(Throwable e) { }
        @Override public void showLinkSuccess() { }
        @Override public void showNotVerified() { error = "NOT_VERIFY"; answered = true; }
        @Override public void showWrongInfo() { error = "WRONG_INFO"; answered = true; }
        @Override public void onAccountChecked(boolean isRegistered) { registered = isRegistered; answered = true; }
        @Override public void onLoginSuccess(UserProfile profile) { signedIn = profile; answered = true; }
        @Override public void showAvatar(String avatarUrl) { }
        @Override public void showCities(List<Province> list) { }
        @Override public void showDistricts(List<Province> areas) { }
        @Override public void showUser(UserProfile user) { shown = user; answered = true; }
        @Override public void setFlag(boolean flag) { }
        @Override public void onUserSaved(UserProfile user) { saved = user; answered = true; }
    }

    /**
     * JUnit makes a new test instance for each test method, so every test starts with an empty
     * Screen.
     */
    private final Screen screen = new Screen();

    /**
     * A created Robolectric activity serves as the presenter's context, and the recording screen
     * is its view.
     */
    private LoginPresenter loginPresenter() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        return new LoginPresenter(activity, screen);
    }

    @Test
    public void phoneSignIn() {
        UserProfile form = new UserProfile();
        form.setType("ME");
        form.setPhoneNumber("0901000002");
        form.setWardVi("secret2");
        // The result is read only after the wait, not straight after this call.
        loginPresenter().loginUser(form);
        waitFor(() -> screen.answered);
        assertEquals("Binh Tran", screen.signedIn.getFullName());
    }

    @Test
    public void accountCheckTellsKnownFromUnknown() {
        UserProfile known = new UserProfile();
        // The account token goes in addressDetail, and the server is expected to know this one.
        known.setAddressDetail("samsung-token-an");
        loginPresenter().checkAccount(2, known);
        waitFor(() -> screen.answered);
        // assertTrue unboxes registered. If an error reply ended the wait, it is still null and
        // the test fails with an exception instead.
        assertTrue(screen.registered);
    }
}
