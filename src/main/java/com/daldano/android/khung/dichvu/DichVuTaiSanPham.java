/*
 * Queues a product download when a product id is given. It builds a parameter string with the id,
 * device language, display kind and maim, then creates a KetNoi carrying the customer, product and
 * storage path with request kind 4000002. A non-cancelable "loading data" dialog is attached and
 * the transaction goes to the application-wide handler.
 */
package com.daldano.android.khung.dichvu;

import android.content.Context;

import com.daldano.android.congcu.giaodien.DieuKhienThongBaoGiaoDichMang;
import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiMotTacVu;
import com.daldano.android.congcu.mang.giaodichmang.GiaoDichMang;
import com.daldano.android.congcu.mang.giaodichmang.KetNoi;
import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.R;
import com.daldano.android.khung.UngDungDALDANO;

public class DichVuTaiSanPham {

    private static final String LOG_TAG = "DichVuTaiSanPham";

    public static final String DINH_DANH_DICH_VU_TAI_SAN_PHAM = "dinhDanhDichVuTaiSanPham";

    /**
     * @param sanpham
     * @param object
     */
    public static void ketNoiTaiSanPham(Context context, String sanpham, long khachhang, String duongdankhachhangsanpham, int sh, String maim, NhanKetQuaXuLyGiaoDichMang object) {
        // A null or empty product id returns at once: no dialog, no KetNoi and no transaction is
        // created, so nothing is reported to object for this call.
        if (sanpham != null && sanpham.length() > 0) {
            //init ket noi
            String noiDungLienLac = "";
            noiDungLienLac += "&spid=" + sanpham;
            noiDungLienLac += "&nn=" + CongCuNgonNgu.layNgonNguThietBi();//ngon ngu
            // The int is sent as decimal text, so sh = 2 gives "&ksh=2".
            noiDungLienLac += "&ksh=" + String.valueOf(sh);//kieu hien thi anh
            noiDungLienLac += "&mdd=" + maim;

            KetNoi ketNoi = new KetNoi(noiDungLienLac, khachhang, sanpham, duongdankhachhangsanpham, "test", 4000002);

            //init dialog
            MauHopThoaiMotTacVu hopthoai = new MauHopThoaiMotTacVu(context, UngDungDALDANO.mUngDungDALDANO.getString(R.string.tai_du_lieu));
            hopthoai.setCancelable(false);
            // Together with the line above, this blocks both the back key and a touch outside the
            // dialog from closing it.
            hopthoai.setCanceledOnTouchOutside(false);

            //init dieu khien giao dich mang
            DieuKhienThongBaoGiaoDichMang dieuKhienThongBao = new DieuKhienThongBaoGiaoDichMang(hopthoai);

            //tao giao dich
            GiaoDichMang giaoDich = new GiaoDichMang(DINH_DANH_DICH_VU_TAI_SAN_PHAM, ketNoi, object, dieuKhienThongBao);
            giaoDich.mDinhDanh = DINH_DANH_DICH_VU_TAI_SAN_PHAM;
            UngDungDALDANO.mUngDungDALDANO.mXuLyGiaoDichMang.themGiaoDichMang(giaoDich);
        }
    }
}
