/*
 * Shows a deal's description images in a three-column grid. onCreate reads the image count and
 * deal id from the intent, builds the grid, loader and error dialog, then calls
 * loadDescriptionImages. That method first checks server reachability asynchronously and only on
 * success asks DescriptionImagesLoader to fetch, which later calls showImages. An unreachable
 * server and a null result both hide the grid, show the tappable no-network layout that retries
 * the load, and show the error dialog if it is not already up. onStart separately offers to close
 * the screen whenever the device has no network.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail.fragment.library;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.GiftLogger;
import com.lanlatix.quatanggalaxy.common.ResultSink;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;
import com.lanlatix.quatanggalaxy.presentation.common.UiUtils;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailMarker;

import java.util.ArrayList;
import java.util.List;

public class LibraryActivity extends BaseActivity implements DealDetailMarker , ImageListListener{
    private GalleryAdapter adapter;
    private DescriptionImagesLoader presenter;
    private rx.subscriptions.CompositeSubscription disposables;
    private TextView titleView;
    private NestedScrollView scrollView;
    private ImageView backButton;
    private LinearLayout noNetworkLayout;
    private Dialog errorDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_libraly);

        Intent intent = getIntent();
        // Used only for the title text; the grid's contents come from the fetched list, so the two
        // counts can differ.
        int numImage = intent.getIntExtra("numberImage",0);
        String dealId = intent.getStringExtra("extra_deal_id");

        RecyclerView recyclerview = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerview.setHasFixedSize(true);
        disposables = new rx.subscriptions.CompositeSubscription();

        scrollView = (NestedScrollView)findViewById(R.id.nestedScrollView);
        noNetworkLayout = (LinearLayout)findViewById(R.id.lnNoNetwork);

        titleView = (TextView) findViewById(R.id.libImage);
        titleView.setText(getResources().getString(R.string.photo_library,numImage));
        titleView.setVisibility(View.VISIBLE);

        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerview.setLayoutManager(new GridLayoutManager(getApplicationContext(),3));
        // Starts empty; this ArrayList is the list that setImages later fills in place.
        adapter = new GalleryAdapter(getApplicationContext(), new ArrayList<String>());
        recyclerview.setAdapter(adapter);

        // The activity is its own listener, so fetch results arrive in showImages.
        presenter = new DescriptionImagesLoader(getApplicationContext(), this);

        // Built once and reused, so repeated failures reuse one dialog instead of stacking new
        // ones.
        CustomDialogBuilder builder = new CustomDialogBuilder(activityContext);
        builder.setTitle(R.string.notice);
        builder.setMessage(R.string.connection_error_for_getting_deal);
        builder.setLeftButton(R.string.close, (View.OnClickListener) null);
        errorDialog = builder.create();

        // Tapping the no-network layout retries with the same deal id read in onCreate.
        noNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDescriptionImages(dealId);
            }
        });

        loadDescriptionImages(dealId);
    }

    private void loadDescriptionImages(final String  dealId){
        // A null or empty deal id does nothing: no loading dialog and no request, and the grid
        // keeps its current state.
        if(!TextUtils.isEmpty(dealId)) {
            showLoadingDialog();
            noNetworkLayout.setVisibility(View.GONE);
            // Added to disposables so onDestroy can unsubscribe a check that is still pending.
            disposables.add(Utility.checkServerConnectionAsync(new ResultSink() {
                @Override
                public <M> void accept(M result) {
                    // The result is cast to Boolean; true means the server is reachable and the
                    // image fetch may start.
                    if ((Boolean) result) {
                        presenter.fetchDescriptionImages(dealId);
                    } else {
                        dismissLoadingDialog();
                        if (errorDialog != null) {
                            // The isShowing check keeps repeated failures from showing the same
                            // dialog again.
                            if (!errorDialog.isShowing()) {
                                errorDialog.show();
                            }
                        }
                        scrollView.setVisibility(View.GONE);
                        noNetworkLayout.setVisibility(View.VISIBLE);
                    }
                }
            }));
        }
    }

    @Override
    public void showImages(List<String> listImage) {
        GiftLogger.logDebug( "renderGallery");
        dismissLoadingDialog();
        // Null comes from the loader's error path; an empty list still takes this branch and shows
        // an empty grid.
        if (listImage != null) {
            adapter.setImages(listImage);
            scrollView.setVisibility(View.VISIBLE);
            noNetworkLayout.setVisibility(View.GONE);
        } else {
            if (errorDialog != null) {
                if (!errorDialog.isShowing()) {
                    errorDialog.show();
                }
            }
            scrollView.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            // Unsubscribes every connection check still pending; the image fetch itself is not
            // tracked here.
            disposables.clear();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        GiftLogger.logInfoWithValue("onStart", AppUtils.isNetworkEnabled2(activityContext) + " ok");
        // Runs each time the screen becomes visible, not only on creation, so turning the network
        // off and returning prompts again.
        if (!AppUtils.isNetworkEnabled2(activityContext)){

            // Closing the dialog finishes the activity, so this screen is never left showing
            // without a network.
            UiUtils.showNamedDialog(activityContext,  getString(R.string.connection_error_for_getting_deal),
                    this.getString(R.string.notice), view -> {
                        GiftLogger.logVerbose("onStart", isRunning + "");
                        finish();
                    });
        }
    }
}
