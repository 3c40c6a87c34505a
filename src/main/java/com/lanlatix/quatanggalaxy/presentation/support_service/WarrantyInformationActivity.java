/*
 * Screen that shows the device IMEI and its warranty status, and reports how long the screen was
 * in use. onCreate reads the IMEI, displays it and asks the inherited presenter to check it. The
 * reply arrives in onMessage as '#'-separated text, and one part is shown depending on the app
 * language. onStart resets the timer, and each onStop sends the elapsed time through
 * trackServiceUsingTime with type 3.
 */
package com.lanlatix.quatanggalaxy.presentation.support_service;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.common.Utility;

public class WarrantyInformationActivity extends BaseServiceActivity {

    private long startTime, usingTime;
    TextView imeiSerialText;
    TextView warrantyStatusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_center);
        initToolbar();
        imeiSerialText = findViewById(R.id.imei_serial_number_text);
        warrantyStatusText = findViewById(R.id.tvWarrantyStatus);
        // startTime is also reset in onStart, so each onStop reports time since the last start.
        // Stopping at 10 s, restarting at 20 s and stopping at 25 s reports 10000, then 5000 ms.
        startTime = System.currentTimeMillis();
        // IMEI
        String imei;

        // From Android 10 (API 29) the IMEI comes from a stored preference, with a fixed default
        // when none is saved. Older versions read it through Utility.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {

            imei = PrefsStore.getStringPref(this, "share_pre_imei", "share_pre_imei_value");
        } else {
            imei = Utility.getDeviceImei(stopLocationUpdates());
        }

        onComplete();
        imeiSerialText.setText(imei);

        // The check is sent even when offline, and the connectivity test below only adds an error
        // message.
        presenter.checkImei(imei);

        if (!Utility.isNetworkConnected(this)) {
            showError(getString(R.string.connection_error_for_getting_deal));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onStop recomputes the value from the same startTime, so the duration that gets reported
        // covers the time up to the stop.
        usingTime = System.currentTimeMillis() - startTime;
    }

    @Override
    protected void onStop() {
        super.onStop();
        usingTime = System.currentTimeMillis() - startTime;
        AppLogger.debugGalaxyGift("Type = WARRANTY_INFO, using time = " + usingTime);
        // Type 3 identifies this screen to the tracking request, and usingTime is in milliseconds.
        presenter.trackServiceUsingTime(3, usingTime);
    }

    private void initToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        ImageView imgBackButton = findViewById(R.id.imgBackCustomService);
        // The custom back image closes the activity, since the toolbar's own home button is hidden
        // above.
        imgBackButton.setOnClickListener(view -> finish());
        TextView txtTitle = findViewById(R.id.tvTitleCustomService);
        txtTitle.setText(R.string.remote_support);
    }

    @Override
    public void onMessage(String message) {
        // Loading is shown before parsing, and nothing in this method hides it again.
        showLoading();
        if (!TextUtils.isEmpty(message)) {
            // A limit of -1 keeps trailing empty fields, so "A#" splits into "A" and an empty
            // string instead of one element.
            String[] isWarranty = message.split("#", -1);
            String statusTR;
            // Language index 0 shows the second field and any other index shows the first. For
            // "X#Y", index 0 displays "Y".
            if (AppUtils.getLanguageIndex() == 0) {
                statusTR = isWarranty[1];
            } else {
                statusTR = isWarranty[0];
            }

            warrantyStatusText.setText(statusTR);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
