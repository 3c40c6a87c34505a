/*
 * Renders two kinds of history rows with one shared item layout. The adapter binds whichever list
 * it was built with and takes its size from the same list. For each row, onBindViewHolder picks a
 * branch by that list, sets the visibility of the status, IMEI and gift-code rows, and then fills
 * in labels, codes, times and a "(phone) name" line. HistoryViewHolder looks up every field once
 * when the holder is created, so a bind only sets text, colours and visibility.
 */
package com.lanlatix.quatanggalaxy.presentation.inspiration.history;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.data.comment2.GiftCodeStatus;
import com.lanlatix.quatanggalaxy.data.comment2.ReferralDetails;

import java.util.List;

class InspirationHistoryAdapter extends RecyclerView.Adapter<InspirationHistoryAdapter.HistoryViewHolder> {

    /**
     * Application context taken from the activity, used for inflating views and looking up
     * strings, colours and typefaces.
     */
    private Context mContext;
    /**
     * Referral entries; when this is non-null, every row is bound as an introduce row.
     */
    private List<GiftCodeStatus> mIntroduceList;
    /**
     * Entries used only when mIntroduceList is null.
     */
    private List<ReferralDetails> mGiftCodeList;

    public InspirationHistoryAdapter(Context mContext, List<GiftCodeStatus> mIntroduceList, List<ReferralDetails> mGiftCodeList) {
        this.mContext = mContext;
        this.mIntroduceList = mIntroduceList;
        this.mGiftCodeList = mGiftCodeList;
    }

    // Only one of the two lists is set; it decides which history is shown.
    @Override
    public int getItemCount() {
        // If both lists were passed, the introduce list wins, matching the branch taken in
        // onBindViewHolder.
        if (mIntroduceList != null) {
            return mIntroduceList.size();
        }
        return mGiftCodeList.size();
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        AppLogger.debugGalaxyGift("InspirationHistoryAdapter: onBindViewHolder");
        // Each branch sets all four optional rows on every bind, so a recycled holder never keeps
        // the layout of the other kind.
        if (mIntroduceList != null) {
            holder.mLnImei.setVisibility(View.GONE);
            holder.mLnStatus.setVisibility(View.VISIBLE);
            holder.mLnGiftCode.setVisibility(View.VISIBLE);
            holder.mLnGiftCodeReceivedTime.setVisibility(View.VISIBLE);
            GiftCodeStatus item = mIntroduceList.get(position);
            // The trimmed status is matched exactly against five values; any other value leaves
            // mTxtStatus2's text and colour as the recycled holder had them.
            String status = item.getStatus().trim();
            holder.mTxtStatus1.setText(mContext.getResources().getString(R.string.status) + " ");
            // Builds the typeface from a family name stored as a string resource.
            holder.mTxtStatus2.setTypeface(Typeface.create(mContext.getString(R.string.roboto_medium), Typeface.NORMAL));
            if ("INACTIVE".equals(status)) {
                holder.mTxtStatus2.setTextColor(mContext.getResources().getColor(R.color.color_545454));
                holder.mTxtStatus2.setText(mContext.getResources().getString(R.string.inactive_status));
            } else if ("ACTIVED".equals(status) ) {
                holder.mTxtStatus2.setTextColor(mContext.getResources().getColor(R.color.color_actived_status));
                holder.mTxtStatus2.setText(mContext.getResources().getString(R.string.actived_status));
            } else if ("VERIFIED".equals(status)) {
                holder.mTxtStatus2.setTextColor(mContext.getResources().getColor(R.color.color_545454));
                holder.mTxtStatus2.setText(mContext.getResources().getString(R.string.verified_status));
            } else if ("REJECTED".equals(status)) {
                holder.mTxtStatus2.setTextColor(mContext.getResources().getColor(R.color.color_545454));
                holder.mTxtStatus2.setText(mContext.getResources().getString(R.string.rejected_status));
            } else if ("ACCEPTED_EXPIRED".equals(status)) {
                holder.mTxtStatus2.setTextColor(mContext.getResources().getColor(R.color.color_545454));
                holder.mTxtStatus2.setText(mContext.getResources().getString(R.string.accepted_expired_status));
            }

            holder.mTxtCode1.setText(mContext.getResources().getString(R.string.introduce_code) + " ");
            // The code text colour is set on every bind because the other branch uses a different
            // colour on the same view.
            holder.mTxtCode2.setTextColor(mContext.getResources().getColor(R.color.color_expired));

            holder.mTxtCode2.setText(item.getReferralCode().trim());
            holder.mTxtTime1.setText(mContext.getResources().getString(R.string.introduce_code_received_date) + " ");

            Long referralTimeCodeReceived = item.getReferralDate();

            if (referralTimeCodeReceived != null) {
                // The pattern puts the time first, then the day, month and year, for example
                // "09:30 - 15/04/2020"; a null time shows the not-available string.
                holder.mTxtTime2.setText(AppUtils.formatMillis(referralTimeCodeReceived, "HH:mm - dd/MM/yyyy"));
            } else {
                holder.mTxtTime2.setText(mContext.getResources().getString(R.string.not_available));
            }

            holder.mTxtIntroduce1.setText(mContext.getResources().getString(R.string.introduce_to) + " ");
            // Shows the phone number in parentheses before the trimmed name, for example
            // "(0901234567) Anna".
            holder.mTxtIntroduce2.setText("(" + item.getBuyerPhoneNumber() + ") " + item.getBuyerName().trim());

            String giftCode = item.getGiftCode();
            if (!TextUtils.isEmpty(giftCode)) {
                // The leading space separates the value from the label that sits before it in the
                // item layout.
                holder.mTxtCode4.setText(" " + giftCode.trim());
            } else {
                holder.mTxtCode4.setText(" " + mContext.getResources().getString(R.string.not_available));
            }

            Long giftcodeTimeCodeReceived = item.getGiftCodeTimeReceived();

            if (giftcodeTimeCodeReceived != null) {
                holder.mTxtTime4.setText(" " + AppUtils.formatMillis(giftcodeTimeCodeReceived, "HH:mm - dd/MM/yyyy"));
            } else {
                holder.mTxtTime4.setText(" " + mContext.getResources().getString(R.string.not_available));
            }
        } else {
            holder.mLnImei.setVisibility(View.VISIBLE);
            holder.mLnStatus.setVisibility(View.GONE);
            holder.mLnGiftCode.setVisibility(View.GONE);
            holder.mLnGiftCodeReceivedTime.setVisibility(View.GONE);
            ReferralDetails item = mGiftCodeList.get(position);
            holder.mTxtCode1.setText(mContext.getResources().getString(R.string.gift_code_1) + " ");
            // Reuses mTxtCode2 but with the inactive-status colour, so the two kinds of row look
            // different.
            holder.mTxtCode2.setTextColor(mContext.getResources().getColor(R.color.color_inactive_status));
            holder.mTxtCode2.setText(item.getGiftCode().trim());
            // The status row is hidden in this branch, but the typeface is still reset so it
            // doesn't carry over from an introduce row.
            holder.mTxtStatus2.setTypeface(Typeface.create(mContext.getString(R.string.roboto_regular), Typeface.NORMAL));
            holder.mTxtTime1.setText(mContext.getResources().getString(R.string.gift_code_received_date) + " ");
            Long giftCodeTimeCodeReceived = item.getGiftCodeTimeReceived();
            if (giftCodeTimeCodeReceived != null) {
                // The colour is set only when a time exists; on the not-available path mTxtTime2
                // keeps its current colour.
                holder.mTxtTime2.setTextColor(mContext.getResources().getColor(R.color.color_545454));
                holder.mTxtTime2.setText(AppUtils.formatMillis(giftCodeTimeCodeReceived, "HH:mm - dd/MM/yyyy"));
            } else {
                holder.mTxtTime2.setText(mContext.getResources().getString(R.string.not_available));
            }
           holder.mTxtIntroduce1.setText(mContext.getResources().getString(R.string.introduce_by) + " ");
            holder.mTxtIntroduce2.setText("(" + item.getRefererPhoneNumber() + ") " + item.getRefererName().trim());

            // Only this branch fills and shows the IMEI row.
            holder.mTxtImei1.setText(mContext.getResources().getString(R.string.actived_device_imei) + " ");
            holder.mTxtImei2.setText(item.getImei().trim());
        }
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent, the layout_* attributes on the item's root are not applied when it
        // is inflated.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.inspiration_history_item, null);
        return new HistoryViewHolder(itemView);
    }

    /**
     * Caches the views of one inflated item so each bind avoids further findViewById calls.
     */
    class HistoryViewHolder extends RecyclerView.ViewHolder {

        TextView mTxtCode1, mTxtCode2;
        TextView mTxtTime1, mTxtTime2;
        TextView mTxtStatus1, mTxtStatus2;
        TextView mTxtImei1, mTxtImei2;
        TextView mTxtIntroduce1, mTxtIntroduce2;
        TextView mTxtCode4, mTxtTime4;
        /**
         * Row containers that onBindViewHolder shows or hides depending on which list is bound.
         */
        RelativeLayout mLnStatus,mLnImei, mLnGiftCode, mLnGiftCodeReceivedTime;

        HistoryViewHolder(View v) {
            super(v);
            mTxtCode1 = (TextView) v.findViewById(R.id.tvCode_1);
            mTxtCode2 = (TextView) v.findViewById(R.id.tvCode_2);
            mTxtTime1 = (TextView) v.findViewById(R.id.tvTime_1);
            mTxtTime2 = (TextView) v.findViewById(R.id.tvTime_2);
            mTxtStatus1 = (TextView) v.findViewById(R.id.tvStatus_1);
            mTxtStatus2 = (TextView) v.findViewById(R.id.tvStatus_2);
            mTxtImei1 = (TextView) v.findViewById(R.id.tvImei_1);
            mTxtImei2 = (TextView) v.findViewById(R.id.tvImei_2);
            mTxtIntroduce1 = (TextView) v.findViewById(R.id.tvIntroduce_1);
            mTxtIntroduce2 = (TextView) v.findViewById(R.id.tvIntroduce_2);

            mTxtCode4 = (TextView) v.findViewById(R.id.tvCode_4);
            mTxtTime4 = (TextView) v.findViewById(R.id.tvTime_4);

            mLnStatus = (RelativeLayout) v.findViewById(R.id.lnStatus);
            mLnImei = (RelativeLayout) v.findViewById(R.id.lnImei);

            mLnGiftCode = (RelativeLayout) v.findViewById(R.id.lnGiftCode);
            mLnGiftCodeReceivedTime = (RelativeLayout) v.findViewById(R.id.lnGiftCodeReceivedTime);

        }
    }

}
