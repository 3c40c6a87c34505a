/*
 * Collects a TV serial number, typed or filled in from a barcode scan screen, and checks it
 * together with a phone number taken from the launching intent. It then hands both to
 * RegisterTVPresenter. The presenter answers through onRegisterResult or onRegisterError, and each
 * of these dismisses the loading dialog shown on submit. A non-empty result type is mapped to an
 * info dialog. For any type outside the listed ones, that dialog's button opens
 * VerifyCodeTVActivity with the phone number and serial as extras. The single error TextView is
 * written by the focus, typing and submit handlers, so whichever ran last decides what it shows.
 */
package com.lanlatix.quatanggalaxy.presentation.luxury.register;

import android.app.Activity;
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
import android.widget.ImageView;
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
import com.lanlatix.quatanggalaxy.presentation.luxury.verifycode.VerifyCodeTVActivity;
import com.lanlatix.quatanggalaxy.presentation.scan_gift_code.ScanActivity;

public class RegisterTVActivity extends BaseActivity implements RegisterTVView {
    /**
     * Set to this activity in onCreate so the scan click listener can cast it back to Activity
     * when launching for a result.
     */
    private Context activityContext2;
    private EditText serialNumberEdit;
    Button continueButton;
    ImageView scanBarcodeButton;
    private TextView errorSerialText;
    /**
     * The empty default is replaced in onCreate by the intent extra, which is null when the extra
     * is absent. The value is passed unchanged to the presenter and to the verify screen.
     */
    private String phoneNumber = "";
    private RegisterTVPresenter presenter;


    @Override
    public void onRegisterResult(String type) {
        AppLogger.debugGalaxyGift("onResponse : type:" + type);
        // A null or empty type is handled as a failure, and onRegisterError dismisses the loading
        // dialog itself. The early return therefore skips the dismiss below.
        if (TextUtils.isEmpty(type)) {
            onRegisterError();
            return;
        }
        dismissLoadingDialog();
        // Types are compared as exact decimal text. "101" matches, but " 101" or "0101" falls
        // through to the final branch and opens the verification path. Codes 101 to 107 each show
        // a fixed message with no follow-up action.
        if (type.equals(String.valueOf(101))) {
            UiUtils.showInfoDialog(this, R.string.this_tv_was_registered_to_receive_privileges_from_luxury_care_by_another_user, null);
        } else if (type.equals(String.valueOf(103))) {
            UiUtils.showInfoDialog(this, R.string.this_tv_is_not_active_warranty, null);
        } else if (type.equals(String.valueOf(102))) {
            UiUtils.showInfoDialog(this, R.string.your_device_is_not_supported_to_get_gift_code_in_this_deal, null);
        } else if (type.equals(String.valueOf(104))) {
            UiUtils.showInfoDialog(this, R.string.this_device_is_out_of_warranty, null);
        } else if (type.equals(String.valueOf(105))) {
            UiUtils.showInfoDialog(this, R.string.cannot_send_over_5_times, null);
        } else if (type.equals(String.valueOf(106))) {
            UiUtils.showInfoDialog(this, R.string.exceed_5_tries_input_tv_serial, null);
        } else if (type.equals(String.valueOf(107))) {
            UiUtils.showInfoDialog(this, R.string.phone_number_different_from_user_number_warranty, null);
        } else {
            // The serial is read from the field when the dialog button is clicked, not when submit
            // was pressed. Any edit made in between is what gets forwarded.
            UiUtils.showInfoDialog(this, R.string.a_message_has_code_which_is_sent_to_your_number_phone, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String serial = serialNumberEdit.getText().toString().trim();
                    Intent intent = new Intent(RegisterTVActivity.this, VerifyCodeTVActivity.class);
                    intent.putExtra("extra_phone_number", phoneNumber);
                    intent.putExtra("extra_serial_number", serial);
                    AppUtils.startActivitySafely(RegisterTVActivity.this, intent);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the scan launch in onCreate. Only a RESULT_OK reply copies
        // "extra_code" into the field, and setText then runs the text watcher's validation on it.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            final String code = data.getStringExtra("extra_code");
            serialNumberEdit.setText(code);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_tv);
        AppLogger.debugGalaxyGift("RegisterTVActivity : onCreate()");
        presenter = new RegisterTVPresenter(getApplicationContext(), this);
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
        UiUtils.setStatusBarColor(this, ContextCompat.getColor(getApplicationContext(), R.color.main_menu_background_elite));
        final Intent intent = getIntent();
        // The phone number is read only here. Nothing in this screen edits it, so the submit check
        // always tests this same value.
        phoneNumber = intent.getStringExtra("extra_phone_number");
        activityContext2 = this;
        serialNumberEdit = findViewById(R.id.edt_serial_number);
        continueButton = (Button) findViewById(R.id.btn_continue);
        scanBarcodeButton = (ImageView) findViewById(R.id.img_scan_barcode);
        errorSerialText = (TextView) findViewById(R.id.tvErrorSerial);

        showKeyboard(serialNumberEdit);

        serialNumberEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus with an empty field shows the enter-or-scan hint. Any other focus
                // change hides the error, including regaining focus while the text is invalid.
                if (!hasFocus && TextUtils.isEmpty(serialNumberEdit.getText())) {
                    errorSerialText.setVisibility(View.VISIBLE);
                    errorSerialText.setText(getString(R.string.enter_serial_number_of_tv_or_scan_barcode));
                } else {
                    errorSerialText.setVisibility(View.GONE);
                }

            }
        });
        // run scanBarcodeActivity
        scanBarcodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Intent intent = new Intent(activityContext2, ScanActivity.class);
                AppUtils.startActivityForResultSafely((Activity) activityContext2, intent, 1);
            }
        });
        // The checks run in this order: empty serial, serial format, phone number, network. The
        // first failure shows its message and returns, so registerTV is reached only when all four
        // pass.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            String serialNumber = serialNumberEdit.getText().toString().trim();
                AppLogger.debugGalaxyGift("test test test " + TextUtils.isEmpty(serialNumber) + " ==== " + serialNumberEdit.hasFocus());
                if (TextUtils.isEmpty(serialNumber)) {
                    errorSerialText.setVisibility(View.VISIBLE);
                    errorSerialText.setText(getString(R.string.enter_serial_number_of_tv_or_scan_barcode));
                    return;
                } else if (!AppUtils.isValidAlphanumericCode(serialNumber)) {
                    errorSerialText.setVisibility(View.VISIBLE);
                    errorSerialText.setText(getString(R.string.serial_length_invalid));
                    return;
                }
                // A phone number problem is reported in the serial error TextView, since this
                // screen has no separate phone field.
                if (!AppUtils.isValidPhoneNumber(phoneNumber)) {
                    errorSerialText.setVisibility(View.VISIBLE);
                    errorSerialText.setText(getString(R.string.invalid_phone_number));
                    return;
                }
                // A network failure shows a modal dialog instead of the inline error text.
                if (!AppUtils.isNetworkEnabled2(RegisterTVActivity.this)) {
                    UiUtils.showMessageDialog(RegisterTVActivity.this, R.string.connection_error, R.string.information);
                    return;
                }
                presenter.registerTV(serialNumber, phoneNumber);
                // The loading dialog opened here is closed by whichever presenter callback fires.
                showLoadingDialog();
            }
        });
        serialNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each character is scanned. Any character that is not a letter or digit (Unicode
                // letters count) shows the characters-only message. Otherwise
                // AppUtils.isValidAlphanumericCode decides between the length message and hiding
                // the error. For example, "AB-12" stops at the hyphen.
                boolean isValidSerial = true;
                for (int i = 0; i < s.length(); i++) {
                    if (!Character.isLetterOrDigit(s.charAt(i)) && !Character.isLetterOrDigit(s.charAt(i))) {
                        isValidSerial = false;
                        break;
                    }
                }
                if (!isValidSerial) {
                    errorSerialText.setVisibility(View.VISIBLE);
                    errorSerialText.setText(getString(R.string.serial_only_contain_numberic_character));
                } else if (!AppUtils.isValidAlphanumericCode(s.toString())) {
                    errorSerialText.setVisibility(View.VISIBLE);
                    errorSerialText.setText(getString(R.string.serial_length_invalid));
                } else {
                    errorSerialText.setVisibility(View.GONE);
                }
            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar up arrow closes this screen, and the item is still passed to super.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRegisterError() {
        // Also reached from onRegisterResult when the type is empty, so both a failed request and
        // an empty answer show the connection error dialog.
        dismissLoadingDialog();
        UiUtils.showMessageDialog(RegisterTVActivity.this, R.string.connection_error, R.string.information);
    }

}
