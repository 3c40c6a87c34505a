// A stand-in for the card SDK's card provider base (the card SDK), which the registry does not serve.
package com.samsung.android.sdk.spage.card;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * A card provider. The host reaches it through {@link #call}: "update" with the card ids asks for
 * fresh content, "enabled"/"disabled" tell that cards were added or removed, and "event" passes a
 * card's event value.
 */
public abstract class CardContentProvider extends ContentProvider {

    public static final String EXTRA_CARD_IDS = "cardIds";
    public static final String EXTRA_CARD_ID = "cardId";

    protected abstract void onReceiveEvent(Context context, CardContentManager cardManager, int cardId, String value);

    protected abstract void onUpdate(Context context, CardContentManager cardManager, int[] cardIds);

    protected abstract void onEnabled(Context context, int[] cardIds);

    protected abstract void onDisabled(Context context, int[] cardIds);

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Context context = getContext();
        int[] cardIds = extras != null ? extras.getIntArray(EXTRA_CARD_IDS) : null;
        if (cardIds == null) {
            cardIds = new int[0];
        }
        switch (method) {
            case "update":
                onUpdate(context, CardContentManager.getInstance(), cardIds);
                break;
            case "enabled":
                onEnabled(context, cardIds);
                break;
            case "disabled":
                onDisabled(context, cardIds);
                break;
            case "event":
                onReceiveEvent(context, CardContentManager.getInstance(), extras != null ? extras.getInt(EXTRA_CARD_ID) : 0, arg);
                break;
            default:
                return super.call(method, arg, extras);
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
