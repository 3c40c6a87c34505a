/*
 * Exercises a signed-in user's actions on deal pages: liking, bookmarking and rating a deal from
 * its banner, and on the comment screen liking, posting with a gallery picture, replying, the
 * empty state and loading older comments after a post. Each action ends in a wait on the text the
 * screen shows once the server has answered, and rows are read through holder() by adapter
 * position, so position 0 is the newest comment and the last position the oldest. One test first
 * posts 20 comments straight through the request handler to build a deal with more than one page.
 */
package com.lanlatix.quatanggalaxy.dealscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.core.task.DataRequestHandler;
import com.lanlatix.quatanggalaxy.core.task.RequestObserver;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.fragment.comment.CommentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Comments on a deal (list, like, reply, a post with a picture); like, bookmark and rate a deal. */
public class CommentsTest extends DealScreens {

    /**
     * Uses the banner of deal 7's page, where like, bookmark and rating controls sit together.
     */
    @Test
    public void likeBookmarkAndRateADeal() {
        signIn();
        View banner = page(openDeal("7")).getView().findViewById(R.id.frame_banner);
        // the user's like, bookmark and rating of the deal have come
        android.widget.ImageView like = banner.findViewById(R.id.imgLike);
        // The like icon gets a drawable from a resource only once the user's state for the deal
        // has come, so the taps wait for that first.
        waitFor(() -> like.getDrawable() != null && shadowOf(like.getDrawable()).getCreatedFromResId() != -1);

        banner.findViewById(R.id.lnLike).performClick();
        // After the tap the like count shows 1, so the deal starts with no likes from this user.
        waitFor(() -> "1".equals(text(banner, R.id.tvLike)));

        banner.findViewById(R.id.imgBookMark).performClick();
        // The bookmark's answer is shown as a toast, whose latest text is polled.
        waitFor(() -> app.getString(R.string.offer_marked).equals(ShadowToast.getTextOfLatestToast()));

        banner.findViewById(R.id.lnRate).performClick();
        // The rating control opens a dialog; a rating of 4 sent from it shows on the banner as
        // 4.0.
        android.app.Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(4);
        rating.findViewById(R.id.tvSendNow).performClick();
        waitFor(() -> "4.0".equals(text(banner, R.id.textRate)));
    }

    @Test
    public void listLikeReplyAndPostWithAPicture() throws Exception {
        signIn();
        // Deal 2's page previews a comment; the full list is opened only once the preview shows
        // text.
        View preview = page(openDeal("2")).getView().findViewById(R.id.frame_comment);
        waitFor(() -> text(preview, R.id.commentContent).length() > 0);
        preview.findViewById(R.id.view_all_comment).performClick();
        Intent all = next();
        assertEquals(CommentActivity.class.getName(), all.getComponent().getClassName());
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, all).setup().get();
        RecyclerView list = comments.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The row count before the post, so the new comment can be found as exactly one more row.
        int shown = list.getAdapter().getItemCount();

        // like the newest comment
        RecyclerView.ViewHolder newest = holder(list.getAdapter(), 0);
        String likes = text(newest.itemView, R.id.tvLike);
        newest.itemView.findViewById(R.id.lnLike).performClick();
        // The like count goes up by one at once, with no wait: for example 3 becomes 4.
        assertEquals(String.valueOf(Integer.parseInt(likes) + 1), text(newest.itemView, R.id.tvLike));

        // a comment with a picture from the gallery
        File picture = new File(app.getCacheDir(), "receipt.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The camera icon opens a dialog whose gallery row starts an intent; the result is then
        // handed back with the file URI as if a picture had been picked.
        comments.findViewById(R.id.imgCamera).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lnGallery).performClick();
        Intent gallery = next();
        shadowOf(comments).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ((EditText) comments.findViewById(R.id.edtComment)).setText("My receipt");
        comments.findViewById(R.id.imgSend).performClick();
        // The new comment comes first in the list with its text, and the count grows by exactly
        // one.
        waitFor(() -> list.getAdapter().getItemCount() == shown + 1
                && "My receipt".equals(text(holder(list.getAdapter(), 0).itemView, R.id.tvComment)));
        assertEquals(View.VISIBLE, holder(list.getAdapter(), 0).itemView.findViewById(R.id.rlPicture).getVisibility());
        // the list's rows, with a picture or a reply's small avatar, are as wide as the list
        assertTrue(list.getWidth() > 0);
        // The new row, which holds a picture, is as wide as the list itself.
        assertEquals(list.getWidth(), list.findViewHolderForAdapterPosition(0).itemView.getWidth());

        // reply to it
        holder(list.getAdapter(), 0).itemView.findViewById(R.id.tvReply).performClick();
        RecyclerView replies = comments.findViewById(R.id.recyclerViewReply);
        ((EditText) comments.findViewById(R.id.edtComment)).setText("Thanks");
        comments.findViewById(R.id.imgSend).performClick();
        // The reply is the last row of the reply list, and the thread's panel is visible.
        waitFor(() -> replies.getAdapter().getItemCount() > 0
                && text(holder(replies.getAdapter(), replies.getAdapter().getItemCount() - 1).itemView, R.id.tvComment).contains("Thanks"));
        assertTrue(comments.findViewById(R.id.lnReply).getVisibility() == View.VISIBLE);
        assertEquals(replies.getWidth(), replies.findViewHolderForAdapterPosition(replies.getAdapter().getItemCount() - 1).itemView.getWidth());
    }

    /**
     * Deal 23 has no comments; opening straight into the thread must still reach the empty state
     * and its text.
     */
    @Test
    public void aThreadOpenedOnADealWithoutCommentsShowsTheEmptyList() {
        signIn();
        // as the deal page's "view more" opens the screen, straight into the newest thread
        Intent intent = new Intent(app, CommentActivity.class)
                .putExtra("extra_deal_id", "23").putExtra("extra_comment_reply", true);
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        waitFor(() -> comments.findViewById(R.id.llNoComment).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.be_the_first_to_leave_a_comment), text(comments.getWindow().getDecorView(), R.id.tvNoComment));
    }

    /**
     * Posts Comment 1 to Comment 20 on deal 19 one by one, waiting for each so they keep that
     * order; the first page then holds the newest 15, Comment 20 down to Comment 6.
     */
    @Test
    public void afterAPostTheNextPageStillComes() {
        signIn();
        // 20 comments: a first page of 15 and five older ones
        for (int i = 1; i <= 20; i++) {
            // A fresh flag for each post, so each wait ends on its own comment.
            boolean[] posted = {false};
            new DataRequestHandler(app, null, null).execute(new DataRequestHandler.UploadRequest("1", "19", "Comment " + i, "0", null),
                    new RequestObserver<Object>() {
                        @Override
                        public void onNext(Object comment) {
                            posted[0] = true;
                        }
                    });
            waitFor(() -> posted[0]);
        }
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class,
                new Intent(app, CommentActivity.class).putExtra("extra_deal_id", "19")).setup().get();
        RecyclerView list = comments.findViewById(R.id.recyclerView);
        // The screen loads only the first page of 15 of the 20 comments.
        waitFor(() -> list.getAdapter().getItemCount() == 15);

        ((EditText) comments.findViewById(R.id.edtComment)).setText("Comment 21");
        comments.findViewById(R.id.imgSend).performClick();
        // Posting Comment 21 adds it to the top, giving 16 rows.
        waitFor(() -> list.getAdapter().getItemCount() == 16);

        // scrolled to the end, the list loads the older comments
        list.scrollBy(0, 100000);
        // The five older comments, Comment 5 down to Comment 1, follow, so the oldest sits at
        // position 20.
        waitFor(() -> list.getAdapter().getItemCount() >= 21
                && "Comment 1".equals(text(holder(list.getAdapter(), 20).itemView, R.id.tvComment)));
        // Exactly 21 rows means each comment shows once, even though the post changed the count on
        // the server.
        assertEquals(21, list.getAdapter().getItemCount());
    }
}
