package com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.daldano.android.congcu.giaodien.hopthoai.MauHopThoaiThongBao;
import com.daldano.android.congcu.phienban.PhienBanPhanMem;
import com.daldano.android.khung.UngDungDALDANO;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.daldano.android.khung.giaodien.DanhSachGiaoDien;
import com.daldano.android.khung.giaodien.trogiup.ChucNangXemTroGiup;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.chucnang.ChucNangTemplate;
import com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.cauhinhphanmem.PhoneNumberFormatter;
import com.lanlatix.quatanggalaxylib.chucnang.gioithieuphanmem.cochesudungdiem.ChucNangCoCheSuDungDiem;
import com.lanlatix.quatanggalaxylib.chucnang.ui.actionbar.PLayoutActionBar;
import com.lanlatix.quatanggalaxylib.chucnang.ui.fragmentactionbar.FragmentActionbarTemplate;
import com.lanlatix.quatanggalaxylib.chucnang.ui.listener.RecyclerItemClickListener;
import com.lanlatix.quatanggalaxylib.chucnang.youtube.ChucNangPlayYoutube;

import java.util.ArrayList;

/**
 * <b>FragmentNavigationDrawerMain</b> Chứa thanh điều hướng chính của chương trình.
 */
public class FragmentNavigationDrawerMain extends FragmentActionbarTemplate {
    // *************************************************************************************************
    // Khai báo các hằng số
    // *************************************************************************************************
    private static final String TAG = "FragmentNavigationDrawerMain";


    // *************************************************************************************************
    // Khai báo các biến
    // *************************************************************************************************
    /**
     * Thanh điều hướng chính.
     */
    private DrawerLayout mDrawerLayout;
    /**
     * RecyclerView Drawer.
     */
    private RecyclerView mRecyclerViewDrawer;
    /**
     * Adapter DrawerLayout.
     */
    private AdapterDrawerDanhSachChucNang mAdapterDrawerDanhSachChucNang;
    /**
     * Khởi tạo dữ liệu.
     */
    private boolean mKhoiTaoDuLieu = false;
    /**
     * Danh sách item.
     */
    private ArrayList<DrawerItem> mDanhSachItem;
    /**
     * Vị trí chờ thực thi chức năng.
     */
    private int mViTriChoThucThiChucNang = -1;
    /**
     * Font chữ sử dụng.
     */
    private Typeface mFont = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutIds.fragmentNavigationDrawerMain, container, false);
        // A new view starts uninitialised, so the next khoiTaoNavigationDrawer() call fills the
        // recycler view again.
        mKhoiTaoDuLieu = false;
        khoiTaoGiaoDien(view);
        return view;
    }

    /**
     * Khởi tạo navigation drawer.
     */
    public void khoiTaoNavigationDrawer() {
        // The guard makes repeated calls cheap: data is built and bound only once per created
        // view.
        if (!mKhoiTaoDuLieu) {
            khoiTaoDuLieu();
            mKhoiTaoDuLieu = true;
        }
    }

    /**
     * Khởi tạo giao diện.
     *
     * @param pView Đối tượng View.
     */
    private void khoiTaoGiaoDien(View pView) {
        // The font is read before the dialog exists and is applied to its text views when the
        // support dialog is shown.
        mFont = CauHinhPhanMem.layFont();
        khoiTaoRecyclerView(pView);
        initActionBar(pView);
    }

    /**
     * Khởi tạo action bar.
     *
     * @param pView Đối tượng View.
     */
    private void initActionBar(View pView) {
        khoiTaoActionBar(pView, AppResources.ViewIds.toolbarId);
    }

    /**
     * Khởi tạo dữ liệu.
     */
    private void khoiTaoDuLieu() {
        // Khởi tạo adapter
        if (mAdapterDrawerDanhSachChucNang == null) {
            // The adapter is created once and reused when the data is built again.
            mAdapterDrawerDanhSachChucNang = new AdapterDrawerDanhSachChucNang(getActivity());
        }
        // The list must be filled before it is handed to the adapter and before the adapter is
        // attached.
        khoiTaoDanhSachItem();

        String viewLog = "khoiTaoDuLieu: mDanhSachItem.size() = " + mDanhSachItem.size();

        mAdapterDrawerDanhSachChucNang.khoiTaoDanhSachItem(mDanhSachItem);
        mRecyclerViewDrawer.setAdapter(mAdapterDrawerDanhSachChucNang);
        mAdapterDrawerDanhSachChucNang.notifyDataSetChanged();
    }

    /**
     * Khởi tạo danh sách item.
     */
    private void khoiTaoDanhSachItem() {
        // Lấy đối tượng danh sách
        if (mDanhSachItem == null) {
            mDanhSachItem = new ArrayList<>();
        }
        mDanhSachItem.clear();
        // Thêm item home
        DrawerItem tempItemHome = new DrawerItem();
        // Type codes are the keys used by xuLySuKienClickItem(). A new item needs a matching case
        // there.
        tempItemHome.type = 0x01;
        // Icon hiển thị home
        tempItemHome.icon = AppResources.DrawableResources.iconHome;
        // Chuỗi hiển thị home
        tempItemHome.title = UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.stringHome);
        mDanhSachItem.add(tempItemHome);
        // Thêm item guide
        DrawerItem tempItemGuide = new DrawerItem();
        tempItemGuide.type = 0x02;
        // Icon hiển thị guide
        tempItemGuide.icon = AppResources.DrawableResources.iconGuide;
        // Chuỗi hiển thị guide
        tempItemGuide.title = UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.stringGuide);
        mDanhSachItem.add(tempItemGuide);
        // Thêm item video
        DrawerItem tempItemVideo = new DrawerItem();
        tempItemVideo.type = 0x03;
        // Icon hiển thị
        tempItemVideo.icon = AppResources.DrawableResources.iconVideo;
        // Tiêu đề hiển thị
        tempItemVideo.title = UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.stringVideo);
        mDanhSachItem.add(tempItemVideo);
        // Thêm item hỗ trợ
        DrawerItem tempItemSupport = new DrawerItem();
        tempItemSupport.type = 0x04;
        // Icon hiển thị hỗ trợ
        tempItemSupport.icon = AppResources.DrawableResources.iconSupport;
        // Chuỗi hiển thị hỗ trợ
        tempItemSupport.title = UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.stringSupport);
        mDanhSachItem.add(tempItemSupport);
        // Thêm item hướng dẫn sử dụng
        DrawerItem tempItemInstruction = new DrawerItem();
        // This item is shown before the intro and about items, although its code is 0x07.
        tempItemInstruction.type = 0x07;
        // Icon hiển thị hướng dẫn sử dụng
        tempItemInstruction.icon = AppResources.DrawableResources.iconUsage;
        // Chuỗi hiển thị hướng dẫn sử dụng
        tempItemInstruction.title = UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.stringUsage);
        mDanhSachItem.add(tempItemInstruction);
        // Thêm item giới thiệu
        DrawerItem tempItemIntro = new DrawerItem();
        tempItemIntro.type = 0x05;
        // Icon hiển thị
        tempItemIntro.icon = AppResources.DrawableResources.iconIntro;
        // Chuỗi hiển thị
        tempItemIntro.title = UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.stringIntro);
        mDanhSachItem.add(tempItemIntro);
        // Thêm item about
        DrawerItem tempItemAbout = new DrawerItem();
        tempItemAbout.type = 0x06;
        // Icon hiển thị
        tempItemAbout.icon = AppResources.DrawableResources.iconAbout;
        // Tiêu đề hiển thị
        tempItemAbout.title = UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.stringAbout);
        mDanhSachItem.add(tempItemAbout);
    }

    /**
     * Khởi tạo recyclerview.
     *
     * @param pView Đối tượng View.
     */
    private void khoiTaoRecyclerView(View pView) {
        mRecyclerViewDrawer = (RecyclerView) pView.findViewById(AppResources.ViewIds.recyclerViewDrawer);

        // Khởi tạo linear layout
        LinearLayoutManager tempLinearLayoutManager = new LinearLayoutManager(getActivity());
        // Thay đổi hướng hiển thị
        tempLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Gán layout manager cho recycler view
        mRecyclerViewDrawer.setLayoutManager(tempLinearLayoutManager);
        // Cố định kích thước
        mRecyclerViewDrawer.setHasFixedSize(true);

        // Thay đổi sự kiện lắng nghe
        mRecyclerViewDrawer.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(int pPosition) {
                // Lưu vị trí được click, chức năng sẽ được thực thi sau khi đóng drawer
                mViTriChoThucThiChucNang = pPosition;
                closeDrawer();
            }
        }));
    }

    /**
     * Thực thi chức năng
     */
    public void thucThiChucNang() {
        // A value of -1 means no item is waiting. A tapped position is only stored by the click
        // listener, so the item's action runs here rather than at tap time. The position is reset
        // to -1 on every call, so one tap runs its action at most once.
        if (mViTriChoThucThiChucNang != -1) {
            xuLySuKienClickItem(mViTriChoThucThiChucNang);
        }
        mViTriChoThucThiChucNang = -1;
    }

    /**
     * Xử lý sự kiện click item.
     *
     * @param pIndex Vị trí item.
     */
    private void xuLySuKienClickItem(int pIndex) {
        if (mDanhSachItem == null) {
            return;
        }

        // pIndex must be a valid position in mDanhSachItem, otherwise get() throws
        // IndexOutOfBoundsException.
        DrawerItem tempItem = mDanhSachItem.get(pIndex);
        // Dispatch goes by the item's type code, not by its position. The list order (0x01, 0x02,
        // 0x03, 0x04, 0x07, 0x05, 0x06) can change without touching this switch. Unknown codes
        // fall to default and only close the drawer.
        switch (tempItem.type) {
            default:
                break;

            // The host activity must be a ChucNangTemplate, otherwise this cast throws
            // ClassCastException. The same holds for the other chuyenGiaoDien cases.
            case 0x01: { // Item home
                ((ChucNangTemplate) getActivity()).chuyenGiaoDien(303, ChucNangTemplate.REQUEST_CODE_CHUYEN_GIAO_DIEN_CAU_HINH_PHAN_MEM);
                break;
            }

            case 0x02: { // Item hướng dẫn
                ((ChucNangTemplate) getActivity()).chuyenGiaoDien(300, false);
                break;
            }

            case 0x03: { // Xử lý sự kiện Play Youtube
                // Chuỗi Youtube ID
                String tempYoutubeId = UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.stringYoutubeId);
                // Tạo đối tượng Intent mới
                Intent tempIntentPlayYoutube = new Intent(getActivity(), ChucNangPlayYoutube.class);
                // Lưu vào Intent chuỗi Youtube ID
                tempIntentPlayYoutube.putExtra("keyIntentStringYoutubeId", tempYoutubeId);
                // Gọi đối tượng Intent
                startActivity(tempIntentPlayYoutube);
                break;
            }

            case 0x04: { // Xử lý sự kiện thông tin hỗ trợ
                hienThiThongTinHoTro();
                break;
            }

            case 0x05: { // Xử lý sự kiện giới thiệu
                ((ChucNangTemplate) getActivity()).chuyenGiaoDien(301, false);
                break;
            }

            case 0x06: { // Xử lý sự kiện về chúng tôi
                ((ChucNangTemplate) getActivity()).chuyenGiaoDien(DanhSachGiaoDien.ID_GIAO_DIEN_HIEN_THI_GIAY_PHEP, false);
                break;
            }

            case 0x07: { // Xử lý sự kiện hướng dẫn sử dụng
                new ChucNangXemTroGiup.Builder(getActivity()).datTrangThaiKhongCanAnhTroGiup(true).datCustomIntent(new Intent(getActivity(), ChucNangCoCheSuDungDiem.class)).xemTroGiup();
                break;
            }
        }

        // Đóng Navigation Drawer
        closeDrawer();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void onDrawerChonItem(int position) {
    }

    /**
     * Lấy navigation drawer.
     *
     * @return DrawerLayout.
     */
    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    /**
     * Gán navigation drawer.
     *
     * @param pDrawerLayout DrawerLayout.
     */
    public void setDrawerLayout(DrawerLayout pDrawerLayout) {
        this.mDrawerLayout = pDrawerLayout;
    }

    @Override
    protected void setupActionBarLayout() {
        // The action bar layout may not exist yet when this is called, so it is set only when
        // present.
        if (mLayoutActionBar != null) {
            mLayoutActionBar.setLayout(PLayoutActionBar.ActionBarLayoutMode.ACTIONBAR_LAYOUT_STATIC, PLayoutActionBar.ActionBarLayoutType.ACTIONBAR_LAYOUT_TYPE_4);
        }
    }

    /**
     * Hiển thị thông tin hỗ trợ.
     */
    private void hienThiThongTinHoTro() {
        // Hộp thoại hiển thị thông tin hỗ trợ
        final MauHopThoaiThongBao dialog = MauHopThoaiThongBao.taoHopThoaiThongBao(getActivity(), AppResources.LayoutIds.dialogSupport, null);

        // Đặt hộp thoại cho phép hủy bỏ
        dialog.setCancelable(true);

        // Gán background cho hộp thoại
        dialog.getWindow().setBackgroundDrawableResource(AppResources.DrawableResources.drawableDialogBackground);

        // Đối tượng textSupportEmail
        final TextView textSupportEmail = (TextView) dialog.findViewById(AppResources.ViewIds.textSupportEmail);
        // Lấy chuỗi thông tin email hỗ trợ
        final String sThongTinEmailHoTro = UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.supportEmail);
        textSupportEmail.setText(sThongTinEmailHoTro);

        // Đổi font chữ cho textSupportEmail
        textSupportEmail.setTypeface(mFont);

        // Gán sự kiện lắng nghe cho textSupportEmail
        textSupportEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                // The dialog is dismissed before the chooser opens, so it is not left behind the
                // mail app.
                dialog.dismiss();
                // Mở ứng dụng gửi email đến địa chỉ hỗ trợ
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.supportEmail)});
                // If no activity can handle the intent, the exception is caught and the tap only
                // closes the dialog.
                try {
                    startActivity(Intent.createChooser(emailIntent, UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.stringSendEmailChooser)));
                } catch (ActivityNotFoundException e) {
                }
            }
        });

        // Đối tượng textSupportPhone
        TextView textSupportPhone = (TextView) dialog.findViewById(AppResources.ViewIds.textSupportPhone);
        // Lấy chuỗi thông tin số điện thoại hỗ trợ
        final String sSoDienThoaiHoTro = UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.supportPhone);
        // The phone row is hidden, but its text and click listener are still set, so showing it
        // again needs only a visibility change.
        textSupportPhone.setVisibility(View.GONE);
        textSupportPhone.setText(sSoDienThoaiHoTro);

        // Đổi font chữ cho textSupportPhone
        textSupportPhone.setTypeface(mFont);

        // Gán sự kiện lắng nghe cho textSupportPhone
        textSupportPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                dialog.dismiss();
                // Gọi các kiểm tra trước khi gọi điện
                PackageManager tempPackageManager = UngDungDALDANO.mUngDungDALDANO.getPackageManager();
                // Dialing is offered only on devices with telephony. On others the tap only
                // dismisses the dialog.
                if (tempPackageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                    String sSoDienThoaiHoTro = PhoneNumberFormatter.chuanHoaSoDienThoai(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.supportPhone));

                    String viewLog = "onClick():sSoDienThoaiHoTro: " + sSoDienThoaiHoTro;

                    // ACTION_DIAL opens the dialer with the number filled in and needs no call
                    // permission. The formatted number is placed after a leading '+'.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+" + sSoDienThoaiHoTro));
                    startActivity(callIntent);
                }
            }
        });

        // Đối tượng textVersion
        final TextView textVersion = (TextView) dialog.findViewById(AppResources.ViewIds.textVersion);
        textVersion.setText(AppResources.StringIds.stringVideo);

        // Đổi font chữ cho textVersion
        textVersion.setTypeface(mFont);
        // Gán số phiên bản ứng dụng vào textVersion
        String sFormat = String.format(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.versionFormat), PhienBanPhanMem.PHIEN_BAN_HIEN_TAI);
        textVersion.setText(sFormat);

        // Đối tượng textSupportDescription
        TextView textSupportDescription = (TextView) dialog.findViewById(AppResources.ViewIds.textSupportDescription);
        textSupportDescription.setText(AppResources.StringIds.stringSupport);

        // Đối tượng buttonClose
        final Button buttonClose = (Button) dialog.findViewById(AppResources.ViewIds.buttonClose);
        buttonClose.setText(AppResources.StringIds.textNutDong);
        // Gán sự kiện lắng nghe cho buttonClose
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                dialog.dismiss();
            }
        });

        // The dialog width is set only when mChieuDaiManHinhTheoPixel is above 720 px. Otherwise
        // the layout's own size is used.
        if (UngDungDALDANO.mUngDungDALDANO.mThietBi.mChieuDaiManHinhTheoPixel > 720.0F) {
            // The cast applies to the width before the multiplication, so the math is integer. For
            // example, 1080 gives 1080 * 3 / 4 = 810, and 1081 gives 3243 / 4 = 810.
            int dialogWidth = (int) UngDungDALDANO.mUngDungDALDANO.mThietBi.mDoRongManHinhTheoPixel * 3 / 4;
            dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Hiển thị
        dialog.show();
    }

    public void closeDrawer() {
        // Nếu khung điều hướng đang mở, thì đóng lại
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.START | Gravity.LEFT)) {
            mDrawerLayout.closeDrawers();
        }
    }

    @Override
    public void onClickItemActionBar(PLayoutActionBar.ActionBarItem pActionBarItem) {
        switch (pActionBarItem) {
            default:
                break;

            // The logo and the home button act the same: both only close the drawer.
            case ACTIONBAR_ITEM_ACTION_LOGO:
            case ACTIONBAR_ITEM_ACTION_HOME: // Đóng drawer
                closeDrawer();
                break;
        }
    }
}
