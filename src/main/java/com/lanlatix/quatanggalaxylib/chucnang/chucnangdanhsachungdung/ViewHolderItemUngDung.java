/*
 * Event row for the app list that binds like the base holder but hides the category-detail link.
 */
package com.lanlatix.quatanggalaxylib.chucnang.chucnangdanhsachungdung;

import android.view.View;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemDanhSachUuDai;
import com.lanlatix.quatanggalaxylib.adapters.AdapterViewTypes;
import com.lanlatix.quatanggalaxylib.adapters.ViewHolderItemSuKien;

public class ViewHolderItemUngDung extends ViewHolderItemSuKien {

    public ViewHolderItemUngDung(View itemView, AdapterViewTypes viewType) {
        super(itemView, viewType);


    }


    @Override
    public void bindViewHolder(ItemDanhSachUuDai itemDanhSach,
                               OnXemChiTietSuKienListener listenerChiTiet) {
        super.bindViewHolder(itemDanhSach, listenerChiTiet);

        // Hidden after the base bind has set it, so the base cannot show it again; the null check
        // covers layouts without that view.
        if (mTextViewXemChiTietDanhMuc != null) {

            mTextViewXemChiTietDanhMuc.setVisibility(View.GONE);
        }
    }

}
