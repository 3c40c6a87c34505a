/*
 * Stores searched words in a SQLite table of unique lowercased words and returns them as cursors
 * shaped for Android search suggestions. addWord writes through the helper, which creates the
 * table on first open. getWordMatches and getWord both go through query, which maps the suggestion
 * columns a caller asks for onto the word and SQLite's rowid through COLUMN_MAP, and sorts the
 * rows by word.
 */
package com.lanlatix.quatanggalaxylib.utils.dictionarysuggestion;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.provider.BaseColumns;

import java.util.HashMap;

/**
 * The words the user has searched for, which DictionaryProvider offers back as search
 * suggestions. Each word is kept once, lowercased.
 */
public class DictionaryDatabase {

    private static final String DATABASE_NAME = "dictionary";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_WORDS = "words";
    private static final String COLUMN_WORD = "word";

    /**
     * Maps each column a caller may request to the SQL expression that produces it; with a
     * projection map set, SQLiteQueryBuilder refuses any requested column missing from it.
     */
    private static final HashMap<String, String> COLUMN_MAP = new HashMap<String, String>();

    static {
        // The table declares no id column, so _ID is SQLite's implicit rowid.
        COLUMN_MAP.put(BaseColumns._ID, "rowid AS " + BaseColumns._ID);
        COLUMN_MAP.put(SearchManager.SUGGEST_COLUMN_TEXT_1, COLUMN_WORD + " AS " + SearchManager.SUGGEST_COLUMN_TEXT_1);
        // The intent data id is the word itself, not the row number.
        COLUMN_MAP.put(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID, COLUMN_WORD + " AS " + SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID);
    }

    private final SQLiteOpenHelper mHelper;

    public DictionaryDatabase(Context context) {
        // The helper opens the database file lazily on the first getReadableDatabase or
        // getWritableDatabase call, running onCreate when the file is new.
        mHelper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The UNIQUE constraint is what lets addWord keep each word once by ignoring
                // conflicting inserts.
                db.execSQL("CREATE TABLE " + TABLE_WORDS + " (" + COLUMN_WORD + " TEXT UNIQUE NOT NULL)");
            }

            // Only version 1 exists, so there is nothing to migrate.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Keeps a searched word; blank words are skipped and a known word stays once. */
    public long addWord(String word) {
        // Null, empty or whitespace-only input returns -1 without opening the database.
        if (word == null || word.trim().length() == 0) {
            return -1;
        }
        ContentValues values = new ContentValues();
        // Trimming and lowercasing make "  Pizza " and "pizza" the same row.
        values.put(COLUMN_WORD, word.trim().toLowerCase());
        // With CONFLICT_IGNORE a duplicate word returns -1 instead of throwing; a new word returns
        // its rowid.
        return mHelper.getWritableDatabase().insertWithOnConflict(TABLE_WORDS, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /** The words that start with the given text, in the columns asked for. */
    public Cursor getWordMatches(String query, String[] columns) {
        // The text is bound as a parameter and '%' is appended in SQL, so "piz" becomes "piz%" and
        // matches "pizza".
        return query(COLUMN_WORD + " LIKE ? || '%'", new String[] {query}, columns);
    }

    /** One word by its row id. */
    public Cursor getWord(String rowId, String[] columns) {
        // Matches the _ID values that getWordMatches returns.
        return query("rowid = ?", new String[] {rowId}, columns);
    }

    private Cursor query(String selection, String[] selectionArgs, String[] columns) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE_WORDS);
        builder.setProjectionMap(COLUMN_MAP);
        // No grouping or filtering beyond the selection; rows come back in word order.
        return builder.query(mHelper.getReadableDatabase(), columns, selection, selectionArgs, null, null, COLUMN_WORD);
    }
}
