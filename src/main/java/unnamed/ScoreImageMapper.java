package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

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

    /**
     * Shows the points earned.
     *
     * @param kieuTangDiem what earned them (1 a shared like, 2 a shared event)
     * @param soDiem how many
     */
    public void hienThiDiem(int kieuTangDiem, int soDiem) {
        String diem = soDiem + " " + mContext.getString(AppResources.StringIds.tenDonVi);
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
