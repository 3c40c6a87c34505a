/*
 * Binds one ItemDanhSachUuDai event into a list row whose layout mode, set at construction,
 * decides which extra views are looked up and filled. The constructor finds the views and installs
 * click handlers that read state written later by bindViewHolder: the current item, the detail
 * listener and a chosen category. bindViewHolder fills the avatar and cover through
 * bindViewAnhDaiDien and the discount badge through bindViewGiamGia, then sets the texts. In
 * regular mode it also shows a random category link; in nearest-on-map mode it shows the distance
 * to the closest address within 30 km. Many views are null-checked because a layout may not
 * contain them.
 */
package com.lanlatix.quatanggalaxylib.adapters;

import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemDanhSachUuDai;
import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemDiaChiNhaHang;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.daldano.android.congcu.ThietBi;
import com.daldano.android.khung.UngDungDALDANO;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.chucnang.chucnangdanhsachsukiengannhat.ChucNangDanhSachSuKienGanNhat;
import com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh.GiaoDienChinh;
import com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh.GiaoDienChinhHelper;
import com.lanlatix.quatanggalaxylib.utils.DialogUtils;
import com.lanlatix.quatanggalaxylib.utils.FormatHelper;
import com.lanlatix.quatanggalaxylib.utils.ImageTransforms;

import java.util.Random;

import unnamed.EventCategory;

/*
    holder cho mot item su kien
 */
public class ViewHolderItemSuKien extends RecyclerView.ViewHolder {
    protected static final String TAG = "ViewHolderItemSuKien";

    /**
     * Decides which optional views the constructor looks up and which branch bindViewHolder fills.
     * The description, count, rating and link views are looked up only in the regular and
     * nearest-on-map modes, so in other modes they stay null.
     */
    protected AdapterViewTypes mKieuViewItemSuKien;

    private OnXemChiTietSuKienListener mListenerXemChiTietSuKien;
    private ItemDanhSachUuDai mItemSuKien;
    /**
     * Category picked during the last bind. KHONG_BIET means none, and the category link's click
     * does nothing while the field holds it.
     */
    private EventCategory mNhomDanhMucSuKienHienTai = EventCategory.KHONG_BIET;
    public ImageView mImageViewAnhDaiDien;
    public TextView mTextViewHeader;
    public ImageView mImageViewAnhCover;
    public TextView mTextViewCaption;
    public RelativeLayout mLayoutThongTinGiamGia;
    public TextView mTextViewThongTinGiamGia;
    public TextView mTextViewDescription;
    public TextView mTextViewSoLuongComment;
    public TextView mTextViewSoLuongLike;
    public TextView mTextViewDiemDanhGia;
    public TextView mTextViewXemChiTietDanhMuc;

    public ViewHolderItemSuKien(View itemView, AdapterViewTypes kieuViewThich) {
        super(itemView);
        mKieuViewItemSuKien = kieuViewThich;
        // anh dai dien
        mImageViewAnhDaiDien = (ImageView) itemView.findViewById(AppResources.ViewIds.image_view_anh_dai_dien);
        // header
        mTextViewHeader = (TextView) itemView.findViewById(AppResources.ViewIds.text_view_header);
        mImageViewAnhCover = (ImageView) itemView.findViewById(AppResources.ViewIds.image_view_anh_cover);
        mTextViewCaption = (TextView) itemView.findViewById(AppResources.ViewIds.text_view_caption);
        mLayoutThongTinGiamGia = (RelativeLayout) itemView.findViewById(AppResources.ViewIds.layout_thong_tin_giam_gia);
        mTextViewThongTinGiamGia = (TextView) itemView.findViewById(AppResources.ViewIds.text_view_thong_tin_giam_gia);
        // description
        if(mKieuViewItemSuKien == AdapterViewTypes.VIEW_ITEM_SU_KIEN_THONG_THUONG
                || mKieuViewItemSuKien == AdapterViewTypes.VIEW_ITEM_SU_KIEN_GAN_NHAT_BAN_DO) {
            mTextViewDescription = (TextView) itemView.findViewById(AppResources.ViewIds.text_view_description);
            mTextViewSoLuongComment = (TextView) itemView.findViewById(AppResources.ViewIds.text_view_so_luong_comment);
            mTextViewSoLuongLike = (TextView) itemView.findViewById(AppResources.ViewIds.text_view_so_luong_like);
            mTextViewDiemDanhGia = (TextView) itemView.findViewById(AppResources.ViewIds.text_view_diem_danh_gia);
            mTextViewXemChiTietDanhMuc = (TextView) itemView.findViewById(AppResources.ViewIds.text_view_xem_chi_tiet_danh_muc);
            // Only regular mode sets this click handler in the constructor; nearest-on-map mode
            // sets its own handler during bind. The handler casts the context to GiaoDienChinh, so
            // in this mode the row must be shown inside that screen.
            if(mKieuViewItemSuKien == AdapterViewTypes.VIEW_ITEM_SU_KIEN_THONG_THUONG){
                if(mTextViewXemChiTietDanhMuc != null) {
                    mTextViewXemChiTietDanhMuc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mNhomDanhMucSuKienHienTai != EventCategory.KHONG_BIET){
                                ((GiaoDienChinh) itemView.getContext()).chonXemDanhSachSuKienTheoDanhMuc(mNhomDanhMucSuKienHienTai);
                            }
                        }
                    });
                }
            }
        }
        // The row click reads the item and listener stored by the latest bind. A click before the
        // first bind, or with a null listener, is ignored.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mItemSuKien != null && mListenerXemChiTietSuKien != null){
                    mListenerXemChiTietSuKien.onXemChiTietSuKien(mItemSuKien);
                }
            }
        });
    }

    public void bindViewHolder(final ItemDanhSachUuDai item, OnXemChiTietSuKienListener listener){
        // A null item leaves the holder unchanged, including whatever a previous bind displayed.
        if(item != null) {
            mItemSuKien = item;
            mListenerXemChiTietSuKien = listener;
            // image
            {
                bindViewAnhDaiDien(item, listener);
            }
            // giam gia
            {
                bindViewGiamGia(item, listener);
            }
            // header
            if(mTextViewHeader != null) {
                mTextViewHeader.setText(item.mTenNhaCungCap);
            }
            // caption
            if(mTextViewCaption != null){
                String log = "bindViewHolder: TenSuKien: " + item.mTenSuKien;
                mTextViewCaption.setText(item.mTenSuKien);
            }
            // description
            if(mKieuViewItemSuKien == AdapterViewTypes.VIEW_ITEM_SU_KIEN_THONG_THUONG
                    || mKieuViewItemSuKien == AdapterViewTypes.VIEW_ITEM_SU_KIEN_GAN_NHAT_BAN_DO){
                // These views are looked up in the constructor for the same two modes. The rating
                // is shown with one decimal in the default locale, so 4.25 becomes 4.3 or 4,3.
                mTextViewDescription.setText(FormatHelper.formatEndDate(item.mUTCNgayKetThuc));
                mTextViewSoLuongComment.setText(FormatHelper.format(item.mSoLuongComment));
                mTextViewSoLuongLike.setText(FormatHelper.format(item.mSoLuongLike));
                mTextViewDiemDanhGia.setText(String.format("%.1f",(float)item.mTrungBinhDanhGia));
                if(mKieuViewItemSuKien == AdapterViewTypes.VIEW_ITEM_SU_KIEN_THONG_THUONG){
                    if(mTextViewXemChiTietDanhMuc != null){
                        // ngau nhien danh muc
                        if(item.mDanhSachMaDanhMuc != null && item.mDanhSachMaDanhMuc.size() > 0){
                            int soLuongDanhMuc = item.mDanhSachMaDanhMuc.size();
                            // A category is picked at random from the item's codes using a
                            // time-seeded Random, so the same item can show a different link on
                            // each bind; with 3 codes, nextInt(3) gives index 0, 1 or 2. The pick
                            // is stored even when the link is hidden, because the constructor's
                            // click handler reads it.
                            final Random ngauNhien = new Random(System.currentTimeMillis());
                            int viTri = ngauNhien.nextInt(soLuongDanhMuc);
                            mNhomDanhMucSuKienHienTai = EventCategory.fromCode(item.mDanhSachMaDanhMuc.get(viTri));

                            // The link is shown only when the selected category is TAT_CA. When
                            // nothing is selected, the default KHONG_BIET also hides it.
                            if(GiaoDienChinhHelper.getSelectedCategoryOr(EventCategory.KHONG_BIET) != EventCategory.TAT_CA ){
                                // chi hien thi danh muc khi dang xem tat ca danh muc
                                mTextViewXemChiTietDanhMuc.setVisibility(View.GONE);
                            } else {
                                mTextViewXemChiTietDanhMuc.setVisibility(View.VISIBLE);
                                mTextViewXemChiTietDanhMuc.setText(mNhomDanhMucSuKienHienTai.getDisplayName() + "  \u2192");
                            }

                        } else {
                            //không xem danh muc
                            mTextViewXemChiTietDanhMuc.setVisibility(View.GONE);
                        }
                    }
                } else if (mKieuViewItemSuKien == AdapterViewTypes.VIEW_ITEM_SU_KIEN_GAN_NHAT_BAN_DO){
                    if(mTextViewXemChiTietDanhMuc != null && item.mDanhSachDiaChiNhaHang != null){
                        // check ban hang nao gan nhat
                        Location viTriHienTai = new Location("MyLocation");
                        viTriHienTai.setLatitude(ThietBi.mThongTinDiaLy.layViDo());
                        viTriHienTai.setLongitude(ThietBi.mThongTinDiaLy.layKinhDo());
                        Location viTriNhaHang = null;
                        // 99.0 is a start value above the 30 km limit. It stays 99.0 when no
                        // address is closer than 30 km, and the link is then hidden below.
                        double khoangCach = 99.0;
                        int viTriTruyCapGanNhat=  -1;
                        int viTriTruyCapHienTai =  0;
                        for(ItemDiaChiNhaHang itemHienTai: item.mDanhSachDiaChiNhaHang){
                            // An address whose coordinates fail to parse is skipped, but the index
                            // still advances so viTriTruyCapGanNhat keeps pointing at the right
                            // list entry. Example: distances of 12.4, 5.0 and 41.0 km give
                            // khoangCach 5.0 and index 1.
                            try {
                                viTriNhaHang = new Location(itemHienTai.mId);
                                viTriNhaHang.setLatitude(Double.parseDouble(itemHienTai.mViDo));
                                viTriNhaHang.setLongitude(Double.parseDouble(itemHienTai.mKinhDo));
                                // en kilo met
                                double khoangCachHienTai = viTriHienTai.distanceTo(viTriNhaHang)/1000.0;
                                if(khoangCachHienTai < khoangCach && khoangCachHienTai < 30.0){
                                    // khoang cach
                                    khoangCach =  khoangCachHienTai;
                                    // set vi tri gan nhat
                                    viTriTruyCapGanNhat = viTriTruyCapHienTai;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            viTriTruyCapHienTai++;
                        }
                        final int viTriGanNhat = viTriTruyCapGanNhat;
                        // The click handler is installed only when a nearest address was found. It
                        // casts the context to ChucNangDanhSachSuKienGanNhat and asks for
                        // directions to that address, passing the event name.
                        if(viTriGanNhat >= 0 && viTriGanNhat < item.mDanhSachDiaChiNhaHang.size()) {
                            mTextViewXemChiTietDanhMuc.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String ten = item.mTenSuKien;
                                    ItemDiaChiNhaHang itemViTriGanNhat = item.mDanhSachDiaChiNhaHang.get(viTriGanNhat);
                                    if (itemViTriGanNhat != null) {
                                        ((ChucNangDanhSachSuKienGanNhat) itemView.getContext()).chonXemHuongDanDuongDi(ten, itemViTriGanNhat);
                                    }
                                }
                            });
                        }
                        mTextViewXemChiTietDanhMuc.setVisibility(View.VISIBLE);
                        // Example: a khoangCach of 5.0 is formatted as 5.0 into the
                        // format_khoang_cach string with an arrow appended, while 99.0 hides the
                        // view again.
                        if( khoangCach < 30.0 && khoangCach >= 0.0) {
                            String khoangCachVoiMot = String.format("%.1f", khoangCach);
                            mTextViewXemChiTietDanhMuc.setText(String.format(UngDungDALDANO.mUngDungDALDANO
                                    .getString(AppResources.StringIds.format_khoang_cach) + "  \u2192", khoangCachVoiMot));
                        } else {
                            mTextViewXemChiTietDanhMuc.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a discount badge as either a percentage or a money amount. The layout is hidden first,
     * so any path that does not reach a VISIBLE call leaves it hidden.
     */
    protected void bindViewGiamGia(ItemDanhSachUuDai item, OnXemChiTietSuKienListener listener) {
        // muc giam gia
        if (mLayoutThongTinGiamGia != null) {
            mLayoutThongTinGiamGia.setVisibility(View.GONE);
        }
        // muc giam gia
        try {
            double mucGiamGiaPhanTram;
            try {
                // An empty, null or unparsable percentage counts as 0, which sends the code to the
                // money-amount branch below.
                if(item.mPhanTramGiam != null && !item.mPhanTramGiam.isEmpty()) {
                    mucGiamGiaPhanTram = Double.parseDouble(item.mPhanTramGiam);
                } else {
                    mucGiamGiaPhanTram = 0;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                mucGiamGiaPhanTram = 0;
            }
            String logPhanTram = "bindViewHolder():PhanTramGiam: " + mucGiamGiaPhanTram;
            // A percentage below 1 is treated as no percentage, so the money amount decides the
            // badge.
            if (mucGiamGiaPhanTram < 1.0) {
                // check muc giam gia khac voi so tien
                // so tien giam
                double soTienGiam;
                try {
                    // Joining with an empty string parses mGiaTienGiam through its text form,
                    // whatever its type. Any parse failure counts as 0.
                    soTienGiam = Double.parseDouble(item.mGiaTienGiam + "");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    soTienGiam = 0;
                }
                String logSoTien = "bindViewHolder():SoTienGiam: " + soTienGiam;
                // A zero amount hides the badge and ends the method here.
                if (soTienGiam == 0 && mLayoutThongTinGiamGia != null) {
                    // khong hien thi
                    mLayoutThongTinGiamGia.setVisibility(View.GONE);
                    return;
                }
                // Amounts above 1000 are shown in thousands with the fraction dropped, so 150000
                // gives -150K and 1500 gives -1K. Amounts of 1000 or less are shown whole, so 500
                // gives -500.
                if (soTienGiam > 1000) {
                    // convert to VND : eg 200K, 100K ..
                    double soTienGiamTinhTheoVND = soTienGiam / 1000;
                    if (mTextViewThongTinGiamGia != null) {
                        mTextViewThongTinGiamGia.setText("-" + (int) (soTienGiamTinhTheoVND) + "K");
                    }
                    mLayoutThongTinGiamGia.setVisibility(View.VISIBLE);
                } else {
                    if (mTextViewThongTinGiamGia != null) {
                        mTextViewThongTinGiamGia.setText("-" + (int) (soTienGiam));
                    }
                    mLayoutThongTinGiamGia.setVisibility(View.VISIBLE);
                }
            } else {
                if (mTextViewThongTinGiamGia != null) {
                    // The raw percentage text is shown rather than the parsed number, so "20"
                    // gives -20% and "12.5" gives -12.5%.
                    mTextViewThongTinGiamGia.setText("-" + item.mPhanTramGiam + "%");
                }
                mLayoutThongTinGiamGia.setVisibility(View.VISIBLE);
            }

        } catch (Exception xuLyGiamGia) {
            // ko dut dot
            xuLyGiamGia.printStackTrace();
            // Any exception in the badge logic ends with the badge hidden instead of reaching the
            // adapter.
            if (mLayoutThongTinGiamGia != null) {
                mLayoutThongTinGiamGia.setVisibility(View.GONE);
            }
        }
    }

    /*
        gan anh dai dien va anh cover cho item su kien
     */
    protected void bindViewAnhDaiDien(ItemDanhSachUuDai item, OnXemChiTietSuKienListener listener) {
        if (mImageViewAnhDaiDien != null) {
            // The provider logo is preferred, and a null or empty path falls back to the item's
            // representative image. The image is loaded through DialogUtils.getImageUrl and shaped
            // by the avatar transformation.
            String duongDanAnh =  item.mDuongDanAnhNhaCungCap;
            // neu ko co logo dai dien , thi lay static image
            if(duongDanAnh == null || duongDanAnh.isEmpty()){
                duongDanAnh =  item.mDuongDanAnhDaiDien;
            }
            Glide.with(UngDungDALDANO.mUngDungDALDANO.getApplicationContext())
                    .load(DialogUtils.getImageUrl(duongDanAnh))
                    .transform(new BitmapTransformation[]{new ImageTransforms.AvatarTransformation(itemView.getContext())})
                    .into(mImageViewAnhDaiDien);
        }
        if (mImageViewAnhCover != null) {
            // The cover is cleared first because holders are reused. This stops an old cover from
            // showing while the new one loads, or when this item has no cover.
            mImageViewAnhCover.setImageDrawable(null);
            mImageViewAnhCover.setBackgroundResource(0);
            if (mImageViewAnhCover != null && item.mDanhSachAnhCover != null && item.mDanhSachAnhCover.size() > 0) {
                try {
                    // When covers exist, the view takes the full width and its height follows the
                    // loaded image.
                    RelativeLayout.LayoutParams layoutParamsImageView = (RelativeLayout.LayoutParams) mImageViewAnhCover.getLayoutParams();
                    layoutParamsImageView.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    layoutParamsImageView.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    mImageViewAnhCover.setLayoutParams(layoutParamsImageView);
                } catch (Exception xuLyImageViewCover) {
                    // ko dut dot
                    xuLyImageViewCover.printStackTrace();
                }
                int soLuongAnh = item.mDanhSachAnhCover.size();
                // One cover is picked at random on each bind with a time-seeded Random; with four
                // covers the index is 0 to 3.
                final Random ngauNhien = new Random(System.currentTimeMillis());
                int viTriAnh = ngauNhien.nextInt(soLuongAnh);
                Glide.with(UngDungDALDANO.mUngDungDALDANO.getApplicationContext())
                        .load(DialogUtils.getImageUrl(item.mDanhSachAnhCover.get(viTriAnh)))
                        .into(mImageViewAnhCover);
            } else {
                // With no covers, pending Glide loads into the view are cancelled and the empty
                // view is given a fixed height.
                Glide.clear(mImageViewAnhCover);
                try {
                    // set image view cover height theo ti le
                    final int doPhanGiaixHinhAnhCover = AppResources.DimenIds.ty_le_anh_cover;
                    TypedValue giaTri = new TypedValue();
                    UngDungDALDANO.mUngDungDALDANO.getResources().getValue(doPhanGiaixHinhAnhCover, giaTri, true);
                    final float tyLeChieuCao = giaTri.getFloat();
                    final int giaTriDoRongMac = UngDungDALDANO.mUngDungDALDANO.getResources().getDimensionPixelSize(AppResources.DimenIds.margin_item);
                    // The height is the ty_le_anh_cover ratio times the screen width minus four
                    // item margins. Example: a ratio of 0.5, a width of 1080 px and a margin of 16
                    // px give 1080 − 64 = 1016, and a height of 508 px.
                    final int doRongDaiDienAnhCover = (int) UngDungDALDANO.mUngDungDALDANO.mThietBi.mDoRongManHinhTheoPixel - giaTriDoRongMac*4;
                    final int kichThuocChieuCaoAnhCover = (int) (tyLeChieuCao * doRongDaiDienAnhCover);
                    RelativeLayout.LayoutParams layoutParamsImageView = (RelativeLayout.LayoutParams) mImageViewAnhCover.getLayoutParams();
                    layoutParamsImageView.height = kichThuocChieuCaoAnhCover;
                    mImageViewAnhCover.setLayoutParams(layoutParamsImageView);
                } catch (Exception xuLyImageViewCover) {
                    // ko dut dot
                    xuLyImageViewCover.printStackTrace();
                }
            }
        }
    }


    /**
     * Callback for opening event details, either from a full item or from an event code. This
     * holder calls only the item form.
     */
    public interface OnXemChiTietSuKienListener {
        void onXemChiTietSuKien(ItemDanhSachUuDai item);
        void onXemChiTietSuKien(String maSuKien );
    }
}
