package com.daldano.android.khung.dichvu;

import android.content.Context;

import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.congcu.phienban.PhienBanPhanMem;
import com.daldano.android.khung.UngDungDALDANO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Dịch vụ kiểm tra phiên bản mới
 */
public class DichVuKiemTraPhienBanMoi extends TemplateDichVuBuilder {
    /**
     * TAG LOG
     */
    protected static final String LOG_TAG = "DichVuKiemTraPhienBanMoi";
    /**
     * ĐỊNH DANH DỊCH VỤ KIỂM TRA PHIÊN BẢN MỚI
     */
    public static final String DINH_DANH_DICH_VU_KIEM_TRA_PHIEN_BAN_MOI = "dinhDanhDichVuKiemTraPhienBanMoi";

    /**
     * These are the keys read from the server reply in nativePhanTichJson; "pb" and "kieu" are
     * read from each entry of "lstpbcapnhat".
     */
    private static final String JSON_KEY_STRING_PHIEN_BAN = "pb";
    private static final String JSON_KEY_INT_KIEU = "kieu";
    private static final String JSON_KEY_STRING_PHIEN_BAN_MOI = "pbmoi";
    private static final String JSON_KEY_STRING_PHIEN_NHO_NHAT = "pbnhonhat";
    private static final String JSON_KEY_ARRAY_DANH_SACH_PHIEN_BAN_CAP_NHAT = "lstpbcapnhat";

    /**
     * CONSTRUCTOR
     * @param context Context
     * @param nhanKetQuaXuLyGiaoDichMang Listener trả lại kết quả
     */
    public DichVuKiemTraPhienBanMoi(Context context, NhanKetQuaXuLyGiaoDichMang nhanKetQuaXuLyGiaoDichMang) {
        super(context, nhanKetQuaXuLyGiaoDichMang);
    }

    /**
     * CONSTRUCT KHÔNG TRẢ KẾT QUẢ
     * @param pContext Context
     */
    public DichVuKiemTraPhienBanMoi(Context pContext) {
        super(pContext);
    }

    /**
     * KHỞI TẠO DỮ LIỆU
     *
     */
    @Override
    protected void khoiTaoDuLieu() {
        super.khoiTaoDuLieu();

        //Tên hãng sản xuất
        addParam("hsx", UngDungDALDANO.mUngDungDALDANO.mThietBi.layTenNhaSanXuat());

        // A null first IMEI is sent as an empty string, so "imei1" is always present.
        String maImei1 = UngDungDALDANO.mUngDungDALDANO.mThietBi.layIMEI1();
        if(maImei1 ==null){
            maImei1 = "";
        }

        addParam("imei1", maImei1);
    }

    /**
     * KHỞI TẠO ĐỊNH DANH VÀ KIỂU KẾT NỐI CHO DỊCH VỤ
     */
    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        mDinhDanh = DINH_DANH_DICH_VU_KIEM_TRA_PHIEN_BAN_MOI;
        mKieuLienLac = 3000004;
    }

    /**
     * Phân tích JSON kết quả và lưu thông tin phiên bản nhận từ server
     *
     * @param noiDungKetQua
     * @param doDaiNoiDung
     * @param kieuLienLac
     * @return luôn trả về 0
     */
    public static int nativePhanTichJson(String noiDungKetQua, int doDaiNoiDung, String kieuLienLac) {
        // Null or empty content, or a length of zero or below, stores nothing.
        if(noiDungKetQua ==null || noiDungKetQua.length() <=0 || doDaiNoiDung<=0) {
            return 0;
        }

        try {
            JSONObject jsonObjecChinh = new JSONObject(noiDungKetQua);

            // A missing "pbmoi" or "pbnhonhat" is stored as an empty string, replacing any earlier
            // saved value.
            String phienBanMoi = jsonObjecChinh.has(JSON_KEY_STRING_PHIEN_BAN_MOI)?jsonObjecChinh.getString(JSON_KEY_STRING_PHIEN_BAN_MOI):"";
            PhienBanPhanMem.luuPhienBanNhanTuServer(phienBanMoi);

            String phienBanNhoNhatBatBuocPhaiCapNhat = jsonObjecChinh.has(JSON_KEY_STRING_PHIEN_NHO_NHAT)?jsonObjecChinh.getString(JSON_KEY_STRING_PHIEN_NHO_NHAT):"";
            PhienBanPhanMem.luuPhienBanNhoNhatBatBuocCapNhat(phienBanNhoNhatBatBuocPhaiCapNhat);

            // The update list is stored only when the key exists; otherwise the saved list is left
            // as it was.
            if(jsonObjecChinh.has(JSON_KEY_ARRAY_DANH_SACH_PHIEN_BAN_CAP_NHAT)){
                JSONArray arrayDanhSachPhienBanCapNhat = jsonObjecChinh.getJSONArray(JSON_KEY_ARRAY_DANH_SACH_PHIEN_BAN_CAP_NHAT);

                String ketQuaDanhSachPhienBanCapNhat = "";
                if(arrayDanhSachPhienBanCapNhat !=null){
                    int soLuongPhienBan = arrayDanhSachPhienBanCapNhat.length();

                    for(int viTriDangXem=0; viTriDangXem<soLuongPhienBan; viTriDangXem++){
                        // A bad entry is skipped and later ones are still added. Entries are
                        // joined as "version::type" with ";;" between them, so
                        // [{"pb":"1.2","kieu":1},{"pb":"1.3","kieu":2}] gives "1.2::1;;1.3::2".
                        try {
                            JSONObject jsonObjectDangXem =  arrayDanhSachPhienBanCapNhat.getJSONObject(viTriDangXem);

                            String phienBanDangXem = jsonObjectDangXem.getString(JSON_KEY_STRING_PHIEN_BAN);
                            int kieu = jsonObjectDangXem.getInt(JSON_KEY_INT_KIEU);

                            // The separator is added only once something has been written, so
                            // a failed leading entry leaves no ";;" at the start.
                            if(ketQuaDanhSachPhienBanCapNhat.length()>0){
                                ketQuaDanhSachPhienBanCapNhat += ";;";
                            }
                            ketQuaDanhSachPhienBanCapNhat += phienBanDangXem + "::" + kieu;
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

                PhienBanPhanMem.luuDanhSachPhienBanCapNhat(ketQuaDanhSachPhienBanCapNhat);
            }
        } catch (Exception ex) {
            // If parsing fails partway, values saved before the failure stay stored; the method
            // returns 0 either way.
            ex.printStackTrace();
        }
        return 0;
    }

}
