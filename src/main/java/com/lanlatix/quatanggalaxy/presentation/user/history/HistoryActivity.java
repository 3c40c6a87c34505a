/*
 * Hosts the history screen. It makes the toolbar the action bar, with a back arrow and the history
 * title, and the navigation icon closes the activity. On first creation it places a
 * HistoryFragment in the content container.
 */
package com.lanlatix.quatanggalaxy.presentation.user.history;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;

public class HistoryActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);

		Toolbar toolbar = findViewById(R.id.toolbar_navigation);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			// Zero elevation removes the action bar's shadow.
			actionBar.setElevation(0);
			actionBar.setHomeAsUpIndicator(R.drawable.ic_gg_ic_back);
			actionBar.setTitle(getString(R.string.string_history));
		}

		//add listener for toolbar
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// This runs only on a fresh start. After recreation, the fragment manager restores the
		// earlier HistoryFragment, and adding another here would stack a second copy over it.
		if (savedInstanceState == null) {
			HistoryFragment historyFragment = new HistoryFragment();

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.fragment_content, historyFragment);
			transaction.commit();
		}
	}
}
