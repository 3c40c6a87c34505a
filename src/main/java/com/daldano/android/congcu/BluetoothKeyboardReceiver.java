package com.daldano.android.congcu;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldano.android.khung.UngDungDALDANO;

import java.util.Locale;

/**
 * Lớp dùng để nhận thông tin trạng thái kết nối bluetooth của bàn phím ngoài
 */
public class BluetoothKeyboardReceiver extends BroadcastReceiver
{
	private static final String LOG_TAG = BluetoothKeyboardReceiver.class.getSimpleName();

	//key RMS
	public static final String RMS_KEY_INT_TRANG_THAI_KET_NOI_BLUETOOTH_KEYBOARD	= "rmsKeyIntTrangThaiKetNoiBluetoothKeyboard";

	//những hằng số
	public static final int CONNECTED = 1;
	public static final int DISCONNECTED = 0;

	//khởi tạo
	public BluetoothKeyboardReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try
		{
			String action = intent.getAction();
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

			if (action.equalsIgnoreCase(BluetoothDevice.ACTION_ACL_CONNECTED))
			{
				//kết nối bluetooth

				//kiểm tra có phải là hãng bluetooth keyboard không
				if (device.getName().toLowerCase(Locale.getDefault()).contains("keyboard"))
				{
					//lưu trạng thái kết nối bàn phím
					UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.luuDuLieuInt(BluetoothKeyboardReceiver.RMS_KEY_INT_TRANG_THAI_KET_NOI_BLUETOOTH_KEYBOARD, BluetoothKeyboardReceiver.CONNECTED);
				}
			}
			else if (action.equalsIgnoreCase(BluetoothDevice.ACTION_ACL_DISCONNECTED))
			{
				//ngắt kết nối bluetooth

				//kiểm tra có phải là hãng bluetooth keyboard không
				if (device.getName().toLowerCase(Locale.getDefault()).contains("keyboard"))
				{
					//lưu trạng thái kết nối bàn phím
					UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.luuDuLieuInt(BluetoothKeyboardReceiver.RMS_KEY_INT_TRANG_THAI_KET_NOI_BLUETOOTH_KEYBOARD, BluetoothKeyboardReceiver.DISCONNECTED);
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

	}

	/**
	 * Hàm trả về trạng thái của bàn phím điện thoại
	 */
	public static int getBluetoothKeyboardState() {
		return UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.layDuLieuInt(BluetoothKeyboardReceiver.RMS_KEY_INT_TRANG_THAI_KET_NOI_BLUETOOTH_KEYBOARD, DISCONNECTED);
	}

}
