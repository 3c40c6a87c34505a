package com.daldano.android.congcu.mang.giaodichmang;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/*
 * kiểu của file dùng cho file tải lên, lưu trữ.
 */
public enum KieuFile {
	FILE_ANH(1),		 	// 1: Ảnh
	FILE_ANH_GIF(2), 	// 2: Ảnh động				not yet
	FILE_VIDEO(3), 		// 3: Video 				not yet
	FILE_NOI_DUNG(4);	// 4: Nội dung 		not yet
	
	public final int mValue; // giá trị của kiểu.

	// Hàm khởi dựng
	KieuFile(int val) { this.mValue = val; }

	protected static final String TAG = "KieuFile"; // Logcat	

	/*Phương thức nén file lại
	 * M: Nếu nén OK sẽ trả về mảng byte kết quả
	 *    Nếu kiểu file chưa hỗ trợ thì trả về null.
	 */
	public final byte[] nenFile(File f) {
		byte[] streamResult = null;
		
		// Only FILE_ANH (value 1) is compressed; every other kind returns null.
		switch(mValue){
			case 1: streamResult = nenFileAnh(f); break; // Nén ảnh	
		}
		
		return streamResult;
	}
	
	public final byte[] nenFile(String sDuongDanFile){
		byte[] streamResult = null;
		
		// A null or empty path, or a file that does not exist, returns null.
		if (sDuongDanFile != null && sDuongDanFile.length() > 0 ){
			File f = new File(sDuongDanFile); // lấy file
			if (f.exists()) {// kiểm tra file có tồn tại hay không
				streamResult = nenFile(f);
			} else {
				String tb = TAG+": nenFile(sDuongDanFile): "
						+ "File ko ton tai (" + sDuongDanFile + ")";
			}
		} else {
			String tb = TAG+": nenFile(sDuongDanFile): "
					+ "Duong dan file: " + sDuongDanFile;
		}
		
		return streamResult;		
	}
	
	
	/* nén ảnh lại
	** Phương thức này thu nhỏ ảnh và nén đến khi dung lượng nhỏ hơn giới hạn upload.
	** Ảnh nén sẽ lưu trữ dạng JPEG
	** @return mảng byte của ảnh đã nén
	*/
	private byte[] nenFileAnh(File f) {
		String tb = "";
		byte[] streamSize = null; //
		Bitmap bmpPic = BitmapFactory.decodeFile(f.getPath());
		if (bmpPic == null) return null;
		BitmapFactory.Options opts = null;
		// Starting at the limit itself makes the quality loop below run at least once, so
		// streamTemp1 is always filled before it is returned.
		int streamLength = CauHinhPhanMem.KICH_THUOC_TOI_DA_FILE_ANH_UPLOAD;

		tb = TAG+" nenFileAnh: kich thuoc toi da duoc up anh: " + streamLength;

		// Pixel thresholds follow the byte limit. Up to 20 * 1024 = 20480 gives 320x240, up to 80
		// * 1024 = 81920 gives 800x480, and anything larger keeps 1280x720.
		int nGioiHanWidth = 1280; 
		int nGioiHanHeight = 720; 
		if (streamLength <= 20 * 1024) {
			nGioiHanWidth = 320;
			nGioiHanHeight = 240;
		} else {
			if(streamLength <= 80 * 1024){
				nGioiHanWidth = 800;
				nGioiHanHeight = 480;
			}
		}
		
		tb = TAG+" nenFileAnh: nGioiHanWidth: " + nGioiHanWidth;
		tb = TAG+" nenFileAnh: nGioiHanHeight: " + nGioiHanHeight;
		tb = TAG+" nenFileAnh: bmpPic: w=" + bmpPic.getWidth() 
				+ " --- h=" + bmpPic.getHeight();
		// The file is decoded again with inSampleSize 2, 3, 4 and so on while both sides are at or
		// above the thresholds. An image with only one side below them is kept as is.
		// BitmapFactory rounds the sample size down to a power of two, so some passes return the
		// same size.
		while (bmpPic.getWidth() >= nGioiHanWidth 
				&& bmpPic.getHeight() >= nGioiHanHeight) {
			// nếu ảnh còn vượt giới hạn thì tăng hệ số lấy mẫu và đọc lại
			if (opts == null) {
				opts = new BitmapFactory.Options();
				opts.inSampleSize = 1;
				opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
				opts.inDither = false;
			}
			++opts.inSampleSize;
			bmpPic = BitmapFactory.decodeFile(f.getPath(), opts);
		}
		tb = TAG+" nenFileAnh: bmpPic truoc khi xoay: w=" + bmpPic.getWidth()
				+ " --- h=" + bmpPic.getHeight();
		// Rotation happens after downsampling, so a 90 or 270 degree turn swaps width and height
		// of the already reduced bitmap.
		Bitmap finalBitmap = imageOreintationValidator(bmpPic, f.getAbsolutePath()); // xoay bitmap lại
		if (finalBitmap == null) finalBitmap = bmpPic;
		tb = TAG+" nenFileAnh: bmpPic sau khi xoay: w=" + finalBitmap.getWidth()
				+ " --- h=" + finalBitmap.getHeight();
		byte[] streamTemp1 = null;
		// Chỉnh chất lượng theo nhiều giá trị khác nhau trước khi
		// chuyển lên web
		int compressQuality = 104;
		// Quality starts at 104 so the first pass uses 99, then 94, 89 and so on; the loop stops
		// at the first JPEG strictly smaller than the limit.
		while (streamLength >= CauHinhPhanMem.KICH_THUOC_TOI_DA_FILE_ANH_UPLOAD && compressQuality > 4) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			compressQuality -= 5;
			finalBitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, bos);
			streamTemp1 = bos.toByteArray();
			streamLength = streamTemp1.length;
			try { // giải phóng stream.
				bos.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}

		tb = TAG+"nenFileAnh(): compressQuality: " + compressQuality;
		tb = TAG+"nenFileAnh(): streamLength: " + streamLength;
		streamSize = streamTemp1;

		return streamSize;
	}

	/*
	 * phương thức giúp xoay lại hình
	 */
	public static Bitmap imageOreintationValidator(Bitmap bitmap, String path) {
		// Only the three rotation values are handled; any other EXIF orientation, or an unreadable
		// file, returns the bitmap unchanged. The result is null if rotation ran out of memory.
		ExifInterface ei;
		try {
			ei = new ExifInterface(path);
			int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				bitmap = rotateImage(bitmap, 90);
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				bitmap = rotateImage(bitmap, 180);
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				bitmap = rotateImage(bitmap, 270);
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;

	}

	/*
	 * phương thức xoay lại hình ảnh
	 */
	private static Bitmap rotateImage(Bitmap src, float degree) {
		String tb = TAG+": rotateImage: angle: " + degree;
		// create new matrix object
		Matrix matrix = new Matrix();
		// setup rotation degree
		matrix.postRotate(degree);
		// return new bitmap rotated using matrix
		Bitmap bmp;
		try {
			// With filter set to true the rotated pixels are smoothed; on OutOfMemoryError the
			// method returns null rather than the source bitmap.
			bmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
					src.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			bmp = null;
		}
		return bmp;
	}
	

}
