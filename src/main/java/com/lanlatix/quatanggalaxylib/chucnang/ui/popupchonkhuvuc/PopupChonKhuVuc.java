package com.lanlatix.quatanggalaxylib.chucnang.ui.popupchonkhuvuc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh.GiaoDienChinh;

import unnamed.Region;

/**
 * The main screen's region picker: the regions of AdapterKhuVuc in a popup under the tapped view;
 * a choice closes it (the rows themselves ask the main screen for that region's offers; "other
 * regions" is asked for here).
 */
public class PopupChonKhuVuc extends PopupWindow implements AdapterKhuVuc.OnKhuVucChosenListener {

    private final Context mContext;

    public PopupChonKhuVuc(Context context) {
        super(context);
        mContext = context;
        RecyclerView danhSach = new RecyclerView(context);
        danhSach.setLayoutManager(new LinearLayoutManager(context));
        danhSach.setAdapter(new AdapterKhuVuc(this));
        setContentView(danhSach);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void hienThi(View anchor) {
        showAsDropDown(anchor);
    }

    @Override
    public void onKhuVucChosen(Region khuVuc) {
        dismiss();
        if (khuVuc == Region.KHU_VUC_KHAC && mContext instanceof GiaoDienChinh) {
            ((GiaoDienChinh) mContext).chonXemDanhSachSuKienTheoKhuVuc(khuVuc);
        }
    }
}
