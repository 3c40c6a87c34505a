/*
 * Builds four function buttons, UU_DAI, UNG_DUNG, DICH_VU and LUXURY_CARE, at indexes 0 to 3. It
 * has no news button, so unlike ActionBarViewType3 it reads no badge count.
 */
package com.lanlatix.quatanggalaxylib.chucnang.ui.actionbar;

import android.content.Context;

/** The functions (offers, apps, services, Luxury Care), the current one marked. */
public class ActionBarViewType5 extends ActionBarChildView {

    public ActionBarViewType5(Context context) {
        super(context, PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_CHUC_NANG_UU_DAI, PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_CHUC_NANG_UNG_DUNG, PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_CHUC_NANG_DICH_VU, PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_CHUC_NANG_LUXURY_CARE);
    }
}
