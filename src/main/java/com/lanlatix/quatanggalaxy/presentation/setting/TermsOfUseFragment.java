/*
 * Builds a terms screen with three rows, each of which opens TermsOfUseActivity with its own
 * KEY_ACTIVITY_TYPE (0, 1 or 2) when the network is available. When the network check fails, the
 * tap shows a notice dialog with a close button and launches nothing. The three handlers repeat
 * the same check-then-launch steps and differ only in the type number.
 */
package com.lanlatix.quatanggalaxy.presentation.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;

public class TermsOfUseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_terms_of_use, null);

        rootView.findViewById(R.id.ln_tou_application).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked on every tap, not once at view creation, so a row works
                // as soon as the connection returns.
                if (!AppUtils.isNetworkEnabled2(getContext())) {
                    CustomDialogBuilder builder = new CustomDialogBuilder(getContext());
                    builder.setTitle(R.string.notice);
                    builder.setMessage(R.string.connection_error_for_getting_deal);
                    // The dialog is built before the close button is added because the button's
                    // handler must hold the dialog to dismiss it.
                    final Dialog dialog = builder.create();
                    builder.setRightButton(R.string.close, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    Intent activityTermsOfUse = new Intent(getActivity(), TermsOfUseActivity.class);
                    // Type 0 marks this row; SettingFragment's license row sends 3 to the same
                    // activity, so this number is the only thing separating these launches.
                    activityTermsOfUse.putExtra("KEY_ACTIVITY_TYPE", 0);
                    // Unlike the other fragments in this package, these launches pass getContext()
                    // rather than getActivity() to startActivitySafely.
                    AppUtils.startActivitySafely(getContext(), activityTermsOfUse);
                }
            }
        });

        rootView.findViewById(R.id.ln_tou_samsung_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isNetworkEnabled2(getContext())) {
                    CustomDialogBuilder builder = new CustomDialogBuilder(getContext());
                    builder.setTitle(R.string.notice);
                    builder.setMessage(R.string.connection_error_for_getting_deal);
                    final Dialog dialog = builder.create();
                    builder.setRightButton(R.string.close, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    Intent activityTermsOfUse = new Intent(getActivity(), TermsOfUseActivity.class);
                    // Same flow as the row above, with type 1.
                    activityTermsOfUse.putExtra("KEY_ACTIVITY_TYPE", 1);
                    AppUtils.startActivitySafely(getContext(), activityTermsOfUse);
                }
            }
        });

        rootView.findViewById(R.id.ln_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isNetworkEnabled2(getContext())) {
                    CustomDialogBuilder builder = new CustomDialogBuilder(getContext());
                    builder.setTitle(R.string.notice);
                    builder.setMessage(R.string.connection_error_for_getting_deal);
                    final Dialog dialog = builder.create();
                    builder.setRightButton(R.string.close, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    Intent activityTermsOfUse = new Intent(getActivity(), TermsOfUseActivity.class);
                    // Same flow again, with type 2.
                    activityTermsOfUse.putExtra("KEY_ACTIVITY_TYPE", 2);
                    AppUtils.startActivitySafely(getContext(), activityTermsOfUse);
                }
            }
        });

        return rootView;
    }
}
