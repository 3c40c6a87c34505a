/*
 * Shows a screen where the user types a verification code, sends it to the server and then shows
 * the server's decoded message in a dialog. A tap on the send button runs tienKiemTraMaXacThuc,
 * which stores the trimmed code in mMaXacThuc. Only after that does yeuCauXacThucDangKyTivi build
 * a VerifyCodeRequest from the stored code. Replies whose path matches
 * VerifyCodeRequest.MA_LENH_XAC_THUC are routed to xuLyXacThucDangKyTivi, which reads the C= and
 * D= fields of the result. Both the home menu item and the back key choose where to go from
 * mTrangThaiCoTheQuayLaiDangKy, which the host sets through setTrangThaiCoTheQuayLaiDangKy.
 */
package com.lanlatix.quatanggalaxylib.giaodien.chonhinhthucdangnhap.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiThongBao;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.thongtintaikhoan.ThongTinTaiKhoan;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.giaodien.chonhinhthucdangnhap.GiaoDienChonHinhThucDangNhapExtend;
import com.lanlatix.quatanggalaxylib.utils.DialogUtils;

import java.io.UnsupportedEncodingException;

import unnamed.VerifyCodeRequest;

public class FragmentNhapMaXacThuc  extends FragmentChonHinhThucDangNhapTemplate {

    /**
     * Holds the trimmed code saved by tienKiemTraMaXacThuc and read by yeuCauXacThucDangKyTivi, so
     * validation must run before a request is built.
     */
    private String mMaXacThuc;

    private boolean mTrangThaiCoTheQuayLaiDangKy = false; //Nếu mTrangThaiCoTheQuayLaiDangKy == false, menu sẽ trở về home thì đóng màn hình

    private EditText mEditTextNhapMaXacThuc = null;
    private Button mButtonGuiMaXacThuc = null;

    /**
     * Only the send button is handled, and the request goes out only when validation passes, so an
     * empty field shows a dialog instead of reaching the server.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == mButtonGuiMaXacThuc){
                if(tienKiemTraMaXacThuc()){
                    yeuCauXacThucDangKyTivi();
                }
            }
        }
    };

    public static FragmentNhapMaXacThuc getInstance(){
        return new FragmentNhapMaXacThuc();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onOptionsItemSelected would not receive the home item that drives the
        // navigation below.
        setHasOptionsMenu(true);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(AppResources.LayoutIds.layoutNhapMaXacThuc, container, false);
        onKhoiTaoGiaoDien(view);
        return view;
    }

    /**
     * The widget fields are filled only while they are null, so they keep the widgets from the
     * first inflated view, while the click listener is attached again on each call.
     */
    private void onKhoiTaoGiaoDien(View view){
        if(mEditTextNhapMaXacThuc == null){
            mEditTextNhapMaXacThuc = (EditText)view.findViewById(AppResources.ViewIds.viewEditTextMaXacThuc);
        }
        if(mButtonGuiMaXacThuc == null){
            mButtonGuiMaXacThuc = (Button)view.findViewById(AppResources.ViewIds.viewButtonGuiMaXacThuc);
        }
        mButtonGuiMaXacThuc.setOnClickListener(onClick);
    }

    private void onKhoiTaoDuLieu(){

    }

    public void setTrangThaiCoTheQuayLaiDangKy(boolean trangThaiQuayLaiDangKyTivi){
        mTrangThaiCoTheQuayLaiDangKy = trangThaiQuayLaiDangKyTivi;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // When true, home calls attachFragment(2), otherwise it closes the screen through
            // dongChucNang; in both cases the item is still passed to super, whose value is
            // returned.
            if(mTrangThaiCoTheQuayLaiDangKy){
                ((GiaoDienChonHinhThucDangNhapExtend) getActivity()).attachFragment(2);
            }
            else{
                ((GiaoDienChonHinhThucDangNhapExtend) getActivity()).dongChucNang();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean suKienAnNutBack() {
        // The true path returns true so the back event counts as handled; the other path closes
        // the screen and returns whatever the base class returns.
        if(mTrangThaiCoTheQuayLaiDangKy){
            ((GiaoDienChonHinhThucDangNhapExtend) getActivity()).attachFragment(2);
            return true;
        }
        else{
            ((GiaoDienChonHinhThucDangNhapExtend) getActivity()).dongChucNang();
            return super.suKienAnNutBack();
        }
    }

    private boolean tienKiemTraMaXacThuc(){
        // Whitespace is trimmed first, so "  12 " is stored as "12" and "   " has length 0, which
        // leads to the error dialog.
        String noiDungMaXacThuc = mEditTextNhapMaXacThuc.getText().toString().trim();
        if(noiDungMaXacThuc.length() > 0){
            mMaXacThuc = noiDungMaXacThuc;
            return true;
        }
        else{
            MauHopThoaiThongBao hopThoai = ((GiaoDienChonHinhThucDangNhapExtend)getActivity()).hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
                    UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textVuiLongNhapMaXacThuc),
                    DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(), UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutDong));
            // Together these calls mean the dialog closes only through its close button, not
            // through an outside touch or the back key.
            hopThoai.setCanceledOnTouchOutside(false);
            hopThoai.setCancelable(false);
            return false;
        }
    }

    @Override
    protected void onXuLyKetQuaGiaoDichMangKhac(String duongDan, String ketQua){
        // The path is compared without regard to case; any other path is left to the base class.
        if(duongDan.equalsIgnoreCase(VerifyCodeRequest.MA_LENH_XAC_THUC)){
            xuLyXacThucDangKyTivi(duongDan, ketQua);
        }
        else{
            super.onXuLyKetQuaGiaoDichMangKhac(duongDan, ketQua);
        }
    }

    //region Yêu cầu & xử lý xác thực đăng ký Tivi
    private void yeuCauXacThucDangKyTivi(){
        VerifyCodeRequest request = new VerifyCodeRequest(getActivity(), this);
        // Sends the stored code; a reply whose path matches MA_LENH_XAC_THUC is handled in
        // xuLyXacThucDangKyTivi.
        request.setMaXacThuc(mMaXacThuc).ketNoiServer();
    }

    /**
     * If C= equals "001", it saves TRANG_THAI_CO_SO_HUU_TIVI under key "rmsA21" and shows D= with
     * the ACTION_XAC_THUC_TIVI_THANH_CONG action. Any other C= value shows D= with the plain close
     * action. D= is Base64-decoded natively and then read as UTF-8.
     */
    private void xuLyXacThucDangKyTivi(String duongDan, String ketQua){
        String noiDung = null;
        String noiDungMaHoaBase64 = null;
        //1. Kiểm tra trạng thái đăng ký Tivi
        if("001".equals(TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", ketQua))){
            //2. Lấy nội dung đăng ký
            noiDungMaHoaBase64 =TienIchGiaoDichMang.timKiemKetQuaTraVe("D=",ketQua);
            // If D= is null or empty, nothing is saved or shown, even when C= is "001".
            if(noiDungMaHoaBase64 != null && noiDungMaHoaBase64.length()>0){
                try {
                    // Dialogs already open are closed first, so the result dialog is the only one
                    // left on screen.
                    DialogUtils.dongTatCaHopThoai();
                    noiDung = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(noiDungMaHoaBase64), CongCuNgonNgu.UTF8ENCODING);
                    //1.A. Lưu thông tin là có TV
                    UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuInt("rmsA21", ThongTinTaiKhoan.TRANG_THAI_CO_SO_HUU_TIVI());
                    //2.A. Hiển thị nội dung thông báo
                    MauHopThoaiThongBao hopThoai = ((GiaoDienChonHinhThucDangNhapExtend)getActivity()).hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
                            noiDung, DialogUtils.DialogAction.ACTION_XAC_THUC_TIVI_THANH_CONG.getValue(),
                            UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutDong));
                    hopThoai.setCanceledOnTouchOutside(false);



                } catch (UnsupportedEncodingException e) {
                    // An encoding failure is only logged: no flag is saved and no dialog appears.
                    e.printStackTrace();
                }
            }
        }
        else{
            //2. Lấy ra noi dung thông báo
            String noiDungChuoiMaHoa = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", ketQua);
            // Same guard as the "001" branch: with no D= text the reply produces no dialog at all.
            if(noiDungChuoiMaHoa != null && noiDungChuoiMaHoa.length()>0){
                try {
                    noiDung = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(noiDungChuoiMaHoa), CongCuNgonNgu.UTF8ENCODING);
                    //3. Hiển thị nội dung thông báo
                    MauHopThoaiThongBao hopThoai = ((GiaoDienChonHinhThucDangNhapExtend)getActivity()).hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
                            noiDung, DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(),
                            UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.textNutDong));
                    hopThoai.setCanceledOnTouchOutside(false);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    //endregion

}
