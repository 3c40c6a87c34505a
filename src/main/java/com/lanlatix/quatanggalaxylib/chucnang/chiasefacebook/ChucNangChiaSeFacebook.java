/*
 * Shares an event to Facebook, either as a story link or as a photo, and asks the server for bonus
 * points once a share succeeds. publishStory and publishPicture each build a ChiaSeFacebook
 * request and send it. The outcome comes back through onActivityResult: success starts
 * yeuCauTangDiemKhiShare and logs a Localytics event, and failure shows a one-button notice. The
 * server reply is handled in xuLyTangDiemKhiShare, which stores the new point total and shows the
 * points popup; closing the popup ends the screen. isDaTangDiemKhiShare links the award to
 * dongChucNang, which reports RESULT_OK to screen 100 only after points were given.
 */
package com.lanlatix.quatanggalaxylib.chucnang.chiasefacebook;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemChiTietSanPham;
import com.localytics.android.Localytics;
import com.daldano.android.congcu.bonho.BoNhoVatLy;
import com.daldano.android.congcu.mang.giaodichmang.KieuFile;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.congcu.mang.mangxahoi.ChiaSeMangXaHoi;
import com.daldano.android.congcu.mang.mangxahoi.facebook.ChiaSeFacebook;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.thongtintaikhoan.ThongTinTaiKhoan;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;
import com.lanlatix.quatanggalaxylib.chucnang.chiasefacebook.fragmentchiasefacebook.FragmentChiaSeFacebook;
import com.lanlatix.quatanggalaxylib.utils.DialogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import unnamed.LocalyticsEvents;
import unnamed.PopupCloseListener;
import unnamed.RequestType;
import unnamed.ScoreImageMapper;
import unnamed.ServerRequestBuilder;

public class ChucNangChiaSeFacebook extends ChucNangTemplate
{
	private String mSuKienId;
	/**
	 * Set only after a success reply that carries a data field; it picks RESULT_OK over
	 * RESULT_CANCELED in dongChucNang.
	 */
	private boolean isDaTangDiemKhiShare = false;
	/**
	 * Null when the extra is missing; publishStory checks for that.
	 */
	private String mYoutubeID = "";

	private ScoreImageMapper mPopupTangDiem = null;

	private FragmentChiaSeFacebook mFragmentChiaSeFacebook = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mSuKienId = this.getIntent().getStringExtra("keyTruyenIdSanPham");
		mYoutubeID = getIntent().getStringExtra("keyIntentStringYoutubeId");

	}

	@Override
	protected void onKhoiTaoGiaoDien()
	{
		super.onKhoiTaoGiaoDien();
		setContentView(AppResources.LayoutIds.layoutChiaSeFacebook);
		// create ActionBar
		initActionBar();

		if(mPopupTangDiem == null)
		{
			mPopupTangDiem = new ScoreImageMapper(this);
		}
		if (mFragmentChiaSeFacebook == null)
		{
			// publishStory reads the discount text from this fragment, so it must be found here.
			mFragmentChiaSeFacebook = (FragmentChiaSeFacebook) getSupportFragmentManager().findFragmentById(AppResources.ViewIds.fragmentChiaSeFacebook);
		}

	}

	@Override
	protected void onKhoiTaoDuLieu()
	{
		super.onKhoiTaoDuLieu();
	}

	private void initActionBar()
	{
		khoiTaoActionBar(AppResources.ViewIds.toolbarId);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setHomeButtonEnabled(true);
		this.setTitle(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleChiaSe));
		// change the background color of the action bar
		mActionBar.setBackgroundResource(AppResources.DrawableResources.actionBarBackground);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		this.getMenuInflater().inflate(AppResources.MenuIds.menuOptions, menu);
		// Returns true to show the inflated menu without calling super.
		return true;
	}

	@Override

	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Either of the two request codes counts as a share result; any other code gets only the
		// superclass handling.
		if (requestCode == 65533 || requestCode == 65534)
		{
			if (resultCode == RESULT_OK)
			{
				yeuCauTangDiemKhiShare();
				Localytics.tagEvent(LocalyticsEvents.EventType.CHIA_SE_SU_KIEN.getName(), getValueLocalytics());
			}
			else
			{
				hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
						UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textThongBaoTangDiem, UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.tenDonVi)),
						DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(), UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutDong));
			}

		}
	}

	public String kieuShareFacebook(String textShare, String sTenSuKien, String sValue, File fileAnh)
	{
		String noiDung = "";
		// A missing extra reads as -1.
		int kieuSuKien = this.getIntent().getIntExtra("keyIntentIntChiTietKieuSuKien", -1);
		if (kieuSuKien == ItemChiTietSanPham.CHI_TIET_KIEU_SU_KIEN_LAY_MA_KHUYEN_MAI() || kieuSuKien == ItemChiTietSanPham.CHI_TIET_KIEU_SU_KIEN_PREMIUM())
		{// Kiêu
			// sự
			// kiện
			// có
			// lấy
			// khuyến
			// mãi
			// hoặc
			// lấy
			// bằng
			// tích
			// điểm
			noiDung += sTenSuKien + " " + UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textGiamGia) + " " + sValue + "\n\n";
			noiDung += UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textChiaSeMa);
			if (fileAnh != null)
			{
				noiDung += "\n\n" + UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textXemAnh);
			}
		}
		else
		{
			// Plain event, for example textShare Hi, name Sale and no image: the result is Hi, a
			// blank line, Sale, a blank line, then textChiaSeThuong. An image adds one line break
			// plus textXemAnh here, against two line breaks in the discount branch.
			noiDung += sTenSuKien + "\n\n";
			noiDung += UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textChiaSeThuong);
			if (fileAnh != null)
			{
				noiDung += "\n" + UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textXemAnh);
			}
		}
		// textShare must be non-null; an empty one adds no leading blank line.
		if (textShare.length() != 0)
		{
			textShare += "\n\n";
		}
		return textShare + noiDung;
	}

	public void publishStory(String tenStory, String phuDeStory, String moTaStory, String nolinkStory, String linkHinhAnh, String diaDiem)
	{
		String sThongTinGiamGia = mFragmentChiaSeFacebook.layThongTinGiamGia();

		String sChiaSe = String.format(
				UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textChiaSeFormat),
				mFragmentChiaSeFacebook.layThongTinGiamGia(), phuDeStory);
		// When the fragment has no discount text, the default format is used with the subtitle
		// alone.
		if (sThongTinGiamGia.length() == 0)
		{
			sChiaSe = String.format(UngDungDALDANO.mUngDungDALDANO
					.getString(AppResources.StringIds.textChiaSeMacDinh), phuDeStory);
		}

		// The title is set as both name and subtitle; phuDeStory reaches the share only through
		// sChiaSe.
		ChiaSeMangXaHoi chiaSe = new ChiaSeFacebook(this).datTen(tenStory).datPhuDe(tenStory).datMoTa(sChiaSe).datNoiDung(moTaStory);
		
		// datDiaDiem exists only on ChiaSeFacebook, hence the cast; a null or blank place is
		// skipped.
		if (diaDiem != null && diaDiem.trim().length() > 0)
		{
			((ChiaSeFacebook) chiaSe).datDiaDiem(diaDiem);
		}

		if (mYoutubeID != null && mYoutubeID.trim().length() > 0)
		{
			// THÊM FULL LINK YOUTUBE.
			chiaSe.datLinkLienKet(!mYoutubeID.startsWith("http") ? "https://youtu.be/" + mYoutubeID : mYoutubeID);
		}
		else
		{
			chiaSe.datLinkAnhMinhHoa(linkHinhAnh);
			chiaSe.datLinkLienKet(nolinkStory);
		}
		chiaSe
				.yeuCauChiaSe();
	}

	public void publishPicture(String tenStory, String diaDiem, File fileAnhShare)
	{
		ChiaSeMangXaHoi chiaSe = new ChiaSeFacebook(this).datKieuChiaSe(2).datNoiDung(tenStory);
		
		if (diaDiem != null && diaDiem.trim().length() > 0)
		{
			((ChiaSeFacebook) chiaSe).datDiaDiem(diaDiem);
		}

		// If compressing the file gives null, the photo share is still sent, just without image
		// data.
		byte[] arrAnhNen = KieuFile.FILE_ANH.nenFile(fileAnhShare);
		if (arrAnhNen != null)
		{
			chiaSe.datAnhChiaSe(arrAnhNen, false);
		}
		chiaSe
				.yeuCauChiaSe();
	}

	@Override
	protected void onXuLyKetQuaGiaoDichMangKhac(String sDinhDanhKetQua, String sDataKetQua)
	{

		// The identifier is compared ignoring case; any other reply goes to the template.
		if (sDinhDanhKetQua.equalsIgnoreCase("dinhDanhDichVuTichDiemKhiShareSuKienFacebook"))
		{
			xuLyTangDiemKhiShare(sDinhDanhKetQua, sDataKetQua);
		}
		else
		{
			super.onXuLyKetQuaGiaoDichMangKhac(sDinhDanhKetQua, sDataKetQua);
		}
	}

	protected void yeuCauTangDiemKhiShare()
	{
		// Sent without a loading dialog; the event id from onCreate identifies which share earns
		// points.
		new ServerRequestBuilder(this, this).withType(RequestType.SHARE_FACEBOOK).withCode("3").withId(mSuKienId).withFlag(1).datHopThoaiLoading(false).ketNoiServer();
	}

	private void xuLyTangDiemKhiShare(String sDinhDanhKetQua, String sDataKetQua)
	{
		String maLoi = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", sDataKetQua);
		// With no "C=" field the code is empty and the screen closes, as for any other failure.
		if (maLoi != null)
		{
			// Matches only when maLoi is exactly "001" or "C=001". Every
			// other code closes the screen at once.
			if ("001".equals(maLoi) || "C=001".equals(maLoi))// thanh cong
			{
				try
				{
					// Points count as given only once the reply also has an E= field; with a
					// success code but no data, the screen stays open and no popup is shown.
					String sDataPhanTich = TienIchGiaoDichMang.timKiemKetQuaTraVe("E=", sDataKetQua);
					if (sDataPhanTich != null)
					{
						isDaTangDiemKhiShare = true;
						// The E= text is base64-decoded natively, and the bytes are read as a
						// string in the platform default charset.
						String deCompress = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(sDataPhanTich));
						// The native parser gets the length in UTF-8 bytes, not characters; for
						// example, é counts as 2.
						int i = ThongTinTaiKhoan.nativePhanTichJsonThongTinTaiKhoan(deCompress, deCompress.getBytes(CongCuNgonNgu.UTF8ENCODING).length,
								BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage());
						// The point total is stored only when parsing returns 1, while the native
						// parse data is cleared whatever the result.
						if (i == 1)// phan tich
						{
							UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsA14", String.valueOf(ThongTinTaiKhoan.nativeLayDiem()));
						}
						ThongTinTaiKhoan.nativeXoaDuLieuPhanTich();
						mPopupTangDiem.hienThiDiem(2, 3);
						// dongChucNang runs when the popup closes, so the points result is
						// reported only after the user has seen it.
						mPopupTangDiem.setOnCloseListener(new PopupCloseListener()
						{
							@Override
							public void onClose()
							{
								dongChucNang();
							}
						});
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				dongChucNang();
			}

		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	 protected void dongChucNang()
	 {
		 super.dongChucNang();
		 
		 // Screen 100 always receives the result, whichever screen opened this one.
		 if (isDaTangDiemKhiShare)
		 {
			 chuyenGiaoDienResult(100, RESULT_OK);
		 }
		 else
		 {
			 chuyenGiaoDienResult(100, RESULT_CANCELED);
		 }
	 }
	
	 protected Map<String , String> getValueLocalytics()
	 {
	  Map<String, String> values = new HashMap<String, String>();
	  // Either value is null when the opener left out that extra.
	  values.put("MaKhuVuc", getIntent().getStringExtra("keyIntentTruyenMaKhuVuc"));
	  values.put("MaDanhMuc", getIntent().getStringExtra("keyIntentTruyenMaDanhMucSuKien"));
	  
	  return values;
	 }
}
