/*
 * Shows a settings screen as an expandable list with three groups: an event-notification toggle,
 * an app-language picker and cache clearing. onKhoiTaoDuLieu builds the groups from string-array
 * resources and stored key-value settings, and suKienCapNhatCauHinh writes each toggle back as it
 * changes. When the screen closes and the native login check returns 1, it sends a push-setting
 * request and finishes only after a matching reply; otherwise it finishes at once. A language
 * change goes through a restart dialog, and the fields sMaNgonNguCanThayDoi,
 * mTrangThaiCauHinhNhanPush and mTrangThaiXuLySauCapNhatTrangThaiPush carry state between the
 * dialog, network-reply and close callbacks.
 */
package com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.cauhinhphanmem;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldano.android.congcu.bonho.FileTools;
import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiThongBao;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.daldano.android.khung.cauhinhphanmem.ItemCauHinhPhanMem;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;
import com.lanlatix.quatanggalaxylib.utils.DialogUtils;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import unnamed.LanguageConfigRequest;
import unnamed.PushConfigRequest;

/**
 * Acts as the language dialog's listener and, through the adapter's setData, as the listener for
 * settings toggles.
 */
public class GiaoDienCauHinhPhanMemExtend extends ChucNangTemplate implements LanguageChangeListener, SettingChangeListener {

    protected static final String TAG = GiaoDienCauHinhPhanMemExtend.class.getSimpleName();

    /**
     * Button ids for the two-button restart dialog; hienThiThongBaoHaiNutBam passes them back to
     * suKienDongThongBaoKhac.
     */
    private final static int ACTION_ID_KHOI_DONG_LAI_NGAY = 2000;
    private final static int ACTION_ID_KHOI_DONG_LAI_SAU = 2001;

    /**
     * Group ids use single digits, and each item action id uses its group id as the tens digit
     * (for example 21 is in group 2). Only item action ids are compared when a row is clicked or
     * toggled.
     */
    private static final int ID_CAU_HINH_NHOM_NOTIFICATION = 1;
    private static final int ID_CAU_HINH_NHOM_NGON_NGU = 2;
    private static final int ID_CAU_HINH_NHOM_XOA_CACHED = 3;
    private static final int ID_CAU_HINH_NOTIFICATION_SU_KIEN = 11;
    private static final int ID_CAU_HINH_NOTIFICATION_CAP_NHAT_DIEM = 12;
    private static final int ID_CAU_HINH_NGON_NGU_DUOC_LUA_CHON = 21;
    private static final int ID_CAU_HINH_XOA_CACHED_ON_EXIT = 31;
    private static final int ID_CAU_HINH_XOA_CACHED_NOW = 32;

    /**
     * The adapter gets this same list, so the adapter's group and child positions index it
     * directly in the click handler.
     */
    private ArrayList<SettingGroup> dsCauHinh = null;
    private ArrayList<Language> dsNgonNgu = null;

    private ExpandableListView expCauHinh = null;
    private SettingsAdapter cauHinhAdapter = null;

    private LanguageDialog hopThoaiNgonNgu = null;

    /**
     * Holds the language code picked in the dialog until the restart choice or a network reply
     * uses it; stays empty until a different language is picked.
     */
    private String sMaNgonNguCanThayDoi = "";
    /**
     * Mirrors the event-notification toggle: it is set when that item is built and on each toggle,
     * and it is read when the screen closes to pick the push status sent.
     */
    private ItemCauHinhPhanMem.TrangThaiCauHinh mTrangThaiCauHinhNhanPush = null;
    /**
     * -1 means a successful push reply just finishes the screen;
     * TRANG_THAI_CAP_NHAT_KHI_DOI_NGON_NGU means the reply moves on to the language update
     * instead.
     */
    private int mTrangThaiXuLySauCapNhatTrangThaiPush = -1;
    private int TRANG_THAI_CAP_NHAT_KHI_DOI_NGON_NGU = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onKhoiTaoGiaoDien() {
        super.onKhoiTaoGiaoDien();

        // The theme is set before the layout is inflated so the inflated views pick it up.
        setTheme(AppResources.StyleIds.appTheme);
        setContentView(AppResources.LayoutIds.layoutCauHinh);

        initActionBar();
        expCauHinh = (ExpandableListView) findViewById(AppResources.ViewIds.expandableList);
        // Clearing both indicators hides the list's default expand arrows.
        expCauHinh.setGroupIndicator(null);
        expCauHinh.setChildIndicator(null);
        expCauHinh.setVerticalFadingEdgeEnabled(true);

        expCauHinh.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, final View v, int groupPosition, int childPosition, long id) {
                // Only two action ids react to a click; toggles are handled by the adapter through
                // suKienCapNhatCauHinh rather than here.
                if(dsCauHinh != null){
                    if(dsCauHinh.get(groupPosition).items.get(childPosition).mActionId == ID_CAU_HINH_NGON_NGU_DUOC_LUA_CHON){
                        if(dsNgonNgu != null){
                            // The dialog is created once and reused, but it gets the list and
                            // listener again before each show.
                            if(hopThoaiNgonNgu == null){
                                hopThoaiNgonNgu = new LanguageDialog(GiaoDienCauHinhPhanMemExtend.this);
                            }
                            hopThoaiNgonNgu.setLanguages(dsNgonNgu);
                            hopThoaiNgonNgu.setLanguageChangeListener(GiaoDienCauHinhPhanMemExtend.this);
                            hopThoaiNgonNgu.show();
                        }
                    } else if(dsCauHinh.get(groupPosition).items.get(childPosition).mActionId == ID_CAU_HINH_XOA_CACHED_NOW){
                        //XOA DU LIEU LOAD CACHED
                        DialogUtils.clearCache();
                        // If deleting the image cache folder throws, the success toast is skipped;
                        // the clearCache call above runs outside this try.
                        try{
                            FileTools.xoaThuMuc(((Glide.getPhotoCacheDir(GiaoDienCauHinhPhanMemExtend.this.getApplicationContext())).getAbsolutePath()), true);
                            Toast tsXoaDuLieuThanhCong = Toast.makeText(UngDungDALDANO.mUngDungDALDANO.getApplicationContext(),
                                    UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.msgXoaDuLieuThanhCong)
                                    , Toast.LENGTH_SHORT);
                            // Setting the font is best effort: if the toast has no reachable view
                            // or message TextView, the exception is caught and the toast still
                            // shows in the default font.
                            try{
                                TextView tvTextThongBao = ((TextView)tsXoaDuLieuThanhCong.getView().findViewById(android.R.id.message));
                                tvTextThongBao.setTypeface(CauHinhPhanMem.layFont());
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            tsXoaDuLieuThanhCong.show();
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                // Every child click is reported as handled, including rows with no action here.
                return true;
            }
        });
    }

    private void initActionBar() {

        khoiTaoActionBar(AppResources.ViewIds.toolbarId);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setLogo(AppResources.DrawableResources.appLogo);
        getSupportActionBar().setTitle(
                UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleCauHinh));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Closing may be deferred until a network reply; see dongChucNang.
                dongChucNang();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onKhoiTaoDuLieu() {
        super.onKhoiTaoDuLieu();

        // The language list must exist before the settings are built, because the language item
        // looks up its display name in dsNgonNgu.
        khoiTaoDanhSachNgonNgu();
        khoiTaoDuLieuCauHinh();

        // The adapter is made only once; later calls just give it the rebuilt list again.
        if(cauHinhAdapter == null){
            // khoi tao SettingsAdapter
            cauHinhAdapter = new SettingsAdapter(this);
        }

        if(expCauHinh != null && dsCauHinh != null){
            cauHinhAdapter.setData(dsCauHinh, this);
            expCauHinh.setAdapter(cauHinhAdapter);
        }

    }

    /**
     * Pairs the code and name arrays by index, so entry i of each forms one language. If either
     * array is empty or their lengths differ, nothing is added and the dialog list stays as it
     * was.
     */
    private void khoiTaoDanhSachNgonNgu() {
        if (dsNgonNgu == null) {
            dsNgonNgu = new ArrayList<Language>();
        }

        String[] arrmaNgonNgu = UngDungDALDANO.mUngDungDALDANO.getResources().getStringArray(AppResources.ArrayIds.languageCodes);
        String[] arrtenNgonNgu = UngDungDALDANO.mUngDungDALDANO.getResources().getStringArray(AppResources.ArrayIds.languageNames);
        if ((arrmaNgonNgu != null) && (arrtenNgonNgu != null) && (arrmaNgonNgu.length > 0)
                && (arrtenNgonNgu.length > 0) && (arrtenNgonNgu.length == arrmaNgonNgu.length)) {
            for (int i = 0; i < arrtenNgonNgu.length; i++) {
                Language lgNgonNgu = new Language();
                lgNgonNgu.name = arrtenNgonNgu[i];
                lgNgonNgu.code = arrmaNgonNgu[i];
                dsNgonNgu.add(lgNgonNgu);
            }
        }
    }

    /**
     * Group order here fixes the on-screen order and the positions used by the click handler:
     * notification, then language, then cache.
     */
    private void khoiTaoDuLieuCauHinh() {
        SettingGroup nhomNoiDungHienThi = new SettingGroup();
        nhomNoiDungHienThi.id = ID_CAU_HINH_NHOM_NOTIFICATION;
        nhomNoiDungHienThi.title = UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleNhomNotification);
        nhomNoiDungHienThi.items = khoiTaoDuLieuNhomConNotification();

        SettingGroup nhomNgonNgu = new SettingGroup();
        nhomNgonNgu.id = ID_CAU_HINH_NHOM_NGON_NGU;
        nhomNgonNgu.title = UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleNhomNgonNgu);
        nhomNgonNgu.items = khoiTaoDuLieuNhomConNgonNgu();

        SettingGroup nhomXoaDuLieuTamKhiThoatUngDung = new SettingGroup();
        nhomXoaDuLieuTamKhiThoatUngDung.id = ID_CAU_HINH_NHOM_XOA_CACHED;
        nhomXoaDuLieuTamKhiThoatUngDung.title = UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.titleNhomXoaCached);
        nhomXoaDuLieuTamKhiThoatUngDung.items = khoiTaoDuLieuNhomConXoaDuLieuTam();



        if (dsCauHinh == null) {
            dsCauHinh = new ArrayList<SettingGroup>();
        }

        // The list object is cleared and refilled rather than replaced, so the adapter, which
        // holds this same list, sees the new groups.
        dsCauHinh.clear();
        dsCauHinh.add(nhomNoiDungHienThi);
        dsCauHinh.add(nhomNgonNgu);
        dsCauHinh.add(nhomXoaDuLieuTamKhiThoatUngDung);
    }

    /**
     * Builds two rows: an action-only "clear now" row with no state, and a "clear on exit" toggle
     * read from the per-user store.
     */
    private ArrayList<ItemCauHinhPhanMem> khoiTaoDuLieuNhomConXoaDuLieuTam() {
        ArrayList<ItemCauHinhPhanMem> dsNoiDungHienThi = new ArrayList<ItemCauHinhPhanMem>();

        ItemCauHinhPhanMem itemXoaAnhTam = new ItemCauHinhPhanMem();
        itemXoaAnhTam.mTenHienThi = UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.nameXoaCachedNow);
        itemXoaAnhTam.mMoTa = UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.moTaXoaCachedNow);
        itemXoaAnhTam.mTrangThai = ItemCauHinhPhanMem.TrangThaiCauHinh.KHONG_CO_TRANG_THAI;
        itemXoaAnhTam.mActionId = ID_CAU_HINH_XOA_CACHED_NOW;

        ItemCauHinhPhanMem itemXoaDuLieuQuaHan = new ItemCauHinhPhanMem();
        itemXoaDuLieuQuaHan.mTenHienThi = UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.nameXoaCachedOnExit);
        itemXoaDuLieuQuaHan.mMoTa = UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.moTaXoaCachedOnExit);
        // Defaults to off; a stored string that matches no state also falls back to off.
        String sXoaDuLieuQuaHan = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsKeyStringCauHinhXoaDuLieuKhiThoatUngDung",String.valueOf(ItemCauHinhPhanMem.TrangThaiCauHinh.TRANG_THAI_TAT));
        if(sXoaDuLieuQuaHan != null){
            if(layTrangThaiCauHinhTuRMS(sXoaDuLieuQuaHan) != null){
                itemXoaDuLieuQuaHan.mTrangThai = layTrangThaiCauHinhTuRMS(sXoaDuLieuQuaHan);
            } else{
                itemXoaDuLieuQuaHan.mTrangThai = ItemCauHinhPhanMem.TrangThaiCauHinh.TRANG_THAI_TAT;
            }
        } else{
            itemXoaDuLieuQuaHan.mTrangThai = ItemCauHinhPhanMem.TrangThaiCauHinh.TRANG_THAI_TAT;
        }

        itemXoaDuLieuQuaHan.mActionId = ID_CAU_HINH_XOA_CACHED_ON_EXIT;

        dsNoiDungHienThi.add(itemXoaAnhTam);
        dsNoiDungHienThi.add(itemXoaDuLieuQuaHan);

        return dsNoiDungHienThi;
    }

    /**
     * Builds the single event-notification toggle from the app-wide store, defaulting to on when
     * the key is missing or holds an unknown value.
     */
    private ArrayList<ItemCauHinhPhanMem> khoiTaoDuLieuNhomConNotification() {

        ArrayList<ItemCauHinhPhanMem> dsNoiDungHienThi = new ArrayList<ItemCauHinhPhanMem>();

        ItemCauHinhPhanMem itemCapNhatSuKien = new ItemCauHinhPhanMem();
        itemCapNhatSuKien.mTenHienThi = UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.nameCapNhatSuKien);
        itemCapNhatSuKien.mMoTa = UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.moTaCapNhatSuKien);

        String sCapNhatSuKien = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.layDuLieuBoNhoRieng("RMS_CAU_HINH_CAP_NHAT_SU_KIEN", String.valueOf(ItemCauHinhPhanMem.TrangThaiCauHinh.TRANG_THAI_BAT));
        if(sCapNhatSuKien != null){
            if(layTrangThaiCauHinhTuRMS(sCapNhatSuKien) != null){
                itemCapNhatSuKien.mTrangThai = layTrangThaiCauHinhTuRMS(sCapNhatSuKien);
            }else{
                itemCapNhatSuKien.mTrangThai = ItemCauHinhPhanMem.TrangThaiCauHinh.TRANG_THAI_BAT;
            }
        }else{
            itemCapNhatSuKien.mTrangThai = ItemCauHinhPhanMem.TrangThaiCauHinh.TRANG_THAI_BAT;
        }
        // The push request sent on close depends on this value, so it must be set whenever this
        // item is built.
        mTrangThaiCauHinhNhanPush = itemCapNhatSuKien.mTrangThai;
        itemCapNhatSuKien.mActionId = ID_CAU_HINH_NOTIFICATION_SU_KIEN;

        dsNoiDungHienThi.add(itemCapNhatSuKien);

        return dsNoiDungHienThi;
    }

    /**
     * Shows the current language by name. For example, a missing RMS_NGON_NGU_HIEN_TAI value gives
     * "", so the device language code is used; if that code is in languageCodes its paired name is
     * shown, otherwise the raw code is.
     */
    private ArrayList<ItemCauHinhPhanMem> khoiTaoDuLieuNhomConNgonNgu() {
        ArrayList<ItemCauHinhPhanMem> dsNgonNgu = new ArrayList<ItemCauHinhPhanMem>();

        ItemCauHinhPhanMem itemNgonNgu = new ItemCauHinhPhanMem();
        String sMaNgonNguHienTai = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem
                .layDuLieuBoNhoRieng("RMS_NGON_NGU_HIEN_TAI", "");
        if (sMaNgonNguHienTai.equalsIgnoreCase("")) {
            sMaNgonNguHienTai = UngDungDALDANO.mUngDungDALDANO.mThietBi
                    .layNgonNguThietBi();
        }

        String sTenNgonNgu = layTenNgonNguHienTai(sMaNgonNguHienTai);
        if (!sTenNgonNgu.equalsIgnoreCase("")) {
            itemNgonNgu.mTenHienThi = sTenNgonNgu;
        } else {
            itemNgonNgu.mTenHienThi = sMaNgonNguHienTai;
        }
        itemNgonNgu.mMoTa = "";
        itemNgonNgu.mTrangThai = ItemCauHinhPhanMem.TrangThaiCauHinh.KHONG_CO_TRANG_THAI;
        itemNgonNgu.mActionId = ID_CAU_HINH_NGON_NGU_DUOC_LUA_CHON;

        dsNgonNgu.add(itemNgonNgu);

        return dsNgonNgu;
    }

    /**
     * Matches codes case-insensitively and returns the first match's name, or "" when nothing
     * matches or the list is null.
     */
    private String layTenNgonNguHienTai(String maNgonNguHienTai) {
        if (dsNgonNgu != null) {
            for (int i = 0; i < dsNgonNgu.size(); i++) {
                if (dsNgonNgu.get(i).code.equalsIgnoreCase(maNgonNguHienTai)) {
                    return dsNgonNgu.get(i).name;
                }
            }
        }

        return "";
    }

    /**
     * Turns a stored string back into a state by comparing it, ignoring case, with the string form
     * of each of the three constants. Any other string gives null, which callers replace with
     * their default.
     */
    private ItemCauHinhPhanMem.TrangThaiCauHinh layTrangThaiCauHinhTuRMS(String sCauHinhPushNotification) {
        ItemCauHinhPhanMem.TrangThaiCauHinh trangThai = null;
        if(sCauHinhPushNotification.equalsIgnoreCase(String.valueOf(ItemCauHinhPhanMem.TrangThaiCauHinh.KHONG_CO_TRANG_THAI))){
            trangThai = ItemCauHinhPhanMem.TrangThaiCauHinh.KHONG_CO_TRANG_THAI;
        } else if(sCauHinhPushNotification.equalsIgnoreCase(String.valueOf(ItemCauHinhPhanMem.TrangThaiCauHinh.TRANG_THAI_BAT))){
            trangThai = ItemCauHinhPhanMem.TrangThaiCauHinh.TRANG_THAI_BAT;
        } else if(sCauHinhPushNotification.equalsIgnoreCase(String.valueOf(ItemCauHinhPhanMem.TrangThaiCauHinh.TRANG_THAI_TAT))){
            trangThai = ItemCauHinhPhanMem.TrangThaiCauHinh.TRANG_THAI_TAT;
        }
        return trangThai;
    }

    @Override
    public void suKienCapNhatCauHinh(int mIdCauHinh, ItemCauHinhPhanMem.TrangThaiCauHinh mTrangThai) {
        switch (mIdCauHinh){
            case ID_CAU_HINH_NOTIFICATION_SU_KIEN:
                //save data into rms
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.luuDuLieuBoNhoRieng("RMS_CAU_HINH_CAP_NHAT_SU_KIEN", String.valueOf(mTrangThai));
                this.mTrangThaiCauHinhNhanPush = mTrangThai;
                break;
            case ID_CAU_HINH_NOTIFICATION_CAP_NHAT_DIEM:
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("RMS_CAU_HINH_CAP_NHAT_DIEM", String.valueOf(mTrangThai));
                break;
            case ID_CAU_HINH_XOA_CACHED_ON_EXIT:
                //save data into rms
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsKeyStringCauHinhXoaDuLieuKhiThoatUngDung", String.valueOf(mTrangThai));
                break;
        }
    }

    @Override
    protected void dongChucNang() {
        super.dongChucNang();

        // When a push request was sent, finish is left to the reply handler; when it was not, the
        // screen closes now.
        if (!yeuCauCapNhatCauHinhPushNotification()) {
            finish();
        }
    }

    // interface LanguageChangeListener
    @Override
    public void suKienCapNhatNgonNgu(Language mLanguage) {
        // The dialog must have been shown, since this callback is set only just before show.
        hopThoaiNgonNgu.dismiss();

        // The pick is compared, ignoring case, with the language CongCuNgonNgu reports, not the
        // stored one. Picking the same language, or a null one, just closes the dialog.
        if ((mLanguage != null)
                && (!CongCuNgonNgu.layNgonNguThietBi().equalsIgnoreCase(
                mLanguage.code))) {
            sMaNgonNguCanThayDoi = mLanguage.code;
            MauHopThoaiThongBao hopThoaiKetQuaTim = hienThiThongBaoHaiNutBam(
                    UngDungDALDANO.mUngDungDALDANO
                            .getString(AppResources.StringIds.titleThongBao),
                    UngDungDALDANO.mUngDungDALDANO
                            .getString(AppResources.StringIds.msgKhoiDongLai),
                    ACTION_ID_KHOI_DONG_LAI_NGAY, UngDungDALDANO.mUngDungDALDANO
                            .getString(AppResources.StringIds.btnKhoiDongLaiNgay),
                    ACTION_ID_KHOI_DONG_LAI_SAU, UngDungDALDANO.mUngDungDALDANO
                            .getString(AppResources.StringIds.btnKhoiDongLaiSau));
            // The restart dialog cannot be dismissed by touch or back, so one of the two buttons
            // always decides what happens next.
            hopThoaiKetQuaTim.setCanceledOnTouchOutside(false);
            hopThoaiKetQuaTim.setCancelable(false);
        }
    }

    @Override
    protected void suKienDongThongBaoKhac(int mActionId) {

        // "Restart now" only records the choice. The language is saved and sent later by the
        // push-reply handler after the push request succeeds.
        if (mActionId == ACTION_ID_KHOI_DONG_LAI_NGAY) {
            mTrangThaiXuLySauCapNhatTrangThaiPush = TRANG_THAI_CAP_NHAT_KHI_DOI_NGON_NGU;
        } else if (mActionId == ACTION_ID_KHOI_DONG_LAI_SAU) {
            // "Restart later" keeps the picked code under a separate key and sends the language
            // request without a listener or loading dialog, so no reply comes back here.
            UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng(
                    "rmsKeyLuuNgonNguTam", sMaNgonNguCanThayDoi);
            yeuCauCapNhatCauHinhNgonNguKhongListener();
        } else {
            super.suKienDongThongBaoKhac(mActionId);
        }
    }

    // API Result
    @Override
    protected void onXuLyKetQuaGiaoDichMangKhac(String sMaGiaoDich,
                                                String sKetQuaTraVe) {
        // Replies with this transaction code go to the push handler; all other codes fall through
        // to the parent.
        if (sMaGiaoDich.equalsIgnoreCase("dinhDanhDichVuDangKyNhanPush")) {
            xuLyKetQuaCapNhatCauHinhPushNotification(sMaGiaoDich, sKetQuaTraVe);
        } else {
            super.onXuLyKetQuaGiaoDichMangKhac(sMaGiaoDich, sKetQuaTraVe);
        }

    }

    @Override
    protected void xuLyKetQuaGiaoDichMangCapNhatNgonNgu() {
        CongCuNgonNgu.luuNgonNguThietBi(sMaNgonNguCanThayDoi);
        setResult(RESULT_OK);
        finish();
    }

    private void yeuCauCapNhatCauHinhNgonNgu() {
        // Passing this as listener routes the reply to xuLyKetQuaGiaoDichMangCapNhatNgonNgu, and a
        // loading dialog is shown meanwhile.
        new LanguageConfigRequest(this, this).setMaNgonNgu(sMaNgonNguCanThayDoi).datHopThoaiLoading(true).ketNoiServer();
    }

    private void yeuCauCapNhatCauHinhNgonNguKhongListener() {
        new LanguageConfigRequest(this).setMaNgonNgu(sMaNgonNguCanThayDoi).datHopThoaiLoading(false).ketNoiServer();
    }

    /**
     * Sends the push setting only when the native login check returns 1. Status is 1 for on or no
     * state and 2 for off; for example, switching the toggle off gives TRANG_THAI_TAT, so 2 is
     * sent. Returns true when the request was sent, which tells dongChucNang not to finish yet.
     */
    private boolean yeuCauCapNhatCauHinhPushNotification() {
        if(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeKiemTraTrangThaiDangNhap() == 1) {
            int status = 1;
            if(mTrangThaiCauHinhNhanPush == ItemCauHinhPhanMem.TrangThaiCauHinh.TRANG_THAI_TAT){
                status = 2;
            }
            new PushConfigRequest(this, this).setTrangThai(status)
                    .ketNoiServer();
            return true;
        }
        return false;
    }

    private void xuLyKetQuaCapNhatCauHinhPushNotification(String sMaGiaoDich,
                                                          String sKetQua) {
        // The screen only closes or goes on to the language update when the value after "C=" in
        // the reply matches this expected code exactly; any other reply leaves the screen open
        // with no further step.
        String ketQuaTraVe = "C=001";
        if (ketQuaTraVe.equals("C=" + TienIchGiaoDichMang.timKiemKetQuaTraVe(
                "C=", sKetQua))) {

            // Any other flag value leaves the screen open.
            if (mTrangThaiXuLySauCapNhatTrangThaiPush == -1) {
                finish();
            } else if (mTrangThaiXuLySauCapNhatTrangThaiPush == TRANG_THAI_CAP_NHAT_KHI_DOI_NGON_NGU) {
                // The language is saved locally before the server request, so it is kept even if
                // that request fails.
                CongCuNgonNgu.luuNgonNguThietBi(sMaNgonNguCanThayDoi);
                //cap nhat ngon ngu len server
                yeuCauCapNhatCauHinhNgonNgu();
            }
        }
    }
}
