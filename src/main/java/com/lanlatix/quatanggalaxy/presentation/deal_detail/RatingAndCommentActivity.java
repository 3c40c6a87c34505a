/*
 * Collects a star rating and a comment for a deal and sends them when the complete button is
 * pressed. The click goes to SubmitClickListener and then to SubmitResultListener. Both read and
 * set this activity's package-level fields, and the second calls CommentPostPresenter for the
 * rating and CommentPresenter for the comment. The isRatingDone and isCommentDone flags let the
 * two answers arrive in either order: whichever arrives second closes the screen on success or
 * shows the network dialog on error.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.data.comment2.CommentModel;
import com.lanlatix.quatanggalaxy.data.model.RatingInfo;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;
import com.lanlatix.quatanggalaxy.presentation.common.CustomRatingBar;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.fragment.comment.CommentListener;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.fragment.comment.CommentPresenter;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.post.CommentPostPresenter;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.post.PostCallback;

import java.util.List;

public class RatingAndCommentActivity extends BaseActivity implements PostCallback, CommentListener {
    private LinearLayout completeLayout;

    CustomRatingBar ratingBar;
    private EditText commentInput;
    /**
     * Trimmed comment text, kept current by the text watcher and read when submitting. It stays
     * null until the user types.
     */
    String commentText;
    CommentPostPresenter ratingPresenter;
    CommentPresenter commentPresenter;
    /**
     * Set only by a change to the rating bar. With no change and no comment, submit just closes
     * the screen.
     */
    boolean isRatingChanged = false;
    /**
     * Each done flag is set by its matching callback, on success or on error, or in advance by
     * SubmitResultListener when that part is not sent.
     */
    boolean isRatingDone = false;
    boolean isCommentDone = false;
    private Dialog noNetworkDialog;

    /**
     * Returns early while the dialog is still showing, so repeated failures do not stack dialogs.
     */
    final void showNoNetworkDialog() {
        AppLogger.debugGalaxyGift("RatingAndCommentActivity => showNoNetworkDialog");
        if (noNetworkDialog != null && noNetworkDialog.isShowing()) {
            return;
        }
        CustomDialogBuilder builder = new CustomDialogBuilder(activityContext);
        builder.setTitle(R.string.notice);
        builder.setMessage(R.string.connection_error_for_getting_deal);
        builder.setRightButton(R.string.close, null);
        noNetworkDialog = builder.create();
        noNetworkDialog.show();
    }

    @Override
    public void onScore(double value) {
        AppLogger.debugGalaxyGift("RatingAndCommentActivity => renderRate");
        isRatingDone = true;
        if (isCommentDone) {
            dismissLoadingDialog();
            finish();
        }
    }

    @Override
    public void onPostError(int type, Throwable error) {
        AppLogger.debugGalaxyGift("RatingAndCommentActivity => handleError e = " + error);
        isCommentDone = true;
        if (isRatingDone) {
            dismissLoadingDialog();
            showNoNetworkDialog();
        }
    }

    @Override
    public void onResult(RatingInfo ratingInfo) {

    }

    @Override
    public void onLikeToggled(CommentModel item) {

    }

    @Override
    public void onCommentAction(CommentModel item, String action, boolean isParent) {

    }

    @Override
    public void onCommentPosted(String commentId, CommentModel model) {
        AppLogger.debugGalaxyGift("RatingAndCommentActivity => renderPushComment");
        isCommentDone = true;
        if (isRatingDone) {
            dismissLoadingDialog();
            finish();
        }
    }

    @Override
    public void onCommentsLoaded(List<CommentModel> comments, boolean isLoadMore) {

    }

    @Override
    public void onCount(int count) {

    }

    @Override
    public void onLikeCountUpdated(String commentId, boolean isLiked, int likeCount) {

    }

    @Override
    public void onMentionUser(String mentionUserName) {

    }

    @Override
    public void onError(Throwable error) {
        AppLogger.debugGalaxyGift("RatingAndCommentActivity => handleError e = " + error);
        isRatingDone = true;
        if (isCommentDone) {
            dismissLoadingDialog();
            showNoNetworkDialog();
        }
    }

    @Override
    public void onRepliesLoaded(List<CommentModel> replies) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_and_comment);
        Intent intent = getIntent();
        String dealId = intent.getStringExtra("extra_deal_id");
        UserProfile profile = PrefsStore.loadUserData(this, "cache_user_profile");
        ratingPresenter = new CommentPostPresenter(this, this);
        commentPresenter = new CommentPresenter(this, this);
        completeLayout = (LinearLayout) findViewById(R.id.llComplete);
        ratingBar = (CustomRatingBar) findViewById(R.id.ratingBar);
        commentInput = (EditText) findViewById(R.id.edtComment);

        // The deal id and profile may be null here; SubmitClickListener checks them on each click.
        completeLayout.setOnClickListener(new SubmitClickListener(this, dealId, profile));

        isRatingChanged = false;
        // Zero is set before the listener is attached, so it neither triggers the clamp to 1 nor
        // counts as a change.
        ratingBar.setRating(0);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Any value below one is pushed back to one, so a changed rating is at least 1.
                if (rating < 1) {
                    ratingBar.setRating(1);
                }
                isRatingChanged = true;
            }
        });
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                commentText = (s.toString()).trim();
                if (commentText.length() > 2000) {
                    commentInput.setText(commentText.substring(0, 2000));
                    commentInput.setSelection(commentInput.length());
                    Toast.makeText(getApplicationContext(), getString(R.string.exceeded_number_of_characters), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
