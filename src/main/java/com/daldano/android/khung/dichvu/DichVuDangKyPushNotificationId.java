/*
 * Registers the device's push notification ID with the server as a request of type 1000014. The
 * builder sets the identifier and type, then appends the device language under key 6 and the
 * application code under key 5. It then calls themThamSoPushId, which adds the registration ID
 * under key 7 only when one is present. The static method sends the same three fields but takes
 * the ID from its caller and queues the transaction with a non-cancelable loading dialog.
 */
package com.daldano.android.khung.dichvu;

import android.content.Context;

import com.daldano.android.congcu.giaodien.DieuKhienThongBaoGiaoDichMang;
import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiTacVuLoading;
import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiThongBao;
import com.daldano.android.congcu.mang.giaodichmang.GiaoDichMang;
import com.daldano.android.congcu.mang.giaodichmang.KetNoi;
import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.congcu.thongtri.CongCuThongTri;
import com.daldano.android.khung.UngDungDALDANO;

public class DichVuDangKyPushNotificationId extends TemplateDichVuBuilder{

    /**
     * ĐỊNH DANH DỊCH VỤ
     */
    public static final String DINH_DANH_DICH_VU_DANG_KY_PUSH_NOTIFICATION_ID = "dinhDanhDichVuDangKyPushNotificationId";


    public DichVuDangKyPushNotificationId(Context context, NhanKetQuaXuLyGiaoDichMang nhanKetQuaXuLyGiaoDichMang) {
        super(context, nhanKetQuaXuLyGiaoDichMang);
    }

    public DichVuDangKyPushNotificationId(Context context) {
        super(context);
    }

    @Override
    protected void khoiTaoDinhDanhVaKieuKetNoi() {
        mDinhDanh = DINH_DANH_DICH_VU_DANG_KY_PUSH_NOTIFICATION_ID;
        mKieuLienLac = 1000014;
    }

    @Override
    protected void khoiTaoDuLieu() {
        super.khoiTaoDuLieu();

        // Appended unencoded to mNoiDungLienLac after the base initialisation.
        mNoiDungLienLac += "&6=" + UngDungDALDANO.mUngDungDALDANO.mThietBi.layNgonNguThietBi();
        mNoiDungLienLac += "&5=" + UngDungDALDANO.mUngDungDALDANO.mMaUngDung;

        themThamSoPushId();
    }


    /**
     * A subclass may override this to change how the push ID field is written. An empty ID from
     * CongCuThongTri leaves key 7 out, and the value must be non-null, since length() is called on
     * it.
     */
    protected void themThamSoPushId(){
        String maDangKyPushNotification = CongCuThongTri.layRegistrationID();

        if (maDangKyPushNotification.length() >0){
            mNoiDungLienLac += "&7=" + maDangKyPushNotification;
        }
    }

    /**
     * Unlike themThamSoPushId, this method appends maXacNhan even when it is empty, which gives a
     * bare "&7=".
     */
    @Deprecated
    public static void ketNoiDangKyPushNotificationId(Context context, String maXacNhan, NhanKetQuaXuLyGiaoDichMang nhanKetQuaXuLyGiaoDichMang, MauHopThoaiThongBao.IXuLySuKienHopThoaiThongBaoListener xuLyHopThoaiThongBaoListener) {
        String noiDungLienLac = "";

        noiDungLienLac += "&6=" + UngDungDALDANO.mUngDungDALDANO.mThietBi.layNgonNguThietBi();
        noiDungLienLac += "&5=" + UngDungDALDANO.mUngDungDALDANO.mMaUngDung;
        noiDungLienLac += "&7=" + maXacNhan;

        KetNoi ketNoi = new KetNoi(noiDungLienLac, 1000014);
        // A dialog is always created here, not only on request.
        MauHopThoaiTacVuLoading baseLoadingDialog = MauHopThoaiTacVuLoading.taoHopThoaiGiaoDichMang(context, -1, null, null);
        DieuKhienThongBaoGiaoDichMang dieuKhienGiaoDichMang = new DieuKhienThongBaoGiaoDichMang(baseLoadingDialog);

        baseLoadingDialog.setCancelable(false);

        GiaoDichMang giaoDichMang = new GiaoDichMang(DINH_DANH_DICH_VU_DANG_KY_PUSH_NOTIFICATION_ID, ketNoi, nhanKetQuaXuLyGiaoDichMang, dieuKhienGiaoDichMang);
        UngDungDALDANO.mUngDungDALDANO.mXuLyGiaoDichMang.themGiaoDichMang(giaoDichMang);
    }

}
