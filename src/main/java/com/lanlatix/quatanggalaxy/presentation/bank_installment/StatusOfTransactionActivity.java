/*
 * Shows the full details of one transaction taken from a Deal passed in the launching Intent,
 * filling the same set of fields as the history rows with the same language choice, bank-name
 * composition, amount formatting and status mapping. onCreate does all the work: it reads the
 * extras, inflates the layout, binds each field, sets up a toolbar whose back icon finishes the
 * screen and, for status codes 0 and 3, shows a button that opens RegisterInformationActivity with
 * the same deal. Long name, bank, product and store texts are resized after layout by one-shot
 * listeners.
 */
package com.lanlatix.quatanggalaxy.presentation.bank_installment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.data.model.InstallmentTerm;
import com.lanlatix.quatanggalaxy.event.model.BankInfo;
import com.lanlatix.quatanggalaxy.event.model.Transaction;

import java.text.DecimalFormat;

public class StatusOfTransactionActivity extends AppCompatActivity {

    private TextView nameView, identityView, phoneView, emailView,
            bankView, creditView, productView, dealDateView,
            periodView, paymentView, storeView, statusView, messageView;
    private TextView registerButton;
    /**
     * Kept as a field so the re-register click handler can pass the same Deal on.
     */
    private Deal deal;
    private LinearLayout registerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // The Intent must carry a Deal under extra_deal whose getPriceInfo is non-null; otherwise
        // the calls below throw NullPointerException.
        deal = (Deal) intent.getSerializableExtra("extra_deal");
        // Final because the register click handler forwards it; defaults to false when the extra
        // is absent.
        final boolean isDealApplyToday = intent.getBooleanExtra("extra_is_deal_apply_today",
                false);

        final Transaction transaction = deal.getPriceInfo();

        // Status and note are read before the layout is set; status later drives both the status
        // label and the register button's visibility.
        final int status = transaction.getStatus();
        String message = transaction.getNote();

        // Must come before the findViewById calls below, which look up views in this layout.
        setContentView(R.layout.activity_status_of_transaction);

        nameView = (TextView) findViewById(R.id.tvName);
        identityView = (TextView) findViewById(R.id.tvIdentity);
        phoneView = (TextView) findViewById(R.id.tvPhone);
        emailView = (TextView) findViewById(R.id.tvEmail);
        bankView = (TextView) findViewById(R.id.tvBank);
        creditView = (TextView) findViewById(R.id.tvCredit);
        productView = (TextView) findViewById(R.id.tvProduct);
        dealDateView = (TextView) findViewById(R.id.tvDealDate);
        periodView = (TextView) findViewById(R.id.tvPeriod);
        paymentView = (TextView) findViewById(R.id.tvPayment);
        storeView = (TextView) findViewById(R.id.tvStore);
        statusView = (TextView) findViewById(R.id.tvStatus);
        messageView = (TextView) findViewById(R.id.tvMessage);
        registerButton = (TextView) findViewById(R.id.btn_re_register);
        registerLayout = (LinearLayout)findViewById(R.id.ll_btn_re_register);

        // Unlike the history list, the name goes through AppUtils.normalizeName with this activity
        // as context.
        nameView.setText(AppUtils.normalizeName(this, transaction.getNameCard()));
        // Deferred until after layout because getLineCount is only meaningful then; three or more
        // lines switch to a 56dp field with 12dip text capped at 3 lines, otherwise 48dp with
        // 14dip text.
        nameView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override public void onGlobalLayout() {
                        // remove this or the callback is called possibly twice
                        nameView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        // you can now call getLineCount() and getLayout()
                        if (nameView.getLineCount() >= 3) {
                            nameView.setHeight(
                                    getResources().getDimensionPixelSize(R.dimen.size_56dp));
                            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                            nameView.setMaxLines(3);
                        } else {
                            nameView.setHeight(
                                    getResources().getDimensionPixelSize(R.dimen.size_48dp));
                            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        }
                    }
                });

        identityView.setText(transaction.getIdCard());
        phoneView.setText(AppUtils.formatPhoneNumber(transaction.getPhone()));
        emailView.setText(transaction.getEmail());

        // Values 1 and 2 pick the En-named texts for bank, installment term and product; any other
        // value picks the Vi or unsuffixed ones.
        int languageIndex = AppUtils.getLanguageIndex();

        BankInfo bankInfo = transaction.getBankInfo();
        InstallmentTerm installmentTerm = transaction.getInstallmentTerm();

        // With no bank info the bank field keeps whatever text the layout gives it, and no resize
        // listener is added.
        if (bankInfo != null) {
            String bankName = bankInfo.getNameAcronym();
            String simBankName;

            if (languageIndex == 1 || languageIndex == 2) {
                simBankName = bankInfo.getNameEn();
            } else {
                simBankName = bankInfo.getNameVi();
            }

            // shows "short name - name", or whichever of the two is present
            if (TextUtils.isEmpty(bankName) && TextUtils.isEmpty(simBankName)) {
                simBankName = "";
            } else if (!TextUtils.isEmpty(bankName)) {
                if (TextUtils.isEmpty(simBankName)) {
                    simBankName = bankName;
                } else {
                    simBankName = bankName + " - " + simBankName;
                }
            }

            bankView.setText(simBankName);

            // Same post-layout sizing, applied to the composed bank text.
            bankView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override public void onGlobalLayout() {
                            // remove this or the callback is called possibly twice
                            bankView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            // you can now call getLineCount() and getLayout()
                            if (bankView.getLineCount() >= 3) {
                                bankView.setHeight(
                                        getResources().getDimensionPixelSize(R.dimen.size_56dp));
                                bankView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                                bankView.setMaxLines(3);
                            } else {
                                bankView.setHeight(
                                        getResources().getDimensionPixelSize(R.dimen.size_48dp));
                                bankView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                            }
                        }
                    });
        }
        // With no installment term the period field is likewise left as inflated.
        if (installmentTerm != null) {
            if (languageIndex == 1 || languageIndex == 2) {
                periodView.setText(installmentTerm.getNameEn());
            } else {
                periodView.setText(installmentTerm.getNameVi());
            }
        }

        creditView.setText(AppUtils.formatCardNumber(transaction.getNumberCard()));

        if (languageIndex == 1 || languageIndex == 2) {
            productView.setText(transaction.getProductNameEn());
        } else {
            productView.setText(transaction.getProductName());
        }
        // Product and store get the same sizing listener whether or not their text is empty.
        productView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override public void onGlobalLayout() {
                        // remove this or the callback is called possibly twice
                        productView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        // you can now call getLineCount() and getLayout()
                        if (productView.getLineCount() >= 3) {
                            productView.setHeight(
                                    getResources().getDimensionPixelSize(R.dimen.size_56dp));
                            productView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                            productView.setMaxLines(3);
                        } else {
                            productView.setHeight(
                                    getResources().getDimensionPixelSize(R.dimen.size_48dp));
                            productView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        }
                    }
                });

        // The trading time in milliseconds is shown as day/month/four-digit year.
        dealDateView.setText(AppUtils.formatMillis(transaction.getDayTrading(), "dd/MM/yyyy"));

        String paymentText = "";

        // format value of payment for thousand separator.
        try {
            // Three-digit grouping with the default locale's separator and no decimal places, e.g.
            // 12500000 shows as "12,500,000" in an English locale.
            DecimalFormat formatter = new DecimalFormat("#,###,###,###");

            paymentText = formatter.format(transaction.getMoney());
        } catch (IllegalArgumentException e) {
            AppLogger.error("StatusOfTransactionActivity", e.getMessage());
        }
        paymentView.setText(paymentText);
        storeView.setText(transaction.getStoreName());
        storeView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // remove this or the callback is called possibly twice
                        storeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        // you can now call getLineCount() and getLayout()
                        if (storeView.getLineCount() >= 3) {
                            storeView.setHeight(
                                    getResources().getDimensionPixelSize(R.dimen.size_56dp));
                            storeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                            storeView.setMaxLines(3);
                        } else {
                            storeView.setHeight(
                                    getResources().getDimensionPixelSize(R.dimen.size_48dp));
                            storeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        }
                    }
                });
        // Codes: 1 pending, 2 successful, anything else unsuccessful; pending reuses the
        // unsuccessful background and text colour.
        if (status == 1) {
            statusView.setText(R.string.status_pending);
            statusView.setBackgroundResource(R.drawable.background_bi_status_unsuccessfully);
            statusView.setTextColor(getResources().getColor(R.color.color_unsuccessfully));
        } else if (status == 2) {
            statusView.setText(R.string.status_successfully);
            statusView.setBackgroundResource(R.drawable.background_bi_status_successfully);
            statusView.setTextColor(getResources().getColor(R.color.colorIndicatorCircle));
        } else {
            statusView.setText(R.string.status_unsuccessfully);
            statusView.setBackgroundResource(R.drawable.background_bi_status_unsuccessfully);
            statusView.setTextColor(getResources().getColor(R.color.color_unsuccessfully));
        }
        // The note is set as is, so an empty or null note leaves the message field blank but still
        // visible.
        messageView.setText(message);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbarInformationDetails);
        // The toolbar becomes the action bar here; title and back icon are set only when
        // getSupportActionBar returns one.
        setSupportActionBar(myToolbar);

        Resources resources = getResources();

        if (getSupportActionBar() != null) {
            getSupportActionBar()
                .setTitle(resources.getString(R.string.details_information));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_gg_ic_back);
        }

        // Tapping the toolbar's navigation icon finishes this activity, returning to the screen
        // that launched it.
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Only codes 0 and 3 offer re-registration; 1, 2 and any other code hide the button row
        // with GONE.
        if (status == 0 || status == 3) {
            registerLayout.setVisibility(View.VISIBLE);
        } else {
            registerLayout.setVisibility(View.GONE);
        }

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the registration screen with the same Deal, extra_status set to true and
                // the apply-today flag received at launch; this screen is not finished and stays
                // on the back stack.
                Intent intent = new Intent(StatusOfTransactionActivity.this,
                        RegisterInformationActivity.class);
                intent.putExtra("extra_deal", deal);
                intent.putExtra("extra_status", true);
                intent.putExtra("extra_is_deal_apply_today",
                        isDealApplyToday);
                startActivity(intent);
            }
        });
    }
}
