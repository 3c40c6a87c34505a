/*
 * Groups the fixed analytics names into nested enums, where each value holds one string that its
 * accessor returns unchanged. Several enums expose that string under more than one accessor name.
 * LikeState and Status carry the same two strings, so callers can use whichever type and accessor
 * they already hold.
 */
package unnamed;

/** The names B's screens tag in analytics (Localytics): screens, events, their values and the profile attributes. */
public final class LocalyticsEvents {

    /**
     * Private so the holder is never instantiated; only its nested enums are used.
     */
    private LocalyticsEvents() {
    }

    public enum Screen {
        FORM_GIAO_DIEN_CHINH("GiaoDienChinh");

        private final String mTen;

        Screen(String ten) {
            mTen = ten;
        }

        public String getValue() {
            return mTen;
        }
    }

    /**
     * getName and layTenManHinh both return the same screen name.
     */
    public enum ScreenName {
        FORM_DANH_SACH_COMMENT("DanhSachComment"), FORM_DICH_VU_CHAM_SOC("DichVuChamSocThongMinh");

        private final String mTen;

        ScreenName(String ten) {
            mTen = ten;
        }

        public String getName() {
            return mTen;
        }

        public String layTenManHinh() {
            return mTen;
        }
    }

    public enum FormType {
        FORM_HO_TRO_TU_XA("DichVuHoTroTuXa"), FORM_TONG_DAI_HO_TRO_24_7("DichVuTongDaiHoTro247");

        private final String mTen;

        FormType(String ten) {
            mTen = ten;
        }

        public String layTen() {
            return mTen;
        }
    }

    /**
     * All three accessors return the same tag, e.g. LIKE_SU_KIEN gives "LikeSuKien" from each of
     * them.
     */
    public enum EventType {
        CHIA_SE_SU_KIEN("ChiaSeSuKien"), COMMENT_SU_KIEN("CommentSuKien"), DANH_GIA_SU_KIEN("DanhGiaSuKien"),
        KICH_HOAT_CODE_SU_KIEN("KichHoatCodeSuKien"), KIEM_TRA_THONG_TIN_BAO_HANH("KiemTraThongTinBaoHanh"),
        LIKE_SU_KIEN("LikeSuKien");

        private final String mTen;

        EventType(String ten) {
            mTen = ten;
        }

        public String getName() {
            return mTen;
        }

        public String getValue() {
            return mTen;
        }

        public String layTen() {
            return mTen;
        }
    }

    public enum Event {
        DANH_DAU_SU_KIEN("DanhDauSuKien"), LAY_CODE_SU_KIEN("LayCodeSuKien");

        private final String mTen;

        Event(String ten) {
            mTen = ten;
        }

        public String value() {
            return mTen;
        }
    }

    /**
     * The two strings a toggle is reported with: BAT gives "Bat" and TAT gives "Tat".
     */
    public enum OnOff {
        BAT("Bat"), TAT("Tat");

        private final String mGiaTri;

        OnOff(String giaTri) {
            mGiaTri = giaTri;
        }

        public String value() {
            return mGiaTri;
        }
    }

    public enum LikeState {
        LIKE("Like"), UNLIKE("Unlike");

        private final String mGiaTri;

        LikeState(String giaTri) {
            mGiaTri = giaTri;
        }

        public String layGiaTri() {
            return mGiaTri;
        }
    }

    /**
     * Same strings as LikeState, read through getValue instead of layGiaTri.
     */
    public enum Status {
        LIKE("Like"), UNLIKE("Unlike");

        private final String mGiaTri;

        Status(String giaTri) {
            mGiaTri = giaTri;
        }

        public String getValue() {
            return mGiaTri;
        }
    }

    public enum LocalyticsGender {
        KHONG_BIET("KhongBiet"), NAM("Nam"), NU("Nu");

        private final String mGiaTri;

        LocalyticsGender(String giaTri) {
            mGiaTri = giaTri;
        }

        public String layGiaTri() {
            return mGiaTri;
        }
    }

    /**
     * Profile attribute keys, each returning its key string, e.g. PROFILE_CMTND gives "CMTND".
     */
    public enum LocalyticsProfileKey {
        PROFILE_SO_DIEN_THOAI("SoDienThoai"), PROFILE_GIOI_TINH("GioiTinh"), PROFILE_NGAY_SINH("NgaySinh"),
        PROFILE_TINH_THANH_PHO("TinhThanhPho"), PROFILE_QUAN_HUYEN("QuanHuyen"), PROFILE_CMTND("CMTND");

        private final String mGiaTri;

        LocalyticsProfileKey(String giaTri) {
            mGiaTri = giaTri;
        }

        public String layGiaTri() {
            return mGiaTri;
        }
    }
}
