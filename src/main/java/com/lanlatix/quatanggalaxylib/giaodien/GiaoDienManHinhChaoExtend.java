/*
 * Extends the base screen to drop its window background and turn off the base update-notice check.
 * When the permission check ends without showing a request dialog, it waits 500 ms and then calls
 * chuyenGiaoDien(7, true).
 */
package com.lanlatix.quatanggalaxylib.giaodien;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.daldano.android.khung.giaodien.GiaoDienManHinhChao;

public class GiaoDienManHinhChaoExtend extends GiaoDienManHinhChao {
    protected static final String TAG = "GiaoDienManHinhChaoExtend";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // Passing null removes the window's background drawable, so nothing is drawn behind the
        // content view.
        window.setBackgroundDrawable(null);
    }

    @Override
    protected void onKhoiTaoGiaoDien() {
        super.onKhoiTaoGiaoDien();
    }

    @Override
    protected void onCapNhatDuLieu() {
        super.onCapNhatDuLieu();
    }

    @Override
    protected void suKienChuyenGiaoDien() {
        hamChuyenGiaoDien();
    }

    /**
     * The body is empty and there is no super call, so the base class version of this check never
     * runs for this screen.
     */
    @Override
    protected void kiemTraHienThiThongBaoCapNhatPhanMem() {

    }

    @Override
    protected void kiemTraPermissionSupportAndroidSDK23AndUp() {
        super.kiemTraPermissionSupportAndroidSDK23AndUp();

        // The transition starts here only when the base check did not raise a permission request
        // dialog; when it did, this method does not move the screen on.
        if (!mHienThiHopThoaiYeuCauNguoiDungChoPhepPermission) {
            suKienChuyenGiaoDien();
        }
    }

    @Override
    protected void hamChuyenGiaoDien() {
        String tag = "hamChuyenGiaoDien():" + "HienThiHopThoaiYeuCauNguoiDungChoPhepPermission: " + mHienThiHopThoaiYeuCauNguoiDungChoPhepPermission;

        // A Handler built with no Looper argument is bound to the calling thread's looper, so the
        // Runnable runs on that thread once the 500 ms delay has passed.
        final Handler mHandler = new Handler();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Chuyen giao dien
                chuyenGiaoDien(
                        7,
                        true);
            }
        }, 500L);
    }
}
