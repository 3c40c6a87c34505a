package com.lanlatix.quatanggalaxy.screens2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanlatix.quatanggalaxy.presentation.luxury.register.RegisterTVPresenter;
import com.lanlatix.quatanggalaxy.presentation.luxury.register.RegisterTVView;
import com.lanlatix.quatanggalaxy.presentation.luxury.verifycode.VerifyCodeTVPresenter;
import com.lanlatix.quatanggalaxy.presentation.luxury.verifycode.VerifyCodeTVView;

import org.junit.Test;

import stubs.api.ApiServer;

/**
 * The TV registration screens: the phone and TV serial registered, then the code the server texted
 * to the phone verified (seed: TV serials TV0001 and TV0002).
 */
public class LuxuryTvScreenTest extends ScreenJobTest {

    static class Screen implements RegisterTVView, VerifyCodeTVView {
        String registered;
        Boolean verified;
        String error;

        @Override public void onRegisterResult(String result) { registered = result; }
        @Override public void onRegisterError() { error = "register"; }
        @Override public void onVerifyResult(boolean isSuccessful) { verified = isSuccessful; }
        @Override public void onVerifyError(String errorText) { error = errorText; }
    }

    @Test
    public void registerATvThenVerifyTheTextedCode() {
        signInSeedUser();
        Screen screen = new Screen();
        new RegisterTVPresenter(app, screen).registerTV("TV0002", "0901000001");
        waitFor(() -> screen.registered != null || screen.error != null);
        assertEquals("0", screen.registered);
        new VerifyCodeTVPresenter(app, screen).verifyCode(ApiServer.shared().sentCode("0901000001"), "0901000001", "TV0002");
        waitFor(() -> screen.verified != null || !"register".equals(screen.error) && screen.error != null);
        assertTrue(screen.verified);
    }
}
