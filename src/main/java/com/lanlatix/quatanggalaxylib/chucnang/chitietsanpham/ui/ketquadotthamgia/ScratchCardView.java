package com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ui.ketquadotthamgia;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemKetQuaDotThamGia;
import com.lanlatix.quatanggalaxylib.R;

/**
 * One draw result as a scratch card: the round's name and, under a grey cover that a touch
 * scratches off, whether the customer won. A won phone card (interaction kind "card") then offers
 * a button that picks it.
 */
public class ScratchCardView extends FrameLayout {

    /** Told the card picked: its page, its prize code and its round id. */
    public interface TheCaoSelectListener {
        void onSelectTheCao(int viTriThe, String maDot, String maKetQua);
    }

    private final Button mButtonLayThe;
    private TheCaoSelectListener mListener;

    public ScratchCardView(Context context, final ItemKetQuaDotThamGia ketQua) {
        super(context);
        LinearLayout noiDung = new LinearLayout(context);
        noiDung.setOrientation(LinearLayout.VERTICAL);
        noiDung.setGravity(Gravity.CENTER);
        noiDung.setBackgroundColor(Color.WHITE);
        TextView tenDot = new TextView(context);
        tenDot.setText(ketQua.mTenDotRutTham);
        TextView ketQuaText = new TextView(context);
        boolean trung = ketQua.mTrangThaiTrungThuong == ItemKetQuaDotThamGia.TRANG_THAI_DA_TRUNG_THUONG();
        ketQuaText.setText(trung ? R.string.textTrungThuong : R.string.textKhongTrungThuong);
        ketQuaText.setTextColor(trung ? Color.RED : Color.DKGRAY);
        mButtonLayThe = new Button(context);
        mButtonLayThe.setText(R.string.textNutLayTheCao);
        mButtonLayThe.setVisibility(View.GONE);
        mButtonLayThe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSelectTheCao(0, ketQua.mMaGiai, ketQua.mDotRutThamID);
                }
            }
        });
        noiDung.addView(tenDot);
        noiDung.addView(ketQuaText);
        noiDung.addView(mButtonLayThe);
        addView(noiDung, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        final View lopPhu = new View(context);
        lopPhu.setBackgroundColor(Color.GRAY);
        lopPhu.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                removeView(lopPhu);
                if (ketQua.mTrangThaiTrungThuong == ItemKetQuaDotThamGia.TRANG_THAI_DA_TRUNG_THUONG()
                        && ketQua.mKieuTuongTac == ItemKetQuaDotThamGia.KIEU_TUONG_TAC_THE_CAO()) {
                    mButtonLayThe.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
        addView(lopPhu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTheCaoSelectListener(TheCaoSelectListener listener) {
        mListener = listener;
    }
}
