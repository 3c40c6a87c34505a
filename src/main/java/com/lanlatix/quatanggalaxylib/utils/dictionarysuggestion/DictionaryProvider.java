package com.lanlatix.quatanggalaxylib.utils.dictionarysuggestion;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * The DictionaryProvider provides matching words for the given word prefix from
 * the dictionary database. This provider should provide a search suggestion.
 */
public class DictionaryProvider extends ContentProvider {
    private DictionaryDatabase dictionaryDb;

    private static String packageName = "com.lanlatix.quatanggalaxylib";
    private static String authority = DictionaryProvider.packageName+".utils.dictionarysuggestion.DictionaryProvider";

    private static final UriMatcher uriMatcher;

    private static final int DIR = 0;
    private static final int ITEM = 1;
    private static final int SEARCH_QUERY = 2;
    private static final int SEARCH_SHORTCUT = 3;

    static {
        // This runs after packageName and authority are assigned, because static initializers
        // execute in textual order. Moved above them, it would see authority still null.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, "dictionary", DIR);
        // "#" matches only a numeric segment, while "*" below matches any text.
        uriMatcher.addURI(authority, "dictionary/#", ITEM);

        // The bare suggest path and the path with a trailing segment both map to SEARCH_QUERY.
        // query() still reads the word only from selectionArgs, never from the path.
        uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_QUERY);
        uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", SEARCH_QUERY);

        uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_SHORTCUT,
                SEARCH_SHORTCUT);
        uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_SHORTCUT
                + "/*", SEARCH_SHORTCUT);
    }

    // Content Provider URIs
    public static final Uri contentUri = Uri.parse("content://" + authority+ "/dictionary");

    // MIME types used for getting a list of words or a single word
    public static final String mimeTypeDir = "vnd.android.cursor.dir/vnd." + packageName + ".utils.dictionarysuggestion";
    public static final String mimeTypeItem = "vnd.android.cursor.item/vnd." + packageName + ".utils.dictionarysuggestion";

    String logTag = "DictionaryProvider";

    @Override
    public boolean onCreate() {
        dictionaryDb = new DictionaryDatabase(getContext());
        return true;
    }

    /**
     * Queries the database and returns a cursor containing matching words for
     * the given query.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,String[] selectionArgs, String sortOrder) {
        Cursor cursor;

        // Use the UriMatcher to see what kind of query we have
        switch (uriMatcher.match(uri)) {
            case DIR:
                // All Dictionary request
                // selectionArgs should be a matching word for the query
                if (selectionArgs == null) {
                    throw new IllegalArgumentException(
                            "selectionArgs must be provided for the Uri: "
                                    + uri);
                }

                // Matching is done on the lowercased word, using the default locale's case rules.
                String selectionWord = selectionArgs[0].toLowerCase();
                String[] DICTIONARY_PROJECTION = new String[] {"_id", SearchManager.SUGGEST_COLUMN_TEXT_1};

                cursor = dictionaryDb.getWordMatches(selectionWord, DICTIONARY_PROJECTION);
                break;

            case ITEM:
                // Single word request
                // The word should be the last path segment
                String path = uri.getLastPathSegment();

                String[] DEFINITION_PROJECTION = new String[] {SearchManager.SUGGEST_COLUMN_TEXT_1};
                cursor = dictionaryDb.getWord(path, DEFINITION_PROJECTION);
                break;

            case SEARCH_QUERY:
                // All Dictionary request
                // selectionArgs should be a matching word for the query
                if (selectionArgs == null) {
                    throw new IllegalArgumentException(
                            "selectionArgs must be provided for the Uri: "
                                    + uri);
                }

                String searchWord = selectionArgs[0].toLowerCase();
                // SUGGEST_COLUMN_INTENT_DATA_ID lets a picked suggestion carry its row value into
                // the intent data, unlike the DIR projection.
                String[] SEARCH_PROJECTION = new String[] {
                        "_id",
                        SearchManager.SUGGEST_COLUMN_TEXT_1,
                        SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID,
                };

                cursor = dictionaryDb.getWordMatches(searchWord, SEARCH_PROJECTION);
                break;

            // TODO SEARCH_SHORTCUT

            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri);

        }

        if (cursor == null) {
            return null;
        } else {
            return cursor;
        }
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case DIR:
                return mimeTypeDir;
            case ITEM:
                return mimeTypeItem;
            case SEARCH_QUERY:
                return SearchManager.SUGGEST_MIME_TYPE;  // "vnd.android.cursor.dir/vnd.android.search.suggest"
            case SEARCH_SHORTCUT:
                return SearchManager.SHORTCUT_MIME_TYPE; // "vnd.android.cursor.item/vnd.android.search.suggest"
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert isn't supported by the provider read-only
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Delete isn't supported by the provider read-only
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Update isn't supported by the provider read-only
        throw new UnsupportedOperationException();
    }
}
