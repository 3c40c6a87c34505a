/*
 * Builds the main bar with four buttons in this order: logo, news, language and search. For
 * setSelectedItem, index 0 is the logo and 3 is search.
 */
package com.lanlatix.quatanggalaxylib.chucnang.ui.actionbar;

import android.content.Context;

/** The main bar: logo, news, language and search. */
public class ActionBarViewType1 extends ActionBarChildView {

    public ActionBarViewType1(Context context) {
        super(context, PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_LOGO, PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_CHUC_NANG_TIN_MOI, PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_CHUC_NANG_DOI_NGON_NGU, PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_CHUC_NANG_TIM_KIEM);
    }
}
