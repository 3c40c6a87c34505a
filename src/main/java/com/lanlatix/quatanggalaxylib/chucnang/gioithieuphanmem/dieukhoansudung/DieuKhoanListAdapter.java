/*
 * Lists the five kinds of terms document, using the string ids in TEN_DIEU_KHOAN. A row's position
 * is both its item and its id, so the click handler gets the document kind directly.
 */
package com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.dieukhoansudung;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.lanlatix.quatanggalaxylib.R;

/**
 * The terms list: one row per kind of document (0 the app's terms, 1 the account terms, 2 the
 * privacy policy, 3 Facebook's terms, 4 Facebook's privacy policy); an item is its kind code.
 */
public class DieuKhoanListAdapter extends BaseAdapter {

    /**
     * Order matters: index n is document kind n, so reordering this array changes which document a
     * row opens.
     */
    private static final int[] TEN_DIEU_KHOAN = {R.string.titleDieuKhoanPhanMem, R.string.titleDieuKhoanSamsungAccount,
            R.string.titleChinhSachBaoMat, R.string.titleDieuKhoanFacebook, R.string.titleChinhSachBaoMatFacebook};

    private final Context mContext;

    public DieuKhoanListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return TEN_DIEU_KHOAN.length;
    }

    @Override
    public Object getItem(int position) {
        // The kind code is the row position, so getItem(2) gives 2, the privacy policy.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused. Only new rows get the font, because recycled ones already have
        // it.
        TextView dong = (TextView) convertView;
        if (dong == null) {
            dong = (TextView) View.inflate(mContext, android.R.layout.simple_list_item_1, null);
            dong.setTypeface(CauHinhPhanMem.layFont());
        }
        // Only the text changes per position, so a recycled row always shows the current title.
        dong.setText(TEN_DIEU_KHOAN[position]);
        return dong;
    }
}
