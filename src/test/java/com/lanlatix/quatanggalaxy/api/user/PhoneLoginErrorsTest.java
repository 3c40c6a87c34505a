package com.lanlatix.quatanggalaxy.api.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanlatix.quatanggalaxy.core.task.InteractorRunner;
import com.lanlatix.quatanggalaxy.core.task.UserInteractor;
import com.lanlatix.quatanggalaxy.model.session.AuthInfo;
import com.lanlatix.quatanggalaxy.network.error.DetailedMessageException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A refused phone login tells the screen why: unknown account, wrong password, account not
 * verified.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginErrorsTest {

    @BeforeClass
    public static void startServer() {
        InteractorRunner.startServer();
    }

    private static String loginError(String phone, String password) {
        UserInteractor user = new UserInteractor(RuntimeEnvironment.getApplication(), InteractorRunner.callerThread(), InteractorRunner.callerScheduler());
        UserInteractor.LoginTypeRequest login = new UserInteractor.LoginTypeRequest();
        login.setUsername(phone);
        login.setPassword(password);
        login.setLoginType("ME");
        login.setSession(new AuthInfo());
        Object result = InteractorRunner.run(user, login);
        assertTrue(String.valueOf(result), result instanceof DetailedMessageException);
        return ((DetailedMessageException) result).getMessage();
    }

    @Test
    public void refusedLoginsAreTold() {
        assertEquals("NOT_EXISTS", loginError("0909999999", "secret1"));
        assertEquals("WRONG_INFO", loginError("0901000001", "wrong"));
        assertEquals("NOT_VERIFY", loginError("0901000003", "secret3"));
    }
}
