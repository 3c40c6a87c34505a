package com.daldano.android.congcu.mang.trangthaimang;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.nfc.NfcManager;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

import java.nio.charset.Charset;

/**
 * Lớp cung cấp các phương thức để kết nối NFC
 */
public class MangNFC implements NfcAdapter.CreateNdefMessageCallback,
		NfcAdapter.OnNdefPushCompleteCallback {

	/**
	 * Hằng số đại diện sự kiện khi gửi NFC thành công
	 */
	private static final int MESSAGE_SENT = 1;
	/**
	 * Ngữ cảnh thực thi NFC
	 */
	private Context mConText = null;

	/**
	 * Interface nhận sự kiện NFC
	 */
	private IXuLySuKienNFC iSuKien = null;

	/**
	 * Tên package người nhận
	 */
	private String sPackageDich = "";

	/**
	 * Mã code truyền sang người nhận
	 */
	private String sMaCode = "";

	/**
	 * NfcManager phục vụ cho việc xử lý giao thức NFC
	 */
	private NfcManager mNfcManager = null;

	/**
	 * NfcAdapter
	 */
	private NfcAdapter mNfcAdapter = null;

	/**
	 * Gói tin NDEFMessage sẽ gửi đi
	 */
	private NdefMessage mNdefMessage = null;

	/**
	 * Hàm thay đổi sự kiện của thiết bị
	 *
	 * @param thietBi
	 *            interface nhận cập nhật thiết bị
	 */
	public void setSuKien(IXuLySuKienNFC thietBi) {
		iSuKien = thietBi;
	}

	/**
	 * Hàm khởi tạo lớp
	 *
	 * @param giaoDien
	 *            giao diện gọi lớp
	 */
	@SuppressLint("InlinedApi")
	public MangNFC(Context giaoDien) {
		mConText = giaoDien;
		mNfcManager = (NfcManager) mConText.getSystemService(Context.NFC_SERVICE);
		// The adapter is null on devices without NFC. kiemTraDaBatNFC then returns false, so check
		// it before chuanBiNFC, which uses the adapter directly.
		mNfcAdapter = mNfcManager.getDefaultAdapter();
	}

	/**
	 * Hàm thực hiện chuẩn bị NFC
	 *
	 * @param sPackage Tên package kết nối NFC
	 * @param sCode Mã code truyền sang người nhận
	 * @param giaoDien Giao diện gửi NFC
	 */
	public void chuanBiNFC(String sPackage, String sCode, Activity giaoDien) {
		sPackageDich = sPackage;
		sMaCode = sCode;
		// Registers this object as both callbacks for the activity. sPackageDich and sMaCode are
		// read only when createNdefMessage runs, so changing them later changes the next message
		// sent.
		mNfcAdapter.setNdefPushMessageCallback(this, giaoDien);
		mNfcAdapter.setOnNdefPushCompleteCallback(this, giaoDien);
	}

	/**
	 * Hàm kiểm tra máy đã bật NFC hay chưa
	 *
	 * @return máy đã bật NFC hay chưa
	 */
	public boolean kiemTraDaBatNFC() {
		boolean daBat = false;
		if (mNfcAdapter != null) {
			// Kiểm tra máy đã bật NFC chưa
			if (mNfcAdapter.isEnabled()) {
				daBat = true;
			}
		}
		return daBat;
	}

	/**
	 * Hàm thực hiện lấy về Mã code được truyền sang
	 *
	 * @param data
	 *            Dữ liệu từ Intent truyền sang
	 * @param sPackage
	 *            package đích
	 * @return Mã code truyền từ thiết bị người gửi
	 */
	public String layMaCodeDuocTruyenSang(Intent data, String sPackage) {
		String sNoiDung = null;
		NdefMessage[] msgs = null;

		// Returns null unless the MIME type is exactly "application/" + sPackage, the same type
		// createNdefMessage writes.
		if (data.getType() != null) {
			// Kiểm tra kiểu dữ liệu truyền sang có phải application/<package đích>
			// hay không
			String type = data.getType();
			if (type.equals("application/" + sPackage)) {
				Parcelable[] rawMsgs = data
						.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
				msgs = new NdefMessage[rawMsgs.length];
				// Only the first message and its first record are read. createNdefMessage puts the
				// MIME record carrying the code before the application record.
				msgs[0] = (NdefMessage) rawMsgs[0];
				// Lấy về mã Code
				sNoiDung = new String(msgs[0].getRecords()[0].getPayload());
			}
		}

		return sNoiDung;
	}

	@Override
	public void onNdefPushComplete(NfcEvent event) {
		// This callback runs off the main thread, so it is posted to mHandler to deliver
		// guiNFCThanhCong on the thread that created this object.
		mHandler.obtainMessage(MESSAGE_SENT).sendToTarget();
	}

	@Override
	public NdefMessage createNdefMessage(NfcEvent event) {
		// Ứng dụng người nhận dữ liệu
		NdefRecord rec1 = NdefRecord.createApplicationRecord(sPackageDich);
		String sTypeApp = "application/" + sPackageDich;
		// For example, package "a.b" gives the type "application/a.b". The code payload uses the
		// default charset, the same charset the receiver decodes with.
		byte[] type = sTypeApp.getBytes(Charset.forName("US-ASCII"));
		NdefRecord rec = new NdefRecord(NdefRecord.TNF_MIME_MEDIA, type,
				null, sMaCode.getBytes());

		// Ghi đè lên dữ liệu truyền đi
		mNdefMessage = new NdefMessage(new NdefRecord[] { rec, rec1 });
		return mNdefMessage;
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs MangNFC, so that
	 * thread must have one.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case MESSAGE_SENT:
				// With no listener set, the completion event is dropped.
				if (iSuKien != null) {
					iSuKien.guiNFCThanhCong();
				}
				break;
			}
		}
	};

}
