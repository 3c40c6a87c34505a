/*
 * Screen where the user types a device identifier and sends it through ImeiPresenter. A text
 * watcher keeps the latest trimmed input in imei and enables the send button only at 15 or 17
 * characters. Pressing Send checks the network, shows the loading dialog and calls sendImei, and
 * the outcome returns through onImeiSent or onError4. A zero result stores the value and a success
 * flag in the share_pre_imei preferences, then closes the screen after either opening warranty
 * information or showing a toast, depending on the extra_is_warranty flag read at creation.
 */
package com.lanlatix.quatanggalaxy.presentation.user.imei;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.data.model2.DeviceInfo;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.UiUtils;
import com.lanlatix.quatanggalaxy.presentation.support_service.WarrantyInformationActivity;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;

import java.net.ConnectException;
import java.net.UnknownHostException;

public class ImeiActivity extends BaseActivity implements ImeiView, View.OnClickListener {

    /**
     * The send button starts non-clickable; the input watcher toggles its clickability and its
     * alpha.
     */
    private TextView skipButton, sendButton, goToSettingView, errorView, manualView;

    private EditText imeiInput;

    /**
     * Trimmed current input, refreshed on every text change; this is the value that gets sent and,
     * on success, stored.
     */
    private String imei;

    private ImeiPresenter presenter;

    private Context context;

    /**
     * Read at creation from the extra_is_warranty intent flag, false when absent; decides where a
     * successful send leads.
     */
    private boolean isWarranty;

    /**
     * Required by ImeiView; this screen takes no action on device info.
     */
    @Override
    public void onDeviceInfo(DeviceInfo model) {

    }

    @Override
    public void onImeiSent(int result) {
        // Every outcome first clears the loading dialog that was shown when Send was pressed.
        dismissLoadingDialog();

        // Only a result of 0 counts as success; any other value keeps the screen open with a retry
        // message, so the user can press Send again.
        if (result == 0) {
            // Status and value go into the same preferences file, so a later reader finds the flag
            // together with the identifier that was accepted.
            PrefsStore.putBooleanPref(this, "share_pre_imei", "share_pre_imei_status", true);
            PrefsStore.putStringPref(this, "share_pre_imei", "share_pre_imei_value", imei);

            // In the warranty flow the next screen is warranty information; otherwise the user
            // only gets a toast.
            if (isWarranty) {
                final Intent intent = new Intent(context, WarrantyInformationActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(this, R.string.send_imei_successfully, Toast.LENGTH_LONG).show();
            }

            // Both success paths close this screen; an activity started just above stays open.
            this.finish();
        } else {
            UiUtils.showMessageDialog(context, R.string.send_imei_unsuccessfully_please_try_again, R.string.notice);
        }
    }

    @Override
    public void onError4(Throwable e) {
        dismissLoadingDialog();
        AppLogger.debugGalaxyGift("registerAndroidIdError: e = " + e);
        // Connection, unknown-host, Volley no-connection and timeout errors get the connection
        // message; every other failure gets the generic send-failed message.
        if (e instanceof ConnectException || e instanceof NoConnectionError
                || e instanceof UnknownHostException || e instanceof TimeoutError) {
            UiUtils.showMessageDialog(context, R.string.connection_error_for_getting_deal, R.string.notice);
        } else {
            UiUtils.showMessageDialog(context, R.string.send_imei_unsuccessfully_please_try_again, R.string.notice);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_skip:
                this.finish();
                break;
            case R.id.btn_send:
                // The network check runs before any state changes, so an offline tap shows a
                // dialog and leaves the result and the loading dialog untouched.
                if (!AppUtils.isNetworkEnabled2(context)) {
                    UiUtils.showMessageDialog(context, R.string.connection_error_for_getting_deal, R.string.notice);
                    return;
                }

                // The result is set to RESULT_OK as soon as a send starts, before the server
                // answers, and stays set whether or not the send later succeeds.
                setResult(RESULT_OK);
                showLoadingDialog();
                // imei holds the trimmed text, which the watcher must have accepted at 15 or 17
                // characters for the button to be clickable.
                presenter.sendImei(imei);
                break;
            case R.id.tvGoToSetting:
                // Opens the system device information settings under request code 16; the value
                // still has to be typed in here by hand.
                startActivityForResult(new Intent(android.provider.Settings.ACTION_DEVICE_INFO_SETTINGS), 16);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imei);

        isWarranty = getIntent().getBooleanExtra("extra_is_warranty", false);

        context = this;

        presenter = new ImeiPresenter(this, this);

        skipButton = (TextView) findViewById(R.id.btn_skip);
        sendButton = (TextView) findViewById(R.id.btn_send);
        goToSettingView = (TextView) findViewById(R.id.tvGoToSetting);
        manualView = findViewById(R.id.tvManual);
        imeiInput = findViewById(R.id.edtImei);
        errorView = findViewById(R.id.tvErrorImei);

        imeiInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace around the input is trimmed before the length check, so "
                // 123456789012345 " counts as 15 characters.
                imei = s.toString().trim();
                if (!TextUtils.isEmpty(imei)) {
                    // Only 15 or 17 characters are accepted
                    if (imei.length() == 15 || imei.length() == 17) {
                        errorView.setVisibility(View.GONE);
                        sendButton.setAlpha(1);
                        sendButton.setClickable(true);
                        // Returning here skips the disabling below; every other case falls through
                        // to it.
                        return;
                    } else {
                        // A non-empty input of any other length, such as 14 or 16 characters,
                        // shows the error text and leaves the button disabled.
                        errorView.setVisibility(View.VISIBLE);
                        errorView.setText(getString(R.string.error_imei));
                    }
                } else {
                    // An empty input hides the error but still falls through to disable sending.
                    errorView.setVisibility(View.GONE);
                }

                // Dimmed to 0.2 alpha to show that the button cannot be pressed.
                sendButton.setAlpha(0.2f);
                sendButton.setClickable(false);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        SpannableString spannableString = new SpannableString(getString(R.string.imei_manual));
        final int color = getResources().getColor(R.color.color252525);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);

        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        // The highlighted parts of the manual text sit at different offsets depending on the language
        int langIdx = AppUtils.getLanguageIndex();
        // Indices 1 and 2 use one set of offsets and every other index uses the other; each set
        // colors and bolds three ranges, the last running to the end of the string. setSpan throws
        // if a fixed offset lies past the end of the localized text, so these numbers have to
        // change whenever the string resource changes.
        if (langIdx == 1 || langIdx == 2) {
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color252525)), 22, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color252525)), 45, 55, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color252525)), 155, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 22, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 44, 55, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 155, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color252525)), 17, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color252525)), 27, 47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color252525)), 163, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 17, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 27, 47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 163, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        manualView.setText(spannableString);
        manualView.setMovementMethod(LinkMovementMethod.getInstance());

        goToSettingView.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so disabling must come after it; otherwise
        // Send would accept taps before the watcher has seen a valid length.
        sendButton.setClickable(false);
    }

}
