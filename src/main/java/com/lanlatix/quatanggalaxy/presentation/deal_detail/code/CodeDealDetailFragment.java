package com.lanlatix.quatanggalaxy.presentation.deal_detail.code;

import android.os.Bundle;

import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.normal.NormalDealDetailFragment;

/**
 * The page BaseDealDetailActivity opens for code deals (types 2 and 3): the normal deal page,
 * whose get-code bar already asks type 3 for the IMEI step.
 */
public class CodeDealDetailFragment extends NormalDealDetailFragment {

    /**
     * The deal travels under "extra_deal", the key the normal page reads back.
     */
    public static CodeDealDetailFragment newInstance(Deal deal) {
        CodeDealDetailFragment fragment = new CodeDealDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_deal", deal);
        fragment.setArguments(bundle);
        return fragment;
    }
}
