package com.lanlatix.quatanggalaxy.presentation.user.favorite;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;

/**
 * Hosts FavoriteFragment under a toolbar whose navigation icon closes the screen.
 */
public class FavoriteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        Toolbar toolbar = findViewById(R.id.toolbar_navigation);
        a(toolbar);
        ActionBar actionBar = y();
        if (actionBar != null) {
            actionBar.g(true);
            actionBar.d(true);
            actionBar.h(true);
            actionBar.a(0.0F);
            actionBar.b(R.drawable.ic_gg_ic_back);
            actionBar.a(getString(R.string.bookmark));
        }
        // Tapping the toolbar navigation icon finishes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FavoriteActivity.this.finish();
            }
        });

        // A new fragment is built on every onCreate, whether or not a saved state exists.
        FavoriteFragment fragment = new FavoriteFragment();
        FragmentTransaction transact = getSupportFragmentManager().a();
        transact.a(R.id.fragment_content, fragment);
        transact.a();
    }
}
