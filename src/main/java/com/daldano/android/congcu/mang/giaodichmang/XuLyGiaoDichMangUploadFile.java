package com.daldano.android.congcu.mang.giaodichmang;

import com.daldano.android.khung.R;
import com.daldano.android.khung.UngDungDALDANO;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Chosen by xuLy for the id "dinhDanhDichVuUploadFile". It posts image bytes in 8192-byte blocks.
 */
public class XuLyGiaoDichMangUploadFile extends XuLyMotGiaoDichMang
{
	private static final String LOG_TAG = "XuLyGiaoDichMangUploadFile";
	
	public XuLyGiaoDichMangUploadFile()
	{

	}
	
	/**
	 * Does nothing for a null ketNoi or when the transaction state is not 3. A bad URL and a
	 * failure to open or configure the connection are reported with different client codes.
	 */
	@Override
	protected void xuLyMotKetNoi(KetNoi ketNoi) 
	{
		String sThongBao = "xuLyMotKetNoi: ketNoi: " + (ketNoi != null ? ketNoi.mTenTacVu : null);
		// Kiem tra ket noi hop le hay khong
		
		if(ketNoi != null)
		{
			mDinhDanhKetNoiHienTai = ketNoi.mDinhDanhTacVu;
			// Kiem tra trang thai
			if(mGiaoDichMang.mTrangThaiGiaoDichMang == 3)
			{
				// Ket noi
				HttpURLConnection httpConnection = null;
				
				// Tao doi tuong url
				URL url = null;
				
				try 
				{
					sThongBao = "xuLyMotKetNoi():Url: " + ketNoi.mURL;
					
					url = new URL(ketNoi.mURL);
					
					// Buoc 2: Mo ket noi
					try 
					{
						// Buoc 2.1: Mo ket noi
						httpConnection = (HttpURLConnection) url.openConnection();
						// Buoc 3: Thiet lap cac gia tri ban dau
						// Buoc 3.1: Kieu du lieu
						int nKieuDuLieuTraVe = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeKieuDuLieuTraVe(ketNoi.mKieuLienLac);
						// Any other return kind leaves the HttpURLConnection default timeouts in
						// place.
						if(nKieuDuLieuTraVe==0||nKieuDuLieuTraVe==4)
						{
							// Buoc 3.2: Thong so
							httpConnection.setConnectTimeout(TienIchGiaoDichMang.CONNECTION_TIME_OUT);
							httpConnection.setReadTimeout(TienIchGiaoDichMang.READ_TIME_OUT);
						}
						else if(nKieuDuLieuTraVe==2 ||nKieuDuLieuTraVe==3)
						{
							// Buoc 3.2: Thong so
							httpConnection.setConnectTimeout(TienIchGiaoDichMang.CONNECTION_TIME_OUT_TAI_FILE);
							httpConnection.setReadTimeout(TienIchGiaoDichMang.READ_TIME_OUT_TAI_FILE);
						}
						
						// Buoc 3.2: Phuong thuc
						httpConnection.setRequestMethod("POST");
						// The request method must be set before the connection is made, so POST is
						// set before this call.
						xuLyTimeOutKetNoi(ketNoi, httpConnection);
					}
					catch (Exception oException) 
					{
						// Thong bao
						oException.printStackTrace();
						String sMaLoi = "C=LOCAL1007"; 
						String sMoTa = UngDungDALDANO.mUngDungDALDANO.getString(R.string.client_loi_mo_ket_noi);
						loiKetNoiDoClient(ketNoi, sMaLoi, sMoTa);
					}
				}
				catch (Exception oException) 
				{
					// Thong bao
					oException.printStackTrace();
					String sMaLoi = "C=LOCAL1006"; 
					String sMoTa = UngDungDALDANO.mUngDungDALDANO.getString(R.string.client_loi_tao_doi_tuong_url);
					loiKetNoiDoClient(ketNoi, sMaLoi, sMoTa);
				}
			}
		}
	}
	
	/**
	 * The result of super is ignored. Returns true only when every byte is written and the stream
	 * is closed. Only image kinds are sent: FILE_ANH is compressed from the file named by
	 * mTenTacVu, and FILE_ANH_GIF must already be cached. Null or empty data returns false and
	 * reports no error.
	 */
	@Override
	protected boolean guiDuLieuLenServer(KetNoi oKetNoi, HttpURLConnection httpConnection)
	{
		// Tham chieu
		boolean bResult = false;
		super.guiDuLieuLenServer(oKetNoi, httpConnection);
		String sThongBao;
		// Kiem tra kieu file gui di
		if(oKetNoi.mKieuFileGuiDi == KieuFile.FILE_ANH || oKetNoi.mKieuFileGuiDi == KieuFile.FILE_ANH_GIF)
		{
			// Chua co du lieu thi nen file anh
			if(oKetNoi.mCachedDuLieuKetNoi == null)
			{
				if(oKetNoi.mKieuFileGuiDi == KieuFile.FILE_ANH)
				{
					// Ton tai file
					oKetNoi.mCachedDuLieuKetNoi = oKetNoi.mKieuFileGuiDi.nenFile(new File(oKetNoi.mTenTacVu));
				}
			}
			if(oKetNoi.mCachedDuLieuKetNoi != null && oKetNoi.mCachedDuLieuKetNoi.length > 0)
			{
				// Upload file
				byte[] mBoDemUpload = new byte[8192];
				OutputStream oOutputStream = null;
				try 
				{
					// True de ghi du lieu
					httpConnection.setDoOutput(true);
					oOutputStream = httpConnection.getOutputStream();
					
				} catch (IOException e) 
				{
					e.printStackTrace();
				} catch (IllegalAccessError e) {
					e.printStackTrace();
				} 
				// Chi xu khi ket noi da co outputstream
				if(oOutputStream != null)
				{
					// Gia tri dau
					int nIndex = 0;
					
					// Gui du lieu theo tung khoi 8192 byte
					while (nIndex + 8192 <= oKetNoi.mCachedDuLieuKetNoi.length) 
					{
						sThongBao = "guiDuLieuLenServer: nIndex: " + nIndex;
						// Chuyen du lieu gui di vao mang Byte
						System.arraycopy(oKetNoi.mCachedDuLieuKetNoi, nIndex, mBoDemUpload, 0, 8192);
						try 
						{
							// If a write fails, false is returned and mCachedDuLieuKetNoi is kept.
							oOutputStream.write(mBoDemUpload);
							nIndex += 8192;
						} 
						catch (IOException oException)
						{
							// Thong bao
							oException.printStackTrace();
							// Ket thuc vong lap ma khong xu ly duoc
							return bResult;
						}
					}
					
					sThongBao = "guiDuLieuLenServer: nIndex: " + nIndex;
					sThongBao = "guiDuLieuLenServer: byteCanGui: " + oKetNoi.mCachedDuLieuKetNoi.length;
					// For example, 20000 bytes are sent as two full blocks (16384), which leaves
					// 3616 bytes here.
					int nKichThuocConLai = oKetNoi.mCachedDuLieuKetNoi.length - nIndex;
					sThongBao = "guiDuLieuLenServer: nKichThuocConLai: " + nKichThuocConLai;
					if(nKichThuocConLai > 0)
					{
						// An array of exactly the remaining size, so write(byte[]) sends none of
						// the old bytes from the 8192-byte buffer.
						mBoDemUpload = new byte[nKichThuocConLai];
						System.arraycopy(oKetNoi.mCachedDuLieuKetNoi, nIndex, mBoDemUpload, 0, nKichThuocConLai);
						
						try
						{
							oOutputStream.write(mBoDemUpload);
						}
						catch (IOException oException)
						{
							// Thong bao
							oException.printStackTrace();
							// Ket thuc vong lap ma khong xu ly duoc
							return bResult;
						}
					}
					// Xoa du lieu da gui cua ket noi
					oKetNoi.mCachedDuLieuKetNoi = null;
					// Dong luong
					try 
					{
						// The cached data is cleared before close, so if close fails the method
						// returns false with the data already gone.
						oOutputStream.close();
						bResult = true;
					} 
					catch (IOException oException) 
					{
						// Thong bao
						oException.printStackTrace();
						return bResult;
					}
				}
				else
				{
					// Khong khoi tao duoc output stream
					String sMaLoi = "C=LOCAL3000"; 
					String sMoTa = UngDungDALDANO.mUngDungDALDANO.getString(R.string.client_loi_khong_khoi_tao_duoc_outputstream);

					// No output stream: reported as a client error, and false is returned.
					loiKetNoiDoClient(oKetNoi, sMaLoi, sMoTa);
				}
			}
		}
		// Ket qua xu ly
		return bResult;
	}
}
