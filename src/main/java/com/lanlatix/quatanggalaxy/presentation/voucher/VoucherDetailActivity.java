/*
 * Shows one voucher passed in the Intent and lets the user copy its code, switch it between used
 * and unused, or delete it. onCreate reads the voucher, fills the views and sets the used flag
 * from its status. The check button flips that flag, restyles the screen through
 * updateVoucherState and sends the new status to VoucherPresenter. The menu's delete item sends
 * the status DELETED after a confirmation. The presenter reports back through the VoucherView
 * methods, and showDeleted closes the screen.
 */
package com.lanlatix.quatanggalaxy.presentation.voucher;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;
import com.lanlatix.quatanggalaxy.presentation.common.FadeInImageListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VoucherDetailActivity extends BaseActivity implements VoucherView, View.OnClickListener {
    ImageView dealImage;
    TextView nameView, codeLabel, codeView, expireDateLabel, createDateLabel, expireDateValue, createDateValue, copyButton;
    Button checkButton;
    /**
     * Tracks whether the voucher is shown as used; onCreate sets it from the status and each
     * check-button press flips it.
     */
    boolean used = false;
    private Voucher voucher;
    private VoucherPresenter presenter;
    private Context context;

    /**
     * Switches every text color between two palettes and enables the copy button only for unused
     * vouchers; the used palette uses eight-digit colors whose leading byte is alpha, so those
     * texts appear as translucent versions of the unused colors with the same RGB.
     */
    private void updateVoucherState(boolean used) {
        if (used) {
            nameView.setTextColor(Color.parseColor("#61252525"));
            codeLabel.setTextColor(Color.parseColor("#61000000"));
            codeView.setTextColor(Color.parseColor("#61252525"));

            expireDateLabel.setTextColor(Color.parseColor("#61898989"));
            createDateLabel.setTextColor(Color.parseColor("#61898989"));
            expireDateValue.setTextColor(Color.parseColor("#61f65e87"));
            createDateValue.setTextColor(Color.parseColor("#61252525"));
            copyButton.setEnabled(false);
            checkButton.setText(context.getString(R.string.remove_voucher_checked));
        } else {
            nameView.setTextColor(Color.parseColor("#252525"));
            codeLabel.setTextColor(Color.parseColor("#8A000000"));
            codeView.setTextColor(Color.parseColor("#252525"));

            expireDateLabel.setTextColor(Color.parseColor("#898989"));
            createDateLabel.setTextColor(Color.parseColor("#898989"));
            expireDateValue.setTextColor(Color.parseColor("#f65e87"));
            createDateValue.setTextColor(Color.parseColor("#252525"));
            copyButton.setEnabled(true);
            checkButton.setText(context.getString(R.string.mark_as_used));
        }
    }

    @Override
    public void hideProgress() {
        dismissLoadingDialog();
    }

    @Override
    public void showVouchers(List<Voucher> vouchers) {

    }

    @Override
    public void onClick(View view) {
        // Only the two buttons registered in onCreate reach this method; any other id falls
        // through with no action.
        switch (view.getId()) {
            case R.id.btn_check:
                // Without a network connection the flag and colors stay unchanged and only a
                // notice dialog appears.
                if (!AppUtils.isNetworkEnabled2(this)) {
                    final CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(this);
                    dialogBuilder.setTitle(R.string.notice);
                    dialogBuilder.setMessage(R.string.connection_error_for_getting_deal);
                    final Dialog dialog = dialogBuilder.create();
                    dialogBuilder.setRightButton(R.string.close, dialogInterface -> dialog.dismiss());
                    dialog.show();
                } else {
                    // The flag, colors and label change before the presenter reports back;
                    // showError only dismisses the loading dialog, so the screen keeps the new
                    // state whatever the outcome.
                    used = !used;
                    updateVoucherState(used);
                    if (used) {
                        // USED is the same string onCreate compares the status with when deciding
                        // the initial state.
                        presenter.deleteVoucher(voucher.voucherId, "USED");
                        checkButton.setText(R.string.remove_voucher_checked);
                    } else {
                        presenter.deleteVoucher(voucher.voucherId, "UNUSED");
                        checkButton.setText(R.string.mark_as_used);
                    }
                }
                break;
            case R.id.btn_copy:
                // getSystemService may return null, hence the check; the Toast is shown in either
                // case.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies the voucher's code as plain text; "Copy text" is only the clip's
                // description label.
                ClipData clip = ClipData.newPlainText("Copy text", voucher.code);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                }
                Toast.makeText(context, R.string.voucher_copy_code, Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Expects the "voucherInfo" extra that VouchersActivity.onVoucherClick puts in; without it the
     * views stay empty, but the button and menu handlers still read voucher fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_detail);
        this.context = this;
        dealImage = (ImageView) findViewById(R.id.img_deal);
        nameView = (TextView) findViewById(R.id.voucher_name);
        codeLabel = (TextView) findViewById(R.id.voucher_code_label);
        codeView = (TextView) findViewById(R.id.code);
        expireDateLabel = (TextView) findViewById(R.id.exprire_date);
        createDateLabel = (TextView) findViewById(R.id.create_date);
        expireDateValue = (TextView) findViewById(R.id.exprire_date_value);
        createDateValue = (TextView) findViewById(R.id.create_date_value);
        copyButton = (TextView) findViewById(R.id.btn_copy);
        checkButton = (Button) findViewById(R.id.btn_check);
        Toolbar toolbar = findViewById(R.id.toolbar_navigation);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_toolbar_overflow);
        toolbar.setOverflowIcon(drawable);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setElevation(0f);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_gg_ic_back);
            actionBar.setTitle(R.string.voucher_deatil);
        }
        toolbar.setNavigationOnClickListener(view -> VoucherDetailActivity.this.finish());

        // The default drawable is shown while loading, on failure and for an empty URL; images are
        // cached on disk and in memory, and the banner fades in through FadeInImageListener.
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnFail(R.drawable.gg_default);
        builder.showImageOnLoading(R.drawable.gg_default);
        builder.showImageForEmptyUri(R.drawable.gg_default);
        builder.cacheOnDisk(true);
        builder.cacheInMemory(true);
        builder.considerExifParams(true);
        DisplayImageOptions options = builder.build();
        FadeInImageListener animate = new FadeInImageListener();
        voucher = (Voucher) getIntent().getSerializableExtra("voucherInfo");
        // Created before the null check, so the button and menu handlers always have a presenter.
        presenter = new VoucherPresenter(this, this);
        if (voucher != null) {
            imageLoader.displayImage(voucher.dealBanner, dealImage, options, animate);
            nameView.setText(voucher.voucherName);
            codeView.setText(voucher.code);
            // Both dates are stored as millisecond strings and shown in the dd.MM.yyyy pattern;
            // non-numeric text would make parseLong throw.
            expireDateValue.setText(AppUtils.formatMillis(Long.parseLong(voucher.expireDate), "dd.MM.yyyy"));
            createDateValue.setText(AppUtils.formatMillis(Long.parseLong(voucher.createDate), "dd.MM.yyyy"));
            // Status must be non-null here; only the exact string USED counts as used.
            used = voucher.status.equals("USED");
            updateVoucherState(used);
        }
        copyButton.setOnClickListener(this);
        checkButton.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.voucher_detail_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Asks for confirmation first: Ignore only closes the dialog, while Delete checks the
        // network and then either shows the notice or sends the status DELETED, after which
        // showDeleted finishes the activity.
        if (item.getItemId() == R.id.delete) {
            final CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(context);
            dialogBuilder.setTitle(context.getString(R.string.delete_voucher));
            dialogBuilder.setMessage(getString(R.string.delete_voucher_message));
            final Dialog dialog = dialogBuilder.create();
            dialog.show();
            dialogBuilder.setRightButton(getString(R.string.string_ignore), dialogInterface -> dialog.dismiss());
            dialogBuilder.setLeftButton(getString(R.string.string_delete), dialogInterface -> {
                if (!AppUtils.isNetworkEnabled2(this)) {
                    final CustomDialogBuilder dialogBuilder1 = new CustomDialogBuilder(this);
                    dialogBuilder1.setTitle(R.string.notice);
                    dialogBuilder1.setMessage(R.string.connection_error_for_getting_deal);
                    final Dialog dialog1 = dialogBuilder1.create();
                    dialogBuilder1.setRightButton(R.string.close, dialogInterface1 -> dialog1.dismiss());
                    dialog1.show();
                } else {
                    presenter.deleteVoucher(voucher.voucherId, "DELETED");
                }
            });
        }

        // Returns the superclass result even when the delete item was handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showError() {
        dismissLoadingDialog();
    }

    @Override
    public void showProgress() {
        showLoadingDialog();
    }

    @Override
    public void showDeleted() {
        // The loading dialog is dismissed before finish so it is not left attached to a finishing
        // activity.
        dismissLoadingDialog();
        finish();
    }

}
