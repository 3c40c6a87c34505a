/*
 * Runs UserInteractor's account jobs against the shared test server. Each test builds a request
 * object and passes it to a fresh interactor, through run when a result is expected or fail when
 * an error is expected, and then checks the result, the kept preferences, or the server's record.
 * What each request class does is read from what the tests assert, not from its name:
 * LogoutRequest returns the signed-in profile, SubmitRequest checks that an account exists,
 * ContentRequest updates the profile, and ByIdRequest links an account. Tests that need a session
 * call signIn or newSamsungAccount first.
 */
package com.lanlatix.quatanggalaxy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.core.task.UserInteractor;
import com.lanlatix.quatanggalaxy.data.model.CategoryInfo;
import com.lanlatix.quatanggalaxy.data.warranty.PsCodeRecord;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.model.session.AuthInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The account jobs through UserInteractor. Seed accounts: user 1 (Samsung token
 * "samsung-token-an"), user 2 (phone 0901000002 / secret2, Google token "google-token-binh"),
 * user 4 (Facebook token "facebook-token-chi").
 */
public class AccountJobsTest extends ServerJobTest {

    /** A screen's interactor: its sources read the session when they are made, as a new screen's do. */
    private UserInteractor users() {
        // A fresh interactor for each call lets a request made after a sign-in in the same test
        // see the new session.
        return new UserInteractor(context, null, null);
    }

    private static AuthInfo device(String model) {
        // The same access key is sent with every request; only the model string, carried as the
        // token, varies.
        AuthInfo device = new AuthInfo();
        device.setAccessKey("356000000000009");
        device.setToken(model);
        return device;
    }

    /** Signs in with a provider's token as the login screen does; the Samsung flow keeps the session. */
    static UserInteractor.LoginTypeRequest socialLogin(String type, String token, String model) {
        UserInteractor.LoginTypeRequest login = new UserInteractor.LoginTypeRequest();
        login.setLoginType(type);
        login.setToken(token);
        login.setSession(device(model));
        return login;
    }

    private static UserInteractor.LoginTypeRequest phoneLogin(String phone, String password) {
        UserInteractor.LoginTypeRequest login = new UserInteractor.LoginTypeRequest();
        // "ME" marks a phone-number-and-password login, as opposed to the provider-token logins.
        login.setLoginType("ME");
        login.setUsername(phone);
        login.setPassword(password);
        login.setSession(device("SM-A105F"));
        return login;
    }

    /** Registers a new Samsung account, which also signs it in (token and cached profile). */
    private UserProfile newSamsungAccount(String token) {
        UserInteractor.ProfileUpdateRequest register = new UserInteractor.ProfileUpdateRequest();
        register.setLoginType("SAMSUNG");
        register.setToken(token);
        register.setSession(device("SM-A105F"));
        // The register call returns the new profile and leaves that account signed in for the
        // calls that follow.
        return run(users(), register);
    }

    private UserProfile me() {
        // Despite its name, LogoutRequest answers here with the current user's profile.
        return run(users(), new UserInteractor.LogoutRequest());
    }

    @Test
    public void phoneLogin() {
        UserProfile profile = run(users(), phoneLogin("0901000002", "secret2"));
        assertEquals("Binh Tran", profile.getFullName());
    }

    @Test
    public void phoneRegisterThenLoginWithTheTextedPassword() {
        // the register form carries the phone (phoneNumber) and no password: the server texts one
        UserInteractor.ProfileUpdateRequest register = new UserInteractor.ProfileUpdateRequest();
        register.setLoginType("ME");
        register.setPhoneNumber("0909000111");
        register.setSession(device("SM-A105F"));
        run(users(), register);
        // server.sentCode gives the password the server texted to that number at registration, and
        // it is used as the login password.
        UserProfile profile = run(users(), phoneLogin("0909000111", server.sentCode("0909000111")));
        assertEquals("0909000111", profile.getPhoneNumber());
    }

    @Test
    public void samsungLoginKeepsTheSessionAndChecksEliteMode() {
        UserProfile profile = run(users(), socialLogin("SAMSUNG", "samsung-token-an", "SM-G998B"));
        assertEquals(1, profile.getUserId());
        // The token is kept with a "Bearer " prefix.
        assertTrue(PrefsStore.getStringPref(context, "galaxy_gift_prefs", "server_token").startsWith("Bearer "));
        // The elite-mode flag is written after the login answers, so the test polls for it instead
        // of reading it once.
        waitUntil(() -> "true".equals(PrefsStore.getStringPref(context, "galaxy_gift_prefs", "IS_ELITE_MODE")));
        assertEquals("An Nguyen", me().getFullName());
    }

    @Test
    public void registerBySocialToken() {
        UserInteractor.ProfileUpdateRequest register = new UserInteractor.ProfileUpdateRequest();
        register.setLoginType("GOOGLEPLUS");
        register.setToken("google-token-new-user");
        register.setSession(device("SM-A105F"));
        UserProfile created = run(users(), register);
        // A new id greater than 5 shows a fresh account was made; the later login with the same
        // token finding that id shows the token was stored.
        assertTrue(created.getUserId() > 5);
        UserProfile again = run(users(), socialLogin("GOOGLEPLUS", "google-token-new-user", "SM-A105F"));
        assertEquals(created.getUserId(), again.getUserId());
    }

    @Test
    public void checkWhetherAnAccountExists() {
        // type 2 = Samsung, 1 = Google, 0 = Facebook; the provider token rides in addressDetail
        UserProfile known = new UserProfile();
        known.setAddressDetail("samsung-token-an");
        // The same request answers true for a token the server knows and false for one it does
        // not.
        assertTrue(run(users(), new UserInteractor.SubmitRequest(2, known)));
        UserProfile unknown = new UserProfile();
        unknown.setAddressDetail("samsung-token-nobody");
        assertFalse(run(users(), new UserInteractor.SubmitRequest(2, unknown)));
    }

    @Test
    public void updateTheProfile() {
        newSamsungAccount("samsung-token-update");
        // the form's e-mail travels as imageUrl, the fourth value
        run(users(), new UserInteractor.ContentRequest("", "", 0, "an.new@mail.example", "", "", 0, 1, 101,
                "", "", true, null, 0, null));
        // The e-mail sent in the fourth slot reads back as the profile's e-mail address.
        assertEquals("an.new@mail.example", me().getEmailAddress());
    }

    @Test
    public void uploadAnAvatar() {
        UserProfile profile = newSamsungAccount("samsung-token-avatar");
        String url = run(users(), new UserInteractor.UploadRequest(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3}));
        // The returned link sits under the server's files path and carries the user's id; the same
        // link becomes the profile's avatar.
        assertTrue(url.startsWith(server.url() + "/files/avatar-" + profile.getUserId() + "-"));
        assertEquals(url, me().getAvatar());
    }

    @Test
    public void chooseHobbies() {
        signIn();
        // Category ids 5 and 7 are saved as hobbies; QueryRequest(null) then lists every category
        // with its chosen flag, and the chosen ones' English names are compared in list order.
        run(users(), new UserInteractor.TagListRequest(Arrays.asList("5", "7")));
        List<CategoryInfo> hobbies = run(users(), new UserInteractor.QueryRequest(null));
        List<String> chosen = new ArrayList<>();
        for (CategoryInfo hobby : hobbies) {
            if (hobby.isChosen()) {
                chosen.add(hobby.getCategoryNameEN());
            }
        }
        assertEquals(Arrays.asList("App", "Shopping"), chosen);
    }

    @Test
    public void psCodeIsTakenOncePerDevice() {
        signIn();
        PsCodeRecord record = run(users(), new UserInteractor.KeyRequest("PS1002"));
        assertNotNull(record);
        // A second claim of the same code from this device fails, and so does a code the server
        // does not have.
        assertNotNull(fail(users(), new UserInteractor.KeyRequest("PS1002")));
        assertNotNull(fail(users(), new UserInteractor.KeyRequest("PS9999")));
    }

    @Test
    public void linkAnotherAccount() {
        signIn();
        // (type, token): 0 = Facebook; the link answers the server's result code
        assertEquals(0, ((Integer) run(users(), new UserInteractor.ByIdRequest(0, "facebook-token-chi"))).intValue());
        // The link answers with the server's result code: 0 for a known token and 405 for an
        // unknown one.
        assertEquals(405, ((Integer) run(users(), new UserInteractor.ByIdRequest(0, "facebook-token-nobody"))).intValue());
    }

    @Test
    public void registerATvAndVerifyItWithTheTextedCode() {
        signIn();
        // (phone, TV serial[, code]): without a code it registers, with one it verifies
        UserInteractor.LoginRequest register = new UserInteractor.LoginRequest();
        register.setPhoneNumber(USER_PHONE);
        register.setSerialNumber("TV000000000001");
        // Without a code, the request registers the TV and answers "0"; the server then texts a
        // code to the phone.
        assertEquals("0", run(users(), register));
        UserInteractor.LoginRequest verify = new UserInteractor.LoginRequest();
        verify.setPhoneNumber(USER_PHONE);
        verify.setSerialNumber("TV000000000001");
        verify.setCode("not-the-code");
        // A wrong code fails with the message "201"; the texted code, read from the server below,
        // verifies and answers true.
        assertEquals("201", fail(users(), verify).getMessage());
        verify.setCode(server.sentCode(USER_PHONE));
        assertTrue(run(users(), verify));
    }

    @Test
    public void logoutEndsTheSession() {
        newSamsungAccount("samsung-token-logout");
        String token = PrefsStore.getStringPref(context, "galaxy_gift_prefs", "server_token");
        // The old token is written back afterwards, so the profile request below goes out with the
        // ended session's token.
        assertTrue(run(users(), new UserInteractor.IsLoggedInRequest()));
        PrefsStore.putStringPref(context, "galaxy_gift_prefs", "server_token", token);
        assertNotNull(fail(users(), new UserInteractor.LogoutRequest()));
        // The profile request must fail, and afterwards the kept token must be empty.
        assertEquals("", PrefsStore.getStringPref(context, "galaxy_gift_prefs", "server_token"));
    }
}
