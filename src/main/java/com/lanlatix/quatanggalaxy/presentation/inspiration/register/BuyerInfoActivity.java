/*
 * Collects a buyer's name and phone number for a referral registration and submits them through
 * the presenter. Two text watchers check each field as it is typed and record the outcome in
 * nameValid and phoneValid. The register button reads those flags, refuses a phone that matches
 * the current user's own, and only then calls registerInspiration. The presenter answers through
 * showRegisterResult, which closes the loading dialog and shows either a success dialog that leads
 * to the deal detail screen or an error dialog. The deal type id, the deal name and the user
 * profile arrive as intent extras from the previous screen.
 */
package com.lanlatix.quatanggalaxy.presentation.inspiration.register;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.data.comment2.GiftCodeStatus;
import com.lanlatix.quatanggalaxy.data.comment2.ReferralDetails;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;
import com.lanlatix.quatanggalaxy.presentation.common.UiUtils;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailActivity;
import com.lanlatix.quatanggalaxy.presentation.inspiration.InspirationPresenter;
import com.lanlatix.quatanggalaxy.presentation.inspiration.InspirationView;

import java.util.ArrayList;

public class BuyerInfoActivity extends BaseActivity implements InspirationView {

    private EditText nameInput, phoneInput;
    private TextView nameErrorText, nameCountText, phoneErrorText, registerButton, titleText;

    private InspirationPresenter presenter;
    /**
     * Set only by the name watcher: true when the trimmed name is non-empty, passes
     * isAlphabeticName and has at most 50 characters.
     */
    private boolean nameValid;
    /**
     * Set only by the phone watcher: true when the trimmed phone matches Patterns.PHONE and has 10
     * to 13 characters.
     */
    private boolean phoneValid;
    /**
     * Sent with the registration and later passed as the deal id extra to the deal detail screen.
     */
    private String dealTypeId;
    private String dealNameType;
    /**
     * Profile whose phone number the buyer's number is compared against before registering.
     */
    private UserProfile user;

    /**
     * Both flags start false, so a field that has never been typed into counts as invalid until
     * its watcher runs.
     */
    public BuyerInfoActivity() {
        nameValid = false;
        phoneValid = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_info);

        Intent intent = getIntent();
        // These keys match the extras RefererInfoActivity puts when it starts this screen.
        dealTypeId = intent.getStringExtra("deal_type_id");
        dealNameType = intent.getStringExtra("deal_name_type");
        user = (UserProfile) intent.getSerializableExtra("user_key");

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.introduction));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_gg_ic_back);

        // The presenter reports back through the InspirationView methods below, and only
        // showRegisterResult does anything here.
        presenter = new InspirationPresenter(this, this);
        nameInput = (EditText) findViewById(R.id.etName);
        phoneInput = (EditText) findViewById(R.id.etPhone);
        nameErrorText = (TextView) findViewById(R.id.tvErrorName);
        nameCountText = (TextView) findViewById(R.id.tvCountName);
        phoneErrorText = (TextView) findViewById(R.id.tvErrorPhone);
        registerButton = (TextView) findViewById(R.id.tvRegister);
        titleText = (TextView) findViewById(R.id.tvTitleBuyerInfoActivity);

        // The deal name fills the format placeholder; if the extra is missing, String.format
        // writes the text null in its place.
        titleText.setText(String.format(getApplicationContext().getString(
                R.string.please_put_buyer_info), dealNameType));

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString().trim();
                String phone = phoneInput.getText().toString().trim();

                // Checks run in a fixed order: blank fields first, then the validity flags, then
                // the same-phone rule, and only then the network call.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
                    Toast.makeText(getApplicationContext(),
                            R.string.please_update_buyer_info, Toast.LENGTH_SHORT).show();
                } else if (nameValid && phoneValid) {
                    // A buyer number that AppUtils.isSamePhoneNumber treats as the user's own is
                    // refused with a dialog, and nothing is sent.
                    if (AppUtils.isSamePhoneNumber(phone, user.getPhoneNumber())) {
                        final CustomDialogBuilder builder = new CustomDialogBuilder(BuyerInfoActivity.this);
                        builder.setTitle(R.string.sip_can_not_introduce);
                        builder.setMessage(R.string.sip_notify_phone_number_duplicate);
                        builder.setPositiveButton(R.string.close, (View.OnClickListener) null);
                        final Dialog d = builder.create();
                        d.show();
                    } else {
                        // The loading dialog stays up until showRegisterResult dismisses it.
                        showLoadingDialog();
                        presenter.registerInspiration(name, phone, dealTypeId);
                    }
                } else {
                    Toast.makeText(getApplicationContext(),
                            R.string.please_update_error_buyer_info, Toast.LENGTH_SHORT).show();
                }
            }
        });

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final String name = s.toString().trim();
                // The flag is reset before the checks, so only the valid branch can set it true;
                // each keystroke re-checks the whole trimmed text.
                nameValid = false;
                if (TextUtils.isEmpty(name)) {
                    nameErrorText.setVisibility(View.VISIBLE);
                    nameErrorText.setText(getString(R.string.name_cannot_be_blank));
                } else if (!AppUtils.isAlphabeticName((CharSequence) name)) {
                    nameErrorText.setVisibility(View.VISIBLE);
                    nameErrorText.setText(getString(R.string.invalid_user_name));
                } else if (name != null && name.length() <= 50) {
                    nameValid = true;
                    nameErrorText.setVisibility(View.GONE);
                } else {
                    nameErrorText.setVisibility(View.VISIBLE);
                    nameErrorText.setText(getString(R.string.maximum_number_of_characters_50_exceeded));
                }
                // The counter shows the trimmed length even past the limit; for example, 52
                // letters show 52/50 next to the maximum-exceeded error.
                nameCountText.setText(name.length() + "/50");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final String phone = s.toString().trim();
                // Reset first for the same reason as the name flag, so a later invalid edit clears
                // an earlier valid result.
                phoneValid = false;
                if (TextUtils.isEmpty(phone)) {
                    phoneErrorText.setVisibility(View.VISIBLE);
                    phoneErrorText.setText(getString(R.string.phone_cannot_be_blank));
                } else if (!Patterns.PHONE.matcher(phone).matches()) {
                    phoneErrorText.setVisibility(View.VISIBLE);
                    phoneErrorText.setText(getString(R.string.invalid_phone_number));
                } else if (phone != null && (phone.length() >= 10 && phone.length() <= 13)) {
                    phoneErrorText.setVisibility(View.GONE);
                    phoneValid = true;
                } else {
                    phoneErrorText.setVisibility(View.VISIBLE);
                    phoneErrorText.setText(getString(R.string.phone_number_length_invalid));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Empty because this screen only reacts to the registration result.
     */
    @Override
    public void showCheckNumberOfBuyerResult(boolean success, String message, String title) {

    }

    @Override
    public void showBuyerHistory(ArrayList<ReferralDetails> buyerInfos, String errorTitle, String message) {

    }

    @Override
    public void showRegisterResult(boolean success, String message, String title) {
        // Runs on success and failure alike, closing the dialog opened before registerInspiration.
        dismissLoadingDialog();
        if (success) {
            CustomDialogBuilder builder = new CustomDialogBuilder(this);
            builder.setTitle(R.string.notice);
            builder.setMessage(R.string.sip_register_success_message);
            builder.setPositiveButton(R.string.close, (View.OnClickListener) null);
            Dialog d = builder.create();
            // Navigation happens on dismiss, so closing the dialog in any way, not just with the
            // close button, moves on to the deal detail screen.
            d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Intent intent = new Intent(getApplicationContext(), DealDetailActivity.class);
                    // Marks this launch of the deal detail screen as coming from the buyer form.
                    intent.putExtra("buyer_info_activity_key", true);
                    intent.putExtra("extra_deal_id", dealTypeId);
                    intent.putExtra("extra_title", "offers");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // CLEAR_TOP drops any activities above an existing deal detail instance in the
                    // task, such as the earlier referral screens, and finish then removes this
                    // one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });
            d.show();
        } else {
            // When the result lacks either a title or a message, a generic register error is shown
            // instead of a partly filled dialog.
            if (message == null || title == null) {
                UiUtils.showMessageDialog(this, R.string.register_error_message, R.string.notice);
            } else {
                CustomDialogBuilder builder = new CustomDialogBuilder(this);
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setPositiveButton(R.string.close, (View.OnClickListener) null);
                Dialog d = builder.create();
                d.show();
            }
        }
    }

    /**
     * Also unused here; registration is the only request this screen makes.
     */
    @Override
    public void showRefererHistory(ArrayList<GiftCodeStatus> referrers, String errorTitle, String message) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
