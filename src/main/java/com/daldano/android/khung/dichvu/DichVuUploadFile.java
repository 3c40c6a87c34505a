package com.daldano.android.khung.dichvu;

import android.content.Context;

import com.daldano.android.congcu.bonho.FileTools;
import com.daldano.android.congcu.mang.giaodichmang.KetNoi;
import com.daldano.android.congcu.mang.giaodichmang.KieuFile;
import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.khung.UngDungDALDANO;

import java.io.File;
import java.util.ArrayList;

/**
 * Dich vu upload file, bao gom upload anh dai dien cua khach hang, anh dai dien
 * comment...
 */
public class DichVuUploadFile extends TemplateDichVuBuilder {

    public static final String DINH_DANH_DICH_VU_UPLOAD_FILE = "dinhDanhDichVuUploadFile";

    /**
     * Thuoc dinh danh cua anh dai dien
     */
    public static final int THUOC_TINH_ANH_DAI_DIEN = 1;

    /**
     * Thuoc dinh danh cua anh comment
     */
    public static final int THUOC_TINH_ANH_COMMENT = 2;

    /**
     * Dinh danh cho doi tuong khach hang
     */
    public static final int DOI_TUONG_KHACH_HANG = 1;

    /**
     * Dinh danh cho doi tuong comment
     */
    public static final int DOI_TUONG_COMMENT = 2;

    public DichVuUploadFile(Context context, NhanKetQuaXuLyGiaoDichMang nhanKetQuaXuLyGiaoDichMang) {
        super(context, nhanKetQuaXuLyGiaoDichMang);
    }

    public DichVuUploadFile(Context context) {
        super(context);
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        mDinhDanh = DINH_DANH_DICH_VU_UPLOAD_FILE;
        mKieuLienLac = 7000003;
    }

    //<editor-fold desc="Cac tham so lien lac">

    public DichVuUploadFile datDoiTuongThaoTac(int doituong, String idDoiTuong) {
        // "&dt=" is always added, but "&tt=" only when doituong is 1 or 2. Because the DOI_TUONG
        // and THUOC_TINH values match, a customer gives tt=1, and a comment gives tt=2 plus
        // "&id=". Any other value leaves out "&tt=", and themFileCanUpload then throws.
        mNoiDungLienLac += "&dt=" + doituong;

        switch (doituong) {
            case THUOC_TINH_ANH_DAI_DIEN:
                mNoiDungLienLac += "&tt=" + THUOC_TINH_ANH_DAI_DIEN;
                break;
            case THUOC_TINH_ANH_COMMENT:
                mNoiDungLienLac += "&tt=" + THUOC_TINH_ANH_COMMENT;
                //Dinh danh cua doi tuong comnent
                mNoiDungLienLac += "&id=" + idDoiTuong;
                break;
        }

        return this;
    }

    //</editor-fold>

    //<editor-fold desc="Cac ham dieu khien">

    /**
     * Kiem tra tham so bat buoc phai them trong qua trinh them file can upload.
     * 1. So doi tuong(dt) 2. Kieu thuoc tinh (tt)
     *
     * @return Boolean
     */
    private boolean kiemTraThamSoBatBuocUuTien() {
        // This is a plain substring search over the whole payload, so either key appearing
        // anywhere satisfies it.
        if (mNoiDungLienLac.indexOf("&dt=") == -1 || mNoiDungLienLac.indexOf("&tt=") == -1) {
            return false;
        }
        return true;
    }

    /**
     * Them file can upload
     *
     * @param file the file
     *
     * @return this
     */
    public DichVuUploadFile themFileCanUpload(File file, KieuFile kieufile) {
        // A null or missing file is skipped silently. This happens before the parameter check, so
        // no exception is raised for it.
        if (file == null || !file.exists()) {
            return this;
        }

        if (!kiemTraThamSoBatBuocUuTien()) {
            throw new IllegalArgumentException("themFileCanUpload(): Phai su dung ham datDoiTuongThaoTac() truoc.");
        }

        // The identifier and type are reset before each connection, because mKieuLienLac goes into
        // the new KetNoi.
        khoiTaoDinhDanhVaKieuKetNoi();

        String duoiMoRong = "";
        byte[] data = null;

        duoiMoRong = FileTools.layDuoiMoRongCuaFile(file.getAbsolutePath());
        // Images are compressed by kieufile.nenFile; other kinds are read raw from storage.
        if (kieufile == KieuFile.FILE_ANH) {
            // nen file anh
            data = kieufile.nenFile(file.getAbsolutePath());
        } else {
            data = FileTools.readFileFromSDCard(file.getAbsolutePath());
        }

        // If no bytes were produced, the file is skipped and no connection is added.
        if (data != null) {
            // The MD5 covers the bytes actually sent, which for images are the compressed data
            // rather than the file on disk.
            String md5 = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeBamMD5DuLieu(data);

            // A per-file copy leaves mNoiDungLienLac unchanged, so "&dd", "&md5" and "&kf" do not
            // pile up across files.
            String noiDungLienLac = mNoiDungLienLac + "&dd=" + duoiMoRong;

            noiDungLienLac += "&md5=" + md5;
            noiDungLienLac += "&kf=" + kieufile.mValue;

            //Them ket noi moi
            KetNoi ketNoi = new KetNoi(noiDungLienLac, file.getAbsolutePath(), kieufile, mKieuLienLac);
            // The prepared bytes are kept on the connection together with the path.
            ketNoi.mCachedDuLieuKetNoi = data;
            mDanhSachKetNoi.add(ketNoi);
        }

        return this;
    }

    public DichVuUploadFile themFileCanUpload(String path, KieuFile kieufile) {
        if (path == null) {
            return this;
        }

        themFileCanUpload(new File(path), kieufile);

        return this;
    }

    public DichVuUploadFile themNhieuFileCanUpload(File[] files, KieuFile kieufile) {
        if (files == null) {
            return this;
        }

        // The list versions replace any connections added earlier, while the single-file version
        // appends. A null argument leaves the list untouched.
        mDanhSachKetNoi.clear();

        for (File file : files) {
            themFileCanUpload(file, kieufile);
        }

        return this;
    }

    public DichVuUploadFile themNhieuFileCanUpload(String[] paths, KieuFile kieufile) {
        if (paths == null) {
            return this;
        }

        mDanhSachKetNoi.clear();

        for (String path : paths) {
            // Null entries are skipped by the path overload.
            themFileCanUpload(path, kieufile);
        }

        return this;
    }

    public DichVuUploadFile themNhieuFileCanUpload(ArrayList<File> files, KieuFile kieufile) {
        if (files == null) {
            return this;
        }

        mDanhSachKetNoi.clear();

        for (File file : files) {
            themFileCanUpload(file, kieufile);
        }

        return this;
    }

    //</editor-fold>

}
