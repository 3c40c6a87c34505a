/*
 * Checks an installment registration end to end, from the request to a row in the history list.
 * The test signs in the seed user and sends the registration form through DataRequestHandler,
 * waiting until the observer's onNext fires. It then asks HistoryPresenter for deal 6's history.
 * It binds that history's installment responses into a DealHistoryAdapter and reads the name and
 * phone from the last row.
 */
package com.lanlatix.quatanggalaxy.screens;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.core.task.DataRequestHandler;
import com.lanlatix.quatanggalaxy.core.task.RequestObserver;
import com.lanlatix.quatanggalaxy.data.model.DealHolder;
import com.lanlatix.quatanggalaxy.data.model.DealSummary;
import com.lanlatix.quatanggalaxy.data.model.InstallmentTerm;
import com.lanlatix.quatanggalaxy.event.model.BankInfo;
import com.lanlatix.quatanggalaxy.event.model.EventHistoryResponse;
import com.lanlatix.quatanggalaxy.presentation.bank_installment.DealHistoryAdapter;
import com.lanlatix.quatanggalaxy.presentation.user.history.HistoryPresenter;
import com.lanlatix.quatanggalaxy.presentation.user.history.HistoryView;

import org.junit.Test;

import java.util.List;

/**
 * An installment registration for deal 6 (the seed's installment deal) shows in the deal's history
 * as a row of the installment history list: the customer's name and phone in their fields.
 */
public class InstallmentHistoryScreenTest extends ScreenJobTest {

    /**
     * View stub that keeps the history response or the error message; every other callback is left
     * empty.
     */
    static class Screen implements HistoryView {
        EventHistoryResponse history;
        String error;

        @Override public void showHistoryEvent(EventHistoryResponse history) { this.history = history; }
        @Override public void renderHistory(List<DealHolder> dealHolders, int pageNum) { }
        @Override public void showLoading() { }
        @Override public void showError(String msg) { error = msg; }
        @Override public void hideLoading() { }
        @Override public void onComplete() { }
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void aRegistrationShowsInTheInstallmentHistory() {
        // Stores the seed user's token so that both the registration and the history request run
        // as that user.
        signInSeedUser();
        // The 6 among the form's arguments is the deal id, the same one the history is later
        // requested for.
        DealSummary form = new DealSummary("Installment Screen", "0901000001", "079000000002", "screen@mail.example", 6,
                new BankInfo(), "Store 1", "Phone", null, 9000000, "4111111111111111", new InstallmentTerm(), 0);
        // A one-element array lets the anonymous observer flip the flag; only onNext is
        // overridden, so a failed request leaves it false and waitFor times out after 30 s.
        boolean[] registered = {false};
        new DataRequestHandler(app, null, null).execute(new DataRequestHandler.ProductRequest(form), new RequestObserver<Object>() {
            @Override
            public void onNext(Object answer) {
                registered[0] = true;
            }
        });
        waitFor(() -> registered[0]);

        Screen screen = new Screen();
        new HistoryPresenter(app, screen).getHistoryEvent("6");
        // The wait ends on either a history or an error, so a failed load ends the wait early
        // instead of after the full 30 s.
        waitFor(() -> screen.history != null || screen.error != null);
        // The adapter is built directly from the response's installment list, with raw types as
        // the warning suppression allows.
        RecyclerView.Adapter rows = new DealHistoryAdapter(app, screen.history.getBankInstallmentResponses());
        // The last row is read as this registration, so the count can include earlier
        // registrations on the shared server.
        int last = rows.getItemCount() - 1;
        // A bare FrameLayout serves as the parent, and the view type is taken from the last
        // position so the matching holder is created.
        RecyclerView.ViewHolder row = rows.onCreateViewHolder(new FrameLayout(app), rows.getItemViewType(last));
        rows.onBindViewHolder(row, last);
        assertEquals("Installment Screen", ((TextView) row.itemView.findViewById(R.id.tvName)).getText().toString());
        // Spaces are removed before the comparison, so a grouped display such as "0901 000 001"
        // still matches.
        assertEquals("0901000001", ((TextView) row.itemView.findViewById(R.id.tvPhone)).getText().toString().replace(" ", ""));
    }
}
