/*
 * Loads service-support comments through SupportServicePresenter, with a view stub that records
 * two callbacks. The presenter gets its view first, then loads the top-level comments of item "1"
 * and waits for them. It then loads the replies to comment 9 and waits again. The test checks that
 * there are at least three comments and that the first reply is comment 11.
 */
package com.lanlatix.quatanggalaxy.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanlatix.quatanggalaxy.data.comment2.CommentModel;
import com.lanlatix.quatanggalaxy.data.response.PagedResponse;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.presentation.support_service.ServiceView;
import com.lanlatix.quatanggalaxy.presentation.support_service.SupportServicePresenter;

import org.junit.Test;

/**
 * The service-support screens' comment thread through SupportServicePresenter: the comments reach
 * the view's comments callback, a comment's replies its replies callback (seed: service comments
 * 8, 9, 10 and the reply 11 to comment 9).
 */
public class ServiceSupportScreenTest extends ScreenJobTest {

    /**
     * View stub in which onLikeToggled receives the comment page and onDealsRefreshed receives the
     * reply page; all other callbacks are empty.
     */
    static class Screen implements ServiceView {
        PagedResponse<CommentModel> comments;
        PagedResponse<CommentModel> replies;

        @Override public void onLikeToggled(PagedResponse<CommentModel> page) { comments = page; }
        @Override public void onDealsRefreshed(PagedResponse<CommentModel> page) { replies = page; }
        @Override public void onDealDetailLoaded(CommentModel dealDetail, String eventCount) { }
        @Override public void onEventResult(String action, boolean success, int resultCode) { }
        @Override public void onMessage(String message) { }
        @Override public void onCommentLoaded(UserProfile warrantyInfo) { }
        @Override public void showLoading() { }
        @Override public void showError(String msg) { }
        @Override public void hideLoading() { }
        @Override public void onComplete() { }
    }

    @Test
    public void serviceCommentsThenAReplyThread() {
        Screen screen = new Screen();
        SupportServicePresenter presenter = new SupportServicePresenter(app, SupportServicePresenter.CommentType.SERVICE_SUPPORT_COMMENT);
        // The view is set before any request so that the answers have a view to reach.
        presenter.setView(screen);
        presenter.getComments("1", 0, true);
        waitFor(() -> screen.comments != null);
        // The check is at least three rather than exactly three, so comments added to the shared
        // server by other tests do not break it.
        assertTrue(screen.comments.getList().size() >= 3);
        // Asks for page 0 of the replies to comment "9", the one seed comment that has a reply.
        presenter.getChildComments("1", "9", 0, true);
        waitFor(() -> screen.replies != null);
        // The first reply must be seed comment 11.
        assertEquals("11", screen.replies.getList().get(0).getId());
    }
}
