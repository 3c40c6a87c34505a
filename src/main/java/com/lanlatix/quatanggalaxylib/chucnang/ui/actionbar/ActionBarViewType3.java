package com.lanlatix.quatanggalaxylib.chucnang.ui.actionbar;

import android.content.Context;
import android.widget.Button;

import com.lanlatix.quatanggalaxylib.R;

import unnamed.BadgeHelper;

/** The functions (news, offers, apps, services, Luxury Care); the news button counts the new offers. */
public class ActionBarViewType3 extends ActionBarChildView {

    public ActionBarViewType3(Context context) {
        super(context, PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_CHUC_NANG_TIN_MOI,
                PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_CHUC_NANG_UU_DAI,
                PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_CHUC_NANG_UNG_DUNG,
                PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_CHUC_NANG_DICH_VU,
                PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_CHUC_NANG_LUXURY_CARE);
        refreshData();
    }

    /** Shows the number of new offers on the news button. */
    public void refreshData() {
        Button tinMoi = (Button) getChildAt(0);
        String ten = getContext().getString(R.string.actionBarTinMoi);
        BadgeHelper badge = new BadgeHelper(getContext());
        badge.load();
        int soTinMoi = badge.getBadgeCount();
        tinMoi.setText(soTinMoi > 0 ? ten + " (" + soTinMoi + ")" : ten);
    }
}
