/*
 * A RecyclerView adapter that lists gift code records. Each bind fills in the code, the time, a
 * coloured status text, the model and the points. It then asks Utility.generateQrCodeAsync for a
 * barcode and a QR code bitmap. When each bitmap arrives, a click listener is attached to its
 * image that opens ShowImageActivity with that bitmap. The attach happens only if the holder still
 * shows the same code, which keeps recycled rows from using stale results. The list is held by
 * reference, so changes to it appear only after the usual notify calls.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.LoadCallback;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.data.model.GiftCodeInfo;

import java.util.List;

class GiftCodeHistoryAdapter extends RecyclerView.Adapter<GiftCodeHistoryAdapter.GiftCodeViewHolder> {

    private Context context;
    private List<GiftCodeInfo> giftCodes;

    public GiftCodeHistoryAdapter(Context context, List<GiftCodeInfo> giftCodes) {
        // The size is read while logging, so a null list throws here in the constructor.
        AppLogger.debug("data_module", "verifyGetGiftCodeHistory: mGiftCodeHistories size = " + giftCodes.size());
        this.context = context;
        this.giftCodes = giftCodes;
    }

    @Override
    public int getItemCount() {
        AppLogger.debugGalaxyGift("verifyGetGiftCodeHistory getItemCount: size = " + giftCodes.size());
        return giftCodes.size();
    }

    @Override
    public void onBindViewHolder(final GiftCodeViewHolder holder, int position) {
        AppLogger.debugGalaxyGift("verifyGetGiftCodeHistory: onBindViewHolder");
        GiftCodeInfo giftCodeInfo = giftCodes.get(position);
        holder.giftCodeText.setText(giftCodeInfo.getGiftCode());
        holder.timeText.setText(AppUtils.formatMillis(giftCodeInfo.getGiftCodeTime(), this.context.getString(R.string.time_get_code_history)));
        // Points stay 0 for the two not-activated statuses, so those rows pass 0 to the points
        // string. Only the paid branch uses the record's point value.
        int point = 0;
        if (giftCodeInfo.getStatus() == GiftCodeInfo.ActivationStatus.NOT_ACTIVATED.getCode()) {
            holder.statusText.setTextColor(context.getResources().getColor(R.color.colorff6f00));
            holder.statusText.setText(context.getString(R.string.unpaid));
        } else if (giftCodeInfo.getStatus() == GiftCodeInfo.ActivationStatus.EXPIRED_AND_NOT_ACTIVATED.getCode()) {
            holder.statusText.setTextColor(context.getResources().getColor(R.color.colored000f));
            holder.statusText.setText(context.getString(R.string.expire_unpaid));
        } else {
            holder.statusText.setTextColor(context.getResources().getColor(R.color.colorIndicatorCircle));
            holder.statusText.setText(context.getString(R.string.paid));
            point = giftCodeInfo.getPoint();
        }
        holder.modelText.setText(giftCodeInfo.getModel());
        holder.pointText.setText(context.getResources().getString(R.string.d_points, point));

        // The images are hidden with INVISIBLE rather than GONE, so they keep their space in the
        // row. The visibility follows the QR code field, while the bitmaps below are always
        // generated from the gift code.
        int visibility = View.VISIBLE;
        if (TextUtils.isEmpty(giftCodeInfo.getQrCode())) {
            visibility = View.INVISIBLE;
        }
        holder.barCodeImage.setVisibility(visibility);
        holder.qrCodeImage.setVisibility(visibility);
        // Gravity is centred when the images are hidden and restored to the layout's gravity when
        // the row is rebound with images visible.
        if (visibility == View.INVISIBLE) {
            holder.giftCodeText.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            holder.giftCodeText.setGravity(holder.giftCodeGravity);
        }
        // Listeners are cleared first so a reused holder cannot open the previous row's bitmap
        // before the new one arrives.
        holder.barCodeImage.setOnClickListener(null);
        holder.qrCodeImage.setOnClickListener(null);
        // The code is captured so that, when the asynchronous result returns, it can be compared
        // with what the holder shows at that point.
        final String giftCode = giftCodeInfo.getGiftCode();
        Utility.generateQrCodeAsync(giftCodeInfo.getGiftCode(), BarcodeFormat.CODE_128, 100, 100, new LoadCallback() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap) {
                // By the time the bitmap arrives, the holder may have been rebound to another row.
                // The text comparison drops such late results, although two rows with the same
                // code would both pass.
                if (holder.barCodeImage != null && TextUtils.equals(holder.giftCodeText.getText(), giftCode)) {
                    holder.barCodeImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ShowImageActivity.class);
                            intent.putExtra("show_image_key", bitmap);
                            // Only the barcode launch sets "is_bar_code", and the QR launch below
                            // leaves it out.
                            intent.putExtra("is_bar_code", true);
                            context.startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onTextLoaded(String text) {

            }
        });

        Utility.generateQrCodeAsync(giftCodeInfo.getGiftCode(), BarcodeFormat.QR_CODE, 100, 100, new LoadCallback() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap) {
                // This is the same staleness check as for the barcode. It compares the text
                // showing now against the code captured at bind time.
                if (holder.qrCodeImage != null && TextUtils.equals(holder.giftCodeText.getText(), giftCode)) {
                    holder.qrCodeImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ShowImageActivity.class);
                            intent.putExtra("show_image_key", bitmap);
                            context.startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onTextLoaded(String text) {

            }
        });
    }

    @Override
    public GiftCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. Passing the parent
        // still lets the row's layout parameters apply.
        View view = LayoutInflater.from(context).inflate(R.layout.gift_code_history_item, parent, false);
        return new GiftCodeViewHolder(view);
    }

    class GiftCodeViewHolder extends RecyclerView.ViewHolder {

        TextView giftCodeText;
        TextView timeText;
        TextView statusText;
        ImageView barCodeImage;
        ImageView qrCodeImage;
        TextView pointText;
        TextView modelText;
        /**
         * The layout's own gravity is captured once at creation, so binding can restore it after a
         * row was centred.
         */
        final int giftCodeGravity;

        GiftCodeViewHolder(View itemView) {
            super(itemView);
            giftCodeText = (TextView) itemView.findViewById(R.id.tvGiftCode);
            giftCodeGravity = giftCodeText.getGravity();
            timeText = (TextView) itemView.findViewById(R.id.tvTime);
            statusText = (TextView) itemView.findViewById(R.id.tvStatus);
            barCodeImage = (ImageView) itemView.findViewById(R.id.imgBarCode);
            qrCodeImage = (ImageView) itemView.findViewById(R.id.imgQrCode);
            pointText = (TextView) itemView.findViewById(R.id.tvPoint);
            modelText = (TextView) itemView.findViewById(R.id.tvModel);
        }
    }
}
