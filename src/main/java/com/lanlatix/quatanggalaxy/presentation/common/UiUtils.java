/*
 * Static helpers for screens: dp-to-pixel conversion, choosing a screen label from a deal's first
 * category, tinting the status bar, and building simple dialogs through CustomDialogBuilder. Each
 * dialog helper returns quietly on a null context. They differ only in title, message source,
 * button text and whether the dialog can be cancelled.
 */
package com.lanlatix.quatanggalaxy.presentation.common;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.data.model.Deal;

import java.util.ArrayList;

public class UiUtils {
    /**
     * Screen density cached from the first context passed to dpToPx; -1 marks it as not yet read.
     */
    private static float density = -1;

    public static int dpToPx(Context context, int dp) {
        if (density < 0) {
            density = context.getResources().getDisplayMetrics().density;
        }
        // Adding 0.5 before the int cast rounds halves up for positive values: 10dp at density
        // 2.625 gives 26.25 + 0.5 = 26.75, truncated to 26.
        return (int) (dp * density + 0.5f);
    }

    public static int dpToPxRounded(Context context, int dp) {
        // Reads the density on every call and uses Math.round, which differs from dpToPx for
        // negative values: -1dp at density 2 gives -2 here but (int)(-1.5) = -1 in dpToPx.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static String getScreenType(Context context, Deal brief) {
        String screen = "offers";
        ArrayList<String> categoryLabels = brief.getCategoryLabelsList();
        // Only the first label counts: UNGDUNG maps to contents, and any other label or a null or
        // empty list gives offers.
        if (categoryLabels != null && !categoryLabels.isEmpty()) {
            String category = categoryLabels.get(0);
            switch (category) {
                case "UNGDUNG":
                    screen = "contents";
                    break;
                default:
                    screen = "offers";
                    break;
            }
        }
        return screen;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // This flag is required for setStatusBarColor to take effect; before Lollipop the
            // method does nothing.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    public static void showMessageDialog(Context context, int summaryMessageId, int titleId) {
        if (context == null) {
            return;
        }
        CustomDialogBuilder cdb = new CustomDialogBuilder(context);
        cdb.setTitle(titleId);
        cdb.setMessage(summaryMessageId);
        // The cast selects the View.OnClickListener overload for the null listener.
        cdb.setPositiveButton(R.string.close, (View.OnClickListener) null);
        cdb.create().show();

    }

    public static void showConfirmDialog(Context context, int titleId, int summaryMessageId, int buttonNameId, View.OnClickListener onClickListener) {
        if (context == null) {
            return;
        }
        CustomDialogBuilder cdb = new CustomDialogBuilder(context);
        cdb.setTitle(titleId);
        cdb.setMessage(summaryMessageId);
        cdb.setPositiveButton(buttonNameId, onClickListener);
        // The only helper here that turns off cancelling.
        cdb.setCancelable(false);
        cdb.create().show();
    }

    public static void showInfoDialog(Context context, int summaryMessageId, View.OnClickListener onClickListener) {
        if (context == null) {
            return;
        }
        CustomDialogBuilder cdb = new CustomDialogBuilder(context);
        cdb.setTitle(R.string.information);
        cdb.setMessage(summaryMessageId);
        cdb.setPositiveButton(R.string.btn_ok, onClickListener);
        cdb.create().show();
    }

    public static void showInfoDialog(Context context, String summaryMessageId, View.OnClickListener onClickListener) {
        if (context == null) {
            return;
        }
        CustomDialogBuilder cdb = new CustomDialogBuilder(context);
        cdb.setTitle(R.string.information);
        cdb.setMessage(summaryMessageId);
        cdb.setPositiveButton(R.string.btn_ok, onClickListener);
        cdb.create().show();
    }

    public static void showNamedDialog(Context context, String summaryMessageId, String name, View.OnClickListener onClickListener) {
        if (context == null) {
            return;
        }
        CustomDialogBuilder cdb = new CustomDialogBuilder(context);
        cdb.setTitle(name);
        cdb.setMessage(summaryMessageId);
        cdb.setPositiveButton(R.string.close, onClickListener);
        cdb.create().show();
    }

    public static void setPaddingDp(Context context, View view, int left, int top, int right, int bottom) {
        // All four sides go through dpToPx and so use its cached density.
        view.setPadding(dpToPx(context, left), dpToPx(context, top), dpToPx(context, right), dpToPx(context, bottom));
    }
}
