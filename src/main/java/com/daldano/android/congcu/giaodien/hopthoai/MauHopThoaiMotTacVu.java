package com.daldano.android.congcu.giaodien.hopthoai;

import android.content.Context;

/**
 * Hop thoai cho mot tac vu: hop thoai loading voi tieu de.
 */
public class MauHopThoaiMotTacVu extends MauHopThoaiTacVuLoading {

	public MauHopThoaiMotTacVu(Context context, String tieuDe) {
		super(context, tieuDe, null);
	}
}
