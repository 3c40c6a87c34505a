/*
 * Shows the program's terms as a link and lets the user continue only after ticking the accept
 * box. One click handler serves the checkbox, cancel and OK views, and its checkbox branch keeps
 * the OK button's enabled state and opacity in step with the box. OK opens the inspiration screen
 * and closes this one, while cancel only closes it.
 */
package com.lanlatix.quatanggalaxy.presentation.inspiration.register;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.inspiration.SamsungInspirationActivity;

public class TermOfServiceActivity extends BaseActivity implements View.OnClickListener {

    private CheckBox acceptCheckBox;
    private TextView cancelText;
    private TextView okText;
    private TextView termText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_of_service);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolBar);
        acceptCheckBox = (CheckBox) findViewById(R.id.cbAccept);
        cancelText = (TextView) findViewById(R.id.tvCancel);
        okText = (TextView) findViewById(R.id.tvOk);
        termText = (TextView) findViewById(R.id.tvTermOfService);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.samsung_inspiration));

        // The span covers the whole string, so a tap anywhere on the terms text fires the
        // ACTION_VIEW intent for the link.
        SpannableString termContent = new SpannableString(
                getString(R.string.sip_term_and_conditions));
        // Handle click event for the term link.
        termContent.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://terms.rewards.example/tnc"));
                startActivity(i);
            }
        }, 0, termContent.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        termText.setText(termContent, TextView.BufferType.SPANNABLE);
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
        termText.setMovementMethod(LinkMovementMethod.getInstance());

        acceptCheckBox.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        okText.setOnClickListener(this);
        // Applies the checkbox's starting state to the OK button before any tap happens.
        onClick(acceptCheckBox);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Checkbox state is restored after onCreate has run, so the OK button is synced again here
        // to match a box that was ticked before the activity was recreated.
        onClick(acceptCheckBox);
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // OK is enabled only while the box is checked and is dimmed to 0.45 opacity otherwise.
            case R.id.cbAccept:
                // Enable OK button.
                okText.setEnabled(acceptCheckBox.isChecked());

                // Set alpha for the OK button.
                okText.setAlpha(acceptCheckBox.isChecked() ? 1 : 0.45f);
                break;
            case R.id.tvCancel:
                finish();
                break;
            case R.id.tvOk:
                startActivity(new Intent(this, SamsungInspirationActivity.class));
                // Finishing here means pressing back on the next screen does not return to the
                // terms.
                finish();
                break;
        }
    }
}
