/*
 * Adds three words to the shared suggestion dictionary and queries the provider's suggestion URI
 * with "ĂN". One row comes back, so the prefix match ignores case and "Mua sắm" is left out. Only
 * one of the two "ăn uống" spellings is returned, and it is the later, lower-case one.
 */
package com.lanlatix.quatanggalaxylib.jobs.timkiem;

import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
import android.database.Cursor;
import android.net.Uri;

import com.daldano.android.khung.KiemThuKhung;
import com.lanlatix.quatanggalaxylib.QuaTangGalaxy;

import org.junit.Test;

/** Search suggestions: words searched before come back from the program's suggestion provider, by prefix. */
public class GoiYTimKiemTest extends KiemThuKhung {

    @Test
    public void goiYTuCacTuDaTim() {
        QuaTangGalaxy.dictionarySuggestion.addWord("Ăn uống ");
        QuaTangGalaxy.dictionarySuggestion.addWord("ăn uống");
        QuaTangGalaxy.dictionarySuggestion.addWord("Mua sắm");

        Uri goiY = Uri.parse("content://com.lanlatix.quatanggalaxylib.utils.dictionarysuggestion.DictionaryProvider/"
                + SearchManager.SUGGEST_URI_PATH_QUERY);
        // The query text goes in selectionArgs[0], and try-with-resources closes the cursor.
        try (Cursor c = mUngDung.getContentResolver().query(goiY, null, null, new String[] {"ĂN"}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("ăn uống", c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        }
    }
}
