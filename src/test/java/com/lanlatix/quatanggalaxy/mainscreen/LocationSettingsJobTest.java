package com.lanlatix.quatanggalaxy.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.presentation.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/**
 * The last prompt of the main screen's chain, as the login screen opens it after a sign-in (the start
 * offers an unlinked account the account transfer first, while it is open): with location off, the
 * location settings are asked for (request 100, the system's location settings); location turned on
 * there, the offers tab lists the deals near the device.
 */
public class LocationSettingsJobTest extends MainScreenJobTest {

    @Test
    public void locationOffIsPromptedAndTheNearbyDealsFollowItsResult() {
        // a signed-in user of this version past the terms and the IMEI, whose chain ends at the location check
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1;
        PrefsStore.putIntPref(app, "vercode", "old_vercode", 1);
        signIn();
        PrefsStore.putIntPref(app, "share_pre_tnc", "share_pre_showed_updated_tnc1", 2);
        PrefsStore.putStringPref(app, "share_pre_imei", "share_pre_imei_value", "356000000000009");
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(false);

        MainActivity main = open(MainActivity.class, new Intent().putExtra("USER_INFO", PrefsStore.loadUserData(app, "cache_user_profile")));
        ShadowActivity.IntentSenderRequest[] asked = new ShadowActivity.IntentSenderRequest[1];
        waitFor(() -> (asked[0] = shadowOf(main).getLastIntentSenderRequest()) != null);
        assertEquals(100, asked[0].requestCode);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlTurnOnGPS).getVisibility());

        shadowOf(location).setLocationEnabled(true);
        shadowOf(main).callOnActivityResult(100, Activity.RESULT_OK, null);
        waitFor(() -> OffersJobTest.shows(main.findViewById(R.id.nearbyRecyclerView)));
        assertEquals(View.GONE, main.findViewById(R.id.rlTurnOnGPS).getVisibility());
    }
}
