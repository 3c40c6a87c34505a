/*
 * Lets the customer pick a photo and sends it to the server as the customer's picture. onCreate
 * starts the system picker. onActivityResult writes the chosen image to a JPEG in the cache and
 * starts the upload. xuLyKetQuaGiaoDichMang reads the server's reply and ends the screen. The
 * result is set to RESULT_CANCELED at the start and changes to RESULT_OK only on an accepted
 * reply.
 */
package com.lanlatix.quatanggalaxylib.chucnang.quanlytaikhoan.thongtintaikhoan.chonanhdaidien;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.daldano.android.congcu.mang.giaodichmang.KieuFile;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.khung.dichvu.DichVuUploadFile;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Changes the customer's picture (screen 851): the customer picks a photo, it is sent to the server
 * as the account's picture (JPEG), and the screen ends with RESULT_OK once the server has it, so
 * the account form shows the new picture; otherwise with RESULT_CANCELED.
 */
public class ChucNangChonAnhDaiDien extends ChucNangTemplate {

    /**
     * Lets onActivityResult tell the picker's reply apart from other results that pass through the
     * template.
     */
    private static final int REQUEST_CODE_CHON_ANH = 8510;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so every early finish reports a cancel.
        setResult(RESULT_CANCELED);
        // Only on first creation; after a recreation the picker's reply still arrives, so opening
        // it again would show a second picker.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE_CHON_ANH);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_CHON_ANH) {
            return;
        }
        // A cancelled pick or an empty reply ends the screen with RESULT_CANCELED.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        // The same cache file is written on every pick, so an earlier picture is overwritten.
        File anh = new File(getCacheDir(), "anhdaidien.jpg");
        try (InputStream vao = getContentResolver().openInputStream(data.getData());
             OutputStream ra = new FileOutputStream(anh)) {
            // decodeStream gives null for data that is not an image; compress then throws, the
            // catch below handles it, and the screen ends cancelled.
            Bitmap hinh = BitmapFactory.decodeStream(vao);
            hinh.compress(Bitmap.CompressFormat.JPEG, 90, ra);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        // The screen stays open during the upload; the server's reply comes back through
        // xuLyKetQuaGiaoDichMang.
        new DichVuUploadFile(this, this).datDoiTuongThaoTac(DichVuUploadFile.DOI_TUONG_KHACH_HANG, "")
                .themFileCanUpload(anh, KieuFile.FILE_ANH).ketNoiServer();
    }

    @Override
    public void xuLyKetQuaGiaoDichMang(String dinhDanh, String[] ketQua) {
        if (DichVuUploadFile.DINH_DANH_DICH_VU_UPLOAD_FILE.equalsIgnoreCase(dinhDanh)) {
            // The code is read only from the first reply line; an empty reply leaves it null and
            // so not accepted.
            String ma = ketQua.length > 0 ? TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", ketQua[0]) : null;
            if (ma != null && ma.length() > 0 && "C=001".indexOf(ma) != -1) {
                setResult(RESULT_OK);
            }
            // Any upload reply ends the screen, so a failed upload leaves RESULT_CANCELED in
            // place.
            finish();
        } else {
            super.xuLyKetQuaGiaoDichMang(dinhDanh, ketQua);
        }
    }
}
