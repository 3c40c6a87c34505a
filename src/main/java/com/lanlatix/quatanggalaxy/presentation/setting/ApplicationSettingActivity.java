/*
 * Hosts one of several information pages under a toolbar with a back arrow, picking the fragment
 * and title from the integer extra navigation_type. Value 0, also used when the extra is absent,
 * shows the settings page. Values 4, 5 and 6 show the points, terms of use and help pages. Any
 * other value leaves the content area and title as the layout has them. Both the toolbar home
 * button and the back key simply finish the activity.
 */
package com.lanlatix.quatanggalaxy.presentation.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;

public class ApplicationSettingActivity extends AppCompatActivity {

    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.debug("ApplicationSettingActivity", "ApplicationSettingActivity oncreate");
        setContentView(R.layout.activity_application_setting);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_navigation);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setElevation(0.0F);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_gg_ic_back);
        }
        Intent intent = getIntent();
        if (intent != null) {
            int navigationType = intent.getIntExtra("navigation_type", 0);
            Fragment fragment = null;
            switch (navigationType) {
                case 0:
                    // Open setting page
                    setActionBarTitle(getString(R.string.settings));
                    fragment = new SettingFragment();
                    break;
                case 4:
                    // Open how_to_earn and redeem fragment
                    setActionBarTitle(getString(R.string.how_to_earn_and_redeem_points));
                    fragment = new RedeemPointFragment();
                    break;
                case 5:
                    // Open Terms Of Use Fragment
                    setActionBarTitle(getString(R.string.terms_of_use));
                    fragment = new TermsOfUseFragment();
                    break;
                case 6:
                    // Open Help fragment
                    setActionBarTitle(getString(R.string.help));
                    fragment = new HelpFragment();
                    break;
            }
            // Only a recognised type produces a fragment, so the replace is skipped for unknown
            // values.
            if (fragment != null) {
                AppUtils.replaceFragment(this, R.id.fragmentContent, fragment);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Writes to the bar fetched in onCreate, so it must only be called after actionBar has been
     * assigned there.
     */
    private void setActionBarTitle(String title) {
        actionBar.setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, but the item still goes to the superclass, whose return
        // value is passed back.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
    }



}
