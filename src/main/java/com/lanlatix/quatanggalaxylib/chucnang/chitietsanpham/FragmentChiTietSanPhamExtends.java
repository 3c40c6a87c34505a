/*
 * Extends the product detail fragment with two event kinds read from the native
 * ItemChiTietSanPham: premium events that may need a waiting-room booking, and phone top-up card
 * events that need a carrier choice. yeuCauLayMaKhuyenMai picks the path by event kind. On the
 * premium path it sends a name, phone number and room code gathered by HopThoaiXacNhanPhongCho,
 * whose callback stores them and calls yeuCauLayMaKhuyenMai again. Server replies reach
 * onXuLyKetQuaGiaoDichMangKhac, which may reopen the room dialog or offer a TV login, and
 * xuLyYeuCauLayMaKhuyenMai clears the stored input after each request.
 */
package com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemChiTietSanPham;
import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemPhongChoPremium;
import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiThongBao;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.giaodien.DanhSachGiaoDien;
import com.daldano.android.khung.giaodien.GiaoDienGoc;
import com.lanlatix.quatanggalaxylib.QuaTangGalaxy;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.utils.DialogUtils;

import java.util.ArrayList;

import unnamed.GiaoDichLayMaKhuyenMai;
import unnamed.HopThoaiChonNhaMang;
import unnamed.HopThoaiXacNhanPhongCho;

public class FragmentChiTietSanPhamExtends extends FragmentChiTietSanPhamBase implements HopThoaiXacNhanPhongCho.LangNgheXacNhan
{


	/**
	 * Compared against the "C=" value of the promo-code reply; a match means the customer must
	 * first book a waiting room.
	 */
	private final String CODE_KHACH_HANG_CHUA_DANG_KY_PHONG_CHO="C=048";
	private final String CODE_KHACH_HANG_CHUA_DANG_KY_TIVI="C=051" ;


	/**
	 * Reloaded from native every time the room dialog is about to open, so it reflects the current
	 * event.
	 */
	private ArrayList<ItemPhongChoPremium> mDanhSachPhongCho = null ;
	/**
	 * Filled by onXuLyXacNhanThanhCong and reset to empty after each request; an empty value makes
	 * the premium booking path reopen the room dialog instead of sending.
	 */
	private String mHoTen="" ;
	private String mSoDienThoai="" ;
	private String mMaPhongCho="" ;
	/**
	 * Set once a TV-code reply carried a non-empty message and never reset here; it makes
	 * onTienXuLyChuyenGiaoDien pass login type 2 instead of 1.
	 */
	private boolean mTrangThaiYeuCauDangKyTivi=false ;

	//thong tin nha mang khi chon lay the cao
	private String mMaNhaMangDuocChon="" ;

	@Override
	protected void ketThucHienThiGiaoDien()
	{
		super.ketThucHienThiGiaoDien() ;
	}



	/**
	 * Only the reply named dinhDanhYeuCauLayMaKhuyenMai is intercepted; any other name, or a code
	 * matching neither constant, goes to the base handler.
	 */
	@Override
	protected void onXuLyKetQuaGiaoDichMangKhac(String tenItem,String giaTriKetQua)
	{
		// The match below uses indexOf on the constant, so it succeeds when the extracted code
		// appears anywhere inside it, for example both "C=048" and "048" match the room constant.
		String maCodeTraVe=TienIchGiaoDichMang.timKiemKetQuaTraVe("C=",giaTriKetQua) ;

		if(tenItem.equalsIgnoreCase("dinhDanhYeuCauLayMaKhuyenMai") && CODE_KHACH_HANG_CHUA_DANG_KY_PHONG_CHO.indexOf(maCodeTraVe)!=-1 )
		{
			//hien thi hop thoai dang ky phong cho
			hienThiHopThoaiXacNhanPhongCho() ;


		}
		else if(tenItem.equalsIgnoreCase("dinhDanhYeuCauLayMaKhuyenMai") && CODE_KHACH_HANG_CHUA_DANG_KY_TIVI.indexOf(maCodeTraVe)!=-1 )
		{
			//goi y dang ky tivi premium
			String noiDungGoiLayMaMuaTiVi=TienIchGiaoDichMang.timKiemKetQuaTraVe("D=",giaTriKetQua) ;
			// The "D=" value is Base64-decoded by the native helper and built into a String with
			// the platform default charset; if the result is empty, no dialog is shown and the
			// flag stays unchanged.
			noiDungGoiLayMaMuaTiVi=new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(noiDungGoiLayMaMuaTiVi)) ;

			if(noiDungGoiLayMaMuaTiVi.length()>0)
			{
				mTrangThaiYeuCauDangKyTivi=true ;



				// Action ids for the two buttons, close and go to login, passed by position to the
				// two-button dialog below.
				int as[] = {DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(),DialogUtils.DialogAction.ACTION_VAO_DANG_NHAP.getValue()};


				MauHopThoaiThongBao thongbao=((GiaoDienGoc)getActivity()).hienThiThongBaoHaiNutBam(UngDungDALDANO.mUngDungDALDANO.getString(R.string.titleThongBao), noiDungGoiLayMaMuaTiVi, as[0], UngDungDALDANO.mUngDungDALDANO.getString(R.string.textNutDong), as[1], UngDungDALDANO.mUngDungDALDANO.getString(R.string.textNutDangNhap)) ;
				// Not cancellable, so the user has to leave through one of the two buttons.
				thongbao.setCancelable(false);
				thongbao.setCanceledOnTouchOutside(false);

			}


		}
		else
		{
			super.onXuLyKetQuaGiaoDichMangKhac(tenItem,giaTriKetQua) ;
		}

	}

	@Override
	protected void hienThiKhiKhongCoMaCodeKhac()
	{
		// For premium and top-up events the download area is hidden and the get-code area gets
		// weight 2 so it fills the row; other event kinds keep the base layout.
		if(ItemChiTietSanPham.nativeLayChiTietKieuSuKien()==ItemChiTietSanPham.CHI_TIET_KIEU_SU_KIEN_PREMIUM())
		{
			mLayoutDownLoadPhanMem.setVisibility(View.GONE);
			mLayoutLayMaKhuyenMai.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLayoutLayMaKhuyenMai.getLayoutParams();
			params.weight = 2.0f;
			mLayoutLayMaKhuyenMai.setLayoutParams(params);
		}
		else if(ItemChiTietSanPham.nativeLayChiTietKieuSuKien()==ItemChiTietSanPham.CHI_TIET_KIEU_SU_KIEN_LAY_THE_CAO_DIEN_THOAI())
		{
			mLayoutDownLoadPhanMem.setVisibility(View.GONE);
			mLayoutLayMaKhuyenMai.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLayoutLayMaKhuyenMai.getLayoutParams();
			params.weight = 2.0f;
			mLayoutLayMaKhuyenMai.setLayoutParams(params);

			//doi nut lay ma
			mTextViewLayMaKhuyenMai1.setText(CongCuNgonNgu.chuyenKieuHienThiChu(UngDungDALDANO.mUngDungDALDANO.getString(R.string.textNutLayTheCao),1));
			mTextViewLayMaKhuyenMai2.setVisibility(View.GONE);

		}

	}
	@Override
	protected void thongBaoTruocKhiLayCode(CharSequence text,int theLoaiDangNhap)
	{
		if(ItemChiTietSanPham.nativeLayChiTietKieuSuKien()==ItemChiTietSanPham.CHI_TIET_KIEU_SU_KIEN_PREMIUM())
		{

			int chapNhanMua=DialogUtils.DialogAction.ACTION_CHAP_NHAN_MUA.getValue() ;
			// Stays -1 when the native points string is empty or not a number; a negative value
			// selects the plain receive-code message instead of the points-exchange one.
			int diemYeuCau=-1 ;
			String giaTriDiemYeuCau=ItemChiTietSanPham.nativeLayDiem() ;
			if(giaTriDiemYeuCau.length()>0)
			{
				try
				{
					diemYeuCau=Integer.parseInt(giaTriDiemYeuCau) ;
				}catch(Exception e)
				{
					e.printStackTrace() ;
				}
			}

			int nThoiGianTonTai=layThoiGianTonTai() ;

			// Zero counts as a points requirement, so an event costing 0 points still gets the
			// exchange wording.
			if(diemYeuCau>=0)
			{
				//diem yeu cau > -1
				Html.fromHtml(String.format(UngDungDALDANO.mUngDungDALDANO.getString(R.string.noiDungXacNhanDoiDiem), diemYeuCau, ThoiGianUtils.formatDuration(nThoiGianTonTai))) ;
			}
			else
			{
				//diem yeu cau < 0
				Html.fromHtml(String.format(QuaTangGalaxy.mUngDungDALDANO.getString(R.string.noiDungXacNhanNhanMa), ThoiGianUtils.formatDuration(nThoiGianTonTai))) ;


			}

		}
		else
		{
			super.thongBaoTruocKhiLayCode(text,theLoaiDangNhap) ;

		}
	}

	/**
	 * Returns true when this method opened a dialog itself; for top-up events the request is sent
	 * later from the carrier chooser callback, not by the caller.
	 */
	@Override
	protected boolean hienThiThongBaoKhiLayCode()
	{
		boolean daHienThiThongBao=false ;
		if(ItemChiTietSanPham.nativeLayChiTietKieuSuKien()==ItemChiTietSanPham.CHI_TIET_KIEU_SU_KIEN_LAY_THE_CAO_DIEN_THOAI())
		{
			//DANH SACH MA NHA MANG THE CAO
			ArrayList<String> danhSachNhaMangTheCao= new ArrayList<String>() ;
			//LAY DANH SACH MA NHA MANG THE CAO TU DONG NATIVE
			int soLuongNhaMang=ItemChiTietSanPham.nativeLaySoLuongMaNhaMangTheCao() ;
			// Carrier codes are read from native by index 0 to count-1 and keep that order in the
			// chooser.
			for (int index=0 ; index < soLuongNhaMang ; index ++)
			{
				danhSachNhaMangTheCao.add(ItemChiTietSanPham.nativeLayMaNhaMangTheCao(index)) ;
			}
			HopThoaiChonNhaMang hopThoaiChonNhaMang = new HopThoaiChonNhaMang(getContext(), danhSachNhaMangTheCao) ;

			hopThoaiChonNhaMang.datLangNgheChonNhaMang(new HopThoaiChonNhaMang.LangNgheChonNhaMang()
			{
				@Override
				public void onChonNhaMang(String maNhaMangDuocChon)
				{
					// The chosen code is stored before the request because yeuCauLayMaKhuyenMai
					// reads it from the field for the top-up path.
					mMaNhaMangDuocChon=maNhaMangDuocChon ;

					yeuCauLayMaKhuyenMai() ;
				}
			}) ;
			hopThoaiChonNhaMang.show() ;

			daHienThiThongBao=true ;
		}
		else
		{
			daHienThiThongBao=super.hienThiThongBaoKhiLayCode() ;
		}
		return daHienThiThongBao ;
	}


	private void hienThiHopThoaiXacNhanPhongCho()
	{
		// If native returns null or no rooms, no dialog opens and nothing further is requested.
		mDanhSachPhongCho =ItemChiTietSanPham.nativeLayDanhSachPhongChoPremium() ;
		if(mDanhSachPhongCho!=null && mDanhSachPhongCho.size()>0)
		{

			HopThoaiXacNhanPhongCho xacNhanDialog = new HopThoaiXacNhanPhongCho(getActivity(), mDanhSachPhongCho) ;
			// This fragment is the listener, so a confirmed dialog calls onXuLyXacNhanThanhCong
			// with the entered values.
			xacNhanDialog.datLangNgheXacNhan(this);
			xacNhanDialog.setCancelable(false);
			xacNhanDialog.show();

		}
	}

	@Override
	public void onXuLyXacNhanThanhCong(String hoTen, String soDienThoai, String maPhongCho)
	{
		mHoTen=hoTen ;
		mSoDienThoai=soDienThoai ;
		mMaPhongCho=maPhongCho ;
		// Re-enters the request with all three values now set, so the premium booking path can
		// send them.
		yeuCauLayMaKhuyenMai();
	}


	@Override
	protected void yeuCauLayMaKhuyenMai()
	{
		// Premium events in the booking-info state send or ask for booking data; premium events in
		// any other state except -1 send nothing; -1 and events of other kinds, apart from top-up
		// events, fall through to the base request.
		if(ItemChiTietSanPham.nativeLayChiTietKieuSuKien()==ItemChiTietSanPham.CHI_TIET_KIEU_SU_KIEN_PREMIUM())
		{
			if(ItemChiTietSanPham.nativeLayTrangThaiSuKienPhongCho()==ItemChiTietSanPham.TRANG_THAI_BO_SUNG_THONG_TIN_DAT_CHO_PHONG_CHO())
			{
				// All three values must be non-empty; otherwise the dialog is opened to collect
				// them and no request is sent.
				if(mHoTen.length()>0 & mSoDienThoai.length()>0 & mMaPhongCho.length()>0)
				{

					//goi yeu cau xu ly dang ky phong cho
					new GiaoDichLayMaKhuyenMai(getActivity(), this)
							.datSuKienId(ItemChiTietSanPham.nativeLaySuKienId()).datHoTen(mHoTen).datSoDienThoai(mSoDienThoai)
							.datMaPhongCho(mMaPhongCho)
							.datHopThoaiLoading(true)
							.ketNoiServer();

				}
				else
				{
					hienThiHopThoaiXacNhanPhongCho();
				}
				return ;
			}

			if(ItemChiTietSanPham.nativeLayTrangThaiSuKienPhongCho()!=-1)
			{
				return ;
			}
		}
		else if(ItemChiTietSanPham.nativeLayChiTietKieuSuKien()==ItemChiTietSanPham.CHI_TIET_KIEU_SU_KIEN_LAY_THE_CAO_DIEN_THOAI())
		{
			//YEU CAU LAY MA KHUYEN MAI
			new GiaoDichLayMaKhuyenMai(getActivity(), this)
					.datSuKienId(ItemChiTietSanPham.nativeLaySuKienId())
					.datMaNhaMang(mMaNhaMangDuocChon).ketNoiServer();
			// The top-up request is sent with the carrier chosen in hienThiThongBaoKhiLayCode; it
			// stays empty if the chooser was skipped.
			return ;
		}

		super.yeuCauLayMaKhuyenMai();
	}


	@Override
	protected void xuLyYeuCauLayMaKhuyenMai(String maCodePhanHoiServer,String maCodeDienGiai)
	{
		// The base handling runs first, then the stored input is cleared so the next premium
		// booking request asks for room details again.
		super.xuLyYeuCauLayMaKhuyenMai(maCodePhanHoiServer,maCodeDienGiai) ;
		//clear gia tri lien quan

		mHoTen="" ;
		mSoDienThoai="" ;
		mMaPhongCho="" ;

		//thong tin nha mang khi chon lay the cao
		mMaNhaMangDuocChon="" ;

	}

	/**
	 * Returns true for the login-choice screen to mark it as handled here; every other target
	 * screen is passed to the base class.
	 */
	@Override
	public boolean onTienXuLyChuyenGiaoDien(int ma,
	                                        int idGiaoDienKeTiep, Intent data) {
		boolean daTienXuLy = true;
		// For screen id 11, the login type is written into the passed intent and the base
		// handler is skipped; data must be non-null.
		if(idGiaoDienKeTiep== DanhSachGiaoDien.ID_GIAO_DIEN_CHON_HINH_THUC_DANG_NHAP)
		{
			//gan du lieu, them flag
			if(mTrangThaiYeuCauDangKyTivi)
			{
				// Login type 2 follows a TV registration prompt, type 1 is used otherwise.
				data.putExtra("keyIntentStringKieuDangNhap",2) ;
			}
			else
			{
				data.putExtra("keyIntentStringKieuDangNhap",1) ;
			}


		}
		else
		{
			daTienXuLy=super.onTienXuLyChuyenGiaoDien( ma, idGiaoDienKeTiep, data) ;
		}

		return   daTienXuLy;
	}




}
