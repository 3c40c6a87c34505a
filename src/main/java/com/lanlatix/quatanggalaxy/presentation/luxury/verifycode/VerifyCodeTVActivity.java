/*
 * Shows a verification code field for the phone number and serial received as intent extras. After
 * a non-empty check and a network check, it sends all three through VerifyCodeTVPresenter. The
 * presenter reports back through onVerifyResult with a boolean or onVerifyError with message text,
 * and both dismiss the loading dialog. On success the dialog's button returns to MainActivity,
 * asking it to show the elite fragment.
 */
package com.lanlatix.quatanggalaxy.presentation.luxury.verifycode;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.UiUtils;
import com.lanlatix.quatanggalaxy.presentation.main.MainActivity;

public class VerifyCodeTVActivity extends BaseActivity implements VerifyCodeTVView {

    Button submitButton;
    private EditText verifyCodeInput;
    private TextView errorText;
    private VerifyCodeTVPresenter presenter;
    private Context context;
    private String phoneNumber;
    private String serialNumber;

    @Override
    public void onVerifyResult(boolean isSucceed) {
        AppLogger.debugGalaxyGift("VerifyCodeTVActivity : isSucceed: " + isSucceed);
        dismissLoadingDialog();
        // Defaults to the wrong-code message with no button action. Only a true result replaces
        // both the message and the listener.
        int messageResId = R.string.wrong_verification_code;
        View.OnClickListener buttonClickListener = null;
        if (isSucceed) {
            messageResId = R.string.successful;
            buttonClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLogger.debugGalaxyGift("startActivity MainActivity");
                    final Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra("EXTRA_SHOW_ELITE_FRAGMENT", true);
                    // CLEAR_TOP removes activities above an existing MainActivity in the task.
                    // finish() also closes this screen either way.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            };
        }
        UiUtils.showInfoDialog(this, messageResId, buttonClickListener);
    }

    @Override
    public void onVerifyError(String errortext) {
        AppLogger.debugGalaxyGift("VerifyCodeTVActivity == errortext " + errortext);
        dismissLoadingDialog();
        // A null or empty text falls back to the connection error message. The presenter sends ""
        // when it has no context.
        String message = TextUtils.isEmpty(errortext) ? getString(R.string.connection_error) : errortext;
        UiUtils.showInfoDialog(this, message, null);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_code_tv);
        presenter = new VerifyCodeTVPresenter(getApplicationContext(), this);
        Toolbar toolbar = findViewById(R.id.pr_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(R.string.app_name);
            actionBar.setElevation(0);
        }
        final Intent intent = getIntent();
        // The extras are read once and may be null when absent. They are forwarded to the
        // presenter unchanged.
        this.serialNumber = intent.getStringExtra("extra_serial_number");
        this.phoneNumber = intent.getStringExtra("extra_phone_number");
        AppLogger.debugGalaxyGift("VerifyCodeTVActivity mPhoneNumber = " + phoneNumber + " ,mSerialNumber = " + serialNumber);
        UiUtils.setStatusBarColor(this, ContextCompat.getColor(getApplicationContext(), R.color.main_menu_background_elite));
        context = this;
        verifyCodeInput = findViewById(R.id.edt_premium_verification_code);
        errorText = (TextView) findViewById(R.id.tvErrorVerifiCode);
        submitButton = (Button) findViewById(R.id.btn_premium_submit);

        verifyCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same rule as the register screen: the empty-code message appears only when focus
                // leaves an empty field.
                if (!hasFocus && TextUtils.isEmpty(verifyCodeInput.getText())) {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(getString(R.string.empty_verification_code));
                } else {
                    errorText.setVisibility(View.GONE);
                }

            }
        });
        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing can only hide the error, never show it. Showing the error is left to the
                // focus and submit handlers.
                if (!TextUtils.isEmpty(s)) {
                    errorText.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.debugGalaxyGift("VerifyCodeTVActivity : onClick()");
                // The code is sent as typed, without trimming, so a field of only spaces passes
                // the empty check.
                String code = verifyCodeInput.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    AppLogger.debugGalaxyGift("verify code is empty");
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(getString(R.string.empty_verification_code));
                } else {
                    errorText.setVisibility(View.GONE);
                    // The loading dialog is shown only when a request is actually sent. The
                    // offline path shows an info dialog instead.
                    if (AppUtils.isNetworkEnabled2(context)) {
                        AppLogger.debugGalaxyGift("verify code ");
                        presenter.verifyCode(code, phoneNumber, serialNumber);
                        showLoadingDialog();
                    } else {
                        AppLogger.debugGalaxyGift("connection error ");
                        UiUtils.showInfoDialog(VerifyCodeTVActivity.this, R.string.connection_error, null);
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar up arrow closes this screen, and the item is still passed to super.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
