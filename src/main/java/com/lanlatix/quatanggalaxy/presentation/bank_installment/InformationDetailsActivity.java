package com.lanlatix.quatanggalaxy.presentation.bank_installment;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.core.task.DataRequestHandler;
import com.lanlatix.quatanggalaxy.core.task.RequestObserver;
import com.lanlatix.quatanggalaxy.data.model.DealSummary;
import com.lanlatix.quatanggalaxy.data.response.LocalizedMessage;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;

/**
 * The installment form's last step: the customer record from RegisterInformationActivity
 * ("extra_information") to check, and Confirm, which registers it; the server's answer is shown
 * and closing it ends the step.
 */
public class InformationDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_details);
        final DealSummary information = (DealSummary) getIntent().getSerializableExtra("extra_information");
        boolean english = AppUtils.getLanguageIndex() == 1 || AppUtils.getLanguageIndex() == 2;
        // the record's values in the order RegisterBankInstallmentRequest reads them
        ((TextView) findViewById(R.id.tvDetails)).setText(information.getDealId() + "\n" + information.getDealName() + "\n"
                + information.getProviderId() + "\n" + information.getProviderName() + "\n"
                + (information.getType() == null ? "" : english ? information.getType().getNameEn() : information.getType().getNameVi()) + "\n"
                + information.getCode() + "\n" + information.getImageLink() + "\n" + information.getEndTime() + "\n"
                + AppUtils.formatCardNumber(information.getAppDownloadLink()) + "\n"
                + (information.getStatus() == null ? "" : english ? information.getStatus().getNameEn() : information.getStatus().getNameVi()) + "\n"
                + AppUtils.formatMillis(information.getNumberOfView(), "dd/MM/yyyy"));
        Button confirm = findViewById(R.id.btnConfirm);
        confirm.setOnClickListener(v -> register(information, english));
    }

    private void register(DealSummary information, final boolean english) {
        showLoadingDialog();
        new DataRequestHandler(this, null, null).execute(new DataRequestHandler.ProductRequest(information),
                new RequestObserver<LocalizedMessage>() {
                    @Override
                    public void onNext(LocalizedMessage message) {
                        super.onNext(message);
                        dismissLoadingDialog();
                        showAnswer(english ? message.getMessageEn() : message.getMessageVi(), true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoadingDialog();
                        showAnswer(getString(R.string.error_and_try_again), false);
                    }
                });
    }

    private void showAnswer(String text, final boolean registered) {
        new CustomDialogBuilder(this)
                .setTitle(R.string.notice)
                .setMessage(text)
                .setMiddleButton(R.string.close, v -> {
                    if (registered) {
                        finish();
                    }
                })
                .create().show();
    }
}
