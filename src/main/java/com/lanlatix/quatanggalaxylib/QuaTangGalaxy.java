/*
 * Application object that sets static configuration for shared libraries at startup and exposes a
 * few app-wide singletons. onCreate first sets the app code and the current version, then calls
 * super.onCreate(). After that it configures Localytics, network timeouts, session caching, fonts,
 * Facebook, background tasks, notifications and locale, loads the JSON native libraries, sets up
 * Glide and the badge, and creates and then opens the search database. It then moves values stored
 * under a fixed list of plain keys in mBoNhoRiengNguoiDung to keys ending in "E", encoded by
 * encodeForStorage. It clears cached data when the version saved in mBoNhoRiengPhanMem is missing
 * or compares as positive against the current one. getTracker lazily builds one Google Analytics
 * tracker per TrackerId.
 */
package com.lanlatix.quatanggalaxylib;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.SQLException;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.CongCuPhanTichJsonQuaTangGalaxy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.localytics.android.Localytics;
import com.daldano.android.congcu.badger.BadgerTools;
import com.daldano.android.congcu.bonho.BoNhoRieng;
import com.daldano.android.congcu.font.CongCuPhongChu;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.congcu.market.CongCuCho;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.congcu.phienban.PhienBanPhanMem;
import com.daldano.android.congcu.tacvunen.CauHinhXuLyTacVuNen;
import com.daldano.android.congcu.tacvunen.TacVuNenKiemTraPhienBanMoi;
import com.daldano.android.congcu.tacvunen.TacVuNenLayCauHinhVaTrangThaiTaiKhoan;
import com.daldano.android.congcu.thongtri.CongCuThongTri;
import com.daldano.android.congcu.thongtri.tacvunen.TacVuNenDangKyGoogleCloudMessaging;
import com.daldano.android.congcu.thongtri.tacvunen.TacVuNenDangKyPhanMemMay;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.daldano.android.khung.thongtintaikhoan.CongCuPhanTichJsonHeThong;
import com.lanlatix.quatanggalaxylib.addons.gears2.QuaTangGalaxyConsumer;
import com.lanlatix.quatanggalaxylib.addons.gears2.QuaTangGalaxyProvider;
import com.lanlatix.quatanggalaxylib.thongtri.XuLyNotification;
import com.lanlatix.quatanggalaxylib.utils.DialogUtils;
import com.lanlatix.quatanggalaxylib.utils.dictionarysuggestion.DictionaryDatabase;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import unnamed.BadgeHelper;
import unnamed.CachedResponseStore;
import unnamed.DatabaseHelper;
import unnamed.SessionConfig;

public class QuaTangGalaxy extends UngDungDALDANO {

    public static int counter = 0;

    /**
     * These static references are assigned in onCreate, and dictionarySuggestion and database stay
     * null until then.
     */
    public static DictionaryDatabase dictionarySuggestion;
    public static DatabaseHelper database;
    public static BadgeHelper badgeHelper = null;

    /**
     * Applies the language returned by CongCuNgonNgu.layNgonNguThietBi to the application's
     * resources, and an empty result leaves the current locale untouched. For a returned "vi", the
     * configuration locale becomes new Locale("vi"). It reads resources through the static
     * UngDungDALDANO.mUngDungDALDANO rather than through a passed context.
     */
    public static void changeLocale2() {
        String sNgonNgu = CongCuNgonNgu.layNgonNguThietBi();
        String sThongBao = "changeLocale():NgonNgu: " + sNgonNgu;
        if (sNgonNgu.length() > 0) {
            Resources res = UngDungDALDANO.mUngDungDALDANO.getResources();
            // Change locale settings in the app.
            Configuration conf = res.getConfiguration();
            conf.locale = new Locale(sNgonNgu);
            // Passing null display metrics makes Resources keep its current metrics, so only the
            // configuration changes.
            res.updateConfiguration(conf, null);
        }
    }

    public static enum TrackerId {
        APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER,
    }

    /**
     * Cache of trackers keyed by TrackerId. It is only touched inside the synchronized getTracker,
     * which keeps the lookup and the insertion atomic.
     */
    HashMap<TrackerId, Tracker> trackers = new HashMap<TrackerId, Tracker>();

    /**
     * Returns the cached tracker for trackerId and creates it on the first request. Creation
     * builds the tracker from the AppResources.xml.tracker configuration, sets the analytics
     * logger to verbose and enables the tracker. Later calls with the same id therefore return
     * that same instance.
     */
    public final synchronized Tracker getTracker(TrackerId trackerId) {
        if (!trackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
            Tracker t = analytics.newTracker(AppResources.xml.tracker);
            t.setEnabled(true);
            trackers.put(trackerId, t);

        }
        return trackers.get(trackerId);
    }

    @Override
    public void onCreate() {
        // Mã Ứng Dụng
        this.mMaUngDung = "QUATANGGALAXY_ANDROID";

        // Phiên bản phần mềm:
        PhienBanPhanMem.PHIEN_BAN_HIEN_TAI = "2.0.20160804";

        // The app code and version above are assigned before the superclass setup runs, so they
        // already hold these values for all of it.
        super.onCreate();

        QuaTangGalaxy.dictionarySuggestion = new DictionaryDatabase(this);

        startThongTinDiaLyService();

        /*
         * Localytics Init
         */
        Localytics.integrate(this);

        // Runs after Localytics.integrate and leaves push enabled.
        Localytics.setPushDisabled(false);

        // Thiết lập kiểu sử dụng máy chủ
        CauHinhPhanMem.KIEU_SU_DUNG_MAY_CHU = 12;
        // All four timeouts are 15000 ms, i.e. 15 seconds, for both the plain and the _TAI_FILE
        // variants.
        TienIchGiaoDichMang.CONNECTION_TIME_OUT = 15000;
        TienIchGiaoDichMang.READ_TIME_OUT = 15000;
        TienIchGiaoDichMang.CONNECTION_TIME_OUT_TAI_FILE = 15000;
        TienIchGiaoDichMang.READ_TIME_OUT_TAI_FILE = 15000;

        SessionConfig.sessionTimeout = 14400000L; // 4 hr
        // Writes SessionConfig's key and value into the shared CachedResponseStore through its
        // builder, committed by apply().
        CachedResponseStore.getInstance().builder().set(SessionConfig.sessionKey, SessionConfig.sessionValue)
                .apply();

        /* KẾT THÚC cấu hình session cho cached server response */

        // Global font
        CauHinhPhanMem.TEN_FONT_MAC_DINH = "SamsungSharpSansMedium.ttf";
        // Runs after TEN_FONT_MAC_DINH is assigned on the line above, so layFont() is called with
        // that name already set. Its result is passed to overrideFont for the "SERIF" family.
        CongCuPhongChu.overrideFont(getApplicationContext(), "SERIF", CauHinhPhanMem.layFont());

        /*
         * BẮT ĐẦU facebook
         */
        // Khởi tạo facebook sdk
        FacebookSdk.sdkInitialize(this);
        /*
         * KẾT THÚC facebook
         */

        // Cấu hình xử lý tác vụ nền
        CauHinhXuLyTacVuNen.SO_TIEN_TRINH_TOI_DA_DUOC_XU_LY_DONG_THOI = 3;
        // Đăng ký các tác vụ nền
        this.themTacVuNen(new TacVuNenKiemTraPhienBanMoi());
        // These four tasks are registered only after SO_TIEN_TRINH_TOI_DA_DUOC_XU_LY_DONG_THOI has
        // been set to 3.
        this.themTacVuNen(new TacVuNenDangKyPhanMemMay());
        this.themTacVuNen(new TacVuNenDangKyGoogleCloudMessaging());
        this.themTacVuNen(new TacVuNenLayCauHinhVaTrangThaiTaiKhoan());

        // THIẾT LẬP THÔNG TRI
        CongCuThongTri.XU_LY_THONG_TRI_DEFAULT_CLASS_NAME = XuLyNotification.class
                .getName();
        CauHinhPhanMem.THOI_GIAN_CHO_HIEN_THI_THONG_TRI_NHAC_SU_DUNG_PHAN_MEM_TINH_THEO_GIAY = -1L;
        DialogUtils.defaultCount = 5;
        // --> Nhắc người dùng đánh giá
        CauHinhPhanMem.SO_LAN_TOI_DA_SU_DUNG_PHAN_MEM_DE_YEU_CAU_NGUOI_DUNG_DANH_GIA_TREN_GOOGLEPLAY = -1;
        /*
        lay thong tin man hinh
         */
        mThietBi.layThongTinManHinh();

        // Khoi tao Bo Nho Rieng Nguoi Dung
        mBoNhoRiengNguoiDung = new BoNhoRieng(getApplicationContext(),
                UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeLayThongTinDacTrungKhachHang());

        changeLocale2();

        /* Nạp thư viện phân tích json */
        CongCuPhanTichJsonHeThong.loadThuVien();
        // Both JSON libraries are loaded before nativeDatKieuSuDungMayChu is called. That call
        // receives the value 12 assigned to KIEU_SU_DUNG_MAY_CHU earlier in this method.
        CongCuPhanTichJsonQuaTangGalaxy.loadThuVien();
        CongCuPhanTichJsonQuaTangGalaxy
                .nativeDatKieuSuDungMayChu(CauHinhPhanMem.KIEU_SU_DUNG_MAY_CHU);

        CauHinhPhanMem.KIEU_THOAT_PHAN_MEM = CauHinhPhanMem.THOAT_PHAN_MEM_KHONG_HOI;
        CongCuCho.MA_CHO = 1;
        // 20*1024 evaluates to 20480.
        CauHinhPhanMem.KICH_THUOC_TOI_DA_FILE_ANH_UPLOAD = 20*1024;

        //--------------- IMAGE LOADER -----------------

        Glide.get(this).setMemoryCategory(MemoryCategory.HIGH);


        //---------------- BADGE HELPER ---
        badgeHelper = new BadgeHelper(getApplicationContext());
        // load() runs before getBadgeCount(), so the number passed to BadgerTools comes from the
        // loaded state.
        badgeHelper.load();
        BadgerTools.setBadgeNumber(badgeHelper.getBadgeCount());

        //- tao db tims kiem
        database = new DatabaseHelper(this);

        // createDatabase must succeed before openDatabase is tried. An IOException is turned into
        // an Error, which escapes onCreate and stops the application from starting.
        try {
            database.createDatabase();

        } catch (IOException mIOException) {
            mIOException.printStackTrace();
            throw new Error("Unable to create database");
        }

        try {
            // android.database.SQLException is unchecked, and here it is printed and rethrown
            // unchanged, so a failed open also aborts onCreate.
            database.openDatabase();
        } catch (SQLException mSQLException) {
            mSQLException.printStackTrace();
            throw mSQLException;
        }

        /*
        --- bat dau ma hoa du lieu bo nho rieng ---
         */
        String sDuLieuCu = "";

        // For each listed plain key, a non-blank value is stored under the same key plus "E" in
        // its encodeForStorage form, and then the plain key is deleted. A value that is empty or
        // only whitespace is skipped, so once a key has been moved it is skipped on every later
        // launch. Example: "rmsA" holding "abc" ends up as "rmsAE" holding
        // encodeForStorage("abc"), and "rmsA" is removed.
        if (mBoNhoRiengNguoiDung != null) {
            // ---------------- rmsA -------------------
            sDuLieuCu = mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng(
                    "rmsA", "");
            if (sDuLieuCu.trim().length() > 0) {
                mBoNhoRiengNguoiDung
                        .luuDuLieuBoNhoRieng(
                                "rmsAE",
                                encodeForStorage(sDuLieuCu));
                mBoNhoRiengNguoiDung.xoaDuLieuBoNhoRieng("rmsA");
            }
            // ---------------- rmsA1 -------------------
            sDuLieuCu = mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng(
                    "rmsA1", "");
            if (sDuLieuCu.trim().length() > 0) {
                mBoNhoRiengNguoiDung
                        .luuDuLieuBoNhoRieng(
                                "rmsA1E",
                                encodeForStorage(sDuLieuCu));
                mBoNhoRiengNguoiDung.xoaDuLieuBoNhoRieng("rmsA1");
            }
            // ---------------- rmsA2 -------------------
            sDuLieuCu = mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng(
                    "rmsA2", "");
            if (sDuLieuCu.trim().length() > 0) {
                mBoNhoRiengNguoiDung
                        .luuDuLieuBoNhoRieng(
                                "rmsA2E",
                                encodeForStorage(sDuLieuCu));
                mBoNhoRiengNguoiDung.xoaDuLieuBoNhoRieng("rmsA2");
            }
            // ---------------- rmsA3 ---------------------
            sDuLieuCu = mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng(
                    "rmsA3", "");
            if (sDuLieuCu.trim().length() > 0) {
                mBoNhoRiengNguoiDung
                        .luuDuLieuBoNhoRieng(
                                "rmsA3E",
                                encodeForStorage(sDuLieuCu));
                mBoNhoRiengNguoiDung.xoaDuLieuBoNhoRieng("rmsA3");
            }
            // ---------------- rmsA5 ---------------------
            sDuLieuCu = mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng(
                    "rmsA5", "");
            if (sDuLieuCu.trim().length() > 0) {
                mBoNhoRiengNguoiDung
                        .luuDuLieuBoNhoRieng(
                                "rmsA5E",
                                encodeForStorage(sDuLieuCu));
                mBoNhoRiengNguoiDung.xoaDuLieuBoNhoRieng("rmsA5");
            }
            // ---------------- rmsA6 ---------------------
            sDuLieuCu = mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng(
                    "rmsA6", "");
            if (sDuLieuCu.trim().length() > 0) {
                mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng(
                        "rmsA6E",
                        encodeForStorage(sDuLieuCu));
                mBoNhoRiengNguoiDung.xoaDuLieuBoNhoRieng("rmsA6");
            }





            // ---------------- rmsA10 ---------------------
            sDuLieuCu = mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng(
                    "rmsA10", "");
            if (sDuLieuCu.trim().length() > 0) {
                mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng(
                        "rmsA10E",
                        encodeForStorage(sDuLieuCu));
                mBoNhoRiengNguoiDung.xoaDuLieuBoNhoRieng("rmsA10");
            }


            // ---------------- rmsA11 ---------------------
            sDuLieuCu = mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng(
                    "rmsA11", "");
            if (sDuLieuCu.trim().length() > 0) {
                mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng(
                        "rmsA11E",
                        encodeForStorage(sDuLieuCu));
                mBoNhoRiengNguoiDung.xoaDuLieuBoNhoRieng("rmsA11");
            }

            // ---------------- rms19 ---------------------
            sDuLieuCu = mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng(
                    "rms19", "");
            if (sDuLieuCu.trim().length() > 0) {
                mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng(
                        "rms19E",
                        encodeForStorage(sDuLieuCu));
                mBoNhoRiengNguoiDung.xoaDuLieuBoNhoRieng("rms19");
            }

            // ---------------- rms20 ---------------------
            sDuLieuCu = mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng(
                    "rms20", "");
            if (sDuLieuCu.trim().length() > 0) {
                mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng(
                        "rms20E",
                        encodeForStorage(sDuLieuCu));
                mBoNhoRiengNguoiDung.xoaDuLieuBoNhoRieng("rms20");
            }

        }

        // The version saved under keyRMSLuuPhienBanCached is compared with PHIEN_BAN_HIEN_TAI to
        // decide whether DialogUtils.clearCache() runs.
        String sTen = "keyRMSLuuPhienBanCached";
        String sSoCanhBaoCu = mBoNhoRiengPhanMem.layDuLieuBoNhoRieng(sTen, "");
        int nKetQuaSoSanh = 0;
        String s2 = "";

        // A missing saved version is treated as a first run: the cache is cleared and the current
        // version is saved. With a saved version, clearing and re-saving happen only when
        // soSanh(saved, current) is positive. A zero or negative result leaves both the cache and
        // the saved value alone.
        if (sSoCanhBaoCu.length() > 0) { // kiem tra so canh bao cu co ton tai
            nKetQuaSoSanh = PhienBanPhanMem.mDefaultComparator.soSanh(
                    sSoCanhBaoCu, PhienBanPhanMem.PHIEN_BAN_HIEN_TAI);
            s2 = "xoaDuLieuCacheTheoPhienBan: nKetQuaSoSanh: "
                    + nKetQuaSoSanh;
            if (nKetQuaSoSanh > 0) { // xoa
                DialogUtils.clearCache();
                // xoa xong , cap nhat phien ban cached cho lan sau su
                // dung
                // khong phai xoa nua
                mBoNhoRiengPhanMem
                        .luuDuLieuBoNhoRieng(
                                "keyRMSLuuPhienBanCached",
                                PhienBanPhanMem.PHIEN_BAN_HIEN_TAI);
            }
        } else { // neu khong ton tai (tuc dau tien chay)
            DialogUtils.clearCache();
            // cap nhat phien ban cached cho lan sau su dung khong phai
            // xoa nua
            mBoNhoRiengPhanMem
                    .luuDuLieuBoNhoRieng(
                            "keyRMSLuuPhienBanCached",
                            PhienBanPhanMem.PHIEN_BAN_HIEN_TAI);
        }

        s2 = "onCreate: chu ky phan mem: " + layChuKyPhanMem();
    } // onCreate

    // ma hoa du lieu bo nho rieng
    private static String encodeForStorage(String msg) {
        String s = "";
        try {
            String msgEncoded = mUngDungDALDANO.mThuVienNenHeThong
                    .daldanoNativeChuyenMaBase64(mUngDungDALDANO.mThuVienNenHeThong
                            .daldanoNativeMaHoaCeasar(msg
                                    .getBytes(CongCuNgonNgu.UTF8ENCODING)));

            s = msgEncoded;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Public and null by default; nothing in this class assigns them.
     */
    public QuaTangGalaxyConsumer consumer = null;
    public QuaTangGalaxyProvider providerHandler = null;


    public final JSONObject getJsonInfo() {
        return jsonInfo;
    }

    public final void setJsonInfo(JSONObject jsonInfo) {
        this.jsonInfo = jsonInfo;
    }

    /**
     * Null until setJsonInfo is called. The getter and setter neither copy the object nor
     * synchronize access.
     */
    private JSONObject jsonInfo;
}
