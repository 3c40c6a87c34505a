/*
 * Runs the app's main event-list screen. It wires together a collapsing header whose avatar image
 * slides toward an account menu item, a navigation drawer, bottom tabs that change the list
 * filter, a login popup, a language picker and an optional banner. Most user actions end in
 * chuyenGiaoDien with a screen code, and onTienXuLyChuyenGiaoDien then fills the outgoing Intent
 * from fields such as mIdSuKienDuocChon, mKieuDangNhap and mKieuActionLogin, so those fields must
 * be set before the transition is requested. List changes go through mFragment.setFilterLayDuLieu,
 * using the region and category that GiaoDienChinhHelper reports as selected. Analytics sessions
 * open in onResume and close in onPause, and the new-message receiver is registered only between
 * onStart and onStop.
 */
package com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.ListPopupWindow;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemBannerQuangCaoSuKien;
import com.localytics.android.Localytics;
import com.daldano.android.congcu.dohoa.CongCuDoHoa;
import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiThongBao;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.congcu.tacvunen.TacVuNenLayCauHinhVaTrangThaiTaiKhoan;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhdichvu.ItemCauHinhDichVu;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.daldano.android.khung.giaodien.DanhSachGiaoDien;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.QuaTangGalaxy;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;
import com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh.popuplogin.PopupLogin;
import com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.cauhinhphanmem.LanguageItem;
import com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.cauhinhphanmem.PhoneNumberFormatter;
import com.lanlatix.quatanggalaxylib.chucnang.ui.BannerType;
import com.lanlatix.quatanggalaxylib.chucnang.ui.ViewHotBanner;
import com.lanlatix.quatanggalaxylib.chucnang.ui.actionbar.PLayoutActionBar;
import com.lanlatix.quatanggalaxylib.taikhoan.TienIchThongTinTaiKhoan;
import com.lanlatix.quatanggalaxylib.utils.DialogUtils;
import com.lanlatix.quatanggalaxylib.utils.quangcaotivi.DialogQuangCaoTiViFragment;

import java.util.ArrayList;

import unnamed.EventCategory;
import unnamed.LocalyticsEvents;
import unnamed.LoaiKhachHang;
import unnamed.NhomKieuSuKien;
import unnamed.Region;
import unnamed.LanguageConfigRequest;
import unnamed.TinMoiBroadcastReceiver;

/**
 * Serves as the listener for the list fragment's visibility changes, login popup choices, banner
 * data and selection, the TV-ad dialog and new-message broadcasts, so each of those callbacks
 * arrives in this class.
 */
public class GiaoDienChinh extends ChucNangTemplate implements
        FragmentDanhSachSuKienGiaoDienChinh.VisibleChangedListener,
        PopupLogin.OptionSelectListener,
        ViewHotBanner.EventBannerDataListener, ViewHotBanner.EventSelectedListener, DialogQuangCaoTiViFragment.RegisterTiviListener,
        TinMoiBroadcastReceiver.NewMessageListener {

    protected static final String TAG = "GiaoDienChinh";
    /**
     * Extra keys read in onActivityResult for
     * REQUEST_CODE_CHUYEN_GIAO_DIEN_DANH_SACH_SU_KIEN_GAN_NHAT; an int group value other than -1
     * takes precedence over the serialized category.
     */
    public static final String KEY_INTENT_NHOM_KIEU_SU_KIEN = "keyIntentNhomKieuSuKien";
    public static final String KEY_INTENT_DANH_MUC_SU_KIEN = "keyIntentDanhMucSuKien";

    /**
     * Negative pixel distance set in cauHinhFragment from chieuCaoDichChuyenHeader; the avatar
     * never moves higher than this, and reaching it gives a collapse ratio of 1.
     */
    private float mMinHeaderTranslation;
    private ImageView mImageViewAnhDaiDien;
    private View mToolbarBottom;
    private Button mButtonXemDanhSachSuKienDungNhieuNhat, mButtonXemDanhSachSuKienMoiNhat;
    private FragmentNavigationDrawerMain mFragmentNavigationDrawerMain;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Event id waiting to be sent to the next screen. It is set before chuyenGiaoDien and cleared
     * in onTienXuLyChuyenGiaoDien for codes 100 and 104, so empty means nothing is pending.
     */
    private String mIdSuKienDuocChon = "";
    private FragmentDanhSachSuKienGiaoDienChinh mFragment;
    private PopupLogin mPopupLogin;
    /**
     * Option chosen in the login popup. It is reset to -1 once it has been copied into the login
     * Intent, and it is 0 until onSelectLoginOption first sets it.
     */
    private int mKieuActionLogin;
    private AccelerateDecelerateInterpolator mSmoothInterpolator;
    /**
     * Required-field list sent with screen code 104. It stays null until onChonXemSuKien finds
     * that the account lacks fields for a banner event.
     */
    private ArrayList<String> mDanhSachTruongYeuCauNhapDayDu = null;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; -1 means none, so the
     * first press can never exit.
     */
    private long mBackPressLastTime = -1L;
    /**
     * Login mode sent with the login-screen Intent: 1 when it comes from the login popup, 2 when
     * it comes from the TV dialog, and -1 until either happens.
     */
    private int mKieuDangNhap = -1;
    private FrameLayout mLayoutQuangCaoSuKien = null;
    private ViewHotBanner mViewHotBannerBannerQuangCao = null;
    private ImageView mImageViewDongBanner = null;
    /**
     * Guards kiemTraHienThiBannerQuangCao against starting a second banner request. It is cleared
     * only when banner data arrives or the activity is destroyed.
     */
    private boolean bTrangThaiDangRequestBanner = false;
    /**
     * Set when a banner tap sends a logged-out user to login. onTienXuLyChuyenGiaoDien then forces
     * login mode 1 once and clears the flag.
     */
    private boolean mTrangThaiChuyenDangNhapTuBannerQuangCao = false;

    private ListPopupWindow mListPopupNgonNgu;
    /**
     * Language code picked in the popup. It is held until the confirm dialog's restart action
     * saves it and sends it in a LanguageConfigRequest.
     */
    private String sMaNgonNguCanThayDoi = "";

    private TinMoiBroadcastReceiver mTinMoiBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // kiemTraHienThiBannerQuangCao below reads mLayoutQuangCaoSuKien and
        // mViewHotBannerBannerQuangCao, which khoiTaoBannerQuangCao assigns, so that lookup must
        // already have happened by the time it runs.
        super.onCreate(savedInstanceState);
        unRegisterBaseActivityReceiver();
        kiemTraHienThiBannerQuangCao();
        // The receiver is created once per instance but registered and unregistered on each
        // onStart/onStop; when a message arrives it calls back onNhanTinMoi.
        mTinMoiBroadcastReceiver = new TinMoiBroadcastReceiver(this);
        // Hands a new TacVuNenLayCauHinhVaTrangThaiTaiKhoan to themTacVuNen on the shared
        // application instance, once for each creation of this activity.
        UngDungDALDANO.mUngDungDALDANO.themTacVuNen(new TacVuNenLayCauHinhVaTrangThaiTaiKhoan());
    }

    @Override
    protected void onKhoiTaoGiaoDien() {
        // Order matters here. setContentView must precede every findViewById below, the
        // interpolator must exist before cauHinhFragment registers the offset listener that uses
        // it, and the action bar is configured before removeTitle clears its title.
        super.onKhoiTaoGiaoDien();
        setContentView(AppResources.LayoutIds.giaoDienChinh);
        mSmoothInterpolator = new AccelerateDecelerateInterpolator();
        cauHinhActionBar();
        removeTitle();
        cauHinhAppBarHeader();
        cauHinhDrawerLayout();
        cauHinhFragment();
        mImageViewAnhDaiDien = (ImageView) findViewById(AppResources.ViewIds.imageViewAnhDaiDien);
        mImageViewAnhDaiDien.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chonXemThongTinTaiKhoan();
            }
        });
        // After 800 ms the avatar is forced visible, unscaled and untranslated, which overrides
        // any offset the header listener applied in the meantime. The Handler is bound to the
        // calling thread's Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mImageViewAnhDaiDien.setVisibility(View.VISIBLE);
                mImageViewAnhDaiDien.setScaleX(1);
                mImageViewAnhDaiDien.setScaleY(1);
                mImageViewAnhDaiDien.setTranslationX(0);
                mImageViewAnhDaiDien.setTranslationY(0);
            }
        }, 800);
        // The avatar image is loaded here and loaded again on every onResume and on most activity
        // results.
        capNhatAnhDaiDien();
        khoiTaoToolbarBottom();
        khoiTaoPopupLogin();
        khoiTaoBannerQuangCao();
    }

    private void removeTitle(){
        // Both titles are blanked inside try, so a failure there only prints a stack trace;
        // mActionBar is cleared afterwards, outside the try.
        try {
            getSupportActionBar().setTitle("");
            setTitle("");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mActionBar.setTitle(null);
    }

    private void cauHinhActionBar() {
        khoiTaoActionBar(AppResources.ViewIds.toolbar);
        mActionBar.inflateMenu(AppResources.MenuIds.menuGiaoDienChinh);
        // Enabling home-as-up and the home button makes the toolbar's home icon reach
        // onOptionsItemSelected, where mDrawerToggle handles it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    protected void setupActionBarLayout() {
        // Skipped when mLayoutActionBar is null; otherwise the layout is set to dynamic mode, type
        // 1, with 7 as its third argument.
        if (mLayoutActionBar != null) {
            mLayoutActionBar.setLayout(PLayoutActionBar.ActionBarLayoutMode.ACTIONBAR_LAYOUT_DYNAMIC,
                    PLayoutActionBar.ActionBarLayoutType.ACTIONBAR_LAYOUT_TYPE_1,
                    7);
        }
    }

    private void cauHinhFragment() {
        // The value is negated so it compares directly with AppBarLayout offsets, which are 0 when
        // the bar is fully expanded and negative while it collapses.
        mMinHeaderTranslation = -getResources().getDimensionPixelSize(AppResources.DimenIds.chieuCaoDichChuyenHeader);
        // The cast assumes the fragment at fragmentDanhSachSuKien is a
        // FragmentDanhSachSuKienGiaoDienChinh.
        mFragment = ((FragmentDanhSachSuKienGiaoDienChinh)
                getSupportFragmentManager().findFragmentById(AppResources.ViewIds.fragmentDanhSachSuKien));
        mFragment.setOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Math.max stops the avatar from rising above mMinHeaderTranslation. With a
                // minimum of -200 px, an offset of -350 is held at -200, while an offset of -50
                // stays -50.
                mImageViewAnhDaiDien.setTranslationY(Math.max(verticalOffset, mMinHeaderTranslation));
                // ratio measures collapse progress: -50 / -200 gives 0.25 and -200 / -200 gives 1.
                // clamp keeps it within 0 to 1.
                float ratio = GiaoDienChinhHelper.clamp(mImageViewAnhDaiDien.getTranslationY() / mMinHeaderTranslation, 0.0f, 1.0f);
                View viewTaiKhoanGoc = null;
                if (mMenuItemTaiKhoan != null) {
                    String str = "onOffsetChanged():ratio: " + ratio;
                    // When fully collapsed, the menu item's avatar takes over, the floating avatar
                    // hides and refreshing is turned off.
                    if (ratio == 1.0) {
                        mMenuItemTaiKhoan.show(View.VISIBLE);
                        mMenuItemTaiKhoan.capNhatTrangThai();
                        mImageViewAnhDaiDien.setVisibility(View.INVISIBLE);
                        mFragment.setRefreshable(false);
                    } else {
                        // Refreshing is allowed only when the header is fully expanded (ratio 0);
                        // any partial collapse turns it off.
                        if (ratio == 0.0f) {
                            mFragment.setRefreshable(true);
                        } else {
                            mFragment.setRefreshable(false);
                        }
                        mImageViewAnhDaiDien.setVisibility(View.VISIBLE);
                        mMenuItemTaiKhoan.show(View.INVISIBLE);
                        mMenuItemTaiKhoan.capNhatTrangThai();
                    }
                    // The avatar moves toward the menu item's avatar view. When mMenuItemTaiKhoan
                    // does not exist yet, because onCreateOptionsMenu has not run, it moves toward
                    // viewTaiKhoan instead.
                    viewTaiKhoanGoc = mMenuItemTaiKhoan.findViewById(AppResources.ViewIds.anhDaiDienMenuTaiKhoan);
                } else {
                    viewTaiKhoanGoc = findViewById(AppResources.ViewIds.viewTaiKhoan);
                }
                // The interpolator eases the ratio so motion is slow at both ends: 0.5 stays 0.5,
                // but 0.25 becomes about 0.15.
                GiaoDienChinhHelper.moveAvatar(mImageViewAnhDaiDien, viewTaiKhoanGoc, mSmoothInterpolator.getInterpolation(ratio));
            }
        });
        mFragment.setOnVisibleChangedListener(this);
        // The screen starts on the AM_THUC category; chonXemDanhSachSuKienTheoDanhMuc reloads only
        // when the stored category differs.
        chonXemDanhSachSuKienTheoDanhMuc(EventCategory.AM_THUC);
    }

    private void cauHinhAppBarHeader() {
    }

    private void cauHinhDrawerLayout() {
        mDrawerLayout = (DrawerLayout) findViewById(AppResources.ViewIds.drawerLayout);
        // Opening the drawer rebuilds its content with khoiTaoNavigationDrawer. Closing it calls
        // thucThiChucNang, so the drawer fragment's work runs only after the close.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, AppResources.StringIds.moTaDrawer, AppResources.StringIds.moTaDrawer) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (mFragmentNavigationDrawerMain != null) {
                    mFragmentNavigationDrawerMain.khoiTaoNavigationDrawer();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (mFragmentNavigationDrawerMain != null) {
                    mFragmentNavigationDrawerMain.thucThiChucNang();
                }
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerLayout.setFocusableInTouchMode(false);
        mFragmentNavigationDrawerMain = (FragmentNavigationDrawerMain) getSupportFragmentManager().findFragmentById(AppResources.ViewIds.fragmentNavigationDrawer);
        // The drawer fragment receives the layout so it can open and close the drawer itself.
        mFragmentNavigationDrawerMain.setDrawerLayout(mDrawerLayout);
        // closeDrawer is posted to run 100 ms later rather than called now, so it runs after this
        // setup pass returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mFragmentNavigationDrawerMain.closeDrawer();
            }
        }, 100);
    }

    private void khoiTaoToolbarBottom() {
        mToolbarBottom = findViewById(AppResources.ViewIds.toolbarBottom);
        // The buttons are looked up inside mToolbarBottom rather than in the whole activity.
        ImageButton imageButtonCuonLenDaiHinhBatKyDangODau = (ImageButton) mToolbarBottom.findViewById(AppResources.ViewIds.buttonCuonLenDau);
        imageButtonCuonLenDaiHinhBatKyDangODau.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTop();
            }
        });
        mButtonXemDanhSachSuKienMoiNhat = (Button) mToolbarBottom.findViewById(AppResources.ViewIds.buttonSuKienMoiNhat);
        mButtonXemDanhSachSuKienMoiNhat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xemDanhSachSuKienMoiNhat();
            }
        });
        mButtonXemDanhSachSuKienDungNhieuNhat = (Button) mToolbarBottom.findViewById(AppResources.ViewIds.buttonSuKienDungNhieuNhat);
        mButtonXemDanhSachSuKienDungNhieuNhat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xemDanhSachSuKienDungNhieuNhat();
            }
        });
        Button buttonDatLaiKinhDo = (Button) mToolbarBottom.findViewById(AppResources.ViewIds.buttonDatLaiKinhDo);
        buttonDatLaiKinhDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens screen 660 with a request code; onActivityResult turns its result back
                // into a tab or category choice on this screen.
                chuyenGiaoDien(660, REQUEST_CODE_CHUYEN_GIAO_DIEN_DANH_SACH_SU_KIEN_GAN_NHAT);
            }
        });
    }

    private void scrollToTop() {
        if (mFragment != null) {
            mFragment.scrollToTop();
        }
    }

    private void xemDanhSachSuKienMoiNhat() {
        // The tabs act like radio buttons. Pressing the tab that is already selected does nothing
        // and causes no reload. The filter always uses TAT_CA, UU_DAI_MOI_NHAT and TOAN_QUOC,
        // whatever region or category is stored.
        if (!mButtonXemDanhSachSuKienMoiNhat.isSelected()) {
            mButtonXemDanhSachSuKienMoiNhat.setSelected(true);
            mButtonXemDanhSachSuKienDungNhieuNhat.setSelected(false);
            if (mFragment != null) {
                mFragment.setFilterLayDuLieu(EventCategory.TAT_CA, NhomKieuSuKien.UU_DAI_MOI_NHAT, Region.TOAN_QUOC);
            }
        }
    }

    private void xemDanhSachSuKienDungNhieuNhat() {
        // Mirrors xemDanhSachSuKienMoiNhat, but selects this tab and filters with
        // UU_DAI_MUA_NHIEU_NHAT.
        if (!mButtonXemDanhSachSuKienDungNhieuNhat.isSelected()) {
            mButtonXemDanhSachSuKienMoiNhat.setSelected(false);
            mButtonXemDanhSachSuKienDungNhieuNhat.setSelected(true);
            if (mFragment != null) {
                mFragment.setFilterLayDuLieu(EventCategory.TAT_CA, NhomKieuSuKien.UU_DAI_MUA_NHIEU_NHAT, Region.TOAN_QUOC);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        khoiTaoMenuItemNguoiDung(menu);
        // mMenuItemTaiKhoan starts hidden so the floating avatar shows until the header listener
        // reports a ratio of 1.
        mMenuItemTaiKhoan.show(View.INVISIBLE);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            String sLog = "onOptionsItemSelected():MenuItem.id: " + item.getItemId();
        }
        boolean bChucNangDuocThucThi = false;
        // The drawer toggle gets the first chance at the item, and when it consumes the home click
        // the drawer content is rebuilt as in onDrawerOpened. Otherwise the base class tries; the
        // method returns false if neither handled it.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            if (mFragmentNavigationDrawerMain != null) {
                mFragmentNavigationDrawerMain.khoiTaoNavigationDrawer();
            }
            bChucNangDuocThucThi = true;
        } else if (super.onOptionsItemSelected(item)) {
            bChucNangDuocThucThi = true;
        }
        return bChucNangDuocThucThi;
    }

    @Override
    protected void onTienXuLyChuyenGiaoDien(int nMaGiaoDien, int nMaGiaoDienKePhiaSau, Intent mIntentTruyenDuLieu) {
        // Branches on the next screen's code only. Codes 100 and 104 carry the selected event id,
        // the region code (TOAN_QUOC if none is stored) and the category code (KHONG_BIET if
        // none); 104 also carries the required-field list. The id is cleared afterwards so a later
        // transition cannot reuse it.
        if (nMaGiaoDienKePhiaSau == 100) {
            mIntentTruyenDuLieu.putExtra("keyTruyenIdSanPham", mIdSuKienDuocChon);
            mIntentTruyenDuLieu.putExtra("keyIntentTruyenMaKhuVuc", GiaoDienChinhHelper.getSelectedRegionOr(Region.TOAN_QUOC).getMa());
            mIntentTruyenDuLieu.putExtra("keyIntentTruyenMaDanhMucSuKien", GiaoDienChinhHelper.getSelectedCategoryOr(EventCategory.KHONG_BIET).getMa());
            mIdSuKienDuocChon = "";
        } else if (nMaGiaoDienKePhiaSau == DanhSachGiaoDien.ID_GIAO_DIEN_CHON_HINH_THUC_DANG_NHAP) {
            mIntentTruyenDuLieu.putExtra("keyIntentStringKieuDangNhap", mKieuDangNhap);
            // The login mode is always added. Mode 1 from the popup also sends the popup option
            // once and then resets it to -1. A banner-started login overwrites the mode extra with
            // 1 and clears its flag. Every other case lets the base class add its own extras.
            if(!mTrangThaiChuyenDangNhapTuBannerQuangCao && mKieuActionLogin != -1 && mKieuDangNhap == 1){
                String str = "onTienXuLyChuyenGiaoDien: mKieuActionLogin: " + mKieuActionLogin;
                mIntentTruyenDuLieu.putExtra("keyIntentStringKieuActionDangNhap", mKieuActionLogin);
                mKieuActionLogin = -1;
            } else if (mTrangThaiChuyenDangNhapTuBannerQuangCao) {
                mIntentTruyenDuLieu.putExtra("keyIntentStringKieuDangNhap", 1);
                mTrangThaiChuyenDangNhapTuBannerQuangCao = false;
            } else {
                super.onTienXuLyChuyenGiaoDien(nMaGiaoDien, nMaGiaoDienKePhiaSau, mIntentTruyenDuLieu);
            }
        } else if (nMaGiaoDienKePhiaSau == 104) {
            mIntentTruyenDuLieu.putExtra("keyTruyenIdSanPham", mIdSuKienDuocChon);
            mIntentTruyenDuLieu.putExtra("keyIntentTruyenMaKhuVuc", GiaoDienChinhHelper.getSelectedRegionOr(Region.TOAN_QUOC).getMa());
            mIntentTruyenDuLieu.putExtra("keyIntentTruyenMaDanhMucSuKien", GiaoDienChinhHelper.getSelectedCategoryOr(EventCategory.KHONG_BIET).getMa());
            mIntentTruyenDuLieu.putExtra("keyNhanDanhSachYeuCauNhapDayDuThongTin", mDanhSachTruongYeuCauNhapDayDu);
            mIdSuKienDuocChon = "";
        } else {
            super.onTienXuLyChuyenGiaoDien(nMaGiaoDien, nMaGiaoDienKePhiaSau, mIntentTruyenDuLieu);
        }
    }

    @Override
    public void onVisibleChanged(int visibility) {
        if (mLayoutActionBar != null) {
            // Maps the fragment's visibility codes to action-bar children: 0 shows child 0, 2
            // shows child 1 and 3 shows child 2. Any other value, such as 1, leaves the current
            // child in place.
            if (visibility == 0) {
                mLayoutActionBar.showChild(0);
            } else if (visibility == 2) {
                mLayoutActionBar.showChild(1);
            } else if (visibility == 3) {
                mLayoutActionBar.showChild(2);
            }
        }
    }

    @Override
    protected void onXuLyKetQuaGiaoDichMangKhac(String sDinhDanh, String sDuLieuJsonKetQua) {
        String sLog = "onXuLyKetQuaGiaoDichMangKhac: sDinhDanh: " + sDinhDanh;
        // Every network result goes to the banner view first and then to the base class, whether
        // or not the banner used it.
        if (mViewHotBannerBannerQuangCao != null) {
            mViewHotBannerBannerQuangCao.handleBannerResponse(sDinhDanh, sDuLieuJsonKetQua);
        }
        super.onXuLyKetQuaGiaoDichMangKhac(sDinhDanh, sDuLieuJsonKetQua);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The TV-ad dialog is shown on every resume while DialogUtils.hasQuangCao() returns true.
        // Its register choice comes back through onSelectedRegisterTivi.
        if (DialogUtils.hasQuangCao()) {
            DialogQuangCaoTiViFragment newFragment = new DialogQuangCaoTiViFragment(this);
            newFragment.show(getSupportFragmentManager(), "QuangCaoTiVi");
        }
        capNhatAnhDaiDien();
        // The exact class-name check keeps subclasses from opening analytics sessions or tagging
        // this screen. onPause applies the same check, so opens and closes stay paired.
        if(this.getClass().getName().equalsIgnoreCase(GiaoDienChinh.class.getName())) {
            Localytics.openSession();
            Localytics.tagScreen(LocalyticsEvents.Screen.FORM_GIAO_DIEN_CHINH.getValue());
            Localytics.upload();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(this.getClass().getName().equalsIgnoreCase(GiaoDienChinh.class.getName())) {
            Localytics.closeSession();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // For the settings result, only RESULT_OK restarts the app. Any other result does nothing,
        // and the avatar is not refreshed on this path.
        if (requestCode == REQUEST_CODE_CHUYEN_GIAO_DIEN_CAU_HINH_PHAN_MEM) {
            if (resultCode == RESULT_OK) {
                khoiDongLaiPhanMem();
            }

        } else {
            capNhatAnhDaiDien();
            if (requestCode == REQUEST_CODE_CHUYEN_GIAO_DIEN_DANH_SACH_SU_KIEN_GAN_NHAT) {
                if (resultCode == RESULT_OK && intent != null) {

                    // A group extra other than -1 selects a tab: UU_DAI_MUA_NHIEU_NHAT selects the
                    // most-used tab and any other group selects the newest tab. Without a group,
                    // the category extra is applied unless it is KHONG_BIET or TAT_CA.
                    int nhomSuKien = intent.getIntExtra(KEY_INTENT_NHOM_KIEU_SU_KIEN, -1);
                    if(nhomSuKien != -1) {
                        NhomKieuSuKien nhomKieuSuKien = NhomKieuSuKien.fromValue(nhomSuKien);
                        if(nhomKieuSuKien == NhomKieuSuKien.UU_DAI_MUA_NHIEU_NHAT ) {
                            xemDanhSachSuKienDungNhieuNhat();
                        } else {
                            xemDanhSachSuKienMoiNhat();
                        }
                    } else {
                        EventCategory eventCategory = (EventCategory) intent.getSerializableExtra(KEY_INTENT_DANH_MUC_SU_KIEN);
                        if (eventCategory != EventCategory.KHONG_BIET && eventCategory != EventCategory.TAT_CA) {
                            this.chonXemDanhSachSuKienTheoDanhMuc(eventCategory);
                        }
                    }

                }
            } else {
                // Other request codes are passed to the base class after the avatar refresh above.
                super.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    private void capNhatAnhDaiDien() {
        TienIchThongTinTaiKhoan.hienThiAnhDaiDien(this, mImageViewAnhDaiDien);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the toggle's drawer icon in step with the new configuration.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    private void khoiTaoPopupLogin() {
        mPopupLogin = (PopupLogin) findViewById(AppResources.ViewIds.popupLogin);
        // The popup starts hidden. chonXemThongTinTaiKhoan reveals it with showGreeting, and the
        // user's choice comes back through onSelectLoginOption.
        mPopupLogin.setOptionListener(this);
        mPopupLogin.setVisibility(View.GONE);
    }

    private void khoiTaoBannerQuangCao() {
        // View lookups are cached in fields, so repeated calls reuse the same views.
        if (mLayoutQuangCaoSuKien == null) {
            mLayoutQuangCaoSuKien = (FrameLayout) findViewById(AppResources.ViewIds.layoutQuangCaoSuKien);
        }
        // The banner container starts hidden and becomes visible only in
        // onSuKienBannerQuangCaoCoDuLieu.
        mLayoutQuangCaoSuKien.setVisibility(View.GONE);
        if (mViewHotBannerBannerQuangCao == null) {
            mViewHotBannerBannerQuangCao = (ViewHotBanner) findViewById(AppResources.ViewIds.viewHotBannerQuangCao);
        }
        mViewHotBannerBannerQuangCao.setResultReceiver(this);
        mViewHotBannerBannerQuangCao.setEventSelectedListener(this);
        mViewHotBannerBannerQuangCao.setDataListener(this);
        mViewHotBannerBannerQuangCao.setBannerType(BannerType.BANNER_QUANG_CAO_SU_KIEN_TAI_TRANG_CHU);
        if (mImageViewDongBanner == null) {
            mImageViewDongBanner = (ImageView) findViewById(AppResources.ViewIds.imageViewDongBanner);
        }
        // Tapping close hides the banner and stores a non-empty marker under
        // keyRMSCauHinhDongBannerQuangCaoSuKien. kiemTraHienThiBannerQuangCao then skips the
        // request until the service turns banners off, which deletes the marker.
        mImageViewDongBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLayoutQuangCaoSuKien.setVisibility(View.GONE);
                UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.luuDuLieuBoNhoRieng("keyRMSCauHinhDongBannerQuangCaoSuKien", "daDong");
            }
        });
    }

    /**
     * Hàm xử lý việc người dùng nhấn hiển thị thông tin tài khoản
     */

    private void chonXemThongTinTaiKhoan() {
        // Any login state other than 1 shows the login popup instead of opening screen 850.
        if (UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeKiemTraTrangThaiDangNhap() != 1) {
            mPopupLogin.showGreeting();
        } else {
            chuyenGiaoDien(850, false);
        }
    }

    /**
     * Hàm xử lý việc người dùng nhấn xem danh sách dịch vụ
     */
    public void chonXemDanhSachDichVu() {
        // Opened with a request code so its result comes back to onActivityResult, unlike screen
        // 800 below, which passes false.
        chuyenGiaoDien(200, REQUEST_CODE_CHUYEN_GIAO_DIEN_DICH_VU_DAC_QUYEN);
    }

    /**
     * Hàm xử lý việc người dùng nhấn xem danh sách tìm kiếm
     */
    public void chonChucNangTimKien() {
        chuyenGiaoDien(800, false);
    }

    /**
     * Hàm xử lý việc người dùng nhấn xem danh sách ứng dụng
     */
    public void chonXemDanhSachUngDung() {
        chuyenGiaoDien(650, REQUEST_CODE_CHUYEN_GIAO_DIEN_DANH_SACH_UNG_DUNG);
    }
    /**
     * Screens 700 and 702 are both reachable from here; onClickItemActionBar picks 702 only for
     * PREMIUM_SO_HUU_ELITE customers.
     */
    public void chonXemDanhSachLuxuryCare() {
        chuyenGiaoDien(700, REQUEST_CODE_CHUYEN_GIAO_DIEN_PREMIUM);
    }
    public void chonXemDanhSachGalaxyElite() {
        chuyenGiaoDien(702, REQUEST_CODE_CHUYEN_GIAO_DIEN_ELITE);
    }

    /**
     * Hàm xử lý việc người dùng nhấn đổi ngôn ngữ
     */
    private void chonChucNangDoiNgonNgu(View mViewItemNgonNgu) {
        // A null anchor does nothing. The popup and its adapter are built only once and reused, so
        // the device language is left out of the list only as it was at first opening.
        if (mViewItemNgonNgu != null) {
            if (mListPopupNgonNgu == null) {
                mListPopupNgonNgu = new ListPopupWindow(this);
                final ArrayList<LanguageItem> items = new ArrayList<>();
                String[] languageCodes = UngDungDALDANO.mUngDungDALDANO.getResources().getStringArray(AppResources.ArrayIds.maNgonNgu);
                String[] languageNames = UngDungDALDANO.mUngDungDALDANO.getResources().getStringArray(AppResources.ArrayIds.tenNgonNgu);
                // Codes and names are paired by index, so the two arrays must be in the same order
                // and the names array at least as long. The current device language is skipped;
                // for example, codes vi, en and ko with device language en give items for vi and
                // ko.
                for (int i = 0; i < languageCodes.length; i++) {
                    if (!languageCodes[i].equalsIgnoreCase(CongCuNgonNgu.layNgonNguThietBi())) {
                        LanguageItem item = new LanguageItem();
                        item.languageCode = languageCodes[i];
                        item.languageName = languageNames[i];
                        // Only vi, en and ko get a flag; any other code keeps whatever flagResId a
                        // new LanguageItem has.
                        if (item.languageCode.equalsIgnoreCase("vi")) {
                            item.flagResId = LanguageItem.flagResource(item.languageCode);
                        } else if (item.languageCode.equalsIgnoreCase("en")) {
                            item.flagResId = LanguageItem.flagResource(item.languageCode);
                        } else if (item.languageCode.equalsIgnoreCase("ko")) {
                            item.flagResId = LanguageItem.flagResource(item.languageCode);
                        }
                        items.add(item);
                    }
                }

                // getView is overridden to draw each row in white with the flag left of the name,
                // sized from coChuNgonNgu. It stores the item as the row's tag, which the click
                // listener reads back.
                ArrayAdapter<LanguageItem> adapter = new ArrayAdapter<LanguageItem>(this, android.R.layout.simple_list_item_1, items) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        if (convertView == null) {
                            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                        }
                        LanguageItem item = items.get(position);
                        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
                        textView.setTextColor(Color.WHITE);
                        textView.setText(item.languageName);
                        textView.setCompoundDrawablesWithIntrinsicBounds(item.flagResId, 0, 0, 0);
                        textView.setCompoundDrawablePadding(CongCuDoHoa.dipToPixels(10));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UngDungDALDANO.mUngDungDALDANO.getResources().getDimension(AppResources.DimenIds.coChuNgonNgu));
                        convertView.setTag(item);
                        return convertView;
                    }
                };

                // The background is set before the content width is measured. The popup width is
                // the widest measured row.
                Drawable downArrow = UngDungDALDANO.mUngDungDALDANO.getResources().getDrawable(AppResources.DrawableResources.nenPopupNgonNgu);
                mListPopupNgonNgu.setBackgroundDrawable(downArrow);
                mListPopupNgonNgu.setAdapter(adapter);
                mListPopupNgonNgu.setAnchorView(mViewItemNgonNgu);
                mListPopupNgonNgu.setContentWidth(measureContentWidth(adapter));
                mListPopupNgonNgu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The item is read from the clicked row's tag, set in getView, rather than
                        // looked up by position.
                        LanguageItem item = (LanguageItem) view.getTag();
                        sMaNgonNguCanThayDoi = item.languageCode;
                        String sMessage = String.format(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.thongBaoDoiNgonNgu), item.languageName);
                        // The confirm dialog offers ACTION_KHOI_DONG_LAI_PHAN_MEM and
                        // ACTION_DONG_THONG_BAO, and suKienDongThongBaoKhac applies
                        // sMaNgonNguCanThayDoi for the first. Back and outside touches cannot
                        // dismiss it.
                        MauHopThoaiThongBao mMauHopThoai = hienThiThongBaoHaiNutBam(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.tieuDeThongBao),
                                sMessage,
                                DialogUtils.DialogAction.ACTION_KHOI_DONG_LAI_PHAN_MEM.getValue(), UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.nutTiepTuc),
                                DialogUtils.DialogAction.ACTION_DONG_THONG_BAO.getValue(), UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.nutHuy));
                        mMauHopThoai.setCancelable(false);
                        mMauHopThoai.setCanceledOnTouchOutside(false);
                        mListPopupNgonNgu.dismiss();
                    }
                });
            }
            mListPopupNgonNgu.show();
        }
    }

    private int measureContentWidth(ListAdapter listAdapter) {
        // Measures each row with UNSPECIFIED specs so it reports its natural width, and returns
        // the largest. It reuses the previous row view while view types match. An empty adapter
        // returns 0.
        int maxWidth = 0;
        View itemView = null;
        int itemType = 0;

        ViewGroup mMeasureParent = null;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        final int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final int positionType = listAdapter.getItemViewType(i);
            // A change in view type drops the recycled view, so getView is never handed a view of
            // a different type.
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }

            // A single throwaway FrameLayout, created on the first row, serves as the parent for
            // inflation.
            if (mMeasureParent == null) {
                mMeasureParent = new FrameLayout(this);
            }

            itemView = listAdapter.getView(i, itemView, mMeasureParent);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);

            final int itemWidth = itemView.getMeasuredWidth();

            if (itemWidth > maxWidth) {
                maxWidth = itemWidth;
            }
        }

        String sLog = "measureContentWidth: maxWidth = " + maxWidth;
        return maxWidth;
    }

    /**
     * Hàm xử lý việc người dùng nhấn xem danh sách sự kiện theo khu vực được chọn
     */
    public void chonXemDanhSachSuKienTheoKhuVuc(Region mkRegion) {
        // Compares enum names, ignoring case, with the stored region (KHONG_BIET if none), so
        // choosing the current region does nothing. A new region is saved, and the list reloads
        // with UU_DAI_MOI_NHAT and a null category.
        String mkSelectedRegion = mkRegion.name();
        String sKhuVucHienTai = GiaoDienChinhHelper.getSelectedRegionOr(Region.KHONG_BIET).name();

        String sLog = "chonXemDanhSachSuKienTheoKhuVuc: sKhuVuc: " + mkSelectedRegion;
        sLog = "chonXemDanhSachSuKienTheoKhuVuc: sKhuVucHienTai: " + sKhuVucHienTai;
        if (!sKhuVucHienTai.equalsIgnoreCase(mkSelectedRegion)) {
            GiaoDienChinhHelper.luuKhuVuc(mkRegion);
            if(mFragment != null) {
                mFragment.setFilterLayDuLieu(null, NhomKieuSuKien.UU_DAI_MOI_NHAT, mkRegion);
            }
        }
    }


    /**
     * Hàm xử lý việc người dùng nhấn xem chi tiết sự kiện theo id được chọn
     */
    public void chonXemChiTietSuKien(String sSuKienId) {
        // Null or empty ids are ignored. Otherwise the id is stored for onTienXuLyChuyenGiaoDien
        // to put into the Intent for screen 100.
        if (sSuKienId != null && !sSuKienId.isEmpty()) {
            mIdSuKienDuocChon = sSuKienId;
            chuyenGiaoDien(100, false);
        }
    }

    /**
     * Hàm xử lý việc người dùng nhấn xem danh sách sự kiện theo danh mục được chọn
     */
    public void chonXemDanhSachSuKienTheoDanhMuc(EventCategory eventCategory) {
        // UNG_DUNG opens the app-list screen instead of filtering. For any other category, both
        // bottom tabs are deselected even when the category is unchanged.
        if (eventCategory == EventCategory.UNG_DUNG) {
            chonXemDanhSachUngDung();
        } else {
            // Reset tab dùng nhiều nhất, mới nhất
            if (mButtonXemDanhSachSuKienDungNhieuNhat != null && mButtonXemDanhSachSuKienMoiNhat != null) {
                mButtonXemDanhSachSuKienMoiNhat.setSelected(false);
                mButtonXemDanhSachSuKienDungNhieuNhat.setSelected(false);
            }

            // The list reloads only if the category differs from the stored one (KHONG_BIET if
            // none), using UU_DAI_MOI_NHAT and the stored region, or TOAN_QUOC if none is stored.
            if (GiaoDienChinhHelper.getSelectedCategoryOr(EventCategory.KHONG_BIET) != eventCategory) {
                if(mFragment != null) {
                    mFragment.setFilterLayDuLieu(eventCategory, NhomKieuSuKien.UU_DAI_MOI_NHAT, GiaoDienChinhHelper.getSelectedRegionOr(Region.TOAN_QUOC));
                }
            }
        }
    }

    public void chonXemSuKienTuHotBanner(String eventId, int bannerType, int eventType) {
        // The id is stored in every case, but only bannerType 2 opens screen 100.
        mIdSuKienDuocChon = eventId;
        if (bannerType == 2) {
            chuyenGiaoDien(100, false);
        }
    }

    @Override
    protected boolean suKienAnNutBack() {
        boolean bDaXuLyXong = false;
        // An open language popup consumes the back press; otherwise the base class decides.
        if (mListPopupNgonNgu != null && mListPopupNgonNgu.isShowing()) {
            mListPopupNgonNgu.dismiss();
            bDaXuLyXong = true;
        } else {
            bDaXuLyXong = super.suKienAnNutBack();
        }
        return bDaXuLyXong;
    }

    @Override
    protected void dongChucNang() {
        super.dongChucNang();
        String sLog = "dongChucNang():DrawerLayout.state: " + mDrawerLayout.isShown();
        // Back handling goes in this order: an open drawer closes first, then a showing login
        // popup hides. Only when hideIfShowing returns false does the exit check run. If
        // mPopupLogin is null, nothing further happens.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else if (mPopupLogin != null && !mPopupLogin.hideIfShowing()) {
            long millis = System.currentTimeMillis();
            // For example, a first press at t=10000 stores 10000 and shows the hint. A press at
            // 11500 exits, since 10000+2000 > 11500, while a press at 12500 only shows the hint
            // again.
            if (mBackPressLastTime + 2000 > millis) {
                String ngonNguHienTai = "";
                // A temporary language stored under rmsKeyLuuNgonNguTam is made the device
                // language and then cleared before the app exits.
                ngonNguHienTai = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng("rmsKeyLuuNgonNguTam", "");
                // Ngôn ngữ tạm đã chọn thì lưu lại trước khi thoát
                if (ngonNguHienTai.length() > 0) {
                    CongCuNgonNgu.luuNgonNguThietBi(ngonNguHienTai);
                    UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.luuDuLieuBoNhoRieng("rmsKeyLuuNgonNguTam", "");
                }

                chuyenGiaoDien(DanhSachGiaoDien.ID_THOAT_UNG_DUNG, true);
            } else {
                Snackbar.make(mDrawerLayout, QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.StringIds.nhanBackLanNuaDeThoat),
                        Snackbar.LENGTH_LONG).show();
                mBackPressLastTime = System.currentTimeMillis();
            }
        }
    }

    private void tienKiemTraVaLuaChonDanhMucSuKien(EventCategory eventCategory) {
        // Tapping the category that is already selected does nothing. Otherwise the list is
        // filtered and the action-bar children are refreshed.
        if(GiaoDienChinhHelper.getSelectedCategoryOr(EventCategory.KHONG_BIET) != eventCategory) {
            chonXemDanhSachSuKienTheoDanhMuc(eventCategory);
            if (mLayoutActionBar != null) {
                mLayoutActionBar.refreshChild();
            }
        }
    }

    @Override
    public void onClickItemActionBar(PLayoutActionBar.ActionBarItem item) {
        // Action-bar items map either to screens or to category filters. The luxury item goes to
        // 702 for PREMIUM_SO_HUU_ELITE customers and to 700 otherwise. Unrecognised items go to
        // the base class.
        if (item == PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_CHUC_NANG_TIN_MOI) {
            chuyenGiaoDien(900, false);
        } else if (item == PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_DANH_MUC_AM_THUC) {
            tienKiemTraVaLuaChonDanhMucSuKien(EventCategory.AM_THUC);
        } else if (item == PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_DANH_MUC_GIAI_TRI) {
            tienKiemTraVaLuaChonDanhMucSuKien(EventCategory.GIAI_TRI);
        } else if (item == PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_DANH_MUC_LAM_DEP) {
            tienKiemTraVaLuaChonDanhMucSuKien(EventCategory.LAM_DEP);
        } else if (item == PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_DANH_MUC_MUA_SAM) {
            tienKiemTraVaLuaChonDanhMucSuKien(EventCategory.MUA_SAM);
        } else if (item == PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_DANH_MUC_QUA_TANG_KHAC) {
            tienKiemTraVaLuaChonDanhMucSuKien(EventCategory.QUA_TANG_KHAC);
        } else if (item == PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_CHUC_NANG_DICH_VU) {
            chonXemDanhSachDichVu();
        } else if (item == PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_CHUC_NANG_TIM_KIEM) {
            chonChucNangTimKien();
        } else if (item == PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_CHUC_NANG_UNG_DUNG) {
            chonXemDanhSachUngDung();
        } else if (item == PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_CHUC_NANG_LUXURY_CARE) {
            if(PhoneNumberFormatter.layLoaiKhachHang() == LoaiKhachHang.PREMIUM_SO_HUU_ELITE){
                chonXemDanhSachGalaxyElite();
            } else {
                chonXemDanhSachLuxuryCare();
            }
        } else {
            super.onClickItemActionBar(item);
        }
    }

    @Override
    public void onClickItemActionBar(View mCustomView, PLayoutActionBar.ActionBarItem item) {
        // This overload carries the tapped view, which only the language item needs, as the anchor
        // for its popup.
        if (item == PLayoutActionBar.ActionBarItem.ACTIONBAR_ITEM_ACTION_CHUC_NANG_DOI_NGON_NGU) {
            chonChucNangDoiNgonNgu(mCustomView);
        } else {
            super.onClickItemActionBar(mCustomView, item);
        }
    }

    @Override
    public void onSelectLoginOption(int option) {
        // A popup login choice sets mode 1 and keeps the option so onTienXuLyChuyenGiaoDien can
        // pass it on.
        mKieuActionLogin = option;
        mKieuDangNhap = 1;
        chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_CHON_HINH_THUC_DANG_NHAP, REQUEST_CODE_CHUYEN_SANG_DANG_NHAP);
    }


    @Override
    public void onSelectedRegisterTivi() {
        chonDangNhapKemTivi();
    }

    public void chonDangNhapKemTivi() {
        // Mode 2 sends no popup option, so unless the banner flag is set, onTienXuLyChuyenGiaoDien
        // lets the base class add its extras on this path.
        mKieuDangNhap = 2;
        chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_CHON_HINH_THUC_DANG_NHAP, REQUEST_CODE_CHUYEN_SANG_DANG_NHAP);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bTrangThaiDangRequestBanner = false;
    }

    private void kiemTraHienThiBannerQuangCao() {
        // The guard is set before the configuration is read and is cleared only by
        // onSuKienBannerQuangCaoCoDuLieu or onDestroy, so later calls are skipped until then.
        if (!bTrangThaiDangRequestBanner) {
            bTrangThaiDangRequestBanner = true;

            // -1 means the service setting is absent, and then nothing changes. THAO_TAC_BAT
            // requests banners only when no close marker is stored and the container is not
            // already visible. THAO_TAC_TAT hides the container and deletes the close marker, so
            // banners can come back if they are re-enabled.
            int nKieuThaoTacQuangCaoBannerSuKien = CauHinhPhanMem.layKieuThaoTacDichVu("dinhDanhLayDanhSachBannerQuangCaoSuKien", -1);
            String sLog = "kiemTraHienThiBannerQuangCao: nKieuThaoTacQuangCaoBannerSuKien: " + nKieuThaoTacQuangCaoBannerSuKien;
            if (nKieuThaoTacQuangCaoBannerSuKien != -1) {
                if (nKieuThaoTacQuangCaoBannerSuKien == ItemCauHinhDichVu.THAO_TAC_BAT()) {
                    String sRMSKhongDongBannerQuangCaoTaiTrangChu = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.layDuLieuBoNhoRieng("keyRMSCauHinhDongBannerQuangCaoSuKien", "");
                    if (sRMSKhongDongBannerQuangCaoTaiTrangChu.length() == 0 && mLayoutQuangCaoSuKien.getVisibility() != View.VISIBLE) {
                        mViewHotBannerBannerQuangCao.requestBanners();
                    }
                } else if (nKieuThaoTacQuangCaoBannerSuKien == ItemCauHinhDichVu.THAO_TAC_TAT()) {
                    mLayoutQuangCaoSuKien.setVisibility(View.GONE);
                    UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.xoaDuLieuBoNhoRieng("keyRMSCauHinhDongBannerQuangCaoSuKien");
                }
            }
        }
    }

    @Override
    protected void suKienDongThongBaoKhac(int nMaThaoTac) {
        // For the restart action, the chosen language is saved on the device and then sent to the
        // server in a LanguageConfigRequest with datHopThoaiLoading(true). Other actions go to the
        // base class.
        if (nMaThaoTac == DialogUtils.DialogAction.ACTION_KHOI_DONG_LAI_PHAN_MEM.getValue()) {
            CongCuNgonNgu.luuNgonNguThietBi(sMaNgonNguCanThayDoi);
            new LanguageConfigRequest(this, this)
                    .setMaNgonNgu(sMaNgonNguCanThayDoi)
                    .datHopThoaiLoading(true)
                .ketNoiServer();
        } else {
            super.suKienDongThongBaoKhac(nMaThaoTac);
        }
    }

    @Override
    public void onChonXemSuKien(String sSuKienId, int nKieuBanner, int nKieu, ArrayList<String> danhSachThongTinBatBuocNhap) {
        String sLog = "onChonXemSuKien: sSuKienId: " + sSuKienId;
        sLog = "onChonXemSuKien: nKieuBanner: " + nKieuBanner;
        sLog = "onChonXemSuKien: nKieu: " + nKieu;
        sLog = "onChonXemSuKien: danhSachThongTinBatBuocNhap: " + danhSachThongTinBatBuocNhap.size();
        mIdSuKienDuocChon = sSuKienId;
        if (nKieuBanner == 2) {
            chuyenGiaoDien(100, false);
        } else if (nKieuBanner == 1) {
            if (nKieu == -1) {
                if (UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeKiemTraTrangThaiDangNhap() != 1) {
                    mTrangThaiChuyenDangNhapTuBannerQuangCao = true;
                    chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_CHON_HINH_THUC_DANG_NHAP, REQUEST_CODE_CHUYEN_SANG_DANG_NHAP);
                } else if (TienIchThongTinTaiKhoan.kiemTraDayDuThongTinDeXemSuKien(danhSachThongTinBatBuocNhap)) {
                    chuyenGiaoDien(100, false);
                } else {
                    mDanhSachTruongYeuCauNhapDayDu = danhSachThongTinBatBuocNhap;
                    chuyenGiaoDien(104, false);
                }
            } else if (nKieu == ItemBannerQuangCaoSuKien.KIEU_BANNER_PREMIUM()){
                chuyenGiaoDien(700, false);
            } else if (nKieu == ItemBannerQuangCaoSuKien.KIEU_BANNER_ELITE() && PhoneNumberFormatter.layLoaiKhachHang() == LoaiKhachHang.PREMIUM_SO_HUU_ELITE){
                chuyenGiaoDien(702, false);
            }
        }
    }

    @Override
    public void onSuKienBannerQuangCaoCoDuLieu() {
        // Banner data has arrived, so the request guard is released and the banner container is
        // shown.
        bTrangThaiDangRequestBanner = false;
        if (mLayoutQuangCaoSuKien != null) {
            mLayoutQuangCaoSuKien.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so broadcasts arrive only between the two.
        // The action string must match the one used by whatever sends the broadcast.
        IntentFilter filter = new IntentFilter("com.lanlatix.quatanggalaxylib.action.nhantinmoi");
        registerReceiver(mTinMoiBroadcastReceiver,filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(mTinMoiBroadcastReceiver);
    }

    @Override
    public void onNhanTinMoi() {
        // A new message only refreshes the action-bar children, and only when mLayoutActionBar
        // exists.
        if (mLayoutActionBar != null) {
            mLayoutActionBar.refreshChild();
        }
    }
}
