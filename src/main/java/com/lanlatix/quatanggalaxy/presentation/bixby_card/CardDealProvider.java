/*
 * Fills one home-screen content card with up to three deals fetched on each update. onUpdate
 * matches the deal card's id, runs a DataRequestHandler SyncRequest and hands the result to an
 * observer whose onNext calls buildCard when at least one deal arrived. buildCard needs two or
 * more deals, writes the first two into fixed tag slots, adds a third when present, adds a
 * read-more entry that opens MainActivity and pushes the card through updateCardContent. Each deal
 * gets a cover image, provider logo, names, a formatted discount and a view intent that reopens
 * that deal in the app. The event, enable and disable callbacks do nothing.
 */
package com.lanlatix.quatanggalaxy.presentation.bixby_card;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.sdk.spage.card.CardContent;
import com.samsung.android.sdk.spage.card.CardContentManager;
import com.samsung.android.sdk.spage.card.CardContentProvider;
import com.samsung.android.sdk.spage.card.ImageData;
import com.samsung.android.sdk.spage.card.IntentData;
import com.samsung.android.sdk.spage.card.TextData;
import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.core.task.DataRequestHandler;
import com.lanlatix.quatanggalaxy.core.task.RequestObserver;
import com.lanlatix.quatanggalaxy.data.model.Deal;

import java.util.ArrayList;

public class CardDealProvider extends CardContentProvider {
    private static final String TAG = CardDealProvider.class.getName();


    /**
     * Card events are ignored.
     */
    @Override
    protected void onReceiveEvent(Context context, CardContentManager cardManager, int cardId, String value) {
    }

    @Override
    protected void onUpdate(Context context, final CardContentManager cardManager, int[] cardIds) {
        // Each matching card id gets its own request and observer; cardId and cardManager are
        // final so the observer can capture them for buildCard.
        for (final int cardId : cardIds) {

            AppLogger.debug(TAG, "onUpdate " + cardId);

            // Only the deal card is filled with data
            if (cardId == 258103589) {

                RequestObserver<ArrayList<Deal>> oberserver = new RequestObserver<ArrayList<Deal>>() {

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is only logged, and the card is not updated.
                        super.onError(e);
                        AppLogger.debugGalaxyGift("loadBixbyDealList  exception = " + e.getMessage());
                    }

                    @Override
                    public void onNext(ArrayList<Deal> bixbyDeals) {
                        super.onNext(bixbyDeals);
                        AppLogger.debugGalaxyGift("loadBixbyDealList  onNext");
                        // A null or empty result sends no update; a single deal gets past this
                        // check but buildCard ignores it.
                        if (bixbyDeals != null && bixbyDeals.size() > 0) {
                            buildCard(cardManager, cardId, context, bixbyDeals);
                        }

                    }
                };
                DataRequestHandler handler = new DataRequestHandler(context, null, null);
                handler.execute(new DataRequestHandler.SyncRequest(), oberserver);

            }


        }
    }

    @Override
    protected void onEnabled(Context context, int[] cardIds) {

    }

    @Override
    protected void onDisabled(Context context, int[] cardIds) {

    }

    /**
     * Requires at least two deals; with fewer, no update is sent.
     */
    private void buildCard(CardContentManager cardManager, int cardId, Context context, ArrayList<Deal> dealList) {
        if (dealList.size() > 1) {
            CardContent card = new CardContent(cardId);
            Deal deal = dealList.get(0);
            // The first tag, when there is one, is used as the cover image URI.
            if (deal.getTags().size() > 0) {

                Uri dealCoverImageUri = Uri.parse(deal.getTags().get(0));
                card.put("tag_data_1", new ImageData().setImageUri(dealCoverImageUri.toString()));
            }


            // Slots for the first deal: 1 cover, 3 provider logo, 2 deal name, 4 provider name, 5
            // discount and 7 tap intent.
            card.put("tag_data_3", new ImageData().setImageUri(Uri.parse(deal.getProviderImageLink()).toString()));
            card.put("tag_data_2", new TextData().setText(deal.getDealName()));
            card.put("tag_data_4", new TextData().setText(deal.getProviderName()));
            double discountPercent = deal.getDiscountPercent();
            long discountPrice = deal.getDiscountPrice();
            AppLogger.debugGalaxyGift("DataMapper: discountPercent = " + discountPercent + " ,discountPrice = " + discountPrice);
            String discountStr = "";
            // A percent in (0, 100] takes priority over an amount; a whole percent drops its
            // fraction, so 20.0 gives "-20%" while 12.5 gives "-12.5%".
            if (discountPercent > 0 && discountPercent <= 100) {
                long discountPercentLong = (long) discountPercent;
                // The long is widened back to double, so the two are equal only when the percent
                // has no fractional part.
                if (discountPercentLong == (discountPercent - 0.0)) {
                    discountStr = "-" + discountPercentLong + "%";
                } else {
                    discountStr = "-" + discountPercent + "%";
                }

                card.put("tag_data_5", new TextData().setText(discountStr));
            } else if (discountPrice >= 1000L) {
                String[] priceElements = Utility.parsePrice(discountPrice);
                discountStr = "-" + priceElements[0] + priceElements[1];
                card.put("tag_data_5", new TextData().setText(discountStr));
            }
            Intent detailIntent = new Intent();
            detailIntent.setAction(Intent.ACTION_VIEW);
            // NEW_TASK is required to start an activity from outside an activity context, and
            // CLEAR_TASK makes the app open in a fresh task.
            detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Limiting the intent to the app's own package keeps the view URI, a fixed prefix plus
            // the deal id, inside this app.
            detailIntent.setPackage("com.lanlatix.quatanggalaxy");
            detailIntent.setData(Uri.parse("http://deals.example/deal_id/" + deal.getDealId()));

            ArrayList<String> tags = deal.getTags();
            if (tags != null && tags.size() > 0) {
                // Cover, logo and provider name travel as extras for whichever activity handles
                // the view URI.
                detailIntent.putExtra("deal_cover_img", tags.get(0));
            }
            detailIntent.putExtra("deal_avatar_img", deal.getProviderImageLink());
            detailIntent.putExtra("provider_name", deal.getProviderName());
            card.put("tag_data_7", new IntentData().setIntent(detailIntent));

            // Second deal slots: 10 cover, 8 discount, 11 logo, 12 provider name, 13 deal name and
            // 14 intent; provider and deal name come in the opposite slot order from the first
            // deal.
            Deal deal1 = dealList.get(1);
            if (deal1.getTags().size() > 0) {

                Uri dealCoverImageUri1 = Uri.parse(deal1.getTags().get(0));
                card.put("tag_data_10", new ImageData().setImageUri(dealCoverImageUri1.toString()));
            }


            double discountPercent1 = deal1.getDiscountPercent();
            long discountPrice1 = deal1.getDiscountPrice();
            AppLogger.debugGalaxyGift("DataMapper: discountPercent = " + discountPercent1 + " ,discountPrice = " + discountPrice1);
            String discountStr1 = "";
            // Same discount rules as the first deal, written to slot 8.
            if (discountPercent1 > 0 && discountPercent1 <= 100) {
                long discountPercentLong1 = (long) discountPercent1;
                if (discountPercentLong1 == (discountPercent1 - 0.0)) {
                    discountStr1 = "-" + discountPercentLong1 + "%";
                } else {
                    discountStr1 = "-" + discountPercent1 + "%";
                }

                card.put("tag_data_8", new TextData().setText(discountStr1));
            } else if (discountPrice1 >= 1000L) {
                String[] priceElements = Utility.parsePrice(discountPrice1);
                discountStr1 = "-" + priceElements[0] + priceElements[1];
                card.put("tag_data_8", new TextData().setText(discountStr1));
            }

            card.put("tag_data_11", new ImageData().setImageUri(Uri.parse(deal1.getProviderImageLink()).toString()));
            card.put("tag_data_12", new TextData().setText(deal1.getProviderName()));
            card.put("tag_data_13", new TextData().setText(deal1.getDealName()));

            Intent deal1DetailIntent = new Intent();
            deal1DetailIntent.setAction(Intent.ACTION_VIEW);
            deal1DetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            deal1DetailIntent.setPackage("com.lanlatix.quatanggalaxy");
            deal1DetailIntent.setData(Uri.parse("http://deals.example/deal_id/" + deal1.getDealId()));

            ArrayList<String> tags1 = deal1.getTags();
            if (tags1 != null && tags1.size() > 0) {
                deal1DetailIntent.putExtra("deal_cover_img", tags1.get(0));
            }
            deal1DetailIntent.putExtra("deal_avatar_img", deal1.getProviderImageLink());
            deal1DetailIntent.putExtra("provider_name", deal1.getProviderName());

            card.put("tag_data_14", new IntentData().setIntent(deal1DetailIntent));

            // A third deal is optional; when it is absent, slots 15 to 21 are not set.
            if (dealList.size() > 2) {
                // Third deal slots: 17 cover, 15 discount, 18 logo, 19 provider name, 20 deal name
                // and 21 intent.
                Deal deal2 = dealList.get(2);
                if (deal2.getTags().size() > 0) {

                    Uri dealCoverImageUri2 = Uri.parse(deal2.getTags().get(0));
                    card.put("tag_data_17", new ImageData().setImageUri(dealCoverImageUri2.toString()));
                }


                double discountPercent2 = deal2.getDiscountPercent();
                long discountPrice2 = deal2.getDiscountPrice();
                AppLogger.debugGalaxyGift("DataMapper: discountPercent = " + discountPercent2 + " ,discountPrice = " + discountPrice2);
                String discountStr2 = "";
                // Same discount rules, written to slot 15.
                if (discountPercent2 > 0 && discountPercent2 <= 100) {
                    long discountPercentLong2 = (long) discountPercent2;
                    if (discountPercentLong2 == (discountPercent2 - 0.0)) {
                        discountStr2 = "-" + discountPercentLong2 + "%";
                    } else {
                        discountStr2 = "-" + discountPercent2 + "%";
                    }

                    card.put("tag_data_15", new TextData().setText(discountStr2));
                } else if (discountPrice2 >= 1000L) {
                    String[] priceElements = Utility.parsePrice(discountPrice2);
                    discountStr2 = "-" + priceElements[0] + priceElements[1];
                    card.put("tag_data_15", new TextData().setText(discountStr2));
                }

                card.put("tag_data_18", new ImageData().setImageUri(Uri.parse(deal2.getProviderImageLink()).toString()));
                card.put("tag_data_19", new TextData().setText(deal2.getProviderName()));
                card.put("tag_data_20", new TextData().setText(deal2.getDealName()));

                Intent deal2DetailIntent = new Intent();
                deal2DetailIntent.setAction(Intent.ACTION_VIEW);
                deal2DetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                deal2DetailIntent.setPackage("com.lanlatix.quatanggalaxy");
                deal2DetailIntent.setData(Uri.parse("http://deals.example/deal_id/" + deal2.getDealId()));

                ArrayList<String> tags2 = deal2.getTags();
                if (tags2 != null && tags2.size() > 0) {
                    deal2DetailIntent.putExtra("deal_cover_img", tags2.get(0));
                }
                deal2DetailIntent.putExtra("deal_avatar_img", deal2.getProviderImageLink());
                deal2DetailIntent.putExtra("provider_name", deal2.getProviderName());
                card.put("tag_data_21", new IntentData().setIntent(deal2DetailIntent));
            }

            // Slot 22 holds the localized read-more text; tapping it opens MainActivity by
            // explicit component.
            card.put("tag_data_22",
                    new TextData().setText(
                            context.getString(R.string.read_more)
                    )
                            .setIntent(new Intent()
                                    .setAction(Intent.ACTION_VIEW)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    .setComponent(new ComponentName("com.lanlatix.quatanggalaxy",
                                            "com.lanlatix.quatanggalaxy.presentation.main.MainActivity")))
            );

            // The card receives nothing until this single call, so an exception in any earlier
            // step means no update is sent.
            cardManager.updateCardContent(context, card);
        }
    }

}
