/*
 * Signs in the seed user and then exercises two interactors, making a plain request before each
 * upload on the same interactor. First the user interactor sends a tag list request and then an
 * avatar upload. Then the local data interactor sends a district request and then a share request
 * carrying one image. The test checks that the avatar result is a stored file path and that the
 * share comes back as a comment holding exactly that one image.
 */
package com.lanlatix.quatanggalaxy.network.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.lanlatix.quatanggalaxy.core.task.InteractorRunner.run;

import android.content.Context;

import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.core.task.LocalDataInteractor;
import com.lanlatix.quatanggalaxy.core.task.InteractorRunner;
import com.lanlatix.quatanggalaxy.jobs.ServerJobTest;
import com.lanlatix.quatanggalaxy.core.task.UserInteractor;
import com.lanlatix.quatanggalaxy.data.comment2.CommentModel;
import com.lanlatix.quatanggalaxy.model.session.AuthInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Multipart uploads keep their own content type (and boundary) after a JSON request of the same
 * data source has left a Content-Type in the shared header map.
 */
public class MultipartRequestTest extends ServerJobTest {

    @Test
    public void avatarUploadAfterHobbiesAndServiceImageAfterTracking() {
        Context context = RuntimeEnvironment.getApplication();
        // The server token is stored in prefs before the login runs, the same way
        // ScreenJobTest.signInSeedUser does it.
        PrefsStore.putStringPref(context, "galaxy_gift_prefs", "server_token", "Bearer seed-token-an");
        // Both interactors are built with the caller's thread and scheduler, and run hands back
        // the request's result, which the assertions read directly.
        UserInteractor user = new UserInteractor(context, InteractorRunner.callerThread(), InteractorRunner.callerScheduler());
        UserInteractor.LoginTypeRequest login = new UserInteractor.LoginTypeRequest();
        login.setUsername("0901000001");
        login.setPassword("secret1");
        login.setLoginType("ME");
        login.setSession(new AuthInfo());
        run(user, login);

        // The tag list request goes first so that the same interactor has already sent a JSON
        // request when the upload follows.
        run(user, new UserInteractor.TagListRequest(Arrays.asList("1", "2")));
        // The three-byte payload stands in for the avatar image; the assertion message prints the
        // result so a failure shows what came back.
        Object avatar = run(user, new UserInteractor.UploadRequest(new byte[]{1, 2, 3}));
        assertTrue(String.valueOf(avatar), String.valueOf(avatar).contains("/files/avatar-1-"));

        LocalDataInteractor service = new LocalDataInteractor(context, InteractorRunner.callerThread(), InteractorRunner.callerScheduler());
        // The district request runs first, so the share upload below follows a JSON request on
        // this interactor.
        run(service, new LocalDataInteractor.DistrictRequest("SERVICE"));
        // The image list holds one byte array, which is why the returned comment must carry
        // exactly one image.
        Object comment = run(service, new LocalDataInteractor.ShareRequest("1", "0", "Fast repair", "1",
                new ArrayList<>(Arrays.asList(new byte[]{4, 5, 6}))));
        assertTrue(String.valueOf(comment), comment instanceof CommentModel);
        assertEquals(1, ((CommentModel) comment).getImages().size());
    }
}
