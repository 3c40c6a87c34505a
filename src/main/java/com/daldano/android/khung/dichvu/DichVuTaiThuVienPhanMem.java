package com.daldano.android.khung.dichvu;

import android.content.Context;

import com.daldano.android.congcu.bonho.BoNhoVatLy;
import com.daldano.android.congcu.giaodien.DieuKhienThongBaoGiaoDichMang;
import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiMotTacVu;
import com.daldano.android.congcu.mang.giaodichmang.GiaoDichMang;
import com.daldano.android.congcu.mang.giaodichmang.KetNoi;
import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.R;
import com.daldano.android.khung.UngDungDALDANO;

import java.io.File;

/**
 * Dich vu tai thu vien phan mem
 *
 */
public class DichVuTaiThuVienPhanMem {

    public static final String DINH_DANH_DICH_VU_TAI_THU_VIEN_PHAN_MEM = "dinhDanhDichVuTaiThuVienPhanMem";

    /**
     * Khoi tao tai thu vien
     *
     * @param context     the context
     * @param tenfile     Ten file can tai ve
     * @param makhachhang Ma khach hang yeu cau tai thu vien
     * @param object      Doi tuong nhan ket qua giao dich mang
     */
    public static void ketNoiTaiThuVien(Context context, String tenfile, long makhachhang, NhanKetQuaXuLyGiaoDichMang object) {
        //init ket noi
        String noiDungLienLac = "";
        noiDungLienLac += "&nn=" + CongCuNgonNgu.layNgonNguThietBi();//ngon ngu
        // tenfile is used both in the request and in the storage path below, with no null or empty
        // check.
        noiDungLienLac += "&tf=" + tenfile;//Ten file can tai
        noiDungLienLac += "&tch=" + UngDungDALDANO.mUngDungDALDANO.mThietBi.layTenCPU();//ma chip
        // The save path is the relative DALDANO library folder, then the platform separator, then
        // the file name; folder "X" and file "a.so" give "X/a.so" where the separator is "/".
        final String duongDanLuuTru = BoNhoVatLy.layDuongDanTuongDoiThuMucLuuTruThuVienDALDANO() + File.separator + tenfile;

        KetNoi ketNoi = new KetNoi(noiDungLienLac, makhachhang, duongDanLuuTru, tenfile, "", 3000001);

        //init dialog
        MauHopThoaiMotTacVu hopthoai = new MauHopThoaiMotTacVu(context, UngDungDALDANO.mUngDungDALDANO.getString(R.string.tai_du_lieu));
        // Neither the back key nor a touch outside dismisses the dialog while the library
        // downloads.
        hopthoai.setCancelable(false);
        hopthoai.setCanceledOnTouchOutside(false);

        //init dieu khien giao dich mang
        DieuKhienThongBaoGiaoDichMang dieuKhienThongBao = new DieuKhienThongBaoGiaoDichMang(hopthoai);

        //tao giao dich
        GiaoDichMang giaoDich = new GiaoDichMang(DINH_DANH_DICH_VU_TAI_THU_VIEN_PHAN_MEM, ketNoi, object, dieuKhienThongBao);
        giaoDich.mDinhDanh = DINH_DANH_DICH_VU_TAI_THU_VIEN_PHAN_MEM;
        UngDungDALDANO.mUngDungDALDANO.mXuLyGiaoDichMang.themGiaoDichMang(giaoDich);
    }
}
