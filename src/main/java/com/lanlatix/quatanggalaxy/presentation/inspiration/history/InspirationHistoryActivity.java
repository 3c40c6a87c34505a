/*
 * Shows one of two history lists, chosen by the "history_type" extra, and fills it from results
 * handed back by an InspirationPresenter. onCreate sets up the toolbar and back button, reads the
 * extras, picks the title, shows a loading dialog and asks the presenter to load. The presenter
 * answers through the InspirationView callbacks showRefererHistory or showBuyerHistory. Each
 * callback closes the dialog and then shows either an error dialog with the no-history text, or a
 * new adapter holding just that list. The register and buyer-count callbacks do nothing on this
 * screen.
 */
package com.lanlatix.quatanggalaxy.presentation.inspiration.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.data.comment2.GiftCodeStatus;
import com.lanlatix.quatanggalaxy.data.comment2.ReferralDetails;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;
import com.lanlatix.quatanggalaxy.presentation.inspiration.InspirationPresenter;
import com.lanlatix.quatanggalaxy.presentation.inspiration.InspirationView;

import java.util.ArrayList;

public class InspirationHistoryActivity extends BaseActivity implements InspirationView {

    /**
     * Application context set in onCreate and shared with the presenter and every adapter built
     * here.
     */
    private Context mContext;
    /**
     * Raw "history_type" extra: it picks the title and is handed unchanged to the presenter along
     * with mDealTypeId.
     */
    private String mHistoryType;
    private String mDealTypeId;

    private InspirationPresenter mPresenter;

    private RecyclerView mRecyclerView;
    private TextView mTxtNoHistory;
    private TextView mTvTitle;
    private ImageView mImvBack;

    /**
     * Left empty: this screen shows only history, so a register result has nothing to display.
     */
    @Override
    public void showRegisterResult(boolean result, String msg, String oKMsg) {

    }

    @Override
    public void showRefererHistory(ArrayList<GiftCodeStatus> introduceDetailList, String errorMsg, String errorDesc) {
        // Closes the dialog opened in onCreate before either outcome is rendered.
        dismissLoadingDialog();
        // A null list and an empty list take the same path.
        if (introduceDetailList == null || introduceDetailList.size() == 0) {
            // The error dialog appears only when both strings are present; if either is null the
            // screen quietly falls back to the no-history text.
            if (errorMsg != null && errorDesc != null) {
                CustomDialogBuilder builder = new CustomDialogBuilder(this);
                builder.setTitle(errorDesc);
                builder.setMessage(errorMsg);
                builder.setLeftButton(R.string.close, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closing the error dialog also finishes the activity and leaves the
                        // history screen.
                        finish();
                    }
                });
                builder.create().show();
            }
            mRecyclerView.setVisibility(View.GONE);
            // Guarded because the activity only uses this view if the layout supplies it.
            if (mTxtNoHistory != null) {
                mTxtNoHistory.setVisibility(View.VISIBLE);
            }
        } else {
            if (mTxtNoHistory != null) {
                mTxtNoHistory.setVisibility(View.GONE);
            }
            mRecyclerView.setVisibility(View.VISIBLE);
            AppLogger.debugGalaxyGift("renderHistoryIntroduceList size = " + introduceDetailList.size());
            // A null second list makes the adapter bind introduce rows; a fresh adapter replaces
            // any earlier one.
            InspirationHistoryAdapter mAdapter = new InspirationHistoryAdapter(mContext, introduceDetailList, null);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void showBuyerHistory(ArrayList<ReferralDetails> giftCodeDetailList, String errorMsg, String errorDesc) {

        dismissLoadingDialog();
        if (giftCodeDetailList == null || giftCodeDetailList.size() == 0) {
            if (errorMsg != null && errorDesc != null) {
                CustomDialogBuilder builder = new CustomDialogBuilder(this);
                builder.setTitle(errorDesc);
                builder.setMessage(errorMsg);
                builder.setLeftButton(R.string.close, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
                builder.create().show();
            }
            mRecyclerView.setVisibility(View.GONE);
            if (mTxtNoHistory != null) {
                mTxtNoHistory.setVisibility(View.VISIBLE);
            }
        } else {
            if (mTxtNoHistory != null) {
                mTxtNoHistory.setVisibility(View.GONE);
            }
            mRecyclerView.setVisibility(View.VISIBLE);
            AppLogger.debugGalaxyGift("renderHistoryIntroduceList size = " + giftCodeDetailList.size());
            // Passing null as the first list switches the adapter to its gift-code branch.
            InspirationHistoryAdapter mAdapter = new InspirationHistoryAdapter(mContext, null, giftCodeDetailList);
            mRecyclerView.setAdapter(mAdapter);
        }

    }

    /**
     * Left empty like showRegisterResult; this screen has no use for the buyer-count check.
     */
    @Override
    public void showCheckNumberOfBuyerResult(boolean result, String msg, String oKMsg) {

    }

    /**
     * Order matters here: the views and presenter must exist before the load request, and the
     * loading dialog must be open before it, because every result callback dismisses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inspiration_history);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The built-in up arrow and title are hidden; imgBack and tvTitle play those roles.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mImvBack = (ImageView) findViewById(R.id.imgBack);
        mImvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTvTitle = (TextView) findViewById(R.id.tvTitle);

        mContext = getApplicationContext();

        // Passing this as the view lets the presenter report results through the show* callbacks
        // above.
        mPresenter = new InspirationPresenter(mContext, this);

        Intent intent = getIntent();
        if (intent != null) {
            mHistoryType = intent.getStringExtra("history_type");
            mDealTypeId = intent.getStringExtra("deal_type_id");
        } else {
            AppLogger.debugGalaxyGift("InspirationHistory: intent = null");
        }

        // Only the exact value "referer" gets the introduce-person title; any other value gets the
        // introduced-person title.
        if (mHistoryType.equals("referer")) {
            mTvTitle.setText(getString(R.string.introduce_person_history));
        } else {
            mTvTitle.setText(getString(R.string.introduced_person_history));
        }

        mTxtNoHistory = (TextView) findViewById(R.id.txtNoHis);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(InspirationHistoryActivity.this));

        showLoadingDialog();

        mPresenter.loadInspirationHistory(mHistoryType, mDealTypeId);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home item is handled here; other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
