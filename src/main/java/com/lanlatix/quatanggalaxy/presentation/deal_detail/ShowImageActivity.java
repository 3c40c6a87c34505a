/*
 * Shows a bitmap passed in the launching intent in a zoomable TouchImageView under a toolbar whose
 * back arrow closes the screen. The view is sized 225 by 65 dp when the is_bar_code extra is true
 * and 140 by 140 dp otherwise.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.TouchImageView;

public class ShowImageActivity extends BaseActivity {
    /**
     * The cast truncates toward zero. For example, 140 dp at density 2.0 gives 280 px.
     */
    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        RelativeLayout.LayoutParams layoutParams;
        super.onCreate(bundle);
        setContentView(R.layout.show_image_activity);
        Intent intent = getIntent();
        // A missing flag defaults to false, which gives the square size. A missing bitmap extra
        // reads as null.
        boolean isBarCode = intent.getBooleanExtra("is_bar_code", false);
        Bitmap bitmap = (Bitmap) intent.getParcelableExtra("show_image_key");
        TouchImageView touchImageView = findViewById(R.id.touchImage);
        if (isBarCode) {
            // Sizes go through dpToPx so the box keeps the same physical size on any screen
            // density; the barcode box is wide and short, the other square.
            layoutParams = new RelativeLayout.LayoutParams(dpToPx(225.0f), dpToPx(65.0f));
        } else {
            layoutParams = new RelativeLayout.LayoutParams(dpToPx(140.0f), dpToPx(140.0f));
        }
        touchImageView.setImageBitmap(bitmap);
        // These parameters replace whatever size the layout file gave the view.
        touchImageView.setLayoutParams(layoutParams);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar is installed first so that getSupportActionBar below returns it for styling.
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setElevation(0.0f);
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_gg_ic_back);
            supportActionBar.setTitle(getString(R.string.giftcode_history));
        }
        // A tap on the toolbar's back arrow finishes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowImageActivity.this.finish();
            }
        });
    }
}
