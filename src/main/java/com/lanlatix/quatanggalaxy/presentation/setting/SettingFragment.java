/*
 * Builds the settings screen: two switches that store booleans under PREFERENCE_SETTING_NAME, a
 * confirm dialog that clears the cache, a version label, and rows that open license and terms
 * screens. It also shows an IMEI line. The IMEI text is refreshed on creation and again on each
 * resume, so a value registered in ImeiActivity shows up on return.
 */
package com.lanlatix.quatanggalaxy.presentation.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;
import com.lanlatix.quatanggalaxy.presentation.user.imei.ImeiActivity;

import java.util.Objects;

public class SettingFragment extends Fragment {
    private Context context;
    private TextView imeiTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.debug("GalaxyGift", "Setting fragment");
        View rootView = inflater.inflate(R.layout.fragment_setting, null);
        Switch updateSwitch = rootView.findViewById(R.id.switch_update_new_deal);

        // Stored in a field because updateImeiText, which also runs from onResume, reads it.
        context = getContext();
        assert context != null;
        boolean isUpdateNewDealEnable = AppUtils.isUpdateNewDealEnabled(context);
        updateSwitch.setChecked(isUpdateNewDealEnable);

        // Writes isChecked straight to KEY_UPDATE_NEW_DEAL, while the initial checked state comes
        // from AppUtils rather than from a direct read of that key.
        updateSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                PrefsStore.putBooleanPref(context, "PREFERENCE_SETTING_NAME", "KEY_UPDATE_NEW_DEAL", true);
            } else {
                PrefsStore.putBooleanPref(context, "PREFERENCE_SETTING_NAME", "KEY_UPDATE_NEW_DEAL", false);
            }
        });

        LinearLayout clearCache = rootView.findViewById(R.id.linear_layout_clear_cache);

        clearCache.setOnClickListener(v -> {
            CustomDialogBuilder clearCacheDialogBuilder = new CustomDialogBuilder(getActivity());
            clearCacheDialogBuilder.setTitle(R.string.clear_cache_dialog);
            clearCacheDialogBuilder.setMessage(R.string.clear_cache_dialog_content);
            // Cancel passes no handler; only the middle button triggers the cache clear.
            clearCacheDialogBuilder.setLeftButton(R.string.btn_cancel, (View.OnClickListener) null);
            clearCacheDialogBuilder.setMiddleButton(R.string.clear_cache_dialog_button, v1 -> {
                AppLogger.debug("GalaxyGift", "clear cache");
                AppUtils.clearCache(getActivity(), true);
            });

            final Dialog clearCacheDialog = clearCacheDialogBuilder.create();
            clearCacheDialog.show();
        });

        Switch autoClearCacheSwitch = rootView.findViewById(R.id.switch_clear_cache_when_exit);
        // Reads and writes the same KEY_CLEAR_CACHE_WHEN_EXIT key, so each time the view is built
        // the switch shows the last stored choice.
        autoClearCacheSwitch.setChecked(PrefsStore.getBooleanPref(getContext(), "PREFERENCE_SETTING_NAME", "KEY_CLEAR_CACHE_WHEN_EXIT"));
        autoClearCacheSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                PrefsStore.putBooleanPref(getContext(), "PREFERENCE_SETTING_NAME", "KEY_CLEAR_CACHE_WHEN_EXIT", true);
            } else {
                PrefsStore.putBooleanPref(getContext(), "PREFERENCE_SETTING_NAME", "KEY_CLEAR_CACHE_WHEN_EXIT", false);
            }
        });

        TextView tvVersionApp = rootView.findViewById(R.id.tvVersionApp);
        tvVersionApp.setText(String.format(Objects.requireNonNull(getActivity()).getString(R.string.version_string), "3.1.20210602"));
        LinearLayout licenseLayout = rootView.findViewById(R.id.license_layout);
        licenseLayout.setOnClickListener(v -> {
            Intent activityTermsOfUse = new Intent(getActivity(), TermsOfUseActivity.class);
            // The license row sends KEY_ACTIVITY_TYPE 3; TermsOfUseFragment sends 0, 1 and 2 to
            // the same activity.
            activityTermsOfUse.putExtra("KEY_ACTIVITY_TYPE", 3);
            AppUtils.startActivitySafely(getActivity(), activityTermsOfUse);
        });

        LinearLayout termOfUseLayout = rootView.findViewById(R.id.termOfUse_layout);
        termOfUseLayout.setOnClickListener(v -> {
            Intent activityTermsOfUse = new Intent(getActivity(), ApplicationSettingActivity.class);
            // Reuses ApplicationSettingActivity with navigation_type 5; HelpFragment sends 4 to it
            // for its point row.
            activityTermsOfUse.putExtra("navigation_type", 5);
            AppUtils.startActivitySafely(getActivity(), activityTermsOfUse);
        });

        imeiTextView = rootView.findViewById(R.id.tv_imei);
        imeiTextView.setOnClickListener(v -> {
            Intent activityRegisterImei = new Intent(getActivity(), ImeiActivity.class);
            AppUtils.startActivitySafely(getActivity(), activityRegisterImei);
        });
        updateImeiText();

        return rootView;
    }

    private void updateImeiText() {
        // setOnClickListener in onCreateView makes the view clickable, so it is reset here first
        // and only re-enabled when there is no stored IMEI to show.
        imeiTextView.setClickable(false);
        String imei;
        // On Android 10 (Q) and later the value comes from preferences; when none is stored, the
        // text becomes a register prompt and a tap opens ImeiActivity. Older versions read the
        // device IMEI through Utility and keep the text non-clickable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imei = PrefsStore.getStringPref(context, "share_pre_imei", "share_pre_imei_value");
            if(TextUtils.isEmpty(imei)) {
                imei =  getString(R.string.register_imei);
                imeiTextView.setClickable(true);
            }
        } else {
            imei = Utility.getDeviceImei(context);
        }
        imeiTextView.setText(imei);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateImeiText();
    }
}
