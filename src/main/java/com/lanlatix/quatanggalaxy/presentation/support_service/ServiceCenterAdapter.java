/*
 * RecyclerView adapter that binds service-center rows: address, phone number, and either a
 * distance label or a no-location icon. When the address gains focus or the location marker is
 * tapped, the row reports its bound position to the IViewServiceCenterListener. Tapping the phone
 * text or the call button opens the dialer. The adapter keeps the list reference it is given
 * rather than a copy; the fragment in this package passes its own list, so positions index that
 * same list.
 */
package com.lanlatix.quatanggalaxy.presentation.support_service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ServiceCenterAdapter extends RecyclerView.Adapter<ServiceCenterAdapter.ViewHolder> {

    private Context context;
    private List<ServiceCenterModel> serviceCenters;
    private IViewServiceCenterListener listener;

    public ServiceCenterAdapter(Context context, List<ServiceCenterModel> list, IViewServiceCenterListener listener) {
        // The empty list made here is replaced on the next line by the caller's list.
        serviceCenters = new ArrayList<>();
        this.context = context;
        serviceCenters = list;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_layout_service_center, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    /**
     * Swaps the list reference and forces a full rebind; no item-level changes are reported.
     */
    public void updateServiceCenters(List<ServiceCenterModel> list) {
        this.serviceCenters = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The listeners below capture this bind-time position and center.
        final ServiceCenterModel center = serviceCenters.get(position);

        TextView tvAddress = holder.addressText;
        tvAddress.setText(center.getAddress());
        tvAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    listener.onServiceSelected(position);
                }
            }
        });

        TextView tvPhone = holder.phoneText;
        tvPhone.setText(center.getPhoneNumber());
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK is always set here, while the call button below sets it
                // only for a non-Activity context.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + center.getPhoneNumber()));
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(callIntent);
            }
        });

        TextView tvDistance = holder.distanceText;
        ImageView imgNoLocation = holder.noLocationIcon;
        // A distance of -1 marks a center with no known distance, so the no-location icon replaces
        // the distance text.
        if (center.getDistance() == -1) {
            imgNoLocation.setVisibility(View.VISIBLE);
            tvDistance.setVisibility(View.GONE);
        } else {
            imgNoLocation.setVisibility(View.GONE);
            tvDistance.setVisibility(View.VISIBLE);
            double distance_km = center.getDistance();
            String displayDistance = "";
            // Distances up to and including 1.0 km are shown in metres via AppUtils.roundToMilli;
            // larger ones are shown in kilometres with one decimal.
            if (Double.compare(distance_km, Double.valueOf("1.0")) <= 0) {
                int distance_m = AppUtils.roundToMilli(distance_km);
                displayDistance = context.getString(R.string.distance_m, distance_m);
            } else {
                // The double is rounded HALF_UP to one decimal and its text is split on a literal
                // dot, quoted because split takes a regex; for example, 3.27 becomes 3.3, which
                // gives "3" and "3" for the sbody_km string.
                BigDecimal value = new BigDecimal(Double.valueOf(distance_km));
                value = value.setScale(1, BigDecimal.ROUND_HALF_UP);
                String[] strings = value.toString().split(Pattern.quote("."));
                String distance = strings[0];
                String subDistance = strings[1];
                displayDistance = context.getResources().getString(R.string.sbody_km, distance, subDistance);
            }
            tvDistance.setText(displayDistance);
        }
        holder.locationMarker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onServiceSelected(position);
            }
        });

        final String number = center.getPhoneNumber();
        holder.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + number));
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return serviceCenters.size();
    }

    /**
     * Looks up each row's views once, when the row is inflated, so later binds reuse them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView locationMarker, callButton, noLocationIcon;
        TextView addressText, phoneText, distanceText;


        public ViewHolder(View itemView) {
            super(itemView);
            locationMarker = itemView.findViewById(R.id.imgLocationMarker);
            addressText = itemView.findViewById(R.id.textViewAddress);
            phoneText = itemView.findViewById(R.id.textViewPhoneNumber);
            distanceText = itemView.findViewById(R.id.tvDistance);
            callButton = itemView.findViewById(R.id.imgCall);
            noLocationIcon = itemView.findViewById(R.id.imgNoLocation);
        }
    }
}
