package com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.cauhinhphanmem;

import com.daldano.android.khung.cauhinhphanmem.ItemCauHinhPhanMem;

import java.util.ArrayList;

/** A titled group of settings of the settings screen. */
public class SettingGroup {
    public int id;
    public String title;
    public ArrayList<ItemCauHinhPhanMem> items = new ArrayList<ItemCauHinhPhanMem>();
}
