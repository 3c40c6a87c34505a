/*
 * Shows the bookmark screen. It sets the toolbar as the action bar with a back icon and the
 * bookmark title, makes that icon close the activity, and on first creation places a
 * FavoriteFragment into fragment_content.
 */
package com.lanlatix.quatanggalaxy.presentation.user.favorite;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;

public class FavoriteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        Toolbar toolbar = findViewById(R.id.toolbar_navigation);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, in which case the styling is skipped, but the
        // toolbar's navigation listener below is still set.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setElevation(0.0F);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_gg_ic_back);
            actionBar.setTitle(getString(R.string.bookmark));
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back icon finishes this activity directly instead of using up navigation to
                // a parent.
                FavoriteActivity.this.finish();
            }
        });

        // A new fragment is built only when no saved state exists; otherwise the restored one is kept.
        if (savedInstanceState == null) {
            FavoriteFragment fragment = new FavoriteFragment();
            FragmentTransaction transact = getSupportFragmentManager().beginTransaction();
            transact.add(R.id.fragment_content, fragment);
            // commit runs asynchronously, so the fragment is not yet attached when onCreate
            // returns.
            transact.commit();
        }
    }
}
