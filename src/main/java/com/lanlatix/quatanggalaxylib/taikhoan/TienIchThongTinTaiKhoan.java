package com.lanlatix.quatanggalaxylib.taikhoan;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.daldano.android.congcu.CongCuMaHoaGiaiMa;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.thongtintaikhoan.ThongTinTaiKhoan;
import com.lanlatix.quatanggalaxylib.utils.AvatarResourceHelper;
import com.lanlatix.quatanggalaxylib.utils.DialogUtils;
import com.lanlatix.quatanggalaxylib.utils.ImageTransforms;

import java.util.ArrayList;

/**
 * The signed-in customer's account as the screens show it, from the values login stored (rmsA*):
 * avatar, name, and whether the fields an offer requires are filled.
 */
public final class TienIchThongTinTaiKhoan {

    private TienIchThongTinTaiKhoan() {
    }

    private static boolean daDangNhap() {
        return UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeKiemTraTrangThaiDangNhap() == 1;
    }

    private static String layGiaTri(String key) {
        String giaTri = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng(key, "");
        if (giaTri.length() > 0 && key.endsWith("E")) {
            giaTri = CongCuMaHoaGiaiMa.giaiMaCeasarDuLieu(giaTri);
        }
        return giaTri == null ? "" : giaTri.trim();
    }

    /** The customer's avatar (a link, or the number of a bundled one); the default avatar when signed out. */
    public static void hienThiAnhDaiDien(Context context, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        String anh = daDangNhap() ? layGiaTri("rmsA15") : "";
        if (anh.startsWith("http") || anh.startsWith("/")) {
            Glide.with(UngDungDALDANO.mUngDungDALDANO.getApplicationContext())
                    .load(DialogUtils.getImageUrl(anh))
                    .transform(new BitmapTransformation[]{new ImageTransforms.AvatarTransformation(context)})
                    .into(imageView);
            return;
        }
        int so = 0;
        try {
            so = Integer.parseInt(anh);
        } catch (NumberFormatException e) {
            so = 0;
        }
        imageView.setImageResource(AvatarResourceHelper.getAvatarResId(so));
    }

    /** The customer's full name, else the account name; nothing when signed out. */
    public static void hienThiTenTaiKhoan(TextView textView) {
        if (textView == null) {
            return;
        }
        String ten = "";
        if (daDangNhap()) {
            ten = (layGiaTri("rmsA1E") + " " + layGiaTri("rmsA2E") + " " + layGiaTri("rmsA3E")).trim().replaceAll("\\s+", " ");
            if (ten.length() == 0) {
                ten = layGiaTri("rmsAE");
            }
        }
        textView.setText(ten);
    }

    /** Whether every account field an offer requires (its JSON keys, e.g. "khsdt") holds a value. */
    public static boolean kiemTraDayDuThongTinDeXemSuKien(ArrayList<String> danhSachTruongBatBuoc) {
        if (danhSachTruongBatBuoc == null) {
            return true;
        }
        for (String truong : danhSachTruongBatBuoc) {
            String[] keys = ThongTinTaiKhoan.layKeyRMSTuongUngVoiKeyJson(truong);
            if (keys == null || keys.length == 0 || keys[0] == null || layGiaTri(keys[0]).length() == 0) {
                return false;
            }
        }
        return true;
    }

    /** Whether the signed-in customer's account is activated (verified), as the account data said. */
    public static boolean kiemTraTrangThaiDaXacThucTaiKhoanBatBuoc() {
        return daDangNhap() && "1".equals(layGiaTri("rmsA11E"));
    }
}
