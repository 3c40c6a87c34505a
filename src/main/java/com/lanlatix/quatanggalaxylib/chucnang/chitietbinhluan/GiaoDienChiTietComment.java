/*
 * Activity that hosts FragmentChiTietComment. It reads the comment and event name from its launch
 * intent, sets up the toolbar, and hands both values to the fragment found in its layout. Screen
 * switches are offered to the fragment first; the base class handles them when the fragment is
 * absent or returns false.
 */
package com.lanlatix.quatanggalaxylib.chucnang.chitietbinhluan;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemComment;
import com.daldano.android.khung.UngDungDALDANO;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;

public class GiaoDienChiTietComment extends ChucNangTemplate {
    @SuppressWarnings("unused")
    private static final String LOG_TAG = "GiaoDienChiTietComment";
    private FragmentChiTietComment mFragmentChiTietComment;
    private ItemComment mItemComment;
    private String mTenSuKien = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The comment extra must be present, because the next lines dereference its image list.
        mItemComment = (ItemComment) getIntent().getSerializableExtra("keyIntentObjectItemComment");
        mTenSuKien = getIntent().getStringExtra("keyIntentStringTenSuKien");

        String s = "onCreate: mItemComment: danhSachAnh: " + mItemComment.mDanhSachAnh.size();
        s = "onCreate: mTenSuKien = "+mTenSuKien;

        initActionBar();

        // The fragment is looked up in onKhoiTaoGiaoDien; if it was not found, the comment is
        // never shown.
        if (mFragmentChiTietComment != null) {
            Bundle bundle = new Bundle();
            mFragmentChiTietComment.getArguments().putAll(bundle);
            mFragmentChiTietComment.khoiTaoChiTietComment(mItemComment, mTenSuKien);
        }
    }

    @Override
    protected void onKhoiTaoDuLieu() {
        super.onKhoiTaoDuLieu();
    }

    @Override
    protected void onKhoiTaoGiaoDien() {
        super.onKhoiTaoGiaoDien();

        setContentView(AppResources.LayoutIds.activityCommentDetail);

        // Looked up by its id in the layout just set, so the fragment must be declared there.
        mFragmentChiTietComment = (FragmentChiTietComment) getSupportFragmentManager().findFragmentById(AppResources.ViewIds.commentDetailFragment);

    }

    private void initActionBar() {
        khoiTaoActionBar(AppResources.ViewIds.toolbarId);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setLogo(AppResources.DrawableResources.appLogo);

        // The event name becomes the title when it is non-empty; otherwise the generic
        // comment-detail title is used.
        if (mTenSuKien != null && mTenSuKien.length() > 0) {
            getSupportActionBar().setTitle(mTenSuKien);
        } else {
            getSupportActionBar().setTitle(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.commentDetailTitle));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up button closes the screen; the event is still passed to the base
            // class afterwards.
            case android.R.id.home:
                dongChucNang();
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void dongChucNang() {

        super.dongChucNang();



        // Runs the base close logic first, then finishes the activity.
        finish();
    }

    @Override
    protected void onTienXuLyChuyenGiaoDien(int idGiaoDien, int nKetQuaTraVe, Intent intentThongTinTraVe) {
        // The base handling runs only when there is no fragment or the fragment did not handle the
        // switch, for example for any code other than 403.
        if (mFragmentChiTietComment != null && mFragmentChiTietComment.onTienXuLyChuyenGiaoDien(idGiaoDien, nKetQuaTraVe, intentThongTinTraVe)) {
        } else {
            super.onTienXuLyChuyenGiaoDien(idGiaoDien, nKetQuaTraVe, intentThongTinTraVe);
        }
    }
}
