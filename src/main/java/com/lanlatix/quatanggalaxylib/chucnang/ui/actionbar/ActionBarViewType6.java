/*
 * Builds six buttons: home at index 0, then the five categories of ActionBarViewType2 shifted by
 * one. A category's setSelectedItem index here is therefore its index there plus one.
 */
package com.lanlatix.quatanggalaxylib.chucnang.ui.actionbar;

import android.content.Context;

/** Home and the offer categories, the current one marked. */
public class ActionBarViewType6 extends ActionBarChildView {

    public ActionBarViewType6(Context context) {
        super(context, PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_HOME, PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_DANH_MUC_AM_THUC, PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_DANH_MUC_GIAI_TRI, PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_DANH_MUC_LAM_DEP, PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_DANH_MUC_MUA_SAM, PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_DANH_MUC_QUA_TANG_KHAC);
    }
}
