/*
 * Turns Firebase Cloud Messaging data messages into Android notifications and keeps a stored
 * history and badge count for deal and award notices. onMessageReceived passes the data map to
 * handleData. handleData reads the notice type and the two interval values, may drop the message,
 * and picks localized text by language index. It then posts the notice through showNotification,
 * or builds message notices inline, either at once or after a random delay, and logs a receive
 * event to Firebase Analytics. Event and award notices are also recorded by
 * saveReceivedNotification, which updates a deduplicated list, a list of receive times and the
 * badge count in preferences. The static appContext is assigned only in handleData, so
 * showNotification, saveReceivedNotification and sendBadgeUpdateBroadcast rely on a message having
 * reached that assignment first.
 */
package com.lanlatix.quatanggalaxy.presentation.notification;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lanlatix.quatanggalaxy.GalaxyGiftApplication;
import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppConfig;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.data.model.ProviderFormData;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailActivity;
import com.lanlatix.quatanggalaxy.presentation.main.MainActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    /**
     * User-visible name of the channel with id "GalaxyGift_2018", created on Android O and later.
     */
    private static final CharSequence channelName = "GalaxyGift";
    /**
     * Deal id of the most recently handled notice, or null for types without one; the dismiss
     * receiver reports whichever deal was handled last.
     */
    private String lastDealId = null;
    /**
     * -1 means post at once; any value of 0 or more is a delay in milliseconds. It keeps its value
     * until another message with pushAllInterval sets it.
     */
    private long pendingPushDelay = -1;

    /**
     * Stores the badge under the same preference name and key that getBadgeCount reads, then asks
     * sendBadgeUpdateBroadcast to notify the UI. That broadcast goes out only while
     * MainActivity.hasUnreadNotice is false.
     */
    public static void updateBadgeCount(int badge) {
        PrefsStore.putIntPref(GalaxyGiftApplication.getAppContext(),
                "PREFERENCE_NOTIFICATION_NAME",
                "PREFERENCE_NOTIFICATION_KEY",
                badge);

        AppLogger.debug("GalaxyGift", "updateBadgetCount " + badge);

        sendBadgeUpdateBroadcast();
    }

    /**
     * The id is both the notification id and part of how the tap action is chosen. With a dealId,
     * the tap opens DealDetailActivity, or MainActivity with errorNotice when isValidDealId is
     * false. With no dealId, id 1 opens the store page, id 2 opens MainActivity, and any other id
     * gets no tap action. Posting again with the same id replaces the earlier notice.
     */
    private void showNotification(int id, String title, String message, String dealId,
                                  String dealImage, String dealName, boolean isValidDealId, String errorNotice) {
        AppLogger.debug("GalaxyGift", "MyFirebaseMessagingService: showNotification title = " + title
                + " ,message = " + message + " ,dealName = " + dealName + " ,dealId = " + dealId
                + " ,dealImage = " + dealImage + " ,noticeId = " + id
                + " ,errorNotice = " + errorNotice + " ,isvalidDealId = " + isValidDealId);

        PendingIntent pIntent = null;

        if (!TextUtils.isEmpty(dealId)) {
            if (isValidDealId) {
                Intent intent = new Intent(this, DealDetailActivity.class);
                intent.setAction("NOTIFICATION_CLICK");
                intent.putExtra("extra_title", "offers");
                intent.putExtra("extra_deal_id", dealId);
                intent.putExtra("info", "62,0");
                intent.putExtra("extra_is_notification_deal", true);


                AppLogger.debugGalaxyGift("MyFirebaseMessagingService: showNoticeOnStatusBar: messagePopup on MyFirebaseMessagingService = " + message);
                // Deal notices from handleData use the parsed deal id as their notice id, so this
                // popup extra is only added when that deal id is 3.
                if (id == 3 && !TextUtils.isEmpty(message)) {
                    intent.putExtra("extra_need_show_popup_id", message);
                }

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The deal id doubles as the request code, so each deal gets its own
                // PendingIntent. Integer.parseInt throws NumberFormatException when dealId is not
                // numeric.
                pIntent = PendingIntent.getActivity(this, Integer.parseInt(dealId), intent, PendingIntent.FLAG_ONE_SHOT);
            } else {
                AppLogger.debug("GalaxyGift", "MyFirebaseMessagingService: showNotification show error notice on MainActivity, " +
                        "errorNotice = " + errorNotice);
                Intent intent = new Intent(this, MainActivity.class);
                intent.setAction("NOTIFICATION_CLICK");
                intent.putExtra("extra_notice_message", errorNotice);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            }
        } else if (id == 1) {
            // A Play Store ACTION_VIEW intent, used by the update notice.
            android.content.Intent browserIntent = new android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.lanlatix.quatanggalaxy"));
            pIntent = PendingIntent.getActivity(this, 0, browserIntent, immutableFlags(0));
        } else if (id == 2) {
            Intent intent = new Intent(appContext, MainActivity.class);
            intent.setAction("NOTIFICATION_CLICK");
            // CLEAR_TOP with SINGLE_TOP reuses a MainActivity that is already on top instead of
            // stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pIntent = PendingIntent.getActivity(appContext, 0, intent, 0);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.gg_nav_ic_non_avatar);

        // dealName, when present, becomes the text. Otherwise an empty message makes the title the
        // text, with no title set. Otherwise the message is the text and is also expanded through
        // BigTextStyle. For example, PUSH_NOTIFICATION passes a null title and its localized title
        // as the message, so it takes the last branch.
        if (!TextUtils.isEmpty(dealName)) {
            notificationBuilder.setContentText(dealName);
            if (!TextUtils.isEmpty(title)) {
                notificationBuilder.setContentTitle((CharSequence) title);
            }
        } else if (TextUtils.isEmpty(message)) {
            if (!TextUtils.isEmpty(title)) {
                notificationBuilder.setContentText(title);
            }
        } else {
            notificationBuilder.setContentText(message);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(message);
            notificationBuilder.setStyle(bigTextStyle);
            if (!TextUtils.isEmpty(title)) {
                notificationBuilder.setContentTitle((CharSequence) title);
            }
        }

        // Removes the notice from the tray when it is tapped.
        notificationBuilder.setAutoCancel(true);

        notificationBuilder.setSound(defaultSoundUri);

        if (pIntent != null) {
            notificationBuilder.setContentIntent(pIntent);
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists does not change its importance or badge
        // setting. The settings from the first creation stay, whether that came from here or from
        // the PUSH_MESSAGE branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            String channelId = "GalaxyGift_2018";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder.setChannelId(channelId);
        }

        // Every notice posted here registers the dismiss receiver and gets the shared delete
        // intent; dealId is only used for logging.
        subscribeDismissAction(notificationBuilder, dealId);
        // Tells launchers that show counts to count this notice as one item.
        notificationBuilder.setNumber(1);

        // Deal notices switch to BigPictureStyle, which replaces any BigTextStyle set above.
        if (!TextUtils.isEmpty(dealId)) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            DisplayImageOptions displayOption =
                    new DisplayImageOptions.Builder()
                            .showImageOnFail(R.drawable.gg_banner_default)
                            .showImageOnLoading(R.drawable.gg_banner_default)
                            .showImageForEmptyUri(R.drawable.gg_banner_default)
                            .cacheOnDisk(true)
                            .cacheInMemory(true)
                            .considerExifParams(true)
                            .build();
            if (!TextUtils.isEmpty(dealImage)) {
                NotificationCompat.BigPictureStyle bigPicBuilder = new NotificationCompat.BigPictureStyle()
                        .bigPicture(imageLoader.loadImageSync(dealImage, displayOption));
                notificationBuilder.setStyle(bigPicBuilder);
            } else {
                NotificationCompat.BigPictureStyle bigPicBuilder = new NotificationCompat.BigPictureStyle()
                        .bigPicture(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.gg_banner_default));
                notificationBuilder.setStyle(bigPicBuilder);
            }
        }

        notificationManager.notify(id, notificationBuilder.build());
    }
    /**
     * Logs a dismiss event with the device model and lastDealId, or "0" when that is null. It then
     * unregisters itself from the application context it was registered on.
     */
    private final BroadcastReceiver dismissReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.debugGalaxyGift("MyFirebaseMessagingService: DeleteReceiver : delete notice action");
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            String currentDealId = lastDealId;
            String model = Utility.getDeviceModel();
            String eventId = currentDealId != null ? currentDealId : "0";

            Bundle bundle = new Bundle();
            bundle.putString("model", model);
            bundle.putString("event_id", eventId);
            bundle.putString("model_event", model + "-" + eventId);
            AppLogger.debugGalaxyGift("MyFirebaseMessagingService: Notice dismiss case: debug mode = " + AppConfig.DEBUG_MODE +" , bundle = " + bundle);
            // The event name depends on AppConfig.DEBUG_MODE, so debug and release builds report
            // under separate names.
            firebaseAnalytics.logEvent(AppConfig.DEBUG_MODE ? "gg_stg_noti_dismiss" : "gg_prd_noti_dismiss", bundle);
            getApplicationContext().unregisterReceiver(this);
        }
    };

    /**
     * Builds the delete broadcast, registers dismissReceiver for it and attaches it to the
     * builder. The system sends that broadcast when the user swipes the notice away.
     */
    private void subscribeDismissAction(NotificationCompat.Builder notificationBuilder, String dealId) {
        AppLogger.debugGalaxyGift("MyFirebaseMessagingService: subscribeUserActionOnNotice: notificationBuilder = " + notificationBuilder + " , dealId = " + dealId);

        Intent dismissIntent = new Intent("NOTIFICATION_DELETED");
        // Limiting the broadcast to this package lets it reach the receiver registered as not
        // exported.
        dismissIntent.setPackage(getPackageName());

        // Every notice uses the same action and request code 0, so all of them share one delete
        // PendingIntent.
        PendingIntent piDismiss = PendingIntent.getBroadcast(this.getApplicationContext(), 0, dismissIntent, immutableFlags(0));

        // Registered on the application context, so a dismissal after this service has stopped is
        // still logged.
        // From Android 13 the receiver says it is not exported; Android 14 refuses it otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getApplicationContext().registerReceiver(dismissReceiver, new IntentFilter("NOTIFICATION_DELETED"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            getApplicationContext().registerReceiver(dismissReceiver, new IntentFilter("NOTIFICATION_DELETED"));
        }

        notificationBuilder.setDeleteIntent(piDismiss);
    }

    /**
     * Adds FLAG_IMMUTABLE on API 23 and later, where the flag exists. For example,
     * immutableFlags(0) gives FLAG_IMMUTABLE on API 23+ and 0 below.
     */
    private static int immutableFlags(int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return flags | PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }

    /**
     * Starts a delayed push's work on its own thread once the delay is over: the work downloads
     * the notification's image, which must not run on the main thread.
     */
    private static void postDelayedOffMainThread(Handler mainHandler, final Runnable work, long delay) {
        // The main-looper handler only waits out the delay; the work itself runs on a new thread.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(work).start();
            }
        }, delay);
    }

    /**
     * Synchronized because delayed runnables call it from separate worker threads that read and
     * then rewrite the same preferences. The stored list is newest first, and entries are matched
     * by getName, which holds the deal id. A repeat deal has its first matching entry removed and
     * the new one put at the front, while the time list always grows by one.
     */
    private synchronized void saveReceivedNotification(ProviderFormData providerData, long timeReceived) {
        if (providerData != null) {
            List<ProviderFormData> providers = PrefsStore.getItemList(appContext, "shared_pref_notifi_list",
                    "shared_pref_notifi_list_value");
            // A missing stored list starts empty, so the first notice is simply added.
            if (providers == null) {
                providers = new ArrayList<>();
            }

            ArrayList<Long> listTimeReceived = PrefsStore.getLongList(appContext, "galaxy_gift_prefs",
                    "KEY_TIME_RECEIVED_NOTIFICATION_LIST");
            boolean isNeedSkipBadgeCounter = false;

            for (int i = 0; i < providers.size(); i++) {
                ProviderFormData providerFormData = providers.get(i);
                if (providerFormData != null && !TextUtils.isEmpty(providerFormData.getName())) {
                    if (providerFormData.getName().equals(providerData.getName())) {
                        isNeedSkipBadgeCounter = true;
                        // Breaking right after the removal keeps the index loop from stepping over
                        // the shifted element.
                        providers.remove(i);
                        break;
                    }
                }
            }

            providers.add(0, providerData);
            // Times are appended at the end, so the last entry is the newest. handleData reads
            // that entry for its pushLocationInterval check.
            listTimeReceived.add(timeReceived);
            PrefsStore.putItemList(appContext, "shared_pref_notifi_list", "shared_pref_notifi_list_value", providers);
            PrefsStore.putLongList(appContext, "galaxy_gift_prefs", "KEY_TIME_RECEIVED_NOTIFICATION_LIST", listTimeReceived);

            // A notice that replaces a stored one only counts when no badge is shown yet
            int counter = MyFirebaseMessagingService.getBadgeCount();
            // For example, a new deal with a stored count of 4 makes it 5. A repeat deal with
            // count 3 leaves it unchanged, and a repeat with count 0 makes it 1.
            if (!isNeedSkipBadgeCounter || counter <= 0) {
                counter++;
                // A stored count of -1 would become 0 here, so it is raised to 1.
                if (counter == 0) {
                    counter = 1;
                }
                updateBadgeCount(counter);
                Intent intentReceiver = new Intent();
                intentReceiver.putExtra("extra_noti_count", counter);
                intentReceiver.setAction("com.lanlatix.quatanggalaxy.onMessageReceived");
                // A global broadcast carrying the new count under extra_noti_count, sent whenever
                // the count changes.
                sendBroadcast(intentReceiver);
            }
        }
    }

    /**
     * Parses a data message and returns early when noticeType is missing, when the message arrives
     * within pushLocationInterval of the last recorded notice, or when new-deal updates are turned
     * off for PUSH_EVENT. In every other case it logs a receive event after the switch, even when
     * nothing was shown.
     */
    private void handleData(Map<String, String> dataMap) {
        AppLogger.debug("GalaxyGift", "MyFirebaseMessagingService: handleData");

        String model = Utility.getDeviceModel();
        String noticeType = dataMap.get("noticeType");
        String pushAllInterval = dataMap.get("pushAllInterval");
        String pushLocationInterval = dataMap.get("pushLocationInterval");
        AppLogger.debug("GalaxyGift", "MyFirebaseMessagingService: pushAllInterval: " + pushAllInterval + ", pushLocationInterval: " + pushLocationInterval);

        String dealId = null;
        String dealImage = null;
        String dealName = null;
        String title = null;
        String message = null;

        ProviderFormData providerFormData = new ProviderFormData();

        if (noticeType == null) {
            // Returning here means appContext is not assigned by this message.
            return;
        }

        appContext = GalaxyGiftApplication.getAppContext();
        ArrayList<Long> listTimeReceived = PrefsStore.getLongList(appContext, "galaxy_gift_prefs",
                "KEY_TIME_RECEIVED_NOTIFICATION_LIST");
        long timeReceivedLastNoti = 0;
        // With no recorded notices the last time stays 0, so the interval check below lets the
        // message through for any realistic interval.
        if (listTimeReceived.size() > 0) {
            timeReceivedLastNoti = listTimeReceived.get(listTimeReceived.size() - 1);
        }

        AppLogger.debug("GalaxyGift", "MyFirebaseMessagingService: noticeType " + noticeType);

        final Calendar calendar = Calendar.getInstance();
        long timeReceiveModeNotice = calendar.getTimeInMillis();

        // Notices are shown after a random delay within pushAllInterval
        if (pushAllInterval != null) {
            // Math.random is in [0, 1), so "60000" gives a delay from 0 to 60000 ms. A non-numeric
            // value makes parseLong throw.
            pendingPushDelay = Math.round(Math.random() * Long.parseLong(pushAllInterval));
        }

        // Skip the notice when the last one came in less than pushLocationInterval ago
        if (pushLocationInterval != null && timeReceiveModeNotice - timeReceivedLastNoti < Long.parseLong(pushLocationInterval)) {
            AppLogger.debug("GalaxyGift", "MyFirebaseMessagingService: pushLocationInterval return");
            return;
        }

        // Index 1 picks the US fields, 2 the KR fields, and any other value keeps the VN fields.
        final int languageType = AppUtils.getLanguageIndex();
        switch (noticeType) {
            case "PUSH_SOFTWARE":
                AppLogger.debug("GalaxyGift", "MyFirebaseMessagingService: handleData set FORCE_UPDATE_APP");

                final String updateTitle = getString(R.string.press_to_update_app);
                final String updateMessage = getString(R.string.new_version_for_galaxy_gift);

                // The delayed path runs showNotification on the main thread; that is acceptable
                // here because it has no dealId and loads no image.
                if (pendingPushDelay >= 0) {
                    AppLogger.debug("GalaxyGift", "MyFirebaseMessagingService: show pending notice PUSH_SOFTWARE_NOTICE_TYPE");

                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showNotification(1, updateTitle, updateMessage, null,
                                    null, null, true, null);
                        }
                    }, pendingPushDelay);
                } else {
                    showNotification(1, updateTitle, updateMessage, null,
                            null, null, true, null);
                }

                // These assignments only feed the log line after the switch.
                title = updateTitle;
                message = updateMessage;
                break;
            case "PUSH_NOTIFICATION":
                // Notice id 2 is fixed, so a newer general notice replaces the previous one.
                title = dataMap.get("titleVN");
                if (languageType == 1) {
                    title = dataMap.get("titleUS");
                } else if (languageType == 2) {
                    title = dataMap.get("titleKR");
                }

                final String notifTitle = title;
                if (pendingPushDelay >= 0) {
                    AppLogger.debug("GalaxyGift", "MyFirebaseMessagingService: show pending notice PUSH_NOTIFICATION_NOTICE_TYPE");

                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showNotification(2,
                                    null, notifTitle, null, null, null, true, null);
                        }
                    }, pendingPushDelay);
                } else {
                    showNotification(2, null, title, null, null, null, true, null);
                }
                // The localized title is shown as the message, and the variables are swapped to
                // match that for the log.
                message = title;
                title = null;
                break;
            case "PUSH_EVENT":
                AppLogger.debug("GalaxyGift", "MyFirebaseMessagingService: handleData PUSH_EVENT_NOTICE_TYPE ");
                boolean isUpdateNewDeal = AppUtils.isUpdateNewDealEnabled(appContext);

                if (!isUpdateNewDeal) {
                    AppLogger.debug("GalaxyGift", "MyFirebaseMessagingService: handleData getUpdateNewDeal = FALSE, return " );
                    return;
                }

                dealId = dataMap.get("dealId");

                AppLogger.debugGalaxyGift("MyFirebaseMessagingService: dealId " + dealId);

                dealImage = dataMap.get("dealImage");
                dealName = dataMap.get("dealName");
                // The deal fields are stored in ProviderFormData: name holds the deal id, which is
                // also the deduplication key, email holds the deal name, phone the provider name
                // and address the provider avatar.
                providerFormData.setName(dealId);
                providerFormData.setEmail(dealName);
                providerFormData.setPhone(dataMap.get("providerName"));
                providerFormData.setAddress(dataMap.get("providerAvatar"));

                title = dataMap.get("titleVN");
                if (languageType == 1) {
                    title = dataMap.get("titleUS");
                } else if (languageType == 2) {
                    title = dataMap.get("titleKR");
                }

                // Without a deal id nothing is shown or saved, but the receive event is still
                // logged.
                if (TextUtils.isEmpty(dealId)) {
                    break;
                }

                AppLogger.debugGalaxyGift("MyFirebaseMessagingService timePedingPushNotif = " + pendingPushDelay);
                if (pendingPushDelay >= 0) {
                    AppLogger.debug("GalaxyGift", "MyFirebaseMessagingService: show pending notice "
                            + "PUSH_EVENT_NOTICE_TYPE");

                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    final String dealIdLog = dealId;
                    // calendar is not refreshed, so showTime below is the receive instant, not the
                    // moment the delayed notice appears.
                    final Calendar cal = calendar;
                    final String code = dealIdLog, decName = dealName;
                    final String eventTitle = title, imgUrl = dealImage;
                    final Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            long showTime = cal.getTimeInMillis();
                            showNotification(Integer.parseInt(dealIdLog), eventTitle, null, code, imgUrl,
                                    decName, true, null);
                            providerFormData.setExpiryTime(showTime);
                            // The record is saved only after the notice has been posted, on the
                            // same worker thread.
                            saveReceivedNotification(providerFormData, showTime);
                        }
                    };
                    // This runs on a worker thread because showNotification downloads the deal
                    // image.
                    postDelayedOffMainThread(mainHandler, runnable, pendingPushDelay);
                } else {
                    // The immediate path downloads the image on the thread handleData runs on.
                    showNotification(Integer.parseInt(dealId), title, null, dealId, dealImage, dealName,
                            true, null);
                    providerFormData.setExpiryTime(timeReceiveModeNotice);
                    saveReceivedNotification(providerFormData, timeReceiveModeNotice);
                }
                break;
            case "PUSH_AWARD":
                dealId = dataMap.get("dealId");
                dealImage = dataMap.get("dealImage");
                dealName = dataMap.get("dealName");
                providerFormData.setName(dealId);
                providerFormData.setEmail(dealName);
                providerFormData.setPhone(dataMap.get("providerName"));
                providerFormData.setAddress(dataMap.get("providerAvatar"));

                title = dataMap.get("titleVN");
                message = dataMap.get("detailVN");
                if (languageType == 1) {
                    title = dataMap.get("titleUS");
                    message = dataMap.get("detailUS");
                } else if (languageType == 2) {
                    title = dataMap.get("titleKR");
                    message = dataMap.get("detailKR");
                }

                final String detail = message;
                // An award without a deal id shows nothing and saves nothing.
                if (!TextUtils.isEmpty(dealId)) {
                    AppLogger.debugGalaxyGift("MyFirebaseMessagingService timePedingPushNotif = " + pendingPushDelay);

                    if (pendingPushDelay >= 0) {
                        AppLogger.debug("GalaxyGift",
                                "MyFirebaseMessagingService: show pending notice " + "PUSH_REWARD_NOTICE_TYPE");

                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        final String dealIdNoti = dealId, imgUrl = dealImage, decName = dealName;
                        final String rewardTitle = title;
                        final Calendar cal = calendar;
                        final Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                long showTime = cal.getTimeInMillis();
                                // The award detail becomes the message, but showNotification uses
                                // dealName as the text when it is set, and BigPictureStyle
                                // replaces the expanded text.
                                showNotification(Integer.parseInt(dealIdNoti), rewardTitle, detail, dealIdNoti, imgUrl, decName, true,
                                        null);
                                providerFormData.setExpiryTime(showTime);
                                saveReceivedNotification(providerFormData, showTime);
                            }
                        };
                        postDelayedOffMainThread(mainHandler, runnable, pendingPushDelay);
                    } else {
                        showNotification(Integer.parseInt(dealId), title, detail, dealId, dealImage, dealName, true,
                                null);
                        providerFormData.setExpiryTime(timeReceiveModeNotice);
                        saveReceivedNotification(providerFormData, timeReceiveModeNotice);
                    }
                }
                break;
            // Message notices are built inline and ignore pendingPushDelay, but the
            // pushLocationInterval check above still applies to them.
            case "PUSH_MESSAGE":
                AppLogger.debug("GalaxyGift", "MyFirebaseMessagingService: handleData PUSH_MESSAGE_NOTICE_TYPE");

                AppLogger.debug("GalaxyGift", "Friend get friend: index = " + PrefsStore.getIntPref(GalaxyGiftApplication.getAppContext(),
                        "PREFERENCE_NOTIFICATION_NAME", "notice_id"));

                // Each message notice adds 5 to the stored index, so a stored 10 becomes 15. The
                // result serves as both the notification id and the request code, so earlier
                // message notices are not replaced.
                int noticeIndex = PrefsStore.getIntPref(GalaxyGiftApplication.getAppContext(),
                        "PREFERENCE_NOTIFICATION_NAME", "notice_id") + 5;

                AppLogger.debug("GalaxyGift", "Friend get friend: saved index = " + noticeIndex);

                // The new index is saved before posting, so the next message continues from it.
                PrefsStore.putIntPref(getApplicationContext(), "PREFERENCE_NOTIFICATION_NAME", "notice_id", noticeIndex);

                title = dataMap.get("titleVN");
                message = dataMap.get("messageVN");
                if (languageType == 1) {
                    title = dataMap.get("titleUS");
                    message = dataMap.get("messageUS");
                } else if (languageType == 2) {
                    title = dataMap.get("titleKR");
                    message = dataMap.get("messageKR");
                }

                Intent notificationIntent = new Intent(this, MainActivity.class);
                AppLogger.debug("GalaxyGift", "MyFirebaseMessagingService: showNotification show notice on MainActivity, "
                        + "message = " + message);
                notificationIntent.setAction("NOTIFICATION_CLICK");
                notificationIntent.putExtra("extra_notice_message", message);
                notificationIntent.putExtra("extra_notice_title", title);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                AppLogger.debug("GalaxyGift", "MyFirebaseMessagingService: Friend get friend: index for pushing notice is " + noticeIndex);
                // Because each notice has its own request code, every PendingIntent keeps its own
                // title and message extras.
                PendingIntent pIntent = PendingIntent.getActivity(this, noticeIndex, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder noBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.gg_nav_ic_non_avatar);

                // The collapsed text is a fixed string resource; the title appears as the expanded
                // big text.
                noBuilder.setContentText(appContext.getString(R.string.samsung_inspiration));

                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(title);
                noBuilder.setStyle(bigTextStyle);

                // Passing null only affects logging; dismissing still logs lastDealId.
                subscribeDismissAction(noBuilder, null);


                if (!TextUtils.isEmpty(title)) {
                    noBuilder.setContentTitle((CharSequence) title);
                } else {
                    AppLogger.debug("GalaxyGift", "MyFirebaseMessagingService: title = null");
                }

                noBuilder.setAutoCancel(true);

                noBuilder.setSound(defaultSoundUri);

                if (pIntent != null) {
                    noBuilder.setContentIntent(pIntent);
                }

                NotificationManager noManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // This channel setup does not call setShowBadge; whichever path creates the
                // channel first fixes its settings.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    String channelId = "GalaxyGift_2018";
                    NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
                    noManager.createNotificationChannel(notificationChannel);

                    noBuilder.setChannelId(channelId);
                }

                noManager.notify(noticeIndex, noBuilder.build());
                break;
            default:
                break;
        }

        // The event uses the same bundle layout as the dismiss event, with event_id "0" for
        // notices that have no deal id.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
        final String currentDealId = dealId;
        String eventId = currentDealId != null ? currentDealId : "0";
        Bundle bundle = new Bundle();
        bundle.putString("model", model);
        bundle.putString("event_id", eventId);
        bundle.putString("model_event", model + "-" + eventId);
        final String finalTitle = title;
        // Updated after every message that reaches this point, so the next dismissal reports this
        // deal id or null.
        lastDealId = dealId;
        AppLogger.debugGalaxyGift("MyFirebaseMessagingService: Notice receive case: debug mode = " + AppConfig.DEBUG_MODE +" , bundle = " + bundle);
        String keyEvent = AppConfig.DEBUG_MODE ? "gg_stg_noti_receive" : "gg_prd_noti_receive";
        firebaseAnalytics.logEvent(keyEvent, bundle);

        AppLogger.debug("GalaxyGift",
                "MyFirebaseMessagingService: handleData title = " + finalTitle + " ,map.get(detailVN) = " + dataMap.get("detailVN")
                        + " ,noticeType = " + noticeType + " ,message = " + message
                        + " ,dealName = " + dealName + " ,dealId = " + eventId + " ,dealImage = " + dealImage);

    }

    
    /**
     * Reads the count that updateBadgeCount stores.
     */
    public static int getBadgeCount() {
        return PrefsStore.getIntPref(GalaxyGiftApplication.getAppContext(),
                "PREFERENCE_NOTIFICATION_NAME",
                "PREFERENCE_NOTIFICATION_KEY");
    }

    private static void sendBadgeUpdateBroadcast() {
        // The flag is set before sending, so repeated badge updates send one broadcast until
        // something else resets hasUnreadNotice.
        if (MainActivity.hasUnreadNotice) return;

        MainActivity.hasUnreadNotice = true;

        // A local broadcast stays inside this process. This line uses appContext, which handleData
        // must already have set.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(appContext);
        Intent intent = new Intent("com.lanlatix.quatanggalaxy.presentation.notification.MyFirebaseMessagingService.broadcast");
        // Intent.ACTION_SEND is used here only as the extra's key string.
        intent.putExtra(Intent.ACTION_SEND, "com.lanlatix.quatanggalaxy.presentation.notification.MyFirebaseMessagingService.message.on");
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        AppLogger.debug("GalaxyGift", "onMessageReceived getData().size()" +
                remoteMessage.getData().size());
        // Messages with no data payload never reach handleData.
        if (remoteMessage.getData().size() > 0) {
            this.handleData(remoteMessage.getData());
        }
        super.onMessageReceived(remoteMessage);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

}
