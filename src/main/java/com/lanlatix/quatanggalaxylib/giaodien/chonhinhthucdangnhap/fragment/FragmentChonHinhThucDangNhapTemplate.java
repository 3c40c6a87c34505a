/*
 * Base class whose suKienAnNutBack() always returns false; subclasses may override it.
 */
package com.lanlatix.quatanggalaxylib.giaodien.chonhinhthucdangnhap.fragment;

import com.daldano.android.khung.giaodien.ViewTemplate;

public class FragmentChonHinhThucDangNhapTemplate extends ViewTemplate {
    public boolean suKienAnNutBack() {
        return false;
    }
}
