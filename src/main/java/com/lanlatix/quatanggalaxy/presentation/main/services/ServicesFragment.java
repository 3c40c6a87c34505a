/*
 * Shows a services screen with five tappable rows (contact center, warranty information, service
 * network, comments and spare parts price check), each of which posts a tracking event through
 * SupportServicePresenter and then starts an activity or external intent. Both presenters are
 * built in onAttach, so they exist before the click handlers set up in onViewCreated can fire. The
 * warranty row may first ask ImeiPresenter for device info, whose answer arrives in onDeviceInfo
 * and decides the next screen. startTime is shared by callContactCenter and onResume to time how
 * long the user stays away after dialing.
 */
package com.lanlatix.quatanggalaxy.presentation.main.services;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.data.response.PagedResponse;
import com.lanlatix.quatanggalaxy.data.comment2.CommentModel;
import com.lanlatix.quatanggalaxy.data.model2.DeviceInfo;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.UiUtils;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.fragment.comment.CommentActivity;
import com.lanlatix.quatanggalaxy.presentation.support_service.ServiceNetworkActivity;
import com.lanlatix.quatanggalaxy.presentation.support_service.ServiceView;
import com.lanlatix.quatanggalaxy.presentation.support_service.SupportServicePresenter;
import com.lanlatix.quatanggalaxy.presentation.support_service.WarrantyInformationActivity;
import com.lanlatix.quatanggalaxy.presentation.user.imei.ImeiActivity;
import com.lanlatix.quatanggalaxy.presentation.user.imei.ImeiPresenter;
import com.lanlatix.quatanggalaxy.presentation.user.imei.ImeiView;

/**
 * Implements both view interfaces so one fragment receives callbacks from both presenters; only
 * showLoading, hideLoading and onDeviceInfo do any work here.
 */
public class ServicesFragment extends Fragment implements ServiceView, ImeiView {

    private TextView titleText;
    private View backgroundView;
    private NestedScrollView listScroll;
    private SupportServicePresenter presenter;
    private ImeiPresenter imeiChecker;

    /**
     * Zero means no dial is pending; a nonzero value is the wall-clock millisecond at which the
     * dial intent was launched.
     */
    private long startTime = 0;
    /**
     * Holds the last measured interval, e.g. a dial started at 10000 ms and a resume at 70000 ms
     * gives 60000.
     */
    private long elapsedTime;
    @Override
    public void showError(String error) {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onError4(Throwable throwable) {

    }

    @Override
    public void showLoading() {
        // The dialog lives on the host, so nothing is shown unless the host is a BaseActivity; a
        // detached fragment returns null here, which also fails the instanceof check.
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            AppLogger.debugGalaxyGift("ServicesFragment => showLoading");
            ((BaseActivity) activity).showLoadingDialog();
        }
    }

    @Override
    public void hideLoading() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            AppLogger.debugGalaxyGift("ServicesFragment => hideLoading");
            ((BaseActivity) activity).dismissLoadingDialog();
        }
    }

    @Override
    public void onCommentLoaded(UserProfile profile) {

    }

    @Override
    public void onDeviceInfo(DeviceInfo deviceInfo) {
        // Closes the dialog that openWarrantyInfo opened before it requested device info.
        hideLoading();
        if (deviceInfo != null) {
            Intent intent;
            // A found IMEI is cached under the same preference file and keys that openWarrantyInfo
            // reads, so later taps skip the lookup and go straight to the warranty screen.
            if (deviceInfo.getImei() != null) {
                PrefsStore.putBooleanPref(
                        getContext(),
                        "share_pre_imei",
                        "share_pre_imei_status",
                        true);
                PrefsStore.putStringPref(
                        getContext(),
                        "share_pre_imei",
                        "share_pre_imei_value",
                        deviceInfo.getImei());
                intent = new Intent(getContext(), WarrantyInformationActivity.class);
            } else {
                intent = new Intent(getContext(), ImeiActivity.class);
                intent.putExtra("extra_is_warranty", true);
            }
            startActivity(intent);
        } else {
            // A null result is reported to the user as a connection error rather than opening
            // either screen.
            UiUtils.showMessageDialog(getContext(), R.string.connection_error_for_getting_deal, R.string.notice);
        }
    }

    @Override
    public void onImeiSent(int requestCode) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Built in onAttach so that getContext is non-null and the presenter is ready before any
        // view callback or click can use it.
        presenter = new SupportServicePresenter(
                getContext(),
                SupportServicePresenter.CommentType.SERVICE_SUPPORT_COMMENT
        );
        presenter.setView(this);
        imeiChecker = new ImeiPresenter(getContext(), this);
    }

    @Override
    public void onEventResult(String message, boolean success, int taskResultType) {

    }

    @Override
    public void onDealDetailLoaded(CommentModel deal, String postId) {

    }

    @Override
    public void onLikeToggled(PagedResponse<CommentModel> response) {

    }

    @Override
    public void onDealsRefreshed(PagedResponse<CommentModel> response) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_services, container, false);
        // Clears any timestamp left from an earlier view, so a dial started before the view was
        // recreated is not measured on the next resume.
        startTime = 0;
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from a call started here: report how long it took
        if (startTime != 0) {
            elapsedTime = System.currentTimeMillis() - startTime;
            AppLogger.debugGalaxyGift("Type = SERVICE_CALL, using time = " + elapsedTime);
            // Reset right after reporting so a later resume, such as returning from another
            // screen, does not report the same call again.
            presenter.trackServiceUsingTime(1, elapsedTime);
            startTime = 0;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleText = view.findViewById(R.id.tv_service);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleText.getLayoutParams();
        // Pushes the title below the status bar, since the header is laid out from the very top of
        // the screen.
        layoutParams.topMargin = AppUtils.getStatusBarHeight(getContext());
        layoutParams.leftMargin = UiUtils.dpToPx(getContext(), 24);
        layoutParams.rightMargin = 0;
        titleText.setLayoutParams(layoutParams);

        // Header background and list offset scale with the screen width
        backgroundView = view.findViewById(R.id.view_service_bg);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        ViewGroup.LayoutParams layoutParam = backgroundView.getLayoutParams();
        // The header keeps a 360:232 ratio to the screen width, e.g. 1080 px wide gives 1080 * 232
        // / 360 = 696 px; multiplying before dividing keeps integer truncation to the final step.
        layoutParam.height = screenWidth * 232 / 360;
        backgroundView.setLayoutParams(layoutParam);

        listScroll = view.findViewById(R.id.scroll_service_list);
        ConstraintLayout.LayoutParams layoutParam2 = (ConstraintLayout.LayoutParams) listScroll.getLayoutParams();
        // The list starts at half the width (540 px on a 1080 px screen), which is less than the
        // header height, so the list overlaps the lower part of the background.
        layoutParam2.topMargin = screenWidth * 180 / 360;
        listScroll.setLayoutParams(layoutParam2);

        LinearLayout serviceCenter = view.findViewById(R.id.contact_center);
        serviceCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callContactCenter();
            }
        });

        LinearLayout warrantyInformation = view.findViewById(R.id.warranty_information);
        warrantyInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWarrantyInfo();
            }
        });


        LinearLayout serviceNetwork = view.findViewById(R.id.service_network);
        serviceNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openServiceNetwork();
            }
        });

        LinearLayout comments = view.findViewById(R.id.comment);
        comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openComments();
            }
        });

        LinearLayout sparePartsQuote = view.findViewById(R.id.check_price);
        sparePartsQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSparePartsQuote();
            }
        });
    }

    public void openSparePartsQuote() {
        presenter.postTrackingInfo("CHECK_SPARE_PARTS");
        // ACTION_VIEW hands the URL to whatever app handles web links, and this path leaves
        // startTime unchanged.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/vn/support/mobile-devices/component-quote/"));
        startActivity(intent);
    }

    public void openComments() {
        presenter.postTrackingInfo("COMMENT_SERVICES");
        // Clearing startTime here and in the other non-call actions keeps a return from these
        // screens from being timed as a call.
        startTime = 0;
        Intent intent = new Intent(getContext(), CommentActivity.class);
        intent.putExtra("extra_deal_id", "-1");
        UserProfile profile = PrefsStore.loadUserData(getContext(), "cache_user_profile");
        // With no cached profile, the literal text "null" is sent as the user id, so the receiving
        // screen always gets a string.
        String userId = profile != null ? String.valueOf(profile.getUserId()) : "null";

        intent.putExtra("extra_user_id", userId);
        intent.putExtra("extra_comment_reply", false);

        getActivity().startActivity(intent);
    }

    public void callContactCenter() {
        // ACTION_DIAL only opens the dialer with the number filled in, so the user still places
        // the call and the measured time covers the whole stay outside the app.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:1800000000"));
        try {
            presenter.postTrackingInfo("CALL_CONTACT_CENTER");
            // Set just before launch so that onResume, which runs when the user comes back, can
            // compute the time spent away.
            startTime = System.currentTimeMillis();
            getActivity().startActivity(intent);
        } catch (SecurityException exception) {
        }
    }

    public void openWarrantyInfo() {
        presenter.postTrackingInfo("SEARCH_DEVICE_WARRANTY_INFORMATION");
        startTime = 0;
        boolean isHavingImei = PrefsStore.getBooleanPref(getContext(), "share_pre_imei", "share_pre_imei_status");
        // The remote lookup runs only on Android 10 (Q) and later when no IMEI has been cached;
        // otherwise the warranty screen opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !isHavingImei) {
            showLoading();
            // The result arrives asynchronously in onDeviceInfo, which hides the loading dialog
            // and chooses between the warranty screen and IMEI entry.
            imeiChecker.loadDeviceInfo();
        } else {
            Intent intent = new Intent(getContext(), WarrantyInformationActivity.class);
            startActivity(intent);
        }
    }

    public void openServiceNetwork() {
        presenter.postTrackingInfo("CUSTOMER_SERVICE");
        startTime = 0;
        Intent intent = new Intent(getContext(), ServiceNetworkActivity.class);
        getActivity().startActivity(intent);
    }
}
