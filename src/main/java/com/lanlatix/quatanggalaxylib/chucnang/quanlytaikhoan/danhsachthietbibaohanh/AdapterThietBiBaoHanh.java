/*
 * Binds warranty devices to RecyclerView rows. Each row shows a device picture, either a name
 * image or the model text, and a progress bar with a label for how much of the warranty period has
 * passed. The fragment fills the list through refreshData and addItemSuKien and then calls
 * notifyDataSetChanged itself, because none of the list methods here notify the view.
 * onCreateViewHolder inflates a row, and the view holder caches its five child views.
 * onBindViewHolder loads images through Glide with the application context and computes the
 * progress from three yyyyMMdd date strings on the item.
 */
package com.lanlatix.quatanggalaxylib.chucnang.quanlytaikhoan.danhsachthietbibaohanh;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.daldano.pingthuvienphantichjsonquatanggalaxy.ItemThietBiBaoHanh;
import com.daldano.android.khung.UngDungDALDANO;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.utils.DialogUtils;
import com.lanlatix.quatanggalaxylib.utils.FormatHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import com.bumptech.glide.Glide;

/**
 * Adapter hiển thị danh sách các thiết bị bảo hành
 */
public class AdapterThietBiBaoHanh extends RecyclerView.Adapter<AdapterThietBiBaoHanh.ViewHolderThietBiBaoHanh> {

    protected static final String TAG = "AdapterThietBiBaoHanh";

    /**
     * Backing list for the rows; it starts empty, and addItemSuKien recreates it if it is ever
     * null.
     */
    private ArrayList<ItemThietBiBaoHanh> mDataSet = new ArrayList<>();

    /**
     * set data
     * @param data
     */
    public void setData(ArrayList<ItemThietBiBaoHanh> data) {
        // A null argument leaves the current rows in place; otherwise the elements are copied into
        // this list, so later adds or removals on the caller's list don't change the adapter.
        if (null != data) {
            this.mDataSet.clear();
            this.mDataSet.addAll(data);
        }
    }

    /**
     * xoá data
     */
    public void refreshData() {
        if (null != mDataSet) {
            mDataSet.clear();
        }
    }

    /**
     * add item
     * @param item
     */
    public void addItemSuKien(ItemThietBiBaoHanh item) {
        if (null == mDataSet) {
            mDataSet = new ArrayList<>();
        }
        // indexOf compares with equals, so an item equal to one already present is skipped; each
        // add scans the whole list, so filling n items takes about n squared comparisons.
        if (mDataSet.indexOf(item) == -1) {
            mDataSet.add(item);
        }
    }

    /**
     * lấy số lượng item
     * @return
     */
    @Override
    public int getItemCount() {
        return null != mDataSet ? mDataSet.size() : 0;
    }


    @Override
    public void onBindViewHolder(final ViewHolderThietBiBaoHanh viewHolder, final int position) {
        // A position outside the list returns without touching the row, which keeps whatever the
        // recycled holder showed before.
        if (position < 0 || position >= getItemCount()) return;
        ItemThietBiBaoHanh itemThietBiBaoHanh = mDataSet.get(position);
        // anh thiet bi
        if (itemThietBiBaoHanh.mDuongDanAnhThietBi == null || itemThietBiBaoHanh.mDuongDanAnhThietBi.isEmpty()) {
            // With no picture path, a television gets the TV placeholder and every other device
            // type gets the generic placeholder.
            int id = -1;
            if (itemThietBiBaoHanh.mLoaiThietBi == ItemThietBiBaoHanh.LoaiThietBiBaoHanh.THIET_BI_TI_VI) {
                id = AppResources.DrawableResources.TV_PLACEHOLDER;
            } else {
                id = AppResources.DrawableResources.DEVICE_PLACEHOLDER;
            }
            if (id != -1) {
                Glide
                        .with(UngDungDALDANO.mUngDungDALDANO.getApplicationContext())
                        .load(id)
                        .into(viewHolder.mImageViewAnhThietBi);
            }
        } else {
            // The stored path is turned into a full URL by DialogUtils.getImageUrl before Glide
            // loads it into the row.
            Glide
                    .with(UngDungDALDANO.mUngDungDALDANO.getApplicationContext())
                    .load(DialogUtils.getImageUrl(itemThietBiBaoHanh.mDuongDanAnhThietBi))
                    .into(viewHolder.mImageViewAnhThietBi);
        }

        // anh ten thiet bi
        viewHolder.mImageViewAnhTenThietBi.setVisibility(View.VISIBLE);
        // Holders are recycled, so both views are reset to the image-shown state on every bind;
        // without this a row could keep the text view from a previous item.
        viewHolder.mTextViewTenModelThietBi.setVisibility(View.GONE);
        if (itemThietBiBaoHanh.mDuongDanHinhAnhTenThietBi != null && !itemThietBiBaoHanh.mDuongDanHinhAnhTenThietBi.isEmpty()) {
            Glide
                    .with(UngDungDALDANO.mUngDungDALDANO.getApplicationContext())
                    .load(DialogUtils.getImageUrl(itemThietBiBaoHanh.mDuongDanHinhAnhTenThietBi))
                    .into(viewHolder.mImageViewAnhTenThietBi);
        } else {
            // With no name image, the model name text takes the place of the image view.
            viewHolder.mTextViewTenModelThietBi.setText(itemThietBiBaoHanh.mTenModelThietBi);
            viewHolder.mImageViewAnhTenThietBi.setVisibility(View.GONE);
            viewHolder.mTextViewTenModelThietBi.setVisibility(View.VISIBLE);
        }

        // thoi gian bao hanh
        boolean isValid = false;
        // isValid stays false unless all three dates parse and the division succeeds; otherwise
        // the row goes to the unknown-warranty state below.
        if (itemThietBiBaoHanh.isCheckInfo() == true) {
            try {
                // System time, expiry and sale date are all parsed as yyyyMMdd; a null string or a
                // different format throws and is caught below.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                final Date currentDate = sdf.parse(itemThietBiBaoHanh.mGioHeThong);
                final Date expireDate = sdf.parse(itemThietBiBaoHanh.mThoiDiemHetBaoHanh);
                final Date dayOfPurchase = sdf.parse(itemThietBiBaoHanh.mThoiDiemBan);
                // calculate
                long currentTimeStamp = currentDate.getTime();
                long expireTimeStamp = expireDate.getTime();
                long dayOfPurchaseTimeStamp = dayOfPurchase.getTime();
                // Elapsed share of the warranty, scaled to the bar's max. With sale 20200101,
                // expiry 20220101, now 20210101 and max 100, value is 366 days and denominator is
                // 731 days in milliseconds, so progress is 36600 / 731 = 50. Multiplying before
                // dividing keeps the integer result from truncating to zero, and long keeps the
                // millisecond product in range. Equal sale and expiry dates make the denominator
                // zero, which throws ArithmeticException into the catch.
                long denominator = (expireTimeStamp - dayOfPurchaseTimeStamp);
                long value = currentTimeStamp - dayOfPurchaseTimeStamp;
                int progess = (int)(value * viewHolder.mProgressBarThoiGianBaoHanh.getMax() / denominator);
                viewHolder.mProgressBarThoiGianBaoHanh.setProgress(progess);
                viewHolder.mTextViewThoiGianBaoHanh.setText(FormatHelper.formatDate(itemThietBiBaoHanh.mThoiDiemHetBaoHanh, "yyyyMMdd", UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.WARRANTY_EXPIRED_LABEL)));
                isValid = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (isValid == false) {
            // Fallback for items without check info or with dates that failed: an empty bar and
            // the unknown-warranty label.
            viewHolder.mProgressBarThoiGianBaoHanh.setProgress(0);
            viewHolder.mTextViewThoiGianBaoHanh.setText(UngDungDALDANO.mUngDungDALDANO.getString(AppResources.StringIds.WARRANTY_UNKNOWN));
        }

    }

    @Override
    public ViewHolderThietBiBaoHanh onCreateViewHolder(ViewGroup viewGroup, int typeView) {
        // attachToRoot is false so RecyclerView adds the row itself while the parent's layout
        // params still apply.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(AppResources.LayoutIds.ITEM_THIET_BI_BAO_HANH, viewGroup, false);
        return new ViewHolderThietBiBaoHanh(v);
    }

    /**
     * view holder
     */
    public class ViewHolderThietBiBaoHanh extends RecyclerView.ViewHolder {
        public ImageView mImageViewAnhThietBi;
        public ImageView mImageViewAnhTenThietBi;
        public TextView mTextViewTenModelThietBi;
        public TextView mTextViewThoiGianBaoHanh;
        public ProgressBar mProgressBarThoiGianBaoHanh;

        /**
         * Looks up the five child views once per inflated row, so each bind reuses them.
         */
        public ViewHolderThietBiBaoHanh(View itemView) {
            super(itemView);
            mImageViewAnhThietBi = (ImageView) itemView.findViewById(AppResources.ViewIds.IMAGE_THIET_BI);
            mImageViewAnhTenThietBi = (ImageView) itemView.findViewById(AppResources.ViewIds.IMAGE_TEN_THIET_BI);
            mTextViewTenModelThietBi = (TextView) itemView.findViewById(AppResources.ViewIds.TEXT_TEN_MODEL);
            mTextViewThoiGianBaoHanh = (TextView) itemView.findViewById(AppResources.ViewIds.TEXT_THOI_GIAN_BAO_HANH);
            mProgressBarThoiGianBaoHanh = (ProgressBar) itemView.findViewById(AppResources.ViewIds.PROGRESS_THOI_GIAN_BAO_HANH);
        }
    }
}
