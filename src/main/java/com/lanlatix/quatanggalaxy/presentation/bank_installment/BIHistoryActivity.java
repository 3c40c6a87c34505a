package com.lanlatix.quatanggalaxy.presentation.bank_installment;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.event.model.EventHistoryResponse;
import com.lanlatix.quatanggalaxy.event.model.Transaction;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.user.history.HistoryPresenter;
import com.lanlatix.quatanggalaxy.presentation.user.history.HistoryView;
import com.lanlatix.quatanggalaxy.data.model.DealHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The installment registrations the user made for one deal ("extra_deal_id"), from the deal's
 * history, one row each (DealHistoryAdapter); none shows the empty text.
 */
public class BIHistoryActivity extends BaseActivity implements HistoryView {
    private RecyclerView recyclerView;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bi_history);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(getString(R.string.history));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyText = findViewById(R.id.txtNoHis);
        showLoadingDialog();
        new HistoryPresenter(this, this).getHistoryEvent(getIntent().getStringExtra("extra_deal_id"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }

    @Override
    public void showHistoryEvent(EventHistoryResponse history) {
        dismissLoadingDialog();
        ArrayList<Transaction> transactions = history == null ? null : history.getBankInstallmentResponses();
        boolean empty = transactions == null || transactions.isEmpty();
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (!empty) {
            recyclerView.setAdapter(new DealHistoryAdapter(this, transactions));
        }
    }

    @Override
    public void renderHistory(List<DealHolder> dealHolders, int pageNum) {
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void showError(String msg) {
        dismissLoadingDialog();
        showHistoryEvent(null);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onComplete() {
    }
}
