/*
 * Twin of DealDetailActivity that opens chosen deals in DealDetailActivity, so moving from one
 * deal to another alternates between the two classes.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail;

import android.content.Intent;

import com.lanlatix.quatanggalaxy.data.model.Deal;

public class DealDetailActivity2 extends BaseDealDetailActivity implements BaseDealDetailFragment.DealActionListener {

    public void reload() {
        super.onResume();
    }

    @Override
    public void onDealAction(Deal deal, int action) {
        // For action 3, the info sent is 52,3.
        String info = "52," + String.valueOf(action);
        Intent newIntent = new Intent(this, DealDetailActivity.class);
        newIntent.putExtra("extra_deal_id", deal.getDealId());
        newIntent.putExtra("info", info);
        startActivity(newIntent);
    }
}
