package com.daldano.android.congcu.mang.giaodichmang;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.daldano.android.congcu.bonho.FileTools;
import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiTacVu;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.R;
import com.daldano.android.khung.UngDungDALDANO;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <p>
 * Class nay dung de xu ly mot giao dich mang
 * <p>
 * XuLyMotGiaoDichMang thuc hiện các chuc nang sau:
 * 1. xu ly mot giao dich mang
 * 2. xu ly mot ket noi mang trong giao dich mang
 * 3. luu du lieu tra ve thanh ket qua
 */
@SuppressWarnings("deprecation")
public class XuLyMotGiaoDichMang extends AsyncTask<String, Integer, String[]> {

	protected GiaoDichMang mGiaoDichMang = null;
	protected String[] mDanhSachKetQuaXuLyKetNoi = null;
	protected int mViTriKetNoiHienTai = 0;
	protected String mDinhDanhKetNoiHienTai = "";
	private long mThoiGianBatDauKetNoi = -1;

	public static final int HOP_THOAI_CAP_NHAT_BAT_DAU_GIAO_DICH = 1;
	public static final int HOP_THOAI_CAP_NHAT_CAP_NHAT_GIAO_DICH = 2;
	public static final int HOP_THOAI_CAP_NHAT_BAT_DAU_KET_NOI = 3;
	public static final int HOP_THOAI_CAP_NHAT_CAP_NHAT_KET_NOI = 4;
	public static final int HOP_THOAI_CAP_NHAT_KET_THUC_KET_NOI = 5;
	public static final int HOP_THOAI_CAP_NHAT_KET_THUC_GIAO_DICH = 6;
	public static final String KEY_HANDLE_MESSAGE_DUNG_LUONG_FILE_DANG_TAI = "keyHandleMessageDungLuongFileDangTai";

	private static final String LOG_TAG = "XuLyMotGiaoDichMang";

	public XuLyMotGiaoDichMang() {
		super();
		mDanhSachKetQuaXuLyKetNoi = new String[1];
	}

	/**
	 *Xu ly mot giao dich mang
	 */
	@Override
	protected String[] doInBackground(final String... args) {
		if (args != null && args.length > 0) {

			// lay giao dich mang theo dinh danh
			mGiaoDichMang = UngDungDALDANO.mUngDungDALDANO.mXuLyGiaoDichMang
					.layGiaoDichMangTheoDinhDanh(args[0]);
			if (mGiaoDichMang != null) {
				/**
				 ** dang ky
				 * XuLySuKienThayDoiTrangThaiKetNoiListener
				 * que viec thay doi trang
				 * thai hop thoai cap nhat.
				 *
				 */

				try {

					if (mGiaoDichMang.mDieuKhienThongBaoGiaoDichMang != null) {
						if (mGiaoDichMang.mDieuKhienThongBaoGiaoDichMang.mMauHopThoaiGiaoDichMang != null)
							mGiaoDichMang.mDieuKhienThongBaoGiaoDichMang.mMauHopThoaiGiaoDichMang
									.addSuKienThayDoiTrangThaiHopThoaiListener(mXuLySuKienThayDoiTrangThaiKetNoiListener);
					}

				} catch (Exception ex) {
					ex.printStackTrace();

				}
				int ketQuaKiemTraTrangThaiMang = UngDungDALDANO.mUngDungDALDANO.mThietBi
						.kiemTraTrangThaiMang();
				if (ketQuaKiemTraTrangThaiMang >= mGiaoDichMang.mKieuSuDungMang) {
					mDanhSachKetQuaXuLyKetNoi = new String[mGiaoDichMang.mDanhSachKetNoi
							.size()];
					xuLyMotGiaoDichMang();
				} else {
					if (ketQuaKiemTraTrangThaiMang == 0) {

						mDanhSachKetQuaXuLyKetNoi = new String[1];
						loiKetNoiDoClient(
								mGiaoDichMang.mDanhSachKetNoi.get(0),
								"C=LOCAL1000",
								UngDungDALDANO.mUngDungDALDANO
										.getString(R.string.client_loi_chua_bat_thiet_bi_mang));

					} else {
						mDanhSachKetQuaXuLyKetNoi = new String[1];
						/**
						 * kieu ket noi mang hien tai khong phu hop
						 */
						loiKetNoiDoClient(
								mGiaoDichMang.mDanhSachKetNoi.get(0),
								"C=LOCAL1001",
								UngDungDALDANO.mUngDungDALDANO
										.getString(R.string.client_loi_kieu_ket_noi_khong_phu_hop));
					}
				}

			}
		}
		return mDanhSachKetQuaXuLyKetNoi;
	}

	/**
	 *Cap nhat noi dung hop thoai trang thai tao tac giao dich/tac vu mang
	 */
	@Override
	protected void onProgressUpdate(final Integer... values) {
		super.onProgressUpdate(values);
		if (mGiaoDichMang != null) {
			/**
			 * Cap nhat so byte da doc cua ket noi
			 */
			mGiaoDichMang.mDieuKhienThongBaoGiaoDichMang.capNhatKetNoi((values[0]));
		}

	}

	@Override
	protected void onPostExecute(String[] result) {
		super.onPostExecute(result);
		if (mGiaoDichMang != null) {
			//luu ket qua xu ly ket noi vao giao dich
			UngDungDALDANO.mUngDungDALDANO.mXuLyGiaoDichMang.ketQuaXuLyGiaoDichMang(
					mGiaoDichMang.mDinhDanh, result);
		}
	}

	@Override
	protected void onCancelled(String[] result) {
		super.onCancelled(result);
		if (mGiaoDichMang != null) {
			//luu ket qua xu ly ket noi vao giao dich
			UngDungDALDANO.mUngDungDALDANO.mXuLyGiaoDichMang.ketQuaXuLyGiaoDichMang(
					mGiaoDichMang.mDinhDanh, result);
		}

	}

	/**
	 * ket thuc ket noi voi server vi ly do client
	 */
	protected final void loiKetNoiDoClient(final KetNoi ketNoi,
										   final String maKetQua, final String maNoiDung) {
		try {

			ketNoi.mTrangThaiTacVu = 4;
			if (mViTriKetNoiHienTai >= 0
					&& mViTriKetNoiHienTai < mDanhSachKetQuaXuLyKetNoi.length) {

				String kieuLienLacKetNoi = "unknow";
				int viTriKieuLienLacKetNoi = -1;
				if (ketNoi != null) {
					kieuLienLacKetNoi = ketNoi.mDinhDanhTacVu;
					viTriKieuLienLacKetNoi = ketNoi.mKieuLienLac;

				}

				mDanhSachKetQuaXuLyKetNoi[mViTriKetNoiHienTai] = String
						.format("I=%s::L=%d::%s::D=%s",
								kieuLienLacKetNoi, viTriKieuLienLacKetNoi,
								maKetQua, maNoiDung);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * ket qua khi lay du lieu tu server
	 */
	protected void ketQuaKetNoiTuServer(final KetNoi ketNoi,
										final byte[] duLieu) {
		if (duLieu != null) {
			try {
				String duLieuTraVe = new String(duLieu,
						CongCuNgonNgu.UTF8ENCODING);
				if (mViTriKetNoiHienTai >= 0
						&& mViTriKetNoiHienTai < mDanhSachKetQuaXuLyKetNoi.length) {
					String kieuLienLacKetNoi = "unknow";
					int viTriKieuLienLacKetNoi = -1;
					if (ketNoi != null) {
						kieuLienLacKetNoi = ketNoi.mDinhDanhTacVu;
						viTriKieuLienLacKetNoi = ketNoi.mKieuLienLac;
					}
					mDanhSachKetQuaXuLyKetNoi[mViTriKetNoiHienTai] = String
							.format("I=%s::L=%d::%s",
									kieuLienLacKetNoi,
									viTriKieuLienLacKetNoi, duLieuTraVe);
					//ket qua ket noi
					ketNoi.mTrangThaiTacVu = 1;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				/**
				 * loi ko dat gia tri ket qua tu server tra ve
				 */
				loiKetNoiDoClient(
						ketNoi,
						"C=LOCAL1005",
						UngDungDALDANO.mUngDungDALDANO
								.getString(R.string.client_loi_set_ket_qua_tu_server));
			}
		} else {
			/**
			 * du lieu rong, khong dung dinh dang du lieu
			 */
			loiKetNoiDoClient(
					ketNoi,
					"C=LOCAL1016",
					UngDungDALDANO.mUngDungDALDANO
							.getString(R.string.client_loi_khong_dung_dinh_dang_du_lieu));
		}

	}



	/**
	 *
	 * Xu ly 1 giao tac dich mang
	 */
	protected void xuLyMotGiaoDichMang() {
		/**
		 * Cap nhat trang thai bat dau giao dan
		 */
		xuLyCapNhatGiaoDienHopThoaiTaiDuLieu
				.sendEmptyMessage(HOP_THOAI_CAP_NHAT_BAT_DAU_GIAO_DICH);
		xuLyCapNhatGiaoDienHopThoaiTaiDuLieu
				.sendEmptyMessage(HOP_THOAI_CAP_NHAT_CAP_NHAT_GIAO_DICH);
		if (mGiaoDichMang != null) {
			/**
			 * xu ly cac ket noi
			 */

			int soLuongKetNoi = mGiaoDichMang.mDanhSachKetNoi.size();
			for (int i = 0; i < soLuongKetNoi; i++) {
				mViTriKetNoiHienTai = i;
				try {
					xuLyMotKetNoi(mGiaoDichMang.mDanhSachKetNoi.get(i));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		/**
		 * Cap nhat trang thai ket thuc giao dich
		 */
		xuLyCapNhatGiaoDienHopThoaiTaiDuLieu
				.sendEmptyMessage(HOP_THOAI_CAP_NHAT_KET_THUC_GIAO_DICH);

	}

	/**
	 * Xu ly mot Ket noi trong sô giao dichj mang
	 */
	protected void xuLyMotKetNoi(final KetNoi ketNoi) {
		if (ketNoi != null) {
			mDinhDanhKetNoiHienTai = ketNoi.mDinhDanhTacVu;
			if (mGiaoDichMang.mTrangThaiGiaoDichMang == 3) {
				/**
				 * Khoi tao doi tuong url de dang ky dich vu ket noi
				 * voi server
				 */

				try {
					final String thongBaoNoiDung = "xuLyMotKetNoi():DinhDanhGiaoDichMang + noi dung: "
							+ mGiaoDichMang.mDinhDanh
							+ " --- "
							+ ketNoi.mNoiDungDuLieuTruyenDi;
					final String thongBaoURL = "xuLyMotKetNoi():DinhDanhGiaoDichMang + url: "
							+ mGiaoDichMang.mDinhDanh
							+ " --- "
							+ ketNoi.mURL;

					/** thoi gian bat dau ket noi */
					mThoiGianBatDauKetNoi = System.currentTimeMillis();
					URL url = new URL(ketNoi.mURL);
					try {
						/**
						 * mo ket noi
						 */

						final HttpURLConnection httpConn = (HttpURLConnection) url
								.openConnection();
						int kieuKetQuaLienLac = ketNoi.mKieuKetNoi == KieuKetNoi.THONG_THUONG ? 4
								: UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
								.daldanoNativeKieuDuLieuTraVe(ketNoi.mKieuLienLac);
						/**
						 * ket qua lien lac binh thuong: dung time out mac dinh
						 */
						if (kieuKetQuaLienLac == 0 || kieuKetQuaLienLac == 4) {
							/**
							 * khoi tao time out
							 */
							httpConn.setConnectTimeout(TienIchGiaoDichMang.CONNECTION_TIME_OUT);
							httpConn.setReadTimeout(TienIchGiaoDichMang.READ_TIME_OUT);
						} else {
							if (kieuKetQuaLienLac == 2 || kieuKetQuaLienLac == 3) {

								/**
								 khoi tao time out tai file
								 */
								httpConn.setConnectTimeout(TienIchGiaoDichMang.CONNECTION_TIME_OUT_TAI_FILE);
								httpConn.setReadTimeout(TienIchGiaoDichMang.READ_TIME_OUT_TAI_FILE);
							}
						}
						/**
						 * Su dung phuong thuc GET
						 */
						httpConn.setRequestMethod("GET");
						/**
						 * xu ly time out cua ket noi
						 */
						xuLyTimeOutKetNoi(ketNoi, httpConn);

					} catch (Exception eConnection) {
						eConnection.printStackTrace();
						/**
						 * loi khong mo duoc ket noi
						 */
						loiKetNoiDoClient(
								ketNoi,
								"C=LOCAL1007",
								UngDungDALDANO.mUngDungDALDANO
										.getString(R.string.client_loi_mo_ket_noi));
					}

				} catch (Exception eURL) {
					eURL.printStackTrace();
					/**
					 * loi khong tao duoc doi duong ket noi voi server
					 */
					loiKetNoiDoClient(
							ketNoi,
							"C=LOCAL1006",
							UngDungDALDANO.mUngDungDALDANO
									.getString(R.string.client_loi_tao_doi_tuong_url));
				}

			}
		}

	}
	/**
	 * gui du lieu len server (mac dinh khong gui gi va tra ve true)
	 */
	protected boolean guiDuLieuLenServer(final KetNoi ketNoi,
										 final HttpURLConnection httpConn) {
		return true;
	}

	/**
	 * lay du lieu tu server
	 *
	 */
	private void layDuLieuTuServer(final KetNoi ketNoi,
								   final HttpURLConnection httpConn) {
		if (httpConn != null) {

			if (!guiDuLieuLenServer(ketNoi, httpConn)) {
				dongKetNoi(httpConn, null, null);
			} else {
				/****************************************************************************/
				/**
				 * Kiem tra ket qua mang
				 */

				if (kiemTraKetQuaMang(ketNoi, httpConn)) {
					InputStream inStream = null;
					OutputStream outStream = null;
					try {
						/**
						 * Tao luong doc du lieu tu server
						 */
						inStream = new BufferedInputStream(
								httpConn.getInputStream());

						/**
						 * Tao luong ghi du lieu ra
						 */
						outStream = null;
						/**
						 * xac dinh ket xuat du lieu ra bo dem hay ra file tam
						 */
						int kieuKetXuatDuLieu = layKieuKetXuatDuLieu(ketNoi.mKieuLienLac);
						final String thongBaoKieuKetXuatDuLieu = "layDuLieuTuServer():KieuKetXuatDuLieu: "
								+ kieuKetXuatDuLieu;
						if (kieuKetXuatDuLieu == 0) {
							outStream = new ByteArrayOutputStream();
						} else {
							if (kieuKetXuatDuLieu == 1) {
								FileTools.taoThuMuc(ketNoi.mDuongDan);
								FileTools.taoThuMuc(ketNoi.mDuongDanTam);
								FileTools.xoaFile(ketNoi.mDuongDanTam
										+ File.separator + ketNoi.mTenTacVu);
								outStream = new BufferedOutputStream(
										new FileOutputStream(
												ketNoi.mDuongDanTam
														+ File.separator
														+ ketNoi.mTenTacVu));
							}
						}

						/**
						 * cap nhat dung luong file dang tai
						 */
						long dungLuong = layDungLuongDuLieu(ketNoi, httpConn,
								inStream);
						final Message message = new Message();
						final Bundle bundle = new Bundle();
						bundle.putLong(KEY_HANDLE_MESSAGE_DUNG_LUONG_FILE_DANG_TAI, dungLuong / 1024);
						message.setData(bundle);
						message.what = HOP_THOAI_CAP_NHAT_BAT_DAU_KET_NOI;
						xuLyCapNhatGiaoDienHopThoaiTaiDuLieu.sendMessage(message);
						/**
						 * set gia tri va trang thai cho danh sach lay du lieu tu server
						 */
						ketNoi.mTrangThaiTacVu = 2;
						UngDungDALDANO.mUngDungDALDANO.mXuLyGiaoDichMang
								.capNhatTrangThaiKetNoiMangTrongGiaoDichMang(
										mGiaoDichMang.mDinhDanh,
										ketNoi.mDinhDanhTacVu,
										2);

						/** xac dinh kieu du lieu tra ve */
						ketNoi.mKieuDuLieuTraVe = 4;
						if (ketNoi.mKieuKetNoi != KieuKetNoi.THONG_THUONG) {
							ketNoi.mKieuDuLieuTraVe = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
									.daldanoNativeKieuDuLieuTraVe(ketNoi.mKieuLienLac);
						}
						final String thongBaoKieuDuLieuTraVe = "layDuLieuTuServer():KieuDuLieuTraVe: "
								+ ketNoi.mKieuDuLieuTraVe;

						/**
						 * bo dem doc du lieu; kieu 2 can tien kiem tra goi dau tien
						 */
						byte[] byteBuffer;
						final int kieuDuLieuTraVe = ketNoi.mKieuDuLieuTraVe;
						boolean ketQuaTienKiemTra = false;
						if (kieuDuLieuTraVe == 2) {
							byteBuffer = new byte[8192];
							ketQuaTienKiemTra = true;
						} else {
							byteBuffer = new byte[8192];
						}
						/**
						 * tham so khoi tao
						 */
						int tongSoByteDaDoc = 0;
						int uyBanDungLuong = 0;
						int partIndex = 0;

						/**
						 * 1. Doc du lieu tu server
						 */

						final int gioiHanDungLuong = 512000;
						int soByteDocDuoc = 0;

						final String thongBaoTrangThaiTacVu = "layDuLieuTuServer():TrangThaiTacVuTruocKhiBatDauKetNoiServer: "
								+ ketNoi.mTrangThaiTacVu;
						while ((soByteDocDuoc = inStream.read(byteBuffer)) > 0) {
							if (ketNoi.mTrangThaiTacVu != 2) {
								break;
							}
							final String thongBaoDoDai = "layDuLieuTuServer():length: "
									+ soByteDocDuoc;
							if (ketQuaTienKiemTra) {
								ketQuaTienKiemTra = false;
								final String banTinKiemTra = tienKiemTraNoiDungSo(
										ketNoi, byteBuffer, soByteDocDuoc);

								ketNoi.mKetQuaTienKiemTra = banTinKiemTra;
								if (ketNoi.mKetQuaTienKiemTra.length() > 0) {
									final String maKetQua = TienIchGiaoDichMang
											.timKiemKetQuaTraVe(
													"C=",
													ketNoi.mKetQuaTienKiemTra);

									if (maKetQua != null
											&& maKetQua.length() > 0) {
										/**
										 * ma ket qua khong phai thanh cong
										 */
										if ("C=001"
												.indexOf(maKetQua) == -1) {
											/**
											 * kqts co loi, loi tra ve khi lay
											 * du lieu tu server
											 */
											if ("C=LOCAL2003"
													.indexOf(maKetQua) == -1) {
												/**
												 * tra ve ban tin kiem tra lam ket qua
												 */
												ketQuaKetNoiTuServer(
														ketNoi,
														banTinKiemTra
																.getBytes(CongCuNgonNgu.UTF8ENCODING));
												break;
											} else {
												/**
												 * dung giao dich do khong tai
												 * file noi dung so
												 */
												publishProgress(tongSoByteDaDoc);
												xuLyCapNhatGiaoDienHopThoaiTaiDuLieu
														.sendEmptyMessage(HOP_THOAI_CAP_NHAT_CAP_NHAT_KET_NOI);
												break;
											}
										}
										/**
										 * lay ma md5 cua du lieu
										 */
										ketNoi.mMd5DuLieuKetNoi = TienIchGiaoDichMang
												.timKiemKetQuaTraVe(
														"H=",
														ketNoi.mKetQuaTienKiemTra);
										/*************************************************************/
										/** tach header */
										String[] header = ketNoi.mKetQuaTienKiemTra
												.split("::");
										if (header != null && header.length > 0) {
											int doLonHeaderFile = -1;

											try {
												doLonHeaderFile = Integer
														.parseInt(header[header.length - 1]);
												final String thongBaoDoLon = "layDuLieuTuServer():DoLonHeaderFile/Length: "
														+ doLonHeaderFile
														+ "/"
														+ soByteDocDuoc;
												if (doLonHeaderFile >= 0
														&& soByteDocDuoc > doLonHeaderFile) {
													/** bo phan header, chi tinh phan du lieu */
													soByteDocDuoc -= doLonHeaderFile;
													int doLonDuLieu = soByteDocDuoc;
													final byte[] DuLieuConThua = new byte[doLonDuLieu];
													System.arraycopy(
															byteBuffer,
															doLonHeaderFile,
															DuLieuConThua,
															0, doLonDuLieu);
													if (doLonDuLieu > 0) {
														/**
														 * ghi du lieu con lai
														 * xuong file noi dung so
														 */
														final String thongBaoDuLieu = "layDuLieuTuServer():doLonDuLieu: "
																+ DuLieuConThua.length;
														final String thongBaoDuongDan = "layDuLieuTuServer():DinhDanhNoiDungSo: "
																+ ketNoi.mDinhDanhNoiDungSo;
														final int ketQuaXuLyDuLieuTraVe = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
																.daldanoNativeGhiDuLieuTaiVeXuongFileNoiDungSo(
																		ketNoi.mDinhDanhNoiDungSo,
																		DuLieuConThua,
																		doLonDuLieu,
																		tongSoByteDaDoc);
														final String thongBaoKQ = "layDuLieuTuServer(ketNoi, httpConn):KetQuaXuLyDuLieuTraVe: "
																+ ketQuaXuLyDuLieuTraVe;
														if (ketQuaXuLyDuLieuTraVe == 0) {
															UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
																	.daldanoNativeDongNoiDungSo(ketNoi.mDinhDanhNoiDungSo);
															/**
															 * loi khong ghi
															 * duoc du lieu
															 * xuong the nho
															 */
															loiKetNoiDoClient(
																	ketNoi,
																	"C=LOCAL2000",
																	String.format(
																			UngDungDALDANO.mUngDungDALDANO
																					.getString(R.string.client_loi_khong_ghi_duoc_du_lieu_xuong_the_nho_format),
																			"C=LOCAL2000"));
														}
													}
												}
											} catch (Exception eParseInt) {
												eParseInt.printStackTrace();
											}
										} else {
											/**
											 * loi khong lay duoc du lieu tu server
											 */
											loiKetNoiDoClient(
													ketNoi,
													"C=LOCAL1014",
													UngDungDALDANO.mUngDungDALDANO
															.getString(R.string.client_loi_khong_lay_duoc_du_lieu_tu_server));
											break;
										}

										/***********************************************************/
									} else {
										/**
										 * loi khong lay duoc du lieu tu server
										 */
										loiKetNoiDoClient(
												ketNoi,
												"C=LOCAL1014",
												UngDungDALDANO.mUngDungDALDANO
														.getString(R.string.client_loi_khong_lay_duoc_du_lieu_tu_server));
										break;
									}
								} else {
									/** ban tin kiem tra rong, ghi du lieu ra luong */
									outStream.write(byteBuffer, 0,
											soByteDocDuoc);
								}
							} else {

								/**
								 * du lieu tra ve binh thuong thi ghi ra luong
								 */
								if (kieuDuLieuTraVe == 0
										|| kieuDuLieuTraVe == 4) {
									outStream.write(byteBuffer, 0,
											soByteDocDuoc);
								} else {
									if (kieuDuLieuTraVe == 3
											|| kieuDuLieuTraVe == 2) {
										/**
										 * ghi chuoi ky tu trong byte buffer ra
										 * file noi dung so
										 */
										final int ketQuaXuLyDuLieuTraVe = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
												.daldanoNativeGhiDuLieuTaiVeXuongFileNoiDungSo(
														ketNoi.mDinhDanhNoiDungSo,
														byteBuffer,
														soByteDocDuoc,
														tongSoByteDaDoc);
										if (ketQuaXuLyDuLieuTraVe == 0) {
											UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
													.daldanoNativeDongNoiDungSo(ketNoi.mDinhDanhNoiDungSo);
											/**
											 * loi khong ghi duoc du lieu xuong
											 * the nho
											 */
											loiKetNoiDoClient(
													ketNoi,
													"C=LOCAL2000",
													String.format(
															UngDungDALDANO.mUngDungDALDANO
																	.getString(R.string.client_loi_khong_ghi_duoc_du_lieu_xuong_the_nho_format),
															"C=LOCAL2000"));

										}
									}
								}
							}

							/**
							 * Cap nhat giao dien hop thoai khi doc du lieu tu
							 * server
							 */
							partIndex = tongSoByteDaDoc / gioiHanDungLuong;
							if (partIndex > uyBanDungLuong) {
								uyBanDungLuong = partIndex;
								/** gui trang thai goi cho caller */
								publishProgress(tongSoByteDaDoc);
								xuLyCapNhatGiaoDienHopThoaiTaiDuLieu
										.sendEmptyMessage(HOP_THOAI_CAP_NHAT_CAP_NHAT_KET_NOI);
							}
							/**
							 * Cap nhat tong so byte doc duoc
							 *
							 */
							tongSoByteDaDoc += soByteDocDuoc;
						}

						/**
						 * Thoi gian ket thuc sau khi nhan xong du lieu
						 */
						final String thongBaoThoiGianSauKhiNhanXongDuLieu = "layDuLieuTuServer():ThoiGianSauKhiNhanXongDuLieu: "
								+ (System.currentTimeMillis() - mThoiGianBatDauKetNoi);

						/**
						 * 2. Xu ly mang sau khi nhan du lieu
						 *
						 */

						xuLyDuLieuSauKhiNhanTuServer(ketNoi, httpConn,
								inStream, outStream, tongSoByteDaDoc);
						/**
						 * Thoi gian ket thuc sau khi xu ly xong du lieu
						 */
						final String thongBaoSauKhiXuLyXongDuLieu = "layDuLieuTuServer():ThoiGianSauKhiXuLyXongDuLieu: "
								+ (System.currentTimeMillis() - mThoiGianBatDauKetNoi);

					} catch (Exception e) {
						e.printStackTrace();
						dongKetNoi(httpConn, inStream, outStream);
						/**
						 * loi khong get duoc luong doc du lieu tu server
						 */
						loiKetNoiDoClient(
								ketNoi,
								"C=LOCAL1010",
								UngDungDALDANO.mUngDungDALDANO
										.getString(R.string.client_loi_tao_inputstream));
					}
				} else {
					/** dong ket noi */
					dongKetNoi(httpConn, null, null);
				}
			}
		} else {
			/**
			 * mo ket noi thanh cong nhung khong lay dc doi tuong
			 * HttpURLConnection de dong bo du lieu
			 */
			loiKetNoiDoClient(
					ketNoi,
					"C=LOCAL1009",
					UngDungDALDANO.mUngDungDALDANO
							.getString(R.string.client_loi_doi_tuong_httpconn));
		}

	}

	/**
	 * xu ly du lieu sau khi nhan tu server
	 */
	protected void xuLyDuLieuSauKhiNhanTuServer(final KetNoi ketNoi,
												final HttpURLConnection httpConn, final InputStream inStream,
												final OutputStream outStream, int tongSoByteDaDoc) {
		/**
		 *  nếu như trang thai la dang tai du lieu
		 */
		final String thongBaoTrangThaiTacVu = "xuLyDuLieuSauKhiNhanTuServer():TrangThaiTacVu: "
				+ ketNoi.mTrangThaiTacVu;
		if (ketNoi.mTrangThaiTacVu == 2) {
			/**
			 * du lieu tra ve binh thuong nam trong bo dem
			 */
			if (ketNoi.mKieuDuLieuTraVe == 0
					|| ketNoi.mKieuDuLieuTraVe == 4) {
				byte[] duLieuTraVe = ((ByteArrayOutputStream) outStream)
						.toByteArray();
				if (duLieuTraVe != null) {
					byte[] duLieuTruyenDi = null;
					if (ketNoi.mKieuKetNoi == KieuKetNoi.THONG_THUONG) {
						duLieuTruyenDi = new byte[duLieuTraVe.length];
						System.arraycopy(duLieuTraVe, 0, duLieuTruyenDi, 0,
								duLieuTraVe.length);
						/**
						 * du lieu tra ve la mang binary, can chuyen du lieu ve
						 * dang base64
						 */
						String ketQuaTra = "C=001::E="
								+ UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
								.daldanoNativeChuyenMaBase64(duLieuTruyenDi);
						try {
							duLieuTruyenDi = ketQuaTra
									.getBytes(CongCuNgonNgu.UTF8ENCODING);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} else {
						duLieuTruyenDi = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
								.daldanoNativeThongTinTraVe(
										ketNoi.mDinhDanhTacVu, duLieuTraVe);
					}
					ketQuaKetNoiTuServer(ketNoi, duLieuTruyenDi);
					/** dong ket noi */
					dongKetNoi(httpConn, inStream, outStream);

				} else {
					/**
					 * loi doc du lieu ra bo dem
					 */
					loiKetNoiDoClient(
							ketNoi,
							"C=LOCAL1014",
							UngDungDALDANO.mUngDungDALDANO
									.getString(R.string.client_loi_khong_lay_duoc_du_lieu_tu_server));
					/** dong ket noi */
					dongKetNoi(httpConn, inStream, outStream);

				}
				/**
				 * cap nhat gia tri tong so byte doc duoc
				 */
				publishProgress(tongSoByteDaDoc);
				xuLyCapNhatGiaoDienHopThoaiTaiDuLieu
						.sendEmptyMessage(HOP_THOAI_CAP_NHAT_CAP_NHAT_KET_NOI);

			} else {
				if (ketNoi.mKieuDuLieuTraVe == 3
						|| ketNoi.mKieuDuLieuTraVe == 2) {
					/**
					 * chi xu ly khi tien kiem tra khong dung giao dich
					 */
					if (ketNoi.mKetQuaTienKiemTra.indexOf("C=LOCAL2003") == -1) {
						/**
						 * Kiem tra tinh toan ven noi dung so bang ma Md5
						 */
						final String maBamMD5DuLieuKetNoiClient = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
								.daldanoNativeLayMaBamMD5NoiDungSo(ketNoi.mDinhDanhNoiDungSo);

						UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
								.daldanoNativeDongNoiDungSo(ketNoi.mDinhDanhNoiDungSo);
						dongKetNoi(httpConn, inStream, outStream);
						/**
						 * so sanh ma Md5 khop voi ma Md5 client
						 */
						if (maBamMD5DuLieuKetNoiClient
								.equalsIgnoreCase(ketNoi.mMd5DuLieuKetNoi)) {
							/**
							 * chuyen file tu duong dan tam ve duong dan chinh
							 */
							if (chuyenFileDuLieuTuDuongDanTamVeDuongDanChinh(
									ketNoi, httpConn, inStream, outStream)) {
								/**
								 * tra ve ket qua
								 */
								try {
									ketQuaKetNoiTuServer(ketNoi, ketNoi.mKetQuaTienKiemTra
											.getBytes(CongCuNgonNgu.UTF8ENCODING));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						} else {
							/**
							 * loi lay sai du lieu server
							 */
							final String thongBaoLoi = "xuLyDuLieuSauKhiNhanTuServer(): sai md5(server-"
									+ ketNoi.mMd5DuLieuKetNoi
									+ ";client-"
									+ maBamMD5DuLieuKetNoiClient;
							loiKetNoiDoClient(
									ketNoi,
									"C=LOCAL2002",
									String.format(
											UngDungDALDANO.mUngDungDALDANO
													.getString(R.string.client_loi_lay_sai_du_lieu_format),
											"C=LOCAL2002"));
							xuLyCapNhatGiaoDienHopThoaiTaiDuLieu
									.sendEmptyMessage(HOP_THOAI_CAP_NHAT_CAP_NHAT_KET_NOI);
						}
					} else {
						UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
								.daldanoNativeDongNoiDungSo(ketNoi.mDinhDanhNoiDungSo);
						dongKetNoi(httpConn, inStream, outStream);
					}

				} else {
					xuLyCapNhatGiaoDienHopThoaiTaiDuLieu
							.sendEmptyMessage(HOP_THOAI_CAP_NHAT_CAP_NHAT_KET_NOI);
				}
			}
			/**
			 * cap nhat trang thai ket thuc ket noi
			 */
			xuLyCapNhatGiaoDienHopThoaiTaiDuLieu
					.sendEmptyMessage(HOP_THOAI_CAP_NHAT_KET_THUC_KET_NOI);
			/**
			 * ket thuc giao dich mang
			 *
			 */
			final String thongBaoThoiKetThucGiaoDichMang = "xuLyDuLieuSauKhiNhanTuServer: ketThucGiaoDichMang: "
					+ mGiaoDichMang.mDinhDanh;
			UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
					.daldanoNativeHuyKetNoiLienLac(ketNoi.mDinhDanhTacVu);
		} else {
			/**
			 * nếu như ket noi bi huy
			 */
			if (ketNoi.mTrangThaiTacVu == 3) {
				/**
				 * kết thúc kết nối
				 */
				xuLyCapNhatGiaoDienHopThoaiTaiDuLieu
						.sendEmptyMessage(HOP_THOAI_CAP_NHAT_KET_THUC_KET_NOI);

				loiKetNoiDoClient(ketNoi,
						"C=LOCAL1015",
						UngDungDALDANO.mUngDungDALDANO
								.getString(R.string.client_loi_huy_ket_noi));

			}
			/**
			 * dong ket noi
			 */
			dongKetNoi(httpConn, inStream, outStream);
		}
	}

	/**
	 * chuyen file du lieu tu duong dan tam ra duong dan chinh
	 */
	protected boolean chuyenFileDuLieuTuDuongDanTamVeDuongDanChinh(
			final KetNoi ketNoi, final HttpURLConnection httpConn,
			final InputStream inStream, final OutputStream outStream) {

		boolean kyThanh = FileTools.moveFile(new File(ketNoi.mDuongDanTam
				+ File.separator + ketNoi.mTenTacVu), new File(
				ketNoi.mDuongDan + File.separator + ketNoi.mTenTacVu));
		if (!kyThanh) {
			/**
			 * chuyen file that bai
			 */
			loiKetNoiDoClient(
					ketNoi,
					"C=LOCAL2001",
					String.format(
							UngDungDALDANO.mUngDungDALDANO
									.getString(R.string.client_loi_khong_chuyen_duoc_file_ve_duong_dan_chinh_format),
							"C=LOCAL2001"));
			dongKetNoi(httpConn, inStream, outStream);

		}
		return kyThanh;
	}

	/**
	 * tien kiem tra noi dung so theo kieu du lieu tra ve
	 */
	private String tienKiemTraNoiDungSo(final KetNoi ketNoi,
										final byte[] duLieu, int soByteDocDuoc) {
		/**
		 * ban tin kiem tra
		 */
		String banTinKiemTra = "";
		final String thongBaoKieuDuLieuTraVe = "tienKiemTraNoiDungSo():KieuDuLieuTraVe: "
				+ ketNoi.mKieuDuLieuTraVe;
		try {
			if (ketNoi.mKieuDuLieuTraVe == 2 && duLieu != null
					&& soByteDocDuoc >= 2 && soByteDocDuoc <= duLieu.length) {
				/**
				 * do dai header file (2 byte dau)
				 */
				int doLonHeaderFile = ((int) (duLieu[0] < 0 ? duLieu[0] + 256
						: duLieu[0])) * 256
						+ (int) (duLieu[1] < 0 ? duLieu[1] + 256
						: duLieu[1]);
				if (doLonHeaderFile > soByteDocDuoc - 2) {
					return banTinKiemTra;
				}
				final byte[] headerFile = new byte[doLonHeaderFile + 1];

				System.arraycopy(duLieu, 2, headerFile, 0, doLonHeaderFile);
				/**
				 * ket qua xu ly du lieu voi so dinh danh noi dung so
				 */
				String duongDanFile = ketNoi.mDuongDanTam
						+ File.separator + ketNoi.mTenTacVu;
				banTinKiemTra = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
						.daldanoNativeTienKiemTraDuLieuNoiDungSo(
								ketNoi.mDinhDanhNoiDungSo, duongDanFile,
								headerFile);
				final String thongBaoKetQuaTaiDuLieu = "tienKiemTraNoiDungSo():KetQuaTaiDuLieu: "
						+ banTinKiemTra;
				if (banTinKiemTra == null) {
					banTinKiemTra = "";
				}
				if (banTinKiemTra.length() == 0) {
					banTinKiemTra = "C=LOCAL2003";
					if (ketNoi.mKieuLienLac == 3000001) {
						banTinKiemTra += "::F=FileThuVien";
					} else {
						if (ketNoi.mKieuLienLac == 3000003) {
							banTinKiemTra += "::F=FileThietYeu";
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			banTinKiemTra = "";
		}
		return banTinKiemTra;

	}

	/**
	 * lay dung luong du lieu tra ve tu server
	 */
	private long layDungLuongDuLieu(final KetNoi ketNoi,
									final HttpURLConnection httpConn, final InputStream inStream) {
		long dungLuongKetNoiTuServer = 0;
		/** dung luong ket noi */
		try {
			final String contentLength = httpConn
					.getHeaderField("Content-Length");
			dungLuongKetNoiTuServer = (int) Long.parseLong(contentLength);

		} catch (Exception e) {
			dungLuongKetNoiTuServer = httpConn.getContentLength();
		}
		/**
		 * nếu như header ko cho biet dung luong, lay dung luong kha dung
		 */
		if (dungLuongKetNoiTuServer <= 0) {
			try {
				dungLuongKetNoiTuServer = inStream.available();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		final String thongBaoDungLuongKetNoiTuServer = "layDungLuongDuLieu():DungLuongKetNoiTuServer: "
				+ dungLuongKetNoiTuServer;

		/**
		 * neu van khong co dung luong, lay dung luong du kien
		 */
		if (dungLuongKetNoiTuServer <= 0) {
			dungLuongKetNoiTuServer = (int) ketNoi.mDungLuongDuKienTheoKB * 1024;
		}
		return dungLuongKetNoiTuServer;
	}

	/**
	 *xac nhan kieu xuat du lieu: 0 ra bo dem, 1 ra file
	 */
	private int layKieuKetXuatDuLieu(final int kieuLienLac) {
		int kieuKetXuatDuLieu = 0;
		final int ketQuaKetXuatDuLieu = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
				.daldanoNativeKieuDuLieuTraVe(kieuLienLac);
		if (ketQuaKetXuatDuLieu != 0 && ketQuaKetXuatDuLieu != 4) {
			if (ketQuaKetXuatDuLieu == 3
					|| ketQuaKetXuatDuLieu == 2) {
				kieuKetXuatDuLieu = 1;
			}
		}
		return kieuKetXuatDuLieu;
	}

	/**
	 * kiem tra trang thai phan hoi cua server
	 */
	private boolean kiemTraKetQuaMang(final KetNoi ketNoi,
									  final HttpURLConnection httpConn) {
		boolean ketQua = false;
		try {
			int responseCode = httpConn.getResponseCode();
			final String thongBaoThoiGianSauKhiNhanXongDuLieu = "layDuLieuTuServer():ThoiGianSauKhiNhanXongDuLieu: "
					+ (System.currentTimeMillis() - mThoiGianBatDauKetNoi);

			final String thongBaoResponseCode = "kiemTraKetQuaMang():ResponseCode: "
					+ responseCode;
			/**
			 * response Ok
			 */
			if (responseCode == HttpURLConnection.HTTP_OK) {
				String tyChung = httpConn.getContentType();
				if (tyChung != null && tyChung.contains("text/html")) {
					/**
					 * server tra ve trang html thay vi du lieu
					 */
					final String thongBaoThoiGianSauKhiNhanXongDuLieuHTTP_ERROR = "layDuLieuTuServer():ThoiGianSauKhiNhanXongDuLieu: "
							+ (System.currentTimeMillis() - mThoiGianBatDauKetNoi);

					final String thongBaoKhongDungKieuDuLieu = "kiemTraKetQuaMang(ketNoi, httpConn):Loi ko dung kieu du lieu: "
							+ tyChung;
					loiKetNoiDoClient(
							ketNoi,
							"C=LOCAL1011",
							UngDungDALDANO.mUngDungDALDANO
									.getString(R.string.client_loi_khong_dung_kieu_du_lieu));
				} else {
					ketQua = true;
				}
			} else {
				/**
				 * server tra ve trang thai loi
				 */
				final String thongBaoThoiGianSauKhiNhanXongDuLieuHTTP_ERROR = "layDuLieuTuServer():ThoiGianSauKhiNhanXongDuLieu: "
						+ (System.currentTimeMillis() - mThoiGianBatDauKetNoi);
				final String thongBaoLoi = "kiemTraKetQuaMang(ketNoi, httpConn): Loi trang thai ket noi server:ResponseCode: "
						+ responseCode;
				loiKetNoiDoClient(ketNoi,
						"C=LOCAL1012", UngDungDALDANO.mUngDungDALDANO
								.getString(R.string.client_loi_trang_thai_server));
			}

		} catch (Exception ex) {
			final String thongBaoThoiGianSauKhiNhanXongDuLieu = "layDuLieuTuServer():ThoiGianSauKhiNhanXongDuLieu: "
					+ (System.currentTimeMillis() - mThoiGianBatDauKetNoi);
			/**
			 * loi khi kiem tra ket qua mang
			 */
			loiKetNoiDoClient(
					ketNoi,
					"C=LOCAL1013",
					UngDungDALDANO.mUngDungDALDANO
							.getString(R.string.client_loi_kiem_tra_ket_qua_mang));
			ex.printStackTrace();
		}
		return ketQua;

	}

	/**
	 * dong cac ket noi
	 */
	protected void dongKetNoi(final HttpURLConnection httpConn,
							  final InputStream inStream, final OutputStream outStream) {
		/**
		 * dong luong ghi ra du lieu neu no ton tai
		 */
		if (outStream != null) {
			try {
				outStream.close();
			} catch (Exception ex) {
			}
		}
		/**
		 * dong luong doc vao du lieu neu no ton tai
		 */
		if (inStream != null) {
			try {
				inStream.close();
			} catch (Exception ex) {
			}
		}
		/**
		 * dong doi tuong http de dong ket noi voi server
		 */
		if (httpConn != null) {
			try {
				httpConn.disconnect();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * lay du lieu tu server, loi phat sinh (vi du het thoi gian cho) bao la loi time out
	 */
	protected final void xuLyTimeOutKetNoi(final KetNoi ketNoi,
										   final HttpURLConnection httpConn) {
		try {
			/** lay du lieu tu server */
			layDuLieuTuServer(ketNoi, httpConn);
		} catch (Exception ex) {
			ex.printStackTrace();
			loiKetNoiDoClient(ketNoi, "C=LOCAL1008",
					UngDungDALDANO.mUngDungDALDANO
							.getString(R.string.client_loi_ngat_timeout));
		}
	}

	protected Handler xuLyCapNhatGiaoDienHopThoaiTaiDuLieu = new Handler(
			new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
						case HOP_THOAI_CAP_NHAT_BAT_DAU_GIAO_DICH:
							/**
							 * bat dau giao dich
							 */
							mGiaoDichMang.mDieuKhienThongBaoGiaoDichMang
									.batDauGiaoDich(mGiaoDichMang.mDanhSachKetNoi
											.toArray(new KetNoi[0]));
							break;
						case HOP_THOAI_CAP_NHAT_KET_THUC_GIAO_DICH:
							/**
							 * ket thuc giao dich
							 */
							mGiaoDichMang.mDieuKhienThongBaoGiaoDichMang
									.ketThucGiaoDich();
							break;
						case HOP_THOAI_CAP_NHAT_BAT_DAU_KET_NOI:
							/**
							 * bat dau ket noi, kem dung luong file (KB)
							 */
							final Bundle cacThamSoTaiFile = msg.getData();
							final long dungLuongFile = cacThamSoTaiFile
									.getLong(KEY_HANDLE_MESSAGE_DUNG_LUONG_FILE_DANG_TAI, 0);
							mGiaoDichMang.mDieuKhienThongBaoGiaoDichMang
									.batDauKetNoi(mDinhDanhKetNoiHienTai, dungLuongFile);
							break;
						case HOP_THOAI_CAP_NHAT_KET_THUC_KET_NOI:
							/**
							 * ket thuc ket noi
							 */
							mGiaoDichMang.mDieuKhienThongBaoGiaoDichMang
									.ketThucKetNoi();
							break;
						case HOP_THOAI_CAP_NHAT_CAP_NHAT_GIAO_DICH:
							/** cap nhat gia tri giao dich mang */
							mGiaoDichMang.mDieuKhienThongBaoGiaoDichMang
									.capNhatGiaoDich();
							break;
						default:
							break;
					}
					return true;
				}
			});

	/**
	 * khi hop thoai thay doi trang thai thi chuyen tat ca ket noi sang
	 * trang thai huy
	 */
	private MauHopThoaiTacVu.ISuKienThayDoiTrangThaiHopThoaiListener mXuLySuKienThayDoiTrangThaiKetNoiListener = new MauHopThoaiTacVu.ISuKienThayDoiTrangThaiHopThoaiListener() {
		@Override
		public void onThayDoiTrangThaiHopThoai(
				MauHopThoaiTacVu mauHopThoaiTacVu, int trangThai) {
			try {
				int soLuongKetNoi = mGiaoDichMang.mDanhSachKetNoi.size();
				for (int i = 0; i < soLuongKetNoi; i++) {
					mGiaoDichMang
							.capNhatTrangThaiKetNoi(
									mGiaoDichMang.mDanhSachKetNoi
											.get(i).mDinhDanhTacVu,
									3);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};
}
