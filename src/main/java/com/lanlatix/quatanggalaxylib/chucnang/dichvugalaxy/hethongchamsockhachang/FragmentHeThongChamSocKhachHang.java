/*
 * Shows a map-linked list of ItemTrungTamBaoHanh entries grouped into three regions (MIEN_BAC,
 * MIEN_TRUNG, MIEN_NAM), fetched page by page with TrungTamRequest. Region tabs, a per-region city
 * filter popup and a text search each send a request. Each reply comes back through
 * onXuLyKetQuaGiaoDichMangKhac, which routes it by identifier to a handler that fills the
 * RecyclerView adapter and redraws markers on the host map. The region a reply belongs to is read
 * from mVungMienDuocYeuCau, which every region or city request sets first. mCachedVungMienHienTai
 * marks the highlighted tab and mTrangThaiDangHienThi decides whether scrolling loads further
 * pages. onCreateView must run before yeuCauLayDanhSachDaiLy, because it builds the adapter and
 * the region lists.
 */
package com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.hethongchamsockhachang;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemChiTietSanPham;
import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemComment;
import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemDiaDiemFilter;
import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemTrungTamBaoHanh;
import com.google.android.gms.maps.model.LatLng;
import com.daldano.android.congcu.ThietBi;
import com.daldano.android.congcu.bonho.BoNhoVatLy;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.congcu.mang.mangxahoi.facebook.ChiaSeFacebook;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.daldano.android.khung.giaodien.GiaoDienGoc;
import com.daldano.android.khung.giaodien.ViewTemplate;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.ChucNangDichVuListener;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.DichVuType;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.RegionType;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.viewchucnang.ViewChucNangCommentLikeUaThich;
import com.lanlatix.quatanggalaxylib.chucnang.dichvugalaxy.viewchucnang.ViewDanhSachCommentVaNutXemThem;
import com.lanlatix.quatanggalaxylib.chucnang.ui.comment.CommentFormListener;
import com.lanlatix.quatanggalaxylib.chucnang.ui.listener.RecyclerItemClickListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import unnamed.DiaDiemFilterRequest;
import unnamed.TrungTamRequest;

/**
 * Receives callbacks from the two embedded comment views (point updates, comment form requests) on
 * top of the network results it gets as a ViewTemplate.
 */
public class FragmentHeThongChamSocKhachHang extends ViewTemplate implements ChucNangDichVuListener, ViewChucNangCommentLikeUaThich.CapNhatDiemListener, CommentFormListener {
    private static final String TAG = "FragmentHeThongChamSocKhachHang";
    /**
     * Fixed reference points, one per region: khoiTaoDanhSachDaiLy measures the device's distance
     * to each and opens the region whose point is closest.
     */
    public static final LatLng TOA_DO_MAC_DINH_MIEN_BAC = new LatLng(21.0226967, 105.8369637);
    public static final LatLng TOA_DO_MAC_DINH_MIEN_TRUNG = new LatLng(17.36286, 106.586005);
    public static final LatLng TOA_DO_MAC_DINH_MIEN_NAM = new LatLng(10.768451, 106.6943626);

    private TextView mTextViewMienBac = null;
    private TextView mTextViewMienTrung = null;
    private TextView mTextViewMienNam = null;
    /**
     * Tab that is highlighted and whose list the scroll listener pages. It only changes through
     * suKienChonVungMien and suKienHienThiVungMienTheoYeuCau, so it lags behind
     * mVungMienDuocYeuCau until a reply is shown.
     */
    private RegionType mCachedVungMienHienTai = RegionType.MIEN_BAC;

    private RecyclerView mRecyclerViewDanhSachDaiLy = null;
    private RecyclerAdapterTrungTam mRecyclerAdapterTrungTam = null;
    private RecyclerView.LayoutManager mLayoutManager = null;

    /**
     * Cached list per region, created in onKhoiTaoDuLieu and shown again when the user returns to
     * a tab. A page-1 reply clears the list before appending; later pages only append.
     */
    private ArrayList<ItemTrungTamBaoHanh> mDanhSachDaiLyMienBac = null;
    private ArrayList<ItemTrungTamBaoHanh> mDanhSachDaiLyMienTrung = null;
    private ArrayList<ItemTrungTamBaoHanh> mDanhSachDaiLyMienNam = null;

    /**
     * Page to request next for each region, starting at 1. layThemDanhSach increments it before
     * asking for the next page. A tab or filter action that finds the cache empty resets it to 1,
     * and so does onDestroy.
     */
    private int nPageMienBac = 1;
    private int nPageMienTrung = 1;
    private int nPageMienNam = 1;

    /**
     * Set when a region list reply carries the HET_DU_LIEU code; while set, scrolling to the
     * bottom no longer requests pages for that region. Nothing in this class sets them back to
     * false.
     */
    private boolean bTrangThaiHetDuLieuMienBac = false;
    private boolean bTrangThaiHetDuLieuMienTrung = false;
    private boolean bTrangThaiHetDuLieuMienNam = false;

    /**
     * City filter buttons. Their background is tinted with COLOR_DANG_FILTER while a city of that
     * region is selected and set to transparent when the selection is cleared.
     */
    private ImageView mButtonLocDiaDiemMienBac = null;
    private ImageView mButtonLocDiaDiemMienTrung = null;
    private ImageView mButtonLocDiaDiemMienNam = null;

    private PopupChonDiaDiem mPopupChonDiaDiem;

    /**
     * City filter entries per region, fetched on the first tap of the region's filter button. The
     * popup handler clears every daChon flag before setting one, so at most one entry per region
     * is selected.
     */
    private ArrayList<LocationFilterItem> mDanhSachDiaDiemLocMienBac = null;
    private ArrayList<LocationFilterItem> mDanhSachDiaDiemLocMienTrung = null;
    private ArrayList<LocationFilterItem> mDanhSachDiaDiemLocMienNam = null;

    /**
     * Scroll metrics written by onScrolled and onScrollStateChanged and read together by
     * layThemDanhSach to detect that the last row is visible while the list is idle.
     */
    private int currentFirstVisibleItem, currentVisibleItemCount, currentTotalItemCount, currentScrollState;
    private int mColorMauChuVungMienMacDinh;
    private int mColorMauChuVungMienLuaChon;
    /**
     * Search results gathered over the pages of one query; onTextQuerySubmit clears it before a
     * new query, and each search reply appends to it.
     */
    private ArrayList<ItemTrungTamBaoHanh> mDanhSachTimKiem;

    private ViewChucNangCommentLikeUaThich mViewChucNang;

    /**
     * Which kind of list the adapter currently holds. Only XEM_VUNG_MIEN lets layThemDanhSach page
     * further; city and search replies switch it away, and region replies or
     * onMenuItemActionCollapse switch it back.
     */
    private GiaoDienHeThongChamSocKhachHang.ViewMode mTrangThaiDangHienThi = GiaoDienHeThongChamSocKhachHang.ViewMode.XEM_VUNG_MIEN;
    /**
     * Region of the most recent request, MIEN_BAC (the region the screen starts on) before any.
     * Replies carry no region, so every result handler files the data under whatever this holds
     * when the reply is processed.
     */
    private RegionType mVungMienDuocYeuCau = RegionType.MIEN_BAC;

    /**
     * Reply code treated as "no more pages": the region list handler sets the end-of-data flag for
     * it, and the city handler shows no error dialog for it.
     */
    private static final String HET_DU_LIEU = "C=013";
    /**
     * In Color.parseColor's #AARRGGBB form this is white with alpha 0x4F (79 of 255), a
     * translucent highlight for an active filter button.
     */
    private final String COLOR_DANG_FILTER = "#4FFFFFFF";

    /**
     * Action id given to the second button of the location dialog; suKienDongThongBaoKhac matches
     * it and opens the location settings screen.
     */
    public static final int ACTION_ID_CHUYEN_SANG_CAI_DAT = 1051;
    /**
     * Request code for the location settings screen; onActivityResult retries the region choice
     * when a result with this code arrives.
     */
    private static final int REQUEST_CODE_CAI_DAT_CAU_HINH_GPS = 2001;
    private ViewDanhSachCommentVaNutXemThem mViewDanhSachComment = null;
    private ItemComment mItemCommentDuocChon;
    /**
     * Ensures the enable-location dialog is shown at most once per created view. Once set, a
     * missing location makes khoiTaoDanhSachDaiLy load MIEN_BAC instead of asking again.
     * onCreateView resets it.
     */
    private boolean mHienThongBaoBatGPS = false;

    private Typeface mFont;

    /**
     * An empty arguments Bundle is set so the host can add values later. The font comes from
     * CauHinhPhanMem and is applied to the three region tabs.
     */
    public FragmentHeThongChamSocKhachHang() {
        setArguments(new Bundle());

        if (mFont == null)
            mFont = CauHinhPhanMem.layFont();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flag is reset before the views are built so every new view may show the location
        // dialog once. onKhoiTaoGiaoDien must run before onKhoiTaoDuLieu, which attaches the
        // adapter to the RecyclerView created there.
        View rootView = inflater.inflate(R.layout.fragment_he_thong_cham_soc_khach_hang, container, false);
        mHienThongBaoBatGPS = false;
        onKhoiTaoGiaoDien(rootView);
        onKhoiTaoDuLieu();

        return rootView;
    }

    /**
     * The two tab colours are read once here; suKienChonVungMien and
     * suKienHienThiVungMienTheoYeuCau use them to paint the selected tab and reset the others.
     */
    private void onKhoiTaoGiaoDien(View view) {
        mColorMauChuVungMienMacDinh = UngDungDALDANO.mUngDungDALDANO.getResources().getColor(R.color.mau_chu_vung_mien_mac_dinh);
        mColorMauChuVungMienLuaChon = UngDungDALDANO.mUngDungDALDANO.getResources().getColor(R.color.mau_chu_vung_mien_lua_chon);

        khoiTaoTextViewVungMien(view);
        khoiTaoViewLocDiaDiem(view);
        khoiTaoListViewDanhSachDaiLy(view);
        khoiTaoViewChucNang(view);
    }

    /**
     * The adapter and the three region lists are created only when null, so they survive a
     * recreated view. The adapter is attached again because the RecyclerView is new each time.
     */
    private void onKhoiTaoDuLieu() {
        currentFirstVisibleItem = 0;
        currentVisibleItemCount = 0;

        if (mRecyclerAdapterTrungTam == null) {
            mRecyclerAdapterTrungTam = new RecyclerAdapterTrungTam(getActivity());
        }
        mRecyclerViewDanhSachDaiLy.setAdapter(mRecyclerAdapterTrungTam);

        if (mDanhSachDaiLyMienBac == null) {
            mDanhSachDaiLyMienBac = new ArrayList<>();
        }

        if (mDanhSachDaiLyMienTrung == null) {
            mDanhSachDaiLyMienTrung = new ArrayList<>();
        }

        if (mDanhSachDaiLyMienNam == null) {
            mDanhSachDaiLyMienNam = new ArrayList<>();
        }
    }

    /**
     * Public trigger for the first load: it picks a region (or shows the location dialog) and asks
     * the action view to load its own details.
     */
    public void yeuCauLayDuLieu() {
        khoiTaoDanhSachDaiLy();

        if (mViewChucNang != null) {
            mViewChucNang.taiChiTietSanPham();
        }
    }

    /**
     * Uses the device location from ThietBi.mThongTinDiaLy when there is one. With no location,
     * the first call only shows a two-button dialog; any later call in the same view loads
     * MIEN_BAC at its stored page with the loading dialog.
     */
    private void khoiTaoDanhSachDaiLy() {
        if (ThietBi.mThongTinDiaLy.getLocation() != null) {
            Location location = ThietBi.mThongTinDiaLy.getLocation();
            if (location != null) {
                LatLng currentLL = new LatLng(location.getLatitude(), location.getLongitude());
                double distanceNorth = distance(currentLL, TOA_DO_MAC_DINH_MIEN_BAC);
                double distanceMid = distance(currentLL, TOA_DO_MAC_DINH_MIEN_TRUNG);
                double distanceSouth = distance(currentLL, TOA_DO_MAC_DINH_MIEN_NAM);

                // Chon vung mien gan vi tri hien tai nhat
                double min = Math.min(Math.min(distanceNorth, distanceMid), distanceSouth);
                // The min equals one of the three distances, so one branch runs; on a tie the
                // earlier check wins (MIEN_BAC, then MIEN_TRUNG). At TOA_DO_MAC_DINH_MIEN_NAM
                // itself distanceSouth is 0 and the others are positive, so MIEN_NAM is requested.
                if (min == distanceNorth) {
                    yeuCauLayDanhSachDaiLy(RegionType.MIEN_BAC, nPageMienBac, true);
                } else if (min == distanceMid) {
                    yeuCauLayDanhSachDaiLy(RegionType.MIEN_TRUNG, nPageMienTrung, true);
                } else if (min == distanceSouth) {
                    yeuCauLayDanhSachDaiLy(RegionType.MIEN_NAM, nPageMienNam, true);
                }
            } else {
                // Here the location was non-null on the first read but null on the second; the
                // handling matches the outer no-location branch.
                if (!mHienThongBaoBatGPS) {
                    ((ChucNangTemplate) getActivity()).hienThiThongBaoHaiNutBam(
                            UngDungDALDANO.mUngDungDALDANO.getString(R.string.tieu_de_thong_bao_bat_gps),
                            UngDungDALDANO.mUngDungDALDANO.getString(R.string.noi_dung_thong_bao_bat_gps),
                            GiaoDienGoc.ACTION_ID_DONG_THONG_BAO,
                            UngDungDALDANO.mUngDungDALDANO.getString(R.string.nut_cai_dat),
                            ACTION_ID_CHUYEN_SANG_CAI_DAT,
                            UngDungDALDANO.mUngDungDALDANO.getString(R.string.nut_bo_qua));

                    mHienThongBaoBatGPS = true;
                } else {
                    yeuCauLayDanhSachDaiLy(RegionType.MIEN_BAC, nPageMienBac, true);
                }
            }
        } else {
            // First call without a location: ask the user to open location settings. The settings
            // button comes back as ACTION_ID_CHUYEN_SANG_CAI_DAT through suKienDongThongBaoKhac.
            if (!mHienThongBaoBatGPS) {
                ((ChucNangTemplate) getActivity()).hienThiThongBaoHaiNutBam(
                        UngDungDALDANO.mUngDungDALDANO.getString(R.string.tieu_de_thong_bao_bat_gps),
                        UngDungDALDANO.mUngDungDALDANO.getString(R.string.noi_dung_thong_bao_bat_gps),
                        GiaoDienGoc.ACTION_ID_DONG_THONG_BAO,
                        UngDungDALDANO.mUngDungDALDANO.getString(R.string.nut_cai_dat),
                        ACTION_ID_CHUYEN_SANG_CAI_DAT,
                        UngDungDALDANO.mUngDungDALDANO.getString(R.string.nut_bo_qua));

                mHienThongBaoBatGPS = true;
            } else {
                yeuCauLayDanhSachDaiLy(RegionType.MIEN_BAC, nPageMienBac, true);
            }
        }
    }

    /**
     * Connects the action view and the comment list view to this fragment. Both get this as their
     * network result target, so their replies pass through onXuLyKetQuaGiaoDichMangKhac first.
     */
    private void khoiTaoViewChucNang(View view) {
        mViewChucNang = (ViewChucNangCommentLikeUaThich) view.findViewById(R.id.view_chuc_nang_comment_like_ua_thich);
        mViewChucNang.setKieuDichVu(DichVuType.SERVICE_CENTER_NETWORK);
        mViewChucNang.setDichVuCallback(this);
        mViewChucNang.setKetQuaXuLyGiaoDich(this);

        // The comment list view is built once and kept across recreated views; khoiTao runs on
        // each call. It starts hidden and is only shown as the adapter's footer.
        if (mViewDanhSachComment == null) {
            mViewDanhSachComment = new ViewDanhSachCommentVaNutXemThem(getActivity());
        }
        mViewDanhSachComment.khoiTao();

        mViewDanhSachComment.setTieuDe(UngDungDALDANO.mUngDungDALDANO.getString(R.string.tieu_de_danh_sach_binh_luan));
        mViewDanhSachComment.setKieuDichVu(DichVuType.SERVICE_CENTER_NETWORK);
        mViewDanhSachComment.setVisibility(View.GONE);
        mViewDanhSachComment.setCommentFormListener(this);
        mViewDanhSachComment.setKetQuaXuLyGiaoDich(this);

        // The comment list lives as the footer of the place list. Showing it adds the footer once,
        // guarded by hasFooter so a second call does not add it again; hiding it removes the
        // footer.
        mViewDanhSachComment.setCommentListListener(new ViewDanhSachCommentVaNutXemThem.CommentListListener() {
            @Override
            public void onAnDanhSach() {
                mRecyclerAdapterTrungTam.removeFooterView();
            }

            @Override
            public void onHienThiDanhSach() {
                if (!mRecyclerAdapterTrungTam.hasFooter()) {
                    mViewDanhSachComment.setVisibility(View.VISIBLE);
                    mRecyclerAdapterTrungTam.setFooterView(mViewDanhSachComment);
                    mRecyclerAdapterTrungTam.notifyDataSetChanged();
                }
            }
        });
        // When the action view refreshes, the comment count shown in the list view is copied from
        // it.
        mViewChucNang.setRefreshListener(new ViewDanhSachCommentVaNutXemThem.CommentListListener() {
            @Override
            public void onAnDanhSach() {

            }

            @Override
            public void onHienThiDanhSach() {
                mViewDanhSachComment.capNhatSoLuongComment(mViewChucNang.laySoLuongComment());
            }
        });

    }

    /**
     * Each tab click first looks for a selected city filter of that region. If one exists, that
     * city's page 1 is requested. Otherwise a different tab shows its cache or fetches page 1, and
     * the current tab only recentres the map.
     */
    private void khoiTaoTextViewVungMien(View view) {
        mTextViewMienBac = (TextView) view.findViewById(R.id.text_view_mien_bac);
        mTextViewMienBac.setTypeface(mFont);
        mTextViewMienBac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no city of MIEN_BAC is selected; any other value indexes
                // mDanhSachDiaDiemLocMienBac, which is then non-null and non-empty.
                int nThanhPho = layViTriThanhPhoDaLocTheoVungMien(RegionType.MIEN_BAC);
                if (nThanhPho != -1) {
                    yeuCauLayDanhSachDiaDiemTheoMaThanhPho(RegionType.MIEN_BAC, 1, mDanhSachDiaDiemLocMienBac.get(nThanhPho).itemDiaDiem.mMaThanhPho);
                } else {
                    if (mCachedVungMienHienTai != RegionType.MIEN_BAC) {
                        // An empty cache means the region was never loaded (or its page-1 reply
                        // brought nothing), so page 1 is fetched. A filled cache is shown at once,
                        // and mVungMienDuocYeuCau is updated so later search, collapse and reply
                        // handling use this region.
                        if (mDanhSachDaiLyMienBac.size() == 0) {
                            nPageMienBac = 1;
                            yeuCauLayDanhSachDaiLy(RegionType.MIEN_BAC, nPageMienBac, true);
                        } else {
                            mVungMienDuocYeuCau = RegionType.MIEN_BAC;
                            mRecyclerAdapterTrungTam.khoiTaoDanhSachDaiLy(mDanhSachDaiLyMienBac);
                            mRecyclerAdapterTrungTam.notifyDataSetChanged();
                            suKienChonVungMien(RegionType.MIEN_BAC);
                        }
                    } else {
                        // Clicking the tab that is already highlighted reloads nothing; only the
                        // host map moves to the region.
                        if (getActivity() instanceof GiaoDienHeThongChamSocKhachHang) {
                            ((GiaoDienHeThongChamSocKhachHang) getActivity()).thayDoiGoogleMapTheoVungMien(RegionType.MIEN_BAC);
                        }
                    }
                }
            }
        });


        mTextViewMienTrung = (TextView) view.findViewById(R.id.text_view_mien_trung);
        mTextViewMienTrung.setTypeface(mFont);
        // Same flow as the MIEN_BAC tab, using the MIEN_TRUNG filter list, cache and page counter.
        mTextViewMienTrung.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int nThanhPho = layViTriThanhPhoDaLocTheoVungMien(RegionType.MIEN_TRUNG);
                if (nThanhPho != -1) {
                    yeuCauLayDanhSachDiaDiemTheoMaThanhPho(RegionType.MIEN_TRUNG, 1, mDanhSachDiaDiemLocMienTrung.get(nThanhPho).itemDiaDiem.mMaThanhPho);
                } else {
                    if (mCachedVungMienHienTai != RegionType.MIEN_TRUNG) {
                        if (mDanhSachDaiLyMienTrung.size() == 0) {
                            nPageMienTrung = 1;
                            yeuCauLayDanhSachDaiLy(RegionType.MIEN_TRUNG, nPageMienTrung, true);
                        } else {
                            mVungMienDuocYeuCau = RegionType.MIEN_TRUNG;
                            mRecyclerAdapterTrungTam.khoiTaoDanhSachDaiLy(mDanhSachDaiLyMienTrung);
                            mRecyclerAdapterTrungTam.notifyDataSetChanged();

                            suKienChonVungMien(RegionType.MIEN_TRUNG);
                        }

                    } else {
                        if (getActivity() instanceof GiaoDienHeThongChamSocKhachHang) {
                            ((GiaoDienHeThongChamSocKhachHang) getActivity()).thayDoiGoogleMapTheoVungMien(RegionType.MIEN_TRUNG);
                        }
                    }
                }
            }

        });

        mTextViewMienNam = (TextView) view.findViewById(R.id.text_view_mien_nam);
        mTextViewMienNam.setTypeface(mFont);
        // Same flow as the MIEN_BAC tab, using the MIEN_NAM filter list, cache and page counter.
        mTextViewMienNam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int nThanhPho = layViTriThanhPhoDaLocTheoVungMien(RegionType.MIEN_NAM);

                if (nThanhPho != -1) {
                    yeuCauLayDanhSachDiaDiemTheoMaThanhPho(RegionType.MIEN_NAM, 1, mDanhSachDiaDiemLocMienNam.get(nThanhPho).itemDiaDiem.mMaThanhPho);
                } else {
                    if (mCachedVungMienHienTai != RegionType.MIEN_NAM) {
                        if (mDanhSachDaiLyMienNam.size() == 0) {
                            nPageMienNam = 1;
                            yeuCauLayDanhSachDaiLy(RegionType.MIEN_NAM, nPageMienNam, true);
                        } else {
                            mVungMienDuocYeuCau = RegionType.MIEN_NAM;
                            mRecyclerAdapterTrungTam.khoiTaoDanhSachDaiLy(mDanhSachDaiLyMienNam);
                            mRecyclerAdapterTrungTam.notifyDataSetChanged();
                            suKienChonVungMien(RegionType.MIEN_NAM);
                        }
                    } else {
                        if (getActivity() instanceof GiaoDienHeThongChamSocKhachHang) {
                            ((GiaoDienHeThongChamSocKhachHang) getActivity()).thayDoiGoogleMapTheoVungMien(RegionType.MIEN_NAM);
                        }
                    }
                }
            }
        });
    }

    /**
     * The popup is created once and reused; the three filter buttons open it with their region's
     * entries.
     */
    private void khoiTaoViewLocDiaDiem(View view) {
        if (mPopupChonDiaDiem == null) {
            mPopupChonDiaDiem = new PopupChonDiaDiem(getActivity());
        }

        // Toggle behaviour per region. Picking the selected city clears the filter and returns to
        // the region list, from cache or by fetching page 1. Picking another city clears every
        // other selection, tints the button and requests page 1 for that city.
        mPopupChonDiaDiem.setOnLocationPickedListener(new PopupChonDiaDiem.OnLocationPickedListener() {
            @Override
            public void onLocationPicked(RegionType nRegionType, int index) {
                switch (nRegionType) {
                    case MIEN_BAC:
                        LocationFilterItem item = mDanhSachDiaDiemLocMienBac.get(index);
                        // The cache is checked for null and size here, and page 1 is passed as a
                        // literal while the counter is reset to match.
                        if (item.daChon) {
                            item.daChon = false;
                            mButtonLocDiaDiemMienBac.setBackgroundColor(Color.TRANSPARENT);

                            if (mDanhSachDaiLyMienBac != null && mDanhSachDaiLyMienBac.size() != 0) {
                                mRecyclerAdapterTrungTam.khoiTaoDanhSachDaiLy(mDanhSachDaiLyMienBac);
                                mRecyclerAdapterTrungTam.notifyDataSetChanged();

                                suKienChonVungMien(RegionType.MIEN_BAC);
                            } else {
                                nPageMienBac = 1;
                                yeuCauLayDanhSachDaiLy(RegionType.MIEN_BAC, 1, true);
                            }
                        } else {
                            // All entries are cleared first so the new city becomes the only
                            // selected one, which layViTriThanhPhoDaLocTheoVungMien depends on.
                            for (LocationFilterItem i : mDanhSachDiaDiemLocMienBac) {
                                i.daChon = false;
                            }

                            item.daChon = true;
                            mButtonLocDiaDiemMienBac.setBackgroundColor(Color.parseColor(COLOR_DANG_FILTER));

                            yeuCauLayDanhSachDiaDiemTheoMaThanhPho(RegionType.MIEN_BAC, 1, item.itemDiaDiem.mMaThanhPho);
                        }
                        break;
                    // Same toggle as MIEN_BAC with the MIEN_TRUNG lists and button; the local item
                    // is reused from the first case.
                    case MIEN_TRUNG:
                        item = mDanhSachDiaDiemLocMienTrung.get(index);
                        if (item.daChon) {
                            item.daChon = false;
                            mButtonLocDiaDiemMienTrung.setBackgroundColor(Color.TRANSPARENT);

                            if (mDanhSachDaiLyMienTrung != null && mDanhSachDaiLyMienTrung.size() != 0) {
                                mRecyclerAdapterTrungTam.khoiTaoDanhSachDaiLy(mDanhSachDaiLyMienTrung);
                                mRecyclerAdapterTrungTam.notifyDataSetChanged();

                                suKienChonVungMien(RegionType.MIEN_TRUNG);
                            } else {
                                nPageMienTrung = 1;
                                yeuCauLayDanhSachDaiLy(RegionType.MIEN_TRUNG, 1, true);
                            }
                        } else {
                            for (LocationFilterItem i : mDanhSachDiaDiemLocMienTrung) {
                                i.daChon = false;
                            }

                            item.daChon = true;
                            mButtonLocDiaDiemMienTrung.setBackgroundColor(Color.parseColor(COLOR_DANG_FILTER));

                            yeuCauLayDanhSachDiaDiemTheoMaThanhPho(RegionType.MIEN_TRUNG, 1, item.itemDiaDiem.mMaThanhPho);
                        }
                        break;
                    case MIEN_NAM:
                        item = mDanhSachDiaDiemLocMienNam.get(index);
                        if (item.daChon) {
                            item.daChon = false;
                            mButtonLocDiaDiemMienNam.setBackgroundColor(Color.TRANSPARENT);

                            if (mDanhSachDaiLyMienNam != null && mDanhSachDaiLyMienNam.size() != 0) {
                                mRecyclerAdapterTrungTam.khoiTaoDanhSachDaiLy(mDanhSachDaiLyMienNam);
                                mRecyclerAdapterTrungTam.notifyDataSetChanged();

                                suKienChonVungMien(RegionType.MIEN_NAM);
                            } else {
                                nPageMienNam = 1;
                                yeuCauLayDanhSachDaiLy(RegionType.MIEN_NAM, 1, true);
                            }
                        } else {
                            for (LocationFilterItem i : mDanhSachDiaDiemLocMienNam) {
                                i.daChon = false;
                            }

                            item.daChon = true;
                            mButtonLocDiaDiemMienNam.setBackgroundColor(Color.parseColor(COLOR_DANG_FILTER));

                            yeuCauLayDanhSachDiaDiemTheoMaThanhPho(RegionType.MIEN_NAM, 1, item.itemDiaDiem.mMaThanhPho);
                        }
                        break;
                }
            }
        });

        // The first tap (no entries yet) requests the filter list, and its reply handler opens the
        // popup. Later taps open the popup directly with the cached entries.
        mButtonLocDiaDiemMienBac = (ImageView) view.findViewById(R.id.button_loc_dia_diem_mien_bac);
        mButtonLocDiaDiemMienBac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDanhSachDiaDiemLocMienBac == null || mDanhSachDiaDiemLocMienBac.size() == 0) {
                    yeuCauLayDanhSachFilterDiaDiem(RegionType.MIEN_BAC, 1, true);
                } else {
                    mPopupChonDiaDiem.hienThi(mButtonLocDiaDiemMienBac, RegionType.MIEN_BAC, mDanhSachDiaDiemLocMienBac);
                }
            }
        });

        mButtonLocDiaDiemMienTrung = (ImageView) view.findViewById(R.id.button_loc_dia_diem_mien_trung);
        mButtonLocDiaDiemMienTrung.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDanhSachDiaDiemLocMienTrung == null || mDanhSachDiaDiemLocMienTrung.size() == 0) {
                    yeuCauLayDanhSachFilterDiaDiem(RegionType.MIEN_TRUNG, 1, true);
                } else {
                    mPopupChonDiaDiem.hienThi(mButtonLocDiaDiemMienTrung, RegionType.MIEN_TRUNG, mDanhSachDiaDiemLocMienTrung);
                }
            }
        });

        mButtonLocDiaDiemMienNam = (ImageView) view.findViewById(R.id.button_loc_dia_diem_mien_nam);
        mButtonLocDiaDiemMienNam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDanhSachDiaDiemLocMienNam == null || mDanhSachDiaDiemLocMienNam.size() == 0) {
                    yeuCauLayDanhSachFilterDiaDiem(RegionType.MIEN_NAM, 1, true);
                } else {
                    mPopupChonDiaDiem.hienThi(mButtonLocDiaDiemMienNam, RegionType.MIEN_NAM, mDanhSachDiaDiemLocMienNam);
                }
            }
        });
    }

    /**
     * Sets up the place list: a vertical LinearLayoutManager, a scroll listener that drives paging
     * and a touch listener that centres the map on a tapped place.
     */
    private void khoiTaoListViewDanhSachDaiLy(View view) {
        mRecyclerViewDanhSachDaiLy = (RecyclerView) view.findViewById(R.id.recycler_view_danh_sach_dai_ly);
        mRecyclerViewDanhSachDaiLy.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerViewDanhSachDaiLy.setLayoutManager(mLayoutManager);
        mRecyclerViewDanhSachDaiLy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast holds because mLayoutManager is the LinearLayoutManager created just
                // above.
                currentFirstVisibleItem = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
                currentVisibleItemCount = mLayoutManager.getChildCount();
                currentTotalItemCount = mLayoutManager.getItemCount();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Paging is checked only when the scroll state changes, not on every scrolled
                // pixel; the stored state lets layThemDanhSach require idle (0).
                currentScrollState = newState;
                layThemDanhSach();
            }
        });

        mRecyclerViewDanhSachDaiLy.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // The last adapter position is never passed on; with 10 items only positions 0 to
                // 8 move the map.
                if (position < mRecyclerAdapterTrungTam.getItemCount() - 1) {
                    ItemTrungTamBaoHanh item = (ItemTrungTamBaoHanh) mRecyclerAdapterTrungTam.getItem(position);
                    if (item != null) {
                        suKienChonDaiLy(item);
                    }

                }
            }
        }));
    }

    /**
     * mViDo is used as latitude and mKinhDo as longitude, zoom 15. Both are parsed with
     * Double.parseDouble, so a null or non-numeric value throws from here.
     */
    private void suKienChonDaiLy(ItemTrungTamBaoHanh item) {
        if (getActivity() instanceof GiaoDienHeThongChamSocKhachHang) {
            ((GiaoDienHeThongChamSocKhachHang) getActivity()).thayDoiCamera(new LatLng(Double.parseDouble(item.mViDo), Double.parseDouble(item.mKinhDo)), 15.0F);
        }
    }

    /**
     * Asks for the next page only when the list is idle, is scrolled past its first row and shows
     * its last row, in region mode. Example: first visible 5 plus 5 visible equals 10 total, so
     * the next page is requested. A list that fits on screen (first visible 0) never pages.
     */
    private void layThemDanhSach() {
        if (currentVisibleItemCount > 0
                && currentFirstVisibleItem > 0
                && currentScrollState == 0
                && (currentFirstVisibleItem + currentVisibleItemCount == currentTotalItemCount)
                && mTrangThaiDangHienThi == GiaoDienHeThongChamSocKhachHang.ViewMode.XEM_VUNG_MIEN) {
            // The page counter is raised before the request, so the reply handler sees the new
            // value and appends rather than clears. Regions flagged as out of data are skipped.
            switch (mCachedVungMienHienTai) {
                case MIEN_BAC:
                    if (!bTrangThaiHetDuLieuMienBac) {
                        nPageMienBac++;
                        yeuCauLayDanhSachDaiLy(RegionType.MIEN_BAC, nPageMienBac, false);
                    }
                    break;
                case MIEN_TRUNG:
                    if (!bTrangThaiHetDuLieuMienTrung) {
                        nPageMienTrung++;
                        yeuCauLayDanhSachDaiLy(RegionType.MIEN_TRUNG, nPageMienTrung, false);
                    }
                    break;
                case MIEN_NAM:
                    if (!bTrangThaiHetDuLieuMienNam) {
                        nPageMienNam++;
                        yeuCauLayDanhSachDaiLy(RegionType.MIEN_NAM, nPageMienNam, false);
                    }
                    break;
            }
        }
    }

    /**
     * Highlights a region's tab, moves the host map to it, clears the markers and adds one marker
     * for each cached place of that region. The tab colours are reset only when the region
     * changes; otherwise the selected colour is just applied again.
     */
    private void suKienChonVungMien(RegionType nVungMien) {
        if (mCachedVungMienHienTai != nVungMien) {
            mCachedVungMienHienTai = nVungMien;

            mTextViewMienBac.setTextColor(mColorMauChuVungMienMacDinh);
            mTextViewMienTrung.setTextColor(mColorMauChuVungMienMacDinh);
            mTextViewMienNam.setTextColor(mColorMauChuVungMienMacDinh);

        }

        if (nVungMien == RegionType.MIEN_BAC) {
            mTextViewMienBac.setTextColor(mColorMauChuVungMienLuaChon);
        } else if (nVungMien == RegionType.MIEN_TRUNG) {
            mTextViewMienTrung.setTextColor(mColorMauChuVungMienLuaChon);
        } else if (nVungMien == RegionType.MIEN_NAM) {
            mTextViewMienNam.setTextColor(mColorMauChuVungMienLuaChon);
        }

        // Map work happens only when the host is GiaoDienHeThongChamSocKhachHang; any other host
        // gets the tab colours only.
        if (getActivity() instanceof GiaoDienHeThongChamSocKhachHang) {
            ((GiaoDienHeThongChamSocKhachHang) getActivity()).thayDoiGoogleMapTheoVungMien(nVungMien);
            ((GiaoDienHeThongChamSocKhachHang) getActivity()).clearGoogleMap();

            ArrayList<ItemTrungTamBaoHanh> danhSachDaiLy = null;
            if (nVungMien == RegionType.MIEN_BAC) {
                danhSachDaiLy = mDanhSachDaiLyMienBac;
            } else if (nVungMien == RegionType.MIEN_TRUNG) {
                danhSachDaiLy = mDanhSachDaiLyMienTrung;
            } else if (nVungMien == RegionType.MIEN_NAM) {
                danhSachDaiLy = mDanhSachDaiLyMienNam;
            }

            if (danhSachDaiLy != null) {
                for (int i = 0; i < danhSachDaiLy.size(); i++) {
                    ItemTrungTamBaoHanh item = danhSachDaiLy.get(i);
                    ((GiaoDienHeThongChamSocKhachHang) getActivity()).addMarker(item);
                }
            }
        }
    }

    /**
     * Used for city and search results, which are not region caches. The caller's list sets the
     * markers and must not be null, since its size is read directly. Unlike suKienChonVungMien,
     * the colours are always reset first.
     */
    private void suKienHienThiVungMienTheoYeuCau(RegionType nVungMien, ArrayList<ItemTrungTamBaoHanh> danhSachDaiLy) {
        mTextViewMienBac.setTextColor(mColorMauChuVungMienMacDinh);
        mTextViewMienTrung.setTextColor(mColorMauChuVungMienMacDinh);
        mTextViewMienNam.setTextColor(mColorMauChuVungMienMacDinh);

        // Marking the region as current here makes layThemDanhSach page this region later, once
        // the mode is region view again.
        mCachedVungMienHienTai = nVungMien;
        if (nVungMien == RegionType.MIEN_BAC) {
            mTextViewMienBac.setTextColor(mColorMauChuVungMienLuaChon);
        } else if (nVungMien == RegionType.MIEN_TRUNG) {
            mTextViewMienTrung.setTextColor(mColorMauChuVungMienLuaChon);
        } else if (nVungMien == RegionType.MIEN_NAM) {
            mTextViewMienNam.setTextColor(mColorMauChuVungMienLuaChon);
        }

        if (getActivity() instanceof GiaoDienHeThongChamSocKhachHang) {
            ((GiaoDienHeThongChamSocKhachHang) getActivity()).thayDoiGoogleMapTheoVungMien(nVungMien);
            ((GiaoDienHeThongChamSocKhachHang) getActivity()).clearGoogleMap();

            for (int i = 0; i < danhSachDaiLy.size(); i++) {
                ItemTrungTamBaoHanh item = danhSachDaiLy.get(i);
                ((GiaoDienHeThongChamSocKhachHang) getActivity()).addMarker(item);
            }
        }
    }

    /**
     * Fetches the city filter entries of one region. nLoaiTrungTam is passed to the request as its
     * type. mVungMienDuocYeuCau is set first so the reply handler knows which region's filter list
     * to fill.
     */
    private void yeuCauLayDanhSachFilterDiaDiem(RegionType nVungMien, int nLoaiTrungTam, boolean hienLoading) {
        mVungMienDuocYeuCau = nVungMien;

        // A DiaDiemFilterRequest with this fragment as listener; its reply arrives in
        // onXuLyKetQuaGiaoDichMangKhac under the identifier dinhDanhLayDanhSachFilterDiaDiem.
        new DiaDiemFilterRequest(getActivity(), this)
                .datKieuDichVu(1).datVungMien(nVungMien).datTrang(1)
                .datLoaiTrungTam(nLoaiTrungTam).ketNoiServer();
    }

    /**
     * Success: the payload is decoded and parsed, then appended to the filter list of the
     * requested region, and the popup opens at that region's button. Any other code shows the
     * decoded D= text in a dialog that cannot be cancelled.
     */
    private void xuLyKetQuaLayDanhSachFilterDiaDiem(String dataOut) {
        String sErrorCode = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", dataOut);
        // Success is taken to be any extracted code that occurs inside the string "C=001". The
        // payload then comes from the E= field and passes through the native Base64 decoder before
        // parsing.
        if ("C=001".indexOf(sErrorCode) != -1) {
            //lay ve noi dung
            String sData = TienIchGiaoDichMang.timKiemKetQuaTraVe("E=", dataOut);
            if (sData != null && sData.length() > 0) {
                //giai ma du lieu
                sData = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(sData));
                //phan tich du lieu thanh danh sach
                try {
                    // The parser receives the JSON text, its length in UTF-8 bytes and the
                    // package's internal storage path. UnsupportedEncodingException from getBytes
                    // is only printed, which leaves the lists unchanged.
                    ArrayList<ItemDiaDiemFilter> danhSachFilter = ItemDiaDiemFilter.ittemDiaDiemFilterPhanTichDuLieuJsonServer(sData, sData.getBytes(CongCuNgonNgu.UTF8ENCODING).length, BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage());
                    //filter
                    switch (mVungMienDuocYeuCau) {
                        case MIEN_BAC:
                            if (mDanhSachDiaDiemLocMienBac == null) {
                                mDanhSachDiaDiemLocMienBac = new ArrayList<>();
                            }

                            // Entries are appended, not replaced; the filter button only requests
                            // when the list is null or empty, so a region is normally filled once.
                            for (ItemDiaDiemFilter itemDiaDiemFilter : danhSachFilter) {
                                mDanhSachDiaDiemLocMienBac.add(new LocationFilterItem(itemDiaDiemFilter));
                            }

                            mPopupChonDiaDiem.hienThi(mButtonLocDiaDiemMienBac, RegionType.MIEN_BAC, mDanhSachDiaDiemLocMienBac);
                            break;
                        case MIEN_TRUNG:
                            if (mDanhSachDiaDiemLocMienTrung == null) {
                                mDanhSachDiaDiemLocMienTrung = new ArrayList<>();
                            }

                            for (ItemDiaDiemFilter itemDiaDiemFilter : danhSachFilter) {
                                mDanhSachDiaDiemLocMienTrung.add(new LocationFilterItem(itemDiaDiemFilter));
                            }

                            mPopupChonDiaDiem.hienThi(mButtonLocDiaDiemMienTrung, RegionType.MIEN_TRUNG, mDanhSachDiaDiemLocMienTrung);
                            break;
                        case MIEN_NAM:
                            if (mDanhSachDiaDiemLocMienNam == null) {
                                mDanhSachDiaDiemLocMienNam = new ArrayList<>();
                            }

                            for (ItemDiaDiemFilter itemDiaDiemFilter : danhSachFilter) {
                                mDanhSachDiaDiemLocMienNam.add(new LocationFilterItem(itemDiaDiemFilter));
                            }

                            mPopupChonDiaDiem.hienThi(mButtonLocDiaDiemMienNam, RegionType.MIEN_NAM, mDanhSachDiaDiemLocMienNam);
                            break;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else {
            String sLoi = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", dataOut);
            sLoi = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(sLoi));
            ((ChucNangTemplate) getActivity()).hienThiThongBaoMotNutBam(
                UngDungDALDANO.mUngDungDALDANO.getString(R.string.tieu_de_thong_bao_loi),
                sLoi,
                GiaoDienGoc.ACTION_ID_DONG_THONG_BAO,
                UngDungDALDANO.mUngDungDALDANO.getString(R.string.nut_dong_y)
            ).setCancelable(false);
        }
    }

    /**
     * Requests one page of a region's place list. The region is recorded before sending because
     * the reply is filed under mVungMienDuocYeuCau.
     */
    private void yeuCauLayDanhSachDaiLy(RegionType nVungMien, int nPage, boolean hienLoading) {
        mVungMienDuocYeuCau = nVungMien;
        new TrungTamRequest(getActivity(), this).datVungMien(nVungMien).datTrang(nPage).datHopThoaiLoading(hienLoading).ketNoiServer();
    }

    /**
     * Success parses the page on a worker thread and applies it on the UI thread. HET_DU_LIEU
     * marks the requested region as out of pages. Any other code shows the decoded D= message, if
     * the reply has one.
     */
    private void xuLyKetQuaLayDanhSachDaiLy(final String sDinhDanh, final String dataOut) {
        String error_code = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", dataOut);
        if ("C=001".indexOf(error_code) != -1) {
            //lay ve noi dung
            String sData = TienIchGiaoDichMang.timKiemKetQuaTraVe("E=", dataOut);
            if (sData != null && sData.length() > 0) {
                //giai ma du lieu
                sData = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(sData));
                //phan tich du lieu thanh danh sach
                final String duLieuJson = sData;
                // The page is filed under the region requested when the reply came, even if another
                // region is chosen while it is parsed.
                final RegionType vungMien = mVungMienDuocYeuCau;

                // Parsing runs off the UI thread. The region lists and the adapter's data are
                // changed on the UI thread, with notifyDataSetChanged and the marker redraw.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final ArrayList<ItemTrungTamBaoHanh> danhSachChinhanh = ItemTrungTamBaoHanh.phanTichDuLieuJsonItemTrungTamBaoHanh(duLieuJson, duLieuJson.getBytes(CongCuNgonNgu.UTF8ENCODING).length,
                                    BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage());

                            // The fragment may have been detached while parsing. The page is then
                            // dropped with the screen.
                            if (FragmentHeThongChamSocKhachHang.this.getActivity() != null) {
                                FragmentHeThongChamSocKhachHang.this.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A region reply ends any city or search view: the mode
                                        // returns to region view so scroll paging works again.
                                        mTrangThaiDangHienThi = GiaoDienHeThongChamSocKhachHang.ViewMode.XEM_VUNG_MIEN;
                                        switch (vungMien) {
                                            case MIEN_BAC:
                                                // The counter is read when the page is applied. Page
                                                // 1 replaces the cache and later pages append, so a
                                                // tab reload does not duplicate rows.
                                                if (nPageMienBac == 1) {
                                                    mDanhSachDaiLyMienBac.clear();
                                                }

                                                mDanhSachDaiLyMienBac.addAll(danhSachChinhanh);
                                                mRecyclerAdapterTrungTam.khoiTaoDanhSachDaiLy(mDanhSachDaiLyMienBac);
                                                break;
                                            case MIEN_TRUNG:
                                                if (nPageMienTrung == 1) {
                                                    mDanhSachDaiLyMienTrung.clear();
                                                }

                                                mDanhSachDaiLyMienTrung.addAll(danhSachChinhanh);
                                                mRecyclerAdapterTrungTam.khoiTaoDanhSachDaiLy(mDanhSachDaiLyMienTrung);
                                                break;
                                            case MIEN_NAM:
                                                if (nPageMienNam == 1) {
                                                    mDanhSachDaiLyMienNam.clear();
                                                }

                                                mDanhSachDaiLyMienNam.addAll(danhSachChinhanh);
                                                mRecyclerAdapterTrungTam.khoiTaoDanhSachDaiLy(mDanhSachDaiLyMienNam);
                                                break;
                                        }

                                        // The adapter is refreshed before suKienChonVungMien so
                                        // the markers are drawn from the same updated cache. The
                                        // comment list is then reloaded.
                                        mRecyclerAdapterTrungTam.notifyDataSetChanged();
                                        suKienChonVungMien(vungMien);

                                        if (mViewDanhSachComment != null) {
                                            mViewDanhSachComment.taiDanhSachComment();
                                        }
                                    }
                                });
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        } else if (HET_DU_LIEU.indexOf(error_code) != -1) {
            // The counter was already raised for this request, so it stays one page ahead; the
            // flag alone stops further paging for that region.
            switch (mVungMienDuocYeuCau) {
                case MIEN_BAC:
                    bTrangThaiHetDuLieuMienBac = true;
                    break;
                case MIEN_TRUNG:
                    bTrangThaiHetDuLieuMienTrung = true;
                    break;
                case MIEN_NAM:
                    bTrangThaiHetDuLieuMienNam = true;
                    break;
            }
        } else {
            // Without a D= field no dialog is shown and the reply is dropped.
            String sLoi = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", dataOut);
            if (sLoi != null) {
                sLoi = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(sLoi));
                ((ChucNangTemplate) getActivity()).hienThiThongBaoMotNutBam(
                    UngDungDALDANO.mUngDungDALDANO.getString(R.string.tieu_de_thong_bao_loi),
                    sLoi,
                    GiaoDienGoc.ACTION_ID_DONG_THONG_BAO,
                    UngDungDALDANO.mUngDungDALDANO.getString(R.string.nut_dong_y)
                ).setCancelable(false);
            }
        }
    }

    /**
     * Requests one page of places for a single city of a region. The region is recorded so the
     * city reply can highlight its tab and place the markers there.
     */
    private void yeuCauLayDanhSachDiaDiemTheoMaThanhPho(RegionType nVungMien, int nTrungTam, String sMaThanhPho) {
        mVungMienDuocYeuCau = nVungMien;
        //Lay danh sach trung tam theo ma thanh pho
        new TrungTamRequest(getActivity(), this)
                .datVungMien(nVungMien).datTrang(nTrungTam).datMaThanhPho(sMaThanhPho)
                .ketNoiServer();
    }

    /**
     * A city page replaces the adapter contents outright and does not touch the region caches, so
     * leaving the filter can show the cached region list again. The mode change stops scroll
     * paging.
     */
    private void xuLyKetQuaLayDanhSachDiaDiemTheoMaThanhPho(String dataOut) {
        String sErrorCode = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", dataOut);
        if ("C=001".indexOf(sErrorCode) != -1) {
            //lay ve noi dung
            String sData = TienIchGiaoDichMang.timKiemKetQuaTraVe("E=", dataOut);
            if (sData != null && sData.length() > 0) {
                //giai ma du lieu
                sData = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(sData));
                //phan tich du lieu thanh danh sach
                try {
                    ArrayList<ItemTrungTamBaoHanh> danhSachChiNhanhHoTro = ItemTrungTamBaoHanh.phanTichDuLieuJsonItemTrungTamBaoHanh(sData, sData.getBytes(CongCuNgonNgu.UTF8ENCODING).length,
                            BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage());
                    mTrangThaiDangHienThi = GiaoDienHeThongChamSocKhachHang.ViewMode.XEM_THEO_MA_THANH_PHO;
                    mRecyclerAdapterTrungTam.khoiTaoDanhSachDaiLy(danhSachChiNhanhHoTro);
                    mRecyclerAdapterTrungTam.notifyDataSetChanged();

                    suKienHienThiVungMienTheoYeuCau(mVungMienDuocYeuCau, danhSachChiNhanhHoTro);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else if (HET_DU_LIEU.indexOf(sErrorCode) == -1) {
            sErrorCode = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", dataOut);
            if (sErrorCode != null) {
                String sLoi = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(sErrorCode));
                ((ChucNangTemplate) getActivity()).hienThiThongBaoMotNutBam(
                    UngDungDALDANO.mUngDungDALDANO.getString(R.string.tieu_de_thong_bao_loi),
                    sLoi,
                    GiaoDienGoc.ACTION_ID_DONG_THONG_BAO,
                    UngDungDALDANO.mUngDungDALDANO.getString(R.string.nut_dong_y)
                ).setCancelable(false);
            }
        }
    }

    /**
     * Searches places by keyword in one region. Unlike the other requests it does not set
     * mVungMienDuocYeuCau, so the reply is shown under whatever region that field already holds;
     * onTextQuerySubmit passes that same field.
     */
    public void yeuCauLayDanhSachDiaDiemTheoTimKiem(RegionType nVungMien, int nPage, String sKeyWord) {
        //Lay danh sach trung tam theo tu khoa tim kiem
        new TrungTamRequest(getActivity(), this)
                .datVungMien(nVungMien).datTrang(nPage).datTuKhoa(sKeyWord)
                .ketNoiServer();
    }

    /**
     * Search pages accumulate in mDanhSachTimKiem and the adapter shows the whole list. The map is
     * cleared and shows markers for the latest page only.
     */
    private void xuLyKetQuaLayDanhSachDiaDiemTheoTimKiem(String dataOut) {
        String sErrorCode = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", dataOut);
        if ("C=001".indexOf(sErrorCode) != -1) {
            //lay ve noi dung
            String sData = TienIchGiaoDichMang.timKiemKetQuaTraVe("E=", dataOut);
            if (sData != null && sData.length() > 0) {
                //giai ma du lieu
                sData = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(sData));
                //phan tich du lieu thanh danh sach
                try {
                    ArrayList<ItemTrungTamBaoHanh> danhSachChiNhanhHoTro = ItemTrungTamBaoHanh.phanTichDuLieuJsonItemTrungTamBaoHanh(sData, sData.getBytes(CongCuNgonNgu.UTF8ENCODING).length,
                            BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage());

                    mTrangThaiDangHienThi = GiaoDienHeThongChamSocKhachHang.ViewMode.XEM_THEO_TIM_KIEM;

                    // Created lazily on the first successful search; onTextQuerySubmit clears it
                    // between queries, so appending here gathers pages of one query.
                    if (mDanhSachTimKiem == null) {
                        mDanhSachTimKiem = new ArrayList<>();
                    }

                    mDanhSachTimKiem.addAll(danhSachChiNhanhHoTro);
                    mRecyclerAdapterTrungTam.khoiTaoDanhSachDaiLy(mDanhSachTimKiem);
                    mRecyclerAdapterTrungTam.notifyDataSetChanged();

                    suKienHienThiVungMienTheoYeuCau(mVungMienDuocYeuCau, danhSachChiNhanhHoTro);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else {
            String sLoi = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", dataOut);
            if (sLoi != null) {
                sLoi = new String(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(sLoi));
                ((ChucNangTemplate) getActivity()).hienThiThongBaoMotNutBam(
                    UngDungDALDANO.mUngDungDALDANO.getString(R.string.tieu_de_thong_bao_loi),
                    sLoi,
                    GiaoDienGoc.ACTION_ID_DONG_THONG_BAO,
                    UngDungDALDANO.mUngDungDALDANO.getString(R.string.nut_dong_y)
                ).setCancelable(false);
            }
        }
    }

    /**
     * Deselects every city of a region and clears the button tint. Null or empty filter lists are
     * left alone, and no list is reloaded here.
     */
    public void clearFilterTheoVungMien(RegionType nVungMien) {
        switch (nVungMien) {
            case MIEN_BAC:
                if (mDanhSachDiaDiemLocMienBac != null && mDanhSachDiaDiemLocMienBac.size() > 0) {
                    for (LocationFilterItem i : mDanhSachDiaDiemLocMienBac) {
                        i.daChon = false;
                    }

                    mButtonLocDiaDiemMienBac.setBackgroundColor(Color.TRANSPARENT);
                }
                break;
            case MIEN_TRUNG:
                if (mDanhSachDiaDiemLocMienTrung != null && mDanhSachDiaDiemLocMienTrung.size() > 0) {
                    for (LocationFilterItem i : mDanhSachDiaDiemLocMienTrung) {
                        i.daChon = false;
                    }

                    mButtonLocDiaDiemMienTrung.setBackgroundColor(Color.TRANSPARENT);
                }
                break;
            case MIEN_NAM:
                if (mDanhSachDiaDiemLocMienNam != null && mDanhSachDiaDiemLocMienNam.size() > 0) {
                    for (LocationFilterItem i : mDanhSachDiaDiemLocMienNam) {
                        i.daChon = false;
                    }

                    mButtonLocDiaDiemMienNam.setBackgroundColor(Color.TRANSPARENT);
                }
                break;
        }
    }

    /**
     * Returns the index of the first selected city in the region's filter list, or -1 when the
     * list is null, empty or has no selection. Tab clicks use it to decide between a city reload
     * and the region list.
     */
    private int layViTriThanhPhoDaLocTheoVungMien(RegionType nVungMien) {
        switch (nVungMien) {
            case MIEN_BAC:
                if (mDanhSachDiaDiemLocMienBac != null && mDanhSachDiaDiemLocMienBac.size() > 0) {
                    for (int i = 0; i < mDanhSachDiaDiemLocMienBac.size(); i++) {
                        if (mDanhSachDiaDiemLocMienBac.get(i).daChon) {
                            return i;
                        }
                    }
                }
                break;
            case MIEN_TRUNG:
                if (mDanhSachDiaDiemLocMienTrung != null && mDanhSachDiaDiemLocMienTrung.size() > 0) {
                    for (int i = 0; i < mDanhSachDiaDiemLocMienTrung.size(); i++) {
                        if (mDanhSachDiaDiemLocMienTrung.get(i).daChon) {
                            return i;
                        }
                    }
                }
                break;
            case MIEN_NAM:
                if (mDanhSachDiaDiemLocMienNam != null && mDanhSachDiaDiemLocMienNam.size() > 0) {
                    for (int i = 0; i < mDanhSachDiaDiemLocMienNam.size(); i++) {
                        if (mDanhSachDiaDiemLocMienNam.get(i).daChon) {
                            return i;
                        }
                    }
                }
                break;
        }

        return -1;
    }

    /**
     * Keeps the comment the form is for and asks the host to switch screens with two fixed ids.
     */
    @Override
    public void onNhanFormVietBinhLuan(ItemComment itemCommentDuocChon) {
        mItemCommentDuocChon = itemCommentDuocChon;
        ((ChucNangTemplate) getActivity()).chuyenGiaoDien(101, 3909);
    }

    /**
     * A point update from the action view only refreshes the account menu of a ChucNangTemplate
     * host.
     */
    @Override
    public void onYeuCauCapNhapDiem() {
        if (getActivity() instanceof ChucNangTemplate) {
            ((ChucNangTemplate) getActivity()).capNhatMenuTaiKhoan();
        }
    }

    /**
     * The share image is decoded from the service's drawable resource and compressed to PNG bytes,
     * then handed with the share text to ChiaSeFacebook. The stream is closed only after the share
     * request.
     */
    public void onSuKienYeuCauChiaSeFacebook(ItemChiTietSanPham itemSanPham) {
        String sNoiDungShare = DichVuType.SERVICE_CENTER_NETWORK.layNoiDungChiaSe();
        Bitmap bmShare = BitmapFactory.decodeResource(UngDungDALDANO.mUngDungDALDANO.getResources(), DichVuType.SERVICE_CENTER_NETWORK.layIdAnh());

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bmShare.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] arrayByteShare = stream.toByteArray();

        ChiaSeFacebook chiaSeFacebook = new ChiaSeFacebook(getActivity());
        chiaSeFacebook.datKieuChiaSe(2).datNoiDung(sNoiDungShare).datAnhChiaSe(arrayByteShare, false);
        chiaSeFacebook.yeuCauChiaSe();

        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * For the plain region list request, a reply sent while the device has no network shows its D=
     * text in a dialog. Unlike the other error paths this text is not Base64-decoded. Other
     * identifiers go to the base class.
     */
    @Override
    protected void onXuLyGiaoDichMangLoiChuaBatThietBiMang(String sDinhDanh, String dataOut) {
        if (sDinhDanh.equalsIgnoreCase(TrungTamRequest.LoaiYeuCau.LAY_DANH_SACH_TRUNG_TAM_HO_TRO.layDinhDanh())) {
            String noiDung = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", dataOut);
            ((ChucNangTemplate) getActivity()).hienThiThongBaoMotNutBam(
                    UngDungDALDANO.mUngDungDALDANO.getString(R.string.tieu_de_thong_bao_loi),
                    noiDung,
                    GiaoDienGoc.ACTION_ID_DONG_THONG_BAO,
                    UngDungDALDANO.mUngDungDALDANO.getString(R.string.nut_dong_y)
                    ).setCancelable(false);
            return;
        } else {
            super.onXuLyGiaoDichMangLoiChuaBatThietBiMang(sDinhDanh, dataOut);
        }
    }

    /**
     * The comment list view and then the action view get first refusal; each returns true when it
     * consumed the reply. Only replies neither claims are matched here by request identifier, so a
     * reply they claim never reaches the list handlers.
     */
    @Override
    protected void onXuLyKetQuaGiaoDichMangKhac(String sDinhDanh, String dataOut) {
        if ((mViewDanhSachComment != null && mViewDanhSachComment.xuLyKetQuaGiaoDich(sDinhDanh, dataOut))) {

        } else if (mViewChucNang != null && mViewChucNang.xuLyKetQuaGiaoDich(sDinhDanh, dataOut)) {

        } else {
            // Each identifier has its own handler. Region pages, city pages and search pages are
            // told apart only by the identifier their TrungTamRequest produced.
            if (sDinhDanh.equalsIgnoreCase(TrungTamRequest.LoaiYeuCau.LAY_DANH_SACH_TRUNG_TAM_HO_TRO.layDinhDanh())) {
                //Xu ly ket qua danh sach dai ly
                xuLyKetQuaLayDanhSachDaiLy(sDinhDanh, dataOut);
            } else if (sDinhDanh.equalsIgnoreCase("dinhDanhLayDanhSachFilterDiaDiem")) {
                //Xu ly ket qua lay danh sach dia diem filter
                xuLyKetQuaLayDanhSachFilterDiaDiem(dataOut);
            } else if (sDinhDanh.equalsIgnoreCase(TrungTamRequest.LoaiYeuCau.LAY_DANH_SACH_TRUNG_TAM_HO_TRO_THEO_MA_THANH_PHO.layDinhDanh())) {
                //Xu ly ket qua lay danh sach dai ly theo ma thanh pho
                xuLyKetQuaLayDanhSachDiaDiemTheoMaThanhPho(dataOut);
            } else if (sDinhDanh.equalsIgnoreCase(TrungTamRequest.LoaiYeuCau.LAY_DANH_SACH_TRUNG_TAM_HO_TRO_THEO_MA_THANH_PHO_THEO_TIM_KIEM.layDinhDanh())) {
                //Xu ly ket qua lay danh sach dai ly theo tu khoa tim kiem
                xuLyKetQuaLayDanhSachDiaDiemTheoTimKiem(dataOut);
            } else if (sDinhDanh.equalsIgnoreCase("dinhDanhDichVuTichDiemKhiShareLikeFacebook")
                    || sDinhDanh.equalsIgnoreCase("dinhDanhDichVuTichDiemKhiShareSuKienFacebook")) {

                // Replies of the two Facebook point requests only refresh the account menu;
                // unknown identifiers fall through to the base class.
                if (getActivity() instanceof ChucNangTemplate) {
                    ((ChucNangTemplate) getActivity()).capNhatMenuTaiKhoan();
                }
            } else {
                super.onXuLyKetQuaGiaoDichMangKhac(sDinhDanh, dataOut);
            }
        }

    }

    /**
     * Only the page counters are reset. The cached lists, filter entries and end-of-data flags
     * stay in the instance, so a reused instance keeps its data but starts paging again from 1.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        nPageMienBac = 1;
        nPageMienTrung = 1;
        nPageMienNam = 1;

        if (mViewChucNang != null) {
            mViewChucNang.tiepTucGiaoDich();
        }
    }

    /**
     * A result from the location settings screen reruns the region choice. Because the dialog flag
     * is now set, a still-missing location loads MIEN_BAC instead of asking again. Other results
     * go to the action view first, then to the comment list and the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CAI_DAT_CAU_HINH_GPS) {
            // The return value is not kept; khoiTaoDanhSachDaiLy reads the location again itself.
            ThietBi.mThongTinDiaLy.getLocation();
            khoiTaoDanhSachDaiLy();
        } else {
            if (mViewChucNang != null && mViewChucNang.xuLyKetQuaHoatDong(requestCode, resultCode)) {

            } else {
                if (mViewDanhSachComment != null) {
                    mViewDanhSachComment.xuLyKetQuaHoatDong(requestCode, resultCode);
                }
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    // Khoang cach haversine giua hai toa do, tinh theo dam
    private double distance(LatLng current, LatLng cache) {
        // Example: from TOA_DO_MAC_DINH_MIEN_BAC to TOA_DO_MAC_DINH_MIEN_NAM, dLat is about
        // -10.254 degrees and dLon about 0.857 degrees. That gives a of about 0.00804, c of about
        // 0.1796 radians and a result of about 711.
        double latitude = current.latitude;
        double longitude = current.longitude;

        double latitude1 = cache.latitude;
        double longitude1 = cache.longitude;

        double dLat = Math.toRadians(latitude1 - latitude);
        double dLon = Math.toRadians(longitude1 - longitude);

        // a is the squared sine of half the central angle, combining the latitude difference with
        // the longitude difference scaled by both latitudes' cosines.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.sin(dLon / 2) * Math.sin(dLon / 2)
                * Math.cos(Math.toRadians(latitude)) * Math.cos(Math.toRadians(latitude1));
        // Central angle in radians; the atan2 form stays stable for very small and near-antipodal
        // distances. The region choice only compares results, so the radius scale does not affect
        // which region wins.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double dist = 3958.75 * c;

        return dist;
    }

    /**
     * Lets the action view, then the comment list view, take over a screen change; true means one
     * of them handled it.
     */
    public boolean onTienXuLyChuyenGiaoDien(int idGiaoDienTruoc, int idGiaoDienKeTiep, Intent data) {
        if ((mViewChucNang != null && mViewChucNang.tienXuLyChuyenGiaoDien(idGiaoDienKeTiep, data))
            || (mViewDanhSachComment != null && mViewDanhSachComment.tienXuLyChuyenGiaoDien(idGiaoDienKeTiep, data))) {

            return true;
        }

        return false;
    }

    /**
     * Starts a new search: earlier results are dropped and the current region's city filter is
     * cleared. Page 1 is then requested in the region held by mVungMienDuocYeuCau.
     */
    public void onTextQuerySubmit(String sQuery) {
        if (mDanhSachTimKiem != null) {
            mDanhSachTimKiem.clear();
        }

        clearFilterTheoVungMien(mVungMienDuocYeuCau);
        yeuCauLayDanhSachDiaDiemTheoTimKiem(mVungMienDuocYeuCau, 1, sQuery);
    }

    /**
     * Closing the search returns to region mode and shows the cached list of the last requested
     * region again, with its markers redrawn.
     */
    public void onMenuItemActionCollapse() {
        mTrangThaiDangHienThi = GiaoDienHeThongChamSocKhachHang.ViewMode.XEM_VUNG_MIEN;

        // mVungMienDuocYeuCau is used rather than mCachedVungMienHienTai; both name the same
        // region once that region's reply has been shown.
        switch (mVungMienDuocYeuCau) {
            case MIEN_BAC:
                mRecyclerAdapterTrungTam.khoiTaoDanhSachDaiLy(mDanhSachDaiLyMienBac);
                mRecyclerAdapterTrungTam.notifyDataSetChanged();
                break;
            case MIEN_TRUNG:
                mRecyclerAdapterTrungTam.khoiTaoDanhSachDaiLy(mDanhSachDaiLyMienTrung);
                mRecyclerAdapterTrungTam.notifyDataSetChanged();
                break;
            case MIEN_NAM:
                mRecyclerAdapterTrungTam.khoiTaoDanhSachDaiLy(mDanhSachDaiLyMienNam);
                mRecyclerAdapterTrungTam.notifyDataSetChanged();
                break;
        }

        suKienChonVungMien(mVungMienDuocYeuCau);
    }

    /**
     * Handles a dialog button. The settings action opens the system location settings with
     * REQUEST_CODE_CAI_DAT_CAU_HINH_GPS. Other ids are offered to the action view's login
     * handling, then the comment list's. Returns true when one of them handled it.
     */
    public boolean suKienDongThongBaoKhac(int loaiDialog) {
        if (loaiDialog == ACTION_ID_CHUYEN_SANG_CAI_DAT) {
            Intent viewIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
            ((ChucNangTemplate) getActivity()).startActivityForResult(viewIntent, REQUEST_CODE_CAI_DAT_CAU_HINH_GPS);

            return true;
        } else if (mViewChucNang != null && mViewChucNang.xuLyNutDangNhap(loaiDialog)) {
            return true;
        } else if (mViewDanhSachComment != null) {
            return mViewDanhSachComment.xuLyNutDangNhap(loaiDialog);
        }

        return false;
    }

}
