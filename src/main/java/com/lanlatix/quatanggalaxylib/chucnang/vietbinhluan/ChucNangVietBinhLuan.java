package com.lanlatix.quatanggalaxylib.chucnang.vietbinhluan;

import android.view.Menu;

import com.daldano.android.congcu.mang.mangxahoi.facebook.ChiaSeFacebook;
import com.daldano.android.congcu.mang.mangxahoi.facebook.ChucNangChiaSeQuaFacebook;
import com.daldano.android.khung.UngDungDALDANO;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;
import com.lanlatix.quatanggalaxylib.chucnang.vietbinhluan.fragmentvietbinhluan.FragmentVietBinhLuan;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The comment form of an event (screen 101): hosts FragmentVietBinhLuan, which reads the event from
 * this screen's intent, and posts the comment to Facebook when the customer asks.
 */
public class ChucNangVietBinhLuan extends ChucNangTemplate {

    private FragmentVietBinhLuan mFragmentVietBinhLuan;

    @Override
    protected void onKhoiTaoGiaoDien() {
        super.onKhoiTaoGiaoDien();
        setContentView(R.layout.activity_viet_binh_luan);
        khoiTaoActionBar(AppResources.ViewIds.toolbarId);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(UngDungDALDANO.mUngDungDALDANO.getString(R.string.tieu_de_danh_sach_binh_luan));
        mFragmentVietBinhLuan = (FragmentVietBinhLuan) getSupportFragmentManager().findFragmentById(R.id.fragmentVietBinhLuanId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_viet_binh_luan, menu);
        return true;
    }

    /** The values sent with the analytics event of a comment. */
    public Map<String, String> getValueLocalytics() {
        Map<String, String> values = new HashMap<>();
        values.put("MaKhuVuc", getIntent().getStringExtra("keyIntentTruyenMaKhuVuc"));
        values.put("MaDanhMuc", getIntent().getStringExtra("keyIntentTruyenMaDanhMucSuKien"));
        return values;
    }

    /** Posts the comment with its first photo to Facebook. */
    public void publishPicture(String noiDung, File anh) {
        new ChiaSeFacebook(this).datKieuChiaSe(ChucNangChiaSeQuaFacebook.CHIA_SE_PICTURE).datFileAnhChiaSe(anh)
                .datNoiDung(noiDung).yeuCauChiaSe();
    }

    /** Posts the comment to Facebook as a story of the event, with its cover and link. */
    public void publishStory(String tenSuKien, String noiDung, String linkAnhCover, String linkLienKet) {
        new ChiaSeFacebook(this).datKieuChiaSe(ChucNangChiaSeQuaFacebook.CHIA_SE_TEXT).datTen(tenSuKien)
                .datNoiDung(noiDung).datLinkAnhMinhHoa(linkAnhCover).datLinkLienKet(linkLienKet).yeuCauChiaSe();
    }

    @Override
    protected boolean suKienAnNutBack() {
        return (mFragmentVietBinhLuan != null && mFragmentVietBinhLuan.suKienAnNutBack()) || super.suKienAnNutBack();
    }

    @Override
    protected void suKienDongThongBaoKhac(int idAction) {
        if (mFragmentVietBinhLuan == null || !mFragmentVietBinhLuan.suKienDongThongBaoKhac(idAction)) {
            super.suKienDongThongBaoKhac(idAction);
        }
    }
}
