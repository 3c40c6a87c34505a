/*
 * Opens a screen that shows a list of image paths in a swipeable pager, starting at a given index,
 * with an action-bar title taken from an event name. onCreate reads the list, index and name from
 * the Intent and sets up the action bar. It then copies the list and index into the fragment's
 * arguments, under the same keys the fragment reads, and asks the fragment to display them.
 * Closing through the home button forces portrait and finishes after a short delay.
 */
package com.lanlatix.quatanggalaxylib.chucnang.xemchitietanh;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import com.daldano.android.khung.UngDungDALDANO;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.QuaTangGalaxy;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;

import java.util.ArrayList;

public class ChucNangXemChiTietAnh extends ChucNangTemplate {

    private static final String TAG = "GiaoDienXemAnhMoTaChiTietCuaHang";

    private FragmentXemChiTietAnh mFragmentXemChiTietAnh;

    private ArrayList<String> dsDuongDanAnh = null;
    private int nViTriLinkAnh = 0;

    //Ten su kien
    protected String mTenSuKien = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dsDuongDanAnh = getIntent().getStringArrayListExtra("keyTruyenDanhSachLinkAnhChiTiet");
        // Defaults to -1 when the Intent carries no index.
        nViTriLinkAnh = getIntent().getIntExtra("keyTruyenViTriLinkAnhChiTiet", -1);
        mTenSuKien = getIntent().getStringExtra("keyIntentStringTenSuKien");

        initActionBar();

        // mFragmentXemChiTietAnh is assigned only in onKhoiTaoGiaoDien; if it is still null here,
        // the images are never shown.
        if(mFragmentXemChiTietAnh != null){

            Bundle bundle = new Bundle();
            bundle.putStringArrayList("keyTruyenDanhSachLinkAnhChiTiet", dsDuongDanAnh);
            bundle.putInt("keyTruyenViTriLinkAnhChiTiet", nViTriLinkAnh);

            // The fragment's existing arguments bundle is filled rather than replaced.
            // FragmentXemChiTietAnh creates an empty one in its constructor, so getArguments is
            // not null here.
            mFragmentXemChiTietAnh.getArguments().putAll(bundle);

            mFragmentXemChiTietAnh.yeuCauHienThiChiTietAnh();
        }
    }


    private void initActionBar() {
        khoiTaoActionBar(AppResources.ViewIds.toolbarId);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setLogo(AppResources.DrawableResources.appLogo);

        // A null or empty event name falls back to the app name.
        if(mTenSuKien != null && mTenSuKien.length() > 0) {
            getSupportActionBar().setTitle(mTenSuKien);
        }
        else{
            getSupportActionBar().setTitle(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.appName));
        }
    }

    @Override
    protected void onKhoiTaoGiaoDien() {
        super.onKhoiTaoGiaoDien();

        setContentView(AppResources.LayoutIds.activityXemChiTietAnh);

        mFragmentXemChiTietAnh = (FragmentXemChiTietAnh) getSupportFragmentManager().findFragmentById(AppResources.ViewIds.fragmentXemChiTietAnhId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // The home event still reaches super.onOptionsItemSelected after closing starts.
                dongChucNang();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onKhoiTaoDuLieu() {
        super.onKhoiTaoDuLieu();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void dongChucNang() {
        super.dongChucNang();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The Handler is bound to the calling thread's looper, so finish runs on that thread 500
        // ms after the orientation request.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                finish();
            }
        };

        handler.postDelayed(runnable, 500);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Runs before the superclass saves the activity state.
        QuaTangGalaxy.changeLocale2();

        super.onSaveInstanceState(savedInstanceState);
    }
}
