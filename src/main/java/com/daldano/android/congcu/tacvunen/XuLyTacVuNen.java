package com.daldano.android.congcu.tacvunen;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Hang doi tac vu nen: chay dong thoi toi da CauHinhXuLyTacVuNen.SO_TIEN_TRINH_TOI_DA_DUOC_XU_LY_DONG_THOI tac vu.
 */
public class XuLyTacVuNen {
	private final LinkedList<TacVuNen> mHangDoi = new LinkedList<TacVuNen>();
	private final ArrayList<TacVuNen> mDangXuLy = new ArrayList<TacVuNen>();

	public XuLyTacVuNen() {
	}

	/**
	 * Xep tac vu vao hang doi; hang doi chay tu luong chinh, nen tac vu xep trong Application.onCreate
	 * bat dau sau khi onCreate xong.
	 */
	public void themTacVuNen(TacVuNen tacVuNen) {
		synchronized (this) {
			mHangDoi.add(tacVuNen);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				kichHoat();
			}
		});
	}

	void ketThucTacVuNen(TacVuNen tacVuNen) {
		synchronized (this) {
			mDangXuLy.remove(tacVuNen);
		}
		kichHoat();
	}

	private void kichHoat() {
		while (true) {
			TacVuNen tacVuNen;
			synchronized (this) {
				if (mHangDoi.isEmpty() || mDangXuLy.size() >= CauHinhXuLyTacVuNen.SO_TIEN_TRINH_TOI_DA_DUOC_XU_LY_DONG_THOI) {
					return;
				}
				tacVuNen = mHangDoi.removeFirst();
				mDangXuLy.add(tacVuNen);
			}
			if (tacVuNen.isThread()) {
				new AsynTaskXuLyMotTacVuNen(this).execute(tacVuNen);
			} else {
				tacVuNen.batDauXuLy();
			}
		}
	}
}
