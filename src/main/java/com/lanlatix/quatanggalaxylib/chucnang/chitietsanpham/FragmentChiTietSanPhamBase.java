/*
 * Shows the detail screen for one offer event. It binds the views, asks the server for the event,
 * parses each reply into the static ItemChiTietSanPham store, and then lays out cover media, text,
 * counters and action areas by event kind. Replies arrive in onXuLyKetQuaGiaoDichMangKhac, which
 * offers each one first to the code view and then to the info view, and otherwise routes it by
 * identifier to a handler for that request. Loading follows a fixed order: onCreateView binds the
 * views, yeuCauKetNoi requests the event without customer data, and that reply's handler either
 * requests the customer-specific event (when logged in) or fills the screen at once through
 * khoiTaoBanDau. The handlers share the static store, which onDestroy clears. The host activity is
 * cast to ChucNangChiTietSanPham, GiaoDienGoc or ChucNangTemplate to show dialogs and change
 * screens, and it passes back presses, activity results, dialog actions and screen-change
 * preparation into the public methods here.
 */
package com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemChiTietSanPham;
import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemDiaChiNhaHang;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.Glide;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.localytics.android.Localytics;
import com.daldano.android.congcu.ThietBi;
import com.daldano.android.congcu.bonho.BoNhoVatLy;
import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiTacVuLoading;
import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiThongBao;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.congcu.mang.mangxahoi.ChiaSeMangXaHoi;
import com.daldano.android.congcu.mang.mangxahoi.facebook.ChiaSeFacebook;
import com.daldano.android.congcu.market.CongCuCho;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.daldano.android.khung.giaodien.GiaoDienGoc;
import com.daldano.android.khung.giaodien.ViewTemplate;
import com.daldano.android.khung.thongtintaikhoan.ThongTinTaiKhoan;
import com.lanlatix.quatanggalaxylib.QuaTangGalaxy;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;
import com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ui.ExpandableTextView;
import com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ui.ViewChucNangThongTinChiTietSanPham;
import com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ui.poputhongtinchitietsanpham.PopupThongTinChiTietSanPham;
import com.lanlatix.quatanggalaxylib.chucnang.chitietsanpham.ui.viewhienthimacode.ViewHienThiMaCode;
import com.lanlatix.quatanggalaxylib.chucnang.youtube.ChucNangPlayYoutube;
import com.lanlatix.quatanggalaxylib.taikhoan.SamSungAccountHelper;
import com.lanlatix.quatanggalaxylib.utils.DialogUtils;
import com.lanlatix.quatanggalaxylib.utils.DialogUtils.DialogAction;
import com.lanlatix.quatanggalaxylib.utils.FormatHelper;
import com.lanlatix.quatanggalaxylib.utils.transform.LogoTransformation;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

import unnamed.DichVuCapNhatTrangThaiUaThich;
import unnamed.DichVuLayChiTietSuKienCoTinhKhachHang;
import unnamed.DichVuLayChiTietSuKienKhongTinhKhachHang;
import unnamed.DichVuLayMaKhuyenMai;
import unnamed.DichVuLaySoLuongCodeConLai;
import unnamed.DichVuTichDiem;
import unnamed.KieuTichDiem;
import unnamed.LocalyticsEvents;
import unnamed.ScoreImageMapper;

/**
 * A view template that listens to its own clicks, to YouTube thumbnail setup and loading, to the
 * info popup's callback and to the code view's countdown. Subclasses can adjust the get-code flow
 * through the three empty protected hooks at the end.
 */
public class FragmentChiTietSanPhamBase extends ViewTemplate implements
        OnClickListener, YouTubeThumbnailView.OnInitializedListener, YouTubeThumbnailLoader.OnThumbnailLoadedListener,
        PopupThongTinChiTietSanPham.Callback,
        ViewHienThiMaCode.CountdownListener
{

    /**
     * Action id given to the location dialog's settings button in xemBanDoGoogleMaps.
     * suKienDongThongBaoKhac matches it and opens the system location settings with
     * REQUEST_CODE_CAI_DAT_CAU_HINH_GPS.
     */
    private static final int ACTION_ID_CHUYEN_SANG_CAI_DAT = 601;

    protected static final String TAG = "FragmentChiTietSanPhamBase";
    /**
     * Request code for the location settings screen. When it returns, activityResult reads the
     * device location again and does not report the result as consumed.
     */
    private static final int REQUEST_CODE_CAI_DAT_CAU_HINH_GPS = 6001;

    /**
     * Event id taken from the arguments under keyTruyenIdSanPham. It is used for the first detail
     * request, for clearing the new-item badge and, on result 1000, for clearing the stored
     * expiry. The customer-specific request also sends it, while the other requests read the id
     * back from the parsed store.
     */
    private String                    mSuKienId                = "";
    /**
     * Loading dialog. It is created when the views are bound and shown while the event without
     * customer data is parsed. It is dismissed when the screen is finished without video, when a
     * YouTube thumbnail callback settles, when that reply fails, or on a client-side network
     * error.
     */
    private MauHopThoaiTacVuLoading   mThongBaoLoading         = null;
    /**
     * Points popup. It is created on the first successful points reply and reused after that.
     */
    private ScoreImageMapper        mPopupTangDiem             = null;
    /**
     * Code display view. Server replies, post-parse results, activity results and intent extras
     * are offered to it before this class handles them. The end of its countdown calls back
     * suKienKetThucDemNguoc.
     */
    protected ViewHienThiMaCode mViewHienThiMaCode           = null;

    /**
     * Local favourite flag. khoiTaoBanDau sets it from the server value "2" for logged-in users.
     * It is flipped only after the server confirms an update in xuLyCapNhatTrangThaiDanhDauSuKien.
     */
    private boolean mTrangThaiUaThich;

    /**
     * Status that xuLyYeuCauLayMaKhuyenMai accepts along with C=001. The reply is parsed and shown
     * as on success, and the stored expiry is computed from the first code's fetch time.
     */
    private static final String LOI_DA_LAY_MA_KHUYEN_MAI     = "C=020";
    /**
     * A second status that xuLyYeuCauLayMaKhuyenMai accepts along with C=001. It gets the same
     * parsing and display, with an empty start time for the expiry and no analytics event.
     */
    private static final String LOI_DA_QUA_SO_LAN_LAY_CODE   = "C=019";

    private Button mButtonThongTinVendor                     = null;
    private Button mButtonDanhSachNhaHang                    = null;
    private Button mButtonHuongDanSuDung                     = null;
    private Button mButtonAnhMoTa                            = null;
    /**
     * Info popup. It is created on the first click of any of the four info buttons and anchored
     * below mButtonThongTinVendor. Back presses and leaving the app close it.
     */
    private PopupThongTinChiTietSanPham mPopupThongTinChiTietSanPham = null;

    /**
     * Quantity buttons of the multi-code dialog. They are reassigned each time that dialog is
     * built, and the click listener from khoiTaoToogleButton compares against them to turn a click
     * into a count from 1 to 4.
     */
    private Button mBtn1Code;
    private Button mBtn2Code;
    private Button mBtn3Code;
    private Button mBtn4Code;
    /**
     * Value written into every cover slide's bundle under keyBundleIntThoiDiemHienThiCuaAnh when
     * the slider is built.
     */
    private final int THOI_GIAN_CHUYEN_ANH = 7000;

    private SliderLayout             mSliderCover            = null;
    /**
     * Info view for the event. It gets this fragment as its result receiver, is offered server
     * replies right after the code view, and handles the like toggle and the rating dialog.
     */
    protected ViewChucNangThongTinChiTietSanPham mViewChucNangThongTinSanPham = null;
    protected ImageView mImageViewLogoNhaCungCap             = null;
    protected RelativeLayout         mLayoutYoutube           = null;
    protected YouTubeThumbnailView   mYoutubeThumbnailView    = null;
    /**
     * Loader handed over by onInitializationSuccess. It stays null if initialisation fails and is
     * released in onDestroy.
     */
    protected YouTubeThumbnailLoader mYoutubeThumnailLoader     = null;
    protected ProgressBar mProgressBarLoadYoutubeThumbnail   = null;
    protected ImageView              mImageViewPlayYoutube    = null;
    private ImageView mImageViewCover;
    protected NestedScrollView       mScrollView              = null;
    protected TextView               mTextViewTenNhaCungCap   = null;
    protected ExpandableTextView         mTextViewChiTiet         = null;
    protected TextView mTextViewXemDanhSachComment  = null;
    protected ImageButton            mImageButtonShareFacebook     = null;
    protected ImageButton mImageButtonDanhDauSuKien          = null;
    protected ImageButton mImageButtonCacHinhThucChiaSeKhac  = null;
    /**
     * Codes left for today. It starts hidden and is shown only when the daily count is 0 or more.
     * Clicking it refreshes the counts, just like the total counter.
     */
    protected TextView mTextViewSoLuongCodeConLaiTheoNgay = null;

    protected RelativeLayout         mLayoutMaCode            = null;
    protected LinearLayout           mLayoutDownLoadPhanMem   = null;
    protected LinearLayout           mLayoutLayMaKhuyenMai    = null;
    protected TextView mTextViewSoLuongCodeConLai   = null;
    protected TextView               mTextViewDownloadPhanMem = null;
    protected TextView               mTextViewDownloadPhanMem2 = null;
    protected TextView               mTextViewLayMaKhuyenMai1 = null;
    protected TextView               mTextViewLayMaKhuyenMai2 = null;
    /**
     * Video id taken from the event's intro video link. When it is non-blank, the cover area shows
     * the video thumbnail instead of images. It is also passed to the player and to the share and
     * comment screens.
     */
    private String                    mYoutubeId;
    /**
     * Quantity of the last code request: "1" from the single request, or the count picked in the
     * multi-code dialog. It is reported as SoLuong in the analytics event on success.
     */
    private String mSoLuongCodeYeuCauLay = "";

    /**
     * Address picked for the map. It is held between xemBanDoGoogleMaps and preparation for screen
     * 102, where it goes into the intent and is set back to null.
     */
    private ItemDiaChiNhaHang mItemDiaChiDuocChon            = null;

    /**
     * Result of a failed thumbnail initialisation. It stays null after success.
     * CLIENT_LIBRARY_UPDATE_REQUIRED or SERVICE_VERSION_UPDATE_REQUIRED makes a thumbnail click
     * show an update dialog instead of opening the player.
     */
    private YouTubeInitializationResult mTrangThaiYoutubeInit              = null;

    public FragmentChiTietSanPhamBase()
    {
        super();
        // An empty bundle is set so that getArguments() has a bundle even when the creator passes
        // none. In that case the event id key reads as null.
        setArguments(new Bundle());
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // This reads state rather than saving it. mSuKienId takes the key from outState when super
        // has put it there, otherwise it comes from the arguments. Nothing here writes the id into
        // outState.
        if (outState != null && outState.containsKey("keyTruyenIdSanPham"))
        {
            mSuKienId = outState.getString("keyTruyenIdSanPham");
        } else if (getArguments() != null)
        {
            mSuKienId = getArguments().getString("keyTruyenIdSanPham");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // For the CHI_TIET_KIEU_SU_KIEN_RUT_THAM_DAC_BIET kind, Vietnamese resources are applied
        // again on every resume, as khoiTaoBanDau also does. The kind is read from the static
        // store, so before the first parse it reflects whatever data is already stored there.
        if(ItemChiTietSanPham.nativeLayChiTietKieuSuKien() == ItemChiTietSanPham.CHI_TIET_KIEU_SU_KIEN_RUT_THAM_DAC_BIET())
        {
            CongCuNgonNgu.layResourceTheoNgonNgu(getActivity(), "vi");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // The layout is inflated without attaching it to the container; the fragment machinery
        // attaches it. Binding must finish before yeuCauKetNoi, which touches mScrollView.
        View view = inflater.inflate(R.layout.fragment_chi_tiet_san_pham, container,
                false);
        onKhoiTaoGiaoDien(view);
        return view;
    }

    /**
     * Each view is looked up only when its field is still null, so a subclass that assigned a view
     * earlier keeps it. Listeners and the starting visibility are applied on every call. At the
     * end, the code view, video layout, play icon and both counters are hidden, the content is
     * INVISIBLE, and the thumbnail progress bar is visible.
     */
    private void onKhoiTaoGiaoDien(View view)
    {
        // The dialog is created here but shown only by xuLyChiTietSuKienKhongTinhKhachHang. Its
        // dismissals are spread over the finish and thumbnail callbacks.
        mThongBaoLoading = MauHopThoaiTacVuLoading.taoHopThoaiGiaoDichMang(getActivity(), -1, null, null);

        if (mViewHienThiMaCode == null)
        {
            mViewHienThiMaCode = (ViewHienThiMaCode) view
                    .findViewById(R.id.view_hien_thi_ma_code);
        }
        // The code view reports both network results and its countdown events back to this
        // fragment.
        mViewHienThiMaCode.setResultHandler(this);
        mViewHienThiMaCode.setCallback(this);
        mViewHienThiMaCode.setVisibility(View.GONE);

        if (mImageViewCover == null)
        {
            mImageViewCover = (ImageView) view
                    .findViewById(R.id.image_view_cover);
        }
        if(mSliderCover == null)
        {
            mSliderCover = (SliderLayout) view.findViewById(R.id.slider_cover);
        }

        if (mViewChucNangThongTinSanPham == null)
        {
            mViewChucNangThongTinSanPham = (ViewChucNangThongTinChiTietSanPham) view
                    .findViewById(R.id.view_chuc_nang_thong_tin_san_pham);
        }
        mViewChucNangThongTinSanPham.setResultReceiver(this);

        if (mImageViewLogoNhaCungCap == null)
        {
            mImageViewLogoNhaCungCap = (ImageView) view
                    .findViewById(R.id.image_view_logo_nha_cung_cap);
        }
        if (mLayoutYoutube == null)
        {
            mLayoutYoutube = (RelativeLayout) view
                    .findViewById(R.id.layout_youtube);
        }
        mLayoutYoutube.setVisibility(View.GONE);

        if (mYoutubeThumbnailView == null)
        {
            mYoutubeThumbnailView = (YouTubeThumbnailView) view
                    .findViewById(R.id.youtube_thumbnail_view);
        }
        mYoutubeThumbnailView.setOnClickListener(this);

        if (mProgressBarLoadYoutubeThumbnail == null)
        {
            mProgressBarLoadYoutubeThumbnail = (ProgressBar) view
                    .findViewById(R.id.progress_bar_load_youtube_thumbnail);
        }
        mProgressBarLoadYoutubeThumbnail.setVisibility(View.VISIBLE);

        if (mImageViewPlayYoutube == null)
        {
            mImageViewPlayYoutube = (ImageView) view
                    .findViewById(R.id.image_view_play_youtube);
        }
        mImageViewPlayYoutube.setVisibility(View.GONE);

        if (mScrollView == null)
        {
            mScrollView = (NestedScrollView) view
                    .findViewById(R.id.scroll_view);
        }
        // INVISIBLE keeps the content's layout space while it is hidden. It stays hidden until
        // ketThucHienThiGiaoDien makes it visible once the data is in place.
        mScrollView.setVisibility(View.INVISIBLE);

        if (mTextViewTenNhaCungCap == null)
        {
            mTextViewTenNhaCungCap = (TextView) view
                    .findViewById(R.id.text_view_ten_nha_cung_cap);
        }
        if (mTextViewChiTiet == null)
        {
            mTextViewChiTiet = (ExpandableTextView) view
                    .findViewById(R.id.text_view_chi_tiet);
        }
        if (mTextViewXemDanhSachComment == null)
        {
            mTextViewXemDanhSachComment = (TextView) view
                    .findViewById(R.id.text_view_xem_danh_sach_comment);
        }
        mTextViewXemDanhSachComment.setOnClickListener(this);

        if (mImageButtonShareFacebook == null)
        {
            mImageButtonShareFacebook = (ImageButton) view
                    .findViewById(R.id.image_button_share_facebook);
        }
        mImageButtonShareFacebook.setOnClickListener(this);

        if (mImageButtonDanhDauSuKien == null)
        {
            mImageButtonDanhDauSuKien = (ImageButton) view
                    .findViewById(R.id.image_button_danh_dau_su_kien);
        }
        mImageButtonDanhDauSuKien.setOnClickListener(this);

        if (mImageButtonCacHinhThucChiaSeKhac == null)
        {
            mImageButtonCacHinhThucChiaSeKhac = (ImageButton) view
                    .findViewById(R.id.image_button_cac_hinh_thuc_chia_se_khac);
        }
        mImageButtonCacHinhThucChiaSeKhac.setOnClickListener(this);

        if (mTextViewSoLuongCodeConLaiTheoNgay == null)
        {
            mTextViewSoLuongCodeConLaiTheoNgay = (TextView) view
                    .findViewById(R.id.text_view_so_luong_code_con_lai_theo_ngay);
        }
        mTextViewSoLuongCodeConLaiTheoNgay.setVisibility(View.GONE);
        mTextViewSoLuongCodeConLaiTheoNgay.setOnClickListener(this);

        if (mLayoutMaCode == null)
        {
            mLayoutMaCode = (RelativeLayout) view
                    .findViewById(R.id.layout_ma_code);
        }

        if (mLayoutDownLoadPhanMem == null)
        {
            mLayoutDownLoadPhanMem = (LinearLayout) view
                    .findViewById(R.id.layout_download_phan_mem);
        }
        mLayoutDownLoadPhanMem.setOnClickListener(this);

        if (mLayoutLayMaKhuyenMai == null)
        {
            mLayoutLayMaKhuyenMai = (LinearLayout) view
                    .findViewById(R.id.layout_lay_ma_khuyen_mai);
        }
        mLayoutLayMaKhuyenMai.setOnClickListener(this);

        if (mTextViewSoLuongCodeConLai == null)
        {
            mTextViewSoLuongCodeConLai = (TextView) view
                    .findViewById(R.id.text_view_so_luong_code_con_lai);
        }
        mTextViewSoLuongCodeConLai.setOnClickListener(this);
        mTextViewSoLuongCodeConLai.setVisibility(View.GONE);

        if (mTextViewDownloadPhanMem == null)
        {
            mTextViewDownloadPhanMem = (TextView) view
                    .findViewById(R.id.text_view_download_phan_mem);
        }
        if(mTextViewDownloadPhanMem2 == null)
        {
            mTextViewDownloadPhanMem2 = (TextView) view
                    .findViewById(R.id.text_view_download_phan_mem_2);
        }
        // The second download label starts INVISIBLE so it takes space without showing.
        // khoiTaoBanDau later copies the get-code subtitle into it and mirrors whether that
        // subtitle is GONE.
        mTextViewDownloadPhanMem2.setVisibility(View.INVISIBLE);

        if (mTextViewLayMaKhuyenMai1 == null)
        {
            mTextViewLayMaKhuyenMai1 = (TextView) view
                    .findViewById(R.id.text_view_lay_ma_khuyen_mai_1);
        }
        if (mTextViewLayMaKhuyenMai2 == null)
        {
            mTextViewLayMaKhuyenMai2 = (TextView) view
                    .findViewById(R.id.text_view_lay_ma_khuyen_mai_2);
        }

        if(mButtonThongTinVendor == null)
        {
            mButtonThongTinVendor = (Button) view.findViewById(R.id.button_thong_tin_vendor);
        }
        mButtonThongTinVendor.setOnClickListener(this);

        if(mButtonDanhSachNhaHang == null)
        {
            mButtonDanhSachNhaHang = (Button) view.findViewById(R.id.button_danh_sach_nha_hang);
        }
        mButtonDanhSachNhaHang.setOnClickListener(this);

        if(mButtonHuongDanSuDung == null)
        {
            mButtonHuongDanSuDung = (Button) view.findViewById(R.id.button_huong_dan_su_dung);
        }
        mButtonHuongDanSuDung.setOnClickListener(this);

        if(mButtonAnhMoTa == null)
        {
            mButtonAnhMoTa = (Button) view.findViewById(R.id.button_anh_mo_ta);
        }
        mButtonAnhMoTa.setOnClickListener(this);

        // Default backgrounds are applied at bind time. They are applied again in
        // xuLyHienThiKhiKhongCoMaCode whenever the event has not ended.
        setBackgroundForView();
    }

    /**
     * Sets the normal drawables on the total counter and both action areas. The expired layout
     * replaces the get-code background with a rounded bitmap, and this call puts the normal one
     * back while the event is still running.
     */
    private void setBackgroundForView()
    {
        mTextViewSoLuongCodeConLai.setBackgroundResource(R.drawable.nen_so_luong_code_con_lai);
        mLayoutLayMaKhuyenMai.setBackgroundResource(R.drawable.nen_nut_chuc_nang);
        mLayoutDownLoadPhanMem.setBackgroundResource(R.drawable.nen_nut_chuc_nang);
    }

    private void onKhoiTaoDuLieu()
    {

    }

    public void yeuCauKetNoi()
    {
        // The content is hidden again so a reload does not show stale data. The id is re-read from
        // the arguments, which overwrites any value taken in onSaveInstanceState.
        mScrollView.setVisibility(View.INVISIBLE);
        if (getArguments() != null)
        {
            mSuKienId = getArguments().getString("keyTruyenIdSanPham");
        }
        // The routing in onXuLyKetQuaGiaoDichMangKhac sends the identifier
        // dichVuLayChiTietSuKienKhongTinhKhachHang to xuLyChiTietSuKienKhongTinhKhachHang.
        yeuCauLayChiTietSuKienKhongTinhKhachHang(mSuKienId);
    }

    /**
     * Fills the whole screen from the parsed store, so it must run only after a successful parse.
     * In order it applies the language, clears the badge, sets the title and stats, loads the logo
     * and cover, builds the detail text, shows comments and the favourite icon, sets the counters,
     * chooses the code or no-code layout, mirrors the subtitle, finishes the screen, and checks
     * for a rating request.
     */
    private void khoiTaoBanDau()
    {
        if(ItemChiTietSanPham.nativeLayChiTietKieuSuKien() == ItemChiTietSanPham.CHI_TIET_KIEU_SU_KIEN_RUT_THAM_DAC_BIET())
        {
            CongCuNgonNgu.layResourceTheoNgonNgu(getActivity(), "vi");
        }
        // Removes the new-item badge for this event once its detail has been shown.
        QuaTangGalaxy.badgeHelper.xoaIdTinMoi(mSuKienId);

        if (getActivity() != null)
        {
            ((ChucNangChiTietSanPham)getActivity()).setTitle(ItemChiTietSanPham.nativeLayTenSuKien());
        }

        // The stats are refreshed only while the fragment is attached, because the info view works
        // through the activity.
        if (getActivity() != null)
        {
            mViewChucNangThongTinSanPham.refreshStats();
        }

        // getImageUrl turns the stored logo path into a URL. Glide loads it through
        // LogoTransformation, using the application context for the request.
        String duongDanAnh = DialogUtils.getImageUrl(ItemChiTietSanPham
                .nativeLayNhaCungCap_DuongDanAnh());
        Glide.with(
                UngDungDALDANO.mUngDungDALDANO.getApplicationContext())
                .load(Uri.parse(duongDanAnh))
                .transform(new BitmapTransformation[]{new LogoTransformation(getActivity())})
                .into(mImageViewLogoNhaCungCap);

        mTextViewTenNhaCungCap.setText(ItemChiTietSanPham
                .nativeLayNhaCungCap_TenNhaCungCap());

        // The id is extracted from the trimmed intro video text. A null or blank result means
        // there is no video.
        mYoutubeId = TienIchChiTietSanPham
                .layYoutubeId(ItemChiTietSanPham.nativeLayVideoGioiThieu().trim());
        // The slider is stopped and emptied, and all three cover views are hidden first. This lets
        // a repeat call, such as after result 1000, start clean before at most one of them is
        // shown again.
        mSliderCover.stopAutoCycle();
        mSliderCover.removeAllSliders();
        mImageViewCover.setVisibility(View.GONE);
        mSliderCover.setVisibility(View.GONE);
        mLayoutYoutube.setVisibility(View.GONE);
        // Video wins over images. With an id, only the video layout shows and the thumbnail view
        // initialises with this fragment as listener. ketThucHienThiGiaoDien then leaves the
        // loading dialog for a thumbnail callback to dismiss.
        if (mYoutubeId != null && mYoutubeId.trim().length() > 0)
        {
            mLayoutYoutube.setVisibility(View.VISIBLE);
            mYoutubeThumbnailView.setTag(mYoutubeId);
            mYoutubeThumbnailView
                    .initialize("YOUR_YOUTUBE_API_KEY", this);
        } else
        {
            // The image count picks the cover. More than one image gives an auto-cycling slider,
            // exactly one gives a single ImageView, and zero or a negative count gives no cover.
            // For example, 3 images build 3 DefaultSliderViews with Fit scaling.
            int soluongAnhCover = ItemChiTietSanPham.nativeLaySoLuongAnhCover();
            if(soluongAnhCover > 1)
            {
                mSliderCover.setVisibility(View.VISIBLE);
                ArrayList<BaseSliderView> listSlider = new ArrayList<>();
                for (int i = 0; i < soluongAnhCover; i++)
                {
                    DefaultSliderView textSlider = new DefaultSliderView(getActivity());
                    textSlider.image(DialogUtils.getImageUrl(ItemChiTietSanPham.nativeLayAnhCover(i)));
                    textSlider.setScaleType(BaseSliderView.ScaleType.Fit);
                    // A fresh bundle is attached first so that getBundle() returns a bundle to
                    // hold the per-slide value.
                    textSlider.bundle(new Bundle());
                    textSlider.getBundle().putInt("keyBundleIntThoiDiemHienThiCuaAnh", THOI_GIAN_CHUYEN_ANH);
                    listSlider.add(textSlider);
                }
                // Slides are added only after all of them are built, and cycling starts last so it
                // runs over the full set.
                for (BaseSliderView slider : listSlider) mSliderCover.addSlider(slider);
                mSliderCover.startAutoCycle();
            }
            else if(soluongAnhCover > 0)
            {
                // A single image is loaded with Glide directly into the plain cover view, with no
                // transformation.
                mImageViewCover.setVisibility(View.VISIBLE);
                String path = DialogUtils
                        .getImageUrl(ItemChiTietSanPham.nativeLayAnhCover(0));
                Glide.with(
                        UngDungDALDANO.mUngDungDALDANO
                                .getApplicationContext()).load(Uri.parse(path))
                        .into(mImageViewCover);
            }
        }

        String thoiGianSuKien = "";

        // Start and end times both go through formatEndDate before being placed into the
        // thoi_gian_su_kien format.
        String thoiGianUTCBatDau = ItemChiTietSanPham.nativeLayUTCNgayBatDau();
        String ngayNoiDungBatDau = FormatHelper
                .formatEndDate(thoiGianUTCBatDau);
        String ngayNoiDungKetThuc = FormatHelper
                .formatEndDate(ItemChiTietSanPham.nativeLayUTCNgayKetThuc());
        thoiGianSuKien = String.format(
                QuaTangGalaxy.mUngDungDALDANO
                        .getString(R.string.thoi_gian_su_kien),
                ngayNoiDungBatDau, ngayNoiDungKetThuc);
        // Conditions and the short description each get a leading <br/> only when they are
        // non-empty, so an empty part adds no blank line. For example, empty conditions with a
        // description "Abc" give "" and "<br/>Abc" as the second and third format arguments.
        String strDieuKienApDung = "";
        if (ItemChiTietSanPham.nativeLayDieuKienApDung().length() > 0)
        {
            strDieuKienApDung = "<br/>"
                    + ItemChiTietSanPham.nativeLayDieuKienApDung();
        }
        String strMoTa = "";
        if(ItemChiTietSanPham.nativeLayMoTaNganGon().length() > 0)
        {
            strMoTa = "<br/>" + ItemChiTietSanPham.nativeLayMoTaNganGon();
        }
        // The three pieces are formatted into noi_dung_chi_tiet_su_kien and rendered as HTML in
        // the expandable text view.
        mTextViewChiTiet.setText(Html.fromHtml(String.format(
                QuaTangGalaxy.mUngDungDALDANO.getString(R.string.noi_dung_chi_tiet_su_kien),
                thoiGianSuKien, strDieuKienApDung, strMoTa)));

        // The comment count arrives as a string. If it fails to parse, the exception is printed
        // and the count stays 0, so the link is hidden. For example, "12" shows the link with 12,
        // and "abc" hides it.
        int soLuongComment = 0;
        try
        {
            soLuongComment = Integer.parseInt(ItemChiTietSanPham
                    .nativeLaySoLuongComment());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        if (soLuongComment > 0)
        {
            mTextViewXemDanhSachComment.setVisibility(View.VISIBLE);
            mTextViewXemDanhSachComment.setText(UngDungDALDANO.mUngDungDALDANO
                    .getString(R.string.xem_danh_sach_comment, soLuongComment));
        } else
        {
            mTextViewXemDanhSachComment.setVisibility(View.GONE);
        }

        // The favourite icon reflects server data only when the native login check returns 1. A
        // value of "2", in any case, means favourite. A logged-out user sees the plain icon, and
        // mTrangThaiUaThich keeps its previous value.
        if (UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
                .daldanoNativeKiemTraTrangThaiDangNhap() == 1)
        {
            if (ItemChiTietSanPham.nativeLayKhachHangSuKien_TrangThaiUaThich()
                    .equalsIgnoreCase("2"))
            {
                mTrangThaiUaThich = true;
            } else
            {
                mTrangThaiUaThich = false;
            }
            capNhatHienThiTrangThaiUaThich(mTrangThaiUaThich);
        } else
        {
            mImageButtonDanhDauSuKien
                    .setImageResource(R.drawable.ic_danh_dau_su_kien);
        }

        // Total codes left: a positive count is shown formatted; -1 hides the label and keeps the
        // customer's codes; 0 or any other value hides the label and clears the customer's code
        // list. For example, 0 clears the list, so the code count read below is 0 and the no-code
        // layout follows.
        int nSoLuongcodeConLai = ItemChiTietSanPham.nativeLaySoLuongCodeConLai();
        if(nSoLuongcodeConLai > 0)
        {
            mTextViewSoLuongCodeConLai.setVisibility(View.VISIBLE);
            mTextViewSoLuongCodeConLai.setText(UngDungDALDANO.mUngDungDALDANO
                    .getString(
                            R.string.so_luong_code_con_lai,
                            FormatHelper
                                    .format(nSoLuongcodeConLai)));
        }
        else if(nSoLuongcodeConLai == -1)
        {
            mTextViewSoLuongCodeConLai.setVisibility(View.GONE);
        }
        else
        {
            ItemChiTietSanPham.nativeKhachHangSuKien_XoaDanhSachMaCode();

            mTextViewSoLuongCodeConLai.setVisibility(View.GONE);
        }

        // A daily count of 0 also clears the customer's codes, so the no-code layout is chosen
        // below.
        if(ItemChiTietSanPham.nativeLaySoLuongCodeConLaiTheoNgay() == 0)
        {
            ItemChiTietSanPham.nativeKhachHangSuKien_XoaDanhSachMaCode();
        }

        // With at least one code, the code layout is used and the code view redraws with false.
        // Otherwise the expiry stored for this event id is cleared, the code view's event is
        // ended, and the no-code layout is built.
        int nSoLuongCodeCuaKhachHang = ItemChiTietSanPham.nativeKhachHangSuKien_LaySoLuongMaCode();
        if (nSoLuongCodeCuaKhachHang > 0)
        {
            xuLyHienThiGiaoDienKhiCoMaCode();
            mViewHienThiMaCode.refreshDisplay(false);
        } else
        {
            ThoiGianUtils.clearExpireTime(ItemChiTietSanPham.nativeLaySuKienId());
            mViewHienThiMaCode.endEvent();
            xuLyHienThiKhiKhongCoMaCode();
        }

        // The second download label copies the get-code subtitle only after
        // xuLyHienThiKhiKhongCoMaCode has set that subtitle. If the subtitle is GONE, the copy is
        // GONE too; otherwise the copy is INVISIBLE and keeps its space.
        mTextViewDownloadPhanMem2.setText(mTextViewLayMaKhuyenMai2.getText());
        if(mTextViewLayMaKhuyenMai2.getVisibility() == View.GONE)
        {
            mTextViewDownloadPhanMem2.setVisibility(View.GONE);
        }
        else
        {
            mTextViewDownloadPhanMem2.setVisibility(View.INVISIBLE);
        }
        // The screen is made visible before the rating check, so a rating dialog opens over
        // finished content.
        ketThucHienThiGiaoDien();

        kiemTraHienThiThongBaoDanhGiaSanPham();
    }

    /**
     * Builds the get-code area for a customer without codes. It also runs when the code countdown
     * ends. The staff menu is hidden, the area is shown with the default label, the buttons are
     * chosen by event kind, the subtitle is set from the lifetime or end date, and then the
     * remaining counts and the end date may swap in the sold-out or expired layout.
     */
    private void xuLyHienThiKhiKhongCoMaCode()
    {
        ((ChucNangChiTietSanPham)getActivity()).hienThiMenuChucNangNhanVien(false);

        mLayoutMaCode.setVisibility(View.VISIBLE);
        mTextViewLayMaKhuyenMai1.setText(UngDungDALDANO.mUngDungDALDANO
                .getString(R.string.lay_ma_khuyen_mai));
        // One branch per kind. TAI_PHAN_MEM shows only the download area. LAY_MA_KHUYEN_MAI shows
        // only the code area. LAY_MA_KHUYEN_MAI_TAI_PHAN_MEM shows both with their existing
        // weights. The two prize kinds and RUT_THAM_DAC_BIET show only the code area and hide the
        // subtitle. Any other kind goes to the hienThiKhiKhongCoMaCodeKhac hook.
        int nChiTietKieuSuKien = ItemChiTietSanPham.nativeLayChiTietKieuSuKien();
        if (nChiTietKieuSuKien == ItemChiTietSanPham.CHI_TIET_KIEU_SU_KIEN_TAI_PHAN_MEM())
        {
            mLayoutDownLoadPhanMem.setVisibility(View.VISIBLE);
            // Weight 2.0 is set on the only visible area of the row, so that area takes the row's
            // free width while its sibling is GONE.
            LinearLayout.LayoutParams layoutDownload = (LinearLayout.LayoutParams)mLayoutDownLoadPhanMem.getLayoutParams();
            layoutDownload.weight = 2.0f;
            mLayoutDownLoadPhanMem.setLayoutParams(layoutDownload);
            mLayoutLayMaKhuyenMai.setVisibility(View.GONE);
        }
        else if(nChiTietKieuSuKien == ItemChiTietSanPham.CHI_TIET_KIEU_SU_KIEN_LAY_MA_KHUYEN_MAI())
        {
            mLayoutDownLoadPhanMem.setVisibility(View.GONE);

            mLayoutLayMaKhuyenMai.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutDownload = (LinearLayout.LayoutParams)mLayoutLayMaKhuyenMai.getLayoutParams();
            layoutDownload.weight = 2.0f;
            mLayoutLayMaKhuyenMai.setLayoutParams(layoutDownload);
        }
        else if (nChiTietKieuSuKien == ItemChiTietSanPham
                .CHI_TIET_KIEU_SU_KIEN_LAY_MA_KHUYEN_MAI_TAI_PHAN_MEM())
        {
            mLayoutDownLoadPhanMem.setVisibility(View.VISIBLE);

            mLayoutLayMaKhuyenMai.setVisibility(View.VISIBLE);
        }
        else if(nChiTietKieuSuKien == ItemChiTietSanPham.
                CHI_TIET_KIEU_SU_KIEN_LAY_MA_KHUYEN_MAI_RUT_THAM_TRUNG_THUONG())
        {
            mLayoutDownLoadPhanMem.setVisibility(View.GONE);

            mLayoutLayMaKhuyenMai.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutDownload = (LinearLayout.LayoutParams)mLayoutLayMaKhuyenMai.getLayoutParams();
            layoutDownload.weight = 2.0f;
            mLayoutLayMaKhuyenMai.setLayoutParams(layoutDownload);
            mTextViewLayMaKhuyenMai2.setVisibility(View.GONE);
        }
        else if(nChiTietKieuSuKien == ItemChiTietSanPham
                .CHI_TIET_KIEU_SU_KIEN_LAY_MA_KHUYEN_MAI_TRUNG_THUONG_NGAY())
        {
            mLayoutDownLoadPhanMem.setVisibility(View.GONE);

            mLayoutLayMaKhuyenMai.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutDownload = (LinearLayout.LayoutParams)mLayoutLayMaKhuyenMai.getLayoutParams();
            layoutDownload.weight = 2.0f;
            mLayoutLayMaKhuyenMai.setLayoutParams(layoutDownload);
            mTextViewLayMaKhuyenMai2.setVisibility(View.GONE);
        }
        else if(nChiTietKieuSuKien == ItemChiTietSanPham
                .CHI_TIET_KIEU_SU_KIEN_RUT_THAM_DAC_BIET())
        {
            mLayoutDownLoadPhanMem.setVisibility(View.GONE);

            mLayoutLayMaKhuyenMai.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutDownload = (LinearLayout.LayoutParams)mLayoutLayMaKhuyenMai.getLayoutParams();
            layoutDownload.weight = 2.0f;
            mLayoutLayMaKhuyenMai.setLayoutParams(layoutDownload);

            // The special draw kind replaces the label with lay_ma_rut_tham_dac_biet, passed
            // through chuyenKieuHienThiChu with mode 1.
            mTextViewLayMaKhuyenMai1.setText(CongCuNgonNgu.chuyenKieuHienThiChu(UngDungDALDANO.mUngDungDALDANO
                    .getString(R.string.lay_ma_rut_tham_dac_biet), 1));

            mTextViewLayMaKhuyenMai2.setVisibility(View.GONE);
        }
        else
        {
            hienThiKhiKhongCoMaCodeKhac();
        }

        // The lifetime arrives as a string. If it fails to parse, the value stays -1, which hides
        // the subtitle unless the kind uses the end date instead.
        int sThoiGian = -1;
        try
        {
            sThoiGian = Integer.parseInt(ItemChiTietSanPham
                    .nativeLayThoiGianTonTai());
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // The draw-with-prize kind labels the end date instead of a lifetime. The date is
        // converted from UTC to the device time zone and then formatted by dinhDangNgay.
        if(nChiTietKieuSuKien == ItemChiTietSanPham.
                CHI_TIET_KIEU_SU_KIEN_LAY_MA_KHUYEN_MAI_RUT_THAM_TRUNG_THUONG())
        {
            String utc = UngDungDALDANO.mUngDungDALDANO.mThietBi.
                    hieuChinhNgayGioUTCSangGioDiaPhuong(ItemChiTietSanPham.nativeLayUTCNgayKetThuc(),
                            UngDungDALDANO.mUngDungDALDANO.mThietBi.
                                    layTimeZoneThietBi());

            String ngay = TienIchChiTietSanPham.dinhDangNgay(utc);
            mTextViewLayMaKhuyenMai2.setText(UngDungDALDANO.mUngDungDALDANO.getString(R.string.thoi_gian_su_dung_ma, ngay));
        }
        else if (sThoiGian > 0)
        {
            // A positive lifetime is shown through formatDuration. For example, "3600" parses to
            // 3600, and formatDuration(3600) fills thoi_gian_su_dung_ma.
            mTextViewLayMaKhuyenMai2.setText(UngDungDALDANO.mUngDungDALDANO
                    .getString(
                            R.string.thoi_gian_su_dung_ma,
                            ThoiGianUtils.formatDuration(sThoiGian)));
        }
        else
        {
            mTextViewLayMaKhuyenMai2.setVisibility(View.GONE);
        }



        // The download label is reset every time, because this method also runs after a countdown.
        mTextViewDownloadPhanMem.setText(UngDungDALDANO.mUngDungDALDANO
                .getString(R.string.tai_phan_mem));

        // A total above 0, or -1, keeps the get-code layout and shows the daily counter. A total
        // of 0 or any other negative value replaces it with the sold-out layout.
        int nSoLuongCodeConLai = ItemChiTietSanPham.nativeLaySoLuongCodeConLai();
        if (nSoLuongCodeConLai > 0 || nSoLuongCodeConLai == -1)
        {
            hienThiSoLuongCodeConLaiTheoNgay();
        }
        else
        {
            hienThiGiaoDienKhiHetCode();
        }

        // The end-date check comes last, so an ended event overrides the sold-out text. Otherwise
        // the normal backgrounds are restored over any expired background from an earlier pass.
        if (ThoiGianUtils
                .hasPassed(ItemChiTietSanPham.nativeLayUTCNgayKetThuc()))
        {
            hienThiGiaoDienKhiHetHanSuKien();
        } else
        {
            setBackgroundForView();
        }
    }

    protected void ketThucHienThiGiaoDien()
    {
        // Protected so a subclass can add its own finishing steps. The content becomes visible
        // here.
        mScrollView.setVisibility(View.VISIBLE);
        // When the video layout is visible, the loading dialog stays up until a thumbnail callback
        // dismisses it.
        if (mLayoutYoutube.getVisibility() == View.GONE)
        {
            mThongBaoLoading.dismiss();
        }

        // Any kind outside the eight listed gets a two-button dialog asking to update the app:
        // ACTION_UPDATE_PHIEN_BAN on the update button and ACTION_LOI_JSON on cancel. Touching
        // outside or pressing back cannot close it.
        int nChiTietKieuSuKien = ItemChiTietSanPham.nativeLayChiTietKieuSuKien();
        if (nChiTietKieuSuKien != ItemChiTietSanPham
                .CHI_TIET_KIEU_SU_KIEN_TAI_PHAN_MEM()
                && nChiTietKieuSuKien != ItemChiTietSanPham
                .CHI_TIET_KIEU_SU_KIEN_LAY_MA_KHUYEN_MAI()
                && nChiTietKieuSuKien != ItemChiTietSanPham
                .CHI_TIET_KIEU_SU_KIEN_LAY_MA_KHUYEN_MAI_TAI_PHAN_MEM()
                && nChiTietKieuSuKien != ItemChiTietSanPham
                .CHI_TIET_KIEU_SU_KIEN_LAY_MA_KHUYEN_MAI_RUT_THAM_TRUNG_THUONG()
                && nChiTietKieuSuKien != ItemChiTietSanPham
                .CHI_TIET_KIEU_SU_KIEN_LAY_MA_KHUYEN_MAI_TRUNG_THUONG_NGAY()
                && nChiTietKieuSuKien != ItemChiTietSanPham
                .CHI_TIET_KIEU_SU_KIEN_RUT_THAM_DAC_BIET()
                && nChiTietKieuSuKien != ItemChiTietSanPham
                .CHI_TIET_KIEU_SU_KIEN_PREMIUM()
                && nChiTietKieuSuKien != ItemChiTietSanPham
                .CHI_TIET_KIEU_SU_KIEN_LAY_THE_CAO_DIEN_THOAI())
        {
            MauHopThoaiThongBao bao = ((ChucNangChiTietSanPham) getActivity())
                    .hienThiThongBaoHaiNutBam(
                            UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao),
                            UngDungDALDANO.mUngDungDALDANO.getString(R.string.yeu_cau_cap_nhat_phien_ban),
                            DialogAction.ACTION_UPDATE_PHIEN_BAN.getValue(),
                            UngDungDALDANO.mUngDungDALDANO.getString(R.string.nut_cap_nhat),
                            DialogAction.ACTION_LOI_JSON.getValue(),
                            UngDungDALDANO.mUngDungDALDANO.getString(R.string.nut_huy));
            bao.setCanceledOnTouchOutside(false);
            bao.setCancelable(false);
        }
    }

    private void kiemTraHienThiThongBaoDanhGiaSanPham()
    {
        // The request comes from the host activity's intent. A null extra means no rating dialog.
        // The value keyBatHopThoaiDanhGia opens it, in any letter case.
        String sYeuCauBatHopThoaiDanhGia = getActivity().getIntent().getStringExtra(
                "keyIntentStringYeuCauBatHopThoaiDanhGia");
        if(sYeuCauBatHopThoaiDanhGia != null && sYeuCauBatHopThoaiDanhGia.equalsIgnoreCase(
                "keyBatHopThoaiDanhGia"))
        {
            if(mViewChucNangThongTinSanPham != null)
            {
                mViewChucNangThongTinSanPham.showRatingDialog();
            }
        }
    }

    @Override
    protected void onXuLyKetQuaGiaoDichMangKhac(String sDinhDanh,
                                                 String sKetQua)
    {
        // The code view gets the first chance; true means it consumed the reply, and nothing else
        // runs.
        if (mViewHienThiMaCode != null)
        {
            if (mViewHienThiMaCode.handleServerResponse(sDinhDanh, sKetQua))
            {
                return;
            }
        }

        // The info view is offered the reply second, so a reply both views could claim goes to the
        // code view.
        if(mViewChucNangThongTinSanPham != null)
        {
            if(mViewChucNangThongTinSanPham.onServerResponse(sDinhDanh, sKetQua))
            {
                return;
            }
        }

        // Identifiers are compared ignoring case. Each known request type has its own handler.
        if (sDinhDanh.equalsIgnoreCase("dichVuLayChiTietSuKienKhongTinhKhachHang"))
        {
            xuLyChiTietSuKienKhongTinhKhachHang(sDinhDanh, sKetQua);
        }
        else if (sDinhDanh.equalsIgnoreCase("dichVuLayChiTietSuKienCoTinhDenKhachHang"))
        {
            xuLyChiTietSuKienCoTinhKhachHang(sDinhDanh, sKetQua);
        }
        else if (sDinhDanh.equalsIgnoreCase("dinhDanhYeuCauLayMaKhuyenMai"))
        {
            xuLyYeuCauLayMaKhuyenMai(sDinhDanh, sKetQua);
        }
        else if (sDinhDanh.equalsIgnoreCase("dinhDanhLaySoLuongCodeConLai"))
        {
            xuLyYeuCauLaySoLuongCodeConLai(sDinhDanh, sKetQua);
        }
        else if (sDinhDanh.equalsIgnoreCase("dinhDanhCapNhatTrangThaiLikeSanPham"))
        {
            xuLyCapNhatTrangThaiLikeSanPham(sDinhDanh, sKetQua);
        }
        else if (sDinhDanh.equalsIgnoreCase("dinhDanhCapNhapTrangThaiUaThich"))
        {
            xuLyCapNhatTrangThaiDanhDauSuKien(sDinhDanh, sKetQua);
        }
        else if (sDinhDanh
                .equalsIgnoreCase("dinhDanhDichVuTichDiemKhiShareLikeFacebook"))
        {
            xuLyTangDiemKhiShareThanhCong(sDinhDanh, sKetQua);
        }
        else
        {
            // Unknown identifiers fall through to the template's default handling.
            super.onXuLyKetQuaGiaoDichMangKhac(sDinhDanh, sKetQua);
        }
    }

    @Override
    public void onXuLyGiaoDichMangLoiPhatSinhTrenClient(String sDinhDanh,
                                                        final String sNoiDung)
    {
        // The loading dialog is dismissed after the template has reported the error, so it does
        // not stay over the error.
        super.onXuLyGiaoDichMangLoiPhatSinhTrenClient(sDinhDanh, sNoiDung);
        if (mThongBaoLoading != null)
        {
            mThongBaoLoading.dismiss();
        }
    }

    @Override
    protected void onXuLyChungGiaoDichMangSauKhiXuLyDuLieu(
            String sKetQua)
    {
        // The code view may forward the processed result to a dialog it has open. If it does, the
        // template's common handling is skipped.
        if (mViewHienThiMaCode != null)
        {
            if (mViewHienThiMaCode.forwardToDialog(sKetQua))
            {
                return;
            }
        }
        super.onXuLyChungGiaoDichMangSauKhiXuLyDuLieu(sKetQua);
    }

    @Override
    protected void onXuLyGiaoDichMangLoiKetDenServer(String sDinhDanh,
                                                     String sNoiDung)
    {
        // The two event-detail requests use ACTION_LOI_JSON, the same action as their failure
        // dialogs. Other requests only close the message. Unlike the other dialogs, this one can
        // be cancelled.
        int nKieuThongBao = DialogAction.ACTION_DONG_THONG_BAO.getValue();
        if( sDinhDanh.equalsIgnoreCase("dichVuLayChiTietSuKienKhongTinhKhachHang") ||
                sDinhDanh.equalsIgnoreCase("dichVuLayChiTietSuKienCoTinhDenKhachHang"))
        {
            nKieuThongBao = DialogAction.ACTION_LOI_JSON.getValue();
        }

        MauHopThoaiThongBao bao = ((GiaoDienGoc) getActivity())
                .hienThiThongBaoMotNutBam(
                        UngDungDALDANO
                                .mUngDungDALDANO
                                .getString(
                                        R.string.thong_bao),
                        UngDungDALDANO
                                .mUngDungDALDANO
                                .getString(
                                        R.string.loi_ket_noi_server),
                        nKieuThongBao,

                        UngDungDALDANO
                                .mUngDungDALDANO
                                .getString(
                                        R.string.nut_dong_y));
        bao.setCanceledOnTouchOutside(true);
        bao.setCancelable(true);
    }

    private void yeuCauLayChiTietSuKienKhongTinhKhachHang(String sSuKienId)
    {
        // The service is created with the loading flag set, and its reply is routed back through
        // the host activity.
        new DichVuLayChiTietSuKienKhongTinhKhachHang(
                getActivity(), (ChucNangChiTietSanPham) getActivity())
                .datSuKienId(sSuKienId)
                .datHopThoaiLoading(true).ketNoiServer();
    }

    /**
     * Replies carry a status after C=, base64 JSON after E= and a base64 message after D=.
     * timKiemKetQuaTraVe pulls each value out. On success the store is cleared and refilled, then
     * either the customer-specific request or khoiTaoBanDau follows. On failure the decoded
     * message is shown.
     */
    private void xuLyChiTietSuKienKhongTinhKhachHang(String sDinhDanh,
                                                      final String sNoiDung){
        // Any exception from showing the dialog is printed and ignored, so parsing still goes on.
        try{
            mThongBaoLoading.show();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // Calling run() rather than start() runs the body on the calling thread, so the view
        // updates inside it finish before this method returns.
        Thread thread = new Thread(new Runnable()
        {
            public void run()
            {
                String sMaCTrangThai = TienIchGiaoDichMang.timKiemKetQuaTraVe(
                        "C=",
                        sNoiDung);
                // The status counts as success when it occurs inside the text "C=001". For
                // example, a reply with "C=001" gives index 0.
                if ("C=001"
                        .indexOf(sMaCTrangThai) != -1)
                {
                    String sBase64Json = TienIchGiaoDichMang
                            .timKiemKetQuaTraVe("E=", sNoiDung);
                    // daldanoNativeGiaiMaBase64 returns bytes, which are turned into a string with
                    // the platform default charset.
                    String sJson = new String(
                            UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
                                    .daldanoNativeGiaiMaBase64(sBase64Json));
                    try
                    {
                        // The store is cleared before this first parse, so data from an earlier
                        // event does not mix in. The customer-specific parse later merges into it
                        // without clearing.
                        ItemChiTietSanPham
                                .nativeXoaDuLieuPhanTich();
                        // The length passed is the UTF-8 byte count, not the character count. For
                        // example, "é" is 1 character but 2 bytes. A result of 1 means the parse
                        // succeeded, and any other result stops here.
                        int nKetQuaItemChiTietSanPham = ItemChiTietSanPham
                                .itemChiTietSanPhamPhanTichDuLieuJsonServer(
                                        sJson,
                                        sJson.getBytes(
                                                CongCuNgonNgu.UTF8ENCODING)
                                                .length,
                                        BoNhoVatLy
                                                .layDuongDanBoNhoTrongTheoPackage(),
                                        CongCuNgonNgu.layNgonNguThietBi());
                        if (nKetQuaItemChiTietSanPham == 1)
                        {
                            // Logged-in users need the customer fields as well, so that handler
                            // calls khoiTaoBanDau. Others get the screen filled now, but only
                            // while the fragment is attached.
                            if (UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
                                    .daldanoNativeKiemTraTrangThaiDangNhap() == 1)
                            {
                                yeuCauLayChiTietSuKienCoTinhKhachHang();
                            } else
                            {
                                if (getActivity() != null)
                                {
                                    khoiTaoBanDau();
                                }
                            }
                        }
                    } catch (UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                    }
                } else
                {
                    try{
                        mThongBaoLoading.dismiss();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    String sBase64Description = TienIchGiaoDichMang
                            .timKiemKetQuaTraVe("D=", sNoiDung);

                    // Without a D= value, no dialog is shown.
                    if (sBase64Description != null)
                    {
                        String sDescription = new String(
                                UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
                                        .daldanoNativeGiaiMaBase64(sBase64Description));
                        // The failure dialog uses ACTION_LOI_JSON and cannot be cancelled.
                        MauHopThoaiThongBao bao = ((ChucNangChiTietSanPham) getActivity())
                                .hienThiThongBaoMotNutBam(
                                        UngDungDALDANO
                                                .mUngDungDALDANO
                                                .getString(
                                                        R.string.thong_bao),
                                        sDescription,
                                        DialogAction.ACTION_LOI_JSON
                                                .getValue(),
                                        UngDungDALDANO
                                                .mUngDungDALDANO
                                                .getString(
                                                        R.string.nut_dong_y));
                        bao.setCanceledOnTouchOutside(false);
                        bao.setCancelable(false);
                    }
                }
            }
        });
        thread.run();
    }

    private void yeuCauLayChiTietSuKienCoTinhKhachHang()
    {
        // The loading flag is false, because the first stage's dialog is still showing.
        new DichVuLayChiTietSuKienCoTinhKhachHang(
                getActivity(), ((ChucNangChiTietSanPham) getActivity()))
                .datSuKienId(mSuKienId)
                .datHopThoaiLoading(false).ketNoiServer();
    }

    /**
     * The parse here does not clear the store first, so the customer fields merge into the event
     * data. khoiTaoBanDau runs whatever the status, so on failure the screen still shows the data
     * without customer fields.
     */
    private void xuLyChiTietSuKienCoTinhKhachHang(String sDinhDanh,
                                                   String sNoiDung)
    {
        String sMaCTrangThai = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=",
                sNoiDung);
        if ("C=001"
                .indexOf(sMaCTrangThai) != -1)
        {
            String sBase64Json = TienIchGiaoDichMang.timKiemKetQuaTraVe("E=",
                    sNoiDung);
            if (sBase64Json != null && sBase64Json.length() > 0)
            {
                String sJson = new String(
                        UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
                                .daldanoNativeGiaiMaBase64(sBase64Json));
                try
                {
                    ItemChiTietSanPham
                            .itemChiTietSanPhamPhanTichDuLieuJsonServer(
                                    sJson,
                                    sJson.getBytes(
                                            CongCuNgonNgu.UTF8ENCODING).length,
                                    BoNhoVatLy
                                            .layDuongDanBoNhoTrongTheoPackage(),
                                    CongCuNgonNgu.layNgonNguThietBi());
                } catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
            }
        }
        if (getActivity() != null)
        {
            khoiTaoBanDau();
        }
    }

    protected void yeuCauLayMaKhuyenMai()
    {
        // The single-code request records a quantity of "1" for analytics, but sets no quantity on
        // the service. The ACTION_CHAP_NHAN_MUA dialog button triggers it.
        mSoLuongCodeYeuCauLay = "1";
        new DichVuLayMaKhuyenMai(
                getActivity(), this)
                .datSuKienId(ItemChiTietSanPham
                        .nativeLaySuKienId()).datHopThoaiLoading(true)
                .ketNoiServer();
    }

    private void yeuCauLayMaKhuyenMai(String sSoLuong)
    {
        // Used by the multi-code dialog buttons, which pass "1" to "4".
        mSoLuongCodeYeuCauLay = sSoLuong;
        new DichVuLayMaKhuyenMai(
                getActivity(), this)
                .datSuKienId(ItemChiTietSanPham
                        .nativeLaySuKienId()).datSoLuong(sSoLuong)
                .datHopThoaiLoading(true).ketNoiServer();
    }

    protected void xuLyYeuCauLayMaKhuyenMai(String sDinhDanh,
                                             String sNoiDung)
    {
        // Three statuses lead to parsing; any other status only shows the decoded D= message. The
        // same reply carries both account and event JSON, which are parsed one after the other.
        String sMaCTrangThai = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=",
                sNoiDung);

        // Each check tests whether the status occurs inside the constant. For example, "C=020"
        // passes the second check.
        if ("C=001"
                .indexOf(sMaCTrangThai) != -1
                || LOI_DA_LAY_MA_KHUYEN_MAI
                .indexOf(sMaCTrangThai) != -1
                || LOI_DA_QUA_SO_LAN_LAY_CODE
                .indexOf(sMaCTrangThai) != -1)
        {
            String sBase64Json = TienIchGiaoDichMang.timKiemKetQuaTraVe("E=",
                    sNoiDung);
            if (sBase64Json != null && sBase64Json.length() > 0)
            {
                // doc du lieu user
                String sJson = new String(
                        UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
                                .daldanoNativeGiaiMaBase64(sBase64Json));
                try
                {
                    // If the account part parses with result 1, the stored points and the menu are
                    // updated, and the account parse data is cleared.
                    int nKetQuaThongTinTaiKhoan = ThongTinTaiKhoan
                            .nativePhanTichJsonThongTinTaiKhoan(
                                    sJson,
                                    sJson.getBytes(
                                            CongCuNgonNgu.UTF8ENCODING).length,
                                    BoNhoVatLy
                                            .layDuongDanBoNhoTrongTheoPackage());
                    if (nKetQuaThongTinTaiKhoan == 1)
                    {
                        capNhatDiemKhachHang(ThongTinTaiKhoan.nativeLayDiem());
                        // xoa lai du lieu cho chuan
                        ThongTinTaiKhoan.nativeXoaDuLieuPhanTich();
                    }
                    // phan tich du lieu
                    ItemChiTietSanPham
                            .itemChiTietSanPhamPhanTichDuLieuJsonServer(
                                    sJson,
                                    sJson.getBytes(
                                            CongCuNgonNgu.UTF8ENCODING).length,
                                    BoNhoVatLy
                                            .layDuongDanBoNhoTrongTheoPackage(),
                                    CongCuNgonNgu.layNgonNguThietBi());

                    // Expiry is stored only when the customer now holds codes. It is keyed by
                    // event id and by the codes joined with ";".
                    if (ItemChiTietSanPham.nativeKhachHangSuKien_LaySoLuongMaCode() > 0)
                    {
                        // The draw-with-prize kind expires at the event end. Every other kind
                        // expires after the lifetime.
                        if (ItemChiTietSanPham
                                .nativeLayChiTietKieuSuKien() == ItemChiTietSanPham
                                .CHI_TIET_KIEU_SU_KIEN_LAY_MA_KHUYEN_MAI_RUT_THAM_TRUNG_THUONG())
                        {
                            ThoiGianUtils.saveExpireTimeByEndDate(ItemChiTietSanPham.nativeLayUTCNgayKetThuc(),
                                    ItemChiTietSanPham.nativeLaySuKienId(), sinhKeyTheoMaCode());
                        }
                        else
                        {
                            // For the already-fetched status, the lifetime counts from the first
                            // code's stored fetch time. Otherwise it gets an empty start time.
                            if(LOI_DA_LAY_MA_KHUYEN_MAI.indexOf(sMaCTrangThai) != -1)
                            {
                                String sThoiDiemHienTai = ItemChiTietSanPham.nativeKhachHangSuKien_LayItemMaCode(0).mThoiDiemLayUTC;
                                // Long.parseLong throws on text that is not a number. The outer
                                // catch then skips the redraw and layout below.
                                ThoiGianUtils.saveExpireTimeByLifetime(Long.parseLong(ItemChiTietSanPham.nativeLayThoiGianTonTai()),
                                        sThoiDiemHienTai,
                                        ItemChiTietSanPham.nativeLaySuKienId(), sinhKeyTheoMaCode());
                            }
                            else
                            {
                                ThoiGianUtils.saveExpireTimeByLifetime(Long.parseLong(ItemChiTietSanPham.nativeLayThoiGianTonTai()), "",
                                        ItemChiTietSanPham.nativeLaySuKienId(), sinhKeyTheoMaCode());
                            }
                        }


                    }

                    // The code view redraws with true after a fresh fetch, and then the get-code
                    // area is hidden.
                    mViewHienThiMaCode
                            .refreshDisplay(true);

                    xuLyHienThiGiaoDienKhiCoMaCode();

                    // The analytics event fires only on full success, with SoLuong set to the
                    // quantity of this request.
                    if ("C=001"
                            .indexOf(sMaCTrangThai) != -1)
                    {
                        Map<String, String> value = ((ChucNangChiTietSanPham) getActivity())
                                .getValueLocalytics();
                        value.put("SoLuong",
                                mSoLuongCodeYeuCauLay);
                        Localytics.tagEvent(
                                LocalyticsEvents.Event.LAY_CODE_SU_KIEN
                                        .value(), value);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                // With an accepted status but no E= data, the D= message is decoded and shown in a
                // dialog that cannot be cancelled, provided the message is not empty.
                String sBase64D = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=",
                        sNoiDung);
                String sDescription = new String(
                        UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
                                .daldanoNativeGiaiMaBase64(sBase64D));
                if (sDescription.length() > 0)
                {
                    MauHopThoaiThongBao bao = ((GiaoDienGoc) getActivity())
                            .hienThiThongBaoMotNutBam(
                                    UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao),
                                    sDescription, DialogAction.ACTION_DONG_THONG_BAO.getValue(),
                                    UngDungDALDANO.mUngDungDALDANO.getString(R.string.nut_dong_y));
                    bao.setCancelable(false);
                    bao.setCanceledOnTouchOutside(false);
                }
            }
        } else
        {
            String sBase64D = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=",
                    sNoiDung);
            String sDescription = new String(
                    UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
                            .daldanoNativeGiaiMaBase64(sBase64D));
            if (sDescription.length() > 0)
            {

                MauHopThoaiThongBao bao = ((GiaoDienGoc) getActivity())
                        .hienThiThongBaoMotNutBam(
                                UngDungDALDANO
                                        .mUngDungDALDANO
                                        .getString(
                                                R.string.thong_bao),
                                sDescription,

                                DialogAction.ACTION_DONG_THONG_BAO
                                        .getValue(),
                                UngDungDALDANO
                                        .mUngDungDALDANO
                                        .getString(
                                                R.string.nut_dong_y));
                bao.setCancelable(false);
                bao.setCanceledOnTouchOutside(false);
            }
        }
    }

    private void yeuCauLaySoLuongCodeConLai()
    {
        // The request has no loading flag. It runs only when suKienLamMoiSoLuongCodeConLai allows
        // it.
        new DichVuLaySoLuongCodeConLai(getActivity(), this)
                .datSuKienId(
                        ItemChiTietSanPham.nativeLaySuKienId()).ketNoiServer();
    }

    private void xuLyYeuCauLaySoLuongCodeConLai(String sDinhDanh,
                                                 String sNoiDung)
    {
        // On success, the time of this reply is stored before parsing.
        // suKienLamMoiSoLuongCodeConLai reads it to space out refresh requests.
        String sMaCTrangThai = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=",
                sNoiDung);
        if ("C=001"
                .indexOf(sMaCTrangThai) != -1)
        {
            String sBase64Json = TienIchGiaoDichMang.timKiemKetQuaTraVe("E=",
                    sNoiDung);
            if (sBase64Json != null && sBase64Json.length() > 0)
            {
                try
                {
                    // doc du lieu user
                    String sJson = new String(
                            UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
                                    .daldanoNativeGiaiMaBase64(sBase64Json));

                    UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengPhanMem.luuDuLieuLong(
                            "keyLuuThoiGianLanCuoiRequestKiemTraSoLuongMaUuDaiConLai",
                            System.currentTimeMillis());

                    // The counts are merged into the store without clearing it. Then the total
                    // label and the daily counter are updated from the stored values.
                    int nKetQuaSoLuongCodeConLai = ItemChiTietSanPham.itemChiTietSanPhamPhanTichDuLieuJsonServer(
                            sJson,
                            sJson.getBytes(
                                    CongCuNgonNgu.UTF8ENCODING).length,
                            BoNhoVatLy
                                    .layDuongDanBoNhoTrongTheoPackage(),
                            CongCuNgonNgu.layNgonNguThietBi());

                    mTextViewSoLuongCodeConLai
                            .setText(UngDungDALDANO.mUngDungDALDANO
                                    .getString(
                                            R.string.so_luong_code_con_lai,
                                            FormatHelper
                                                    .format(ItemChiTietSanPham.nativeLaySoLuongCodeConLai())));

                    hienThiSoLuongCodeConLaiTheoNgay();
                } catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
            }
        } else
        {
            String sBase64D = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=",
                    sNoiDung);
            String sDescription = new String(
                    UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
                            .daldanoNativeGiaiMaBase64(sBase64D));
            if (sDescription.length() > 0)
            {

                MauHopThoaiThongBao bao = ((GiaoDienGoc) getActivity())
                        .hienThiThongBaoMotNutBam(
                                UngDungDALDANO
                                        .mUngDungDALDANO
                                        .getString(
                                                R.string.thong_bao),
                                sDescription,

                                DialogAction.ACTION_DONG_THONG_BAO
                                        .getValue(),
                                UngDungDALDANO
                                        .mUngDungDALDANO
                                        .getString(
                                                R.string.nut_dong_y));
                bao.setCancelable(false);
                bao.setCanceledOnTouchOutside(false);
            }
        }
    }

    private void xuLyCapNhatTrangThaiLikeSanPham(String sDinhDanh,
                                                  String sNoiDung)
    {
        // Same reply layout as the code request: account JSON first, to update points, then event
        // JSON.
        String sMaCTrangThai = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=",
                sNoiDung);
        if ("C=001"
                .indexOf(sMaCTrangThai) != -1)
        {
            String sJson64 = TienIchGiaoDichMang.timKiemKetQuaTraVe("E=",
                    sNoiDung);
            if (sJson64 != null && sJson64.length() > 0)
            {
                try
                {
                    int nKetQuaAuth = -1;
                    String sJson = new String(
                            UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
                                    .daldanoNativeGiaiMaBase64(sJson64));
                    nKetQuaAuth = ThongTinTaiKhoan.nativePhanTichJsonThongTinTaiKhoan(
                            sJson,
                            sJson.getBytes(CongCuNgonNgu.UTF8ENCODING).length,
                            BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage());
                    if (nKetQuaAuth == 1)
                    {
                        capNhatDiemKhachHang(ThongTinTaiKhoan.nativeLayDiem());
                        ThongTinTaiKhoan.nativeXoaDuLieuPhanTich();
                    }

                    int nKetQua = ItemChiTietSanPham.itemChiTietSanPhamPhanTichDuLieuJsonServer(
                            sJson,
                            sJson.getBytes(CongCuNgonNgu.UTF8ENCODING).length,
                            BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage(),
                            CongCuNgonNgu.layNgonNguThietBi());
                    // The like is toggled in the info view only when the event part parses with
                    // result 1.
                    if (nKetQua == 1)
                    {
                        mViewChucNangThongTinSanPham.toggleLike();
                        // A like (not an unlike) is shared to Facebook; the shared like earns its
                        // points in activityResult.
                        if ("2".equals(ItemChiTietSanPham.nativeLayKhachHangSuKien_TrangThaiLike()))
                        {
                            shareFacebook();
                        }
                    }
                } catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
            }
        } else
        {
            String sBase64D = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=",
                    sNoiDung);
            String sDescription = new String(
                    UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
                            .daldanoNativeGiaiMaBase64(sBase64D));
            if (sDescription.length() > 0)
            {
                MauHopThoaiThongBao bao = ((GiaoDienGoc) getActivity())
                        .hienThiThongBaoMotNutBam(
                                UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao),
                                sDescription, DialogAction.ACTION_DONG_THONG_BAO.getValue(),
                                UngDungDALDANO.mUngDungDALDANO.getString(R.string.nut_dong_y));
                bao.setCancelable(false);
                bao.setCanceledOnTouchOutside(false);
            }
        }
    }

    private void yeuCauCapNhatTrangThaiDanhDauSuKien()
    {
        // The state sent is derived from the local flag. For example, a non-favourite event
        // (false) sends "1", and a favourite one (true) sends "2".
        boolean bDanhDauSuKien = !mTrangThaiUaThich;
        String sTrangThaiDanhDau = "2";
        if (bDanhDauSuKien)
        {
            sTrangThaiDanhDau = "1";
        }
        new DichVuCapNhatTrangThaiUaThich(
                (ChucNangTemplate) getActivity(), this)
                .datSuKienId(ItemChiTietSanPham
                        .nativeLaySuKienId()).datTrangThai(sTrangThaiDanhDau)
                .ketNoiServer();
    }

    private void xuLyCapNhatTrangThaiDanhDauSuKien(String sDinhDanh,
                                                    String sNoiDung)
    {
        // On success, an optional D= message is shown, the local flag flips, the icon follows, and
        // analytics records BAT or TAT. An exception inside shows the server error dialog instead.
        String sMaCTrangThai = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=",
                sNoiDung);
        if ("C=001"
                .indexOf(sMaCTrangThai) != -1)
        {
            try
            {
                String sBase64D = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=",
                        sNoiDung);
                if (sBase64D != null && sBase64D.trim().length() > 0)
                {
                    String sDescription = new String(
                            QuaTangGalaxy.mUngDungDALDANO.mThuVienNenHeThong
                                    .daldanoNativeGiaiMaBase64(sBase64D));

                    MauHopThoaiThongBao bao = ((GiaoDienGoc) getActivity())
                            .hienThiThongBaoMotNutBam(
                                    UngDungDALDANO
                                            .mUngDungDALDANO
                                            .getString(
                                                    R.string.thong_bao),
                                    sDescription,

                                    DialogAction.ACTION_DONG_THONG_BAO
                                            .getValue(),
                                    UngDungDALDANO
                                            .mUngDungDALDANO
                                            .getString(
                                                    R.string.nut_dong_y));
                    bao.setCancelable(false);
                    bao.setCanceledOnTouchOutside(false);
                }
                // The flip happens only after the server confirms. A failed request leaves the
                // icon as it was.
                mTrangThaiUaThich = !mTrangThaiUaThich;
                capNhatHienThiTrangThaiUaThich(mTrangThaiUaThich);

                Map<String, String> value = ((ChucNangChiTietSanPham) getActivity())
                        .getValueLocalytics();

                if(mTrangThaiUaThich)
                {
                    value.put(LocalyticsEvents.Event.DANH_DAU_SU_KIEN.value(),
                            LocalyticsEvents.OnOff.BAT.value());
                }
                else
                {
                    value.put(LocalyticsEvents.Event.DANH_DAU_SU_KIEN.value(),
                            LocalyticsEvents.OnOff.TAT.value());
                }
                // The event name is used both as the event tag and as the key for the on or off
                // value.
                Localytics.tagEvent(LocalyticsEvents.Event
                                .DANH_DAU_SU_KIEN.value(),
                        value);

            } catch (Exception e)
            {

                ((ChucNangTemplate) getActivity()).hienThiThongBaoMotNutBam(UngDungDALDANO
                        .mUngDungDALDANO.getString(R.string.thong_bao), UngDungDALDANO
                        .mUngDungDALDANO.getString(R.string.loi_ket_noi_server),
                        DialogAction.ACTION_DONG_THONG_BAO
                                .getValue(),
                        UngDungDALDANO
                                .mUngDungDALDANO.getString(R.string.nut_dong_y))
                        .setCanceledOnTouchOutside(false);
                // The error dialog was already shown in this catch block, so the trace is printed
                // only for logs.
                e.printStackTrace();
            }
        } else
        {
            // A failure status shows the decoded D= message when it is not empty.
            String sBase64D = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=",
                    sNoiDung);
            String sDescription = new String(
                    UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
                            .daldanoNativeGiaiMaBase64(sBase64D));
            if (sDescription.length() > 0)
            {

                MauHopThoaiThongBao bao = ((GiaoDienGoc) getActivity())
                        .hienThiThongBaoMotNutBam(
                                UngDungDALDANO
                                        .mUngDungDALDANO
                                        .getString(
                                                R.string.thong_bao),
                                sDescription,

                                DialogAction.ACTION_DONG_THONG_BAO
                                        .getValue(),
                                UngDungDALDANO
                                        .mUngDungDALDANO
                                        .getString(
                                                R.string.nut_dong_y));
                bao.setCancelable(false);
                bao.setCanceledOnTouchOutside(false);
            }
        }
    }

    private void yeuCauTangDiemKhiLikeDuocShareThanhCong()
    {
        // Asks for the SHARE_FACEBOOK points with value "1" for this event, without a loading
        // dialog. activityResult calls it after a completed share.
        new DichVuTichDiem(
                getActivity(), this)
                .datKieuTichDiem(KieuTichDiem.SHARE_FACEBOOK).datGiaTri("1")
                .datSuKienId(ItemChiTietSanPham.nativeLaySuKienId())
                .datHopThoaiLoading(false).ketNoiServer();
    }

    private void xuLyTangDiemKhiShareThanhCong(String sDinhDanh,
                                                String sNoiDung)
    {
        String sMaCTrangThai = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=",
                sNoiDung);
        // The status is null-checked here before the substring test. Failures are dropped without
        // a message.
        if (sMaCTrangThai != null
                && "C=001"
                .indexOf(sMaCTrangThai) != -1)
        {
            try
            {
                String sJsonBase64 = TienIchGiaoDichMang.timKiemKetQuaTraVe(
                        "E=", sNoiDung);
                if (sJsonBase64 != null)
                {
                    String sJson = new String(
                            UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
                                    .daldanoNativeGiaiMaBase64(sJsonBase64));

                    // On an account parse of 1, the points go to the user store under rmsA14 and
                    // the account menu refreshes. The account parse data is cleared in either
                    // case.
                    int nKetQuaThongTinTaiKhoan = ThongTinTaiKhoan
                            .nativePhanTichJsonThongTinTaiKhoan(
                                    sJson,
                                    sJson.getBytes(
                                            CongCuNgonNgu.UTF8ENCODING).length,
                                    BoNhoVatLy
                                            .layDuongDanBoNhoTrongTheoPackage());
                    if (nKetQuaThongTinTaiKhoan == 1)
                    {
                        UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
                                .luuDuLieuBoNhoRieng(
                                        "rmsA14",
                                        String.valueOf(ThongTinTaiKhoan
                                                .nativeLayDiem()));
                        ((ChucNangChiTietSanPham) getActivity())
                                .capNhatMenuTaiKhoan();
                    }

                    ThongTinTaiKhoan.nativeXoaDuLieuPhanTich();
                }

                if (mPopupTangDiem == null)
                {
                    mPopupTangDiem = new ScoreImageMapper(
                            getActivity());
                }

                // The popup arguments depend on the identifier: 1 and 2 for the like-share
                // identifier, 2 and 3 for the event-share identifier.
                if (sDinhDanh
                        .equalsIgnoreCase("dinhDanhDichVuTichDiemKhiShareLikeFacebook"))
                {
                    mPopupTangDiem.hienThiDiem(1, 2);
                } else if (sDinhDanh
                        .equalsIgnoreCase("dinhDanhDichVuTichDiemKhiShareSuKienFacebook"))
                {
                    mPopupTangDiem.hienThiDiem(2, 3);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // Clicks are matched by view identity against the bound fields, so each listener set in
        // onKhoiTaoGiaoDien must have a branch here.
        if (v == mYoutubeThumbnailView)
        {
            // Only the two update-required results block playback. A null result (after success or
            // before setup) and any other failure open the player activity with the video id.
            if (mTrangThaiYoutubeInit != null &&
                    (mTrangThaiYoutubeInit ==
                            YouTubeInitializationResult.CLIENT_LIBRARY_UPDATE_REQUIRED ||
                            mTrangThaiYoutubeInit ==
                                    YouTubeInitializationResult.SERVICE_VERSION_UPDATE_REQUIRED))
            {
                MauHopThoaiThongBao bao = ((ChucNangTemplate) getActivity())
                        .hienThiThongBaoMotNutBam(UngDungDALDANO
                                        .mUngDungDALDANO.getString(R.string.thong_bao),
                                UngDungDALDANO
                                        .mUngDungDALDANO.getString(R.string.yeu_cau_cap_nhat_youtube),
                                DialogAction.ACTION_DONG_THONG_BAO
                                        .getValue(),
                                UngDungDALDANO
                                        .mUngDungDALDANO.getString(R.string.nut_dong_y));
                bao.setCancelable(false);
                bao.setCanceledOnTouchOutside(false);
            } else
            {
                Intent i = new Intent(getActivity(),
                        ChucNangPlayYoutube.class);
                i.putExtra("keyIntentStringYoutubeId", mYoutubeId);
                startActivity(i);
            }
        }
        else if(v == mButtonThongTinVendor || v == mButtonDanhSachNhaHang ||
                v == mButtonHuongDanSuDung|| v == mButtonAnhMoTa)
        {
            // All four info buttons share one popup and differ only in display mode.
            suKienXemThongTin(v);
        }
        else if(v == mLayoutDownLoadPhanMem)
        {
            // Opens the store page from the event's download link.
            CongCuCho.moChoGoolePlayTheoDuongDan(ItemChiTietSanPham
                    .nativeLayLinkTaiPhanMem());
        }
        else if(v == mLayoutLayMaKhuyenMai)
        {
            suKienLayMaKhuyenMai();
        }
        else if(v == mTextViewSoLuongCodeConLai || v == mTextViewSoLuongCodeConLaiTheoNgay)
        {
            // Both counters refresh the counts, subject to the 5 second spacing.
            suKienLamMoiSoLuongCodeConLai();
        }
        else if (v == mTextViewXemDanhSachComment)
        {
            ((ChucNangChiTietSanPham) getActivity()).chuyenGiaoDien(400, ChucNangTemplate.REQUEST_CODE_CHUYEN_SANG_DANH_SACH_BINH_LUAN);
        }
        else if (v == mImageButtonShareFacebook)
        {
            // Sharing to Facebook needs a login. Screen 500 gets its extras from
            // onTienXuLyChuyenGiaoDien. Logged-out users get a login dialog that cannot be
            // cancelled by touching outside.
            if (UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
                    .daldanoNativeKiemTraTrangThaiDangNhap() == 1)
            {
                ((ChucNangChiTietSanPham) getActivity()).chuyenGiaoDien(500, ChucNangTemplate.REQUEST_CODE_CHUYEN_SANG_CHIA_SE_FACEBOOK);
            } else
            {
                ((GiaoDienGoc) getActivity())
                        .hienThiThongBaoHaiNutBam(QuaTangGalaxy.mUngDungDALDANO
                                        .getString(R.string.thong_bao),
                                QuaTangGalaxy.mUngDungDALDANO.getString(
                                        R.string.yeu_cau_dang_nhap),
                                DialogAction.ACTION_VAO_DANG_NHAP.getValue(),
                                QuaTangGalaxy.mUngDungDALDANO.getString(
                                        R.string.nut_dang_nhap),
                                DialogAction.ACTION_DONG_THONG_BAO
                                        .getValue(),
                                QuaTangGalaxy.mUngDungDALDANO.getString(
                                        R.string.nut_dong_y))
                        .setCanceledOnTouchOutside(false);

            }
        } else if (v == mImageButtonDanhDauSuKien)
        {
            if (UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
                    .daldanoNativeKiemTraTrangThaiDangNhap() == 1)
            {
                // The request toggles the current favourite state. The icon changes only when the
                // reply confirms it.
                yeuCauCapNhatTrangThaiDanhDauSuKien();
            } else
            {
                ((GiaoDienGoc) getActivity())
                        .hienThiThongBaoHaiNutBam(QuaTangGalaxy.mUngDungDALDANO
                                        .getString(R.string.thong_bao),
                                QuaTangGalaxy.mUngDungDALDANO.getString(
                                        R.string.yeu_cau_dang_nhap),
                                DialogAction.ACTION_VAO_DANG_NHAP.getValue(),
                                QuaTangGalaxy.mUngDungDALDANO.getString(
                                        R.string.nut_dang_nhap),
                                DialogAction.ACTION_DONG_THONG_BAO
                                        .getValue(),
                                QuaTangGalaxy.mUngDungDALDANO.getString(
                                        R.string.nut_dong_y))
                        .setCanceledOnTouchOutside(false);
            }
        } else if (v == mImageButtonCacHinhThucChiaSeKhac)
        {
            if (UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
                    .daldanoNativeKiemTraTrangThaiDangNhap() == 1)
            {
                // Other sharing sends plain text made of the share text, a blank line and a fixed
                // suffix, through a system chooser with an empty title.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String noiDung = layNoiDungShare()
                        + "\n\n"
                        + UngDungDALDANO.mUngDungDALDANO
                                .getString(R.string.noi_dung_chia_se_bo_sung);
                sendIntent.putExtra(Intent.EXTRA_TEXT, noiDung);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent,
                        ""));
            } else
            {
                ((GiaoDienGoc) getActivity())
                        .hienThiThongBaoHaiNutBam(QuaTangGalaxy.mUngDungDALDANO
                                        .getString(R.string.thong_bao),
                                QuaTangGalaxy.mUngDungDALDANO.getString(
                                        R.string.yeu_cau_dang_nhap),
                                DialogAction.ACTION_VAO_DANG_NHAP.getValue(),
                                QuaTangGalaxy.mUngDungDALDANO.getString(
                                        R.string.nut_dang_nhap),
                                DialogAction.ACTION_DONG_THONG_BAO
                                        .getValue(),
                                QuaTangGalaxy.mUngDungDALDANO.getString(
                                        R.string.nut_dong_y))
                        .setCanceledOnTouchOutside(false);
            }
        }
    }

    private void suKienXemThongTin(View v)
    {
        if(mPopupThongTinChiTietSanPham == null)
        {
            // The popup is built at click time, after layout, so the vendor button's height is
            // already measured when it is used as the anchor offset.
            mPopupThongTinChiTietSanPham = new PopupThongTinChiTietSanPham(getActivity(),
                    mButtonThongTinVendor, mButtonThongTinVendor.getHeight());
            mPopupThongTinChiTietSanPham.setCallback(this);
        }
        if(mPopupThongTinChiTietSanPham != null)
        {
            if(v == mButtonThongTinVendor)
            {
                mPopupThongTinChiTietSanPham.hienThi(PopupThongTinChiTietSanPham.KieuHienThi.
                        KIEU_HIEN_THI_THONG_TIN_NHA_CUNG_CAP);
            }
            else if(v == mButtonDanhSachNhaHang)
            {
                mPopupThongTinChiTietSanPham.hienThi(PopupThongTinChiTietSanPham.KieuHienThi.
                        KIEU_HIEN_THI_DANH_SACH_NHA_HANG);
            }
            else if(v == mButtonHuongDanSuDung)
            {
                mPopupThongTinChiTietSanPham.hienThi(PopupThongTinChiTietSanPham.KieuHienThi.
                        KIEU_HIEN_THI_HUONG_DAN);
            }
            else if(v == mButtonAnhMoTa)
            {
                mPopupThongTinChiTietSanPham.hienThi(PopupThongTinChiTietSanPham.KieuHienThi.
                        KIEU_HIEN_THI_ANH_MO_TA);
            }
        }
    }

    /**
     * Runs a chain of checks before asking for a code. An ended event does nothing. An outdated
     * account helper, a future start or a logged-out user each show a dialog. No codes left does
     * nothing. A barred participation state or an incomplete profile shows a dialog. Only then is
     * the confirmation text built and a single-code or multi-code dialog shown.
     */
    private void suKienLayMaKhuyenMai()
    {
        // kiem tra thoi diem hien tai phai truoc UTC ngay ket thuc
        if (!ThoiGianUtils
                .hasPassed(ItemChiTietSanPham.nativeLayUTCNgayKetThuc()))
        {
            // kiem tra samsungaccount
            if (SamSungAccountHelper
                    .kiemTraPhienBanSamSungAccount() == -1)
            {
                // kiemTraPhienBanSamSungAccount returning -1 blocks the request with an update
                // notice.
                MauHopThoaiThongBao bao = ((GiaoDienGoc) getActivity())
                        .hienThiThongBaoMotNutBam(UngDungDALDANO
                                        .mUngDungDALDANO.getString(
                                                R.string.thong_bao),

                                UngDungDALDANO
                                        .mUngDungDALDANO.getString(R.string.yeu_cau_cap_nhat_samsung_account),

                                DialogAction.ACTION_DONG_THONG_BAO
                                        .getValue(),
                                UngDungDALDANO
                                        .mUngDungDALDANO.getString(
                                                R.string.nut_dong_y));
                bao.setCanceledOnTouchOutside(false);
            }
            // kiem tra xem su kien da bat dau chua
            else if (ThoiGianUtils
                    .isBefore(ItemChiTietSanPham.nativeLayUTCNgayBatDau()))
            {

                // chuyen doi utc thanh ngay bat dau
                String sThoiGianBatDau = FormatHelper
                        .formatEndDate(ItemChiTietSanPham.nativeLayUTCNgayBatDau());

                // The start date goes through formatEndDate into su_kien_chua_bat_dau, so the user
                // sees when the event opens.
                String sThongBao = String.format(UngDungDALDANO.mUngDungDALDANO
                        .getString(R.string.su_kien_chua_bat_dau), sThoiGianBatDau);

                MauHopThoaiThongBao bao = ((GiaoDienGoc) getActivity())
                        .hienThiThongBaoMotNutBam(UngDungDALDANO
                                        .mUngDungDALDANO.getString(
                                                R.string.thong_bao), sThongBao,

                                DialogAction.ACTION_DONG_THONG_BAO
                                        .getValue(),
                                UngDungDALDANO
                                        .mUngDungDALDANO.getString(
                                                R.string.nut_dong_y));
                bao.setCanceledOnTouchOutside(false);

            } else if (!ThoiGianUtils
                    .hasPassed(ItemChiTietSanPham.nativeLayUTCNgayKetThuc()))
            {

                if (UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong
                        .daldanoNativeKiemTraTrangThaiDangNhap() == 1)
                {
                    // A total or daily count of exactly 0 stops here with no dialog. A count of -1
                    // passes.
                    if (kiemTraTrangThaiDuocPhepLayCode())
                    {
                        if (kiemTraTrangThaiThamGiaSuKien())
                        {
                            // An incomplete profile shows its own dialog inside the check, and the
                            // flow stops.
                            if(kiemTraTrangThaiLayCodeQuaySoTrungThuong())
                            {
                                // Points arrive as a string. If they fail to parse, the value
                                // stays -1, which picks the free wording below.
                                int sDiem = -1;
                                try
                                {
                                    sDiem = Integer.parseInt(ItemChiTietSanPham.nativeLayDiem());
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                }

                                // A lifetime that fails to parse is -1 and is passed to
                                // formatDuration like any other value.
                                int nThoiGianTonTai = layThoiGianTonTai();

                                CharSequence sNoiDungHienThiLanToi = "";
                                // Four texts come from points and kind. Points of 0 or less give
                                // the free wording, otherwise the points are named. The
                                // draw-with-prize kind names the end date in device time, and
                                // other kinds name the lifetime.
                                if(sDiem <= 0)
                                {
                                    // quay thuong text
                                    if(ItemChiTietSanPham.nativeLayChiTietKieuSuKien()
                                            == ItemChiTietSanPham.CHI_TIET_KIEU_SU_KIEN_LAY_MA_KHUYEN_MAI_RUT_THAM_TRUNG_THUONG())
                                    {

                                        String utc = UngDungDALDANO.mUngDungDALDANO.mThietBi.
                                                hieuChinhNgayGioUTCSangGioDiaPhuong(ItemChiTietSanPham.nativeLayUTCNgayKetThuc(),
                                                        UngDungDALDANO.mUngDungDALDANO.mThietBi.
                                                                layTimeZoneThietBi());

                                        String ngay = TienIchChiTietSanPham.dinhDangNgay(utc);

                                        sNoiDungHienThiLanToi = Html.fromHtml(String.format(
                                                QuaTangGalaxy.mUngDungDALDANO.getString(R.string.xac_nhan_lay_ma_rut_tham),
                                                ngay));
                                    }
                                    else
                                    {
                                        // A lifetime that cannot be parsed stays -1.
                                        sNoiDungHienThiLanToi = Html.fromHtml(
                                                String.format(
                                                        QuaTangGalaxy.mUngDungDALDANO.getString(
                                                                R.string.xac_nhan_lay_ma),
                                                        ThoiGianUtils.formatDuration(nThoiGianTonTai)));
                                    }
                                }
                                else
                                {
                                    if(ItemChiTietSanPham.nativeLayChiTietKieuSuKien()
                                            == ItemChiTietSanPham.CHI_TIET_KIEU_SU_KIEN_LAY_MA_KHUYEN_MAI_RUT_THAM_TRUNG_THUONG())
                                    {
                                        String utc = UngDungDALDANO.mUngDungDALDANO.mThietBi.
                                                hieuChinhNgayGioUTCSangGioDiaPhuong(ItemChiTietSanPham.nativeLayUTCNgayKetThuc(),
                                                        UngDungDALDANO.mUngDungDALDANO.mThietBi.
                                                                layTimeZoneThietBi());

                                        String ngay = TienIchChiTietSanPham.dinhDangNgay(utc);

                                        // The raw points string is used here, while the other
                                        // branch uses the parsed number. For example, "050" shows
                                        // as "050" here but as 50 there.
                                        sNoiDungHienThiLanToi = Html.fromHtml(String.format(
                                                QuaTangGalaxy.mUngDungDALDANO.getString(R.string.xac_nhan_lay_ma_rut_tham_tru_diem),
                                                ItemChiTietSanPham.nativeLayDiem(), ngay));
                                    }
                                    else
                                    {
                                        sNoiDungHienThiLanToi = Html.fromHtml(
                                                String.format(
                                                        UngDungDALDANO.mUngDungDALDANO.getString(R.string.xac_nhan_lay_ma_tru_diem),
                                                        sDiem,
                                                        ThoiGianUtils.formatDuration(nThoiGianTonTai)));
                                    }
                                }

                                int actionChapNhanMua = DialogAction.ACTION_CHAP_NHAN_MUA.getValue();

                                // The daily-prize and special-draw kinds use their own
                                // confirmation texts and skip the thongBaoTruocKhiLayCode hook.
                                CharSequence sThongBaoDuocPhepLayCode;
                                if(ItemChiTietSanPham.nativeLayChiTietKieuSuKien()
                                        == ItemChiTietSanPham.CHI_TIET_KIEU_SU_KIEN_LAY_MA_KHUYEN_MAI_TRUNG_THUONG_NGAY())
                                {
                                    if(sDiem <= 0)
                                    {
                                        sThongBaoDuocPhepLayCode = UngDungDALDANO.mUngDungDALDANO.getString(R.string.xac_nhan_lay_ma_trung_thuong_ngay);
                                    }
                                    else
                                    {
                                        sThongBaoDuocPhepLayCode = Html.fromHtml(String.format(
                                                UngDungDALDANO.mUngDungDALDANO.getString(R.string.xac_nhan_lay_ma_trung_thuong_ngay_tru_diem),
                                                sDiem));
                                    }
                                }
                                else if(ItemChiTietSanPham.nativeLayChiTietKieuSuKien()
                                        == ItemChiTietSanPham.CHI_TIET_KIEU_SU_KIEN_RUT_THAM_DAC_BIET())
                                {
                                    if(sDiem <= 0)
                                    {
                                        sThongBaoDuocPhepLayCode = UngDungDALDANO.mUngDungDALDANO.getString(R.string.xac_nhan_rut_tham_dac_biet);
                                    }
                                    else
                                    {
                                        sThongBaoDuocPhepLayCode = Html.fromHtml(String.format(
                                                UngDungDALDANO.mUngDungDALDANO.getString(R.string.xac_nhan_rut_tham_dac_biet_tru_diem),
                                                sDiem));
                                    }
                                }
                                else
                                {
                                    sThongBaoDuocPhepLayCode = sNoiDungHienThiLanToi;
                                    // Other kinds pass the text and the ACTION_CHAP_NHAN_MUA
                                    // action to the hook before any dialog opens.
                                    thongBaoTruocKhiLayCode(sNoiDungHienThiLanToi, actionChapNhanMua);
                                }

                                // A subclass that returns true from hienThiThongBaoKhiLayCode
                                // takes over, and the base dialogs are skipped.
                                if(!hienThiThongBaoKhiLayCode())
                                {
                                    // A combo maximum of 1 or -1 gives a single confirmation whose
                                    // get-code button sends ACTION_CHAP_NHAN_MUA. Any other value
                                    // opens the multi-code dialog. For example, 3 opens it with
                                    // three buttons.
                                    if(ItemChiTietSanPham.nativeLaySoLuongComboMax() == 1 ||
                                            ItemChiTietSanPham.nativeLaySoLuongComboMax() == -1)
                                    {
                                        MauHopThoaiThongBao bao = ((GiaoDienGoc) getActivity())
                                                .hienThiThongBaoHaiNutBam(UngDungDALDANO
                                                                .mUngDungDALDANO.getString(R.string.thong_bao),

                                                        sThongBaoDuocPhepLayCode,

                                                        actionChapNhanMua,

                                                        UngDungDALDANO
                                                                .mUngDungDALDANO.getString(R.string.nut_lay_ma),

                                                        DialogAction.ACTION_DONG_THONG_BAO
                                                                .getValue(),
                                                        UngDungDALDANO
                                                                .mUngDungDALDANO.getString(R.string.nut_dong_y));
                                        bao.setCanceledOnTouchOutside(false);
                                    }
                                    else
                                    {
                                        hienThiThongBaoLayNhieuMaUuDai();
                                    }
                                }
                            }
                        } else
                        {
                            // Participation in any state other than the allowed one shows
                            // khong_duoc_lay_ma_khuyen_mai.
                            String sThongBaoKhongTheLayMaKhuyenMai = UngDungDALDANO.mUngDungDALDANO.getString(R.string.khong_duoc_lay_ma_khuyen_mai);
                            if(ItemChiTietSanPham.nativeLayTrangThaiThamGiaSuKien() ==
                                    ItemChiTietSanPham.TRANG_THAI_THAM_GIA_KHONG_DUOC_LAY_MA_KHUYEN_MAI())
                            {
                                sThongBaoKhongTheLayMaKhuyenMai = UngDungDALDANO.mUngDungDALDANO.getString(R.string.khong_duoc_lay_ma_khuyen_mai);
                            }
                            MauHopThoaiThongBao bao = ((GiaoDienGoc) getActivity())
                                    .hienThiThongBaoMotNutBam(UngDungDALDANO
                                                    .mUngDungDALDANO.getString(R.string.thong_bao),
                                            sThongBaoKhongTheLayMaKhuyenMai,
                                            DialogAction.ACTION_DONG_THONG_BAO
                                                    .getValue(),
                                            UngDungDALDANO
                                                    .mUngDungDALDANO.getString(R.string.nut_dong_y));
                            bao.setCanceledOnTouchOutside(false);
                        }
                    }
                } else
                {
                    ((GiaoDienGoc) getActivity())
                            .hienThiThongBaoHaiNutBam(QuaTangGalaxy.mUngDungDALDANO
                                            .getString(R.string.thong_bao),
                                    QuaTangGalaxy.mUngDungDALDANO.getString(
                                            R.string.yeu_cau_dang_nhap),
                                    DialogAction.ACTION_VAO_DANG_NHAP.getValue(),
                                    QuaTangGalaxy.mUngDungDALDANO.getString(
                                            R.string.nut_dang_nhap),
                                    DialogAction.ACTION_DONG_THONG_BAO
                                            .getValue(),
                                    QuaTangGalaxy.mUngDungDALDANO.getString(
                                            R.string.nut_dong_y))
                            .setCanceledOnTouchOutside(false);
                }
            }
        }
    }

    private void suKienLamMoiSoLuongCodeConLai()
    {
        // Refresh requests are spaced by the reply time stored in xuLyYeuCauLaySoLuongCodeConLai,
        // which defaults to 0 when none is stored.
        long lastTimeRequest = UngDungDALDANO.mUngDungDALDANO.
                mBoNhoRiengPhanMem.
                layDuLieuLong("keyLuuThoiGianLanCuoiRequestKiemTraSoLuongMaUuDaiConLai",
                        0L);
        long nowTime = System.currentTimeMillis();

        // Spacing is more than 5000 ms. For example, a last reply at 10000 and a click at 14000 is
        // skipped, while a click at 15001 sends a request. With nothing stored, the first click
        // always sends one.
        if(nowTime - lastTimeRequest > 5000L)
        {
            yeuCauLaySoLuongCodeConLai();
        }
    }

    @Override
    public void capNhatGiaoDien(PopupThongTinChiTietSanPham.KieuHienThi kieuHienThi)
    {
        // Exactly one button is selected for each known mode, and none for any other mode, so the
        // buttons track the popup's current content.
        switch (kieuHienThi)
        {
            case KIEU_HIEN_THI_THONG_TIN_NHA_CUNG_CAP:
                mButtonThongTinVendor.setSelected(true);
                mButtonDanhSachNhaHang.setSelected(false);
                mButtonHuongDanSuDung.setSelected(false);
                mButtonAnhMoTa.setSelected(false);
                break;
            case KIEU_HIEN_THI_DANH_SACH_NHA_HANG:
                mButtonThongTinVendor.setSelected(false);
                mButtonDanhSachNhaHang.setSelected(true);
                mButtonHuongDanSuDung.setSelected(false);
                mButtonAnhMoTa.setSelected(false);
                break;
            case KIEU_HIEN_THI_HUONG_DAN:
                mButtonThongTinVendor.setSelected(false);
                mButtonDanhSachNhaHang.setSelected(false);
                mButtonHuongDanSuDung.setSelected(true);
                mButtonAnhMoTa.setSelected(false);
                break;
            case KIEU_HIEN_THI_ANH_MO_TA:
                mButtonThongTinVendor.setSelected(false);
                mButtonDanhSachNhaHang.setSelected(false);
                mButtonHuongDanSuDung.setSelected(false);
                mButtonAnhMoTa.setSelected(true);
                break;

            default:
                mButtonThongTinVendor.setSelected(false);
                mButtonDanhSachNhaHang.setSelected(false);
                mButtonHuongDanSuDung.setSelected(false);
                mButtonAnhMoTa.setSelected(false);
                break;
        }
    }

    @Override
    public void xemBanDoGoogleMaps(ItemDiaChiNhaHang aItem)
    {
        // The map screen needs a known location. Without one, a dialog offers to skip or to open
        // the settings through ACTION_ID_CHUYEN_SANG_CAI_DAT.
        if(ThietBi.mThongTinDiaLy.getLocation() != null)
        {
            // The picked address is kept until onTienXuLyChuyenGiaoDien puts it into the intent
            // for screen 102.
            mItemDiaChiDuocChon = aItem;
            ((ChucNangChiTietSanPham) getActivity()).chuyenGiaoDien(102, false);
        }
        else
        {
            ((ChucNangTemplate) getActivity()).hienThiThongBaoHaiNutBam(UngDungDALDANO
                    .mUngDungDALDANO.getString(R.string.tieu_de_dinh_vi), UngDungDALDANO
                    .mUngDungDALDANO.getString(R.string.yeu_cau_bat_dinh_vi),
                    GiaoDienGoc.ACTION_ID_DONG_THONG_BAO, UngDungDALDANO
                            .mUngDungDALDANO.getString(R.string.nut_bo_qua),
                    ACTION_ID_CHUYEN_SANG_CAI_DAT, UngDungDALDANO
                            .mUngDungDALDANO.getString(R.string.nut_cai_dat));
        }
    }

    private void capNhatHienThiTrangThaiUaThich(boolean bTrangThai)
    {
        // The icon shows ic_da_danh_dau_su_kien when the flag is true and ic_danh_dau_su_kien when
        // it is false.
        if (bTrangThai)
        {
            mImageButtonDanhDauSuKien
                    .setImageResource(R.drawable.ic_da_danh_dau_su_kien);
        } else
        {
            mImageButtonDanhDauSuKien
                    .setImageResource(R.drawable.ic_danh_dau_su_kien);
        }
    }

    @Override
    public void suKienKetThucDemNguoc()
    {
        // When a code's countdown ends, the get-code area is rebuilt so the user can ask again.
        xuLyHienThiKhiKhongCoMaCode();
    }

    @Override
    public void suKienSauKhiLaySoLuongCodeConLai()
    {
        // Called after the code view has fetched the counts. The daily text and the total label
        // are refreshed from the store.
        updateSoLuongCodeConLaiTheoNgay();
        mTextViewSoLuongCodeConLai.setText(UngDungDALDANO.mUngDungDALDANO
                .getString(
                        R.string.so_luong_code_con_lai,
                        FormatHelper
                                .format(ItemChiTietSanPham.nativeLaySoLuongCodeConLai())));
    }

    @Override
    public void onInitializationFailure(YouTubeThumbnailView arg0, YouTubeInitializationResult result)
    {
        // The failure result is kept for onClick. Showing the play icon keeps the area tappable,
        // and tapping it may show the update dialog.
        mTrangThaiYoutubeInit = result;

        mThongBaoLoading.dismiss();
        mProgressBarLoadYoutubeThumbnail.setVisibility(View.GONE);
        mImageViewPlayYoutube.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInitializationSuccess(YouTubeThumbnailView arg0,
                                        YouTubeThumbnailLoader youTubeThumbnailLoaderArg)
    {
        // The loader is kept for release in onDestroy. The play icon stays hidden until the
        // thumbnail arrives.
        mYoutubeThumnailLoader = youTubeThumbnailLoaderArg;
        mImageViewPlayYoutube.setVisibility(View.GONE);
        mYoutubeThumnailLoader.setOnThumbnailLoadedListener(this);
        mYoutubeThumnailLoader.setVideo(mYoutubeId);
    }

    @Override
    public void onThumbnailError(YouTubeThumbnailView arg0,
                                 YouTubeThumbnailLoader.ErrorReason errorReason)
    {
        // On a thumbnail error, the progress bar goes away and the loading dialog closes, but the
        // play icon stays hidden.
        mProgressBarLoadYoutubeThumbnail.setVisibility(View.GONE);
        mThongBaoLoading.dismiss();
    }

    @Override
    public void onThumbnailLoaded(YouTubeThumbnailView arg0,
                                  String arg1)
    {
        // Once the thumbnail shows, the play icon appears and the loading dialog left open by
        // ketThucHienThiGiaoDien closes.
        mProgressBarLoadYoutubeThumbnail.setVisibility(View.GONE);

        mImageViewPlayYoutube.setVisibility(View.VISIBLE);
        mThongBaoLoading.dismiss();
    }

    /**
     * Joins the customer's codes with ";" to form the key for stored expiry. For example, codes A1
     * and B2 give "A1;B2", and no codes give an empty string.
     */
    private String sinhKeyTheoMaCode()
    {
        String sValue = "";
        for(int i = 0; i < ItemChiTietSanPham.nativeKhachHangSuKien_LaySoLuongMaCode();i++)
        {
            if(i != 0)
            {
                sValue += ";";
            }
            sValue += ItemChiTietSanPham.nativeKhachHangSuKien_LayItemMaCode(i).mMaCode;
        }

        return sValue;
    }

    private void xuLyHienThiGiaoDienKhiCoMaCode()
    {
        // The get-code area is hidden and the content scrolls to the top, so the newly shown code
        // is in view.
        mLayoutMaCode.setVisibility(View.GONE);
        mScrollView.smoothScrollTo(0, 0);

        int nKieuXacThucMaKhuyenMai = ItemChiTietSanPham.nativeLayKieuXacThucMaKhuyenMai();
        // The staff menu is shown only for the three verification kinds that use the customer's
        // phone, and hidden for every other kind.
        if (nKieuXacThucMaKhuyenMai == ItemChiTietSanPham.XAC_THUC_MA_KHUYEN_MAI_SU_DUNG_DIEN_THOAI_KHACH_HANG_CO_TAI_KHOAN_NHAN_VIEN()
                || nKieuXacThucMaKhuyenMai == ItemChiTietSanPham.XAC_THUC_MA_KHUYEN_MAI_DUNG_DIEN_THOAI_KHACH_HANG_VOI_MAT_KHAU_CUA_HANG()
                || nKieuXacThucMaKhuyenMai == ItemChiTietSanPham.XAC_THUC_MA_KHUYEN_MAI_SU_DUNG_DIEN_THOAI_KHACH_HANG_KHONG_CO_TAI_KHOAN_NHAN_VIEN())
        {
            ((ChucNangChiTietSanPham)getActivity()).hienThiMenuChucNangNhanVien(true);
        }
        else
        {
            ((ChucNangChiTietSanPham)getActivity()).hienThiMenuChucNangNhanVien(false);
        }

        // The daily counter is hidden while the customer holds codes.
        mTextViewSoLuongCodeConLaiTheoNgay.setVisibility(View.GONE);
    }

    private void hienThiGiaoDienKhiHetHanSuKien()
    {
        // The expired background is the nen_het_han_su_kien drawable with its corners rounded to
        // the ban_kinh_bo_goc dimension.
        Bitmap newBmp = TienIchChiTietSanPham.boTronGoc(BitmapFactory
                .decodeResource(UngDungDALDANO.mUngDungDALDANO.getResources(),
                        R.drawable.nen_het_han_su_kien),
                UngDungDALDANO.mUngDungDALDANO.getResources().getDimension(
                        R.dimen.ban_kinh_bo_goc));

        int nChiTietKieuSuKien = ItemChiTietSanPham.nativeLayChiTietKieuSuKien();
        // LAY_MA_KHUYEN_MAI_TAI_PHAN_MEM keeps the download area and only marks the code area as
        // ended. TAI_PHAN_MEM changes nothing but the daily counter. Every other kind shows only
        // the code area, at weight 2, with the ended label.
        if(nChiTietKieuSuKien == ItemChiTietSanPham.CHI_TIET_KIEU_SU_KIEN_LAY_MA_KHUYEN_MAI_TAI_PHAN_MEM())
        {
            // setBackground exists from API 16, so older versions use setBackgroundDrawable with
            // the same drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                mLayoutLayMaKhuyenMai.setBackground(new BitmapDrawable(
                        UngDungDALDANO.mUngDungDALDANO.getResources(),
                        newBmp));
            } else
            {
                mLayoutLayMaKhuyenMai
                        .setBackgroundDrawable(new BitmapDrawable(
                                UngDungDALDANO.mUngDungDALDANO
                                        .getResources(), newBmp));
            }
            mTextViewLayMaKhuyenMai1
                    .setText(UngDungDALDANO.mUngDungDALDANO
                            .getString(R.string.su_kien_da_ket_thuc));
            mTextViewLayMaKhuyenMai2.setVisibility(View.GONE);
        }
        else if(nChiTietKieuSuKien != ItemChiTietSanPham.CHI_TIET_KIEU_SU_KIEN_TAI_PHAN_MEM())
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                mLayoutLayMaKhuyenMai.setBackground(new BitmapDrawable(
                        UngDungDALDANO.mUngDungDALDANO.getResources(),
                        newBmp));
            } else
            {
                mLayoutLayMaKhuyenMai
                        .setBackgroundDrawable(new BitmapDrawable(
                                UngDungDALDANO.mUngDungDALDANO
                                        .getResources(), newBmp));
            }
            mTextViewSoLuongCodeConLai.setVisibility(View.GONE);
            mLayoutDownLoadPhanMem.setVisibility(View.GONE);
            mLayoutLayMaKhuyenMai.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutLayMaKhuyenMai = (LinearLayout.LayoutParams)mLayoutLayMaKhuyenMai.getLayoutParams();
            layoutLayMaKhuyenMai.weight = 2.0f;
            mLayoutLayMaKhuyenMai.setLayoutParams(layoutLayMaKhuyenMai);
            mTextViewLayMaKhuyenMai1
                    .setText(UngDungDALDANO.mUngDungDALDANO
                            .getString(R.string.su_kien_da_ket_thuc));
            mTextViewLayMaKhuyenMai2.setVisibility(View.GONE);
        }
        // The daily counter is hidden for every kind once the event has ended.
        mTextViewSoLuongCodeConLaiTheoNgay.setVisibility(View.GONE);
    }

    private void hienThiGiaoDienKhiHetCode()
    {
        // Sold out: only the code area shows, at weight 2, with het_ma_khuyen_mai as the label and
        // no subtitle. The end-date check that follows can still replace it.
        mTextViewSoLuongCodeConLai.setVisibility(View.GONE);
        mLayoutDownLoadPhanMem.setVisibility(View.GONE);
        mLayoutLayMaKhuyenMai.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutLayMaKhuyenMai = (LinearLayout.LayoutParams)mLayoutLayMaKhuyenMai.getLayoutParams();
        layoutLayMaKhuyenMai.weight = 2.0f;
        mLayoutLayMaKhuyenMai.setLayoutParams(layoutLayMaKhuyenMai);
        mTextViewLayMaKhuyenMai1
                .setText(UngDungDALDANO.mUngDungDALDANO
                        .getString(R.string.het_ma_khuyen_mai));
        mTextViewLayMaKhuyenMai2.setVisibility(View.GONE);
    }

    /**
     * The offer's code lifetime, or -1 when it cannot be parsed.
     */
    protected static int layThoiGianTonTai()
    {
        try
        {
            // Static so it can be called without an instance. Any exception, including a null from
            // the store, gives -1.
            return Integer.parseInt(ItemChiTietSanPham.nativeLayThoiGianTonTai());
        } catch (Exception e)
        {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Builds the discount label. Example: percent "15" gives "15%". Percent "0" with amount
     * "150000" gives "150K". The amount uses integer division, so "1500" gives "1K", and an amount
     * that cannot be parsed or is not above 0 gives an empty string.
     */
    protected String layThongTinGiamGia()
    {
        String strGiamGia = ItemChiTietSanPham.nativeLayPhanTramGiamGia();
        int phanTramGiamGia = 0;
        try
        {
            phanTramGiamGia = Integer.parseInt(strGiamGia);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        String thongTinGiamGia = "";
        if (phanTramGiamGia > 0)
        {
            // The unparsed string is returned with "%" added. For example, "015" parses to 15,
            // which is above 0, and is shown as "015%".
            thongTinGiamGia = ItemChiTietSanPham.nativeLayPhanTramGiamGia()
                    + "%";
        } else
        {
            strGiamGia = ItemChiTietSanPham.nativeLayGiaTienGiam();
            long giaTienGiam = 0;
            try
            {
                giaTienGiam = Long.parseLong(strGiamGia);
            } catch (Exception e)
            {
                giaTienGiam = 0;
            }
            if (giaTienGiam > 0)
            {
                // Example: 2500 / 1000 is 2 in long division, so the label is "2K".
                thongTinGiamGia = (giaTienGiam / 1000) + "K";
            }
        }
        return thongTinGiamGia;
    }

    private boolean kiemTraTrangThaiDuocPhepLayCode()
    {
        boolean bKetQuaTra = true;
        // Codes are refused only when the total or the daily count is exactly 0. For example,
        // total -1 with daily 5 passes.
        if (ItemChiTietSanPham.nativeLaySoLuongCodeConLai() == 0 ||
                ItemChiTietSanPham.nativeLaySoLuongCodeConLaiTheoNgay() == 0)
        {
            bKetQuaTra = false;
        }
        return bKetQuaTra;
    }

    private boolean kiemTraTrangThaiThamGiaSuKien()
    {
        boolean bKetQuaKiemTra = true;
        // Only the TRANG_THAI_THAM_GIA_DUOC_LAY_MA_KHUYEN_MAI state allows a code. Every other
        // state gives false.
        if (ItemChiTietSanPham.nativeLayTrangThaiThamGiaSuKien() != ItemChiTietSanPham.TRANG_THAI_THAM_GIA_DUOC_LAY_MA_KHUYEN_MAI())
        {
            bKetQuaKiemTra = false;
        }
        return bKetQuaKiemTra;
    }

    /**
     * The text shows the points deducted only when points are above 0. A lifetime that cannot be
     * parsed stays -1.
     */
    private void hienThiThongBaoLayNhieuMaUuDai()
    {
        // The combo maximum sets how many quantity buttons stay visible. The caller reaches this
        // method only when the maximum is neither 1 nor -1.
        int nSoLuong = ItemChiTietSanPham.nativeLaySoLuongComboMax();
        CharSequence sNoiDungHienThiLanToi;
        int sDiem = -1;
        try
        {
            sDiem = Integer.parseInt(ItemChiTietSanPham.nativeLayDiem());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        int nThoiGianTonTai = layThoiGianTonTai();
        if(sDiem <= 0)
        {
            sNoiDungHienThiLanToi = Html.fromHtml(
                    String.format(
                            QuaTangGalaxy.mUngDungDALDANO.getString(
                                    R.string.xac_nhan_lay_nhieu_ma),
                            ThoiGianUtils.formatDuration(nThoiGianTonTai)));
        }
        else
        {
            // The plural form is chosen by the points count, which is also the first format
            // argument.
            sNoiDungHienThiLanToi = Html.fromHtml(UngDungDALDANO.mUngDungDALDANO.
                    getResources().getQuantityString(R.plurals.xac_nhan_lay_nhieu_ma_tru_diem, sDiem, sDiem,
                    ThoiGianUtils.formatDuration(nThoiGianTonTai)));
        }


        // The dialog id is built from its title, text and four button labels. checkExistDialog
        // then keeps the same dialog from opening twice.
        String sDinhDanhThongBao = ((ChucNangChiTietSanPham) getActivity())
                .sinhDinhDanhHopThoaiThongBao(
                        UngDungDALDANO.mUngDungDALDANO
                                .getString(R.string.thong_bao),
                        sNoiDungHienThiLanToi.toString(),
                        UngDungDALDANO.mUngDungDALDANO.getResources().getQuantityString(R.plurals.so_luong_ma, 1, 1),
                        UngDungDALDANO.mUngDungDALDANO.getResources().getQuantityString(R.plurals.so_luong_ma, 2, 2),
                        UngDungDALDANO.mUngDungDALDANO.getResources().getQuantityString(R.plurals.so_luong_ma, 3, 3),
                        UngDungDALDANO.mUngDungDALDANO.getResources().getQuantityString(R.plurals.so_luong_ma, 4, 4));

		boolean bTrangThaiTonTai =
                ((ChucNangChiTietSanPham)getActivity()).checkExistDialog(sDinhDanhThongBao);

		if(!bTrangThaiTonTai)
		{
			// The dialog uses its own layout and background. It is registered with the host under
			// its id so the host can track it.
			MauHopThoaiThongBao bao = MauHopThoaiThongBao
					.taoHopThoaiThongBao(getActivity(),
							R.layout.hop_thoai_lay_nhieu_ma_uu_dai, (ChucNangChiTietSanPham)getActivity());
			bao.getWindow().setBackgroundDrawableResource(
					R.drawable.nen_hop_thoai);
			bao.datResourceTieuDeHopThoai(R.id.text_view_tieu_de_hop_thoai, null, UngDungDALDANO.mUngDungDALDANO.getString(R.string.thong_bao));
			bao.datResourceNoiDungHopThoai(R.id.text_view_noi_dung_hop_thoai, sNoiDungHienThiLanToi);
			bao.setTag(sDinhDanhThongBao);
			((ChucNangChiTietSanPham)getActivity()).themQuanLyHopThoai(bao, sDinhDanhThongBao);

            // The fields are assigned right after each listener is attached and before show(), so
            // the listener's identity checks see these buttons.
            mBtn1Code = khoiTaoToogleButton(R.id.button_1_code, bao);
            mBtn1Code.setText(UngDungDALDANO.mUngDungDALDANO.
                    getResources().getQuantityString(R.plurals.so_luong_ma, 1, 1));

            mBtn2Code = khoiTaoToogleButton(R.id.button_2_code, bao);
            mBtn2Code.setText(UngDungDALDANO.mUngDungDALDANO.
                    getResources().getQuantityString(R.plurals.so_luong_ma, 2, 2));

            mBtn3Code = khoiTaoToogleButton(R.id.button_3_code, bao);
            mBtn3Code.setText(UngDungDALDANO.mUngDungDALDANO.
                    getResources().getQuantityString(R.plurals.so_luong_ma, 3, 3));

            mBtn4Code = khoiTaoToogleButton(R.id.button_4_code, bao);
            mBtn4Code.setText(UngDungDALDANO.mUngDungDALDANO.
                    getResources().getQuantityString(R.plurals.so_luong_ma, 4, 4));

            // Row layout by maximum: 2 hides the second row (buttons 3 and 4); 3 hides only button
            // 4's layout and sets the second row's weight sum to 1.0; 4 or more, or less than 2,
            // keeps all four buttons.
            if(nSoLuong >= 2)
            {
                LinearLayout layout2 = (LinearLayout) bao.findViewById(R.id.layout_hang_nut_2);
                if(layout2 != null)
                {
                    if(nSoLuong == 2)
                    {
                        layout2.setVisibility(View.GONE);
                    }
                    else if(nSoLuong == 3)
                    {
                        LinearLayout layout1 = (LinearLayout) bao.findViewById(R.id.layout_nut_4_code);
                        if(layout1 != null)
                        {
                            layout1.setVisibility(View.GONE);
                            layout2.setWeightSum(1.0f);
                        }
                    }
                }
            }

			// The close button sends ACTION_DONG_THONG_BAO with the cancel label. The host also
			// receives the dismiss event.
			bao.datResourceAction(R.id.button_dong_hop_thoai, DialogAction.ACTION_DONG_THONG_BAO
					.getValue(),
					UngDungDALDANO.mUngDungDALDANO.getString(R.string.nut_huy),
					null, null);
			bao.setCanceledOnTouchOutside(false);
			bao.setOnDismissListener((GiaoDienGoc)getActivity());
			bao.show();
		}
    }

    /**
     * Sets the app font and a listener that maps the clicked button to a count from 1 to 4, closes
     * the dialog, and asks for that many codes. A view that matches none of the fields does
     * nothing.
     */
    private Button khoiTaoToogleButton(int resourceId, final MauHopThoaiThongBao finalBao)
    {
        Button btnCode = (Button) finalBao.findViewById(resourceId);
        btnCode.setTypeface(CauHinhPhanMem.layFont());
        btnCode.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int soLuong = -1;
                if (v == mBtn1Code)
                {
                    soLuong = 1;
                } else if (v == mBtn2Code)
                {
                    soLuong = 2;
                } else if (v == mBtn3Code)
                {
                    soLuong = 3;
                } else if (v == mBtn4Code)
                {
                    soLuong = 4;
                }

                if (soLuong != -1) {
                    finalBao.dismiss();
                    yeuCauLayMaKhuyenMai(String.valueOf(soLuong));
                }
            }
        });
        return btnCode;
    }

    /**
     * Called by the host for dialog actions. It returns true when the action is consumed. The two
     * account-update actions open screens 850 or 104 but return false, so the host still handles
     * them too.
     */
    public boolean suKienDongThongBaoKhac(MauHopThoaiThongBao bao, int nAction)
    {
        boolean bDaXuLy = false;
        // The confirmation dialog's get-code button leads to the single-code request.
        if (nAction == DialogAction.ACTION_CHAP_NHAN_MUA
                .getValue())
        {
            yeuCauLayMaKhuyenMai();
            bDaXuLy = true;
        } else if (nAction == 500)
        {
            ((ChucNangChiTietSanPham) getActivity()).dongChucNang();
            bDaXuLy = true;
        } else if(nAction == DialogAction.ACTION_CAP_NHAT_THONG_TIN_TAI_KHOAN
                .getValue())
        {
            ((ChucNangChiTietSanPham) getActivity()).chuyenGiaoDien(850, false);
        } else if(nAction == DialogAction
                .ACTION_CAP_NHAT_THONG_TIN_TAI_KHOAN_DAC_BIET
                .getValue())
        {
            ((ChucNangChiTietSanPham) getActivity()).chuyenGiaoDien(104, false);
        }
        else if(nAction == ACTION_ID_CHUYEN_SANG_CAI_DAT)
        {
            // Opens the system location settings for a result. activityResult reads the location
            // again when they close.
            Intent callGPSSettingIntent = new Intent(
                    android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            ((ChucNangTemplate)getActivity()).startActivityForResult(callGPSSettingIntent, REQUEST_CODE_CAI_DAT_CAU_HINH_GPS);
            bDaXuLy = true;
        }
        return bDaXuLy;
    }

    /**
     * Points of 0 or more are saved under rmsA14 and the host's account menu refreshes. Negative
     * points are ignored.
     */
    private void capNhatDiemKhachHang(int nDiem)
    {
        if (nDiem >= 0)
        {
            UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
                    .luuDuLieuBoNhoRieng("rmsA14",
                            String.valueOf(nDiem));
            ((ChucNangChiTietSanPham) getActivity())
                    .capNhatMenuTaiKhoan();
        }
    }

    private void hienThiSoLuongCodeConLaiTheoNgay()
    {
        // A daily count of 0 or more shows the counter with updated text. A negative count, such
        // as -1, hides it.
        if(ItemChiTietSanPham.nativeLaySoLuongCodeConLaiTheoNgay() >= 0)
        {
            mTextViewSoLuongCodeConLaiTheoNgay.setVisibility(View.VISIBLE);
            updateSoLuongCodeConLaiTheoNgay();
        }
        else
        {
            mTextViewSoLuongCodeConLaiTheoNgay.setVisibility(View.GONE);
        }
    }

    private void updateSoLuongCodeConLaiTheoNgay()
    {
        int theoNgay = ItemChiTietSanPham.nativeLaySoLuongCodeConLaiTheoNgay();
        if(theoNgay >= 0)
        {
            String strText = "";
            // A daily count of 0 gives het_code_trong_ngay. A positive count picks the plural
            // form, for example 3 selects the form for 3 and shows 3.
            if(theoNgay == 0)
            {
                strText = UngDungDALDANO.mUngDungDALDANO.getString(R.string.het_code_trong_ngay);
            }
            else
            {
                strText = UngDungDALDANO.mUngDungDALDANO.getResources().
                        getQuantityString(R.plurals.so_luong_code_con_lai_theo_ngay, theoNgay, theoNgay);
            }
            mTextViewSoLuongCodeConLaiTheoNgay.setText(strText);
        }
    }

    /**
     * Checks the stored profile before a draw kind may get a code. Other kinds always pass. When
     * it fails, a two-button dialog asks for an update through the kind's action, and false stops
     * suKienLayMaKhuyenMai.
     */
    private boolean kiemTraTrangThaiLayCodeQuaySoTrungThuong()
    {
        boolean bTrangThaiHopLe = true;
        // Profile fields are read from the user store, with an empty string (or 0 for gender) as
        // the default.
        String ls_TenDayDu = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
                .layDuLieuBoNhoRieng("rmsA1E", "");
        String ls_DienThoai = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
                .layDuLieuBoNhoRieng("rmsA5E", "");
        String ls_DiaChi = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
                .layDuLieuBoNhoRieng("rmsA6E", "");
        int nGioiTinh = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
                .layDuLieuInt("rms18", 0);
        String nNamSinh = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
                .layDuLieuBoNhoRieng("rmsA10E", "");
        String ls_QuanTinh_ThanhPho = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung
                .layDuLieuBoNhoRieng("rms19E", "");
        String ls_DonVi = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng(
                "rmsA7", "");
        String ls_BoPhan = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng(
                "rmsA8", "");
        String ls_MucVo = UngDungDALDANO.mUngDungDALDANO.mBoNhoRiengNguoiDung.layDuLieuBoNhoRieng(
                "rms20E", "");
        String sNoidung = "";
        int nAction = DialogAction.ACTION_DONG_THONG_BAO
                .getValue();
        String sLoi = "";
        int nChiTietKieuSuKien = ItemChiTietSanPham.nativeLayChiTietKieuSuKien();
        // The draw-with-prize kind needs eight fields, and each empty one adds its name to a list.
        // Gender 0 counts as empty.
        if(nChiTietKieuSuKien == ItemChiTietSanPham.CHI_TIET_KIEU_SU_KIEN_LAY_MA_KHUYEN_MAI_RUT_THAM_TRUNG_THUONG())
        {
            if (ls_TenDayDu.trim()
                    .length() == 0)
            {
                // A separator is added only after a first name, so the list reads, for example,
                // "phone, address" when those two fields are empty.
                if (sLoi.trim()
                        .length() > 0)
                {
                    sLoi += ", ";
                }
                sLoi += UngDungDALDANO.mUngDungDALDANO
                        .getString(R.string.ho_ten);
                bTrangThaiHopLe = false;
            }

            if (ls_DienThoai.trim()
                    .length() == 0)
            {
                if (sLoi.trim()
                        .length() > 0)
                {
                    sLoi += ", ";
                }
                sLoi += UngDungDALDANO.mUngDungDALDANO
                        .getString(R.string.so_dien_thoai);
                bTrangThaiHopLe = false;
            }

            if (ls_DiaChi.trim()
                    .length() == 0)
            {
                if (sLoi.trim()
                        .length() > 0)
                {
                    sLoi += ", ";
                }
                sLoi += UngDungDALDANO.mUngDungDALDANO
                        .getString(R.string.dia_chi);
                bTrangThaiHopLe = false;
            }

            if (nGioiTinh == 0)
            {
                if (sLoi.trim()
                        .length() > 0)
                {
                    sLoi += ", ";
                }
                sLoi += UngDungDALDANO.mUngDungDALDANO
                        .getString(R.string.gioi_tinh);
                bTrangThaiHopLe = false;

            }

            if (nNamSinh.trim()
                    .length() == 0)
            {
                if (sLoi.trim()
                        .length() > 0)
                {
                    sLoi += ", ";
                }
                sLoi += UngDungDALDANO.mUngDungDALDANO
                        .getString(R.string.nam_sinh);
                bTrangThaiHopLe = false;
            }

            if (ls_QuanTinh_ThanhPho.trim()
                    .length() == 0)
            {
                if (sLoi.trim()
                        .length() > 0)
                {
                    sLoi += ", ";
                }
                sLoi += UngDungDALDANO.mUngDungDALDANO
                        .getString(R.string.quan_tinh_thanh_pho);
                bTrangThaiHopLe = false;
            }

            if (ls_DonVi.trim()
                    .length() == 0)
            {
                if (sLoi.trim()
                        .length() > 0)
                {
                    sLoi += ", ";
                }
                sLoi += UngDungDALDANO.mUngDungDALDANO
                        .getString(R.string.don_vi);
                bTrangThaiHopLe = false;
            }

            if (ls_BoPhan.trim()
                    .length() == 0)
            {
                if (sLoi.trim()
                        .length() > 0)
                {
                    sLoi += ", ";
                }
                sLoi += UngDungDALDANO.mUngDungDALDANO
                        .getString(R.string.bo_phan);
                bTrangThaiHopLe = false;
            }

            if (!bTrangThaiHopLe)
            {
                sNoidung = UngDungDALDANO.mUngDungDALDANO
                        .getString(R.string.yeu_cau_cap_nhat_thong_tin, sLoi);
                nAction = DialogAction.ACTION_CAP_NHAT_THONG_TIN_TAI_KHOAN
                        .getValue();

            }
        }
        else if(nChiTietKieuSuKien == ItemChiTietSanPham.CHI_TIET_KIEU_SU_KIEN_RUT_THAM_DAC_BIET())
        {
            // The special draw kind needs five fields and shows a fixed message with an empty
            // list.
            if (ls_TenDayDu.trim().length() == 0)
            {
                bTrangThaiHopLe = false;
            }

            if (ls_DienThoai.trim().length() == 0)
            {
                bTrangThaiHopLe = false;
            }

            if (nNamSinh.trim().length() == 0)
            {
                bTrangThaiHopLe = false;
            }

            if (ls_QuanTinh_ThanhPho.trim().length() == 0)
            {
                bTrangThaiHopLe = false;
            }

            if (ls_MucVo.trim().length() == 0)
            {
                bTrangThaiHopLe = false;
            }

            if (!bTrangThaiHopLe)
            {
                sNoidung = UngDungDALDANO.mUngDungDALDANO
                        .getString(R.string.yeu_cau_cap_nhat_thong_tin_dac_biet, "");
                nAction = DialogAction.ACTION_CAP_NHAT_THONG_TIN_TAI_KHOAN_DAC_BIET
                        .getValue();
            }
        }

        // This dialog cannot be cancelled from here, but either button closes it.
        if (!bTrangThaiHopLe)
        {
            MauHopThoaiThongBao bao = ((GiaoDienGoc) getActivity())
                    .hienThiThongBaoHaiNutBam(UngDungDALDANO
                                    .mUngDungDALDANO.getString(R.string.thong_bao), sNoidung, nAction,
                            UngDungDALDANO
                                    .mUngDungDALDANO.getString(R.string.nut_cap_nhat_thong_tin),
                            DialogAction.ACTION_DONG_THONG_BAO
                                    .getValue(),
                            UngDungDALDANO.mUngDungDALDANO.getString(R.string.nut_dong_y));
        }

        return bTrangThaiHopLe;
    }

    /**
     * Builds a Facebook post from the share text, the event name as title and subtitle, a
     * description and the event link. The description leaves out the discount when
     * layThongTinGiamGia returns an empty string. The first cover image is attached when there is
     * one.
     */
    public final void shareFacebook()
    {
        String sNoiDungDangBai = layNoiDungShare();

        String sThongTinGiamGia = layThongTinGiamGia();
        // This format always runs, but its result is used only when the discount text is
        // non-empty.
        String sMoTaKhongChung = String
                .format(QuaTangGalaxy.mUngDungDALDANO
                        .getString(R.string.mo_ta_chia_se_facebook), layThongTinGiamGia(),
                        ItemChiTietSanPham
                                .nativeLayNhaCungCap_TenNhaCungCap());
        String sMoTa = sThongTinGiamGia.length() == 0 ?
                String.format(
                        UngDungDALDANO
                                .mUngDungDALDANO
                                .getString(
                                        R.string.mo_ta_chia_se_facebook_khong_giam_gia),
                        ItemChiTietSanPham
                                .nativeLayNhaCungCap_TenNhaCungCap())
                : sMoTaKhongChung;

        // The share kind is set to 1 before the content fields are filled.
        ChiaSeMangXaHoi chiaSeMangXaHoi = new ChiaSeFacebook(
                getActivity())
                .datKieuChiaSe(
                        1)
                .datNoiDung(sNoiDungDangBai)
                .datTen(ItemChiTietSanPham.nativeLayTenSuKien())
                .datPhuDe(ItemChiTietSanPham.nativeLayTenSuKien())
                .datMoTa(sMoTa)
                .datLinkLienKet(
                        ItemChiTietSanPham
                                .nativeLayLinkChiaSeFacebook());
        if (ItemChiTietSanPham.nativeLaySoLuongAnhCover() > 0)
        {
            chiaSeMangXaHoi
                    .datLinkAnhMinhHoa(ItemChiTietSanPham
                            .nativeLayAnhCover(0));
        }
        chiaSeMangXaHoi.yeuCauChiaSe();
    }

    /**
     * LAY_MA_KHUYEN_MAI and PREMIUM name the event and its provider, followed by the promotion
     * text. Other kinds name only the event, followed by the general text. A blank line separates
     * the two parts.
     */
    protected String layNoiDungShare()
    {
        int nChitietKieuSuKien = ItemChiTietSanPham.nativeLayChiTietKieuSuKien();

        String sNoiDungDangBai = "";
        if(nChitietKieuSuKien == ItemChiTietSanPham
                .CHI_TIET_KIEU_SU_KIEN_LAY_MA_KHUYEN_MAI()
                || nChitietKieuSuKien == ItemChiTietSanPham
                .CHI_TIET_KIEU_SU_KIEN_PREMIUM())
        {
            sNoiDungDangBai += ItemChiTietSanPham
                    .nativeLayTenSuKien()
                    + " "
                    + UngDungDALDANO.mUngDungDALDANO.getString(R.string.tai_nha_cung_cap)
                    + " "
                    + ItemChiTietSanPham
                    .nativeLayNhaCungCap_TenNhaCungCap()
                    + "\n\n";
            sNoiDungDangBai += UngDungDALDANO.mUngDungDALDANO.getString(R.string.noi_dung_chia_se_khuyen_mai);
        }
        else
        {
            sNoiDungDangBai += ItemChiTietSanPham
                    .nativeLayTenSuKien() + "\n\n";
            sNoiDungDangBai += UngDungDALDANO.mUngDungDALDANO.getString(R.string.noi_dung_chia_se);
        }

        return sNoiDungDangBai;
    }

    /**
     * Called by the host and returns true when the result is consumed. The code view gets the
     * first chance. 65533 and 65534 are always consumed and ask for points only on RESULT_OK. The
     * settings code re-reads the location. 1000 with result 1 clears the expiry and reloads the
     * customer data.
     */
    public boolean activityResult(int requestCode, int resultCode, final Intent data)
    {
        boolean bDaXuLy = false;
        if(mViewHienThiMaCode != null && mViewHienThiMaCode.handleActivityResult(requestCode, resultCode, data))
        {
            bDaXuLy = true;
        }
        else if (requestCode == 65533 || requestCode == 65534)
        {
            bDaXuLy = true;
            // Only a completed result leads to the points request.
            if (resultCode == Activity.RESULT_OK)
            {
                yeuCauTangDiemKhiLikeDuocShareThanhCong();
            }
        }
        else if(requestCode == REQUEST_CODE_CAI_DAT_CAU_HINH_GPS)
        {
            ThietBi.mThongTinDiaLy.getLocation();
        }
        else if(requestCode == 1000 && resultCode == 1)
        {
            // Clearing the expiry before the reload lets khoiTaoBanDau rebuild the code layout
            // from fresh data.
            ThoiGianUtils.clearExpireTime(mSuKienId);
            yeuCauLayChiTietSuKienCoTinhKhachHang();
        }
        return bDaXuLy;
    }

    public boolean onTienXuLyChuyenGiaoDien(int nActionID, int nManHinhCanChuyenToi, Intent outIntent)
    {
        boolean bDaXuLy = true;
        // The popup gets the first chance to fill the intent. If it handles it, nothing else is
        // added and true is returned.
        if(mPopupThongTinChiTietSanPham != null && mPopupThongTinChiTietSanPham.xuLyChuyenGiaoDien(nManHinhCanChuyenToi,
                outIntent))
        {
            // popup da xu ly chuyen giao dien
        }
        else
        {
            // The code view adds its extras for any screen, even one this method then reports as
            // unhandled.
            if(mViewHienThiMaCode != null)
            {
                mViewHienThiMaCode.fillIntentExtras(nManHinhCanChuyenToi, outIntent);
            }
            // Screens 400, 101 and 500 get the same event fields. Screen 500 also gets the event
            // kind. The area and category codes are copied from the host's own intent.
            if (nManHinhCanChuyenToi == 400)
            {
                outIntent
                        .putExtra(
                                "keyTruyenIdSanPham",
                                ItemChiTietSanPham
                                        .nativeLaySuKienId());

                outIntent
                        .putExtra(
                                "keyIntentStringLinkAnhCover",
                                ItemChiTietSanPham
                                        .nativeLayAnhCover(0));

                outIntent
                        .putExtra(
                                "keyIntentStringTenSuKien",
                                ItemChiTietSanPham
                                        .nativeLayTenSuKien());

                outIntent
                        .putExtra(
                                "keyIntentStringLinkLienKet",
                                ItemChiTietSanPham
                                        .nativeLayLinkChiaSeFacebook());
                outIntent
                        .putExtra(
                                "keyIntentStringTenNhaCungCap",
                                ItemChiTietSanPham
                                        .nativeLayNhaCungCap_TenNhaCungCap());
                outIntent
                        .putExtra(
                                "keyIntentStringPhanTramGiamGia",
                                ItemChiTietSanPham
                                        .nativeLayPhanTramGiamGia());
                outIntent
                        .putExtra(
                                "keyIntentStringGiaTienGiam",
                                ItemChiTietSanPham
                                        .nativeLayGiaTienGiam());
                outIntent.putExtra(
                        "keyIntentStringYoutubeId",
                        mYoutubeId);
                outIntent
                        .putExtra(
                                "keyIntentTruyenMaKhuVuc",
                                getActivity().getIntent().getStringExtra(
                                        "keyIntentTruyenMaKhuVuc"));
                outIntent
                        .putExtra(
                                "keyIntentTruyenMaDanhMucSuKien",
                                getActivity().getIntent().getStringExtra(
                                        "keyIntentTruyenMaDanhMucSuKien"));
            }
            else if(nManHinhCanChuyenToi == 101)
            {
                outIntent
                        .putExtra(
                                "keyTruyenIdSanPham",
                                ItemChiTietSanPham
                                        .nativeLaySuKienId());

                outIntent
                        .putExtra(
                                "keyIntentStringLinkAnhCover",
                                ItemChiTietSanPham
                                        .nativeLayAnhCover(0));

                outIntent
                        .putExtra(
                                "keyIntentStringTenSuKien",
                                ItemChiTietSanPham
                                        .nativeLayTenSuKien());

                outIntent
                        .putExtra(
                                "keyIntentStringLinkLienKet",
                                ItemChiTietSanPham
                                        .nativeLayLinkChiaSeFacebook());
                outIntent
                        .putExtra(
                                "keyIntentStringTenNhaCungCap",
                                ItemChiTietSanPham
                                        .nativeLayNhaCungCap_TenNhaCungCap());
                outIntent
                        .putExtra(
                                "keyIntentStringPhanTramGiamGia",
                                ItemChiTietSanPham
                                        .nativeLayPhanTramGiamGia());
                outIntent
                        .putExtra(
                                "keyIntentStringGiaTienGiam",
                                ItemChiTietSanPham
                                        .nativeLayGiaTienGiam());
                outIntent.putExtra(
                        "keyIntentStringYoutubeId",
                        mYoutubeId);
                outIntent
                        .putExtra(
                                "keyIntentTruyenMaKhuVuc",
                                getActivity().getIntent().getStringExtra(
                                        "keyIntentTruyenMaKhuVuc"));
                outIntent
                        .putExtra(
                                "keyIntentTruyenMaDanhMucSuKien",
                                getActivity().getIntent().getStringExtra(
                                        "keyIntentTruyenMaDanhMucSuKien"));
            }
            else if(nManHinhCanChuyenToi == 102)
            {
                // Screen 102 gets the picked address and the event name. The address is then set
                // to null, so a second change to 102 adds neither.
                if(mItemDiaChiDuocChon != null)
                {
                    outIntent.putExtra(
                            "keyIntentItemDiaChiNhaHang",
                            mItemDiaChiDuocChon);
                    outIntent.putExtra(
                            "keyIntentStringTenSuKien",
                            ItemChiTietSanPham
                                    .nativeLayTenSuKien());

                    mItemDiaChiDuocChon = null;
                }
            }
            else if(nManHinhCanChuyenToi == 500)
            {
                outIntent.putExtra("keyIntentIntChiTietKieuSuKien",
                        ItemChiTietSanPham
                                .nativeLayChiTietKieuSuKien());
                outIntent
                        .putExtra(
                                "keyTruyenIdSanPham",
                                ItemChiTietSanPham
                                        .nativeLaySuKienId());

                outIntent
                        .putExtra(
                                "keyIntentStringLinkAnhCover",
                                ItemChiTietSanPham
                                        .nativeLayAnhCover(0));

                outIntent
                        .putExtra(
                                "keyIntentStringTenSuKien",
                                ItemChiTietSanPham
                                        .nativeLayTenSuKien());

                outIntent
                        .putExtra(
                                "keyIntentStringLinkLienKet",
                                ItemChiTietSanPham
                                        .nativeLayLinkChiaSeFacebook());
                outIntent
                        .putExtra(
                                "keyIntentStringTenNhaCungCap",
                                ItemChiTietSanPham
                                        .nativeLayNhaCungCap_TenNhaCungCap());
                outIntent
                        .putExtra(
                                "keyIntentStringPhanTramGiamGia",
                                ItemChiTietSanPham
                                        .nativeLayPhanTramGiamGia());
                outIntent
                        .putExtra(
                                "keyIntentStringGiaTienGiam",
                                ItemChiTietSanPham
                                        .nativeLayGiaTienGiam());
                outIntent.putExtra(
                        "keyIntentStringYoutubeId",
                        mYoutubeId);
                outIntent
                        .putExtra(
                                "keyIntentTruyenMaKhuVuc",
                                getActivity().getIntent().getStringExtra(
                                        "keyIntentTruyenMaKhuVuc"));
                outIntent
                        .putExtra(
                                "keyIntentTruyenMaDanhMucSuKien",
                                getActivity().getIntent().getStringExtra(
                                        "keyIntentTruyenMaDanhMucSuKien"));
            }
            else
            {
                // Any other screen is reported as unhandled.
                bDaXuLy = false;
            }
        }
        return bDaXuLy;
    }

    public void onUserLeaveHint()
    {
        // When the user leaves the app, an open info popup is closed.
        if(mPopupThongTinChiTietSanPham != null && mPopupThongTinChiTietSanPham.dangHienThi())
        {
            mPopupThongTinChiTietSanPham.dong();
        }
    }

    @Override
    public void onDestroy()
    {
        // Cleanup runs after super. The slider is emptied and stopped, the countdown is cancelled,
        // and the thumbnail loader is released, with any release exception printed.
        super.onDestroy();
        if(mSliderCover != null)
        {
            mSliderCover.removeAllSliders();
            mSliderCover.stopAutoCycle();
        }
        if(mViewHienThiMaCode != null)
        {
            mViewHienThiMaCode.cancelCountdown();
        }
        try
        {
            if (mYoutubeThumnailLoader != null)
            {
                mYoutubeThumnailLoader.release();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // The static store is cleared, so any read after this finds no event data.
        ItemChiTietSanPham.nativeXoaDuLieuPhanTich();
    }

    /**
     * Returns true when the back press only closed the info popup. Otherwise the host handles it.
     */
    public boolean suKienAnNutBack()
    {
        boolean bDaXuLy = false;
        if(mPopupThongTinChiTietSanPham != null && mPopupThongTinChiTietSanPham.dangHienThi())
        {
            mPopupThongTinChiTietSanPham.dong();
            bDaXuLy = true;
        }
        return bDaXuLy;
    }

    /**
     * Hook called with the confirmation text and ACTION_CHAP_NHAN_MUA before a code dialog, for
     * kinds other than the daily-prize and special-draw kinds. It does nothing here.
     */
    protected void thongBaoTruocKhiLayCode(CharSequence sThongBaoDuocPhepLayCode, int nActionBanDau) {}
    /**
     * Returning true tells suKienLayMaKhuyenMai that the subclass shows its own dialog, so neither
     * base dialog opens.
     */
    protected boolean hienThiThongBaoKhiLayCode() { return false; }

    /**
     * Called by the no-code layout for event kinds it has no branch for.
     */
    protected void hienThiKhiKhongCoMaCodeKhac() {}
}
