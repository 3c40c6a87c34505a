/*
 * Deal screen that opens a deal chosen in its fragment in DealDetailActivity2. It passes the deal
 * id and an info of 52 followed by the action number, so the two classes alternate.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail;

import android.content.Intent;

import com.lanlatix.quatanggalaxy.data.model.Deal;

public class DealDetailActivity extends BaseDealDetailActivity implements BaseDealDetailFragment.DealActionListener {

    /**
     * Reruns the base onResume, which starts loadDealDetail again.
     */
    public void reload() {
        super.onResume();
    }

    @Override
    public void onDealAction(Deal deal, int action) {
        String info = "52," + String.valueOf(action);
        Intent newIntent = new Intent(this, DealDetailActivity2.class);
        newIntent.putExtra("extra_deal_id", deal.getDealId());
        newIntent.putExtra("info", info);

        startActivity(newIntent);
    }
}
