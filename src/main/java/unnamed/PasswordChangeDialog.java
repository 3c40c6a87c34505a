/*
 * Builds three password fields and a button in code. Pressing the button checks the new password
 * and its repeat, then sends the old and new passwords through DichVuDoiMatKhau, with the screen
 * from datGiaoDien as its result receiver. That screen must pass results to xuLyKetQuaGiaoDichMang
 * and message-button actions to xuLySuKienHopThoai. datGiaoDien must be called before any message
 * or request, since both go through mGiaoDien.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.R;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.dichvu.DichVuDoiMatKhau;
import com.daldano.android.khung.giaodien.GiaoDienGoc;
import com.daldano.android.khung.giaodien.ViewTemplate;
import com.daldano.android.khung.thongtintaikhoan.ThongTinTaiKhoan;

import java.io.UnsupportedEncodingException;

/**
 * Changes the signed-in customer's password from the account form: the current password and the
 * new one twice, checked as the framework's password screen checks them, then sent to the server.
 * The screen that opened it hands it the result and the closing of its messages.
 */
public class PasswordChangeDialog extends Dialog {

    /**
     * Sent with each message and given back to xuLySuKienHopThoai, which tells the success message
     * apart from the others by this id.
     */
    private static final int ACTION_DOI_MAT_KHAU_THANH_CONG = 1000005;
    private static final int ACTION_DONG_THONG_BAO = 2;

    private final EditText mMatKhauCu;
    private final EditText mMatKhauMoi;
    private final EditText mNhapLaiMatKhauMoi;
    private ViewTemplate mGiaoDien;

    public PasswordChangeDialog(Context context) {
        super(context);
        setTitle(R.string.doi_mat_khau);
        LinearLayout noiDung = new LinearLayout(context);
        noiDung.setOrientation(LinearLayout.VERTICAL);
        // The order of these calls sets the on-screen order: current password, new password, then
        // the repeat of the new one.
        mMatKhauCu = oMatKhau(noiDung);
        mMatKhauMoi = oMatKhau(noiDung);
        mNhapLaiMatKhauMoi = oMatKhau(noiDung);
        Button doi = new Button(context);
        doi.setText(R.string.doi_mat_khau);
        doi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                suKienDoiMatKhau();
            }
        });
        noiDung.addView(doi);
        setContentView(noiDung);
    }

    private EditText oMatKhau(LinearLayout noiDung) {
        EditText o = new EditText(getContext());
        o.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        noiDung.addView(o);
        return o;
    }

    /** The screen whose messages and network results this dialog uses. */
    public void datGiaoDien(ViewTemplate giaoDien) {
        mGiaoDien = giaoDien;
    }

    private void suKienDoiMatKhau() {
        String matKhauMoi = mMatKhauMoi.getText().toString();
        // The validity rule is checked first, so an invalid new password gets that message even
        // when the repeat also differs.
        if (!ThongTinTaiKhoan.kiemTraMatKhauHopLe(matKhauMoi)) {
            thongBao(UngDungDALDANO.mUngDungDALDANO.getString(R.string.mat_khau_qua_ngan), ACTION_DONG_THONG_BAO);
        } else if (!matKhauMoi.equals(mNhapLaiMatKhauMoi.getText().toString())) {
            thongBao(UngDungDALDANO.mUngDungDALDANO.getString(R.string.mat_khau_khong_khop), ACTION_DONG_THONG_BAO);
        } else {
            // The current password is sent as typed, with no check here.
            new DichVuDoiMatKhau(getContext(), mGiaoDien).setMatKhauCu(mMatKhauCu.getText().toString())
                    .setMatKhauMoi(matKhauMoi).ketNoiServer();
        }
    }

    /** Takes the result of the password change; false for any other result. */
    public boolean xuLyKetQuaGiaoDichMang(String dinhDanh, String ketQua) {
        // Results under any other tag are left for the caller to handle.
        if (!DichVuDoiMatKhau.DINH_DANH_DICH_VU_DOI_MAT_KHAU.equals(dinhDanh)) {
            return false;
        }
        String maKetQua = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", ketQua);
        String thongDiep = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", ketQua);
        // The D= message is base64 text decoded to UTF-8; when it is absent or empty, a local
        // invalid-password text is shown instead. If building the string fails, the undecoded text
        // is kept.
        if (thongDiep != null && thongDiep.length() > 0) {
            try {
                thongDiep = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(thongDiep),
                        CongCuNgonNgu.UTF8ENCODING);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            thongDiep = UngDungDALDANO.mUngDungDALDANO.getString(R.string.mat_khau_khong_hop_le);
        }
        // Success holds when the C= code is a non-empty substring of "C=001". For example, "001"
        // succeeds, while "002" or a missing code does not.
        boolean thanhCong = maKetQua != null && maKetQua.length() > 0 && "C=001".indexOf(maKetQua) != -1;
        thongBao(thongDiep, thanhCong ? ACTION_DOI_MAT_KHAU_THANH_CONG : ACTION_DONG_THONG_BAO);
        return true;
    }

    /** Closes this dialog once the customer has read that the password changed. */
    public void xuLySuKienHopThoai(int actionId) {
        if (actionId == ACTION_DOI_MAT_KHAU_THANH_CONG) {
            dismiss();
        }
    }

    /**
     * Casts the screen's activity to GiaoDienGoc to show a one-button message whose button returns
     * actionId.
     */
    private void thongBao(String thongDiep, int actionId) {
        ((GiaoDienGoc) mGiaoDien.getActivity()).hienThiThongBaoMotNutBam(UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao),
                thongDiep, actionId, UngDungDALDANO.mUngDungDALDANO.getString(R.string.dong));
    }
}
