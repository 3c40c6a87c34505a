package com.daldano.android.khung.giaodien;

import android.support.v4.app.Fragment;

import com.daldano.android.congcu.bonho.BoNhoVatLy;
import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiThongBao;
import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.R;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.thongbao.ThongBao;

/**
 * Fragment base that routes network transaction results to overridable hooks and shows one-button
 * error dialogs through the host GiaoDienGoc activity.
 */
public class ViewTemplate extends Fragment implements MauHopThoaiThongBao.IXuLySuKienHopThoaiThongBaoListener,NhanKetQuaXuLyGiaoDichMang{
	private static final String TAG 		= ViewTemplate.class.getSimpleName();
	private static final String LOG_TAG 	= "ViewTemplate";
	/**
	 * Action id given to the single close button of every error dialog shown from here.
	 */
	public static final int FRAGMENT_ACTION_ID_DONG		= 500;
	

	/*
	 * -------------------------------------------------
	 * -------------------Implementations----------------
	 * -------------------------------------------------
	 */
	@Override
	public boolean onXuLySuKienHopThoaiThongBao(MauHopThoaiThongBao instance,int actionId) {
		// Returns false for every action; subclasses override this to react to dialog buttons.
		return false;
	}
	
	/*
	 * -------------------------------------------------
	 * -------------------Implementations----------------
	 * -------------------------------------------------
	 */
	@Override
	public void xuLyKetQuaGiaoDichMang(String DinhDanhGiaoDichMang, String[] KetQua) {
		String loggingString = "xuLyKetQuaGiaoDichMang():DinhDanhGiaoDichMang: "+DinhDanhGiaoDichMang;
		
		// A null or empty result array counts as a failure to reach the server. Only the first
		// element is ever parsed.
		if((KetQua!=null)&&(KetQua.length>0)){
			loggingString = "xuLyKetQuaGiaoDichMang():KetQua: "+KetQua[0];
			onXuLyChungTruocKhiPhanTichKetQuaGiaoDichMang(DinhDanhGiaoDichMang,KetQua[0]);
			String CBiThiRaLoi = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", KetQua[0]);

			/*
			 * Tien hanh xu ly cua giao dien goi ve ham onXuLyChungSauKhiPhanTichKetQuaGiaoDichMang(),
			 * cho du ham do van duoc su dung hay khong!
			 */
			if((CBiThiRaLoi!=null)&&(CBiThiRaLoi.length()>0)){
				loggingString = "xuLyKetQuaGiaoDichMang():C:"+CBiThiRaLoi;
				// Order matters: a C value containing LOCAL always takes the client-error path,
				// even if it would also match 997. The 997 test that follows checks whether the C
				// value contains "997".
				if(CBiThiRaLoi.indexOf("LOCAL")!=-1){
					onXuLyGiaoDichMangLoiPhatSinhTrenClient(DinhDanhGiaoDichMang,KetQua[0]);
				}else if(CBiThiRaLoi.indexOf("997")!=-1){
					onXuLyGiaoDichMangLoiServerKhongNhanDienNgonNgu(DinhDanhGiaoDichMang,KetQua[0]);
				}else{
					/*
					 * Xu ly ket qua tra ve
					 */
					onXuLyKetQuaGiaoDichMangKhac(DinhDanhGiaoDichMang,KetQua[0]);
				}
			}else{
				/*
				 * Khong co C trong ket qua: loi ket noi den server
				 */
				if(getActivity()!=null){
					// The dialog needs an attached activity. A detached fragment skips the error
					// display, but the later hooks still run.
					onXuLyGiaoDichMangLoiKetDenServer(DinhDanhGiaoDichMang,KetQua[0]);
				}
			}
			// Runs on every branch once a result string exists, including the branch with no C.
			onXuLyChungSauKhiPhanTichKetQuaGiaoDichMang(DinhDanhGiaoDichMang,KetQua[0]);
		}else{
			if(getActivity()!=null){
				onXuLyGiaoDichMangLoiKetDenServer(DinhDanhGiaoDichMang,null);
			}
		}
		// Always runs last, even for a null or empty result array.
		onXuLyChungGiaoDichMangSauKhiXuLyDuLieu(DinhDanhGiaoDichMang);
	}
	
	protected void onXuLyChungTruocKhiPhanTichKetQuaGiaoDichMang(String DinhDanhGiaoDichMang,String KetQua){}
	protected void onXuLyChungSauKhiPhanTichKetQuaGiaoDichMang(String DinhDanhGiaoDichMang,String KetQua){}
	/**
	 * Ham nay se khong goi khi giao dien mang bi den server loi.
	 * @param DinhDanhGiaoDichMang
	 * @param KetQua
	 */
	protected void onXuLyKetQuaGiaoDichMangKhac(String DinhDanhGiaoDichMang,String KetQua){
		
	}
	protected void onXuLyChungGiaoDichMangSauKhiXuLyDuLieu(String DinhDanhGiaoDichMang){}
	/**
	 * Xu ly ket qua tra ve khi server khong nhan dien duoc ngon ngu: hien thong bao lay tu D theo ngon ngu thiet bi.
	 * @param DinhDanhGiaoDichMang
	 * @param KetQua
	 */
	protected void onXuLyGiaoDichMangLoiServerKhongNhanDienNgonNgu(String DinhDanhGiaoDichMang,String KetQua){
		// D is Base64, decoded as UTF-8, then passed to the native JSON parser with its UTF-8 byte
		// length (not its char count) and the device language. Any exception here falls back to
		// the network-connection error dialog.
		try {
			/*
			* Lay thong tin ket qua D=thongtinloi
			*/
			String ResourcesIdCuaChuoiLoi = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", KetQua);
			/*
			* Convert to UTF-8
			*/
			String LoiConvertToUTF8=new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(ResourcesIdCuaChuoiLoi),CongCuNgonNgu.UTF8ENCODING);
			/*
			 * Phan tich chuoi JSON
			 */
			String ThanhPhanLoiTheoDanhSachJSON = ThongBao.nativePhanTichJsonThongBaoTheoNgonNgu(LoiConvertToUTF8, LoiConvertToUTF8.getBytes(CongCuNgonNgu.UTF8ENCODING).length, BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage(), CongCuNgonNgu.layNgonNguThietBi());
			
			String loggingString = "onXuLyGiaoDichMangLoiServerKhongNhanDienNgonNgu():D: "+ThanhPhanLoiTheoDanhSachJSON;
			// Only the dialog is guarded; the decoding above runs even when the fragment is
			// detached.
			if(getActivity()!=null){
				hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao), ThanhPhanLoiTheoDanhSachJSON, FRAGMENT_ACTION_ID_DONG, UngDungDALDANO.mUngDungDALDANO.getString(R.string.dong));
			}
		} catch (Exception e) {
			e.printStackTrace();
			onXuLyGiaoDichMangLoiKetNoiMang(DinhDanhGiaoDichMang,KetQua);
		}
	}

	/**
	 * Xu ly loi giao dich mang khi du lieu tra ve la loi phat sinh tren Client.
	 * @param DinhDanhGiaoDichMang
	 * @param KetQua
	 */
	protected void onXuLyGiaoDichMangLoiPhatSinhTrenClient(String DinhDanhGiaoDichMang,String KetQua){
		/*
		* Loi phat sinh tren Client
		* Lay thong tin ket qua C_theo_LOCAL=cbithiraloi
		*/
		String CbithiRaLoi = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", KetQua);
		// An empty C shows nothing. The check matches when the C value contains
		// "LOCAL1000".
		if(CbithiRaLoi.length()>0){
			if(CbithiRaLoi.indexOf("LOCAL1000")!=-1){
				onXuLyGiaoDichMangLoiChuaBatThietBiMang(DinhDanhGiaoDichMang, KetQua);
			}else{
				/*
				 * Cac loi con lai deu xu ly nhu loi ket noi mang
				 */
				onXuLyGiaoDichMangLoiKetNoiMang(DinhDanhGiaoDichMang, KetQua);
			}
		}
		return;
	}

	/**
	 * Xu ly truong hop loi phat sinh tren Client -> Do loi khong Enable thiet bi Network, hien thong bao lay tu D.
	 * @param DinhDanhGiaoDichMang
	 * @param KetQua
	 */
	protected void onXuLyGiaoDichMangLoiChuaBatThietBiMang(String DinhDanhGiaoDichMang,String KetQua){
		try {
			/*
			 * Lay thong tin ket qua D=thongtinloi
			 */
			String DColonThongBao = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", KetQua);
			// Exceptions thrown while showing the dialog, for example when the fragment is
			// detached, are printed and swallowed.
			hienThiThongBaoMotNutBam(getString(R.string.thong_bao), DColonThongBao, FRAGMENT_ACTION_ID_DONG, getString(R.string.dong));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Xu ly truong hop loi phat sinh tren Client -> Loi ket noi mang.
	 * @param DinhDanhGiaoDichMang
	 * @param KetQua
	 */
	protected void onXuLyGiaoDichMangLoiKetNoiMang(String DinhDanhGiaoDichMang,String KetQua){
		try {
			/*
			 * Lay thong tin ket qua D=thongtinloi
			 */
			String DColonThongBao = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", KetQua);
			// Same handling as the no-network case: the D text from the result is shown unchanged.
			hienThiThongBaoMotNutBam(getString(R.string.thong_bao), DColonThongBao, FRAGMENT_ACTION_ID_DONG, getString(R.string.dong));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Xu ly truong hop loi giao tiep giua Client voi Server.
	 * @param DinhDanhGiaoDichMang
	 * @param KetQua
	 */
	protected void onXuLyGiaoDichMangLoiKetDenServer(String DinhDanhGiaoDichMang,String KetQua){
		// Ignores KetQua, which may be null, and always shows the fixed server-connection message.
		hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao), UngDungDALDANO.mUngDungDALDANO.getString(R.string.loi_ket_noi_den_server), FRAGMENT_ACTION_ID_DONG, UngDungDALDANO.mUngDungDALDANO.getString(R.string.dong));
	}

	/**
	 * The host activity must be a GiaoDienGoc, and a null activity throws here. The dialog can be
	 * dismissed by touching outside it.
	 */
	protected void hienThiThongBaoMotNutBam(String CaptionTieuDe,CharSequence ChuoiLoi,int ActionIdNutBam,String CaptionNutBam){
		((GiaoDienGoc)getActivity()).hienThiThongBaoMotNutBam(CaptionTieuDe
				, ChuoiLoi, ActionIdNutBam, CaptionNutBam).setCanceledOnTouchOutside(true);
	}
}
