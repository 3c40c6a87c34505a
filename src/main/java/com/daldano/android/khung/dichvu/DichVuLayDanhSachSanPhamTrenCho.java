/*
 * Requests a page of market product listings as type 4000001 through one static method. It writes
 * a fixed language field, the optional ctk and mak fields, four always-present encoded fields, and
 * a page number only when it is positive. It then wraps the string in a KetNoi, pairs it with a
 * controller that shows a loading dialog only if coHienThiLoading is set, and queues the
 * transaction on the shared handler.
 */
package com.daldano.android.khung.dichvu;

import android.content.Context;
import android.net.Uri;

import com.daldano.android.congcu.giaodien.DieuKhienThongBaoGiaoDichMang;
import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiTacVuLoading;
import com.daldano.android.congcu.mang.giaodichmang.GiaoDichMang;
import com.daldano.android.congcu.mang.giaodichmang.KetNoi;
import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.UngDungDALDANO;

public class DichVuLayDanhSachSanPhamTrenCho {
    /**
     * ĐỊNH DANH DỊCH VỤ LẤY DANH SÁCH SẢN PHẨM TRÊN CHỢ
     */
    public static final String DINH_DANH_DICH_VU_LAY_DANH_SACH_SAN_PHAM_TREN_CHO = "dinhDanhDichVuLayDanhSachSanPhamTrenCho";

    @Deprecated
    public  static void ketNoiLayDanhSachSanPhanTrenCho(Context context, String ctk, String mak, String mdm, String mlnds, String mtab, String ksp, int pageSelected, NhanKetQuaXuLyGiaoDichMang nhanKetQuaXuLyGiaoDichMang, boolean coHienThiLoading){
        String duLieuGiaoDich = "";
        // The language is fixed to vi here rather than read from the device.
        duLieuGiaoDich += "&nn=vi";

        // A null or empty ctk or mak is left out entirely.
        if(ctk !=null && ctk.length() >0){
            duLieuGiaoDich += "&ctk=" + Uri.encode(ctk);
        }

        if(mak !=null && mak.length() >0){
            duLieuGiaoDich += "&mak=" + Uri.encode(mak);
        }

        // These four fields are always written; an empty mdm gives "&mdm=".
        duLieuGiaoDich += "&mdm=" + Uri.encode(mdm);
        duLieuGiaoDich += "&mlnds=" + Uri.encode(mlnds);
        duLieuGiaoDich += "&mtab=" + Uri.encode(mtab);
        duLieuGiaoDich += "&ksp=" + Uri.encode(ksp);

        // pageSelected 3 adds "&page=3", while 0 or below adds nothing.
        if(pageSelected >0){
            duLieuGiaoDich += "&page=" + String.valueOf(pageSelected);
        }

        KetNoi ketNoi = new KetNoi(duLieuGiaoDich, 4000001);

        DieuKhienThongBaoGiaoDichMang dieuKhienGiaoDichMang = new DieuKhienThongBaoGiaoDichMang();
        if(coHienThiLoading){
            // Unlike the dialogs in the other services, this one is not set non-cancelable.
            MauHopThoaiTacVuLoading baseLoadingDialog = MauHopThoaiTacVuLoading.taoHopThoaiGiaoDichMang(context, -1, null, null);
            dieuKhienGiaoDichMang = new DieuKhienThongBaoGiaoDichMang(baseLoadingDialog);
        }

        GiaoDichMang duLieuGiaoDichPhaiXuLy = new GiaoDichMang(DINH_DANH_DICH_VU_LAY_DANH_SACH_SAN_PHAM_TREN_CHO, ketNoi, nhanKetQuaXuLyGiaoDichMang, dieuKhienGiaoDichMang);
        UngDungDALDANO.mUngDungDALDANO.mXuLyGiaoDichMang.themGiaoDichMang(duLieuGiaoDichPhaiXuLy);
    }
}
