/*
 * Shows the terms of use fragment under a toolbar and, when asked, lets the user accept them. With
 * extra_is_updated_tnc true the agree button is made visible, and tapping it returns RESULT_OK
 * before finishing. Leaving through the toolbar arrow finishes without setting a result, so the
 * caller receives RESULT_CANCELED.
 */
package com.lanlatix.quatanggalaxy.presentation.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;

public class TermOfUseActivty extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_of_use);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_navigation);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setElevation(0.0F);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_gg_ic_back);
            actionBar.setTitle(getString(R.string.terms_of_use));

        }

        // The toolbar's own click listener finishes the activity, so no menu handling is needed
        // for the arrow.
        toolbar.setNavigationOnClickListener(v -> finish());
        Intent intent = getIntent();
        Fragment fragment = new TermsOfUseFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_content, fragment);
        transaction.commit();

        TextView tvAgreeContinue = (TextView) findViewById(R.id.tvAgreeContinue);
        // When the extra is false or missing, the button keeps the visibility set in the layout.
        if(intent.getBooleanExtra("extra_is_updated_tnc", false)) {
            tvAgreeContinue.setVisibility(View.VISIBLE);
        }

        tvAgreeContinue.setOnClickListener( v -> {
            setResult(Activity.RESULT_OK);
            finish();
        });

    }
}
