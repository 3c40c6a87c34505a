/*
 * Collects what the caller wants to post to Facebook through chained setters. yeuCauChiaSe then
 * checks that enough content is set for the chosen mode and launches the ChucNangChiaSeQuaFacebook
 * activity with that content. Text mode sends each non-empty value as its own intent extra.
 * Picture mode packs the message and image sources into one nested Bundle, but the place id still
 * goes as a top-level extra because the receiving activity reads it from there in both modes. The
 * context given to the constructor must be an Activity, since both launch paths cast it to one.
 */
package com.daldano.android.congcu.mang.mangxahoi.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.login.DefaultAudience;
import com.daldano.android.congcu.mang.mangxahoi.ChiaSeMangXaHoi;
import com.daldano.android.khung.UngDungDALDANO;

import java.io.File;
import java.util.ArrayList;

public class ChiaSeFacebook extends ChiaSeMangXaHoi {

	protected static final String LOG_TAG = "ChiaSeFacebook";
	public static final String RMS_KEY_STRING_CAU_HINH_LINK_CHIA_SE_FACEBOOK = "rmsKeyStringCauHinhLinkChiaSeFacebook";

	/**
	 * Only the values of ChucNangChiaSeQuaFacebook.CHIA_SE_TEXT and CHIA_SE_PICTURE lead to a
	 * launch; any other value is judged by the parent's check but never sent.
	 */
	private int mKieuChiaSe = 1; /*
								 * Gia tri mac dinh = 1 ----> chia se noi dung
								 * 1:CHIA_SE_TEXT; 2:CHIA_SE_PICTURE
								 */
	private DefaultAudience mTrangThaiPublish = DefaultAudience.EVERYONE;
	private Bitmap mBitmapChiaSe = null;
	/**
	 * Holds an absolute path only for a file that existed at the time datFileAnhChiaSe ran.
	 */
	private String sDuongDanFileAnhChiaSe = null;
	private String mDiaDiemId = null;

	public ChiaSeFacebook(Context context) {
		super(context);
	}

	/**
	 * Each setter returns this so calls chain, e.g. new
	 * ChiaSeFacebook(ctx).datKieuChiaSe(2).datAnhChiaSe(bm).yeuCauChiaSe().
	 */
	public ChiaSeFacebook datKieuChiaSe(int kieuChiaSe) {
		mKieuChiaSe = kieuChiaSe;
		return this;
	}

	public ChiaSeFacebook datTrangThaiPublish(DefaultAudience trangThaiPublish) {
		mTrangThaiPublish = trangThaiPublish;
		return this;
	}

	public ChiaSeFacebook datAnhChiaSe(Bitmap anhChiaSe) {
		mBitmapChiaSe = anhChiaSe;
		return this;
	}

	public ChiaSeFacebook datFileAnhChiaSe(File fileAnhChiaSe) {
		// A null or missing file is ignored and leaves any earlier path in place instead of
		// clearing it.
		if ((fileAnhChiaSe != null) && (fileAnhChiaSe.exists())) {
			sDuongDanFileAnhChiaSe = fileAnhChiaSe.getAbsolutePath();
		}

		return this;
	}

	public ChiaSeFacebook datDiaDiem(String diaDiemId) {
		mDiaDiemId = diaDiemId;
		return this;
	}

	/**
	 * Example: a stored value of "   " trims to length 0, so the passed link is used; a stored
	 * non-blank value replaces the passed link even when that one is non-empty. The untrimmed
	 * stored value is what reaches the parent.
	 */
	@Override
	public ChiaSeMangXaHoi datLinkLienKet(String linkLienKet) {
		// Link cau hinh trong bo nho rieng duoc uu tien hon link truyen vao
		String sLinkCauHinh = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem
				.layDuLieuBoNhoRieng(RMS_KEY_STRING_CAU_HINH_LINK_CHIA_SE_FACEBOOK,
						"");

		if (sLinkCauHinh.trim().length() > 0) {
			return super.datLinkLienKet(sLinkCauHinh);
		} else {
			return super.datLinkLienKet(linkLienKet);
		}
	}

	@Override
	protected boolean tienKiemTraDieuKien() {
		// Text mode passes when at least one of link, description, message, caption or name is
		// non-empty. Picture mode passes when any image source (bytes, bitmap or file path) or a
		// message is present, so a message alone is enough.
		boolean bChoPhepChiaSe = false;
		if (mKieuChiaSe == ChucNangChiaSeQuaFacebook.CHIA_SE_TEXT) {
			if ((mLinkLienKet != null) && (mLinkLienKet.length() > 0)) {
				bChoPhepChiaSe = true;
			}
			if ((mMoTa != null) && (mMoTa.length() > 0)) {
				bChoPhepChiaSe = true;
			}

			if ((mNoiDungChiaSe != null) && (mNoiDungChiaSe.length() > 0)) {
				bChoPhepChiaSe = true;
			}

			if ((mPhuDe != null) && (mPhuDe.length() > 0)) {
				bChoPhepChiaSe = true;
			}
			if ((mTen != null) && (mTen.length() > 0)) {
				bChoPhepChiaSe = true;
			}
		} else if (mKieuChiaSe == ChucNangChiaSeQuaFacebook.CHIA_SE_PICTURE) {
			if (((mDuLieuAnhChiaSe != null) && (mDuLieuAnhChiaSe.length > 0))
					|| (mBitmapChiaSe != null)
					|| ((sDuongDanFileAnhChiaSe != null) && (sDuongDanFileAnhChiaSe
							.length() > 0))) {
				bChoPhepChiaSe = true;
			}

			if ((mNoiDungChiaSe != null) && (mNoiDungChiaSe.length() > 0)) {
				bChoPhepChiaSe = true;
			}
		} else {
			bChoPhepChiaSe = super.tienKiemTraDieuKien();
		}
		return bChoPhepChiaSe;
	}

	@Override
	public void yeuCauChiaSe() {
		// Nothing is launched when the check fails, nor for a mode other than text or picture even
		// if the parent's check passes.
		if (tienKiemTraDieuKien()) {
			if (mKieuChiaSe == ChucNangChiaSeQuaFacebook.CHIA_SE_TEXT) {
				chiaSeText(mContext, mTen, mPhuDe, mMoTa, mLinkLienKet, mLinkAnhMinhHoa,
						mDanhSachThongTinThem, mNoiDungChiaSe, mDiaDiemId);
			} else if (mKieuChiaSe == ChucNangChiaSeQuaFacebook.CHIA_SE_PICTURE) {
				chiaSePicture(mContext, mNoiDungChiaSe, mDuLieuAnhChiaSe,
						mBitmapChiaSe, mDiaDiemId, sDuongDanFileAnhChiaSe);
			}
		}
	}

	private void chiaSeText(Context context, String ten, String phuDe,
			String moTa, String linkLienKet, String linkAnhMinhHoa,
			ArrayList<String> danhSachThongTinThem, String noiDung, String diaDiemId) {
		// Only non-empty values are added, so the activity sees a missing extra rather than an
		// empty one and builds its Graph parameters from what is present.
		Intent popSocialIntent = new Intent(context,
				ChucNangChiaSeQuaFacebook.class);
		if ((ten != null) && (ten.length() > 0)) {
			popSocialIntent.putExtra(
					ChucNangChiaSeQuaFacebook.KEY_BUNDLE_STRING_SHARE_NAME, ten);
		}
		if ((phuDe != null) && (phuDe.length() > 0)) {
			popSocialIntent
					.putExtra(
							ChucNangChiaSeQuaFacebook.KEY_BUNDLE_STRING_SHARE_CAPTION,
							phuDe);
		}
		if ((moTa != null) && (moTa.length() > 0)) {
			popSocialIntent
					.putExtra(
							ChucNangChiaSeQuaFacebook.KEY_BUNDLE_STRING_SHARE_DESCRIPTION,
							moTa);
		}
		if ((linkLienKet != null) && (linkLienKet.length() > 0)) {
			popSocialIntent.putExtra(
					ChucNangChiaSeQuaFacebook.KEY_BUNDLE_STRING_SHARE_LINK,
					linkLienKet);
		}
		if ((linkAnhMinhHoa != null) && (linkAnhMinhHoa.length() > 0)) {
			popSocialIntent
					.putExtra(
							ChucNangChiaSeQuaFacebook.KEY_BUNDLE_STRING_SHARE_LINK_ANH_MINH_HOA,
							linkAnhMinhHoa);
		}
		if ((danhSachThongTinThem != null) && (danhSachThongTinThem.size() > 0)) {
			popSocialIntent
					.putExtra(
							ChucNangChiaSeQuaFacebook.KEY_BUNDLE_STRING_SHARE_DANH_SACH_THONG_TIN_THEM,
							danhSachThongTinThem);
		}
		if ((noiDung != null) && (noiDung.length() > 0)) {
			popSocialIntent.putExtra(
					ChucNangChiaSeQuaFacebook.KEY_BUNDLE_STRING_SHARE_MESSAGE,
					noiDung);
		}
		if ((diaDiemId != null) && (diaDiemId.length() > 0)) {
			popSocialIntent.putExtra(
					ChucNangChiaSeQuaFacebook.KEY_BUNDLE_STRING_SHARE_PLACE,
					diaDiemId);
		}

		// Mode and audience are always added, even when no content extra was.
		popSocialIntent.putExtra(
				ChucNangChiaSeQuaFacebook.KEY_INTENT_INT_KIEU_CHIA_SE, mKieuChiaSe);
		popSocialIntent.putExtra(
				ChucNangChiaSeQuaFacebook.KEY_INTENT_SERIALIZABLE_TRANG_THAI_PUBLIC,
				mTrangThaiPublish);

		((Activity) context).startActivityForResult(popSocialIntent, 65534);
	}

	private void chiaSePicture(Context context, String noiDung,
			byte[] duLieuAnh, Bitmap bitmap, String diaDiemId, String sDuongDanFileAnh) {
		Intent popSocialIntent = new Intent(context,
				ChucNangChiaSeQuaFacebook.class);

		// Message and image sources go inside this Bundle, read back under
		// KEY_INTENT_BUNDLE_DU_LIEU_CHIA_SE; the place id is set directly on the intent, where
		// khoiTaoThongTinChiaSe looks for it.
		Bundle bundleChiaSe = new Bundle();
		if ((noiDung != null) && (noiDung.length() > 0)) {
			bundleChiaSe.putString(
					ChucNangChiaSeQuaFacebook.KEY_BUNDLE_STRING_SHARE_MESSAGE,
					noiDung);
		}
		if ((duLieuAnh != null) && (duLieuAnh.length > 0)) {
			bundleChiaSe.putByteArray(
					ChucNangChiaSeQuaFacebook.KEY_BUNDLE_STRING_SHARE_PHOTO,
					duLieuAnh);
		}
		if (bitmap != null) {
			bundleChiaSe.putParcelable(
					ChucNangChiaSeQuaFacebook.KEY_BUNDLE_STRING_SHARE_BITMAP,
					bitmap);
		}
		if ((diaDiemId != null) && (diaDiemId.length() > 0)) {
			popSocialIntent.putExtra(
					ChucNangChiaSeQuaFacebook.KEY_BUNDLE_STRING_SHARE_PLACE,
					diaDiemId);
		}
		if ((sDuongDanFileAnh != null) && (sDuongDanFileAnh.length() > 0)) {
			bundleChiaSe
					.putString(
							ChucNangChiaSeQuaFacebook.KEY_BUNDLE_STRING_DUONG_DAN_FILE_ANH_CAN_SHARE,
							sDuongDanFileAnh);
		}

		popSocialIntent.putExtra(
				ChucNangChiaSeQuaFacebook.KEY_INTENT_BUNDLE_DU_LIEU_CHIA_SE,
				bundleChiaSe);
		popSocialIntent.putExtra(
				ChucNangChiaSeQuaFacebook.KEY_INTENT_INT_KIEU_CHIA_SE, mKieuChiaSe);
		popSocialIntent.putExtra(
				ChucNangChiaSeQuaFacebook.KEY_INTENT_SERIALIZABLE_TRANG_THAI_PUBLIC,
				mTrangThaiPublish);

		((Activity) context).startActivityForResult(popSocialIntent, 65533);
	}
}
