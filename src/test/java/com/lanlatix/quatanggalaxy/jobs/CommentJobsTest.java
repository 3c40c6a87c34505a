/*
 * Checks comment threads of deals through DataRequestHandler and of service centres through
 * LocalDataInteractor against the seeded server: listing order, reply counts, admin flags, posting
 * with a picture, replying and liking. setUp signs in before building both handlers, and the
 * posting and liking tests pass USER_ID as the customer. The ids helper reduces a comment list to
 * its ids in the order received, so a whole ordering is compared in one assertion. The picture
 * helper wraps the fixed byte array as the one-picture list that the upload requests take.
 */
package com.lanlatix.quatanggalaxy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanlatix.quatanggalaxy.core.task.DataRequestHandler;
import com.lanlatix.quatanggalaxy.core.task.LocalDataInteractor;
import com.lanlatix.quatanggalaxy.data.comment2.CommentModel;
import com.lanlatix.quatanggalaxy.data.response.PagedResponse;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Comments of a deal (DataRequestHandler) and of the service centres (LocalDataInteractor). Seed:
 * deal 1 has comments 1, 2, 3 and the admin's reply 4 to comment 1; the service thread has
 * comments 8, 9, 10 and the reply 11 to comment 9. Deal 2's oldest comment 12 is the admin's own.
 */
public class CommentJobsTest extends ServerJobTest {

    /**
     * Fixed bytes sent as the content of one uploaded picture; the tests check only how many
     * images come back, not their content.
     */
    private static final byte[] PICTURE = {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0, 0, 0x10, 'J', 'F', 'I', 'F'};

    private DataRequestHandler deals;
    private LocalDataInteractor services;

    @Before
    public void setUp() {
        // Signs in first, so the handlers below are created with the session already in place.
        signIn();
        deals = new DataRequestHandler(context, null, null);
        services = new LocalDataInteractor(context, null, null);
    }

    /**
     * Keeps the list order, so an equality check on the result also checks the order the server
     * answered in.
     */
    private static List<String> ids(List<CommentModel> comments) {
        List<String> ids = new ArrayList<>();
        for (CommentModel comment : comments) {
            ids.add(comment.getId());
        }
        return ids;
    }

    /**
     * Arrays.asList on a single byte[] gives a one-element list whose element is the array itself,
     * so each upload carries exactly one picture, matching the getImages().size() of 1 checked
     * after posting.
     */
    private static ArrayList<byte[]> picture() {
        return new ArrayList<>(Arrays.asList(PICTURE));
    }

    @Test
    public void commentsOfADealNewestFirst() {
        // Deal 1's top-level comments come newest first as 3, 2, 1; the admin's reply 4 is not
        // listed but counted in comment 1's total reply, at index 2.
        List<CommentModel> comments = run(deals, new DataRequestHandler.CountRequest("1", 0, false));
        assertEquals(Arrays.asList("3", "2", "1"), ids(comments));
        assertEquals(1, comments.get(2).getTotalReply());
        assertEquals("Cuong Pham", comments.get(0).getCustomer().getFullName());
    }

    @Test
    public void anAdminsOwnCommentIsNoAdminReply() {
        // Finds comment 12 by id rather than by position, since only its membership in deal 2's
        // list is relied on.
        List<CommentModel> comments = run(deals, new DataRequestHandler.CountRequest("2", 0, false));
        CommentModel admins = comments.get(ids(comments).indexOf("12"));
        assertTrue(admins.isAdmin() && !admins.isAdminReply());
    }

    @Test
    public void repliesOfADealComment() {
        // (deal, parent comment, page): the only reply to comment 1 is the admin's 4, flagged as
        // an admin reply.
        List<CommentModel> replies = run(deals, new DataRequestHandler.ItemRequest("1", "1", 0));
        assertEquals(Arrays.asList("4"), ids(replies));
        assertTrue(replies.get(0).isAdminReply());
    }

    @Test
    public void postACommentWithAPictureAndAReplyToIt() {
        // (customer, deal, content, parent, pictures)
        CommentModel posted = run(deals, new DataRequestHandler.UploadRequest(USER_ID, "3", "Nice place", "0", picture()));
        assertEquals(1, posted.getImages().size());
        // Passing the first post's id as parent makes this a reply, where "0" above marked a
        // top-level comment; the thread then lists only the top-level post, and the reply appears
        // only under it.
        CommentModel reply = run(deals, new DataRequestHandler.UploadRequest(USER_ID, "3", "Thanks", posted.getId(), null));
        List<CommentModel> thread = run(deals, new DataRequestHandler.CountRequest("3", 0, false));
        assertEquals(Arrays.asList(posted.getId()), ids(thread));
        assertEquals("Nice place", thread.get(0).getContent());
        List<CommentModel> replies = run(deals, new DataRequestHandler.ItemRequest("3", posted.getId(), 0));
        assertEquals(Arrays.asList(reply.getId()), ids(replies));
    }

    @Test
    public void likeAndUnlikeADealComment() {
        // (comment, customer, like); comment 2 starts with one like
        assertEquals(2, ((Integer) run(deals, new DataRequestHandler.ToggleRequest("2", USER_ID, true))).intValue());
        // Comment 2 starts at one like: liking gives 2, unliking brings it back to 1.
        assertEquals(1, ((Integer) run(deals, new DataRequestHandler.ToggleRequest("2", USER_ID, false))).intValue());
    }

    @Test
    public void serviceCommentsAndTheirReplies() {
        // The service thread lists newest first; only the relative positions of the seeded 10, 9
        // and 8 are checked, not the whole list.
        PagedResponse<CommentModel> page = run(services, new LocalDataInteractor.ItemRequest("1", 0));
        List<String> ids = ids(page.getList());
        assertTrue(ids.indexOf("10") < ids.indexOf("9") && ids.indexOf("9") < ids.indexOf("8"));
        // (service, parent comment, page): reply 11 is the only child of comment 9.
        PagedResponse<CommentModel> replies = run(services, new LocalDataInteractor.SearchRequest("1", "9", 0));
        assertEquals(Arrays.asList("11"), ids(replies.getList()));
    }

    @Test
    public void postAServiceCommentWithAPicture() {
        // (customer, service, content, parent, pictures)
        CommentModel posted = run(services, new LocalDataInteractor.ShareRequest(USER_ID, "1", "Fast repair", "0", picture()));
        assertEquals(1, posted.getImages().size());
        // A comment posted just now comes first in the newest-first listing of service 1.
        PagedResponse<CommentModel> page = run(services, new LocalDataInteractor.ItemRequest("1", 0));
        assertEquals(posted.getId(), page.getList().get(0).getId());
    }

    /**
     * SortRequest takes the customer before the comment, the reverse of the deal ToggleRequest;
     * one like of comment 10 is expected to answer a count of 1.
     */
    @Test
    public void likeAServiceComment() {
        // (customer, comment, like)
        assertEquals(1, ((Integer) run(services, new LocalDataInteractor.SortRequest(USER_ID, "10", true))).intValue());
    }
}
