package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemChiTietSanPham;
import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemKetQuaDotThamGia;
import com.daldano.android.congcu.mang.giaodichmang.NhanKetQuaXuLyGiaoDichMang;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.lanlatix.quatanggalaxylib.R;

/**
 * The prize the customer picked from the draw results (its prize code and round): the phone card's
 * number, serial, provider and expiry, read from the event's results each time it opens. It sends
 * no request of its own, so it takes no result and no post-processing.
 */
public class MaGiaiDialog extends Dialog {

    /** Told when the prize shown has changed the results. */
    public interface Listener {
        void onDataChanged();
    }

    private final String mMaGiai;
    private final String mMaDot;
    private final TextView mTextViewNoiDung;
    private NhanKetQuaXuLyGiaoDichMang mResultHandler;
    private Listener mListener;

    public MaGiaiDialog(Context context, String suKienId, String maGiai, String maDot) {
        super(context);
        mMaGiai = maGiai;
        mMaDot = maDot;
        LinearLayout noiDung = new LinearLayout(context);
        mTextViewNoiDung = new TextView(context);
        mTextViewNoiDung.setPadding(24, 24, 24, 24);
        noiDung.addView(mTextViewNoiDung);
        setContentView(noiDung);
    }

    public void setResultHandler(NhanKetQuaXuLyGiaoDichMang resultHandler) {
        mResultHandler = resultHandler;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public void show() {
        String noiDung = getContext().getString(R.string.khong_tim_thay_giai);
        for (ItemKetQuaDotThamGia ketQua : ItemChiTietSanPham.nativeLayDanhSachKetQuaDotThamGia(CongCuNgonNgu.layNgonNguThietBi())) {
            if (ketQua.mMaGiai.equals(mMaGiai) && ketQua.mDotRutThamID.equals(mMaDot)) {
                noiDung = getContext().getString(R.string.thong_tin_the_cao, ketQua.mMaThe, ketQua.mSerialThe,
                        ketQua.mTenNhaCungCap, ketQua.mThoiDiemHetHanMaThe);
            }
        }
        mTextViewNoiDung.setText(noiDung);
        super.show();
    }

    /** Results of requests this dialog sent: none. */
    public boolean handleServerResponse(String requestTag, String ketQua) {
        return false;
    }

    public boolean handleRequestTag(String requestTag) {
        return false;
    }
}
