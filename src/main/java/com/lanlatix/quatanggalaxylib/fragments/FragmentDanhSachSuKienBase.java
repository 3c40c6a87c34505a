/*
 * Shows a paged list of items in a RecyclerView. Each page comes from one of three places: a
 * static JSON file picked by category and region (page 1 of a specific region only),
 * CachedResponseStore, or a RequestDanhSachSuKien network call. The cache and static paths wrap
 * their data as a "C=001::E=<Base64>" result and pass it to onXuLyKetQuaGiaoDichMangKhac, which
 * appends parsed items or, for other codes, marks the list exhausted. Pull-to-refresh and the last
 * visible item start loads. These share the filter fields, the page counter mSoTrang, the key
 * prefix from sinhDinhDanhKetNoi and the load-more flags, so khoiTaoGiaoDien must run before any
 * load.
 */
package com.lanlatix.quatanggalaxylib.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.CauHinhDuongDanJsonTinh;
import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemDanhSachUuDai;
import com.daldano.android.congcu.bonho.BoNhoVatLy;
import com.daldano.android.congcu.bonho.FileTools;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.giaodien.GiaoDienGoc;
import com.daldano.android.khung.giaodien.ViewTemplate;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.QuaTangGalaxy;
import com.lanlatix.quatanggalaxylib.adapters.AdapterDanhSachSuKien;
import com.lanlatix.quatanggalaxylib.adapters.ViewHolderItemSuKien;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;
import com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh.GiaoDienChinh;
import com.lanlatix.quatanggalaxylib.utils.FormatHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import unnamed.CachedResponseStore;
import unnamed.EventCategory;
import unnamed.LoaiKhachHang;
import unnamed.NhomKieuSuKien;
import unnamed.OwnershipStatus;
import unnamed.RequestDanhSachSuKien;
import unnamed.Region;
import unnamed.ServerDataCache;
import unnamed.ServerResponse;

public class FragmentDanhSachSuKienBase extends ViewTemplate implements ViewHolderItemSuKien.OnXemChiTietSuKienListener
                                                                , FormatHelper.OnLastItemVisibleListener
                                                                , ServerDataCache.ServerResultListener {

    protected static final String TAG = "FragmentDanhSachSuKienBase";

    /**
     * Set from the host activity in onCreateView; the layout manager is built from it.
     */
    protected Context mContext = null;

    /**
     * Result codes are tested by containment against the value found after "C=". Either one sets
     * mHetDuLieu, so no further pages are requested until a refresh or a later C=001 result.
     */
    protected static final String KHONG_CO_DU_LIEU = "C=013";
    protected static final String DANG_CAP_NHAT_DU_LIEU = "C=999";

    /**
     * Filters sent with each request. The codes of the first three also form the request and cache
     * key, and mKhuVuc also decides whether page 1 comes from static JSON.
     */
    protected NhomKieuSuKien mNhomKieuSuKien = null;
    protected EventCategory mNhomDanhMucSuKien = null;
    protected Region mKhuVuc = null;
    protected LoaiKhachHang mKieuPremium = null;
    protected OwnershipStatus mTrangThaiSoHuu = OwnershipStatus.TAT_CA;
    protected String mChuoiTimKiem = "";

    /**
     * Page counter starting at 1. refreshData resets it, onLastItemVisible increments it before
     * each load-more, and every key from sinhDinhDanhKetNoi ends with it.
     */
    protected int mSoTrang = 1;
    /**
     * mHetDuLieu stops load-more once a 013 or 999 code arrives. mHienCanhBaoHetDuLieu makes the
     * end-of-data toast show once, until a C=001 result or a refresh clears both.
     */
    protected boolean mHetDuLieu = false;
    protected boolean mHienCanhBaoHetDuLieu = false;

    /**
     * Set while a load-more request is pending, so repeated last-item callbacks during one request
     * don't skip pages. It is cleared when a non-empty page is added, or by
     * onXuLyChungSauKhiPhanTichKetQuaGiaoDichMang for this list's identifiers.
     */
    protected boolean mLastItemVisibleRequire = false;

    protected FrameLayout mMainLayout = null;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected RecyclerView mRecyclerViewDanhSach;
    protected LinearLayoutManager mLinearLayoutManagerDanhSach;
    protected AdapterDanhSachSuKien mAdapterDanhSachSuKien;
    /**
     * Key prefix for the current filters, rebuilt by every sinhDinhDanhKetNoi call. A result
     * belongs to this list when its identifier starts with it.
     */
    protected String mDinhDanhDichVuLayDanhSachSuKien;
    /**
     * Full key (prefix plus page) of the C=001 result being handled;
     * xuLySuKienCoDuLieuDanhSachSuKien uses it as the cache key.
     */
    private String mDinhDanhKetQuaDangXuLy = null;

    /**
     * Enables pull-to-refresh only while the list is idle at its top, so a downward drag in the
     * middle of the list scrolls instead of refreshing.
     */
    protected RecyclerView.OnScrollListener mRecyclerViewScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {

            if(getActivity() instanceof GiaoDienChinh) {
                // không hỗ trợ pull to refresh trong GiaoDienChinh
                return;
            }

            if(scrollState == RecyclerView.SCROLL_STATE_IDLE) {

                // This returns 0 at the top and -1 (RecyclerView.NO_POSITION) when no item is
                // fully visible, as with an empty list. Both enable refresh; any later position
                // disables it.
                int pos = ((LinearLayoutManager)mRecyclerViewDanhSach.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if(pos > 0) {
                    mSwipeRefreshLayout.setEnabled(false);
                } else {
                    mSwipeRefreshLayout.setEnabled(true);
                }
            } else {

                // Dragging or settling always disables it, so the gesture stays a scroll until the
                // list comes to rest.
                mSwipeRefreshLayout.setEnabled(false);
            }
        }
    };

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {

        // Captured before khoiTaoGiaoDien because the LinearLayoutManager created there needs it.
        mContext = this.getActivity();

        View view = inflater.inflate(AppResources.LayoutIds.layoutFragmentDanhSachSuKien, container, false);

        // khởi tạo giao diện lần đầu
        khoiTaoGiaoDien(view);

        return view;
    }

    protected void khoiTaoGiaoDien(View view) {

        // A fresh view has no load-more request pending.
        mLastItemVisibleRequire = false;

        mMainLayout = (FrameLayout) view.findViewById(AppResources.ViewIds.mainLayout);

        mRecyclerViewDanhSach = (RecyclerView) view.findViewById(AppResources.ViewIds.recyclerViewDanhSach);
        mLinearLayoutManagerDanhSach = new LinearLayoutManager(mContext);
        mLinearLayoutManagerDanhSach.setSmoothScrollbarEnabled(true);
        mRecyclerViewDanhSach.setLayoutManager(mLinearLayoutManagerDanhSach);
        mRecyclerViewDanhSach.setHasFixedSize(true);

        // set listener cuộn khi tới dòng cuối cùng
        FormatHelper.setOnLastItemVisibleListener(mRecyclerViewDanhSach, this);

        // pull down to refresh
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(AppResources.ViewIds.swipeRefreshLayout);
        // Stays disabled until the scroll listener sees the list idle at its top; inside
        // GiaoDienChinh that listener never enables it.
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setOnRefreshListener(mRefreshListener);

        // Must assign mAdapterDanhSachSuKien, overrides included, because the next line calls a
        // method on it.
        khoiTaoApdaterDanhSachSuKien();
        mAdapterDanhSachSuKien.setListenerXemChiTietSuKien(this);
        mRecyclerViewDanhSach.addOnScrollListener(mRecyclerViewScrollListener);
    }

    /**
     * Default adapter from an empty builder. An override must both assign the field and attach the
     * adapter to mRecyclerViewDanhSach.
     */
    protected void khoiTaoApdaterDanhSachSuKien() {

        mAdapterDanhSachSuKien = new AdapterDanhSachSuKien.Builder()
                .build();

        mRecyclerViewDanhSach.setAdapter(mAdapterDanhSachSuKien);
    }

    /**
     * Resets paging state first, then loads. With mSoTrang back to 1, the load clears the adapter
     * before fetching.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener
                                    = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {

            refreshData();

            yeuCauKetNoiLayDanhSachSuKien();
        }
    };

    protected void refreshData() {

        mSwipeRefreshLayout.setOnRefreshListener(mRefreshListener);
        // The drag listener returns false for every event, so this view accepts no drag-and-drop.
        mSwipeRefreshLayout.setOnDragListener(new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {

                String logTag = "onDrag: event: " + event.toString();
                return false;
            }
        });
        // Shows the spinner even when the refresh comes from code rather than a swipe. The result
        // and error handlers below turn it off.
        mSwipeRefreshLayout.setRefreshing(true);

        // reset
        mHetDuLieu = false;
        mHienCanhBaoHetDuLieu = false;
        // Example: after three loaded pages, mSoTrang goes from 3 back to 1, and the next load
        // clears the adapter and fetches page 1.
        mSoTrang = 1;
    }

    /**
     * Entry point used by refresh, load-more and outside callers; it loads whatever page mSoTrang
     * currently holds.
     */
    public void yeuCauKetNoiLayDanhSachSuKien() {

        prepareKetNoiServer();
    }

    protected void prepareKetNoiServer() {

        // Called for its side effect of rebuilding mDinhDanhDichVuLayDanhSachSuKien from the
        // current filters. Both the static download key and result matching then use the new
        // filters.
        sinhDinhDanhKetNoi(mSoTrang);

        if(mSoTrang == 1 && mAdapterDanhSachSuKien != null) {
            // cần xoá dữ liệu hiển thị nếu muốn refresh từ đầu
            mAdapterDanhSachSuKien.refreshData();
        }
        // trang đầu của một khu vực cụ thể: tải dữ liệu json tĩnh trước
        if(mSoTrang == 1 && mKhuVuc != null
                && mKhuVuc != Region.GAN_NHAT && mKhuVuc != Region.KHU_VUC_KHAC) {

            // Page 1 of any region other than GAN_NHAT or KHU_VUC_KHAC goes through here; mKhuVuc
            // is non-null, which ketNoiServerLayDanhSachSuKienTinh relies on.
            ketNoiServerLayDanhSachSuKienTinh();
            return;
        }

        yeuCauLayDanhSachSuKien();
    }

    /**
     * Appends the codes of kind, category and region to the fixed prefix, skipping any null
     * filter. It stores that in mDinhDanhDichVuLayDanhSachSuKien and returns it followed by the
     * current mSoTrang. Example: with only a region set and mSoTrang 2, the result is the prefix,
     * then the region code, then "2".
     */
    protected String sinhDinhDanhKetNoi(int soTrang) {

        mDinhDanhDichVuLayDanhSachSuKien = "DinhDanhDichVuLayDanhSachSuKien";

        if(mNhomKieuSuKien != null) {
            mDinhDanhDichVuLayDanhSachSuKien
                    += mNhomKieuSuKien.getMa();
        }

        if(mNhomDanhMucSuKien != null) {
            mDinhDanhDichVuLayDanhSachSuKien
                    += mNhomDanhMucSuKien.getMa();
        }

        if(mKhuVuc != null) {
            mDinhDanhDichVuLayDanhSachSuKien
                    += mKhuVuc.getMa();
        }
        String logTag = "sinhDinhDanhKetNoi():dinhDanh: " + mDinhDanhDichVuLayDanhSachSuKien;

        return (mDinhDanhDichVuLayDanhSachSuKien + mSoTrang);
    }

    /**
     * Picks the static JSON path for the selected category in mKhuVuc's region. A null category, a
     * category not listed here, or an empty path falls through to the cache-or-network load. A
     * listed category needs mKhuVuc to be non-null.
     */
    protected void ketNoiServerLayDanhSachSuKienTinh() {

        String duongDan = "";

        if(mNhomDanhMucSuKien != null) {

            if(mNhomDanhMucSuKien == EventCategory.AM_THUC) {

                // Ẩm thực
                duongDan = CauHinhDuongDanJsonTinh.nativeLayDuongDanSuKienAmThucTheoMaKhuVuc(mKhuVuc.getMa());
            }
            else if(mNhomDanhMucSuKien == EventCategory.GIAI_TRI) {

                // Vui chơi giải trí
                duongDan = CauHinhDuongDanJsonTinh.nativeLayDuongDanSuKienGiaiTriTheoMaKhuVuc(mKhuVuc.getMa());
            }
            else if(mNhomDanhMucSuKien == EventCategory.LAM_DEP) {

                // Làm đẹp
                duongDan = CauHinhDuongDanJsonTinh.nativeLayDuongDanSuKienLamDepTheoMaKhuVuc(mKhuVuc.getMa());
            }
            else if(mNhomDanhMucSuKien == EventCategory.MUA_SAM) {

                // Mua sắm
                duongDan  = CauHinhDuongDanJsonTinh.nativeLayDuongDanSuKienMuaSamTheoMaKhuVuc(mKhuVuc.getMa());
            }
            else if(mNhomDanhMucSuKien == EventCategory.QUA_TANG_KHAC) {

                // Quà tặng khác
                duongDan  = CauHinhDuongDanJsonTinh.nativeLayDuongDanSuKienQuaTangKhacTheoMaKhuVuc(mKhuVuc.getMa());
            }

            // Only a non-empty path starts the static download. It is keyed by the page-less
            // prefix, while OnNhanKetQuaTuServer stores and reads the text under prefix plus page.
            if(!duongDan.isEmpty()) {

                // tải json tĩnh, kết quả trả về qua OnNhanKetQuaTuServer
                ServerDataCache.taiDuLieuTinh(mDinhDanhDichVuLayDanhSachSuKien, duongDan, this);
                // Returning skips the network load; the static result alone fills page 1.
                return;
            }
        }

        // kết nối server lấy danh sách sự kiện
        yeuCauLayDanhSachSuKien();
    }

    /**
     * Looks in CachedResponseStore under the full key first. A non-empty hit is rewrapped as a
     * C=001 result and handed to onXuLyKetQuaGiaoDichMangKhac after an AsyncTask round trip, so it
     * follows the same path as a fresh response. A null or empty hit calls the server.
     */
    protected void yeuCauLayDanhSachSuKien() {

        // final so the AsyncTask can pass it back as the result identifier, which starts with the
        // current prefix.
        final String duongDan = sinhDinhDanhKetNoi(mSoTrang);

        // kiểm tra xem có dữ liệu trong cache không
        String noiDung = CachedResponseStore.getInstance().getCachedResponse(duongDan, new CachedResponseStore.NetworkCallback() {

            @Override
            public void onCacheMiss() {
                // khong co cache thi ket noi server
                ketNoiServerLayDanhSachSuKien();
            }
        });

        if(noiDung != null && !noiDung.isEmpty()) {

            // đã tìm thấy dữ liệu trong cache
            AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

                @Override
                protected String doInBackground(String... params) {

                    String ketQua = null;
                    // A missing input yields null, which onPostExecute treats as a failed cache
                    // read and answers by calling the server.
                    if(params != null && params.length > 0 && params[0] != null) {

                        // Example: a cached "abc" becomes "C=001::E=abc", the shape the result
                        // handler parses for C and E.
                        ketQua = "C=001::E=" + params[0];
                    }
                    return ketQua;
                }

                @Override
                protected void onPostExecute(String ketQua) {

                    // xu ly
                    if(ketQua != null) {

                        onXuLyKetQuaGiaoDichMangKhac(duongDan, ketQua);
                        return;
                    }

                    // nếu đến đây là một lỗi không mong muốn
                    ketNoiServerLayDanhSachSuKien();
                }
            };

            task.execute(noiDung);
        } else {

            // kết nối server
            ketNoiServerLayDanhSachSuKien();
        }
    }

    /**
     * Network load for the current page with all filters and the ownership state. The full key is
     * set as the request identifier so handlers can match the result by it.
     */
    protected void ketNoiServerLayDanhSachSuKien() {

        // dinh danh ket noi de truyen vao opbject
        String duongDan = sinhDinhDanhKetNoi(mSoTrang);

        RequestDanhSachSuKien giaodichMang = new RequestDanhSachSuKien(getActivity(), this);


        giaodichMang.setChuoiTimKiem(mChuoiTimKiem);
        giaodichMang.setNhomKieuSuKien(mNhomKieuSuKien);
        giaodichMang.setNhomDanhMucSuKien(mNhomDanhMucSuKien);
        giaodichMang.setSoTrang(mSoTrang);
        giaodichMang.setKhuVuc(mKhuVuc);

        // For GAN_NHAT the category and kind set above are replaced by TAT_CA and UU_DAI_MOI_NHAT,
        // whatever filters the fragment holds.
        if(mKhuVuc != null && mKhuVuc == Region.GAN_NHAT) {

            giaodichMang.setNhomDanhMucSuKien(EventCategory.TAT_CA);

            // luôn truyền kiểu sự kiện UU_DAI_MOI_NHAT
            giaodichMang.setNhomKieuSuKien(NhomKieuSuKien.UU_DAI_MOI_NHAT);
        }

        giaodichMang.setTrangThaiSoHuu(mTrangThaiSoHuu);
        giaodichMang.datHopThoaiLoading(false);

        // truyen dinh danh ket noi
        giaodichMang.setDinhDanhGiaoDichMang(duongDan);

        // kết nối
        giaodichMang.ketNoiServer();
    }

    /**
     * For this list's identifiers it only clears the load-more guard and skips the base handling;
     * other identifiers keep the base behavior.
     */
    @Override
    protected void onXuLyChungSauKhiPhanTichKetQuaGiaoDichMang(String dinhDanhGiaoDichMang, String ketQua) {

        if(dinhDanhGiaoDichMang.startsWith(mDinhDanhDichVuLayDanhSachSuKien)) {

            mLastItemVisibleRequire = false;

        } else {

            super.onXuLyChungSauKhiPhanTichKetQuaGiaoDichMang(dinhDanhGiaoDichMang, ketQua);
        }
    }

    /**
     * Handles results for this list by their C code and always ends the spinner. Identifiers that
     * don't start with the current prefix, such as results for filters changed since the request,
     * go to the base class. Results for older pages under the same filters still match.
     */
    @Override
    protected void onXuLyKetQuaGiaoDichMangKhac(String dinhDanhGiaoDichMang, String ketQua) {

        String logTag = "onXuLyKetQuaGiaoDichMangKhac():KetQua: " + ketQua;

        if(dinhDanhGiaoDichMang.startsWith(mDinhDanhDichVuLayDanhSachSuKien)) {

            // Each branch tests containment in its constant, so the first one holds whether the
            // value found is "001" or "C=001". A code matching none only stops the spinner.
            String C = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=", ketQua);
            String logTag_2 = "onXuLyKetQuaGiaoDichMangKhac():C: " + C;

            if("C=001".indexOf(C) != -1) {

                mHetDuLieu = false;

                // reset cờ hiện cảnh báo hết dữ liệu
                mHienCanhBaoHetDuLieu = false;

                // Saved so the payload is cached under the page that was requested, not whatever
                // mSoTrang holds when the result arrives.
                mDinhDanhKetQuaDangXuLy = dinhDanhGiaoDichMang;
                xuLySuKienCoDuLieuDanhSachSuKien(ketQua);
            } else if(KHONG_CO_DU_LIEU.indexOf(C) != -1) {

                mHetDuLieu = true; // true để ko loadmore

                xuLyKhongCoDuLieuDanhSachSuKien(ketQua);
            } else if(DANG_CAP_NHAT_DU_LIEU.indexOf(C) != -1) {

                // The 999 code also ends paging. Its D= text is Base64 and is shown only for page
                // 1 while an activity is attached.
                mHetDuLieu = true;

                String D = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", ketQua);
                if(D != null && D.length() > 0) {

                    try {

                        byte[] bd = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(D);
                        String thongBao = new String(bd, CongCuNgonNgu.UTF8ENCODING);

                        String logTag_3 = "onXuLyKetQuaGiaoDichMangKhac():D: " + thongBao;

                        if(mSoTrang == 1 && getActivity() != null) {
                            ((GiaoDienGoc)getActivity()).hienThiThongBaoMotNutBam(QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
                                    thongBao, GiaoDienGoc.ACTION_ID_DONG_THONG_BAO,
                                    QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.StringIds.textNutDong));
                        }

                    } catch (Exception e) {
                        // A decoding failure only skips the message; mHetDuLieu stays set.
                        e.printStackTrace();
                    }
                }
            }

            // Reached for every code, unknown ones included.
            if(mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } else {

            super.onXuLyKetQuaGiaoDichMangKhac(dinhDanhGiaoDichMang, ketQua);
        }
    }

    /**
     * After the base handling only the spinner is stopped; mSoTrang keeps the page that was
     * requested.
     */
    @Override
    protected void onXuLyGiaoDichMangLoiKetDenServer(String dinhDanhGiaoDichMang, String ketQua) {
        super.onXuLyGiaoDichMangLoiKetDenServer(dinhDanhGiaoDichMang, ketQua);

        if(mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Same as the handler above, for errors raised on the client.
     */
    @Override
    protected void onXuLyGiaoDichMangLoiPhatSinhTrenClient(String dinhDanhGiaoDichMang, String ketQua) {
        super.onXuLyGiaoDichMangLoiPhatSinhTrenClient(dinhDanhGiaoDichMang, ketQua);

        if(mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Same as the handlers above, for network connection errors.
     */
    @Override
    protected void onXuLyGiaoDichMangLoiKetNoiMang(String dinhDanhGiaoDichMang, String ketQua) {
        super.onXuLyGiaoDichMangLoiKetNoiMang(dinhDanhGiaoDichMang, ketQua);

        if(mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Caches, decodes and parses the E= payload, then appends each parsed item after the existing
     * ones. Page 1 therefore starts from the adapter that prepareKetNoiServer cleared.
     */
    protected void xuLySuKienCoDuLieuDanhSachSuKien(String ketQua) {

        // E= holds the Base64 payload. It is cached still encoded, under the requested page's key,
        // so a cache hit can be replayed as-is.
        String chuoiDaMaHoaBase64 = TienIchGiaoDichMang.timKiemKetQuaTraVe("E=", ketQua);
        if(chuoiDaMaHoaBase64 != null && chuoiDaMaHoaBase64.length() > 0) {

            // luu du lieu giao dich mang vao cache
            CachedResponseStore.getInstance().putCachedResponse(mDinhDanhKetQuaDangXuLy, chuoiDaMaHoaBase64);

            // Stays empty if Base64 decoding fails, and the empty string is still passed to the
            // parser.
            String chuoiPingJson = "";
            try {

                byte[] bd = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(chuoiDaMaHoaBase64);
                chuoiPingJson = new String(bd, CongCuNgonNgu.UTF8ENCODING);

                String logTag_4 = "xuLySuKienCoDuLieuDanhSachSuKien():E: " + chuoiPingJson;

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Parsed by a native method that also gets the app's internal storage path. A null
            // list skips both the adapter update and this method's spinner stop.
            ArrayList<ItemDanhSachUuDai> danhSachItem;

            // phân tích lấy dữ liệu
            danhSachItem = ItemDanhSachUuDai
                    .nativeItemDanhSachUuDaiPhanTichJsonChung(
                            chuoiPingJson,
                            BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage());

            if(danhSachItem != null) {

                String logTag_2 = "xuLySuKienCoDuLieuDanhSachSuKien():DanhSachItem.size: " + danhSachItem.size();

                // An empty page adds nothing and leaves mLastItemVisibleRequire as it is.
                if(danhSachItem.size() > 0 && mAdapterDanhSachSuKien != null) {

                    // cập nhật danh sach items
                    for (ItemDanhSachUuDai item : danhSachItem) {

                        mAdapterDanhSachSuKien.addItemSuKien(item);
                    }
                    mAdapterDanhSachSuKien.notifyDataSetChanged();

                    // cho phép tải trang tiếp theo
                    mLastItemVisibleRequire = false;
                }

                if(mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }
    }

    /**
     * Shows the Base64-decoded D= text in a one-button dialog, but only for page 1 while attached.
     * Running out of data during load-more only gets the toast in onLastItemVisible.
     */
    protected void xuLyKhongCoDuLieuDanhSachSuKien(String ketQua) {

        String D = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", ketQua);
        if(D != null && D.length() > 0) {

            try {

                byte[] bd = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(D);
                String thongBao = new String(bd, CongCuNgonNgu.UTF8ENCODING);

                String logTag_3 = "onXuLyKetQuaGiaoDichMangKhac():D: " + thongBao;

                // The host activity must be a GiaoDienGoc for this cast.
                if(mSoTrang == 1 && getActivity() != null) {
                    ((GiaoDienGoc)getActivity()).hienThiThongBaoMotNutBam(QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
                            thongBao, GiaoDienGoc.ACTION_ID_DONG_THONG_BAO,
                            QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.StringIds.textNutDong));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives the static JSON download. Text already stored under prefix plus page is preferred
     * over the downloaded file. Non-blank text is stored again, turned into a C=001 result and
     * passed to onXuLyKetQuaGiaoDichMangKhac, which also puts it in CachedResponseStore. A null
     * object is ignored.
     */
    @Override
    public void OnNhanKetQuaTuServer(ServerResponse doiTuong) {


        if(doiTuong != null) {

            if(doiTuong.mFileKetQua != null) {

                // lấy nội dung đã lưu, nếu không có thì đọc từ file tải về
                String noiDungLuuTimThay = ServerDataCache.layNoiDungDaLuu(sinhDinhDanhKetNoi(mSoTrang));
                // A blank stored value, whitespace included, falls back to reading the downloaded
                // file.
                if(noiDungLuuTimThay.trim().length() == 0) {

                    noiDungLuuTimThay = FileTools.readFileTextFromSDCard(doiTuong.mFileKetQua.getAbsolutePath());
                }

                if(noiDungLuuTimThay.trim().length() > 0) {

                    try {

                        // luu du lieu vao ServerDataCache
                        ServerDataCache.luuNoiDung(sinhDinhDanhKetNoi(mSoTrang), noiDungLuuTimThay);

                        // Example: stored text T becomes "C=001::E=" followed by the Base64 of T's
                        // UTF-8 bytes, the same form the cache path builds.
                        String duLieu = "C=001::E="
                                + UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeChuyenMaBase64(noiDungLuuTimThay.getBytes(CongCuNgonNgu.UTF8ENCODING));

                        if(mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                        // The identifier is built fresh, so it starts with the current prefix and
                        // is handled as this list's result.
                        onXuLyKetQuaGiaoDichMangKhac(sinhDinhDanhKetNoi(mSoTrang), duLieu);

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if(mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

            } else {

                // Without a file, only mResponseCode is examined.
                String s = "OnNhanKetQuaTuServer: doiTuong.mResponseCode = " + doiTuong.mResponseCode;

                if(mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                // A 404 shows a dialog that can't be cancelled; the host activity must be a
                // ChucNangTemplate.
                if(doiTuong.mResponseCode == 404 && getActivity() != null) {

                    ChucNangTemplate view = (ChucNangTemplate)getActivity();
                    view.hienThiThongBaoMotNutBam(QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.StringIds.titleThongBao),
                            UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.thongBaoLoi404),
                            GiaoDienGoc.ACTION_ID_DONG_THONG_BAO,
                            QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.StringIds.textNutDong))
                            .setCancelable(false);
                }
            }
        }
    }

    /**
     * When the list is exhausted, shows a toast once. Otherwise, unless a request is pending, it
     * marks one pending, advances mSoTrang and loads. Example: with page 1 shown, reaching the end
     * sets mSoTrang to 2 and the flag, and further callbacks are ignored until page 2's items
     * arrive.
     */
    @Override
    public void onLastItemVisible(RecyclerView recyclerView) {

        String logTag = "onLastItemVisible():LastItemVisibleRequire: " + mLastItemVisibleRequire;

        if(mHetDuLieu) {

            if (!mHienCanhBaoHetDuLieu) {

                // The flag is set before the toast, so a failure here is printed and not retried.
                try {

                    // đánh dấu đã hiện
                    mHienCanhBaoHetDuLieu = true;

                    Toast.makeText(getContext(), UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.thongBaoHetDuLieu), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if(!mLastItemVisibleRequire) {

            mLastItemVisibleRequire = true;

            // cập nhật sang trang mới
            mSoTrang++;

            // For a specific region, page 2 onward goes to the cache or network, since
            // prepareKetNoiServer uses static JSON only for page 1.
            yeuCauKetNoiLayDanhSachSuKien();
        }
    }

    // adapter item touch listener
    @Override
    public void onXemChiTietSuKien(ItemDanhSachUuDai item) {

    }

    @Override
    public void onXemChiTietSuKien(String urlChiTiet) {

        // can override
    }

    public void scrollToTop() {

        scrollToTop(true);
    }

    /**
     * Smooth mode scrolls only when the first fully visible position is above 0, so it does
     * nothing at the top or when no item is fully visible. Immediate mode always jumps to position
     * 0.
     */
    public void scrollToTop(boolean isSmooth) {

        if(mRecyclerViewDanhSach != null) {

            if (isSmooth) {

                // smooth scroll
                int pos = ((LinearLayoutManager) mRecyclerViewDanhSach.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if (pos > 0) {
                    mRecyclerViewDanhSach.smoothScrollToPosition(0);
                }
            } else {

                // immediately scroll to top
                mRecyclerViewDanhSach.scrollToPosition(0);
            }
        }
    }
}
