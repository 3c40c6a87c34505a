package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lanlatix.quatanggalaxylib.R;

/**
 * The points a provider gave the customer (a push that opens the offer): how many, from whom.
 * Closing it tells the listener when it was shown to close the screen after.
 */
public class PointsDialog {

    /** Told that the dialog closed. */
    public interface OnCloseListener {
        void onClose();
    }

    private final Context mContext;
    private final int mDiem;
    private final String mTenNhaCungCap;
    private OnCloseListener mListener;

    public PointsDialog(Context context, int diem, String tenNhaCungCap) {
        mContext = context;
        mDiem = diem;
        mTenNhaCungCap = tenNhaCungCap;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        mListener = listener;
    }

    /**
     * @param dongSauKhiXem whether closing it tells the listener
     * @param tuThongBao whether the screen was opened from the notification (the text is the same)
     */
    public void showPoints(final boolean dongSauKhiXem, boolean tuThongBao) {
        String noiDung = mContext.getString(R.string.nhan_diem_tu_nha_cung_cap, mDiem, mTenNhaCungCap);
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.titleThongBao)
                .setMessage(noiDung)
                .setPositiveButton(R.string.textNutDong, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (dongSauKhiXem && mListener != null) {
                            mListener.onClose();
                        }
                    }
                })
                .show();
    }
}
