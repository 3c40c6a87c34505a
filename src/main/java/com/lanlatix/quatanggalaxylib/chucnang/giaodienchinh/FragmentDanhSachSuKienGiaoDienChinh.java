/*
 * Shows the main screen's event list on top of FragmentDanhSachSuKienBase, using an adapter with a
 * header row and a recommend row that appears only when the native login check returns 1. A scroll
 * listener reads the list's vertical offset and passes it on. It also derives a state from 0 to 3
 * that tells how far the recommend and event-list titles have scrolled out. onResume and onStop
 * start and stop the banner and recommend sliders, which they find through the first child or the
 * adapter's row positions. setFilterLayDuLieu fills in default filters, saves them through
 * GiaoDienChinhHelper, reloads the list and scrolls back to the top.
 */
package com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemDanhSachUuDai;
import com.daimajia.slider.library.SliderLayout;
import com.daldano.android.khung.UngDungDALDANO;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.adapters.AdapterDanhSachSuKien;
import com.lanlatix.quatanggalaxylib.chucnang.ui.ViewHotBanner;
import com.lanlatix.quatanggalaxylib.chucnang.ui.recommend.ViewHolderRecommendView;
import com.lanlatix.quatanggalaxylib.fragments.FragmentDanhSachSuKienBase;
import com.lanlatix.quatanggalaxylib.taikhoan.TienIchThongTinTaiKhoan;

import unnamed.EventCategory;
import unnamed.NhomKieuSuKien;
import unnamed.Region;

public class FragmentDanhSachSuKienGiaoDienChinh extends FragmentDanhSachSuKienBase {

    protected static final String TAG = "FragmentDanhSachSuKienGiaoDienChinh";
    /**
     * Set from the login check each time the adapter is rebuilt. onResume toggles the recommend
     * row on the adapter without updating this flag.
     */
    protected boolean mHienThiRecommend;

    public interface VisibleChangedListener{
        void onVisibleChanged(int aNewState);
    }


    /**
     * Both listeners are optional; while null, the scroll listener skips that callback.
     */
    private AppBarLayout.OnOffsetChangedListener mListenerOnOffsetChanged = null;
    private VisibleChangedListener mListenerOnVisibleChanged = null;
    private float mVerticalOffset = 0f;
    /**
     * Last state sent to mListenerOnVisibleChanged. A scroll can leave it unchanged when a title
     * is only partly off screen.
     */
    private int mKieuThayDoiKhiScroll = 0;


    /**
     * Rebuilds the adapter first, so the recommend row matches the current login state, then
     * clears and requests the data again.
     */
    public void capNhatDanhSachSuKien(){
        khoiTaoApdaterDanhSachSuKien();

        refreshData();
        yeuCauKetNoiLayDanhSachSuKien();
    }




    /**
     * Creates a new adapter on every call and sets it on the list, so the rows of the previous
     * adapter are dropped.
     */
    @Override
    protected void khoiTaoApdaterDanhSachSuKien() {
        if(UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeKiemTraTrangThaiDangNhap() == 1){
            mHienThiRecommend = true;
        }else {
            mHienThiRecommend = false;
        }

        mAdapterDanhSachSuKien = new AdapterDanhSachSuKien.Builder()
                .withHeaderView(true)
                .withRecommendView(mHienThiRecommend)
                .build();

        mRecyclerViewDanhSach.setAdapter(mAdapterDanhSachSuKien);
    }

    @Override
    protected void khoiTaoGiaoDien(View aView) {
        super.khoiTaoGiaoDien(aView);
        // a new list shows no category until its first load
        GiaoDienChinhHelper.luuNhomDanhMucSuKien(null);

        if(mRecyclerViewDanhSach != null){


            mRecyclerViewDanhSach.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    mVerticalOffset = recyclerView.computeVerticalScrollOffset();

                    // state passed to the listener: 0, 1, 2 or 3 depending on which titles are scrolled out
                    try{
                        // With no children, aFirstView is null and the lookup throws. The catch
                        // then skips the state report, but the offset is still forwarded below.
                        View aFirstView = mRecyclerViewDanhSach.getChildAt(0);
                        View aViewRecommendTitle = aFirstView.findViewById(R.id.title_recommend);

                        if(aViewRecommendTitle != null){
                            // Example: title top 300 and offset 100 give 200, which is ≥ 0, so
                            // state 0. Bottom 340 with offset 400 gives -60, so state 1. Between
                            // those, the old state is kept.
                            float aRecommendViewTopPosition = aViewRecommendTitle.getTop() - mVerticalOffset;
                            float aRecommendViewBottomPosition = aViewRecommendTitle.getBottom() - mVerticalOffset;
                            if(aRecommendViewTopPosition >= 0) mKieuThayDoiKhiScroll = 0;
                            if(aRecommendViewBottomPosition < 0) mKieuThayDoiKhiScroll = 1;

                        } else {
                            mKieuThayDoiKhiScroll = 1;
                        }

                        // Example with offset 400: an event-list title with top 800 turns state 1
                        // into 2. One with bottom 380 gives -20, so state 3. A missing title also
                        // gives 3.
                        View aViewEventListTitle = aFirstView.findViewById(R.id.title_danh_sach_su_kien);
                        if(aViewEventListTitle != null){
                            float aEventListViewTopPosition = aViewEventListTitle.getTop() - mVerticalOffset;
                            float aEventListViewBottomPosition = aViewEventListTitle.getBottom() - mVerticalOffset;
                            if(aEventListViewTopPosition >= 0) {
                                if(mKieuThayDoiKhiScroll == 1) mKieuThayDoiKhiScroll = 2;
                            }
                            if(aEventListViewBottomPosition < 0) {
                                mKieuThayDoiKhiScroll = 3;
                            }
                        } else {
                            mKieuThayDoiKhiScroll = 3;
                        }


                        if(mListenerOnVisibleChanged != null) mListenerOnVisibleChanged.onVisibleChanged(mKieuThayDoiKhiScroll);
                    } catch (Exception e){
                        e.printStackTrace();
                    }


                    // Sends the offset negated and passes null as the layout, so the listener can
                    // go only by the offset argument.
                    if(mListenerOnOffsetChanged != null) mListenerOnOffsetChanged.onOffsetChanged(null, -(int)mVerticalOffset);
                }
            });
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Restarts what onStop halted. The banner is found only while the first child holds it.
        ViewHotBanner aHotBanner = findViewHotBanner();
        if(aHotBanner != null){
            aHotBanner.startSlider();
        }

        // cap nhat lai trang thai chuc nang khi back lại
        capNhatHeaderView();



        SliderLayout aSliderLayout = findSliderLayoutRecommend();
        if( aSliderLayout != null && aSliderLayout.getVisibility() == View.VISIBLE){
            aSliderLayout.startAutoCycle();
        }

        // Login is checked again on every resume, so the recommend row follows a login or logout
        // made on another screen.
        int aTrangThaiDangNhap = UngDungDALDANO.mUngDungDALDANO.mThuVienNenHeThong.daldanoNativeKiemTraTrangThaiDangNhap();


        String aLog = "onResume():TrangThaiDangNhap: " + aTrangThaiDangNhap;

        if(aTrangThaiDangNhap == 1){
            if(mAdapterDanhSachSuKien != null){
               mAdapterDanhSachSuKien.enableRecommendView(true, true);
            }

        } else {
            if(mAdapterDanhSachSuKien != null){
                mAdapterDanhSachSuKien.enableRecommendView(false, true);
            }
        }


        // fill vào header view
        TextView aTextViewTenTaiKhoanTrongViewHeader = findTextViewTenTaiKhoan();
        // The text view is null when the first child is not the header.
        TienIchThongTinTaiKhoan.hienThiTenTaiKhoan(aTextViewTenTaiKhoanTrongViewHeader);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Halts the banner and recommend cycling started in onResume while the fragment is not
        // visible.
        ViewHotBanner aHotBanner = findViewHotBanner();
        if(aHotBanner != null){
            aHotBanner.stopSlider();
        }

        SliderLayout aSliderLayout = findSliderLayoutRecommend();
        if( aSliderLayout != null && aSliderLayout.getVisibility() == View.VISIBLE){
            aSliderLayout.stopAutoCycle();
        }

    }


    /**
     * A position of -1 means the adapter has no header. findViewHolderForAdapterPosition gives
     * null when that row is not laid out, and then nothing is updated.
     */
    private void capNhatHeaderView() {
        int aPositionHeaderView = -1;
        if(mAdapterDanhSachSuKien != null ) aPositionHeaderView = mAdapterDanhSachSuKien.getPositionOfHeaderView();
        HeaderGiaoDienChinhViewHolder aViewHeader = null;

        if(aPositionHeaderView != -1){
            aViewHeader = (HeaderGiaoDienChinhViewHolder) mRecyclerViewDanhSach.findViewHolderForAdapterPosition(aPositionHeaderView);
        }
        if(aViewHeader != null) aViewHeader.capNhatTrangThaiChucNang();
    }


    /**
     * Searches only the first visible child. Once the header row scrolls away this returns null,
     * and the slider is not started or stopped.
     */
    private ViewHotBanner findViewHotBanner(){
        if (mRecyclerViewDanhSach != null) {
            View aFirstItem = mRecyclerViewDanhSach.getChildAt(0);
            if(aFirstItem != null){
                View aView = aFirstItem.findViewById(R.id.view_hot_banner);
                if(aView instanceof ViewHotBanner){
                    return (ViewHotBanner) aView;
                }
            }
        }
        return null;
    }



    private TextView findTextViewTenTaiKhoan(){
        if(mRecyclerViewDanhSach != null){
            View aFirstIntem = mRecyclerViewDanhSach.getChildAt(0);
            if(aFirstIntem != null){
                View aViewTenTaiKhoan = aFirstIntem.findViewById(R.id.text_ten_tai_khoan);
                if(aViewTenTaiKhoan != null && aViewTenTaiKhoan instanceof TextView){
                    return (TextView) aViewTenTaiKhoan;
                }
            }
        }
        return null;

    }

    /**
     * The holder is found by adapter position, so this returns null when the recommend row is
     * absent or not laid out.
     */
    private SliderLayout findSliderLayoutRecommend() {
        if(mRecyclerViewDanhSach!= null && mAdapterDanhSachSuKien != null){
            int aPositionRecommend = mAdapterDanhSachSuKien.getPositionOfRecommendView();
            ViewHolderRecommendView aHolderRecommend = null;
            if(aPositionRecommend != -1){
                aHolderRecommend = (ViewHolderRecommendView) mRecyclerViewDanhSach.findViewHolderForAdapterPosition(aPositionRecommend);
            }

            if(aHolderRecommend != null){
                return aHolderRecommend.mSliderLayoutDanhSachRecommend;
            }
        }
        return null;
    }



    @Override
    public void onXemChiTietSuKien(ItemDanhSachUuDai aItem) {
        // Requires the host activity to be a GiaoDienChinh; any other host makes the cast throw.
        if(aItem != null && getActivity() != null){
            ((GiaoDienChinh)getActivity()).chonXemChiTietSuKien(aItem.mSuKienID);
        }
    }


    /**
     * Null arguments keep the current values, and any field still null gets a default. Example: a
     * first call with three nulls gives AM_THUC, UU_DAI_MOI_NHAT and TOAN_QUOC.
     */
    public void setFilterLayDuLieu(EventCategory aNhomDanhMuc, NhomKieuSuKien aNhomKieuSuKien, Region aKhuVuc){
        if(aNhomDanhMuc != null) mNhomDanhMucSuKien = aNhomDanhMuc;
        if(aNhomKieuSuKien != null) mNhomKieuSuKien = aNhomKieuSuKien;
        if(aKhuVuc != null) mKhuVuc = aKhuVuc;

        if(mNhomDanhMucSuKien == null) mNhomDanhMucSuKien = EventCategory.AM_THUC;
        if(mNhomKieuSuKien == null) mNhomKieuSuKien = NhomKieuSuKien.UU_DAI_MOI_NHAT;
        if(mKhuVuc == null) mKhuVuc = Region.TOAN_QUOC;

        // Saves the resolved category and region, which khoiTaoGiaoDien reset to no category.
        GiaoDienChinhHelper.luuNhomDanhMucSuKien(mNhomDanhMucSuKien);
        GiaoDienChinhHelper.luuKhuVuc(mKhuVuc);


        refreshData();
        // Requires mRecyclerViewDanhSach to be non-null with a LinearLayoutManager, or this line
        // throws before the request is made.
        String aLog = "setFilterLayDuLieu: firstItemPosition = " + ((LinearLayoutManager) mRecyclerViewDanhSach.getLayoutManager()).findFirstCompletelyVisibleItemPosition();

        yeuCauKetNoiLayDanhSachSuKien();

        scrollToTop();
    }

    public void setOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener aListener){
        mListenerOnOffsetChanged = aListener;
    }

    public void setOnVisibleChangedListener(VisibleChangedListener aListener){
        mListenerOnVisibleChanged = aListener;
    }

    /**
     * Does nothing until the base class has set mSwipeRefreshLayout.
     */
    public void setRefreshable(boolean aRefreshable) {
        if(mSwipeRefreshLayout != null){
            mSwipeRefreshLayout.setEnabled(aRefreshable);
        }
    }
}
