/*
 * Loads the new-item list page by page. The ids to fetch come from QuaTangGalaxy.badgeHelper as a
 * "::"-joined string, are kept split in mDanhSachIdGuiDi and are sent with
 * KetNoiLayDanhSachTinMoi. The reply reaches onXuLyKetQuaGiaoDichMangKhac, which branches on its
 * C= status code. A data reply is decoded from base64 and parsed into items that fill the adapter,
 * and an empty reply marks the end of data. A message reply is shown in a dialog on page one, and
 * any other code drops the sent ids from the badge helper. Tapping an item hands its id to the
 * host activity.
 */
package com.lanlatix.quatanggalaxylib.chucnang.danhsachthongtinmoi;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemDanhSachUuDai;
import com.daldano.android.congcu.bonho.BoNhoVatLy;
import com.daldano.android.congcu.mang.giaodichmang.TienIchGiaoDichMang;
import com.daldano.android.congcu.ngonngu.CongCuNgonNgu;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.giaodien.GiaoDienGoc;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.QuaTangGalaxy;
import com.lanlatix.quatanggalaxylib.adapters.AdapterDanhSachSuKien;
import com.lanlatix.quatanggalaxylib.fragments.FragmentDanhSachSuKienBase;

import java.util.ArrayList;

import unnamed.KetNoiLayDanhSachTinMoi;

public class FragmentDanhSachThongTinMoi extends FragmentDanhSachSuKienBase {
    protected static final String TAG = "FragmentDanhSachThongTinMoi";

    /**
     * Ids sent in the last request, split on "::"; used to prune the badge helper once the reply
     * arrives.
     */
    private String[] mDanhSachIdGuiDi;

    protected void khoiTaoApdaterDanhSachSuKien() {
        // Built with default builder options, then attached to the list.
        mAdapterDanhSachSuKien = new AdapterDanhSachSuKien.Builder().build();
        mRecyclerViewDanhSach.setAdapter(mAdapterDanhSachSuKien);
    }

    @Override
    protected void prepareKetNoiServer(){
        // Called for its side effect of setting mDinhDanhDichVuLayDanhSachSuKien; the returned
        // string is not used here.
        sinhDinhDanhKetNoi(mSoTrang);
        // On the first page the adapter's existing rows are refreshed before new ones arrive.
        if(mSoTrang == 1) {
            if (mAdapterDanhSachSuKien != null) {
                mAdapterDanhSachSuKien.refreshData();
            }
        }
        yeuCauLayDanhSachSuKien();
    }

    @Override
    protected String sinhDinhDanhKetNoi(int soTrang) {
        mDinhDanhDichVuLayDanhSachSuKien = KetNoiLayDanhSachTinMoi.DINH_DANH;
        // The page number is appended, so page 2 gives DINH_DANH followed by "2". Replies are
        // matched with startsWith, so a reply for any page routes to this fragment.
        return mDinhDanhDichVuLayDanhSachSuKien + soTrang;
    }

    @Override
    protected void yeuCauLayDanhSachSuKien() {
        String danhSachIdTinMoi = QuaTangGalaxy.badgeHelper.layChuoiIdTinMoi(mSoTrang);
        String logDanhSachTinMoi = "ketNoiServerLayDanhSachSuKien():DanhSachTinMoi: " + danhSachIdTinMoi;
        // With no pending ids no request is made: the list is flagged as out of data and the
        // refresh spinner is stopped.
        if (danhSachIdTinMoi != null && danhSachIdTinMoi.length() > 0) {
            // For example "a::b::c" becomes [a, b, c]; the untrimmed original string is still what
            // is sent to the server.
            mDanhSachIdGuiDi = danhSachIdTinMoi.trim().split("::");
            KetNoiLayDanhSachTinMoi ketNoiLayDanhSach = new KetNoiLayDanhSachTinMoi(getActivity(), this);
            ketNoiLayDanhSach.datDanhSachId(danhSachIdTinMoi);
            ketNoiLayDanhSach.ketNoiServer();
        }
        else{
            mHetDuLieu = true;
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onXuLyKetQuaGiaoDichMangKhac(String idDinhDanh, String ketQua) {
        String logKetQua = "onXuLyKetQuaGiaoDichMangKhac():KetQua: " + ketQua;
        // Replies whose id does not start with this fragment's prefix go to the base class.
        if (idDinhDanh.startsWith(mDinhDanhDichVuLayDanhSachSuKien)) {
            String ma = TienIchGiaoDichMang.timKiemKetQuaTraVe("C=",ketQua);
            String logC = "onXuLyKetQuaGiaoDichMangKhac():C: " + ma;

            // indexOf tests whether the extracted code occurs inside the literal; it is not a
            // strict equality check.
            if ("C=001".indexOf(ma) != -1) {
                mHetDuLieu = false;
                mHienCanhBaoHetDuLieu = false;
                xuLySuKienCoDuLieuDanhSachSuKien(ketQua);
            }
            else if("C=013".indexOf(ma) != -1) {
                mHetDuLieu = true;
                xuLyKhongCoDuLieuDanhSachSuKien(ketQua);
            }
            else if("C=999".indexOf(ma) != -1) {
                // D= carries a base64 message, which is decoded natively and read as UTF-8.
                String maHoaD = TienIchGiaoDichMang.timKiemKetQuaTraVe("D=", ketQua);
                if (maHoaD != null && maHoaD.length() > 0) {
                    try {
                        // Giai ma base64 chuoi maHoaD bang native
                        byte[] chuoiBase64GiaiMa = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(maHoaD);
                        // Tao String tu chuoiBase64GiaiMa
                        // Voi format CongCuNgonNgu.UTF8ENCODING
                        String thongBao = new String(chuoiBase64GiaiMa, CongCuNgonNgu.UTF8ENCODING);
                        String logD = "onXuLyKetQuaGiaoDichMangKhac():D: " + thongBao;
                        // The dialog is shown only for the first page and only while the fragment
                        // is still attached.
                        if (mSoTrang == 1 && getActivity() != null) {
                            ((GiaoDienGoc) getActivity()).hienThiThongBaoMotNutBam(
                                    QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.string.titleThongBao),
                                    thongBao,
                                    GiaoDienGoc.ACTION_ID_DONG_THONG_BAO,
                                    QuaTangGalaxy.mUngDungDALDANO.getString(AppResources.string.textNutDong)
                            );
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            //Cập nhật badgeManager
            else{
                // Any unrecognised code removes every id from the last request from the badge
                // helper.
                if(mDanhSachIdGuiDi != null){
                    for(String id : mDanhSachIdGuiDi){
                        QuaTangGalaxy.badgeHelper.xoaIdTinMoi(id);
                    }
                }
            }
        } else {
            super.onXuLyKetQuaGiaoDichMangKhac(idDinhDanh, ketQua);
        }
    }

    protected void xuLySuKienCoDuLieuDanhSachSuKien(String ketQua) {
        // E= carries the base64 JSON list. If decoding throws, the JSON string keeps its initial
        // value and is still passed to the parser.
        String maHoaE = TienIchGiaoDichMang.timKiemKetQuaTraVe("E=", ketQua);
        if (maHoaE != null && maHoaE.length() > 0) {
            String daiDienDuLieuJson = "";
            try {
                // Giai ma base64 chuoi maHoaE bang native
                byte[] chuoiBase64GiaiMa = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeGiaiMaBase64(maHoaE);
                // Tao String tu chuoiBase64GiaiMa
                // Voi format CongCuNgonNgu.UTF8ENCODING
                daiDienDuLieuJson = new String(chuoiBase64GiaiMa, CongCuNgonNgu.UTF8ENCODING);
                String logE = "onXuLyKetQuaGiaoDichMangKhac():E: " + daiDienDuLieuJson;
            } catch (Exception e) {
                e.printStackTrace();
            }

            //Gui StringData (format json) ve native phan tich tra ve kieu ket qua tuy chon cau truc
            //Ket qua tra ve danh sach cac object (cac phan tu) tuy chon cau truc
            final String duongDanBoNho = BoNhoVatLy.layDuongDanBoNhoTrongTheoPackage();
            // Parsed natively, with the package's internal storage path passed alongside the JSON.
            final ArrayList<ItemDanhSachUuDai> danhSachItem = ItemDanhSachUuDai.nativeItemDanhSachUuDaiPhanTichJsonChung(daiDienDuLieuJson, duongDanBoNho);

            if(danhSachItem != null) {
                String logDanhSachItem = "onXuLyKetQuaGiaoDichMangKhac():DanhSachItem.size: " + danhSachItem.size();
                if (danhSachItem.size() > 0) {
                    // Ids that were sent but have no matching item, compared ignoring case, are
                    // removed from the badge helper. For example, sending a, b and c and receiving
                    // a and c removes only b.
                    if(mDanhSachIdGuiDi != null && mDanhSachIdGuiDi.length > 0) {
                        for(int i = 0; i < mDanhSachIdGuiDi.length; i++){
                            boolean isMatch = false;
                            for (ItemDanhSachUuDai tempItem : danhSachItem) {
                                if (tempItem.mSuKienID.equalsIgnoreCase(mDanhSachIdGuiDi[i])) {
                                    isMatch = true;
                                    break;
                                }
                            }
                            if(!isMatch) {
                                QuaTangGalaxy.badgeHelper.xoaIdTinMoi(mDanhSachIdGuiDi[i]);
                            }
                        }
                    }
                    // Items are appended in reply order, then the whole list is redrawn once.
                    if(mAdapterDanhSachSuKien != null) {
                        for (ItemDanhSachUuDai tempItem : danhSachItem) {
                            mAdapterDanhSachSuKien.addItemSuKien(tempItem);
                        }
                        mAdapterDanhSachSuKien.notifyDataSetChanged();
                        mLastItemVisibleRequire = false;
                    }
                }

                // The spinner stops only when parsing returned a list, even an empty one.
                if (mSwipeRefreshLayout != null)
                    mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onXemChiTietSuKien(ItemDanhSachUuDai item) {
        // Ignored when the item is null or the fragment is detached; the cast requires
        // ChucNangDanhSachThongTinMoi as the host.
        if(item != null && getActivity() != null) {
            ((ChucNangDanhSachThongTinMoi) getActivity()).chonXemChiTietSuKien(item.mSuKienID);
        }
    }
}
