/*
 * Callbacks for the secret-question popup's continue and skip outcomes.
 */
package com.daldano.android.khung.quanlytaikhoanthietbi;

public interface PopupCauHoiBiMatSauTaoTaiKhoanListener {
	void clickButtonTiepTuc();
	void clickButtonBoQua();
}
