/*
 * Shows an AlertDialog with one row per carrier code in the given list. A tap passes the code at
 * that row's index to the listener, and the dialog then closes; Cancel closes it without a call.
 * The listener is read when a row is tapped, so it can be set before or after show.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lanlatix.quatanggalaxylib.R;

import java.util.ArrayList;

/** The carrier picker of a phone-card event: one row per carrier code; a tap chooses it and closes. */
public class HopThoaiChonNhaMang {

    /** Told the carrier code chosen. */
    public interface LangNgheChonNhaMang {
        void onChonNhaMang(String maNhaMangDuocChon);
    }

    private final Context mContext;
    private final ArrayList<String> mDanhSachNhaMang;
    /**
     * When no listener has been set, a tap only closes the dialog.
     */
    private LangNgheChonNhaMang mLangNghe;

    public HopThoaiChonNhaMang(Context context, ArrayList<String> danhSachNhaMang) {
        mContext = context;
        mDanhSachNhaMang = danhSachNhaMang;
    }

    public void datLangNgheChonNhaMang(LangNgheChonNhaMang langNghe) {
        mLangNghe = langNghe;
    }

    public void show() {
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.chon_nha_mang)
                .setItems(mDanhSachNhaMang.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mLangNghe != null) {
                            // which is the tapped row's index, and the rows follow the list order,
                            // so it picks the matching code.
                            mLangNghe.onChonNhaMang(mDanhSachNhaMang.get(which));
                        }
                    }
                })
                .setNegativeButton(R.string.nut_huy, null)
                .show();
    }
}
