package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.thongtintaikhoan.ThongTinTaiKhoan;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.R;

/**
 * The popup that tells the customer how many points an action earned (a share, a comment), with
 * one button that closes it; and the digit pictures the points notice after a login shows.
 */
public class ScoreImageMapper {

    private final Context mContext;
    private PopupCloseListener mListener;
    private AlertDialog mHopThoai;

    public ScoreImageMapper(Context context) {
        mContext = context;
    }

    public void setOnCloseListener(PopupCloseListener listener) {
        mListener = listener;
    }

    /** The account's points as the last request for points went out. */
    private static int sDiemTruocKhiTang = 0;

    /** Called as a request for points goes out: what its answer adds is told against these points. */
    public static void ghiNhoDiemTruocKhiTang() {
        sDiemTruocKhiTang = diemTaiKhoan();
    }

    private static int diemTaiKhoan() {
        return UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuInt(ThongTinTaiKhoan.RMS_DIEM, 0);
    }

    /**
     * Shows the points the server added: the account's points that the caller stored from the
     * server's answer, less those it had when the request went out.
     *
     * @param kieuTangDiem what earned them (1 a shared like, 2 a shared event)
     * @param maHanhDong the caller's code of the action (2 a like, 3 a share), not shown
     */
    public void hienThiDiem(int kieuTangDiem, int maHanhDong) {
        String diem = (diemTaiKhoan() - sDiemTruocKhiTang) + " " + mContext.getString(AppResources.StringIds.tenDonVi);
        mHopThoai = new AlertDialog.Builder(mContext)
                .setTitle(AppResources.StringIds.titleThongBao)
                .setMessage(mContext.getString(R.string.textDuocCongDiem, diem))
                .setPositiveButton(AppResources.StringIds.textNutDong, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (mListener != null) {
                            mListener.onClose();
                        }
                    }
                })
                .show();
    }

    /** The picture of one digit (0-9) of a points count, as the points notice lays them out. */
    public static int getDrawableForScore(int chuSo) {
        return HINH_CHU_SO[chuSo];
    }

    private static final int[] HINH_CHU_SO = {R.drawable.so_diem_0, R.drawable.so_diem_1, R.drawable.so_diem_2,
            R.drawable.so_diem_3, R.drawable.so_diem_4, R.drawable.so_diem_5, R.drawable.so_diem_6,
            R.drawable.so_diem_7, R.drawable.so_diem_8, R.drawable.so_diem_9};

    /** Closes the popup, if it is open, as its button does. */
    public void tiepTuc() {
        if (mHopThoai != null && mHopThoai.isShowing()) {
            mHopThoai.dismiss();
        }
    }
}
