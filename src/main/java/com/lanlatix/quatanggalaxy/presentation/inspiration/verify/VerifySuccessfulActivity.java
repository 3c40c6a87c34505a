/*
 * Shows a buyer's referral code, name, phone and address taken from the starting intent, with a
 * close button and a home arrow that both finish the screen. Nothing is loaded or sent; the screen
 * only displays what the four extras carry, and pressing either control ends it.
 */
package com.lanlatix.quatanggalaxy.presentation.inspiration.verify;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;

public class VerifySuccessfulActivity extends BaseActivity {
    TextView referralCodeText;
    TextView nameText;
    TextView phoneText;
    TextView addressText;
    Button closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sip_verify_success);
        referralCodeText = findViewById(R.id.referralCode);
        nameText = findViewById(R.id.tvName);
        phoneText = findViewById(R.id.tvPhone);
        addressText = findViewById(R.id.tvAddress);
        closeButton = findViewById(R.id.btnClose);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(R.string.string_sip_gift_code);
        }

        // Each sip_buyer_ extra is read as a string; an absent one yields null, and setText(null)
        // leaves that field empty.
        Intent intent = getIntent();
        String referralCode = intent.getStringExtra("sip_buyer_referralCode");
        String name = intent.getStringExtra("sip_buyer_name");
        String phone = intent.getStringExtra("sip_buyer_phone");
        String address = intent.getStringExtra("sip_buyer_address");

        referralCodeText.setText(referralCode);
        nameText.setText(name);
        addressText.setText(address);
        phoneText.setText(phone);

        // The close button and the home arrow do the same thing: finish ends this activity.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        // Returns true for every menu item, though only home acts.
        return true;
    }
}
