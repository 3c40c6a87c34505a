/*
 * Base activity that the feature screens build on: it sets up the toolbar and its custom action
 * bar layout, the account menu item, analytics reporting over the lifecycle, and language
 * handling. onCreate prepares dialogs, registers the base receiver, applies the locale and sends
 * one screen view. khoiTaoActionBar and khoiTaoMenuItemNguoiDung are not called here, so until a
 * subclass calls them, mActionBar, mLayoutActionBar and mMenuItemTaiKhoan stay null and the
 * null-checked forwarding in onResume, onActivityResult and capNhatMenuTaiKhoan does nothing.
 * onChuyenGiaoDienKhac turns numeric screen ids into target activity classes. Network results for
 * the language-config service are intercepted: success restarts the app with the device language,
 * and that service's errors are not passed to the superclass.
 */
package com.lanlatix.quatanggalaxylib.chucnang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.daldano.android.khung.giaodien.DanhSachGiaoDien;
import com.daldano.android.khung.giaodien.GiaoDienGoc;
import com.lanlatix.quatanggalaxylib.QuaTangGalaxy;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.chucnang.cameraquetcode.ChucNangCameraQuetCode;
import com.lanlatix.quatanggalaxylib.chucnang.cameraquetcode.xacthuctaikhoan.ChucNangCapNhatTaiKhoanDacBiet;
import com.lanlatix.quatanggalaxylib.chucnang.chiasefacebook.ChucNangChiaSeFacebook;
import com.lanlatix.quatanggalaxylib.chucnang.chitietbinhluan.GiaoDienChiTietComment;
import com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ChucNangChiTietSanPham;
import com.lanlatix.quatanggalaxylib.chucnang.chucnangdanhsachsukiengannhat.ChucNangDanhSachSuKienGanNhat;
import com.lanlatix.quatanggalaxylib.chucnang.chucnangdanhsachungdung.ChucNangDanhSachUngDung;
import com.lanlatix.quatanggalaxylib.chucnang.chucnanggooglemap.ChucNangBanDoGoogleMap;
import com.lanlatix.quatanggalaxylib.chucnang.danhsachbinhluan.GiaoDienComment;
import com.lanlatix.quatanggalaxylib.chucnang.danhsachelite.ChucNangDanhSachSuKienGalaxyElite;
import com.lanlatix.quatanggalaxylib.chucnang.danhsachthongtinmoi.ChucNangDanhSachThongTinMoi;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.GiaoDienDanhSachDichVuGalaxy;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.chamsocthongminh.GiaoDienDichVuChamSocThongMinh;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.giaodienhotro.ChucNangDichVuDacQuyenChiaSeFacebook;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.giaodienhotro.ChucNangDichVuDacQuyenVietBinhLuan;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.hethongchamsockhachang.GiaoDienHeThongChamSocKhachHang;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.hotrotuxa.GiaoDienDichVuHoTroTuXa;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.tongdaihotro.GiaoDienDichVuTongDaiHoTro;
import com.lanlatix.quatanggalaxylib.chucnang.dichvupremium.GiaoDienChonChucNangPremium;
import com.lanlatix.quatanggalaxylib.chucnang.dichvupremium.danhsachpremium.ChucNangDanhSachSuKienPremium;
import com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.cauhinhphanmem.GiaoDienCauHinhPhanMemExtend;
import com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.cochesudungdiem.ChucNangCoCheSuDungDiem;
import com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.dieukhoansudung.GiaoDienDieuKhoanSuDung;
import com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.dieukhoansudung.chitiet.GiaoDienChiTietDieuKhoanSuDung;
import com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.gioithieugalaxy.ChucNangXemGioiThieuQuaTangGalaxy;
import com.lanlatix.quatanggalaxylib.chucnang.quanlytaikhoan.ChucNangThongTinTaiKhoan;
import com.lanlatix.quatanggalaxylib.chucnang.quanlytaikhoan.thongtintaikhoan.chonanhdaidien.ChucNangChonAnhDaiDien;
import com.lanlatix.quatanggalaxylib.chucnang.timkiem.ChucNangGiaoDienKetQuaTimKiem;
import com.lanlatix.quatanggalaxylib.chucnang.ui.actionbar.PLayoutActionBar;
import com.lanlatix.quatanggalaxylib.chucnang.vietbinhluan.ChucNangVietBinhLuan;
import com.lanlatix.quatanggalaxylib.chucnang.xacthucmauudai.ChucNangXacThucMaUuDai;
import com.lanlatix.quatanggalaxylib.chucnang.xemchitietanh.ChucNangXemChiTietAnh;
import com.lanlatix.quatanggalaxylib.taikhoan.ActionBarMenuItemTaiKhoan;
import com.lanlatix.quatanggalaxylib.utils.DialogUtils;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * CÁC CHỨC NĂNG CÓ GIAO DIỆN PHẢN HỒI VỚI NGƯỜI DÙNG (HOẠT ĐỘNG) XÂY DỰNG DỰA TRÊN
 * LỚP GiaoDienGoc (BASE ACTIVITY)
 *
 */
public class ChucNangTemplate extends GiaoDienGoc implements PLayoutActionBar.OnActionBarItemClickListener{
    /**
     * Resolved against ChucNangTemplate itself, so subclasses that use TAG log under this class's
     * simple name, not their own.
     */
    protected final static String TAG = ChucNangTemplate.class.getSimpleName();
    /****************************************************
     *    	DEFINE HẠNG SỐ
     *****************************************************/
    /**** REQUEST CODE - CHUYỂN GIAO DIỆN  ****/
    /**** CÁC REQUEST CODE CỦA CÁC GIAO DIỆN PHỤ  ****/
    public static final int REQUEST_CODE_CHUYEN_SANG_DANG_NHAP = 100;
    /**
     * These request codes are passed as the second argument of chuyenGiaoDien, separate from the
     * screen id in the first; onOptionsItemSelected pairs screen id 850 with request code 104.
     */
    public static final int REQUEST_CODE_CHUYEN_SANG_DANH_SACH_BINH_LUAN = 101;
    public static final int REQUEST_CODE_CHUYEN_SANG_VIET_BINH_LUAN = 102;
    public static final int REQUEST_CODE_CHUYEN_SANG_CHIA_SE_FACEBOOK = 103;// Chuyển sang giao diện code xác thực ưu đãi
    public static final int REQUEST_CODE_CHUYEN_SANG_THONG_TIN_TAI_KHOAN = 104;
    public static final int REQUEST_CODE_CHUYEN_GIAO_DIEN_DANH_SACH_SU_KIEN_GAN_NHAT = 200;
    public static final int REQUEST_CODE_CHUYEN_GIAO_DIEN_DANH_SACH_UNG_DUNG = 210;
    public static final int REQUEST_CODE_CHUYEN_GIAO_DIEN_DICH_VU_DAC_QUYEN = 220;
    public static final int REQUEST_CODE_CHUYEN_GIAO_DIEN_ELITE = 230;
    public static final int REQUEST_CODE_CHUYEN_GIAO_DIEN_PREMIUM = 230;
    public static final int REQUEST_CODE_CHUYEN_GIAO_DIEN_VIET_BINH_LUAN = 240;
    public static final int REQUEST_CODE_CHUYEN_GIAO_DIEN_CAU_HINH_PHAN_MEM = 241;

    /**
     * Found inside the toolbar by khoiTaoActionBarLayout; stays null if no toolbar was set up or
     * it has no child with that id, and every use here checks for null.
     */
    protected PLayoutActionBar	mLayoutActionBar;
	/**
	 * Set only by khoiTaoMenuItemNguoiDung; screens without the account menu keep it null.
	 */
	protected ActionBarMenuItemTaiKhoan mMenuItemTaiKhoan;

    ////***** GIÁ TRỊ ĐẶC BIỆT MÀ MỘT GIAO DIỆN CÓ THỂ TRẢ VỀ (RESULT CODE) ****/
    public static final int RESULT_PREVIEW_ACTIVITY = -2;
    /**
     * Set by khoiTaoActionBar; null until then, and null after it too if the id given there
     * matches no view.
     */
    protected Toolbar mActionBar = null;
    /**
     * Set only when the login screen is opened from the account menu item; read in
     * onTienXuLyChuyenGiaoDien.
     */
    private boolean mChonLoginTuMenuItemNguoiDung = false;

    /**************************************************************************
     *
     * 	1. CÁC HÀM CÓ LIÊN QUAN TỚI ACTIVITY (VÒNG ĐỜI BASE ACTIVITY, SỰ KIỆN VẬT LÝ [PHÍM BẤM VẬT LÝ], ...)
     *
     ***************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass runs first so the base activity is ready before the receiver is
        // registered and the locale is applied.
        super.onCreate(savedInstanceState);

        DialogUtils.xuLyKhiTaoGiaoDien();
	
       // Đăng ký Receiver khi Activity được tạo (Activity sẵn sàng hoạt động)
        registerBaseActivityReceiver();
        // Also called in onResume. A screen view hit is sent on every onCreate, so a recreated
        // activity, for example after rotation, reports the screen again.
        CongCuNgonNgu.changeLocale();
        ((QuaTangGalaxy)QuaTangGalaxy.mUngDungDALDANO).getTracker(QuaTangGalaxy.TrackerId.APP_TRACKER)
                .send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * resLayout is used as a view id for findViewById. The order matters: khoiTaoActionBarLayout
     * and requireMarqueeActionBarTitle both read mActionBar. If the id is not found, mActionBar is
     * null, the layout step is skipped, and the reflective read throws a caught exception.
     */
    protected Toolbar khoiTaoActionBar(int resLayout) {
        mActionBar = (Toolbar) findViewById(resLayout);
        setSupportActionBar(mActionBar);
        khoiTaoActionBarLayout();
        requireMarqueeActionBarTitle();
        return mActionBar;
    }

    protected void requireMarqueeActionBarTitle() {
        try {
            Field f;
            // Reads the Toolbar's private title field (mTitleTextView) by reflection and casts it
            // to TextView. If the field is missing, of another type, or still null, the exception
            // is caught and printed, and the title keeps its normal look.
            f = Toolbar.class.getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            TextView title = (TextView) f.get(mActionBar);
            // A MARQUEE ellipsis only scrolls while the TextView is focused or selected, which is
            // why the next lines make it focusable, focused, single line and selected. A repeat
            // limit of -1 makes it scroll forever.
            title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            title.setFocusable(true);
            title.setFocusableInTouchMode(true);
            title.requestFocus();
            title.setSingleLine(true);
            // The title uses the app's configured font instead of the toolbar default.
            title.setTypeface(CauHinhPhanMem.layFont());
            title.setSelected(true);
            title.setMarqueeRepeatLimit(-1);
        } catch(Exception e) {e.printStackTrace();}
    }

    /**
     * The cast requires the view with id layoutActionBar to be a PLayoutActionBar. Registering
     * this activity as listener sends its item clicks to onClickItemActionBar, and
     * setupActionBarLayout runs only after the field is assigned.
     */
    protected void khoiTaoActionBarLayout() {
        if (mActionBar != null){
            View viewLayout = mActionBar.findViewById(AppResources.ViewIds.layoutActionBar);
            if (viewLayout != null){
                mLayoutActionBar = (PLayoutActionBar)viewLayout;
                mLayoutActionBar.setOnActionBarItemClickListener(this);
                setupActionBarLayout();
            }
        }
    }

    /**
     * Does nothing until the account menu item exists; otherwise it asks the item to refresh its
     * state.
     */
    public void capNhatMenuTaiKhoan() {
        if(mMenuItemTaiKhoan != null){
            mMenuItemTaiKhoan.capNhatTrangThai();
        }
    }

    /**
     * By default this uses static mode with no custom type. Subclasses can override it to choose
     * another layout.
     */
    protected void setupActionBarLayout() {
        if (mLayoutActionBar != null ){
            mLayoutActionBar.setLayout(PLayoutActionBar.ActionBarLayoutMode.ACTIONBAR_LAYOUT_STATIC,
                    PLayoutActionBar.ActionBarLayoutType.ACTIONBAR_LAYOUT_TYPE_NO_CUSTOM);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop so analytics can measure how long the screen is
        // visible.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Called on every resume, not just at launch, so each return to the foreground is reported
        // to the Facebook SDK.
        AppEventsLogger.activateApp(getApplication());
        CongCuNgonNgu.changeLocale(); // update language


        kiemTraHienThiThongBaoCapNhatPhanMem();

        // The account item refreshes on every resume, which picks up a login or logout made on
        // another screen.
        if(mMenuItemTaiKhoan != null){
            mMenuItemTaiKhoan.onResume();
        }

        // Refreshes the custom action bar children on each resume as well.
        if(mLayoutActionBar!=null){
            mLayoutActionBar.refreshChild();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        // Sends queued hits now instead of waiting for the next scheduled dispatch, so hits from
        // this screen are not held while it is stopped.
        GoogleAnalytics.getInstance(this).dispatchLocalHits();	
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered, so registration and unregistration
        // match over one activity lifetime.
        unRegisterBaseActivityReceiver();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the hardware menu key so it does nothing here; every other key
        // goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**************************************************************************
     *
     * 	2. CÁC HÀM CÓ LIÊN QUAN TỚI HIỆN THỊ(GIAO DIỆN [VIEW], XỬ LÝ CÁC SỰ KIỆN VỚI VIEW, MENU, ACTION BAR, LỆNH CHUYỂN MÀN HÌNH, ...)
     *
     ***************************************************************************/

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for home and for the account item, including when that item is hidden and
        // nothing happens; only other ids take the superclass result.
        boolean result = true;

        final int nItemId = item.getItemId();

        String sLog = "onOptionsItemSelected: itemId: " + nItemId;
        // The toolbar's up or home button closes this screen through dongChucNang.
        if (nItemId == android.R.id.home) {
            dongChucNang();
        }else if (nItemId == AppResources.ViewIds.menuItemTaiKhoan){
            // Reacts only when the item view exists and is shown.
            if (mMenuItemTaiKhoan != null && mMenuItemTaiKhoan.isShown()){
                // Kiem tra xem da dang nhap hay chua
                if(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeKiemTraTrangThaiDangNhap() != 1){
                    mChonLoginTuMenuItemNguoiDung = true;
                    chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_CHON_HINH_THUC_DANG_NHAP, REQUEST_CODE_CHUYEN_SANG_DANG_NHAP);
                }else{
                    // Screen id 850 maps to ChucNangThongTinTaiKhoan in onChuyenGiaoDienKhac.
                    chuyenGiaoDien(850, REQUEST_CODE_CHUYEN_SANG_THONG_TIN_TAI_KHOAN);
                }
            }
        }else{
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Hien thi menu item "nguoi dung"
     *
     * @param menu
     */
    protected void khoiTaoMenuItemNguoiDung(Menu menu) {
        // The cast requires the menu resource to give menuItemTaiKhoan an
        // ActionBarMenuItemTaiKhoan action view. setMenuData hands that view the menu and item id,
        // and capNhatMenuTaiKhoan and onResume work only after this has run.
        final MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(AppResources.MenuIds.menuNguoiDung, menu);

        MenuItem menuItem = menu.findItem(AppResources.ViewIds.menuItemTaiKhoan);
        mMenuItemTaiKhoan = (ActionBarMenuItemTaiKhoan) MenuItemCompat.getActionView(menuItem);
        mMenuItemTaiKhoan.setMenuData(menu, menuItem.getItemId());
        mMenuItemTaiKhoan.capNhatTrangThai();
    }

    @Override
    protected Intent onChuyenGiaoDienKhac(int idGiaoDien) {
        // Any id not listed below returns null.
        Intent intent = null;

        // Case labels must be distinct, so the compiler rejects reusing an id, including one
        // written through a constant. Here 102 and 103 are the values of the two constant labels.
        switch (idGiaoDien) {

            case 850:
                intent = new Intent(this, ChucNangThongTinTaiKhoan.class);
                break;

            case 851:
                intent = new Intent(this, ChucNangChonAnhDaiDien.class);
                break;

            case 101:
                intent = new Intent(this, ChucNangVietBinhLuan.class);
                break;

            // By value this is id 102, which opens ChucNangBanDoGoogleMap.
            case REQUEST_CODE_CHUYEN_SANG_VIET_BINH_LUAN:
                intent = new Intent(this, ChucNangBanDoGoogleMap.class);
                break;

            // By value this is id 103, which opens ChucNangXacThucMaUuDai.
            case REQUEST_CODE_CHUYEN_SANG_CHIA_SE_FACEBOOK:
                intent = new Intent(this, ChucNangXacThucMaUuDai.class);
                break;

            case 104:
                intent = new Intent(this, ChucNangCapNhatTaiKhoanDacBiet.class);
                break;

            case 100:
                intent = new Intent(this, ChucNangChiTietSanPham.class);
                break;

            // Danh sách bình luận
            case 400:
                intent = new Intent(this, GiaoDienComment.class);
                break;
            case 401:
                intent = new Intent(this, GiaoDienChiTietComment.class);
                break;
            case 403:
                intent = new Intent(this, ChucNangXemChiTietAnh.class);
                break;
            case 200:
                intent = new Intent(this, GiaoDienDanhSachDichVuGalaxy.class);
                break;

           case 500:
                intent = new Intent(this, ChucNangChiaSeFacebook.class);
                break;

            case 300:
                intent = new Intent(this, ChucNangXemGioiThieuQuaTangGalaxy.class);
                break;

             case 600:
                 intent = new Intent(this, ChucNangCameraQuetCode.class);
                 break;

           case 650:
                intent = new Intent(this, ChucNangDanhSachUngDung.class);
                break;
            case 660:
                intent = new Intent(this, ChucNangDanhSachSuKienGanNhat.class);
                break;
			
		  case 900:
                intent = new Intent(this, ChucNangDanhSachThongTinMoi.class);
                break;

            case 800:
                intent = new Intent(this, ChucNangGiaoDienKetQuaTimKiem.class);
                break;

            case 201:
                intent = new Intent(this, GiaoDienDichVuChamSocThongMinh.class);
                break;

            case 204:
                intent = new Intent(this, GiaoDienDichVuTongDaiHoTro.class);
                break;

            case 202:
                intent = new Intent(this, GiaoDienHeThongChamSocKhachHang.class);
                break;
            case 203:
                intent = new Intent(this, GiaoDienDichVuHoTroTuXa.class);
                break;

            case 206:
                intent = new Intent(this, ChucNangDichVuDacQuyenVietBinhLuan.class);
                break;

            case 205:
                intent = new Intent(this, ChucNangDichVuDacQuyenChiaSeFacebook.class);
                break;

            case 301:
                intent = new Intent(this, GiaoDienDieuKhoanSuDung.class);
                break;
            case 302:
                intent = new Intent(this, ChucNangCoCheSuDungDiem.class);
                break;
            case 303:
                intent = new Intent(this, GiaoDienCauHinhPhanMemExtend.class);
                break;
            case 700:
                intent = new Intent(this, GiaoDienChonChucNangPremium.class);
                break;
            case 701:
                intent = new Intent(this, ChucNangDanhSachSuKienPremium.class);
                break;
            case 702:
                intent = new Intent(this, ChucNangDanhSachSuKienGalaxyElite.class);
                break;
            case 304:
                intent = new Intent(this, GiaoDienChiTietDieuKhoanSuDung.class);
                break;

        }

        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the superclass handles the result, it is forwarded to the account item, which can
        // then react to a login result, for example request code 100.
        super.onActivityResult(requestCode, resultCode, data);
        if (mMenuItemTaiKhoan != null){
            mMenuItemTaiKhoan.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Empty by default; subclasses override it to handle clicks from PLayoutActionBar items.
     */
    @Override
    public void onClickItemActionBar(PLayoutActionBar.ActionBarItem actionBarItem) {

    }

    /**
     * Does nothing for a null EditText. new Handler() binds to the calling thread's Looper, so
     * this must be called from a looper thread such as the UI thread, where the runnable runs 200
     * ms later.
     */
    public void hienBanPhimAo(final EditText editText) {
        if (editText != null) {
            final Handler handler = new Handler();

            // Hiện bàn phím ảo sau 200 ms
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager lManager = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                    lManager.showSoftInput(editText, 0);
                }
            }, 200);
        }
    }

    public void anBanPhimAo(EditText editText) {
        if (editText != null) {
            // Hides the keyboard at once, using the EditText's window token; a view not attached
            // to a window has no token to pass.
            InputMethodManager lManager = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            lManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    // Tiền xử lý trước khi sang Activity mới
    @Override
    protected void onTienXuLyChuyenGiaoDien(int idGiaoDienTruoc, int idGiaoDienKeTiep, Intent data){
        // The superclass runs first, then the login-type extra is added to the same Intent.
        super.onTienXuLyChuyenGiaoDien(idGiaoDienTruoc, idGiaoDienKeTiep, data);
        // ID_GIAO_DIEN_CHON_HINH_THUC_DANG_NHAP is the screen the account menu item opens for
        // login. The flag is private and nothing in this class clears it,
        // so once set it holds for the life of this activity. data is used without a null check.
        if (idGiaoDienKeTiep == DanhSachGiaoDien.ID_GIAO_DIEN_CHON_HINH_THUC_DANG_NHAP && mChonLoginTuMenuItemNguoiDung){
            data.putExtra("keyIntentStringKieuDangNhap", 1);
        }
    }

    /**
     * Empty overload that also receives the clicked layout view; subclasses override whichever
     * overload they need.
     */
    @Override
    public void onClickItemActionBar(View layoutView,
                                     PLayoutActionBar.ActionBarItem actionBarItem) {
    }

    @Override
    public void khoiDongLaiPhanMem() {
        // The locale is updated without recreate, since the superclass restart follows, and dialog
        // cleanup runs before that restart.
        changeLocale(false);
        DialogUtils.xuLyKhiKhoiDongLai();
        super.khoiDongLaiPhanMem();
    }

    /**
     * Example: a device language code of "vi" sets the locale to new Locale("vi"). The
     * Configuration returned by getResources is changed in place; passing null metrics to
     * updateConfiguration keeps the current display metrics. Without recreate, views already on
     * screen keep their old text.
     */
    @SuppressLint("NewApi")
    private void changeLocale(boolean recreate) {
        String sMaNgonNgu = CongCuNgonNgu.layNgonNguThietBi();
        String sLog = "changeLocale():sMaNgonNgu: " + sMaNgonNgu;

        Resources res = getResources();
        // change locale
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(sMaNgonNgu);
        res.updateConfiguration(conf, null);
        // refresh
        if (recreate) {
            recreate();
        }
    }

    /**************************************************************************
     *
     * 	3. CÁC HÀM CÓ LIÊN QUAN TỚI GIAO DỊCH MẠNG TRONG CHÍNH GIAO DIỆN NÀY
     *
     ***************************************************************************/
    protected void xuLyKetQuaGiaoDichMangCapNhatNgonNgu() {
        // Thực hiện khởi động lại phần mềm
        khoiDongLaiPhanMem();
    }

    @Override
    protected void onXuLyKetQuaGiaoDichMangKhac(String tenDichVu, String jError) {
        // The comparison ignores case, and a null service name would throw here. The language
        // service's other results are not passed to the superclass.
        if((!tenDichVu.equalsIgnoreCase("dinhDanhDichVuCapNhatCauHinhNgonNgu"))){
            super.onXuLyKetQuaGiaoDichMangKhac(tenDichVu, jError);
        }
    }

    @Override
    protected void onXuLyChungGiaoDichMangSauKhiXuLyDuLieu(String tenDichVu) {
        // On a successful language-config update the app restarts through khoiDongLaiPhanMem;
        // every other service goes to the superclass.
        if((tenDichVu.equalsIgnoreCase("dinhDanhDichVuCapNhatCauHinhNgonNgu"))){
            xuLyKetQuaGiaoDichMangCapNhatNgonNgu();
        }else{
            super.onXuLyChungGiaoDichMangSauKhiXuLyDuLieu(tenDichVu);
        }

    }

    @Override
    protected void onXuLyGiaoDichMangLoiPhatSinhTrenClient(String tenDichVu, String mGiaTriPhanHoi) {
        // Client-side errors for the language service are dropped instead of reaching the
        // superclass handler; other services are passed on unchanged.
        if((!tenDichVu.equalsIgnoreCase("dinhDanhDichVuCapNhatCauHinhNgonNgu"))){
            super.onXuLyGiaoDichMangLoiPhatSinhTrenClient(tenDichVu, mGiaTriPhanHoi);
        }
    }

}
