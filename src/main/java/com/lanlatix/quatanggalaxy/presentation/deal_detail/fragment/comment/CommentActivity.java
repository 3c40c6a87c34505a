/*
 * Shows the comment list for a deal, or for the question-and-answer board when the deal id is
 * "-1", and a reply panel that opens one comment's thread. Two adapters over one activity:
 * commentAdapter feeds the top-level list and replyAdapter the thread, and the thread is open
 * whenever parentCommentId is non-empty. Loads page by page through CommentPresenter or, on the
 * "-1" path, SupportServicePresenter, whose results come back through the listener callbacks
 * below. Sending, liking and image picking share the fields pendingBitmap, pageNum, repliedPageNum
 * and pendingReplyReload, which decide whether a loaded page is appended or replaces the list.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail.fragment.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.GiftLogger;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.common.ResultSink;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.data.comment2.CommentModel;
import com.lanlatix.quatanggalaxy.data.response.PagedResponse;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;
import com.lanlatix.quatanggalaxy.presentation.common.FadeInImageListener;
import com.lanlatix.quatanggalaxy.presentation.common.ImagePickHelper;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailMarker;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.fragment.library.LibraryPreviewActivity;
import com.lanlatix.quatanggalaxy.presentation.support_service.ServiceView;
import com.lanlatix.quatanggalaxy.presentation.support_service.SupportServicePresenter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the callbacks of both presenters and the adapters, so list results, like results and
 * row taps all return to this one activity.
 */
public class CommentActivity extends BaseActivity implements CommentListener, DealDetailMarker, ServiceView {
    /**
     * Deal whose comments are shown; "-1" switches every load, post and like to
     * SupportServicePresenter.
     */
    String dealId;
    private CommentAdapter replyAdapter;
    private LinearLayout noCommentLayout;
    private LinearLayout noNetworkLayout;
    private TextView noCommentText;
    private RecyclerView commentList;
    private View replyPanel;
    private View imagePanel;
    private View likeButton;
    private ImageView cameraButton;
    /**
     * Set when the thread header text has been cut to three lines, so a tap can restore the full
     * text.
     */
    private boolean textTruncated;
    private ImageView previewView;
    private NestedScrollView replyScroll;
    /**
     * Id of the comment whose thread is open; empty means the top-level list is showing and new
     * posts are top-level comments.
     */
    private String parentCommentId = "";
    private ImageView pictureView;
    private CommentAdapter commentAdapter;
    private TextView timeView;
    private TextView likeCountView;
    /**
     * Guards top-level paging: cleared before a page request and set again by the result or error
     * callbacks, so one scroll gesture cannot send several requests.
     */
    private boolean canLoadMore = true;
    /**
     * Number of non-empty top-level pages loaded so far, used as the next page index to request.
     */
    int pageNum = 0;
    /**
     * Same guard as canLoadMore, for the reply panel.
     */
    private boolean canLoadMoreReplies = true;
    /**
     * Image chosen in the picker, used to derive pendingImagePath in onActivityResult.
     */
    private Uri imageUri;
    private RecyclerView replyList;
    private TextView commentTextView;

    private TextView userNameView, replyView, titleView;
    private EditText commentInput;
    CommentPresenter commentPresenter;
    private DisplayImageOptions avatarOptions, imageOptions;
    private ImageLoader imageLoader;
    private ImageLoadingListener imageDisplayer;
    /**
     * Number of non-empty reply pages loaded for the open thread; reset to 0 whenever the thread
     * is closed.
     */
    private int repliedPageNum = 0;
    private ImageView avatarView, likeIcon, sendButton, removeButton;
    /**
     * Like state and count of the comment shown in the thread header, changed locally on each tap
     * before the request is sent.
     */
    private boolean liked;
    private int likeCount;
    /**
     * User id of the author of the open comment, compared with the signed-in user so that nobody
     * is prompted to mention themselves.
     */
    private long repliedCommentId;
    /**
     * Intent flags: isOpenReply opens the first loaded comment's thread once, and commentTypeFlag
     * decides whether its author is prefilled as a mention.
     */
    private boolean commentTypeFlag = false,
            isOpenReply = false;
    private ImageView backButton;
    /**
     * File path of a picked image, set either by ImagePickHelper's callback or in
     * onActivityResult, and cleared once it has been decoded.
     */
    private String pendingImagePath;
    private UserProfile currentUser;
    /**
     * Decoded image waiting to be sent with the next comment; together with the text it decides
     * whether the send button shows.
     */
    private Bitmap pendingBitmap;
    private Toolbar toolbar;
    SupportServicePresenter supportPresenter;
    private int screenWidth;
    /**
     * Set before reloading page 0 after a post, so the next page result replaces the list rather
     * than being appended, and is cleared once used.
     */
    boolean pendingReplyReload = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        Intent intent = getIntent();

        supportPresenter = new SupportServicePresenter(CommentActivity.this, SupportServicePresenter.CommentType.SERVICE_SUPPORT_COMMENT);
        supportPresenter.setView(this);

        // dealId is compared with "-1" without a null check, so the intent must carry this extra.
        dealId = intent.getStringExtra("extra_deal_id");
        currentUser = PrefsStore.loadUserData(CommentActivity.this, "cache_user_profile");

        commentTypeFlag = intent.getBooleanExtra("extra_comment_type", false);
        isOpenReply = intent.getBooleanExtra("extra_comment_reply", false);

        // The dialog stays open until a load callback or hideLoading dismisses it.
        showLoadingDialog();

        backButton = findViewById(R.id.img_back);
        replyView = findViewById(R.id.tvReply);
        avatarView = findViewById(R.id.imgUser);
        likeIcon = findViewById(R.id.imgLike);
        userNameView = findViewById(R.id.tvUserName);
        removeButton = findViewById(R.id.imgRemove);
        timeView = findViewById(R.id.tvTime);
        commentTextView = findViewById(R.id.tvComment);
        likeCountView = findViewById(R.id.tvLike);

        cameraButton = findViewById(R.id.imgCamera);
        pictureView = findViewById(R.id.imgPictureParent);

        sendButton = findViewById(R.id.imgSend);
        commentInput = findViewById(R.id.edtComment);
        imagePanel = findViewById(R.id.frImageComment);
        previewView = findViewById(R.id.imgPicture);
        likeButton = findViewById(R.id.lnLike);
        replyScroll = findViewById(R.id.replyCommentNestedScrollView);

        titleView = findViewById(R.id.tvTitleComment);
        noCommentText = findViewById(R.id.tvNoComment);
        noCommentLayout = findViewById(R.id.llNoComment);
        noNetworkLayout = findViewById(R.id.lnNoNetwork);

        // Two display configurations: a generic placeholder for comment pictures and a
        // blank-avatar placeholder for authors, both cached in memory and on disk.
        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();

        optionsBuilder.showImageOnFail(R.drawable.gg_default);
        optionsBuilder.showImageOnLoading(R.drawable.gg_default);
        optionsBuilder.showImageForEmptyUri(R.drawable.gg_default);
        optionsBuilder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.considerExifParams(true);
        imageOptions = optionsBuilder.build();

        DisplayImageOptions.Builder avatarBuilder = new DisplayImageOptions.Builder();

        avatarBuilder.showImageOnFail(R.drawable.gg_nav_ic_non_avatar);
        avatarBuilder.showImageOnLoading(R.drawable.gg_nav_ic_non_avatar);
        avatarBuilder.showImageForEmptyUri(R.drawable.gg_nav_ic_non_avatar);
        avatarBuilder.cacheOnDisk(true);
        avatarBuilder.cacheInMemory(true);
        avatarBuilder.considerExifParams(true);
        avatarOptions = avatarBuilder.build();
        imageDisplayer = new FadeInImageListener();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar = findViewById(R.id.toolBar);
        commentPresenter = new CommentPresenter(getApplicationContext(), this);
        commentList = findViewById(R.id.recyclerView);
        replyList = findViewById(R.id.recyclerViewReply);
        ImageView previousButton = findViewById(R.id.imgPrevious);
        replyPanel = findViewById(R.id.lnReply);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Stored so the thread picture can be sized to a third of the screen in onCommentAction.
        screenWidth = displayMetrics.widthPixels;

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        commentList.setLayoutManager(layoutManager);

        commentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolling can trigger paging.
                if (dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int pastVisibleItems = layoutManager.getItemCount();

                    // Child count plus first visible position reaching the adapter's item count
                    // means the last row is on screen; for example 8 visible rows starting at
                    // position 22 reach an item count of 30.
                    if (visibleItemCount + layoutManager.findFirstVisibleItemPosition() >= pastVisibleItems) {
                        AppLogger.debugGalaxyGift("load more " + parentCommentId + " " + pageNum + " " + repliedPageNum);
                        // Paging applies only while the top-level list is showing, and only when
                        // no request is pending.
                        if (TextUtils.isEmpty(parentCommentId) && canLoadMore) {
                            AppLogger.debugGalaxyGift("load more mPageNum = " + pageNum);
                            canLoadMore = false;
                            // Adds a loading row that the result or error callbacks remove again.
                            commentAdapter.addLoadMore();
                            if (dealId.equals("-1")) {
                                supportPresenter.getComments("4", pageNum, false);
                            } else {
                                commentPresenter.loadComments(dealId, pageNum, false, false);
                            }
                        }
                    }
                }
            }
        });

        replyScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // No end-of-list check here: any downward scroll of the reply panel asks for the
                // next reply page while no request is pending.
                if (scrollY > oldScrollY) {
                    AppLogger.debugGalaxyGift("CommentActivity ReplyComment: Scroll DOWN mRepliedPageNum = " + repliedPageNum);

                    if (canLoadMoreReplies) {
                        canLoadMoreReplies = false;
                        replyAdapter.addLoadMore();
                        if (dealId.equals("-1")) {
                            supportPresenter.getChildComments("4", parentCommentId, repliedPageNum, false);
                        } else {
                            commentPresenter.loadReplies(dealId, parentCommentId, repliedPageNum);
                        }
                    }
                }
            }
        });

        // The last argument tells the adapter which role it has: 0 for top-level comments, 1 for
        // replies.
        commentAdapter = new CommentAdapter(CommentActivity.this, this, new ArrayList<>(), 0);
        commentList.setAdapter(commentAdapter);

        replyList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        replyAdapter = new CommentAdapter(CommentActivity.this, this, new ArrayList<>(), 1);
        replyList.setAdapter(replyAdapter);

        // Closing the thread resets all reply paging state, so reopening any thread starts again
        // at reply page 0.
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                commentList.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                replyPanel.setVisibility(View.GONE);
                parentCommentId = "";
                canLoadMoreReplies = true;
                repliedPageNum = 0;
                replyAdapter.setComments(new ArrayList<>());
                commentInput.setText("");
                // Reuses the remove-image handler to drop any pending picture along with the
                // cleared text.
                removeButton.performClick();
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 100 matches the code that onActivityResult checks for picked
                // images.
                ImagePickHelper imagePickHelper = new ImagePickHelper(CommentActivity.this, 100, 100);
                imagePickHelper.setCallback(new ImagePickHelper.ImagePathCallback() {
                    @Override
                    public void onImagePathReady(String path) {
                        // A path arrives here when the helper writes the image to a file itself;
                        // onActivityResult then only needs to scan it.
                        pendingImagePath = path;
                    }
                });
                imagePickHelper.getDialog().show();
                hideKeyboard();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLogger.debug("GalaxyGift", "imgSend = ");

                // Sending needs a signed-in user, a local network connection and a reachable
                // server, checked in that order.
                if (currentUser == null) {
                    AppLogger.debug("GalaxyGift", "imgSend : user null");
                    showLoginRequiredDialog();
                } else {
                    if (!Utility.isNetworkConnected(CommentActivity.this)) {
                        AppLogger.debug("GalaxyGift", "imgSend : network unavailable");
                        showConnectionErrorDialog();
                    } else {
                        showLoadingDialog();
                        Utility.checkServerConnectionAsync(new ResultSink() {
                            @Override
                            public <M> void accept(M object) {
                                // The sink receives a Boolean telling whether the server answered.
                                if ((boolean) object) {
                                    String content = commentInput.getText().toString().trim();
                                    // A comment needs text or an image; either one is enough.
                                    if (!TextUtils.isEmpty(content) || pendingBitmap != null) {
                                        postComment(pendingBitmap, content);
                                        // Input, preview and camera button are reset straight
                                        // after the post is handed off, before any result arrives;
                                        // the loading dialog stays open for the result callbacks.
                                        commentInput.setText(null);
                                        pendingBitmap = null;
                                        imageUri = null;
                                        imagePanel.setVisibility(View.GONE);
                                        sendButton.setVisibility(View.INVISIBLE);
                                        cameraButton.setEnabled(true);
                                        cameraButton.setImageResource(R.drawable.ic_gg_ic_camera);

                                        previewView.setImageBitmap(null);
                                    } else {
                                        Toast.makeText(CommentActivity.this, "Content must not be empty", Toast.LENGTH_SHORT).show();
                                        dismissLoadingDialog();
                                    }
                                } else {
                                    dismissLoadingDialog();
                                    showConnectionErrorDialog();
                                }
                            }
                        });
                    }
                }

                // Runs on every tap, before the asynchronous server check has finished.
                hideKeyboard();
            }
        });

        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageUri = null;
                pendingBitmap = null;
                imagePanel.setVisibility(View.GONE);
                cameraButton.setEnabled(true);
                cameraButton.setImageResource(R.drawable.ic_gg_ic_camera);
                // The send button stays visible after removing the image only while text remains.
                String content = commentInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    sendButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString();
                // Pastes over 2000 characters are cut back; setText fires this watcher again, but
                // the second pass sees exactly 2000 characters and stops there.
                if (content.length() > 2000) {
                    commentInput.setText(content.substring(0, 2000));
                    commentInput.setSelection(commentInput.length());
                    Toast.makeText(getApplicationContext(), getString(R.string.exceeded_number_of_characters), Toast.LENGTH_SHORT).show();
                }
                String text = content.trim();
                // The send button shows while there is non-blank text or a pending image.
                if (TextUtils.isEmpty(text) && pendingBitmap == null) {
                    sendButton.setVisibility(View.INVISIBLE);
                } else {
                    sendButton.setVisibility(View.VISIBLE);
                }
            }
        });

        replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prefills the author's name as a mention unless the signed-in user wrote the
                // comment, in which case null clears the input.
                onMentionUser(currentUser == null || currentUser.getUserId() != repliedCommentId ? userNameView.getText().toString() : null);
            }
        });

        // Retry view shown by hideLoading's dialog; tapping it hides the view and checks the
        // server again when a network is present.
        noNetworkLayout.setOnClickListener(view -> {
            noNetworkLayout.setVisibility(View.GONE);
            if (AppUtils.isNetworkConnected(this)) {
                showLoadingDialog();
                Utility.checkServerConnectionAsync(new SubmitResultListener(this));
            } else {
                hideLoading();
            }
        });

        AppLogger.debugGalaxyGift("mDealId: " + dealId);
        if (dealId.equals("-1")) {
            titleView.setText(R.string.question_and_answer);
        }

        if (isOpenReply) {
            toolbar.setVisibility(View.GONE);
        }

        // First load: page pageNum, which is 0 here, fetched only after the server is reachable;
        // offline or unreachable leads to hideLoading's error dialog.
        if (AppUtils.isNetworkConnected(this)) {
            Utility.checkServerConnectionAsync(new ResultSink() {
                @Override
                public <M> void accept(M object) {
                    if ((boolean) object) {
                        if (dealId.equals("-1")) {
                            supportPresenter.getComments("4", pageNum, false);
                        } else {
                            // An empty deal id sends no request, so the loading dialog stays open.
                            if (!TextUtils.isEmpty(dealId)) {
                                commentPresenter.loadComments(dealId, pageNum, true, false);
                            }
                        }
                    } else {
                        hideLoading();
                    }
                }
            });
        } else {
            hideLoading();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        InputMethodManager manager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        // getCurrentFocus can be null when no view has focus, and the keyboard needs a window
        // token.
        if (getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

    // Cuts the comment to three lines and ends it with a highlighted "see more" tail
    private void stopLocationUpdates() {
        // Runs from commentTextView.post in onCommentAction, so the TextView has been laid out and
        // getLayout returns line data.
        if (commentTextView.getLineCount() > 3) {
            textTruncated = true;
            String[] lines = new String[3];
            for (int i = 0; i < 3; i++) {
                int lineEndIndex = commentTextView.getLayout().getLineEnd(i);
                int lineStartIndex = commentTextView.getLayout().getLineStart(i);
                lines[i] = commentTextView.getText().subSequence(lineStartIndex, lineEndIndex).toString();
            }

            String colorText = " ... " + getResources().getString(R.string.see_more);
            String strToAdd = "";
            // Makes room on the third line by removing as many characters as the tail adds; a
            // short third line only loses its line break.
            if (lines[2].length() > colorText.length()) {
                strToAdd = lines[2].substring(0, lines[2].length() - colorText.length());
            } else {
                strToAdd = lines[2].replaceAll(System.getProperty("line.separator"), "");
            }
            strToAdd += colorText;

            strToAdd = lines[0] + lines[1] + strToAdd;

            // Skips the five characters of " ... " so only the see-more word is coloured and bold:
            // a 60-character result with a 13-character tail starts the span at 60 - 13 + 5 = 52.
            int lengths = strToAdd.length() - colorText.length() + 5;
            Spannable spannable = new SpannableString(strToAdd);
            if (lengths >= 0) {
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorIndicatorCircle)), lengths, strToAdd.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new StyleSpan(Typeface.BOLD), lengths, strToAdd.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            commentTextView.setText(spannable, TextView.BufferType.SPANNABLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open thread with the same reset as the previous button, and only
        // otherwise leaves the activity.
        if (replyPanel.getVisibility() == View.VISIBLE) {
            commentList.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
            replyPanel.setVisibility(View.GONE);
            parentCommentId = "";
            canLoadMoreReplies = true;
            repliedPageNum = 0;
            replyAdapter.setComments(new ArrayList<>());
            // Refreshes the top-level rows, whose like or reply counts may have changed while the
            // thread was open.
            commentAdapter.notifyDataSetChanged();
            commentInput.setText("");
            removeButton.performClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.debugGalaxyGift("onActivityResult on DealDetail: resultCode = " + resultCode + " ,requestCode = " + requestCode);
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                // No path yet means the picker returned content: a Uri, or for a camera thumbnail
                // a Bitmap in the "data" extra, which is first stored in the media store to get a
                // Uri.
                if (pendingImagePath == null) {
                    imageUri = data.getData();
                    if (imageUri == null) {
                        Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
                        imageUri = Utility.insertBitmapToMediaStore(getApplicationContext(), imageBitmap);
                    }
                    pendingImagePath = Utility.getFilePath(getApplicationContext(), imageUri);
                } else {
                    // A path set by the helper callback points to a new file, which is scanned so
                    // the media store lists it.
                    Utility.scanMediaFile(this, pendingImagePath);
                }

                if (pendingImagePath == null) {
                    return;
                }

                AppLogger.debugGalaxyGift("imagePath = " + pendingImagePath);

                Bitmap bitmap = Utility.decodeFileWithOrientation(pendingImagePath);
                // Cleared before anything else so the next pick cannot reuse this path.
                pendingImagePath = null;

                if(bitmap==null){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CommentActivity.this,
                                    "Can not get this picture", Toast.LENGTH_SHORT
                            ).show();
                        }
                    });
                    return;
                }

                imagePanel.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.VISIBLE);

                pendingBitmap = bitmap;
                AppLogger.debug("GalaxyGift", "set image ");
                previewView.setImageBitmap(pendingBitmap);
                // The camera button stays disabled until the image is removed or sent, so a
                // comment carries at most one image.
                cameraButton.setEnabled(false);
                cameraButton.setImageResource(R.drawable.ic_gg_ic_camera_inactive);
            } else {
                pendingImagePath = null;
            }
        } else if (resultCode == 7 && requestCode == 7) {
            CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(this);
            dialogBuilder.setTitle(R.string.registration_success);
            dialogBuilder.setMessage(R.string.samsung_will_check_information_and_contact_you_if_you_qualified_for_a_gift);
            dialogBuilder.setRightButton(R.string.close, null);
            dialogBuilder.create().show();
        }
    }

    @Override
    public void onLikeToggled(PagedResponse<CommentModel> object) {
        AppLogger.debugGalaxyGift("  BaseActivity: onLikeToggled");
        dismissLoadingDialog();
        commentAdapter.removeLoadMore();

        if (object == null || object.getList() == null ||
                object.getList().size() == 0) {
            if (pageNum == 0) {
                commentList.setVisibility(View.GONE);
                noCommentText.setText(R.string.no_comment);
                noCommentLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Paging is re-enabled only by a full page of 15; a shorter page is taken as the last,
            // so scrolling stops requesting more.
            if (object.getList().size() == 15) {
                canLoadMore = true;
            }
            noCommentLayout.setVisibility(View.GONE);
            commentList.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
            replyPanel.setVisibility(View.GONE);

            // The page counter advances only when items arrived, and a reload of page 0 after a
            // post only when nothing was loaded before.
            if (!pendingReplyReload || pageNum == 0) {
                pageNum++;
            }
            if (pendingReplyReload) {
                commentAdapter.addComments(object.getList(), true);
                pendingReplyReload = false;
            } else {
                commentAdapter.addComments(object.getList(), false);
            }
        }
    }


    @Override
    public void onLikeToggled(CommentModel comment) {
        // Liking a list row needs a signed-in user.
        if (currentUser == null) {
            showLoginRequiredDialog();
            return;
        }
        if (dealId.equals("-1")) {
            // On the support path, the like toggle goes through likeComment with the requested
            // new state.
            supportPresenter.likeComment(String.valueOf(currentUser.getUserId()), comment.getId(), !comment.isLiked());
        } else {
            // Asks for the opposite of the row's current state; no view changes here, as the
            // adapters are updated in onLikeCountUpdated or onEventResult.
            commentPresenter.toggleLike(comment.getId(), String.valueOf(currentUser.getUserId()), !comment.isLiked());
        }
    }

    @Override
    public void onDealDetailLoaded(CommentModel comment, String parentId) {
        AppLogger.debugGalaxyGift("renderPushComment " + parentId);
        if (comment != null) {
            // Scrolls both lists to the top, where the reloaded page 0 appears.
            commentList.scrollToPosition(0);
            replyScroll.scrollTo(0, 0);
        }
        if (TextUtils.isEmpty(parentId)) {
            // comment
            pendingReplyReload = true;
            supportPresenter.getComments("4", 0, false);
        } else if (parentId.equals(parentCommentId)) {
            // reply
            pendingReplyReload = true;
            supportPresenter.getChildComments("4", parentId, 0, false);
        }
    }

    @Override
    public void onCommentAction(CommentModel comment, String parentId, boolean isReply) {
        // Opens the reply panel for a comment: fills the header from the comment and loads its
        // first reply page, whose callback closes this dialog.
        showLoadingDialog();

        AppLogger.debugGalaxyGift("openRepliedComment " + isReply);

        UserProfile customer = comment.getCustomer();
        // A thread cannot be opened without an author; the loading dialog shown above is closed.
        if (customer == null) {
            dismissLoadingDialog();
            return;
        }

        // Stores the author's user id, not the comment's id, for the self-mention check.
        repliedCommentId = customer.getUserId();
        if (isReply) {
            onMentionUser(currentUser == null || currentUser.getUserId() != repliedCommentId ? customer.getFullNameOrEmpty() : null);
        }

        parentCommentId = parentId;
        toolbar.setVisibility(View.GONE);
        replyPanel.setVisibility(View.VISIBLE);
        commentList.setVisibility(View.GONE);

        imageLoader.displayImage(customer.getAvatar(), avatarView, avatarOptions, imageDisplayer);
        userNameView.setText(AppUtils.normalizeName(userNameView.getContext(),customer.getFullNameOrEmpty()));
        timeView.setText(AppUtils.formatMillis(comment.getCreateTime(), "dd/MM/yyyy, H:mm"));

        if (comment.getImages() != null && comment.getImages().size() > 0) {
            if (screenWidth > 0) {
                // Sizes the picture to a third of the screen width, for example 360 pixels on a
                // 1080-pixel screen; a zero width keeps the layout's size.
                pictureView.getLayoutParams().width = screenWidth / 3;
            }
            imageLoader.displayImage(comment.getImages().get(0), pictureView, imageOptions, imageDisplayer);
            pictureView.setVisibility(View.VISIBLE);
        } else {
            pictureView.setVisibility(View.GONE);
        }

        String commentContent = comment.getContent();
        if (!TextUtils.isEmpty(commentContent)) {
            commentContent = commentContent.trim();
        }
        // Copied into an effectively final local so the click listener below can restore the
        // untruncated text.
        String finalCommentContent = commentContent;

        if (TextUtils.isEmpty(commentContent)) {
            commentTextView.setVisibility(View.GONE);
        } else {
            commentTextView.setVisibility(View.VISIBLE);
            commentTextView.setText(commentContent);

            commentTextView.post(new Runnable() {
                @Override
                public void run() {
                    stopLocationUpdates();
                }
            });
            commentTextView.setVisibility(View.VISIBLE);
        }

        commentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a cut text expands; tapping the full text does nothing.
                if (textTruncated)
                {
                    textTruncated = false;
                    commentTextView.setText(finalCommentContent);
                }
            }
        });

        likeCount = comment.getLikeCount();
        // Counts of 1000 or more are shown in thousands with integer division, so 1534 becomes 1
        // in the body_k string.
        if (comment.getLikeCount() >= 1000) {
            likeCountView.setText(getResources().getString(
                                       R.string.body_k,
                                    String.valueOf(comment.getLikeCount()/1000)
                    )
            );
        } else {
            likeCountView.setText(String.valueOf(comment.getLikeCount()));
        }

        liked = comment.isLiked();
        if (currentUser != null) {
            // Without a signed-in user the like icon keeps its layout default.
            likeIcon.setImageResource(comment.isLiked() ? R.drawable.ic_gg_detail_ic_liked : R.drawable.ic_gg_detail_ic_like);
        }

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentUser == null) {
                    showLoginRequiredDialog();
                } else {
                    // Flips the local state and count first, then sends the new state, so the
                    // header changes without waiting for the server.
                    if (liked) {
                        liked = false;
                        likeCount--;
                    } else {
                        liked = true;
                        likeCount++;
                    }

                    if (dealId.equals("-1")) {
                        supportPresenter.likeComment(String.valueOf(currentUser.getUserId()), comment.getId(), liked);
                    } else {
                        commentPresenter.toggleLike(comment.getId(), String.valueOf(currentUser.getUserId()), liked);
                    }

                    // Mirrors the change onto the matching row of the top-level list, whose id is
                    // the thread's parent id.
                    commentAdapter.updateCommentState(parentId, liked, likeCount);
                    likeIcon.setImageResource(liked ? R.drawable.ic_gg_detail_ic_liked : R.drawable.ic_gg_detail_ic_like);

                    if (likeCount >= 1000) {
                        likeCountView.setText(getResources().getString(
                                R.string.body_k,
                                String.valueOf(likeCount / 1000)));
                    } else {
                        likeCountView.setText(String.valueOf(likeCount));
                    }
                }
            }
        });

        pictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommentActivity.this, LibraryPreviewActivity.class);
                intent.putStringArrayListExtra("extra_list_url", comment.getImages());
                // Position -1 is passed to the preview screen along with every image URL of the
                // comment.
                intent.putExtra("image_position_key", -1);
                startActivity(intent);
            }
        });

        // repliedPageNum is 0 here unless the previous thread was left without a reset.
        if (dealId.equals("-1")) {
            supportPresenter.getChildComments("4", parentCommentId, repliedPageNum, false);
        } else {
            commentPresenter.loadReplies(dealId, parentCommentId, repliedPageNum);
        }
    }

    @Override
    public void onCommentPosted(String parentId, CommentModel comment) {
        AppLogger.debugGalaxyGift("renderPushComment " + parentId);
        commentList.scrollToPosition(0);
        replyScroll.scrollTo(0, 0);

        if (TextUtils.isEmpty(parentId)) {
            // comment
            commentPresenter.loadComments(dealId, 0, true, false);
        } else if (parentId.equals(parentCommentId)) {
            // reply
            pendingReplyReload = true;
            commentPresenter.loadReplies(dealId, parentCommentId, 0);
        }
    }


    @Override
    public void onMentionUser(String userName) {
        commentInput.requestFocus();
        if (!TextUtils.isEmpty(userName)) {
            commentInput.setText(userName + ": ");
        } else {
            commentInput.setText("");
        }

        commentInput.setSelection(commentInput.getText().length());
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

    }

    @Override
    public void onRepliesLoaded(List<CommentModel> objects) {
        AppLogger.debugGalaxyGift("CommentActivity : renderRepliedComments");
        dismissLoadingDialog();
        replyAdapter.removeLoadMore();

        if (objects == null) {
            hideLoading();
        } else {
            // Set again even for an empty page, so the next downward scroll asks for the same page
            // index once more.
            canLoadMoreReplies = true;
            if (!objects.isEmpty()) {
                // A reload after a post replaces the thread and adds one to the parent row's reply
                // count; otherwise the first page replaces the list and later pages are appended.
                if (pendingReplyReload) {
                    replyAdapter.addComments(objects, true);
                    pendingReplyReload = false;
                    commentAdapter.incrementReplyCount(parentCommentId);
                } else if (repliedPageNum > 0) {
                    replyAdapter.addComments(objects, false);
                } else {
                    replyAdapter.addComments(objects, true);
                }
                // Counts only non-empty pages, so an empty result does not move the next request
                // forward.
                repliedPageNum++;
            }
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void hideLoading() {
        commentAdapter.removeLoadMore();
        replyAdapter.removeLoadMore();

        dismissLoadingDialog();
        CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(CommentActivity.this);
        dialogBuilder.setTitle(R.string.notice);
        dialogBuilder.setMessage(R.string.connection_error_for_getting_deal);
        // Paging is re-enabled only when the dialog is closed; the retry view appears when no
        // top-level page has loaded and no thread is open.
        dialogBuilder.setRightButton(R.string.close, v -> {
            canLoadMore = true;
            canLoadMoreReplies = true;
            if (pageNum == 0 && replyPanel.getVisibility() == View.GONE){
                showView(noNetworkLayout);
            }
        });
        dialogBuilder.create().show();
    }

    @Override
    public void onCommentsLoaded(List<CommentModel> comments, boolean isRefresh) {
        AppLogger.debugGalaxyGift("CommentActivity : renderComments => isOpenReply = " + isOpenReply);
        dismissLoadingDialog();
        commentAdapter.removeLoadMore();
        if (comments != null) {
            canLoadMore = true;

            commentAdapter.addComments(comments, isRefresh);

            // When the intent asked for a reply view, the first comment's thread is opened
            // directly, with a prefilled mention only when commentTypeFlag is set.
            if (isOpenReply && !comments.isEmpty()) {
                if (commentTypeFlag) {
                    onCommentAction(comments.get(0), comments.get(0).getId(), true);
                } else {
                    onCommentAction(comments.get(0), comments.get(0).getId(), false);
                }
            } else if (comments.isEmpty()) {
                if (pageNum == 0) {
                    commentList.setVisibility(View.GONE);
                    noCommentText.setText(R.string.be_the_first_to_leave_a_comment);
                    noCommentLayout.setVisibility(View.VISIBLE);
                }
            } else {
                commentList.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                replyPanel.setVisibility(View.GONE);
                noCommentLayout.setVisibility(View.GONE);
            }

            // Cleared after the first result so later pages never reopen a thread.
            isOpenReply = false;
            // pageNum counts only non-empty pages, so the next request asks for the following
            // page. A refresh of page 0 after a post adds to the pages already loaded, so it
            // counts only when nothing was loaded before.
            if (!comments.isEmpty() && (!isRefresh || pageNum == 0)) {
                pageNum++;
            }
        } else {
            hideLoading();
        }
    }

    @Override
    public void onDealsRefreshed(PagedResponse<CommentModel> object) {
        AppLogger.debugGalaxyGift("CommentActivity : renderRepliedComments");
        dismissLoadingDialog();
        replyAdapter.removeLoadMore();
        canLoadMoreReplies = true;

        if (object != null) {
            List<CommentModel> comments = object.getList();
            if (comments != null && !comments.isEmpty()) {
                if (pendingReplyReload) {
                    replyAdapter.addComments(comments, true);
                    pendingReplyReload = false;
                    commentAdapter.incrementReplyCount(parentCommentId);
                } else if (repliedPageNum > 0) {
                    replyAdapter.addComments(comments, false);
                } else {
                    replyAdapter.addComments(comments, true);
                }
                repliedPageNum++;
            }
        }
    }

    @Override
    public void onCommentLoaded(UserProfile userProfile) {

    }

    @Override
    public void onPostError(int error, Throwable throwable) {
        if (error == 0) {
            dismissLoadingDialog();
            showConnectionErrorDialog();
        }
    }

    @Override
    public void showError(String message) {
        canLoadMoreReplies = true;
        replyAdapter.removeLoadMore();
        dismissLoadingDialog();
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onLikeCountUpdated(String key, boolean success, int likeCount) {
        AppLogger.debugGalaxyGift("renderLikeComment");
        CommentAdapter commentAdapter = replyPanel.getVisibility() == View.GONE ? this.commentAdapter : replyAdapter;
        commentAdapter.updateCommentState(key, success, likeCount);
    }

    @Override
    public void onEventResult(String key, boolean success, int likeCount) {
        CommentAdapter commentAdapter = replyPanel.getVisibility() == View.GONE ? this.commentAdapter : replyAdapter;
        commentAdapter.updateCommentState(key, success, likeCount);
    }

    /**
     * Sends a comment, or a reply when parentCommentId is non-empty; the caller must ensure
     * currentUser is set.
     */
    public void postComment(Bitmap bitmap, String content) {
        if (bitmap != null) {
            AppLogger.debugGalaxyGift("comment with image");
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    if (getApplicationContext() instanceof BaseActivity) {
                        ((BaseActivity) getApplicationContext()).showLoadingDialog();
                    }
                }

                @Override
                protected Boolean doInBackground(Void... voids) {
                    // The picture is compressed to JPEG at quality 100 and sent as a
                    // single-element byte-array list, off the main thread; the presenter call is
                    // made from that background thread too.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    ArrayList<byte[]> imagesArrayList = new ArrayList<>();
                    imagesArrayList.add(baos.toByteArray());

                    if (dealId.equals("-1")) {
                        supportPresenter.pushComment(String.valueOf(currentUser.getUserId()), "4", content, parentCommentId, imagesArrayList);
                    } else {
                        commentPresenter.submitComment(String.valueOf(currentUser.getUserId()), dealId, content, parentCommentId, imagesArrayList);
                    }

                    return true;
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    super.onPostExecute(aBoolean);
                    if (!aBoolean) {
                        Activity activity = CommentActivity.this;
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).dismissLoadingDialog();
                        }
                    }
                }
            }.execute();
        } else {
            // Without an image the presenter is called straight away on the caller's thread, with
            // a null image list.
            if (getApplicationContext() instanceof BaseActivity) {
                ((BaseActivity) getApplicationContext()).showLoadingDialog();
            }
            if (dealId.equals("-1")) {
                supportPresenter.pushComment(String.valueOf(currentUser.getUserId()), "4", content, parentCommentId, null);
            } else {
                commentPresenter.submitComment(String.valueOf(currentUser.getUserId()), dealId, content, parentCommentId, null);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        GiftLogger.logInfoWithValue("onStart", AppUtils.isNetworkConnected(activityContext)+ " ok");
        // When offline, closes any loading dialog still open, since loading requires a network.
        if (!AppUtils.isNetworkConnected(activityContext)) {
            dismissLoadingDialog();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Logs the running flag inherited from BaseActivity when the activity stops.
        GiftLogger.logWarningWithValue("onStop", isRunning+ "");
    }
}
