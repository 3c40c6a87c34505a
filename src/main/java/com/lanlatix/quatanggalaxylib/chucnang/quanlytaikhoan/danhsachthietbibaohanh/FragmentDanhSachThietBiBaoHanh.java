/*
 * Shows the warranty device list in a RecyclerView fed by AdapterThietBiBaoHanh. onCreateView
 * builds the views first and then requests the list, because a cached response is handled at once
 * and needs the adapter to exist. The request goes through CachedResponseStore. When the store
 * returns data, the data is wrapped as a success result and handled like a server reply; on a
 * cache miss a ServerRequest2 is started with this fragment. onXuLyKetQuaGiaoDichMangKhac decodes
 * the Base64 payload, parses it natively into items and replaces the adapter contents.
 */
package com.lanlatix.quatanggalaxylib.chucnang.quanlytaikhoan.danhsachthietbibaohanh;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemThietBiBaoHanh;
import com.daldano.android.congcu.bonho.BoNhoVatLy;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.giaodien.ViewTemplate;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.utils.FormatHelper;

import java.util.ArrayList;

import unnamed.CachedResponseStore;
import unnamed.ServerRequest2;

/**
 * Fragment hiển thị thông tin danh sách các thiết bị bảo hành
 */
public class FragmentDanhSachThietBiBaoHanh extends ViewTemplate implements FormatHelper.OnLastItemVisibleListener {
    protected static final String TAG = "FragmentDanhSachThietBiBaoHanh";
    protected RecyclerView mRecyclerViewDanhSach;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected AdapterThietBiBaoHanh mAdapterThietBiBaoHanh;

    /**
     * The activity, captured in onCreateView; it is used for the layout manager and the server
     * request, so it is null before the view is created.
     */
    private Context mContext = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();

        View view =
                inflater.inflate(AppResources.LayoutIds.FRAGMENT_DANH_SACH_THIET_BI_BAO_HANH, container, false);
        khoiTaoGiaoDien(view);
        // Must follow khoiTaoGiaoDien, because a cached result is handled during this call and
        // writes into mAdapterThietBiBaoHanh and mSwipeRefreshLayout.
        ketNoiServerLayDanhSachThietBiBaoHanh();
        return view;
    }

    /**
     * khởi tạo các view sử dụng
     * @param view
     */
    private void khoiTaoGiaoDien(View view) {
        mRecyclerViewDanhSach = (RecyclerView) view.findViewById(AppResources.ViewIds.RECYCLER_DANH_SACH);
        mRecyclerViewDanhSach.setLayoutManager(new LinearLayoutManager(mContext));
        // Fixed size lets RecyclerView skip re-measuring itself when the adapter contents change.
        mRecyclerViewDanhSach.setHasFixedSize(true);
        FormatHelper.setOnLastItemVisibleListener(mRecyclerViewDanhSach, this);

        mSwipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(AppResources.ViewIds.SWIPE_REFRESH);
        // Pull-to-refresh starts disabled, so the listener below runs only after the layout is
        // enabled.
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // Shows the spinner, then fetches again; the spinner is turned off only when a
                // response parses to a non-null list.
                refreshData();
                ketNoiServerLayDanhSachThietBiBaoHanh();
            }
        });

        mAdapterThietBiBaoHanh = new AdapterThietBiBaoHanh();
        mRecyclerViewDanhSach.setAdapter(mAdapterThietBiBaoHanh);

    }

    protected void refreshData() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    /**
     * kết nối server để lấy dữ liệu
     */
    private void ketNoiServerLayDanhSachThietBiBaoHanh() {
        // The same string key names this request in the cache and in the result handler, which
        // matches it ignoring case.
        String data = CachedResponseStore.getInstance().getCachedResponse(
                "dinhDanhGiaoDichMangLayDanhSachThietBiBaoHanh",
                new CachedResponseStore.NetworkCallback() {

                    @Override
                    public void onCacheMiss() {
                        new ServerRequest2(mContext, FragmentDanhSachThietBiBaoHanh.this).ketNoiServer();
                    }
                });
        // Check data co update ko' . If yes, show data.
        if (data != null) {
            // A cached payload is wrapped as "C=001::E=" + data so it passes the same success-code
            // check and E= extraction as a live reply.
            onXuLyKetQuaGiaoDichMangKhac("dinhDanhGiaoDichMangLayDanhSachThietBiBaoHanh",
                    "C=001::E=" + data);
        }
    }

    /**
     * xử lý kết quả sau khi kết nối server
     * @param dinhDanhKetQua
     * @param ketQua
     */
    @Override
    protected void onXuLyKetQuaGiaoDichMangKhac(String dinhDanhKetQua,
                                                String ketQua) {
        // Kiem tra ket qua ket noi server
        if (dinhDanhKetQua.equalsIgnoreCase("dinhDanhGiaoDichMangLayDanhSachThietBiBaoHanh")) {
            // Continues only when the code after C= is found inside the string C=001, for example
            // 001; any other code is ignored, and the spinner is left as it is.
            if ("C=001".indexOf(TienIchGiaoDichMang
                    .timKiemKetQuaTraVe("C=", ketQua)) != -1) {
                // Co du lieu moi
                String dataResponse = TienIchGiaoDichMang.timKiemKetQuaTraVe("E=", ketQua);
                if (dataResponse != null && dataResponse.length() > 0) {
                    try {
                        UngDungDALDANO ungDungDALDANO = UngDungDALDANO.mUngDungDALDANO;
                        // The E= payload is Base64-decoded by the native library and read as UTF-8
                        // before parsing.
                        String ketQuaChuoi = new String(ungDungDALDANO.mThuVienNenHeThong
                                .daldanoNativeGiaiMaBase64(dataResponse), CongCuNgonNgu.UTF8ENCODING);
                        String thongBao = "onXuLyKetQuaGiaoDichMangKhac():E: " + ketQuaChuoi;
                        String duongDanBoOCh = BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage();
                        // The native JSON parser also receives the app's internal storage path.
                        ArrayList<ItemThietBiBaoHanh> danhsachItemCuaHang = ItemThietBiBaoHanh.nativePhanTichJsonDanhSachThietBiBaoHanh(ketQuaChuoi, duongDanBoOCh);
                        if (danhsachItemCuaHang != null) {
                            thongBao = "onXuLyKetQuaGiaoDichMangKhac():DanhSachItem.size: " + danhsachItemCuaHang.size();
                            // An empty list keeps the rows already shown; a non-empty one replaces
                            // them, with duplicates dropped by addItemSuKien and one
                            // notifyDataSetChanged after all the adds.
                            if (danhsachItemCuaHang.size() > 0) {
                                if (mAdapterThietBiBaoHanh != null) {
                                    mAdapterThietBiBaoHanh.refreshData();
                                    for (ItemThietBiBaoHanh itemCuaHang : danhsachItemCuaHang) {
                                        mAdapterThietBiBaoHanh.addItemSuKien(itemCuaHang);
                                    }
                                    mAdapterThietBiBaoHanh.notifyDataSetChanged();
                                }
                            }
                            // Reached for any non-null list; when parsing returns null or throws,
                            // the spinner keeps running.
                            if (mSwipeRefreshLayout != null) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Xu ly ket qua mac dinh
            super.onXuLyKetQuaGiaoDichMangKhac(dinhDanhKetQua, ketQua);
        }
    }

    /**
     * Called when the last row becomes visible; the whole list comes in one response, so nothing
     * more is requested here.
     */
    @Override
    public void onLastItemVisible(RecyclerView recyclerView) {

    }
}
