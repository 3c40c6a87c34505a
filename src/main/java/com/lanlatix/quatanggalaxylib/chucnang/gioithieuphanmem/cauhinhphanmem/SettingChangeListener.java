package com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.cauhinhphanmem;

import com.daldano.android.khung.cauhinhphanmem.ItemCauHinhPhanMem;

/** Told when the user switches a setting on or off. */
public interface SettingChangeListener {

    void suKienCapNhatCauHinh(int idCauHinh, ItemCauHinhPhanMem.TrangThaiCauHinh trangThai);
}
