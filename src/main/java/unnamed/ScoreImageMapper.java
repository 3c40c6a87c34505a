package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lanlatix.quatanggalaxylib.AppResources;

/**
 * The popup that tells the customer how many points an action earned (a share, a comment), with
 * one button that closes it.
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
                .setMessage(mContext.getString(AppResources.StringIds.textThongBaoTangDiem, diem))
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

    /** Closes the popup, if it is open, as its button does. */
    public void tiepTuc() {
        if (mHopThoai != null && mHopThoai.isShowing()) {
            mHopThoai.dismiss();
        }
    }
}
