/*
 * Turns app-specific push messages into Android notifications, or sometimes into silent updates
 * only. The inherited handler calls onXuLyMaPushKhac with a push code, and the switch sends codes
 * 1, 200, 201 and 202 to one private handler each. Each handler checks its strings, reads JSON
 * from the hidden content or the extended data, and may check a customer id through the native
 * library on the global UngDungDALDANO.mUngDungDALDANO. It then wraps an Intent in a PendingIntent
 * and posts it through the base class's khoiTaoNotification and hienThongTri. For code 1 with an
 * image link, posting is handed to LoadBitmapTask, which downloads the image in the background and
 * posts the notification in onPostExecute.
 */
package com.lanlatix.quatanggalaxylib.thongtri;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.daldano.android.congcu.thongtri.XuLyThongTri;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhphanmem.ItemCauHinhPhanMem;
import com.lanlatix.quatanggalaxylib.QuaTangGalaxy;
import com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ChucNangChiTietSanPham;
import com.lanlatix.quatanggalaxylib.utils.DialogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ManHinhWeb;

public class XuLyNotification extends XuLyThongTri
{
	/**
	 * Display modes passed to LoadBitmapTask: 1 attaches the bitmap to a normal notification, and
	 * 2 uses the big-picture style; the inner task compares against these outer instance values.
	 */
	public final int kieuHienThiThuong = 1;
	public final int kieuHienThiAnhLon = 2;
	
	public XuLyNotification()
	{
		super();
	}
	
	/**
	 * Xử lý các mã push riêng của ứng dụng
	 */
	@Override
	protected void onXuLyMaPushKhac(
			Context pContext, 
			Intent pIntent, 
			int pMaPush,
			String  psNoiDung, 
			String psNoiDungAn, 
			int pnTrangThaiUngDung, 
			int pnChucNangId, 
			String psDuLieuMoRong)
	{
		// The codes map to handlers as follows: 1 is a new event, 200 is points granted after a
		// code, 201 is a code by customer id, and 202 is the winners list; pIntent,
		// pnTrangThaiUngDung and pnChucNangId are not read by this switch.
		switch(pMaPush)
		{
			// Push sự kiện mới
			case 1:
				
				xuLyPushSuKienMoi(pContext, psNoiDung, psNoiDungAn, psDuLieuMoRong);
				break;
				
			// Push bắn điểm sau khi nhập mã
			case 200:
				xuLyPushTangDiemKhiLayMaCode(pContext, psNoiDung, psNoiDungAn);
				break;
				
			// Push 201 thông báo lấy code theo khách hàng id
			case 201:
				xuLyPushThongBaoLayCodeTheoKhachHangId(pContext, psNoiDung, psNoiDungAn);
				break;
				
			// Push 202 thông báo danh sách người trúng thưởng
			case 202:
				xuLyPushThongBaoDanhSachTrungThuong(pContext, psNoiDung, psNoiDungAn);
				break;
				
			// Any other code reaching this method produces no notification.
			default:
				break;
		}
	}
	
	/**
	 * Hàm xử lý sự kiện mới
	 */
	private void xuLyPushSuKienMoi(Context pContext, String psNoiDung, String psNoiDungAn, String psDuLieuMoRong)
	{
		// 1 notification
		int mMaPush = 1;
		
		// The visible text and the hidden content, which is used as the event id, must both be
		// non-blank; whitespace-only counts as empty, and returning here also skips the badge
		// update and broadcast at the end.
		if(psNoiDung == null || psNoiDung.trim().length() <= 0)
		{
			return;
		}
		
		if(psNoiDungAn == null || psNoiDungAn.trim().length() <= 0)
		{
			return;
		}
		
		String mNoiDungAn = "xuLyPushSuKienMoi: sNoiDungAn: " + psNoiDungAn;
		
		// Kiểm tra cập nhật sự kiện có đang bật hay không
		ItemCauHinhPhanMem.TrangThaiCauHinh mTrangThaiCauHinhHienTai = 
			ItemCauHinhPhanMem.TrangThaiCauHinh.initFromStringSetting(UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.
				layDuLieuBoNhoRieng(
					"RMS_CAU_HINH_CAP_NHAT_SU_KIEN", 
					String.valueOf(ItemCauHinhPhanMem.TrangThaiCauHinh.TRANG_THAI_BAT)));
		
		// When the setting is absent it defaults to the string of TRANG_THAI_BAT, so notifications
		// are shown by default; KHONG_CO_TRANG_THAI is treated as on too, and only another state
		// suppresses the notification while still reaching the badge and broadcast below.
		if( mTrangThaiCauHinhHienTai == ItemCauHinhPhanMem.TrangThaiCauHinh.KHONG_CO_TRANG_THAI ||
			mTrangThaiCauHinhHienTai == ItemCauHinhPhanMem.TrangThaiCauHinh.TRANG_THAI_BAT)
		{
			// Xử lý logic
			String sLinkThumb = "";
			
			// Dữ liệu mở rộng lưu theo JSON format
			JSONObject jsonObjDanhSachId = null;

			try
			{
				// Malformed extended data is logged and leaves the object null, which sends
				// control to the plain notification branch without an image.
				jsonObjDanhSachId = new JSONObject(psDuLieuMoRong);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			
			if(jsonObjDanhSachId != null)
			{

				try
				{
					// thumb
					sLinkThumb = jsonObjDanhSachId.getString("thumb");
					
					try
					{
						// A missing "thumb" key lands in the outer catch and falls back to an
						// empty string, so the large link is tried next.
						sLinkThumb = URLDecoder.decode(sLinkThumb, "utf-8");
					}
					catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					sLinkThumb = "";
				}

				String sLinkLarge = "";
				
				try
				{
					// large
					sLinkLarge = jsonObjDanhSachId.getString("large");
					
					try
					{
						// The large link is decoded in the same way; a missing "large" key leaves
						// it empty.
						sLinkLarge = URLDecoder.decode(sLinkLarge, "utf-8");
					}
					catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					sLinkLarge = "";
				}
				
				String sMessageLink1 = "xuLyPushSuKienMoi: sLinkThumb: " + sLinkThumb;
				
				String sMessageLink2 = "xuLyPushSuKienMoi: sLinkLarge: " + sLinkLarge;
				
				// The thumbnail wins when both links exist: {"thumb":"a","large":"b"} gives a
				// normal notification with the image from a, and the large link is used with
				// big-picture style only when thumb is empty. If both are empty after a successful
				// parse, no notification is posted.
				if(sLinkThumb.length() > 0)
				{
					// The hidden content travels as the event id so that tapping the notification
					// opens that event's detail screen.
					LoadBitmapTask mLoadBitmapThread = new LoadBitmapTask(pContext, mMaPush, psNoiDung, psNoiDungAn, kieuHienThiThuong);
					mLoadBitmapThread.execute(new String[] { sLinkThumb });
				}
				else if(sLinkLarge.length() > 0)
				{
					LoadBitmapTask mLoadBitmapThread2 = new LoadBitmapTask(pContext, mMaPush, psNoiDung, psNoiDungAn, kieuHienThiAnhLon);
					mLoadBitmapThread2.execute(new String[] { sLinkLarge });
				}
			}
			else
			{
				// The current milliseconds cast to int keep only the low 32 bits, so the value can
				// be negative, but it differs between pushes and so does not replace an earlier
				// notification.
				int mIdNotification = (int) System.currentTimeMillis();
				
				// Without parsable extended data, the detail screen is opened with the hidden
				// content as the product id, and the notification id is passed along in the
				// extras.
				Intent mIntentNotification = new Intent(pContext, ChucNangChiTietSanPham.class);
				mIntentNotification.putExtra("keyTruyenIdSanPham", psNoiDungAn);
				mIntentNotification.putExtra("keyIntIdNotification", mIdNotification);
				
				mIntentNotification.putExtra("keyIntentKiemTraVaoChiTietTuNotification", "notification");
				
				// The request code comes from the clock because PendingIntent matching ignores
				// extras; with flags 0 and an equal request code, an existing PendingIntent, and
				// so its old extras, would be reused.
				PendingIntent mPendingIntent = 
						PendingIntent.getActivity(pContext, (int) System.currentTimeMillis(), mIntentNotification, 0);
				
				// Gọi hàm đưa thông báo
				Notification mNotification = khoiTaoNotification(pContext, psNoiDung, mPendingIntent, taoGiaoDienThongTri(mMaPush, psNoiDung));
	            
				hienThongTri(pContext, mIdNotification, mNotification);
			}
		}
		
		// This runs whether or not the event setting is on, as long as both input strings passed
		// the checks above.
		QuaTangGalaxy.badgeHelper.encodeForStorage(psNoiDungAn);
        
        // Broadcast to in-app listeners that a new message arrived; when an image is loading, this
        // fires before the task posts its notification.
        UngDungDALDANO.mUngDungDALDANO.sendBroadcast(new Intent("com.lanlatix.quatanggalaxylib.action.nhantinmoi"));
	}
	
	/**
	 * Hàm xử lý push tặng điểm khi lấy mã code
	 */
	private void xuLyPushTangDiemKhiLayMaCode(Context pContext, String psNoiDung, String psNoiDungAn)
	{
		// 200 notification bắn điểm sau khi lấy mã
		int mMaPush = 200;
		
		if(psNoiDung == null || psNoiDung.trim().length() <= 0)
		{
			return;
		}
		
		if(psNoiDungAn == null || psNoiDungAn.trim().length() <= 0)
		{
			return;
		}
		
		String sKhachHangId = "";
		String sSuKienId = "";
		String sDiemTang = "";
		String sDiemHienTai = "";
		
		try 
		{
			// A single try covers all four keys, and getString throws on a missing key, so fields
			// after the first missing one stay empty: without "khachhangid", the points fields are
			// already set but sSuKienId stays "" and no notification is shown.
			JSONObject jsonObjDanhSachThongBao = new JSONObject(psNoiDungAn);
			
			sDiemTang = jsonObjDanhSachThongBao.getString("diemtang");
			String mMessageDiemTang = "xuLyPushTangDiemKhiLayMaCode: sDiemTang: " + sDiemTang;
			
			sDiemHienTai = jsonObjDanhSachThongBao.getString("diemhientai");
			String mMessageDiemHienTai = "xuLyPushTangDiemKhiLayMaCode: sDiemHienTai: " + sDiemHienTai;
			
			sKhachHangId = jsonObjDanhSachThongBao.getString("khachhangid");
			String mMessageKhachHangId = "xuLyPushTangDiemKhiLayMaCode: sKhachHangId: " + sKhachHangId;
			
			sSuKienId = jsonObjDanhSachThongBao.getString("sukienid");
			String mMessageSukienId = "xuLyPushTangDiemKhiLayMaCode: sSuKienId: " + sSuKienId;
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// Nothing happens unless the application singleton and its native library exist; the inner
		// check passes when the customer id is blank, meaning any user, or when the native check
		// returns 1 for this id.
		if(UngDungDALDANO.mUngDungDALDANO != null &&
			UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong != null)
		{
			// Xử lý logic
			if( (sKhachHangId.trim().length() > 0 && 
				 UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeKiemTraCoPhaiKhachHangID(sKhachHangId) == 1) ||
				 sKhachHangId.trim().length() <= 0)
			{
				// Set điểm mới ngầm
				if(sDiemHienTai.trim().length() > 0)
				{
					// The new point balance is saved silently under "rmsA14" in the per-user
					// store, with no UI; a blank value leaves the stored one unchanged.
					UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.
						luuDuLieuBoNhoRieng("rmsA14", 
											sDiemHienTai);
				}
				
				// A notification is posted only when an event id came with the push; it opens that
				// event and asks the detail screen to show the rating dialog with the granted
				// points.
				if(sSuKienId.trim().length() > 0)
				{
					// Notification mở pop-up đánh giá
					int mIdNotification = (int) System.currentTimeMillis();
					
					Intent mIntentNotification = new Intent(pContext, ChucNangChiTietSanPham.class);
					mIntentNotification.putExtra("keyTruyenIdSanPham", sSuKienId);
					
					// Yêu cầu bật hộp thoại đánh giá
					mIntentNotification.putExtra("keyIntentStringYeuCauBatHopThoaiDanhGia", "keyBatHopThoaiDanhGia");
					
					// Số điểm được tặng hiển thị trên pop-up
					mIntentNotification.putExtra("keyIntentStringSoDiemDuocTang", sDiemTang);
					
					mIntentNotification.putExtra("keyIntentKiemTraVaoChiTietTuNotification", "notification");
					
					PendingIntent mPendingIntent = 
							PendingIntent.getActivity(pContext, (int) System.currentTimeMillis(), mIntentNotification, 0);

					 // Gọi hàm đưa thông báo
					Notification mNotification = khoiTaoNotification(pContext, psNoiDung, mPendingIntent, taoGiaoDienThongTri(mMaPush, psNoiDung));
					
					hienThongTri(pContext, mIdNotification, mNotification);
				}
			}
		}
	}
	
	/**
	 * Hàm thông báo lấy code theo khách hàng id
	 */
	private void xuLyPushThongBaoLayCodeTheoKhachHangId(Context pContext, String psNoiDung, String psNoiDungAn)
	{
		// 201 notification
		int mMaPush = 201;
		
		if(psNoiDung == null || psNoiDung.trim().length() <= 0)
		{
			return;
		}
		
		if(psNoiDungAn == null || psNoiDungAn.trim().length() <= 0)
		{
			return;
		}
		
		String sKhachHangId = "";
		try
		{
			JSONObject jsonObjDanhSachThongBao =new JSONObject(psNoiDungAn);

			// Only the customer id is read; bad JSON or a missing key leaves it empty, which lets
			// the notification through for any user.
			sKhachHangId = jsonObjDanhSachThongBao.getString("khachhangid");
			String sMessageKhachHangId = "xuLyPushThongBaoLayCodeTheoKhachHangId: sKhachHangId: " + sKhachHangId;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		if(UngDungDALDANO.mUngDungDALDANO != null &&
			UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong != null)
		{
			// Xử lý logic
			if( (sKhachHangId.trim().length() > 0 && 
				 UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeKiemTraCoPhaiKhachHangID(sKhachHangId) == 1) ||
				 sKhachHangId.trim().length() <= 0)
			{
				int mIdNotification = (int) System.currentTimeMillis();
				
				// Intent trống
				Intent mIntentNotification = new Intent();
				// The notification carries an Intent with no target; the fixed request code 0 with
				// FLAG_CANCEL_CURRENT cancels any earlier PendingIntent from this handler before a
				// new one is created.
				PendingIntent mPendingIntent = 
						PendingIntent.getActivity(pContext, 0, mIntentNotification, PendingIntent.FLAG_CANCEL_CURRENT);
				
				// Gọi hàm đưa thông báo
				Notification mNotification = khoiTaoNotification(pContext, psNoiDung, mPendingIntent, taoGiaoDienThongTri(mMaPush, psNoiDung));
				
				hienThongTri(pContext, mIdNotification, mNotification);
			}
		}
	}
	
	/**
	 * Hàm push thông báo danh sách trúng thưởng
	 */
	private void xuLyPushThongBaoDanhSachTrungThuong(Context pContext, String psNoiDung, String psNoiDungAn)
	{
		// 202 thông báo danh sách trúng thưởng
		int mMaPush = 202;
		
		// Only the hidden content is required up front; the visible text is checked later and only
		// for kind 1.
		if(psNoiDungAn == null || psNoiDungAn.trim().length() <= 0)
		{
			return;
		}
		
		JSONObject jsonObjThongBaoDanhSachNguoiTrungThuong = null;
		
		try
		{
			jsonObjThongBaoDanhSachNguoiTrungThuong = new JSONObject(psNoiDungAn);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// Các biến cần có
		int nKieu = -1;
		String sDuongDanUrl = "";
		String sKhachHangId = "";
		String sSuKienId = "";
		
		// Each key is read in its own try, so one missing key resets only its own value:
		// {"kieu":3,"sukienid":"7"} gives kind 3, an empty url and an empty customer id, so it is
		// shown to any user and opens event 7.
		if(jsonObjThongBaoDanhSachNguoiTrungThuong != null)
		{
			try
			{
				nKieu = jsonObjThongBaoDanhSachNguoiTrungThuong.getInt("kieu");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			try
			{
				sDuongDanUrl = jsonObjThongBaoDanhSachNguoiTrungThuong.getString("url");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			try
			{
				sKhachHangId = jsonObjThongBaoDanhSachNguoiTrungThuong.getString("khachhangid");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			try
			{
				sSuKienId = jsonObjThongBaoDanhSachNguoiTrungThuong.getString("sukienid");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		String sDebugKieu = "xuLyPushThongBaoDanhSachTrungThuong: nKieu: " + nKieu; 
		
		String sDebugDuongDan = "xuLyPushThongBaoDanhSachTrungThuong: sDuongDanUrl: " + sDuongDanUrl; 
		
		String sDebugKhachHangId = "xuLyPushThongBaoDanhSachTrungThuong: sKhachHangId: " + sKhachHangId; 
		
		String sDebugSuKienId = "xuLyPushThongBaoDanhSachTrungThuong: sSuKienId: " + sSuKienId; 
		
		// Kiểu == -1 => không xử lý gì cả
		if(nKieu == -1)
		{
			// Kind stays -1 when the JSON did not parse or has no "kieu" key.
			return;
		}
		
		// Kieu = 1 => mở đường dẫn url
		if(nKieu == 1)
		{
			// Kind 1 ignores the customer id and opens the url in ManHinhWeb for every user, but
			// only when the visible text is non-empty.
			if(psNoiDung != null && psNoiDung.length() > 0)
			{
				int mIdNotification = (int) System.currentTimeMillis();
				
				Intent mIntentNotification = new Intent(pContext, ManHinhWeb.class);
				// Truyền sDuongDanUrl
				mIntentNotification.putExtra("keyIntentStringDuongDanUrl", sDuongDanUrl);
				
				PendingIntent mPendingIntent = 
						PendingIntent.getActivity(pContext, (int) System.currentTimeMillis(), mIntentNotification, 0);
				
				// Gọi hàm đưa thông báo
				Notification mNotification = khoiTaoNotification(pContext, psNoiDung, mPendingIntent, taoGiaoDienThongTri(mMaPush, psNoiDung));
				
				hienThongTri(pContext, mIdNotification, mNotification);
			}
		}
		
		// Kieu = 2 => mở đường dẫn url nếu đúng khách hàng
		else if(nKieu == 2)
		{
			// Kind 2 opens the same web screen, but only for a matching or blank customer id; it
			// does not check the visible text.
			if(UngDungDALDANO.mUngDungDALDANO != null &&
				UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong != null)
			{
				// Xử lý logic
				if( (sKhachHangId.trim().length() > 0 && 
					 UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeKiemTraCoPhaiKhachHangID(sKhachHangId) == 1) ||
					 sKhachHangId.trim().length() <= 0)
				{
					int mIdNotification = (int) System.currentTimeMillis();
					
					Intent mIntentNotification = new Intent(pContext, ManHinhWeb.class);
					// Truyền sDuongDanUrl
					mIntentNotification.putExtra("keyIntentStringDuongDanUrl", sDuongDanUrl);
					
					PendingIntent mPendingIntent = 
							PendingIntent.getActivity(pContext, (int) System.currentTimeMillis(), mIntentNotification, 0);
					
					// Gọi hàm đưa thông báo
					Notification mNotification = khoiTaoNotification(pContext, psNoiDung, mPendingIntent, taoGiaoDienThongTri(mMaPush, psNoiDung));
					
					hienThongTri(pContext, mIdNotification, mNotification);
				}
			}
		}
		
		// Kieu = 3 => vào chi tiết sự kiện
		else if(nKieu == 3)
		{
			// Kind 3 opens the event detail for a matching or blank customer id; any kind other
			// than -1, 1, 2 or 3 posts nothing.
			if(UngDungDALDANO.mUngDungDALDANO != null &&
				UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong != null)
			{
				// Xử lý logic
				if( (sKhachHangId.trim().length() > 0 && 
					 UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeKiemTraCoPhaiKhachHangID(sKhachHangId) == 1) ||
					 sKhachHangId.trim().length() <= 0)
				{
					int mIdNotification = (int) System.currentTimeMillis();
					
					Intent mIntentNotification = new Intent(pContext, ChucNangChiTietSanPham.class);
					
					mIntentNotification.putExtra("keyTruyenIdSanPham", sSuKienId);
					mIntentNotification.putExtra("keyIntentKiemTraVaoChiTietTuNotification", "notification");
					
					PendingIntent mPendingIntent = 
							PendingIntent.getActivity(pContext, (int) System.currentTimeMillis(), mIntentNotification, 0);
					
					// Gọi hàm đưa thông báo
					Notification mNotification = khoiTaoNotification(pContext, psNoiDung, mPendingIntent, taoGiaoDienThongTri(mMaPush, psNoiDung));
					
					hienThongTri(pContext, mIdNotification, mNotification);
				}
			}
		}
	}
	
	/**
	 * @category Start Bitmap Task
	 * @desc ** Bắt đầu phân đoạn của Bitmap task
	 */
	final class LoadBitmapTask extends AsyncTask<String, Void, Bitmap>
	{
		/**
		 * These values are captured by the constructor on the calling thread and read again in
		 * onPostExecute on the main thread when the notification is built.
		 */
		private int maPush;
		
		private Context context;
		
		private String noiDung;
		
		private String suKienId;
		
		private int mKieuHienThiNotification;
	
		/**
		 * psSuKienId receives the push's hidden content, which becomes the product id in the
		 * detail Intent.
		 */
		public LoadBitmapTask(Context pContext, int pMaPush, String psNoiDung, String psSuKienId, int pKieuHienThi)
		{
			context = pContext;
			maPush = pMaPush;
			noiDung = psNoiDung;
			suKienId = psSuKienId;
			
			mKieuHienThiNotification = pKieuHienThi;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}
		
		private Bitmap downloadBitmap(String... urls)
		{
			Bitmap mBitmap = null;
			
			// Only the first URL is used; xuLyPushSuKienMoi always passes exactly one.
			String urldisplay = urls[0];
			
			// The link was already URL-decoded in xuLyPushSuKienMoi and goes through
			// DialogUtils.decodeUrl again here.
			urldisplay = DialogUtils.decodeUrl(urldisplay);
			
			String mMessageUrl = "doInBackground: urldisplay: " + urldisplay;
			
			InputStream in = null;
			try
			{
				in = new URL(urldisplay).openStream();
				// decodeStream returns null for data it cannot decode, and any exception from
				// opening or reading also leaves the result null.
				mBitmap = BitmapFactory.decodeStream(in);
			}
			catch (Exception e)
			{
				String message = e.getMessage();
				e.printStackTrace();
			}
			finally
			{
				// The stream is closed in finally so that it is released on both success and
				// failure.
				if(in != null)
				{
					try
					{
						in.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
			
			return mBitmap;
		}
		
		@Override
		protected Bitmap doInBackground(String... urls)
		{
			// Runs on the AsyncTask worker thread, so the network call stays off the main thread.
			Bitmap result = downloadBitmap(urls);

			return result;
		}
		
		@Override
		protected void onPostExecute(Bitmap result)
		{
			super.onPostExecute(result);

			// A null bitmap skips only this size string; the notification below is still posted.
			if(result != null)
			{
				String sKichThuoc = "onPostExecute: result: w: " + result.getWidth() + " --- h: " + result.getHeight();
			}
			
			// onPostExecute runs on the main thread and builds the same event-detail Intent as the
			// handler without an image.
			int mIdNotification = (int) System.currentTimeMillis();
			
			// Chạy chi tiết sản phẩm
			Intent mIntentNotification = new Intent(context, ChucNangChiTietSanPham.class);
			
			mIntentNotification.putExtra("keyTruyenIdSanPham", suKienId);
			mIntentNotification.putExtra("keyIntentKiemTraVaoChiTietTuNotification", "notification");
			
			PendingIntent mPendingIntent = 
					PendingIntent.getActivity(context, (int) System.currentTimeMillis(), mIntentNotification, 0);
			
			String sKieu = "onPostExecute: mKieuHienThiNotification: " + mKieuHienThiNotification; 
			
			// Big-picture style gets the downloaded bitmap, which may be null; mode 1 uses the
			// khoiTaoNotification overload that takes a bitmap.
			if(mKieuHienThiNotification == kieuHienThiAnhLon)
			{
				// Có ảnh
				Notification notification = null;
				
				// Gọi hàm đưa thông báo
				notification = 
						khoiTaoNotificationBigPictureStyle(context, noiDung, mPendingIntent, taoGiaoDienThongTri(maPush, noiDung), result);
				
				hienThongTri(context, mIdNotification, notification);
			}
			else if(mKieuHienThiNotification == kieuHienThiThuong)
			{
				// The normal notification path posts with a fresh clock-based id, so it does not
				// overwrite earlier notifications.
				Notification notification = null;
				
				// Gọi hàm đưa thông báo
				notification = 
						khoiTaoNotification(context, noiDung, mPendingIntent, taoGiaoDienThongTri(maPush, noiDung), result);
				
				hienThongTri(context, mIdNotification, notification);
			}
		}
	}
	/**
	 * @category End Bitmap Task
	 * @desc ** Kết thúc phân đoạn của Bitmap task
	 */
}
