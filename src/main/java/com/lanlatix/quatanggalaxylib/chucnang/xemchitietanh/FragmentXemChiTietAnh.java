/*
 * Shows a list of image URLs in a pager and tracks the index of the page in view. The list and
 * start index arrive in the arguments bundle, put there by the hosting activity or restored from
 * saved state in onCreate. yeuCauHienThiChiTietAnh reads them into fields and binds the adapter.
 * onCreateView must run first, because it finds the pager and creates the adapter that
 * khoiTaoDuLieu requires. onSaveInstanceState writes the current index back under the same keys,
 * so recreation resumes on the last page viewed.
 */
package com.lanlatix.quatanggalaxylib.chucnang.xemchitietanh;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldano.android.khung.giaodien.ViewTemplate;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.QuaTangGalaxy;

import java.util.ArrayList;

/**
 * Fragment xem chi tiet anh
 */
public class FragmentXemChiTietAnh extends ViewTemplate {

    private static final String TAG = "FragmentXemChiTietAnh";

    private Context mContext;

    //bien view
    private ViewPager viewpagerHienThi = null;
    //bien adapter
    private AdapterViewPagerHienThiChiTietAnh adapter = null;

    private ArrayList<String> dsDuongDanAnh = null;
    private int nViTriLinkAnh = 0;

    private TextView mTextViewSoLuongAnh = null;

    /**
     * An empty bundle here means getArguments is never null for callers that add to it with
     * putAll.
     */
    public FragmentXemChiTietAnh() {
        setArguments(new Bundle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved values go into the arguments, not the fields; they take effect only when
        // yeuCauHienThiChiTietAnh is next called.
        if(savedInstanceState != null && getArguments() != null) {

            if(savedInstanceState.containsKey("keyTruyenDanhSachLinkAnhChiTiet")){
                getArguments().putStringArrayList("keyTruyenDanhSachLinkAnhChiTiet", savedInstanceState.getStringArrayList("keyTruyenDanhSachLinkAnhChiTiet"));
            }

            if(savedInstanceState.containsKey("keyTruyenViTriLinkAnhChiTiet")){
                getArguments().putInt("keyTruyenViTriLinkAnhChiTiet", savedInstanceState.getInt("keyTruyenViTriLinkAnhChiTiet", -1));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before khoiTaoGiaoDien so that the adapter receives the activity as its
        // context.
        mContext = getActivity();

        View view = inflater.inflate(AppResources.LayoutIds.fragmentXemChiTietAnh, container, false);

        khoiTaoGiaoDien(view);
        return view;
    }

    private void khoiTaoGiaoDien(View view) {

        khoiTaoViewPagerChiTietAnh(view);


    }

    public void yeuCauHienThiChiTietAnh() {

        if(getArguments() != null) {

            dsDuongDanAnh = getArguments().getStringArrayList("keyTruyenDanhSachLinkAnhChiTiet");
            nViTriLinkAnh = getArguments().getInt("keyTruyenViTriLinkAnhChiTiet", -1);
        }

        khoiTaoDuLieu();
    }

    private void khoiTaoDuLieu() {

        // Does nothing when the list is null or empty, or before onCreateView has created the
        // adapter. For a list of 5 and an index of 2, the pager opens on the third image.
        if(dsDuongDanAnh != null && dsDuongDanAnh.size() > 0 && adapter != null) {

            adapter.setDuLieuViewPage(dsDuongDanAnh);

            if(viewpagerHienThi != null) {
                viewpagerHienThi.setAdapter(adapter);
            }

            viewpagerHienThi.setCurrentItem(nViTriLinkAnh);

            viewpagerHienThi.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int nViTriAnh) {
                    // Kept current while the user swipes, so onSaveInstanceState stores the page
                    // in view. With 5 images and page 2 selected, the counter format receives 3
                    // and 5.
                    nViTriLinkAnh = nViTriAnh;

                    if(mTextViewSoLuongAnh != null) {
                        mTextViewSoLuongAnh.setText(String.format(QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.StringIds.pageCounterFormat), (nViTriLinkAnh + 1), dsDuongDanAnh.size()));
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }


    private void khoiTaoViewPagerChiTietAnh(View view) {
        
        viewpagerHienThi = (CustomViewPagerChiTietAnh) view.findViewById(AppResources.ViewIds.viewPagerHienThi);

        // The adapter outlives view recreation and is reused when onCreateView runs again.
        if(adapter == null){
            adapter = new AdapterViewPagerHienThiChiTietAnh(mContext);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        // The fields are saved into the bundle when there is one, otherwise refreshed from the
        // arguments.
        if(bundle != null){

            if(dsDuongDanAnh != null){
                bundle.putStringArrayList("keyTruyenDanhSachLinkAnhChiTiet", dsDuongDanAnh);
            }

            // The index is written even when no list has been set.
            bundle.putInt("keyTruyenViTriLinkAnhChiTiet", nViTriLinkAnh);
        }

        else if(getArguments() != null) {

            dsDuongDanAnh = getArguments().getStringArrayList("keyTruyenDanhSachLinkAnhChiTiet");
            nViTriLinkAnh = getArguments().getInt("keyTruyenViTriLinkAnhChiTiet", -1);
        }
    }
}
