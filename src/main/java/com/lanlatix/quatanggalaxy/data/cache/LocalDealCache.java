package com.lanlatix.quatanggalaxy.data.cache;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.cache.CacheBase;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.data.model.EventDetail;
import com.lanlatix.quatanggalaxy.data.model.ItemPage;
import com.lanlatix.quatanggalaxy.deal.datasource.DealDataSource;

import rx.Observable;
import rx.Subscriber;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Local cache of deal lists stored as JSON.
 */
public class LocalDealCache extends CacheBase implements DealDataSource {
    /**
     * A single Gson instance serves every callback; Gson instances can be shared across threads.
     */
    private Gson gson = new Gson();

    public LocalDealCache(Context context) {
        super(context);
    }

    /**
     * Gson returns null for missing or empty JSON, and that null becomes an empty list. Malformed
     * JSON is logged and the exception is passed to subscriber.onError, followed by onCompleted.
     */
    @Override
    public Observable<List<EventDetail>> getPromotionDeals() {
        return Observable.create(new Observable.OnSubscribe<List<EventDetail>>() {
            @Override
            public void call(Subscriber<? super List<EventDetail>> subscriber) {
                String dealJson = readJson("cache_promotion_deal");
                try {
                    // The anonymous TypeToken subclass keeps the element type, so Gson builds
                    // EventDetail objects. Passing ArrayList.class would lose that type and yield
                    // plain maps.
                    Type dealsType = new TypeToken<ArrayList<EventDetail>>() {
                    }.getType();
                    ArrayList<EventDetail> deals = gson.fromJson(dealJson, dealsType);
                    subscriber.onNext((deals == null ? new ArrayList<EventDetail>() : deals));
                    subscriber.onCompleted();
                } catch (JsonSyntaxException e) {
                    AppLogger.error("data_module", e.getMessage());
                    subscriber.onError(e);
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * The JSON is read here, when getDeals is called; only the parsing waits for the returned
     * callback. cityNameEN is not used by this local source. The key is built from the category, page
     * and sortBy arguments.
     */
    @Override
    public Observable<ItemPage> getDeals(int categoryId, int page, int sortBy, String cityNameEN) {
        String cacheKey = buildCacheKey(cacheKeyForCategory(categoryId), page, sortBy);
        String dealJson = readJson(cacheKey);
        return loadNotificationListFromLocal(dealJson);
    }

    /**
     * The position does not change the key, so this reads the same cached page as getDeals.
     */
    @Override
    public Observable<ItemPage> getDealsNearby(int categoryId, int page, int sortBy, String cityNameEN, Double lat,
                                        Double lng, boolean isCalculateDistance) {
        return getDeals(categoryId, page, sortBy, cityNameEN);
    }

    /**
     * Matching goes through Deal.equals, so any stored deal with the same dealId is removed even
     * if its other fields differ. The list is written back even when nothing matched.
     */
    public Observable removeNotificationDeal(final Deal deal) {
        return Observable.create(new Observable.OnSubscribe<List<Deal>>() {
            @Override
            public void call(Subscriber<? super List<Deal>> notificationListSubscriber) {
                ArrayList<Deal> notificationList = loadNotificationDeals();

                if (notificationList.contains(deal)) {
                    notificationList.remove(deal);
                }

                saveJsonWithExpiry("cache_notification_deal", gson.toJson(notificationList), 0L);

                notificationListSubscriber.onNext(notificationList);
                notificationListSubscriber.onCompleted();
            }
        });
    }

    /**
     * New deals go to the front in the given order, and any stored copies with the same dealId are
     * removed first. A re-sent deal therefore moves up rather than appearing twice. Duplicates
     * within deals itself are all kept.
     */
    public Observable addNotificationDeals(final List<Deal> deals) {
        return Observable.create(new Observable.OnSubscribe<ItemPage>() {
            @Override
            public void call(Subscriber<? super ItemPage> notificationListSubscriber) {
                ArrayList<Deal> notificationList = loadNotificationDeals();

                for (Deal deal : deals) {
                    if (notificationList.contains(deal)) {
                        notificationList.remove(deal);
                    }
                }
                notificationList.addAll(0, deals);

                // keep only the 15 newest deals
                ArrayList<Deal> newestDeals = new ArrayList<Deal>();
                // Example: 12 stored and 8 new with none shared gives 20, so the 8 new and the 7
                // newest stored are kept. With 3 shared, 9 + 8 = 17, which is still cut to 15.
                if (notificationList.size() > 15) {
                    for (int i = 0; i < 15; i++) {
                        newestDeals.add(notificationList.get(i));
                    }
                    notificationList = newestDeals;
                }

                AppLogger.debug("data_module", "addDealToNotificationList");
                saveJsonWithExpiry("cache_notification_deal", gson.toJson(notificationList), 0L);

                notificationListSubscriber.onNext(new ItemPage(notificationList, notificationList.size()));
                notificationListSubscriber.onCompleted();
            }
        });

    }

    /**
     * Missing or empty JSON yields an empty list. JsonSyntaxException is not caught here and
     * reaches the callbacks in removeNotificationDeal and addNotificationDeals.
     */
    private ArrayList<Deal> loadNotificationDeals() {
        String json = readJson("cache_notification_deal");
        Type notificationDealsType = new TypeToken<ArrayList<Deal>>() {
        }.getType();
        ArrayList<Deal> deals = gson.fromJson(json, notificationDealsType);
        return (deals != null) ? deals : new ArrayList<Deal>();
    }

    /**
     * cache_notification_deal is not among these keys, so the notification list outlives this
     * call. Only onCompleted is called on the subscriber; nothing is passed to onError.
     */
    public Observable clearCachedDeals() {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object notificationListSubscriber) {
                clearCache("cache_promotion_deal");
                clearCache("cache_fnb_deal");
                clearCache("cache_entertainment_deal");
                clearCache("cache_beauty_deal");
                clearCache("cache_shopping_deal");
                clearCache("cache_other_gift_deal");
                clearCache("cache_new_offer_deal");
                clearCache("cache_top_buy_deal");
                clearCache("cache_app_deal");
                clearCache("cache_elite_deal");
                ((Subscriber) notificationListSubscriber).onCompleted();
            }
        });
    }

    /**
     * Covers every key cleared by clearCachedDeals except cache_promotion_deal, which
     * getPromotionDeals reads as EventDetail rather than Deal. A null deal returns before onCompleted
     * is called.
     */
    public Observable updateDealInAllCaches(final Deal deal) {

        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                AppLogger.error("data_module", "updateDealToCache 2");
                if (deal == null) return;
                updateDealInCache(deal, "cache_fnb_deal");
                updateDealInCache(deal, "cache_entertainment_deal");
                updateDealInCache(deal, "cache_beauty_deal");
                updateDealInCache(deal, "cache_shopping_deal");
                updateDealInCache(deal, "cache_other_gift_deal");
                updateDealInCache(deal, "cache_new_offer_deal");
                updateDealInCache(deal, "cache_top_buy_deal");
                updateDealInCache(deal, "cache_app_deal");
                updateDealInCache(deal, "cache_elite_deal");
                ((Subscriber) o).onCompleted();
            }
        });
    }

    /**
     * Only the first cached entry whose dealId matches is replaced, and null entries are skipped.
     * A stored key is rewritten even when no entry matched; a key with no stored list is skipped.
     */
    private void updateDealInCache(Deal deal, String cacheKey) {
        String dealJson = readJson(cacheKey);
        ArrayList<Deal> deals = parseDealList(dealJson);
        if (deals == null) return;
        for (int i = 0; i < deals.size(); i++) {
            Deal cachedDeal = deals.get(i);
            if (cachedDeal != null && cachedDeal.getDealId().equals(deal.getDealId())) {
                deals.set(i, deal);
                AppLogger.debug("data_module", "updateDealToCache " + cacheKey);
                break;
            }
        }
        saveJson(cacheKey, gson.toJson(deals));
    }

    /**
     * Returns Gson's null for missing or empty JSON and throws JsonSyntaxException for malformed
     * JSON.
     */
    private ArrayList<Deal> parseDealList(String dealJson) {
        Type productCollectionType = new TypeToken<ArrayList<Deal>>() {
        }.getType();
        return gson.fromJson(dealJson, productCollectionType);
    }

    /**
     * Builds an ItemPage from any stored Deal list; getDeals uses it for category pages. The page
     * total is the list size, so 7 stored deals give ItemPage(deals, 7).
     */
    private Observable<ItemPage> loadNotificationListFromLocal(final String contentJson) {
        return Observable.create(new Observable.OnSubscribe<ItemPage>() {
            @Override
            public void call(Subscriber<? super ItemPage> notificationListSubscriber) {
                try {
                    ArrayList<Deal> deals = parseDealList(contentJson);
                    deals = deals != null ? deals : new ArrayList<Deal>();
                    notificationListSubscriber.onNext(new ItemPage(deals, deals.size()));
                    notificationListSubscriber.onCompleted();
                } catch (JsonSyntaxException e) {
                    AppLogger.error("data_module", "DevUser: loadNotificationList from local: JsonSyntaxException = " + e.getMessage());
                    notificationListSubscriber.onError(e);
                    notificationListSubscriber.onCompleted();
                }
            }
        });
    }
}
