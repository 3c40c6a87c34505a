/*
 * Shared base for support-service screens: on creation it builds a SupportServicePresenter for
 * service-support comments, registers itself as the presenter's view and requests warranty status.
 * Most content callbacks do nothing here, which leaves them for subclasses to override. The
 * loading hooks map onto the inherited loading dialog in an unexpected way: showLoading dismisses
 * it, hideLoading dismisses it and raises a retry connection-error dialog, and onComplete shows
 * it. Error dialogs and connection dialogs share the dialogShowing flag, so only one of them is
 * raised until a button resets the flag.
 */
package com.lanlatix.quatanggalaxy.presentation.support_service;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.data.comment2.CommentModel;
import com.lanlatix.quatanggalaxy.data.response.PagedResponse;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;
import com.lanlatix.quatanggalaxy.presentation.user.login.UserLoginActivity;

/**
 * Base activity for support service screens; shows the login and error dialogs.
 */
public class BaseServiceActivity extends BaseActivity implements ServiceView {

    /**
     * Guards against stacking error dialogs: set when one is shown, and cleared when a dialog
     * button runs dismissListener.
     */
    private boolean dialogShowing = false;
    protected SupportServicePresenter presenter;
    protected String serviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new presenter is built on every onCreate, including after recreation, and the view is
        // registered before loadWarrantyStatus is called.
        this.presenter = new SupportServicePresenter(this, SupportServicePresenter.CommentType.SERVICE_SUPPORT_COMMENT);
        presenter.setView(this);
        presenter.loadWarrantyStatus(this);
    }

    @Override
    public void showLoginRequiredDialog() {
        // A finishing activity has no live window for a dialog, so the request is dropped.
        if (isFinishing()) {
            return;
        }
        CustomDialogBuilder builder = new CustomDialogBuilder(this);
        builder.setTitle(R.string.notice);
        builder.setMessage(R.string.please_log_in_to_access);
        builder.setLeftButton(R.string.log_in, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BaseServiceActivity.this, UserLoginActivity.class);
                AppUtils.startActivitySafely(BaseServiceActivity.this, intent);
            }
        });
        builder.setRightButton(R.string.close, null);
        builder.create().show();
    }

    @Override
    public void onLikeToggled(PagedResponse<CommentModel> pagedResponse) {
    }

    @Override
    public void onDealDetailLoaded(CommentModel dealDetail, String eventCountPrefEdit) {
    }

    @Override
    public void onEventResult(String action, boolean success, int resultCode) {
    }

    @Override
    public void onDealsRefreshed(PagedResponse<CommentModel> response) {
    }

    @Override
    public void onMessage(String message) {
    }

    /**
     * Despite its name, this only returns the application context, which outlives the activity;
     * nothing is stopped here.
     */
    public Context stopLocationUpdates() {
        return getApplicationContext();
    }

    @Override
    public void showLoading() {
        // Showing progress is handled by dismissing the inherited loading dialog, not by showing
        // one.
        dismissLoadingDialog();
    }

    @Override
    public void hideLoading() {
        showLoading();
        if (!dialogShowing) {
            // This dialog is raised at most once until a dialog button runs dismissListener; the
            // retry dialog is given dismissListener as its callback.
            showConnectionErrorDialogWithRetry(dismissListener);
            dialogShowing = true;
        }
    }

    private View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dialogShowing = false;
        }
    };

    @Override
    public void showError(String message) {
        showLoading();
        // This check runs after the loading dialog is dismissed, so a second error while a dialog
        // is up only hides the loading indicator.
        if (dialogShowing || isFinishing()) {
            return;
        }
        // The flag is set before the dialog is built; the empty-message branch shows nothing and
        // resets it.
        dialogShowing = true;
        Dialog dialog = null;
        // A null message falls back to the connection-error string with a Close button, while an
        // empty string shows no dialog at all.
        if (message == null) {
            CustomDialogBuilder builder = new CustomDialogBuilder(this);
            String dialogMsg = getString(R.string.connection_error_for_getting_deal);
            builder.setTitle(R.string.notice);
            builder.setMessage(dialogMsg);
            builder.setRightButton(R.string.close, dismissListener);
            dialog = builder.create();
        } else {
            if (TextUtils.isEmpty(message)) {
                dialogShowing = false;
                return;
            }
            CustomDialogBuilder builder = new CustomDialogBuilder(this);
            builder.setTitle(R.string.notice);
            builder.setMessage(message);
            // Example: if the text equals the connection_error_for_getting_deal string, the button
            // reads Close, as in the null case; any other text gets an OK button.
            if (message.equals(getResources().getString(R.string.connection_error_for_getting_deal))) {
                builder.setRightButton(R.string.close, dismissListener);
            } else {
                builder.setRightButton(R.string.btn_ok, dismissListener);
            }
            dialog = builder.create();
        }
        dialog.show();
    }

    @Override
    public void onComplete() {
        showLoadingDialog();
    }

    @Override
    public void onCommentLoaded(UserProfile warrantyInfo) {
    }
}
