/*
 * Screen where a user enters an ID and submits it as a recommendation through ProfilePresenter,
 * acting as the view that receives its result. The submit button stays dimmed and unclickable
 * while the input is empty, and tapping it shows a loading dialog and starts the request. The
 * presenter then calls onSuccess or onError, and each one dismisses the loading dialog and shows a
 * result dialog. Success also records in preferences that this user has sent an ID, and it closes
 * the screen when the dialog's close button is pressed.
 */
package com.lanlatix.quatanggalaxy.presentation.main.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;
import com.lanlatix.quatanggalaxy.presentation.user.profile.ProfilePresenter;

public class PsRecommendationActivity extends BaseActivity implements RecommendationView {

    private ImageView backButton;
    private TextView submitButton;
    private EditText recommendationInput;
    private ProfilePresenter profilePresenter;

    @Override
    public void onError(Throwable throwable) {
        dismissLoadingDialog();
        CustomDialogBuilder builder = new CustomDialogBuilder(this);
        builder.setTitle(R.string.invalid);
        builder.setMessage(throwable.getMessage());
        builder.setRightButton(R.string.string_elite_close, null);
        builder.create().show();
    }

    @Override
    public void onSuccess() {
        dismissLoadingDialog();
        // Marks this user as done in the ps_recommendation preferences, keyed by the user ID from
        // the cached profile; for user ID 42 the key is is_ps_id_send_42.
        PrefsStore.putBooleanPref(this, "ps_recommendation", "is_ps_id_send_" + PrefsStore.loadUserData(this, "cache_user_profile").getUserId(), true);
        CustomDialogBuilder builder = new CustomDialogBuilder(this);
        builder.setTitle(R.string.success);
        builder.setMessage(R.string.you_have_successfully_registered);
        builder.setRightButton(R.string.string_elite_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PsRecommendationActivity.this.finish();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psrecommendation);

        // Setup View
        backButton = (ImageView) findViewById(R.id.imgBackPSRecommendation);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        submitButton = (TextView) findViewById(R.id.tvSubmitPSRecommendation);
        recommendationInput = (EditText) findViewById(R.id.editPSRecommendation);
        recommendationInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Dims and disables the button when the field becomes empty, and restores it as
                // soon as any character is present.
                if (s.length() == 0) {
                    submitButton.setAlpha(0.2f);
                    submitButton.setClickable(false);
                } else {
                    submitButton.setAlpha(1f);
                    submitButton.setClickable(true);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        profilePresenter = new ProfilePresenter(this, this);
        // Listener
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String psId = String.valueOf(recommendationInput.getText());
                // The loading dialog shown here is dismissed by onSuccess or onError.
                showLoadingDialog();
                profilePresenter.loadPsRecommendation(psId);
            }
        });
        // Sets the initial state, since the watcher fires only on edits; it must come after
        // setOnClickListener, which makes a view clickable again.
        if (recommendationInput.length() == 0) {
            submitButton.setAlpha(0.2f);
            submitButton.setClickable(false);
        }
    }
}
