/*
 * Builds a horizontal row of equal-width buttons from the given action bar items, in the order
 * passed, each labelled by tenNut. Taps are reported to the listener set later. Subclasses fix the
 * item list. setSelectedItem recolours the buttons by index, and reset clears their pressed state.
 * The listener is read at tap time, so it can be set or replaced after construction; taps made
 * while none is set are dropped.
 */
package com.lanlatix.quatanggalaxylib.chucnang.ui.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanlatix.quatanggalaxylib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the action bar's flipper: a row of buttons, one per action bar item, that report a
 * tap to the bar's listener (both its handlers). The selected item, if any, stands out.
 */
public abstract class ActionBarChildView extends LinearLayout {

    /**
     * The buttons in the order of the constructor's items; setSelectedItem's index is a position
     * in this list.
     */
    private final List<Button> mNut = new ArrayList<Button>();
    private PLayoutActionBar.OnActionBarItemClickListener mListener;
    /**
     * -1 means nothing selected; the value is only stored, and the colouring happens in
     * setSelectedItem.
     */
    private int mSelectedItem = -1;

    protected ActionBarChildView(Context context, PLayoutActionBar.ActionBarItem... items) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (final PLayoutActionBar.ActionBarItem item : items) {
            Button nut = new Button(context);
            nut.setText(tenNut(item));
            // Keeps labels as written instead of the button's default upper-case text.
            nut.setAllCaps(false);
            nut.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // the screens handle most items by the item alone, the few that need the tapped view by both
                        mListener.onClickItemActionBar(item);
                        mListener.onClickItemActionBar(v, item);
                    }
                }
            });
            mNut.add(nut);
            // Width 0 with weight 1 gives every button an equal share of the row, whatever the
            // length of its label.
            addView(nut, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void setOnActionBarItemClickListener(PLayoutActionBar.OnActionBarItemClickListener listener) {
        mListener = listener;
    }

    /** Marks the button at this index as selected (-1: none). */
    public void setSelectedItem(int selectedItem) {
        mSelectedItem = selectedItem;
        for (int i = 0; i < mNut.size(); i++) {
            // The matching index is blue and every other button dark gray, so -1 or any index
            // outside the list leaves all of them gray.
            mNut.get(i).setTextColor(i == mSelectedItem ? Color.rgb(0, 75, 150) : Color.DKGRAY);
        }
    }

    /** Back to the state the page was built in: no button pressed. */
    public void reset() {
        for (Button nut : mNut) {
            nut.setPressed(false);
        }
    }

    /**
     * Maps each item to its label string. Any item without its own case, such as
     * ACTIONBAR_ITEM_ACTION_DANH_MUC_QUA_TANG_KHAC, gets the default label actionBarQuaTangKhac.
     */
    private String tenNut(PLayoutActionBar.ActionBarItem item) {
        switch (item) {
            case ACTIONBAR_ITEM_ACTION_HOME:
                return getContext().getString(R.string.actionBarTrangChu);
            case ACTIONBAR_ITEM_ACTION_LOGO:
                return getContext().getString(R.string.appName);
            case ACTIONBAR_ITEM_ACTION_CHUC_NANG_TIN_MOI:
                return getContext().getString(R.string.actionBarTinMoi);
            case ACTIONBAR_ITEM_ACTION_CHUC_NANG_DOI_NGON_NGU:
                return getContext().getString(R.string.titleNhomNgonNgu);
            case ACTIONBAR_ITEM_ACTION_CHUC_NANG_UU_DAI:
                return getContext().getString(R.string.actionBarUuDai);
            case ACTIONBAR_ITEM_ACTION_CHUC_NANG_UNG_DUNG:
                return getContext().getString(R.string.actionBarUngDung);
            case ACTIONBAR_ITEM_ACTION_CHUC_NANG_DICH_VU:
                return getContext().getString(R.string.actionBarDichVu);
            case ACTIONBAR_ITEM_ACTION_CHUC_NANG_LUXURY_CARE:
                return getContext().getString(R.string.tenChucNangLuxuryCare);
            case ACTIONBAR_ITEM_ACTION_CHUC_NANG_TIM_KIEM:
                return getContext().getString(R.string.goiYTimKiem);
            case ACTIONBAR_ITEM_ACTION_DANH_MUC_AM_THUC:
                return getContext().getString(R.string.actionBarAmThuc);
            case ACTIONBAR_ITEM_ACTION_DANH_MUC_GIAI_TRI:
                return getContext().getString(R.string.actionBarGiaiTri);
            case ACTIONBAR_ITEM_ACTION_DANH_MUC_LAM_DEP:
                return getContext().getString(R.string.actionBarLamDep);
            case ACTIONBAR_ITEM_ACTION_DANH_MUC_MUA_SAM:
                return getContext().getString(R.string.actionBarMuaSam);
            default:
                return getContext().getString(R.string.actionBarQuaTangKhac);
        }
    }
}
