/*
 * Builds two buttons, home at index 0 and search at index 1, each taking half the row.
 */
package com.lanlatix.quatanggalaxylib.chucnang.ui.actionbar;

import android.content.Context;

/** Home and search, for the inner screens. */
public class ActionBarViewType4 extends ActionBarChildView {

    public ActionBarViewType4(Context context) {
        super(context, PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_HOME, PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_CHUC_NANG_TIM_KIEM);
    }
}
