/*
 * Binds a list of Transaction records into RecyclerView rows of item_bi_deal_history, one row per
 * list entry. onCreateViewHolder inflates a row and DealViewHolder looks up its thirteen text
 * views once; onBindViewHolder then fills them from the transaction at that position, choosing En
 * or Vi texts from AppUtils.getLanguageIndex, formatting phone, card, date and amount through
 * AppUtils and DecimalFormat, and mapping the status code to a label and colours. Up to four of
 * the text fields get a one-shot layout listener that resizes them once their line count is known.
 */
package com.lanlatix.quatanggalaxy.presentation.bank_installment;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.data.model.InstallmentTerm;
import com.lanlatix.quatanggalaxy.event.model.BankInfo;
import com.lanlatix.quatanggalaxy.event.model.Transaction;

import java.text.DecimalFormat;
import java.util.List;

public class DealHistoryAdapter extends RecyclerView.Adapter<DealHistoryAdapter.DealViewHolder> {
    /**
     * Must be non-null: the constructor logs its size and getItemCount returns it. Null entries
     * are allowed and still count as rows.
     */
    private List<Transaction> items;
    private Context context;

    public DealHistoryAdapter(Context context, List<Transaction> items) {
        AppLogger.debug("data_module", "BIHistory: mListBankInstallmentEntities size = "
                + items.size());
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Null entries are included in this count; onBindViewHolder shows them as INVISIBLE rows,
        // which still take up their space in the list.
        return items.size();
    }

    @Override
    public void onBindViewHolder(final DealViewHolder holder, int i) {
        final Transaction transaction = items.get(i);

        // A null entry returns early with its recycled row hidden, so nothing bound earlier shows.
        if (transaction == null) {
            holder.itemView.setVisibility(View.INVISIBLE);
            return;
        }
        // Needed because rows are recycled: a row hidden for a null entry would otherwise stay
        // hidden when reused for a real transaction.
        holder.itemView.setVisibility(View.VISIBLE);

        // The raw card-holder name is shown here, whereas the status screen passes it through
        // AppUtils.normalizeName first.
        holder.nameView.setText(transaction.getNameCard());
        // Line count is only known after the text has been laid out, so sizing waits for the next
        // global layout pass. Three or more lines give a 56dp-tall field with 12dip text capped at
        // 3 lines; fewer give a 48dp field with 14dip text.
        holder.nameView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override public void onGlobalLayout() {
                        // remove this or the callback is called possibly twice
                        holder.nameView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        // you can now call getLineCount() and getLayout()
                        if (holder.nameView.getLineCount() >= 3) {
                            holder.nameView.setHeight(
                                    context.getResources().getDimensionPixelSize(R.dimen.size_56dp));
                            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                            holder.nameView.setMaxLines(3);
                        } else {
                            holder.nameView.setHeight(
                                    context.getResources().getDimensionPixelSize(R.dimen.size_48dp));
                            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        }
                    }
                });

        holder.identityView.setText(transaction.getIdCard());
        // Phone and, further down, card number go through AppUtils formatters before display; the
        // other identity fields are shown as stored.
        holder.phoneView.setText(AppUtils.formatPhoneNumber(transaction.getPhone()));
        holder.emailView.setText(transaction.getEmail());

        // Index 1 or 2 selects the En-named getters below; any other value selects the Vi or
        // unsuffixed ones. The same test decides the bank, installment term and product texts.
        int languageIndex = AppUtils.getLanguageIndex();

        // Set bank installment
        BankInfo bankInfo = transaction.getBankInfo();
        InstallmentTerm installmentTerm = transaction.getInstallmentTerm();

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

            holder.bankView.setText(simBankName);

            // Same line-count sizing as the name field, registered only when bank info exists.
            holder.bankView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override public void onGlobalLayout() {
                            // remove this or the callback is called possibly twice
                            holder.bankView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            // you can now call getLineCount() and getLayout()
                            if (holder.bankView.getLineCount() >= 3) {
                                holder.bankView.setHeight(
                                        context.getResources().getDimensionPixelSize(R.dimen.size_56dp));
                                holder.bankView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                                holder.bankView.setMaxLines(3);
                            } else {
                                holder.bankView.setHeight(
                                        context.getResources().getDimensionPixelSize(R.dimen.size_48dp));
                                holder.bankView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                            }
                        }
                    });
        } else {
            // Cleared so a recycled row does not keep the bank text of the transaction it showed
            // before.
            holder.bankView.setText("");
        }
        if (installmentTerm != null) {
            if (languageIndex == 1 || languageIndex == 2) {
                holder.periodView.setText(installmentTerm.getNameEn());
            } else {
                holder.periodView.setText(installmentTerm.getNameVi());
            }
        } else {
            // Likewise cleared when the installment term is missing.
            holder.periodView.setText("");
        }

        holder.creditView.setText(AppUtils.formatCardNumber(transaction.getNumberCard()));

        if (languageIndex == 1 || languageIndex == 2) {
            holder.productView.setText(transaction.getProductNameEn());
        } else {
            holder.productView.setText(transaction.getProductName());
        }
        holder.productView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override public void onGlobalLayout() {
                        // remove this or the callback is called possibly twice
                        holder.productView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        // you can now call getLineCount() and getLayout()
                        if (holder.productView.getLineCount() >= 3) {
                            holder.productView.setHeight(
                                    context.getResources().getDimensionPixelSize(R.dimen.size_56dp));
                            holder.productView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                            holder.productView.setMaxLines(3);
                        } else {
                            holder.productView.setHeight(
                                    context.getResources().getDimensionPixelSize(R.dimen.size_48dp));
                            holder.productView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        }
                    }
                });

        // The trading time is passed to formatMillis as milliseconds and shown as
        // day/month/four-digit year.
        holder.dealDateView.setText(AppUtils.formatMillis(transaction.getDayTrading(), "dd/MM/yyyy"));

        String paymentText = "";

        // format value of payment for thousand separator.
        try {
            // Groups digits in threes with the default locale's grouping symbol and no decimal
            // places, so 12500000 becomes "12,500,000" in an English locale; the repeated hash
            // groups put no cap on the number of digits.
            DecimalFormat formatter = new DecimalFormat("#,###,###,###");

            paymentText = formatter.format(transaction.getMoney());
        } catch (IllegalArgumentException e) {
            AppLogger.error("BIDealHistoryAdapter", e.getMessage());
        }
        holder.paymentView.setText(paymentText);
        holder.storeView.setText(transaction.getStoreName());
        holder.storeView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // remove this or the callback is called possibly twice
                        holder.storeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        // you can now call getLineCount() and getLayout()
                        if (holder.storeView.getLineCount() >= 3) {
                            holder.storeView.setHeight(
                                    context.getResources().getDimensionPixelSize(R.dimen.size_56dp));
                            holder.storeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                            holder.storeView.setMaxLines(3);
                        } else {
                            holder.storeView.setHeight(
                                    context.getResources().getDimensionPixelSize(R.dimen.size_48dp));
                            holder.storeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        }
                    }
                });

        int status = transaction.getStatus();

        // Status 1 shows the pending label and 2 the success label; every other code, 0 included,
        // gets the unsuccessful label. Pending shares the unsuccessful background and colour, so
        // only its text differs.
        if (status == 1) {
            holder.statusView.setText(R.string.status_pending);
            holder.statusView.setBackgroundResource(R.drawable.background_bi_status_unsuccessfully);
            holder.statusView.setTextColor(context.getResources().getColor(R.color.color_unsuccessfully));
        } else if (status == 2) {
            holder.statusView.setText(R.string.status_successfully);
            holder.statusView.setBackgroundResource(R.drawable.background_bi_status_successfully);
            holder.statusView.setTextColor(context.getResources().getColor(R.color.colorIndicatorCircle));
        } else {
            holder.statusView.setText(R.string.status_unsuccessfully);
            holder.statusView.setBackgroundResource(R.drawable.background_bi_status_unsuccessfully);
            holder.statusView.setTextColor(context.getResources().getColor(R.color.color_unsuccessfully));
        }
        boolean isEmptyMessage = TextUtils.isEmpty(transaction.getNote());

        // The note view is removed with GONE rather than hidden, so rows without a note take no
        // space; VISIBLE is set again for recycled rows that had been collapsed.
        if (isEmptyMessage) {
            holder.messageView.setVisibility(View.GONE);
        } else {
            holder.messageView.setVisibility(View.VISIBLE);
            holder.messageView.setText(transaction.getNote());
        }
    }

    @Override
    public DealViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent; RecyclerView attaches the returned view to the list itself.
        View itemView = LayoutInflater
                .from(context)
                .inflate(R.layout.item_bi_deal_history, null);

        return new DealViewHolder(itemView);
    }

    /**
     * Caches the row's thirteen text views so each bind skips findViewById; the ids are the same
     * names the status screen looks up in its own layout.
     */
    class DealViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, identityView, phoneView, emailView,
                bankView, creditView, productView, dealDateView,
                periodView, paymentView, storeView, statusView, messageView;

        DealViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.tvName);
            identityView = (TextView) itemView.findViewById(R.id.tvIdentity);
            phoneView = (TextView) itemView.findViewById(R.id.tvPhone);
            emailView = (TextView) itemView.findViewById(R.id.tvEmail);
            bankView = (TextView) itemView.findViewById(R.id.tvBank);
            creditView = (TextView) itemView.findViewById(R.id.tvCredit);
            productView = (TextView) itemView.findViewById(R.id.tvProduct);
            dealDateView = (TextView) itemView.findViewById(R.id.tvDealDate);
            periodView = (TextView) itemView.findViewById(R.id.tvPeriod);
            paymentView = (TextView) itemView.findViewById(R.id.tvPayment);
            storeView = (TextView) itemView.findViewById(R.id.tvStore);
            statusView = (TextView) itemView.findViewById(R.id.tvStatus);
            messageView = (TextView) itemView.findViewById(R.id.tvMessage);
        }
    }
}
