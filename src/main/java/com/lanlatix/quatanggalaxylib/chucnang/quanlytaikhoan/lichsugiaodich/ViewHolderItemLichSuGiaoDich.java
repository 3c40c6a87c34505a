/*
 * Binds one RecyclerView row for an ItemLichSuGiaoDich: the constructor looks up the row's views
 * once, and bindViewHolder fills them from an item. bindViewHolder also stores the item and the
 * listener, which the click handler set up in the constructor reads later to report the bound
 * item. Which views exist depends on the view type given at construction. The description and code
 * views are looked up and filled only for two of the types. All images load through Glide with the
 * application context.
 */
package com.lanlatix.quatanggalaxylib.chucnang.quanlytaikhoan.lichsugiaodich;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemChiTietSanPham;
import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemLichSuGiaoDich;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.daldano.android.khung.UngDungDALDANO;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.adapters.AdapterViewTypes;
import com.lanlatix.quatanggalaxylib.utils.DialogUtils;
import com.lanlatix.quatanggalaxylib.utils.FormatHelper;
import com.lanlatix.quatanggalaxylib.utils.ImageTransforms;

import java.util.Random;

import com.bumptech.glide.Glide;

public class ViewHolderItemLichSuGiaoDich extends RecyclerView.ViewHolder {
    protected static final String TAG = ViewHolderItemLichSuGiaoDich.class.getSimpleName();

    /**
     * Callback that receives the currently bound item when the row is tapped.
     */
    public interface OnXemChiTietListener {
        void onXemChiTietLichSuGiaoDich(ItemLichSuGiaoDich item);
    }

    public TextView mTextViewHeader;
    public TextView mTextViewCaption;
    public ImageView mImageViewAnhDaiDien;

    /**
     * Fixed at construction; decides whether the description and code views are looked up here and
     * filled in bindViewHolder.
     */
    protected AdapterViewTypes mKieuViewItemSuKien;

    public ImageView mImageViewAnhCover;
    public TextView mTextViewDescription;
    public TextView mTextViewMaCode;
    public TextView mTextViewGiamGia;

    /**
     * Written only by bindViewHolder and read by the click handler, so a tap before the first bind
     * does nothing.
     */
    private ItemLichSuGiaoDich mItemSuKien;
    private OnXemChiTietListener mListenerXemChiTietSuKien;

    public ViewHolderItemLichSuGiaoDich(View itemView, AdapterViewTypes kieuViewItem) {
        super(itemView);
        mKieuViewItemSuKien = kieuViewItem;
        mImageViewAnhDaiDien = (ImageView) itemView.findViewById(R.id.anh_dai_dien);
        mTextViewHeader = (TextView) itemView.findViewById(R.id.header);
        mImageViewAnhCover = (ImageView) itemView.findViewById(R.id.anh_cover);
        mTextViewCaption = (TextView) itemView.findViewById(R.id.caption);
        // For any other type, mTextViewDescription and mTextViewMaCode stay null. bindViewHolder
        // tests the same two types before touching them, so the two checks must stay in step.
        if (kieuViewItem == AdapterViewTypes.VIEW_ITEM_SU_KIEN_THONG_THUONG
                || kieuViewItem == AdapterViewTypes.VIEW_ITEM_SU_KIEN_GAN_NHAT_BAN_DO) {
            mTextViewDescription = (TextView) itemView.findViewById(R.id.description);

            mTextViewMaCode = (TextView) itemView.findViewById(R.id.ma_code);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored if no item has been bound yet or if a null listener was passed.
                if (mItemSuKien != null && mListenerXemChiTietSuKien != null) {
                    mListenerXemChiTietSuKien.onXemChiTietLichSuGiaoDich(mItemSuKien);
                }
            }
        });


    }

    public void bindViewHolder(final ItemLichSuGiaoDich itemSuKien, OnXemChiTietListener listener) {
        // A null item returns at once, leaving the views, the stored item and the listener as the
        // previous bind set them.
        if (itemSuKien != null) {
            mItemSuKien = itemSuKien;
            mListenerXemChiTietSuKien = listener;
            // The avatar is loaded for every view type whose layout has the view, using the avatar
            // transformation.
            if (mImageViewAnhDaiDien != null) {
                String logMessage = "bindViewHolder: duongDanAnhDaiDienNhaCungCap: " + itemSuKien.mDuongDanAnhDaiDienNhaCungCap;
                Glide.with(UngDungDALDANO.mUngDungDALDANO.getApplicationContext()).
                        load(DialogUtils.getImageUrl(itemSuKien.mDuongDanAnhDaiDienNhaCungCap)).
                        transform(new BitmapTransformation[]{new ImageTransforms.AvatarTransformation(itemView.getContext())}).into(mImageViewAnhDaiDien);
            }
            // The header, caption, description and code updates below are all nested here, so they
            // run only when the layout has a cover view.
            if (mImageViewAnhCover != null) {
                if (mImageViewAnhCover != null && itemSuKien.mDanhSachAnhCover != null && itemSuKien.mDanhSachAnhCover.size() > 0) {
                    try {
                        // Restores MATCH_PARENT/WRAP_CONTENT, because the no-cover branch may have
                        // set a fixed height on this recycled view. The cast needs a LinearLayout
                        // parent; a failure is printed and the image still loads.
                        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImageViewAnhCover.getLayoutParams();
                        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        mImageViewAnhCover.setLayoutParams(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int size = itemSuKien.mDanhSachAnhCover.size();

                    // Show one of the cover images, picked at random
                    int anhBiaTaiCoverNgauNhien = new Random(System.currentTimeMillis()).nextInt(size);
                    // nextInt(size) returns 0 to size-1, so 3 covers give index 0, 1 or 2. The
                    // seed is the current time, so rebinding the same item can show a different
                    // cover.
                    Glide.with(UngDungDALDANO.mUngDungDALDANO.getApplicationContext()).load(DialogUtils.getImageUrl(itemSuKien.mDanhSachAnhCover.get(anhBiaTaiCoverNgauNhien))).into(mImageViewAnhCover);
                } else {
                    // Cancels any pending Glide load so that an image requested by an earlier bind
                    // of this recycled view cannot land here. The image and background are then
                    // emptied.
                    Glide.clear(mImageViewAnhCover);
                    mImageViewAnhCover.setImageDrawable(null);
                    mImageViewAnhCover.setBackgroundResource(0);
                    try {
                        // No cover: reserve a default height derived from the screen width
                        TypedValue typedValue = new TypedValue();
                        UngDungDALDANO.mUngDungDALDANO.getResources().getValue(R.dimen.ti_le_man_cho_view_widget_mac_dinh, typedValue, true);
                        float ratio = typedValue.getFloat();
                        int paddingWidgetDIPs = UngDungDALDANO.mUngDungDALDANO.getResources().getDimensionPixelSize(R.dimen.khoang_canh_giua_cac_view);
                        // Height is ratio × (screen width − 4 × spacing). With ratio 0.5, width
                        // 1080 px and spacing 16 px, that gives 0.5 × (1080 − 64) = 508 px.
                        int defaultWidgetHeight = (int) (ratio * (UngDungDALDANO.mUngDungDALDANO.mThietBi.mDoRongManHinhTheoPixel - 4 * paddingWidgetDIPs));

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImageViewAnhCover.getLayoutParams();
                        params.height = defaultWidgetHeight;
                        mImageViewAnhCover.setLayoutParams(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The header and caption come straight from the item's fields; a null field sets
                // empty text.
                if (mTextViewHeader != null) {
                    mTextViewHeader.setText(itemSuKien.mTenNhaCungCap);
                }
                if (mTextViewCaption != null) {
                    mTextViewCaption.setText(itemSuKien.mTenNganGon);
                }
                if (mKieuViewItemSuKien == AdapterViewTypes.VIEW_ITEM_SU_KIEN_THONG_THUONG
                        || mKieuViewItemSuKien == AdapterViewTypes.VIEW_ITEM_SU_KIEN_GAN_NHAT_BAN_DO) {
                    // Both dates are formatted up front even though the status branch below uses
                    // at most one of them.
                    String utcThoiDiemThanhToanString = FormatHelper.formatDate(itemSuKien.mUTCThoiGianThanhToan);
                    String utcThoiDiemXacThucString = FormatHelper.formatDate(itemSuKien.mUTCThoiDiemXacThuc);
                    // Status 4 shows the verification time and status 2 the payment time. Any
                    // other status clears the description.
                    if (itemSuKien.mTrangThai == 4) {
                        // The resource string is a format with one placeholder for the date, and
                        // it is rendered as HTML so that markup in the resource shows as styled
                        // text.
                        mTextViewDescription.setText(Html.fromHtml(String.format(UngDungDALDANO.mUngDungDALDANO.getString(R.string.yc_bi_tu_choi), utcThoiDiemXacThucString)));
                    } else if (itemSuKien.mTrangThai == 2) {
                        mTextViewDescription.setText(Html.fromHtml(String.format(UngDungDALDANO.mUngDungDALDANO.getString(R.string.yc_duoc_chap_nhan), utcThoiDiemThanhToanString)));
                    } else {
                        mTextViewDescription.setText("");
                    }

                    String maCode = itemSuKien.mMaCode;
                    // Only codes whose mKieuLayCode equals MA_CODE_TAO_TU_DONG() go through
                    // formatMaCode; all others are shown as stored.
                    if (itemSuKien.mKieuLayCode == ItemChiTietSanPham.MA_CODE_TAO_TU_DONG()) {
                        maCode = FormatHelper.formatMaCode(maCode);
                    }
                    // The code is inserted into the format before Html.fromHtml runs, so any
                    // HTML-like characters in it are parsed as markup too.
                    mTextViewMaCode.setText(Html.fromHtml(String.format(UngDungDALDANO.mUngDungDALDANO.getString(R.string.ma_code), maCode)));
                }
            }
        }
    }
}
