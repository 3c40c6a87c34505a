package com.lanlatix.quatanggalaxylib.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import com.daldano.android.congcu.mang.giaodichmang.KetNoi;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.giaodien.GiaoDienGoc;
import com.daldano.android.khung.giaodien.ViewTemplate;

import unnamed.CachedResponseStore;
import unnamed.SessionConfig;

/**
 * Shared helpers of the app's screens and its notification handler.
 */
public class DialogUtils {

    /** How many times a reminder is shown at most; set by the Application at start. */
    public static int defaultCount;

    /** Drops every cached server response, so the next lists come from the server. */
    public static void clearCache() {
        CachedResponseStore.getInstance().clear();
    }

    /** The URL with its %XX escapes decoded (UTF-8); the input unchanged when it is not decodable. */
    public static String decodeUrl(String url) {
        try {
            return URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return url;
        }
    }

    /**
     * The address of a picture the server names: a full link as it is, a path under the server's
     * address (the daldano.server.url setting, as KetNoi's).
     */
    public static String getImageUrl(String duongDan) {
        if (duongDan == null || duongDan.startsWith("http://") || duongDan.startsWith("https://")) {
            return duongDan;
        }
        return KetNoi.layDiaChiMayChu() + (duongDan.startsWith("/") ? "" : "/") + duongDan;
    }

    /**
     * A commenter's name as the lists show it: a name as it is, an e-mail address with its account
     * part hidden but for at most its last three letters after the first three ("*****abc@example.com"),
     * as the comment form shows the quoted writer's address.
     */
    public static String displayName(String ten) {
        if (ten == null || ten.indexOf('@') < 0) {
            return ten;
        }
        String taiKhoan = ten.substring(0, ten.indexOf('@'));
        String conLai = taiKhoan.length() > 3 ? taiKhoan.substring(3) : "";
        if (conLai.length() > 3) {
            conLai = conLai.substring(conLai.length() - 3);
        }
        return "*****" + conLai + ten.substring(ten.indexOf('@'));
    }

    /**
     * On each new screen: once the session has run out (its marker gone from the response cache),
     * every cached list goes together and a new session starts.
     */
    public static void xuLyKhiTaoGiaoDien() {
        if (CachedResponseStore.getInstance().getCachedResponse(SessionConfig.sessionKey, null) == null) {
            clearCache();
            CachedResponseStore.getInstance().putCachedResponse(SessionConfig.sessionKey, SessionConfig.sessionValue);
        }
    }

    /** On a restart (a new language): the cached lists, in the old language, go. */
    public static void xuLyKhiKhoiDongLai() {
        clearCache();
    }

    /** Whether the TV registration ad is still pending: the customer has not yet answered it (its stored flag). */
    public static boolean hasQuangCao() {
        return UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.layDuLieuInt("rmsKeyCauHinhHienThiQuangCaoTIVI", -1) == -1;
    }

    /**
     * What logging out leaves on the device: the secured session and the account's stored values
     * (the keys the framework's account screen clears) are dropped, and so are the cached lists,
     * which were the account's.
     */
    public static void xuLyDangXuat() {
        UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeXoaDuLieuBaoMat();
        for (String khoa : new String[] {"rmsA10E", "rmsA14", "rmsA1E", "rmsA15", "rmsA12", "rmsA4", "rmsA8",
                "rmsA7", "rmsA9", "rmsA5E", "rmsAE", "rmsA3E", "rmsA2E", "rmsA17", "rmsA13", "rmsA6E", "rmsA16",
                "rmsA11E"}) {
            UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.xoaDuLieuBoNhoRieng(khoa);
        }
        clearCache();
    }

    /**
     * Called as a result is about to be shown. The network layer has already closed its progress
     * dialog when a result is handled, so no dialog of the task is left to show or close here.
     */
    public static void hienThiDangXuLy() {
    }

    /** See hienThiDangXuLy: the task's progress dialog is closed before its result is handled. */
    public static void dongTatCaHopThoai() {
    }

    /**
     * The ids of the messages the screens show and act on when they close (suKienDongThongBaoKhac).
     * Closing a plain message is the framework's own id; the others lie clear of the framework's.
     */
    public enum DialogAction {
        ACTION_DONG_THONG_BAO(GiaoDienGoc.ACTION_ID_DONG_THONG_BAO),
        /** A detail that could not be read: closing the message closes the screen (ViewTemplate's id). */
        ACTION_LOI_JSON(ViewTemplate.FRAGMENT_ACTION_ID_DONG),
        /** The framework's "update now". */
        ACTION_UPDATE_PHIEN_BAN(GiaoDienGoc.ACTION_ID_CAP_NHAT_NGAY_PHAN_MEM),
        ACTION_CAP_NHAT_THONG_TIN_TAI_KHOAN(7020),
        ACTION_CAP_NHAT_THONG_TIN_TAI_KHOAN_DAC_BIET(7021),
        ACTION_CAI_DAT_CAU_HINH_GPS(7001),
        ACTION_HUY_CAI_DAT_GPS(7002),
        ACTION_CHAP_NHAN_MUA(7003),
        ACTION_DONG_Y_LUU_THONG_TIN(7004),
        ACTION_GUI_LAI_CODE_LOI(7005),
        ACTION_KHONG_GUI_LAI_CODE_LOI(7006),
        ACTION_QUA_SO_LAN_GUI_CODE_LOI(7007),
        ACTION_GUI_LAI_FILE_ANH(7008),
        ACTION_KHONG_GUI_LAI_FILE(7009),
        ACTION_GUI_XAC_THUC_THANH_CONG(7010),
        ACTION_XAC_THUC_MA_UU_DAI_THANH_CONG(7011),
        ACTION_XAC_THUC_TIVI_THANH_CONG(7012),
        ACTION_HUY_COMMENT(7013),
        ACTION_VAO_DANG_NHAP(7014),
        ACTION_XOA_ANH(7015),
        ACTION_QUEN_MAT_KHAU(7016),
        ACTION_DANG_KY_TAI_KHOAN_SMS(7017),
        ACTION_DANG_KY_SERIAL_TV_KHONG_CAN_XAC_THUC(7018),
        ACTION_DANG_KY_SERIAL_TV_CAN_XAC_THUC(7019),
        ACTION_KHOI_DONG_LAI_PHAN_MEM(7022);

        private final int mValue;

        DialogAction(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
}
