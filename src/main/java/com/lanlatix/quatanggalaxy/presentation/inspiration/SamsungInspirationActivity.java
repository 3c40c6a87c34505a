/*
 * Entry screen for the inspiration feature. It sets up the toolbar, and shows a success dialog
 * when it was opened with the registration extra. It creates an InspirationPresenter with itself
 * as the view. It wires a verify button that first checks connectivity, a tappable guide link, and
 * a menu that opens the referer or buyer history screen. Of the view callbacks, only the
 * buyer-count result acts: it opens the referer info screen on success, or shows the server's text
 * on failure.
 */
package com.lanlatix.quatanggalaxy.presentation.inspiration;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.data.comment2.GiftCodeStatus;
import com.lanlatix.quatanggalaxy.data.comment2.ReferralDetails;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;
import com.lanlatix.quatanggalaxy.presentation.common.UiUtils;
import com.lanlatix.quatanggalaxy.presentation.inspiration.history.InspirationHistoryActivity;
import com.lanlatix.quatanggalaxy.presentation.inspiration.register.RefererInfoActivity;
import com.lanlatix.quatanggalaxy.presentation.inspiration.verify.ConfirmAddressActivity;

import java.util.ArrayList;

public class SamsungInspirationActivity extends BaseActivity implements InspirationView {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_samsung_inspiration);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.samsung_inspiration));
        // The extra defaults to false, so the success dialog appears only when the caller sets it
        // to true; it is read only here, not in onNewIntent.
        boolean isRegister = getIntent().getBooleanExtra("buyer_info_activity_key", false);
        if(isRegister) {
            UiUtils.showMessageDialog(this, R.string.sip_register_success_message, R.string.notice);
        }
        new InspirationPresenter(this, this);
        findViewById(R.id.tvIntroduction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        findViewById(R.id.tvVerifySIPCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, only a notice with a close button is shown, so the continue path
                // to address confirmation is offered only while the network is on.
                if (!AppUtils.isNetworkEnabled2(SamsungInspirationActivity.this)) {
                    CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(SamsungInspirationActivity.this);
                    dialogBuilder.setTitle(R.string.notice);
                    dialogBuilder.setMessage(R.string.connection_error_for_getting_deal);
                    final Dialog dialog = dialogBuilder.create();
                    dialogBuilder.setRightButton(R.string.close, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                } else {
                    showNoticeDialog(getString(R.string.string_sip_notice), getString(R.string.string_sip_verify_code_notice));
                }
            }
        });

        TextView textView = (TextView) findViewById(R.id.tvGuideLink);
        SpannableString spans = new SpannableString(getString(R.string.sip_guide));
        // The last six characters of the guide text open the guide page
        spans.setSpan(new ClickableSpan() {
            public void onClick(View widget) {
                // An ACTION_VIEW intent with an https URI lets the system open the guide page in a
                // browser app.
                Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.shop.example/vn/offer/gioi-thieu-a-nhan-qua-da"));
                startActivity(viewIntent);
            }
        }, spans.length() - 6, spans.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spans, TextView.BufferType.SPANNABLE);
        // Without LinkMovementMethod, taps on the text would not reach the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows a notice whose continue button opens ConfirmAddressActivity and then closes the
     * dialog; the ignore button only closes it.
     */
    private void showNoticeDialog(String title, String message) {
        CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(this);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        final Dialog dialog = dialogBuilder.create();

        dialog.show();

        dialogBuilder.setRightButton(getString(R.string.btn_continue), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SamsungInspirationActivity.this, ConfirmAddressActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        dialogBuilder.setLeftButton(getString(R.string.ignore), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    @Override
    public void showCheckNumberOfBuyerResult(boolean result, String message, String title) {
        AppLogger.debugGalaxyGift("renderCheckNumberOfBuyerResult: message = " + message + " , title = " + title);
        // The loading dialog is closed before either branch, so it never stays on screen after a
        // result arrives.
        dismissLoadingDialog();
        if (result) {
            startActivity(new Intent(this, RefererInfoActivity.class));
        } else {
            // A dialog needs both strings to be non-null; the presenter passes an empty title for
            // a message without a separator, so that still shows, while a null pair fails
            // silently.
            if (message != null && title != null) {
                CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(this);
                dialogBuilder.setTitle(title);
                dialogBuilder.setMessage(message);
                dialogBuilder.setLeftButton(R.string.close, (View.OnClickListener) null);
                dialogBuilder.create().show();
            }
        }
    }

    @Override
    public void showRegisterResult(boolean result, String message, String title) {

    }

    @Override
    public void showRefererHistory(ArrayList<GiftCodeStatus> historyList, String message, String title) {

    }

    @Override
    public void showBuyerHistory(ArrayList<ReferralDetails> historyList, String message, String title) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sip_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent i;
        switch (id) {
            // Both history items open the same screen; the "history_type" extra, "buyer" or
            // "referer", matches the strings that loadInspirationHistory tells apart.
            case R.id.nav_introduced_person_history:
                i = new Intent(getApplicationContext(), InspirationHistoryActivity.class);
                i.putExtra("history_type", "buyer");
                startActivity(i);
                break;
            case R.id.nav_introduce_person_history:
                i = new Intent(getApplicationContext(), InspirationHistoryActivity.class);
                i.putExtra("history_type", "referer");
                startActivity(i);
                break;
            // Home closes the screen and returns true at once; the other items break out and still
            // go to the superclass handler.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Does not call setIntent, so getIntent keeps the first intent.
        super.onNewIntent(intent);
    }
}
