package com.android.daldano.pingthuvienphantichjsonquatanggalaxy;

import java.util.ArrayList;

public class ItemSuKien {

    /**
     * These values are strings, so compare them with equals() rather than ==.
     */
    public static class TrangThai {
        public static final String CHUA_THICH = "1";
        public static final String UA_THICH = "2";
    }

    //id sự kiện
    public String sId;

    //tên sự kiện
    public String sTen;

    //tóm tắt sự kiện
    public String sMoTaNganGon;

    //url ảnh đại diện cho sự kiện
    public String sAnhDaiDien;

    //xác định trạng thái sở hữu sự kiện
    public String sTrangThaiSoHuu;

    //số người mua chung của sự kiện
    public String sSoNguoiCungMua;

    //số điểm
    public String sDiem;

    //số tiền bị giảm khi mua sự kiện
    public String sGiaTriKhiGiam;

    //giá gốc sự kiện
    public String sGiaThiTruong;

    //tên đơn vị tiền tệ
    public String sDonViTienTe;

    //liên hệ
    public String sLienHe;

    //kiểu phần trăm tiết kiệm
    public String sPhanTramTietKiem;

    //thoi diem het han UTC
    public String sUTCThoiDiemHetHan;

    //thời điểm hết hạn
    public String sThoiDiemHetHan;

    /**
     * There is no constructor and every field is a String, so fields stay null until the native
     * parser sets them. This parameter list must match the native implementation.
     */
    public native static ArrayList<ItemSuKien> danhSachSuKienPhanTichJsonServer(String chuoiJson, int maDienThoai, String timMini, String user_id, int MoKhoa);
}
