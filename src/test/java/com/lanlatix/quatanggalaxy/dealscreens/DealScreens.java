package com.lanlatix.quatanggalaxy.dealscreens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentActivity;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.core.task.RequestObserver;
import com.lanlatix.quatanggalaxy.core.task.UserInteractor;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.function.BooleanSupplier;

import stubs.api.ApiServer;

/**
 * Base of the deal-detail screen tests: the shared replacement server, seed user 1's device, and the
 * detail screen started with the intent the offer list builds for a tapped deal.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DealScreens {

    static ApiServer server;
    final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        server = ApiServer.shared();
    }

    @Before
    public void setUpDevice() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        PrefsStore.putStringPref(app, "share_pre_imei", "share_pre_imei_value", "356000000000009");
        PrefsStore.putBooleanPref(app, "share_pre_imei", "share_pre_imei_status", true);
    }

    /**
     * Seed user 1 (0901000001) signed in on a Galaxy phone: the server token the app keeps, and
     * the profile it caches after login (through the app's current-user call).
     */
    void signIn() {
        ShadowBuild.setBrand("samsung");
        ShadowBuild.setManufacturer("samsung");
        PackageInfo camera = new PackageInfo();
        camera.packageName = "com.sec.android.app.camera";
        camera.applicationInfo = new ApplicationInfo();
        camera.applicationInfo.packageName = camera.packageName;
        shadowOf(app.getPackageManager()).installPackage(camera);
        PrefsStore.putStringPref(app, "galaxy_gift_prefs", "server_token", "Bearer seed-token-an");
        boolean[] cached = {false};
        new UserInteractor(app, null, null).execute(new UserInteractor.LogoutRequest(), new RequestObserver<Object>() {
            @Override
            public void onNext(Object profile) {
                cached[0] = true;
            }
        });
        waitFor(() -> cached[0]);
    }

    /** The dialog on top, and a tap on one of its buttons (tvLeft, tvMiddle, tvRight). */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void tap(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a message dialog on screen says this. */
    static boolean shows(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.isShowing() ? dialog.findViewById(R.id.tvMessage) : null;
            if (text != null && message.equals(text.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /** The detail screen as OffersFragment.onItemClick opens it for the first big-sale deal. */
    DealDetailActivity openDeal(String dealId) {
        Intent intent = new Intent(app, DealDetailActivity.class)
                .putExtra("extra_deal_id", dealId).putExtra("info", "3,0");
        DealDetailActivity screen = Robolectric.buildActivity(DealDetailActivity.class, intent).setup().get();
        waitFor(() -> page(screen) != null && page(screen).getView() != null);
        return screen;
    }

    static Fragment page(FragmentActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.fragmentContent);
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen got no answer");
            }
            Thread.yield();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    /** A list row as the list shows it: created and bound by the screen's adapter. */
    RecyclerView.ViewHolder holder(RecyclerView.Adapter adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    /** The deal page menu's History: its screen, started, with its first rows drawn. */
    static <T extends Activity> T history(View page, Class<T> screen) {
        page.findViewById(R.id.lnMenu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.itemHistory));
        Intent historyScreen = next();
        assertEquals(screen.getName(), historyScreen.getComponent().getClassName());
        T history = Robolectric.buildActivity(screen, historyScreen).setup().get();
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getChildCount() > 0);
        return history;
    }

    /** The next screen the program started. */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
