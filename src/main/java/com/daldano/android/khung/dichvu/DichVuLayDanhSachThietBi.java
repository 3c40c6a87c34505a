/*
 * Requests the device list through one static method. It appends the device language under key 6
 * and wraps it in a KetNoi of type 1000009. It always attaches a loading dialog marked
 * non-cancelable and queues the transaction under DINH_DANH_LAY_DANH_SACH_THIET_BI on the
 * application's shared handler.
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

public class DichVuLayDanhSachThietBi {
    /**
     * ĐỊNH DANH DỊCH VỤ LẤY DANH SÁCH THIẾT BỊ
     */
    public static final String DINH_DANH_LAY_DANH_SACH_THIET_BI = "dinhDanhLayDanhSachThietBi";

    @Deprecated
    public static void ketNoiYeuCauLayDanhSachThietBi(Context context,NhanKetQuaXuLyGiaoDichMang nhanKetQuaXuLyGiaoDichMang, MauHopThoaiThongBao.IXuLySuKienHopThoaiThongBaoListener xuLyHopThoaiThongBaoListener) {
        String noiDungLienLac = "";

        // The language is the only field sent with this request.
        noiDungLienLac += "&6=" + UngDungDALDANO.mUngDungDALDANO.mThietBi.layNgonNguThietBi();

        KetNoi ketNoi = new KetNoi(noiDungLienLac, 1000009);
        MauHopThoaiTacVuLoading baseLoadingDialog = MauHopThoaiTacVuLoading.taoHopThoaiGiaoDichMang(context, -1, null, null);
        DieuKhienThongBaoGiaoDichMang dieuKhienGiaoDichMang = new DieuKhienThongBaoGiaoDichMang(baseLoadingDialog);

        // The dialog is set non-cancelable after it has been passed to the controller.
        baseLoadingDialog.setCancelable(false);

        GiaoDichMang giaoDichMang = new GiaoDichMang(DINH_DANH_LAY_DANH_SACH_THIET_BI, ketNoi, nhanKetQuaXuLyGiaoDichMang, dieuKhienGiaoDichMang);
        // The receiver passed in travels with the transaction object.
        UngDungDALDANO.mUngDungDALDANO.mXuLyGiaoDichMang.themGiaoDichMang(giaoDichMang);
    }
}
