/*
 * Runs a camera preview and decodes barcodes from its frames with ZBar, then hands the decoded
 * text back to the screen that opened it. The camera is opened in onCreate, and again in onResume
 * if onPause released it; each time, a new CameraPreview wraps it with previewCb and autoFocusCB.
 * previewCb scans every frame. The first frame with a hit stops the preview, stores the text in
 * sMaCode, sets barcodeScanned and returns RESULT_OK, and onTienXuLyChuyenGiaoDien then adds the
 * text to the result intent. The frame callback, the focus loop and releaseCamera all share the
 * previewing flag, so focus requests stop once scanning ends or the camera is released.
 */
package com.lanlatix.quatanggalaxylib.chucnang.cameraquetcode;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class ChucNangCameraQuetCode extends ChucNangTemplate
{
	protected static final String TAG = "ChucNangCameraQuetCode";
	public static final String KEY_INTENT_STRING_MA_CODE_QUET_DUOC = "keyIntentStringMaCodeQuetDuoc";
	
	private FrameLayout preview = null;
	private Camera mCamera = null;
	private CameraPreview mCameraPreview = null;
	private ImageScanner scanner = null;
	/**
	 * Set only when a frame decodes; it decides whether the result intent carries sMaCode.
	 */
	private boolean barcodeScanned = false;
	/**
	 * Cleared on a hit and on release; doAutoFocus checks it before calling into the camera.
	 */
	private boolean previewing = true;
	
	private Handler autoFocusHandler;
	private String sMaCode="";
	
	static
	{
		// Loaded in a static block so the library is present before onCreate builds the ZBar
		// scanner.
		System.loadLibrary("iconv");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		autoFocusHandler = new Handler();
		mCamera = getCameraInstance();
		scanner = new ImageScanner();
		// Symbol type 0 applies the setting to every symbology; a density of 3 scans every third
		// column and row, trading fine detail for speed.
		scanner.setConfig(0, Config.X_DENSITY, 3);
		scanner.setConfig(0, Config.Y_DENSITY, 3);
		mCameraPreview = new CameraPreview(ChucNangCameraQuetCode.this, mCamera, previewCb, autoFocusCB);
		// preview must already be set by onKhoiTaoGiaoDien at this point, or addView throws.
		preview.addView(mCameraPreview);
		
	}
	
	@Override
	protected void onKhoiTaoDuLieu()
	{
		super.onKhoiTaoDuLieu();
	}
	
	@Override
	protected void onKhoiTaoGiaoDien()
	{
		super.onKhoiTaoGiaoDien();
		setContentView(AppResources.LayoutIds.layoutCameraQuetCode);
		if (preview == null)
		{
			preview = (FrameLayout)findViewById(AppResources.ViewIds.previewFrame);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void dongChucNang()
	{
		super.dongChucNang();
		
		// Closing without a scan reports RESULT_CANCELED, so no code is added to the result.
		chuyenGiaoDienResult(mIdGiaoDienTruoc, RESULT_CANCELED);
	}
	
	public static Camera getCameraInstance()
	{
		Camera camera = null;
		try
		{
			// Opens camera 0; on any failure the exception is printed and null is returned, so
			// callers get null rather than an exception.
			camera = Camera.open(0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return camera;
	}
	
	private void releaseCamera()
	{
		if (mCamera != null)
		{
			// previewing is cleared first so a pending doAutoFocus does not call autoFocus on the
			// camera being released; the callback is removed before stopPreview so no frame
			// reaches previewCb afterwards.
			previewing = false;
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		releaseCamera();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Rebuilds only when the camera was released in onPause or failed to open; on the first
		// resume after onCreate, mCamera is already set and nothing is redone.
		if (mCamera == null)
		{
			mCamera = getCameraInstance();
			previewing = true;
			// The old view holds the released camera, so it is swapped for one bound to the new
			// instance.
			preview.removeView(mCameraPreview);
			mCameraPreview = new CameraPreview(ChucNangCameraQuetCode.this, mCamera, previewCb, autoFocusCB);
			preview.addView(mCameraPreview);
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		releaseCamera();
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	@Override
	protected void onTienXuLyChuyenGiaoDien(int idGiaoDienHienTai, int ketQua, Intent outputIntentData)
	{
		super.onTienXuLyChuyenGiaoDien(idGiaoDienHienTai, ketQua, outputIntentData);
		// A cancel leaves the intent without the code key, so the receiver can treat a missing
		// extra as no scan.
		if (barcodeScanned == true)
		{
			outputIntentData.putExtra(KEY_INTENT_STRING_MA_CODE_QUET_DUOC, sMaCode);
		}
	}

	private Runnable doAutoFocus = new Runnable()
	{
		public void run()
		{
			if (previewing)
			{
				mCamera.autoFocus(autoFocusCB);
			}
		}
	};
	Camera.PreviewCallback previewCb = new Camera.PreviewCallback()
	{
		public void onPreviewFrame(byte[] data, Camera camera)
		{
			Camera.Parameters parameters = camera.getParameters();
			Camera.Size size = parameters.getPreviewSize();

			// The preview bytes are read as a width by height 8-bit grey image; for example, a 640
			// by 480 preview covers the first 307200 bytes.
			Image barcode = new Image(size.width, size.height, "Y800");
			barcode.setData(data);

			int result = scanner.scanImage(barcode);

			// scanImage returns the number of symbols found, so any non-zero result is a hit; the
			// preview and callbacks stop before the result is sent, so no further frame is
			// scanned.
			if (result != 0)
			{
				previewing = false;
				mCamera.setPreviewCallback(null);
				mCamera.stopPreview();

				SymbolSet syms = scanner.getResults();
				for (Symbol sym : syms)
				{
					// With several symbols in one frame, chuyenGiaoDienResult runs once per symbol
					// and sMaCode ends up holding the last symbol's text.
					sMaCode = sym.getData();
					barcodeScanned = true;
					chuyenGiaoDienResult(mIdGiaoDienTruoc, RESULT_OK);
				}
			}
		}
	};
	
	// Mimic continuous auto-focusing
	Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback()
	{
		public void onAutoFocus(boolean success, Camera camera)
		{
			// Each finished focus attempt, successful or not, schedules the next one 1000 ms
			// later; the loop ends when doAutoFocus finds previewing false.
			autoFocusHandler.postDelayed(doAutoFocus, 1000);
		}
	};
}
