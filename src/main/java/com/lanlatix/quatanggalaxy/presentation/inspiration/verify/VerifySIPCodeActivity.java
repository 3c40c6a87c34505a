/*
 * Takes a code of 1 to 10 characters and sends it to SipVerifyPresenter, along with the address
 * extras from ConfirmAddressActivity and the device values, then shows the outcome in dialogs.
 * onCreate reads the deal extras and device values and wires up the input watcher and the verify
 * button. The button checks the length and the network, shows a loading dialog and calls
 * verifyCode; each VerifyView callback then dismisses the loading dialog and shows a result
 * dialog. Closing the success dialog finishes the screen.
 */
package com.lanlatix.quatanggalaxy.presentation.inspiration.verify;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.data.warranty.GiftInfo;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifySIPCodeActivity extends BaseActivity implements VerifyView {
    Button verifyButton;
    AppCompatEditText codeInput;
    TextView errorText;
    private Context context;
    private SipVerifyPresenter presenter;
    /**
     * deviceId holds Utility.getDeviceModel and referralCode holds Utility.getDeviceImei, not the
     * code the user types; both go to the presenter with each request.
     */
    private String deviceId;
    private String referralCode;
    private String dealTypeId;
    private String dealTypeUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sip_verify_code);
        context = this;
        verifyButton = findViewById(R.id.verify);
        codeInput = findViewById(R.id.edt);
        errorText = findViewById(R.id.textError);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(R.string.string_sip_confirm_referral_code_title);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_gg_ic_back);
        }

        Intent intent = getIntent();
        // deal_type_url is shown in the success dialog, and deal_type_id is sent with each
        // request; either is null if the starting intent lacks it.
        dealTypeId = intent.getStringExtra("deal_type_id");
        dealTypeUrl = intent.getStringExtra("deal_type_url");
        referralCode = Utility.getDeviceImei(context);
        deviceId = Utility.getDeviceModel();

        verifyButton.setOnClickListener(verifyClickListener);

        presenter = new SipVerifyPresenter(this, this);

        // Gives live feedback only: empty input shows the blank-code notice, and 11 or more
        // characters show the length notice. It blocks neither typing nor the button.
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() == 0) {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(R.string.sip_notice_blank_code);
                } else if (charSequence.length() > 10) {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(R.string.sip_not_input_more_than_10_characters);
                } else {
                    errorText.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        // Returns true for every item; only the home arrow finishes the screen.
        return true;
    }

    @Override
    public void onVerifySuccess(GiftInfo gift) {
        dismissLoadingDialog();
        // An empty or missing deal_type_url is replaced by a fixed placeholder text before it is
        // formatted into the message.
        if (TextUtils.isEmpty(dealTypeUrl)) {
            dealTypeUrl = "error link";
        }
        CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(this);
        dialogBuilder.setTitle(R.string.verified_successfully); // Thông báo
        dialogBuilder.setFormattedMessage(R.string.string_sip_verify_success, dealTypeUrl); // Nội dung thông báo
        dialogBuilder.setPositiveButton(R.string.close, new View.OnClickListener() { // Nút đóng
            @Override
            public void onClick(View view) {
                // Closing the success dialog also finishes this screen.
                finish();
            }
        });
        Dialog dialog = dialogBuilder.create();
        dialog.show();
    }

    @Override
    public void onVerifyError(String message) {
        // Expects a JSON body whose message field holds "title|content". "A|B" gives title A and
        // content B, "B" gives an empty title and content B, and a third part, as in "A|B|C", is
        // dropped. Text that is not JSON, or JSON without a message field, makes the parser or
        // getString throw JSONException, and the raw text is then shown under the notice title.
        try {
            JSONObject log = new JSONObject(message);
            // The server message has the form "title|content"
            String[] mess = log.getString("message").split("\\|");
            if (mess != null) {
                String title = "";
                String content = "";
                if (mess.length > 1) {
                    title = mess[0];
                    content = mess[1];
                } else if (mess.length == 1) {
                    content = mess[0];
                }
                showMessageDialog(title, content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showMessageDialog(getString(R.string.notice), message);
        }
        // The loading dialog is dismissed after the message dialog is shown, on both paths.
        dismissLoadingDialog();
    }

    @Override
    public void onConnectionError() {
        // The presenter calls this for timeouts and for refused or missing connections; the
        // dialog's close button only dismisses it and leaves the screen open.
        dismissLoadingDialog();
        CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(context);
        dialogBuilder.setTitle(R.string.notice);
        dialogBuilder.setMessage(R.string.connection_error_for_getting_deal);
        final Dialog dialogNoInternet = dialogBuilder.create();
        dialogBuilder.setCloseButton(R.string.close, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogNoInternet.dismiss();
            }
        });
        dialogNoInternet.show();
    }

    private View.OnClickListener verifyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Accepts 1 to 10 characters, untrimmed. With 11 or more, nothing happens here beyond
            // the watcher's notice, and only empty input gets a toast.
            if (codeInput.getText().toString().length() > 0 && codeInput.getText().toString().length() < 11) {
                // Without a network the request is not sent: the same notice dialog as in
                // onConnectionError is shown, and no loading dialog is started.
                if (!AppUtils.isNetworkEnabled2(VerifySIPCodeActivity.this)) {
                    CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(VerifySIPCodeActivity.this);
                    dialogBuilder.setTitle(R.string.notice);
                    dialogBuilder.setMessage(R.string.connection_error_for_getting_deal);
                    final Dialog dialogNoInternet = dialogBuilder.create();
                    dialogBuilder.setCloseButton(R.string.close, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogNoInternet.dismiss();
                        }
                    });
                    dialogNoInternet.show();
                } else {
                    // Whichever VerifyView callback answers dismisses the loading dialog started
                    // here.
                    showLoadingDialog();
                    // The address confirmed on the screen before (ConfirmAddressActivity) goes with
                    // the code; without one, province and district are 0 and the address null.
                    Intent address = getIntent();
                    presenter.verifyCode(address.getIntExtra("sip_province_id", 0), address.getIntExtra("sip_dist_id", 0),
                            address.getStringExtra("sip_address"), codeInput.getText().toString(), referralCode, deviceId, dealTypeId);
                }
            } else {
                if (codeInput.getText().toString().length() == 0) {
                    Toast.makeText(context, R.string.string_sip_input_referral_code, Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Shows a closable dialog with the given title and message; a server message without a
     * separator arrives here with an empty title.
     */
    private void showMessageDialog(String title, String message) {
        CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(context);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message); // Nội dung thông báo
        final Dialog dialogNoInternet = dialogBuilder.create();
        dialogNoInternet.show();
        dialogBuilder.setCloseButton(getString(R.string.string_elite_close), new View.OnClickListener() { // Nút đóng
            @Override
            public void onClick(View view) {
                dialogNoInternet.dismiss();
            }
        });
    }
}
