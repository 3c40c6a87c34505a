package com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.hethongchamsockhachang;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemDiaDiemFilter;

/** A city of the region filter, and whether the list is narrowed to it. */
public class LocationFilterItem {

    public final ItemDiaDiemFilter itemDiaDiem;
    public boolean daChon;

    public LocationFilterItem(ItemDiaDiemFilter itemDiaDiem) {
        this.itemDiaDiem = itemDiaDiem;
    }
}
