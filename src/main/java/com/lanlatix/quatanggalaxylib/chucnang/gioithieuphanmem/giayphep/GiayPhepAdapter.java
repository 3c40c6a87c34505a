package com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.giayphep;

import android.content.Context;

import com.daldano.android.congcu.phienban.AdapterItemGiayPhep;

/**
 * The licence list of the program's licence screen: one row per file of the "giayphep" assets,
 * as the framework's adapter shows them.
 */
public class GiayPhepAdapter extends AdapterItemGiayPhep {

    public GiayPhepAdapter(Context context) {
        super(context);
    }
}
