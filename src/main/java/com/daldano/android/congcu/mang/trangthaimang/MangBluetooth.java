package com.daldano.android.congcu.mang.trangthaimang;

import android.Manifest.permission;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.daldano.android.congcu.ThietBi;
import com.daldano.android.khung.giaodien.GiaoDienGoc;

import java.util.ArrayList;

/**
 * Lớp quản lý mạng Bluetooth
 */
public class MangBluetooth {

	/**
	 * REQUEST_CODE yêu cầu bật lên bluetooth của hệ thống
	 */
	public static final int REQUEST_ENABLE_BT = 1000;

	/**
	 * Nhãn phục vụ debug
	 */
	protected static final String LOG_TAG = "MangBluetooth";

	/**
	 * Lớp chuẩn ở Android lấy dữ liệu về Bluetooth ở trong máy
	 */
	private BluetoothAdapter mBluetoothAdapter = null;

	/**
	 * Danh sách các thiết bị Bluetooth được tìm thấy ở lần tìm kiếm gần
	 * nhất
	 */
	private ArrayList<BluetoothDevice> mDanhSachThietBiTimThay = null;

	/**
	 * Hàm khởi tạo lớp
	 *
	 * @param giaoDien
	 *            giao diện thực thi
	 */
	public MangBluetooth(Context giaoDien) {
		// The context argument is not kept. mBluetoothAdapter stays null until
		// kiemTraHoTroBluetooth runs, so state checks and searches do nothing before that call.
		mDanhSachThietBiTimThay = new ArrayList<BluetoothDevice>();
	}

	/**
	 * Kiểm tra thiết bị có hỗ trợ kết nối Bluetooth hay không
	 *
	 * @return thiết bị có hỗ trợ kết nối Bluetooth hay không
	 */
	public boolean kiemTraHoTroBluetooth() {
		// This also caches the adapter that the other methods read, so call it before them.
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		return (mBluetoothAdapter != null);
	}

	/**
	 * Kiểm tra thiết bị đã bật Bluetooth chưa
	 *
	 * @return thiết bị đã bật Bluetooth hay chưa
	 */
	public boolean kiemTraTrangThaiBluetooth() {
		boolean daBatBluetooth = false;
		if (ThietBi
				.kiemTraPermissionHoTro(permission.BLUETOOTH)
				&& mBluetoothAdapter != null) {
			daBatBluetooth = mBluetoothAdapter.isEnabled();
		}
		return daBatBluetooth;
	}

	/**
	 * Mở yêu cầu bật Bluetooth của hệ thống, kết quả trả về qua
	 * onActivityResult với mã REQUEST_ENABLE_BT
	 *
	 * @param caller
	 *            giao diện gọi mở Bluetooth
	 */
	public void moCauHinhBluetooth(GiaoDienGoc caller) {
		if (ThietBi
				.kiemTraPermissionHoTro(permission.BLUETOOTH)) {
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			// The answer arrives in the caller's onActivityResult under REQUEST_ENABLE_BT. Without
			// the BLUETOOTH permission nothing opens and no result comes back.
			caller.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		}
	}

	/**
	 * Hàm bắt đầu tìm kiếm và cập nhật danh sách các thiết bị Bluetooth đã
	 * ghép đôi
	 */
	public void timDanhSachThietBi() {
		if (ThietBi
				.kiemTraPermissionHoTro(permission.BLUETOOTH)
				&& ThietBi
						.kiemTraPermissionHoTro(permission.BLUETOOTH_ADMIN)
				&& mBluetoothAdapter != null) {
			// The list is replaced only when discovery starts. It is filled from bonded devices,
			// not from discovery results, so a failed start leaves the previous list in place.
			if (mBluetoothAdapter.startDiscovery()) {
				mDanhSachThietBiTimThay.clear();
				mDanhSachThietBiTimThay.addAll(mBluetoothAdapter
						.getBondedDevices());
			}
		}
	}

	/**
	 * Hàm lấy về danh sách thiết bị Bluetooth đã kết nối / đã tìm thấy ở lần
	 * tìm gần đây nhất
	 *
	 * @param batBluetooth
	 *            có tìm lại danh sách thiết bị hay không
	 * @return danh sách thiết bị Bluetooth đã kết nối
	 */
	public ArrayList<String> layDanhSachThietBi(boolean batBluetooth) {
		// Missing either permission gives an empty list, never null.
		ArrayList<String> danhSachThietBi = new ArrayList<String>();

		if (ThietBi
				.kiemTraPermissionHoTro(permission.BLUETOOTH)
				&& ThietBi
						.kiemTraPermissionHoTro(permission.BLUETOOTH_ADMIN)) {
			if (batBluetooth) {
				// Tìm lại danh sách thiết bị mới nhất
				timDanhSachThietBi();
			}
			// Ghi dữ liệu danh sách thiết bị đã kết nối
			for (BluetoothDevice thietBi : mDanhSachThietBiTimThay) {
				// getName can return null, so the list may hold null entries.
				danhSachThietBi.add(thietBi.getName());
			}
		}
		return danhSachThietBi;
	}

}
