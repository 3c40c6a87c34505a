package com.lanlatix.quatanggalaxy.presentation.main.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.data.model.ProviderFormData;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;
import com.lanlatix.quatanggalaxy.presentation.common.UiUtils;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailActivity;
import com.lanlatix.quatanggalaxy.presentation.notification.NotificationCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows notifications stored in shared preferences and counts the unread ones. Tapping one marks
 * it read, saves the list and opens the deal detail.
 */
public class NotificationFragment extends Fragment implements NotificationCallback {
    private RecyclerView notificationList;
    private NotificationAdapter adapter;
    private int unreadCount;
    List<ProviderFormData> notifications = new ArrayList<>();
    private TextView countText, titleText;
    private View headerView;
    private ArrayList<Deal> removableItems = new ArrayList<>();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                return true;
            case R.id.removeAllNotification:
                if (removableItems.size() == 0) {
                    Toast.makeText(this.getContext(), R.string.no_notice_to_remove, Toast.LENGTH_SHORT).show();
                } else {
                    CustomDialogBuilder dialog = new CustomDialogBuilder(this.getContext());
                    dialog.setTitle(R.string.remove_all_notification);
                    dialog.setMessage(R.string.remove_all_notification_message);
                    dialog.setRightButton(R.string.btn_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    dialog.setLeftButton(R.string.delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

                    dialog.create().show();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notification, container, false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        countText = view.findViewById(R.id.tvCountUnRead);
        titleText = view.findViewById(R.id.tvNotification);
        notificationList = view.findViewById(R.id.notification_deal_view);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleText.getLayoutParams();
        // Pushes the title below the status bar, with a 24dp left margin converted to pixels.
        params.topMargin = AppUtils.getStatusBarHeight(getContext());
        params.leftMargin = UiUtils.dpToPx(getContext(), 24);
        params.rightMargin = 0;

        titleText.setLayoutParams(params);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);

        notificationList.setLayoutManager(mLayoutManager);

        // Resets the int stored under this key to 0 every time the view is created.
        PrefsStore.putIntPref(this.getContext(), "PREFERENCE_NOTIFICATION_NAME", "PREFERENCE_NOTIFICATION_KEY", 0);

        headerView = view.findViewById(R.id.ll_notification_header);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
        // Keeps the header at a 232:360 ratio to the screen width. For example, 1080px wide gives
        // 1080 * 232 / 360 = 696px, using integer division.
        int bannerHeight = width * 232 / 360;
        layoutParams.height = bannerHeight;
        headerView.setLayoutParams(layoutParams);

        ConstraintLayout.LayoutParams notiParams = (ConstraintLayout.LayoutParams) notificationList.getLayoutParams();
        // The list starts at half the width, e.g. 540px on a 1080px screen, so it overlaps the
        // lower part of the 696px header.
        notiParams.topMargin = width * 180 / 360;
        notificationList.setLayoutParams(notiParams);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, and a fresh adapter is built each time, so the screen reflects
        // the last saved list.
        notifications = PrefsStore.getItemList(this.getContext(), "shared_pref_notifi_list", "shared_pref_notifi_list_value");
        if (notifications == null) {
            notifications = new ArrayList<>();
        }
        List<ProviderFormData> nullNotifi = new ArrayList<>();
        // Drops entries with a null or empty name. The name serves as the match key on click and
        // as the system notification id.
        for (ProviderFormData notif : notifications) {
            if (notif == null || TextUtils.isEmpty(notif.getName())) {
                nullNotifi.add(notif);
            }
        }
        notifications.removeAll(nullNotifi);
        // Keeps only the first 50 entries. For example, 53 entries take three removals at index
        // 50. This trim and the cleanup above are saved only when a tap writes the list back.
        while (notifications != null && notifications.size() > 50) {
            notifications.remove(50);
        }
        AppLogger.debugGalaxyGift("NotificationFragment : notifis.size = " + notifications.size());

        adapter = new NotificationAdapter(this.getContext(), notifications, this);
        // Mode 4 gives the notification-specific empty layout.
        adapter.setMode(4);
        notificationList.setAdapter(adapter);

        if (notifications != null && notifications.size() > 0) {
            unreadCount = 0;
            for (int i = 0; i < notifications.size(); i++) {
                if (!notifications.get(i).isActive()) {
                    unreadCount += 1;
                }
            }
            AppLogger.debugGalaxyGift("NotificationFragment : OnResume : mCountUnRead = " + unreadCount);
            // Uses one text for zero unread, a singular string for exactly 1, and a plural string
            // otherwise.
            if (unreadCount == 0) {
                countText.setText(getResources().getString(R.string.no_unread_notification));
            } else if (unreadCount == 1) {
                countText.setText(getResources().getString(R.string.unread_notification, unreadCount));
            } else {
                countText.setText(getResources().getString(R.string.unread_notifications, unreadCount));
            }
            countText.setVisibility(View.VISIBLE);
        } else {
            // The counter is hidden entirely when there are no notifications.
            countText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNotificationReady(ProviderFormData provider, int position) {

        for (int i = 0; i < notifications.size(); i++) {
            ProviderFormData item = notifications.get(i);
            // Entries here went through the onResume cleanup, so getName() is non-empty. Only the
            // first entry with a matching name is marked read.
            if (item.getName().equals(provider.getName())) {
                if (!item.isActive()) {
                    item.setActive(true);
                }
                notifications.remove(i);
                notifications.add(i, item);
                break;
            }
        }
        NotificationManager mNotificationManager = (NotificationManager) this.getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // The name must parse as an int because it is also the id of the system notification. A
        // non-numeric name throws NumberFormatException here.
        mNotificationManager.cancel(Integer.valueOf(provider.getName()));
        // The whole list, including the new read flag, replaces the stored value.
        PrefsStore.removePrefKey(this.getContext(), "shared_pref_notifi_list", "shared_pref_notifi_list_value");
        PrefsStore.putItemList(this.getContext(), "shared_pref_notifi_list", "shared_pref_notifi_list_value", notifications);
        Intent intent = new Intent(this.getContext(), DealDetailActivity.class);
        intent.putExtra("extra_deal_id", provider.getName());
        // Carries "61," plus the tapped position, e.g. "61,3" for the fourth row.
        intent.putExtra("info", "61," + position);
        AppUtils.startActivitySafely(this.getContext(), intent);
    }
}
