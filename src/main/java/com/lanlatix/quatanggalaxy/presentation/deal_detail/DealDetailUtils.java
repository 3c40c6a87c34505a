/*
 * Static helpers for the deal-detail screen, each working only on its own arguments with no shared
 * state. They build a text share chooser that leaves out Facebook packages, and a separate
 * Facebook share dialog. They also configure an image loader with an age-limited disk cache,
 * format a deal's tags, find a linked app by package prefix, shorten long text, animate a view's
 * height, and decide whether a deal's schedule includes today. The text helpers read line counts
 * and line bounds, so they need a TextView that has already been laid out.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.event.model.LinkedApp;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DealDetailUtils {

    /**
     * Returns null when activity is null, or when no non-Facebook app handles a text/plain
     * ACTION_SEND.
     */
    public static Intent createShareIntent(Activity activity, String content) {
        if (activity == null) return null;

        List<Intent> targetShareIntents = new ArrayList<>();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        List<ResolveInfo> resInfos = activity.getPackageManager().queryIntentActivities(shareIntent, 0);
        if (!resInfos.isEmpty()) {
            for (ResolveInfo resInfo : resInfos) {
                String packageName = resInfo.activityInfo.packageName;
                // The test is a case-insensitive substring match on the package name, so any
                // package containing "facebook" is left out.
                if (packageName.toLowerCase().contains("facebook")) {
                    continue;
                }

                Intent intent = new Intent();
                // Each intent names one exact component, so the chooser lists that activity with
                // the shared text already in EXTRA_TEXT.
                intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, content);
                intent.setPackage(packageName);
                targetShareIntents.add(intent);
            }

        }
        if (!targetShareIntents.isEmpty()) {
            // The first intent becomes the chooser's main target and is removed from the list so
            // it is not offered twice. With three matching apps, one is the target and two go into
            // EXTRA_INITIAL_INTENTS.
            Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), activity.getString(R.string.share));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[0]));
            return chooserIntent;
        }
        return null;
    }

    public static ImageLoaderConfiguration createImageLoader(Context context) {
        File cacheDir = StorageUtils.getCacheDirectory(context);
        // days holds the seconds in a day, 86,400, so the cache limit is 14 * 86,400 = 1,209,600
        // seconds; LimitedAgeDiskCache treats cached files older than that as expired.
        int days = 24 * 60 * 60;
        LimitedAgeDiskCache unlimitedDiscCache = new LimitedAgeDiskCache(cacheDir, 14 * days);
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        builder.diskCache(unlimitedDiscCache);
        return builder.build();
    }

    /**
     * Joins tag names with ", ", so tags A and B give "A, B". The deal holds one name per tag, in
     * the language the server answered in. Null or empty tags give "", and deal must be
     * non-null.
     */
    public static String getTagNames(Deal deal) {
        List<String> tags = deal.getTags();
        String dealTag = "";
        if (tags != null && tags.size() > 0) {
            // Both branches append the tag the same way, so the language index does not change the
            // result.
            boolean isViLanguage = AppUtils.getLanguageIndex() == 0;

            for (String tag : tags) {
                if (isViLanguage) {
                    dealTag += tag + ", ";

                } else {
                    dealTag += tag + ", ";
                }
            }
            // Drops the trailing ", " left after the last tag.
            if (dealTag.length() > 2) {
                dealTag = dealTag.substring(0, dealTag.length() - 2);
            }
        }

        return dealTag;
    }

    /**
     * Returns the name of the first linked app whose trimmed package name starts with
     * packagePrefix, so " com.x.app " matches the prefix "com.x". Null package names are skipped,
     * "" comes back when nothing matches, and deal must be non-null.
     */
    public static String findByPrefix(Deal deal, String packagePrefix) {
        ArrayList<LinkedApp> linkedApps = deal.getRelatedItems();
        if (linkedApps != null && linkedApps.size() > 0) {
            for (LinkedApp linkedApp : linkedApps) {
                String linkedAppPackageName = linkedApp.getPackageName();
                if (linkedAppPackageName != null) {
                    linkedAppPackageName = linkedAppPackageName.trim();
                    if (linkedAppPackageName.startsWith(packagePrefix)) {
                        return linkedApp.getName();
                    }
                }
            }
        }
        return "";
    }

    public static void shareOnFacebook(Activity activity, String url, String hashtag,
                                       CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        // The SDK is initialised on every call before the dialog is built. The callback fires only
        // if the activity forwards its activity results to callbackManager.
        FacebookSdk.sdkInitialize(activity.getApplicationContext());

        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, callback);
        ShareHashtag shareHashtag = new ShareHashtag.Builder()
                .setHashtag(hashtag).build();

        ShareLinkContent shareLinkContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url))
                .setShareHashtag(shareHashtag)
                .build();

        // With this set to false, data errors in the content do not make the share fail. AUTOMATIC
        // mode lets the SDK choose how the dialog is shown.
        shareDialog.setShouldFailOnDataError(false);
        shareDialog.show(shareLinkContent, ShareDialog.Mode.AUTOMATIC);

    }

    /**
     * Needs a laid-out TextView, because getLayout supplies the line bounds; text of three lines
     * or fewer is left untouched.
     */
    public static void ellipsizeWithSeeMore(Context context, TextView descView) {
        int maxLines = 3;
        if (descView.getLineCount() > maxLines) {

            String[] lines = new String[maxLines];
            for (int i = 0; i < maxLines; i++) {
                int end = descView.getLayout().getLineEnd(i);
                int start = descView.getLayout().getLineStart(i);
                String line = descView.getText().subSequence(start, end).toString();
                lines[i] = line;
            }
            String seeMore = context.getResources().getString(R.string.see_more);
            seeMore = " ... " + seeMore;
            int startIndex;
            // The third line loses as many characters from its end as the suffix has, which makes
            // room for the suffix. A third line no longer than the suffix is kept whole, with its
            // line separators removed.
            String line = (lines[maxLines - 1].length() > seeMore.length()) ?
                    lines[maxLines - 1].substring(0, lines[maxLines - 1].length() - seeMore.length()) :
                    lines[maxLines - 1].replaceAll(System.getProperty("line.separator"), "");

            line += seeMore;
            String largeText = "";
            for (int i = 0; i < maxLines - 1; i++) {
                largeText += lines[i];
            }
            largeText += line;
            // Adding 5 skips the " ... " part, so only the see_more word is coloured and bolded.
            // With a 10-character see_more word the suffix has 15 characters, and in 120-character
            // text the styling starts at 120 - 15 + 5 = 110.
            startIndex = largeText.length() - seeMore.length() + 5;

            Spannable spannable = new SpannableString(largeText);
            if (startIndex >= 0) {
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorIndicatorCircle)), startIndex,
                        largeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new StyleSpan(Typeface.BOLD), startIndex, largeText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            descView.setText(spannable, TextView.BufferType.SPANNABLE);
        }
    }

    public static void animateHeight(final View view, final int duration, final int targetHeight) {
        // Starts from the view's current measured height; on each animation frame the value is
        // written to the layout params and a new layout is requested.
        ValueAnimator anim = ValueAnimator.ofInt(view.getHeight(), targetHeight);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                view.getLayoutParams().height = val;
                view.requestLayout();

            }
        });
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(duration);
        anim.start();
    }

    public static void showWithAnimation(final View view, final int duration, final int targetHeight) {
        // The height is read before the view is made visible, so the animation grows from whatever
        // height the view had.
        final int currentHeight = view.getHeight();
        view.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(currentHeight, targetHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int w = (Integer) valueAnimator.getAnimatedValue();
                view.getLayoutParams().height = w;
                view.requestLayout();
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    public static boolean isAvailableToday(Deal deal) {
        // getOtherInfo holds the schedule type; an empty type, or one not matched below, gives
        // false.
        String dealType = deal.getOtherInfo();
        if (TextUtils.isEmpty(dealType)) {
            return false;
        }
        switch (dealType) {
            case "DAILY":
                return true;
            case "WEEKLY":
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and a listed 8 also means
                // Sunday. For example, a title text of "2,8" matches on Mondays and Sundays. Items
                // must be plain integers, because parseInt failures are not caught.
                int result = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                String dailyList = deal.getTitleText();

                String[] strings = dailyList.split(",");
                for (String item : strings) {
                    int next = Integer.parseInt(item);
                    if (next == 8) next = 1; // Sunday

                    if (result == next) {
                        return true;
                    }
                }

                return false;
            case "MONTHLY":
                // Each item is a day of the month. The week-of-month check compares two dates with
                // the same year, month and day, so an item matches when it equals today's day of
                // month; "1,15" is true on the 1st and the 15th.
                String monthlyList = deal.getTagText();
                for (String item : monthlyList.split(",")) {
                    Calendar calendarNow = Calendar.getInstance();
                    int currentWeekOfMonth = calendarNow.get(Calendar.WEEK_OF_MONTH);
                    int currentDayOfMonth = calendarNow.get(Calendar.DAY_OF_MONTH);
                    int currentMonth = calendarNow.get(Calendar.MONTH);
                    int currentYear = calendarNow.get(Calendar.YEAR);

                    Calendar calendarNext = Calendar.getInstance();
                    calendarNext.set(currentYear, currentMonth, Integer.parseInt(item));
                    int nextWeekOfMonth = calendarNext.get(Calendar.WEEK_OF_MONTH);

                    if (currentWeekOfMonth == nextWeekOfMonth &&
                            currentDayOfMonth == Integer.parseInt(item)) {
                        return true;
                    }
                }
                return false;
            case "CUSTOM":
                // dates are given as year-month-day
                String[] strings1 = deal.getStatusTextValue().split(",");
                // Month parts count from 1, hence the -1 when setting the calendar and the +1 when
                // comparing. An item with fewer than three parts throws
                // ArrayIndexOutOfBoundsException.
                for (String item : strings1) {
                    String[] info = item.split("-");
                    Calendar now = Calendar.getInstance();
                    int currentWeekOfMonth = now.get(Calendar.WEEK_OF_MONTH);
                    int currentDayOfMonth = now.get(Calendar.DAY_OF_MONTH);
                    int currentMonth = now.get(Calendar.MONTH);
                    int currentYear = now.get(Calendar.YEAR);

                    Calendar next = Calendar.getInstance();
                    next.set(Integer.parseInt(info[0]), Integer.parseInt(info[1]) - 1, Integer.parseInt(info[2]));
                    int nextWeekOfMonth = next.get(Calendar.WEEK_OF_MONTH);

                    if (currentYear == Integer.parseInt(info[0]) &&
                            currentMonth + 1 == Integer.parseInt(info[1]) &&
                            currentWeekOfMonth == nextWeekOfMonth &&
                            currentDayOfMonth == Integer.parseInt(info[2])) {
                        return true;
                    }
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Shows at most three lines of a long text, ending in an ellipsis. Call it once the text is
     * laid out (from View.post), when the line count is known.
     */
    public static void collapseLongText(Context context, android.widget.TextView textView) {
        if (textView.getLineCount() > 3) {
            // Only the display is limited here; unlike ellipsizeWithSeeMore, the text itself is
            // not changed.
            textView.setMaxLines(3);
            textView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        }
    }
}
