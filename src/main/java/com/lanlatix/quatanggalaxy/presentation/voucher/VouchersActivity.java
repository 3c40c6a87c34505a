/*
 * Lists the user's vouchers and opens VoucherDetailActivity for a tapped one. Loading starts in
 * onCreate and again on each tap of the no-network layout. stopLocationUpdates checks the network
 * first and either shows the offline state or asks VoucherPresenter to load. The presenter then
 * drives the screen through showProgress, showVouchers, hideProgress and showError, which switch
 * among the data, empty and no-network layouts.
 */
package com.lanlatix.quatanggalaxy.presentation.voucher;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;

import java.util.List;

public class VouchersActivity extends BaseActivity implements VoucherView, VoucherAdapter.OnVoucherClickListener {

    private VoucherPresenter presenter;
    private VoucherAdapter adapter;
    private RelativeLayout dataLayout, emptyLayout;
    private LinearLayout noNetworkLayout;
    /**
     * Kept so showConnectionErrorDialog does not stack a second dialog while one is already
     * showing.
     */
    private Dialog networkDialog;

    /**
     * Checks connectivity before every load, so without a network no request is made and the
     * no-network layout is shown instead.
     */
    private void stopLocationUpdates() {
        if (!AppUtils.isNetworkEnabled2(this)) {
            showConnectionErrorDialog();
        } else {
            presenter.loadVouchers();
        }
    }

    @Override
    public void showConnectionErrorDialog() {
        AppLogger.debugGalaxyGift("showNetworkUnavailable");
        noNetworkLayout.setVisibility(View.VISIBLE);
        dataLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        // The layouts are switched even when a dialog is already showing; only the dialog itself
        // is not repeated.
        if (networkDialog != null && networkDialog.isShowing()) {
            return;
        }
        // isRunning comes from BaseActivity; when it is false no dialog is built and only the
        // no-network layout is shown.
        if (isRunning) {
            final CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(activityContext);
            dialogBuilder.setTitle(R.string.notice);
            dialogBuilder.setMessage(R.string.connection_error_for_getting_deal);
            dialogBuilder.setRightButton(R.string.close, null);
            networkDialog = dialogBuilder.create();
            networkDialog.show();
        }
    }

    @Override
    public void onVoucherClick(Voucher voucher) {
        Intent i = new Intent(this, VoucherDetailActivity.class);
        // The key must match the one VoucherDetailActivity reads; Voucher is Serializable, so the
        // whole object is placed in the extra.
        i.putExtra("voucherInfo", voucher);
        startActivity(i);
    }

    @Override
    public void hideProgress() {
        dismissLoadingDialog();
    }

    @Override
    public void showVouchers(List<Voucher> vouchers) {
        // A null list and an empty list both clear the adapter and show the empty layout, so no
        // stale rows remain.
        if (vouchers != null && vouchers.size() > 0) {
            dataLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            adapter.setVouchers(vouchers);
        } else {
            adapter.clearVouchers();
            dataLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vourchers);
        Toolbar toolbar = findViewById(R.id.toolbar_navigation);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setElevation(0f);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_gg_ic_back);
            actionBar.setTitle(getString(R.string.string_voucher));
        }
        toolbar.setNavigationOnClickListener(view -> VouchersActivity.this.finish());
        dataLayout = (RelativeLayout) findViewById(R.id.rlHasData);
        emptyLayout = (RelativeLayout) findViewById(R.id.rlNoData);
        noNetworkLayout = (LinearLayout) findViewById(R.id.lnNoNetwork);
        RecyclerView vouchersRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        vouchersRecyclerView.setLayoutManager(manager);
        adapter = new VoucherAdapter();
        adapter.setListener(this);
        vouchersRecyclerView.setAdapter(adapter);
        presenter = new VoucherPresenter(this, this);

        // Tapping the no-network layout repeats the same network check and load.
        noNetworkLayout.setOnClickListener(view -> VouchersActivity.this.stopLocationUpdates());

        stopLocationUpdates();
    }

    @Override
    public void showError() {
        dismissLoadingDialog();
        // Every load error is shown as the connection-error state, whatever its cause.
        showConnectionErrorDialog();
    }

    @Override
    public void showProgress() {
        showLoadingDialog();
        // Hides all three layouts, so only the loading dialog is visible until showVouchers or
        // showError chooses one.
        noNetworkLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
    }

    @Override
    public void showDeleted() {

    }


}
