/*
 * Sends a password-recovery request for one account as a network transaction. The account is
 * packed into a parameter string and wrapped in a KetNoi with request kind 1000006. That request
 * is paired with a loading dialog through a DieuKhienThongBaoGiaoDichMang and queued on the
 * application-wide transaction handler. The outcome goes to the caller's
 * NhanKetQuaXuLyGiaoDichMang.
 */
package com.daldano.android.khung.dichvu;

import android.content.Context;

import com.daldano.android.congcu.giaodien.DieuKhienThongBaoGiaoDichMang;
import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiTacVuLoading;
import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiThongBao;
import com.daldano.android.congcu.mang.giaodichmang.GiaoDichMang;
import com.daldano.android.congcu.mang.giaodichmang.KetNoi;
import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.UngDungDALDANO;

/**
 * Dich vu su dung khi can lay lai mat khau truy cap
 *
 */
public class DichVuLayLaiMatKhau {
    public static final String DINH_DANH_DICH_VU_LAY_LAI_MAT_KHAU = "dinhDanhDichVuLayLaiMatKhau";
    public static void ketNoiLayLaiMatKhau(Context mContext, String taiKhoan, NhanKetQuaXuLyGiaoDichMang object, MauHopThoaiThongBao.IXuLySuKienHopThoaiThongBaoListener cauHoiListener) {
        //init ket noi
        String noiDungLienLac = "";
        // The string starts empty, so an account "abc" yields exactly "&4=abc" as the whole
        // parameter string.
        noiDungLienLac += "&4=" + taiKhoan;//tai khoan khach hang
        KetNoi ketNoi = new KetNoi(noiDungLienLac, 1000006);

        //init dialog
        final MauHopThoaiTacVuLoading dialog = MauHopThoaiTacVuLoading.taoHopThoaiGiaoDichMang(mContext, -1, null, null);

        //init dieu khien giao dich mang
        DieuKhienThongBaoGiaoDichMang dieuKhienThongBao = new DieuKhienThongBaoGiaoDichMang(dialog);
        // With cancelable off, the back key cannot dismiss the loading dialog while the request is
        // pending.
        dialog.setCancelable(false);
        //tao giao dich
        GiaoDichMang giaoDich = new GiaoDichMang(DINH_DANH_DICH_VU_LAY_LAI_MAT_KHAU, ketNoi, object, dieuKhienThongBao);
        UngDungDALDANO.mUngDungDALDANO.mXuLyGiaoDichMang.themGiaoDichMang(giaoDich);
    }
}
