/*
 * Builds a support screen with three rows that each open another activity through
 * AppUtils.startActivitySafely. The help row checks connectivity first and, when offline, shows a
 * notice dialog instead of opening the guide. The point and introduce rows launch their screens
 * without that check.
 */
package com.lanlatix.quatanggalaxy.presentation.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.GuideMeActivity;

public class HelpFragment extends Fragment {
    private static final String TAG = "HelpFragment";

    /**
     * Kept public and empty because the fragment framework re-creates fragments through a
     * no-argument constructor.
     */
    public HelpFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.support, null);
        RelativeLayout btnHelp = rootView.findViewById(R.id.ln_help);
        RelativeLayout btnIntroduce = rootView.findViewById(R.id.ln_introduce);
        RelativeLayout btnPoint = rootView.findViewById(R.id.ln_point);
        // The network check runs on each tap, so the choice between the dialog and the guide
        // reflects connectivity at click time, not when the view was created.
        btnHelp.setOnClickListener(v -> {
            AppLogger.debug(TAG, "onCreateView click help fragment");
            if (!AppUtils.isNetworkEnabled2(getContext())) {
                CustomDialogBuilder builder = new CustomDialogBuilder(getContext());
                builder.setTitle(R.string.notice);
                builder.setMessage(R.string.connection_error_for_getting_deal);
                // The dialog is created before the close button is set because the close handler
                // needs the dialog reference to dismiss it.
                final Dialog dialog = builder.create();
                builder.setRightButton(R.string.close, v1 -> dialog.dismiss());
                dialog.show();
            } else {
                Intent activityGuideMe = new Intent(getActivity(), GuideMeActivity.class);
                activityGuideMe.putExtra("deal_type_id", 0);
                AppUtils.startActivitySafely(getActivity(), activityGuideMe);
            }
        });

        btnPoint.setOnClickListener(v -> {
            AppLogger.debug(TAG, "onCreateView click point fragment");

            // navigation_type 4 is read by ApplicationSettingActivity; the terms row in
            // SettingFragment sends 5 to the same activity, so this number is what tells the two
            // launches apart.
            Intent activityGuidePoint = new Intent(getActivity(), ApplicationSettingActivity.class);
            activityGuidePoint.putExtra("navigation_type", 4);
            AppUtils.startActivitySafely(getActivity(), activityGuidePoint);
        });

        btnIntroduce.setOnClickListener(v -> {
            AppLogger.debug(TAG, "onCreateView click introduce fragment");
            // Unlike the help row, this launch has no network check and passes no extras.
            Intent activityIntroduceScreen = new Intent(getActivity(), IntroductionActivity.class);
            AppUtils.startActivitySafely(getActivity(), activityIntroduceScreen);
        });

        return rootView;
    }


    @Override
    public void onStop() {
        super.onStop();
    }
}
