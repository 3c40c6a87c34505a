/*
 * Shows the gift-code history for one deal, with a button leading back to that deal. onCreate
 * reads the deal id from the intent, opens a loading dialog and asks HistoryPresenter for the
 * history. The answer comes through showHistoryEvent, which shows either the empty state or a list
 * backed by a GiftCodeHistoryAdapter, or through showError, which shows a dialog that closes the
 * screen. Both answers dismiss the loading dialog. Without a deal id, no request is made and the
 * empty state appears at once.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.data.model.DealHolder;
import com.lanlatix.quatanggalaxy.event.model.EventHistoryResponse;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.UiUtils;
import com.lanlatix.quatanggalaxy.presentation.user.history.HistoryPresenter;
import com.lanlatix.quatanggalaxy.presentation.user.history.HistoryView;

import java.util.List;

public class VerificationAndHistoryActivity extends BaseActivity implements HistoryView {
    /**
     * Rebuilt on each showHistoryEvent call that carries a non-empty list.
     */
    private GiftCodeHistoryAdapter adapter;
    private ImageView imgNoHistory;
    /**
     * Button back to the deal. It is hidden in the empty state and dimmed and made unclickable for
     * event status 1 or 2.
     */
    private LinearLayout lnReadCode;
    private HistoryPresenter presenter;
    private RecyclerView recyclerView;
    private TextView txtNoHistory;

    @Override
    public void showError(String message) {
        // Dismissed here as well as in showHistoryEvent, since either callback ends the request
        // started in onCreate.
        dismissLoadingDialog();
        AppLogger.debugGalaxyGift("showError: " + message);
        // The close action of this dialog finishes the activity.
        UiUtils.showConfirmDialog(this, R.string.notice, R.string.connection_error_for_getting_deal, R.string.close, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VerificationAndHistoryActivity.this.finish();
            }
        });
    }

    @Override
    public void hideLoading() {
    }

    // The history screen shows no loading state, as hideLoading above.
    @Override
    public void showLoading() {
    }

    @Override
    public void onComplete() {
    }

    /**
     * Empty, like onComplete: this screen takes its data only from showHistoryEvent.
     */
    @Override
    public void renderHistory(List<DealHolder> list, int i) {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Final so that the click listener below can read the launch extras.
        final Intent intent = getIntent();
        final String dealId = intent.getStringExtra("extra_deal_id");
        setContentView(R.layout.activity_deal_detail_verify_gift_code);
        this.lnReadCode = findViewById(R.id.lnReadCode);
        this.lnReadCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the extra_deal flag is true, the button only finishes this activity instead
                // of opening DealDetailActivity.
                if (intent.getBooleanExtra("extra_deal", false)) {
                    VerificationAndHistoryActivity.this.finish();
                    return;
                }
                // This local shadows the launch intent captured above, which is why the info extra
                // is re-read through getIntent().
                Intent intent = new Intent(VerificationAndHistoryActivity.this.getApplicationContext(), DealDetailActivity.class);
                intent.putExtra("extra_deal_id", dealId);
                intent.putExtra("info", VerificationAndHistoryActivity.this.getIntent().getStringExtra("info"));
                VerificationAndHistoryActivity.this.startActivity(intent);
            }
        });
        this.presenter = new HistoryPresenter(this, this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(getString(R.string.giftcode_history));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_gg_ic_back);
        this.txtNoHistory = findViewById(R.id.txtNoHis);
        this.imgNoHistory = findViewById(R.id.imgNoHistory);
        ImageView imageView = findViewById(R.id.imgQrCodeScan);
        this.recyclerView = findViewById(R.id.recyclerView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With no deal id, the empty state is shown and neither the loading dialog nor the request
        // is started.
        if (dealId == null) {
            this.recyclerView.setVisibility(View.GONE);
            this.txtNoHistory.setVisibility(View.VISIBLE);
            this.imgNoHistory.setVisibility(View.VISIBLE);
            this.lnReadCode.setVisibility(View.GONE);
            return;
        }
        // The dialog opens before the request so that showHistoryEvent or showError can dismiss
        // it.
        showLoadingDialog();
        this.presenter.getHistoryEvent(dealId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the home (up) item is handled here; it finishes the activity, and every other item
        // goes to the superclass.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }

    @Override
    public void showHistoryEvent(EventHistoryResponse eventHistoryResponse) {
        AppLogger.debugGalaxyGift("renderHistoryEvent: historyEventEntity = " + eventHistoryResponse);
        // A null response, a null code list and an empty one all give the empty state with the
        // deal button hidden.
        if (eventHistoryResponse == null || eventHistoryResponse.getHistoryGiftCodes() == null || eventHistoryResponse.getHistoryGiftCodes().size() == 0) {
            this.recyclerView.setVisibility(View.GONE);
            this.txtNoHistory.setVisibility(View.VISIBLE);
            this.imgNoHistory.setVisibility(View.VISIBLE);
            this.lnReadCode.setVisibility(View.GONE);
        } else {
            // Event status 1 or 2 keeps the button visible below, but at 20% opacity and
            // unclickable.
            if (eventHistoryResponse.getEventStatus() == 1 || eventHistoryResponse.getEventStatus() == 2) {
                this.lnReadCode.setAlpha(0.2f);
                this.lnReadCode.setClickable(false);
            }
            this.lnReadCode.setVisibility(View.VISIBLE);
            this.txtNoHistory.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
            this.adapter = new GiftCodeHistoryAdapter(this, eventHistoryResponse.getHistoryGiftCodes());
            this.recyclerView.setAdapter(this.adapter);
        }
        // Reached on both branches, after the views have been updated.
        dismissLoadingDialog();
    }
}
