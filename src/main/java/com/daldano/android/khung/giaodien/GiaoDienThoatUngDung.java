/*
 * Ends the application as soon as it is created. onCreate shows the exit layout, calls
 * stopThongTinDiaLyService on the application singleton, then calls
 * PhienBanPhanMem.yeuCauHienThiThongBaoCapNhatPhanMem. thoatUngDung then ends the native session
 * when the application and its library object exist, finishes, and stops the process.
 */
package com.daldano.android.khung.giaodien;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.daldano.android.congcu.phienban.PhienBanPhanMem;
import com.daldano.android.khung.R;
import com.daldano.android.khung.UngDungDALDANO;

public class GiaoDienThoatUngDung extends Activity
{
    protected static final String LOG_TAG = "GiaoDienThoatUngDung";

    protected CountDownTimer mCountDownTimer;

    public GiaoDienThoatUngDung()
    {
        super();

        mCountDownTimer = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        onKhoiTaoGiaoDien();

        UngDungDALDANO.mUngDungDALDANO.stopThongTinDiaLyService();
        PhienBanPhanMem.yeuCauHienThiThongBaoCapNhatPhanMem();
        thoatUngDung();
    }

    protected void onKhoiTaoGiaoDien()
    {
        setContentView(R.layout.giao_dien_thoat_ung_dung);
    }

    protected void thoatUngDung()
    {
        if (UngDungDALDANO.mUngDungDALDANO != null && UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong != null)
        {
            UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeKetThucPhienLamViec();
        }
        finish();
        // System.exit ends the whole process with status 2 right after finish().
        System.exit(2);
    }
}
