/*
 * Binds store rows, each showing the store name, its code as a phone number and, when enabled, a
 * distance in metres or kilometres. The list passed to the constructor is the one setStores later
 * clears and refills. Tapping a row moves focus to its address view, and that focus change reports
 * the row position to the StoreClickListener; tapping the phone number opens the dialer.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.data.model.Deal;

import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Pattern;

class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.StoreViewHolder> {
  private Context context;
  private List<Deal.DealPriceInfo> stores;
  private StoreClickListener clickListener;
  /**
   * False by default; changing it does not redraw rows by itself, so it must be set before
   * setStores to take effect.
   */
  private boolean showDistance;

  StoreAdapter(Context context, List<Deal.DealPriceInfo> stores, StoreClickListener clickListener) {
    this.context = context;
    this.stores = stores;
    this.clickListener = clickListener;
  }

  @Override
  public int getItemCount() {
    return stores.size();
  }

  @Override
  public void onBindViewHolder(StoreViewHolder holder, int position) {
    if (stores.size() == 0) return;

    Deal.DealPriceInfo store = stores.get(position);
    if (store == null) return;

    final String phoneNumber = store.getCode();
    holder.addressView.setText(store.getName());
    holder.phoneView.setText(phoneNumber);

    // Values up to 1.0 are shown in metres through AppUtils.roundToMilli, larger ones as
    // kilometres with one decimal.
    double distance = store.getValue();

    if (!showDistance) {
      holder.distanceContainer.setVisibility(View.GONE);
    } else {
      holder.distanceContainer.setVisibility(View.VISIBLE);
      if (Double.compare(distance, Double.valueOf("1.0")) <= 0) {
        holder.distanceView.setText(context.getString(R.string.distance_m, AppUtils.roundToMilli(distance)));
      } else {
        // Example: 3.46 becomes a BigDecimal slightly below 3.46, which rounds half-up at scale 1
        // to "3.5" and splits into "3" and "5". Since the value exceeds 1.0 and the scale is 1,
        // toString always yields one dot, so arr[1] exists.
        BigDecimal bd = new BigDecimal(Double.valueOf(distance));
        bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);

        String[] arr = bd.toString().split(Pattern.quote("."));
        holder.distanceView.setText(context.getString(R.string.sbody_km, arr[0], arr[1]));
      }
    }

    // Reset on every bind because holders are reused, so each listener dials the number of the row
    // it now shows.
    holder.phoneView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + phoneNumber));
        // Starting an activity from a context that is not an Activity needs a new task.
        if (!(context instanceof Activity)) {
          callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(callIntent);
      }
    });
  }

  /**
   * Copies into the adapter's own list, so later changes to the caller's list do not show; the
   * argument must be non-null.
   */
  public void setStores(List<Deal.DealPriceInfo> stores) {
    this.stores.clear();
    this.stores.addAll(stores);
    notifyDataSetChanged();
  }

  public void setShowDistance(boolean showDistance) {
    this.showDistance = showDistance;
  }

  @Override
  public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflated without a parent, so the row's width and height are set by hand on the next line.
    View rootView = LayoutInflater.from(context).inflate(R.layout.deal_location_item, null);
    rootView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    return new StoreViewHolder(rootView);
  }

  class StoreViewHolder extends RecyclerView.ViewHolder {
    TextView addressView;
    TextView phoneView;
    TextView distanceView;
    LinearLayout distanceContainer;

    public StoreViewHolder(View itemView) {
      super(itemView);

      addressView = (TextView) itemView.findViewById(R.id.tvAddress);
      phoneView = (TextView) itemView.findViewById(R.id.tvPhoneNumber);
      distanceView = (TextView) itemView.findViewById(R.id.tvDistance);
      distanceContainer = (LinearLayout) itemView.findViewById(R.id.lnLocation);

      // Focusing the address reports the item as selected
      addressView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
          if (hasFocus) {
            clickListener.onItemClick(v, getAdapterPosition());
          }
        }
      });

      // The click only requests focus; the position is then reported by the focus listener above.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          addressView.requestFocus();
        }
      });
    }
  }
}
